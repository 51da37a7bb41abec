package com.elrovex.components.server.collections;

import java.util.List;
import java.util.Map;

/** 
 * Abstract interface that describes a set of Java objects retrievable by a 
 * key value. Beans retrieved via implementors(s) should implement 
 * 'CollectionMember'.
 */
public interface DataCollection
{
	/**
	 * Ids are passed as strings here but are Long on CollectionMember, so implementations convert
	 * them.
	 */
	public CollectionMember findById(String id);
	public List findByProperties(Map props);
	public void put (CollectionMember person);
	public CollectionMember createInstance();
	public boolean delete (String id);
}
