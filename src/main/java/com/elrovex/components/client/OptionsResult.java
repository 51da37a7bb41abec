package com.elrovex.components.client;

/**
 * An options result is an array of options (a set of (key/value) pairs that
 * define the choices and values for a listbox, radio, or checkbox set.
 */
@SuppressWarnings("serial")
public class OptionsResult extends KeyedResult
{
	private Option[] options;
	
	public OptionsResult() {}
	
	/**
	 * The field key becomes the result key; the array is kept by reference, not copied.
	 */
	public OptionsResult(String fieldKey, Option[] options)
	{
		setKey(fieldKey);
		this.options = options;
	}
	
	
	/**
	 * Get the contents
	 * 
	 * @return The array of options.
	 */
	public Object getResult()
	{
		// Callers cast back to Option[]; this is null after the no-arg constructor.
		return options;
	}
}
