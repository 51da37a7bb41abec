/*
 * Bundles a form's data object with its field descriptors and collection name so the whole can be
 * sent as JSON. The constructor rejects a null form object, which keeps getType from failing.
 * jsonize hands this object to JSONizer, skipping fields named formFieldDescriptor.
 */
package com.elrovex.components.server.dynaform;

import com.elrovex.util.json.JSONizer;

import java.util.Collection;
import java.util.Vector;

import org.json.JSONObject;

public class FormData {

  private Object formObject;
  private Collection descriptors;
  private String collectionName;

  public FormData( String collectionName, Object formObj, Collection descriptors ) throws IllegalArgumentException {
    this.formObject = formObj;
    this.descriptors = descriptors;
    this.collectionName = collectionName;

    // The fields are assigned before the check; descriptors and collectionName may still be null.
    if( formObject == null ) {
      throw new IllegalArgumentException("Object argument must not be null");
    }
  }

  public Object getFormObject() {
    return formObject;
  }

  public Collection getDescriptors() {
    return descriptors;
  }
  
  public String getType() {
    return formObject.getClass().getName();
  }

  public String getCollectionName() {
    return collectionName;
  }

  public JSONObject jsonize() throws Exception {
    Vector excludes = new Vector();
    excludes.add("formFieldDescriptor");
    // JSONize this object, excluding fields with these names
    return JSONizer.jsonize(this,excludes);
  }
}
