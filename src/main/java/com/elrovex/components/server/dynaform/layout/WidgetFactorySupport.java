/*
 * Looks up drop-down choices per field name in a map filled through setOptions.
 */
package com.elrovex.components.server.dynaform.layout;

import com.elrovex.components.client.Option;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A spring bean holding the choices of the drop-down form fields, one list per
 * field, keyed by the field's property name (see applicationContext.xml).
 */
public class WidgetFactorySupport {

  private Map<String, List<Option>> options;

  public void setOptions( Map<String, List<Option>> options ) {
    this.options = options;
  }

  /**
   * Returns the choices of the field named key, or an empty list for a field
   * that has none.
   */
  public List<Option> getOptions( String key ) {
    // setOptions must have run first, as a null map fails here; a stored list is returned itself,
    // while a missing key gets a new empty list on each call.
    List<Option> list = options.get(key);
    return list == null ? new ArrayList<Option>() : list;
  }
}
