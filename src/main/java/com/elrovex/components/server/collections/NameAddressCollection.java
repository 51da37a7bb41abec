/*
 * In-memory DataCollection keyed by each member's Long id and seeded with sample NameAddress
 * records when constructed. put adds or replaces by id, findById and delete turn the string id
 * into a Long key, and findByProperties scans every stored value for case-insensitive prefix
 * matches. All methods share the one HashMap, and none of them is synchronized.
 */
package com.elrovex.components.server.collections;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A demo collection class that manages a Map of NameAddress objects.
 */
public class NameAddressCollection implements DataCollection
{
	/**
	 * Key is whatever getId() returns, so a put with an id already present replaces the earlier
	 * member.
	 */
	private HashMap<Long, CollectionMember> instances;
	
	public NameAddressCollection()
	{
		instances = new HashMap<Long, CollectionMember>();
		put (new NameAddress(1, "August", "Anahiem", "user01@mail.example"));
		put (new NameAddress(2, "annie", "butler", "user02@mail.example"));
		put (new NameAddress(3, "abby", "Smith", "user03@mail.example"));
		put (new NameAddress(4, "Allison", "Bones", "user04@mail.example"));
		put (new NameAddress(5, "Bill", "Bradley", "user05@mail.example"));
		put (new NameAddress(6, "Barry", "Bonds", "user06@mail.example"));
		put (new NameAddress(7, "baron", "Dussel", "user07@mail.example"));
		put (new NameAddress(8, "Biff", "Lowe III", "user08@mail.example"));
		put (new NameAddress(9, "Carrie", "Amour", "user09@mail.example"));
		put (new NameAddress(10, "caroline", "Davis", "user10@mail.example"));
		put (new NameAddress(11, "cathy", "plush", "user11@mail.example"));
		put (new NameAddress(12, "Catie", "Curtis", "user12@mail.example"));
		put (new NameAddress(13, "David", "Hasselhoff", "user13@mail.example"));
		put (new NameAddress(14, "Darryl", "Purpose", "user14@mail.example"));
		put (new NameAddress(15, "Dude", "Milage", "user15@mail.example"));
		put (new NameAddress(16, "Dudley", "Allright", "user16@mail.example"));
		put (new NameAddress(17, "David", "Halberstram", "user17@mail.example"));
		put (new NameAddress(18, "Halle", "Berry", "user18@mail.example"));
	}

	/**
	 * Returns a list of NameAddress objects whose first name, last name or
	 * e-mail starts with the given value (case-insensitive)
	 * @param props A Map of properties keyed by "firstName", "lastName" or "email"
	 * @return <code>List</code> of NameAddress objects.
	 */
	@SuppressWarnings("unchecked")
	public List findByProperties(Map props)
	{
		Vector<CollectionMember> matches = new Vector<CollectionMember>();
		// A filter whose key is absent stays null and is skipped, so a map with none of the three
		// keys returns an empty list.
		String matchFn=null,matchLn=null,matchEmail=null;
		
		String propValue = 
			(String) props.get("firstName");
		if ( propValue != null ) 
			matchFn = (propValue.toLowerCase());
		
		propValue = (String) props.get("lastName");
		if ( propValue != null ) matchLn = (propValue.toLowerCase());
		
		propValue = (String) props.get("email");
		if ( propValue != null ) matchEmail = (propValue.toLowerCase());
		
		// Results come out in HashMap iteration order, not in insertion or name order.
		Iterator<CollectionMember> values = instances.values().iterator();
		while ( values.hasNext() ) {
			
			NameAddress n = (NameAddress) values.next();
			// Each member is added at most once. The checks run first name, then last name, then
			// email. With firstName "b" and lastName "b", Barry Bonds is added once.
			boolean alreadyMatched = false;
			if ( matchFn != null && n.getFirstName().toLowerCase()
					.startsWith(matchFn) ) {
				
				matches.add(n);
				alreadyMatched = true;
			}
			if ( !alreadyMatched && matchLn != null && n.getLastName()
					.toLowerCase().startsWith(matchLn) ) {
				
				matches.add(n);
				alreadyMatched = true;
			}
			if ( !alreadyMatched && matchEmail != null && n.getEmail()
					.toLowerCase().startsWith(matchEmail) ) {
				
				matches.add(n);
				alreadyMatched = true;
			}
		}
		return matches;
	}
	
	

	/**
	 * Add or replace an exisiting object
	 * @param obj CollectionMember object
	 */
	public void put (CollectionMember obj)
	{
		instances.put (obj.getId(), obj);
	}

	public boolean delete (String id)
	{
		// A null id returns false without a lookup; a non-numeric id makes Long.valueOf throw
		// NumberFormatException.
		if ( id == null ) return false;
		else return instances.remove(Long.valueOf(id)) != null;
	}

	
	public CollectionMember createInstance()
	{
		return new NameAddress();
	}
	
	public CollectionMember findById(String id)
	{
		// A null id gives a fresh, unstored NameAddress; an unknown numeric id gives null.
		if (id == null) return createInstance();
		else return instances.get(Long.valueOf(id));
	}
}
