package com.elrovex.components.server.collections;

import java.util.Map;

/**
 * A spring bean to build DataCollection objects from a DI Map of classnames or
 * concrete classes.
 */
public class CollectionFactory 
{
	private Map collections;
	
	
	public void setCollections (Map collections)
	{
		this.collections = collections;
	}
	
	/**
	 * Returns the DataCollection instance mapped to <code>key</code>
	 * @param key key to be matched to a DataCollection object or classname
	 * @return The DataCollection mapped to <code>key</code>
	 * @throws IllegalArgumentException If the mapped classname cannot be instantiated.
	 */
	public DataCollection getInstance(String key)
		throws IllegalArgumentException
	{
		// A key that is not mapped yields null.
		Object dc = collections.get (key);
		// A class name is instantiated once through its no-arg constructor, and that instance
		// replaces the name in the map so later calls share it.
		if ( dc instanceof String ) {
			try { dc = Class.forName((String) dc).newInstance(); }
			catch ( Exception e ) {
				throw new IllegalArgumentException ("[" + key + "/" + dc + "] " +
					"not a DataCollection.", e
				);
			}
			collections.put (key, dc);
		}
		return (DataCollection) dc;
	}
	

}
