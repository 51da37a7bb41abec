package com.elrovex.components.server.collections;

/**
 * Part of a simple interface to support collections of objects backed by any
 * backing type. A CollectionMember is an object whose identity is managed by
 * a 'CollectionsFactory' via a single, integer key.
 */
public interface CollectionMember
{
	/**
	 * DataCollection implementations key stored members by this id.
	 */
	public Long getId();
	public void setId(Long id);
}
