/*
 * Fixed string constants: two servlet names, then request and property keys. As interface fields
 * they are implicitly public static final, so a class implementing this interface can use them
 * unqualified.
 */
package com.elrovex.components.client.dynaform;

/** 
 * Constants shared between client- and server-side components 
 */
public interface DynaFormConstants 
{
	public static final String SERVLET_NAME = "formHandler";
	public static final String WIDGET_FACTORY_SERVLET_NAME = "widgetFactory";
	
	public static final String COLLECTION_KEY = "form.backing.collection";
	public static final String ID_KEY = "form.object.id";
	public static final String TYPE_KEY = "form.object.type";
	public static final String FORM_OBJECT_KEY = "form.object.key";
	public static final String CLIENT_KEY = "client.key";
	public static final String OPTIONS_KEY = "form.options.key";
	public static final String FIELD_PROPERTY_KEY = "property";
	public static final String DELETE_KEY = "form.delete";

}
