package com.elrovex.components.client;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Represents a name/value pair that can be used to build a list of key/value
 * items that populate the choices available for listbox, radio, or checkbox
 * lists.
 */
@SuppressWarnings("serial")
public class Option implements IsSerializable
{
	/**
	 * Both fields start null when built through the no-arg constructor or the setters.
	 */
	private String display,value;

	
	/**
	 * No-arg constructor for GWT RPC deserialization.
	 */
	public Option () {}
	
	/**
	 * Creates a display-value instance 
	 * @param display Display label
	 * @param value Value of the option
	 */
	public Option (String display, String value)
	{
		this.display = display;
		this.value = value;
	}

	
	public void setDisplayString(String s)
	{
		display = s;
	}
	
	public void setValue(String v)
	{
		value = v;
	}


	public String getDisplayString()
	{
		return display;
	}

	
	public String getValue()
	{
		return value;
	}

	/**
	 * Formats as "[value/display]", e.g. value "7" and display "Red" give "[7/Red]"; a null in
	 * either slot prints "null".
	 */
	public String toString()
	{
		return new StringBuffer()
			.append("[")
			.append(value)
			.append("/")
			.append(display==null?"null":display)
			.append("]")
			.toString();
	}
}
