/*
 * A bean describing one form field, identified by the client and collection names it belongs to.
 * It holds the bean property it edits, the widget type, the label text, a set of
 * FormFieldAttribute objects and a Layout giving its row and column. The full constructor fills
 * every field except id; the no-argument one leaves all of them null.
 */
package com.elrovex.components.server.dynaform;

import com.elrovex.components.server.collections.CollectionMember;
import com.elrovex.components.server.dynaform.layout.Layout;

import java.util.Set;

/**
 * Describes one field of a collection's form for a client: the bean property
 * it edits, its widget type, label, widget attributes and place in the layout.
 */
public class FormFieldDescriptor implements CollectionMember {

  private Long id;
  private String client;
  private String collection;
  private String property;
  /**
   * The client's FormWidgetFactory turns "dropDown" into a list box filled from the server and any
   * other value into a text box.
   */
  private String type;
  private String displayLabel;
  private Set attributes;
  private Layout layout;

  public FormFieldDescriptor() {
  }

  public FormFieldDescriptor( String client, String collection, String property,
          String type, String displayLabel, Set attributes, Layout layout ) {
    this.client = client;
    this.collection = collection;
    this.property = property;
    this.type = type;
    this.displayLabel = displayLabel;
    this.attributes = attributes;
    this.layout = layout;
  }

  public Long getId() { return id; }
  public void setId( Long id ) { this.id = id; }

  public String getClient() { return client; }
  public void setClient( String client ) { this.client = client; }

  public String getCollection() { return collection; }
  public void setCollection( String collection ) { this.collection = collection; }

  public String getProperty() { return property; }
  public void setProperty( String property ) { this.property = property; }

  public String getType() { return type; }
  public void setType( String type ) { this.type = type; }

  public String getDisplayLabel() { return displayLabel; }
  public void setDisplayLabel( String displayLabel ) { this.displayLabel = displayLabel; }

  /** FormFieldAttribute objects, saved and deleted with this descriptor. */
  public Set getAttributes() { return attributes; }
  /**
   * The set is stored as given, not copied, so later changes to it show through.
   */
  public void setAttributes( Set attributes ) { this.attributes = attributes; }

  public Layout getLayout() { return layout; }
  public void setLayout( Layout layout ) { this.layout = layout; }
}
