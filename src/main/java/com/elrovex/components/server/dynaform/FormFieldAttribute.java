/*
 * Holds a property name and value for a form field's widget, along with the FormFieldDescriptor it
 * belongs to; after construction no setter changes them, and the id has no accessor here.
 */
package com.elrovex.components.server.dynaform;

/**
 * A property/value pair that goes on the widget of a form field, such as
 * size="16".
 */
public class FormFieldAttribute {

  private Long id;
  private String property;
  private String value;
  /**
   * Back reference to the owning descriptor.
   */
  private FormFieldDescriptor formFieldDescriptor;

  /**
   * No-arg constructor for Hibernate.
   */
  public FormFieldAttribute() {
  }

  public FormFieldAttribute( String property, String value,
          FormFieldDescriptor formFieldDescriptor ) {
    this.property = property;
    this.value = value;
    this.formFieldDescriptor = formFieldDescriptor;
  }

  public String getProperty() {
    return property;
  }

  public String getValue() {
    return value;
  }

  public FormFieldDescriptor getFormFieldDescriptor() {
    return formFieldDescriptor;
  }
}
