/*
 * Command-line program that seeds the database with the "default" client's form field descriptors
 * for the collection named in args[0]. Each descriptor holds a property name, a widget type, a
 * label, an attribute set and a Layout of row and column. Text fields get size and maxlength
 * attributes that point back to their descriptor. All saves run in one unit of work from
 * HibernateUtil, which is read back through DescriptorFinder and printed before the unit ends.
 */
package com.elrovex.components.server.dynaform;

import com.elrovex.components.server.dynaform.layout.Layout;
import com.elrovex.util.hibernate.HibernateUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Session;

public class CreateLayouts {

  public static void main( String[] args ) {
    // Read before the try, so a missing argument ends the program with an uncaught exception.
    String collection = args[0];
    
    try {
      Session session = HibernateUtil.startUofW();
      FormFieldDescriptor ffd;
      int row, col;
      
      // col++ hands the current column to Layout and then moves on, so row 1 gets columns 1 to 4:
      // salutation, firstName, lastName and suffix.
      row = 1; col = 1;
      ffd = new FormFieldDescriptor(
              "default",
              collection, "salutation", "dropDown",
              "Salutation", new HashSet(0),
              new Layout(row,col++));
      session.save(ffd);

      ffd = new FormFieldDescriptor("default",
              collection, "firstName", "text",
              "First Name", new HashSet(0),
              new Layout(row,col++));
      // Each attribute is given its owning descriptor and added to that descriptor's set before
      // session.save(ffd).
      FormFieldAttribute attribute =
              new FormFieldAttribute("size","16", ffd);
      ffd.getAttributes().add(attribute);
      attribute = new FormFieldAttribute("maxlength", "24", ffd);
      ffd.getAttributes().add(attribute);
      session.save(ffd);
      
      ffd = new FormFieldDescriptor("default",
              collection, "lastName", "text",
              "Last Name", new HashSet(0),
              new Layout(row,col++));
      attribute = new FormFieldAttribute("size", "16", ffd);
      ffd.getAttributes().add(attribute);
      attribute = new FormFieldAttribute("maxlength", "24", ffd);
      ffd.getAttributes().add(attribute);
      session.save(ffd);

      ffd = new FormFieldDescriptor("default",
              collection, "suffix", "text",
              "Suffix", new HashSet(0),
              new Layout(row,col++));
      attribute = new FormFieldAttribute("size", "16", ffd);
      ffd.getAttributes().add(attribute);
      attribute = new FormFieldAttribute("maxlength", "24", ffd);
      ffd.getAttributes().add(attribute);
      session.save(ffd);

      row = 2; col = 1;
      ffd = new FormFieldDescriptor("default",
              collection, "address", "text",
              "Address", new HashSet(0),
              new Layout(row,col++));
      attribute = new FormFieldAttribute("size", "32", ffd);
      ffd.getAttributes().add(attribute);
      attribute = new FormFieldAttribute("maxlength", "48", ffd);
      ffd.getAttributes().add(attribute);
      session.save(ffd);

      // Row 3 starts again at column 1: city takes column 1 and state column 2.
      row = 3; col = 1;
      ffd = new FormFieldDescriptor("default",
              collection, "city", "text",
              "City", new HashSet(0),
              new Layout(row,col++));
      attribute = new FormFieldAttribute("size", "16", ffd);
      ffd.getAttributes().add(attribute);
      attribute = new FormFieldAttribute("maxlength", "24", ffd);
      ffd.getAttributes().add(attribute);
      session.save(ffd);

      ffd = new FormFieldDescriptor("default",
              collection, "state", "dropDown",
              "State", new HashSet(0),
              new Layout(row,col++));
      session.save(ffd);
      
      // row stays 3 and col is not reset, so postalCode lands at column 3 beside city and state.
      row = 3;
      ffd = new FormFieldDescriptor("default",
              collection, "postalCode", "text", "Zip", new HashSet(0),
              new Layout(row,col++));
      attribute = new FormFieldAttribute("size", "5", ffd);
      ffd.getAttributes().add(attribute);
      attribute = new FormFieldAttribute("maxlength", "9", ffd);
      ffd.getAttributes().add(attribute);
      session.save(ffd);

      // Reads back all "default" descriptors for this collection, including any stored by earlier
      // runs, so they can be printed.
      List list = DescriptorFinder.findByCollectionName("default",collection);

      printDescriptorList(list);
      // Reached only on success; when an exception is thrown, the unit of work is not ended here.
      HibernateUtil.endUofW();

    } catch( Exception e ) {
      e.printStackTrace();
    }
  }

    public static void printDescriptorList( List list ) {
    Iterator it = list.iterator();
    while( it.hasNext() ) {
      FormFieldDescriptor ffd = (FormFieldDescriptor) it.next();
      Layout ll = ffd.getLayout();
      // Writes to standard error: the property with its row and column, then the attribute count
      // and each attribute's name and value.
      System.err.println(ffd.getProperty() + "@ row " + ll.getDisplayRow()+" col "+ll.getDisplayColumn());
      Collection attrs = ffd.getAttributes();
      if( attrs != null ) {
        System.err.println("# of attrs "+attrs.size());
        Iterator attrIt = attrs.iterator();
        while( attrIt.hasNext() ) {
          FormFieldAttribute attr = (FormFieldAttribute) attrIt.next();
          System.err.println("attr property: "+attr.getProperty()+" value: "+attr.getValue());
        }
      }
    }
  }
}
