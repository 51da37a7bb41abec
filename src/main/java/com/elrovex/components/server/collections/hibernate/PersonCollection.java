package com.elrovex.components.server.collections.hibernate;

import com.elrovex.components.server.collections.CollectionMember;
import com.elrovex.components.server.collections.DataCollection;
import com.elrovex.components.server.collections.Person;
import com.elrovex.util.hibernate.HibernateUtil;

import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public class PersonCollection implements DataCollection 
{
	
	/**
	 * Returns the person whose id matches the key string, or a new instance
	 * if there is none.
	 * 
	 * @param id The search key
	 * @return The matching CollectionMember object.
	 */
	public synchronized CollectionMember findById (String id) {

		// A null, non-numeric or out-of-int-range id or no matching row yields a new unsaved
		// Person; a database failure is thrown on. endUofW in finally runs in every case.
		Session session = HibernateUtil.startUofW();
		@SuppressWarnings("unchecked")
		Query query = session.createQuery("from Person where id = :id");
		CollectionMember person=null;
		try {
			query.setInteger ("id", Integer.parseInt(id));
			if (query.list().size() == 0) throw new Exception(); // create it
			final List<CollectionMember> list = query.list();
			person = list.get(0);
			
		} catch ( HibernateException he ) { throw he;
		} catch ( Exception nfe ) { person = new Person(); }
		finally { HibernateUtil.endUofW(); }
		return person;
	}

	/**
	 * Returns results that match the key string as being any member property
	 * 
	 * @param map Map of <code>key/value</code> pairs to be matched.
	 * @return <code>List</code> of CollectionMember objects.
	 */
	@SuppressWarnings("unchecked")
	public synchronized List findByProperties(Map map) {
		//TODO implement
		return null;
	}

	/**
	 * Adds a new object to the collection.
	 * 
	 * @param obj Object to be added
	 */
	public synchronized void put (CollectionMember obj) {
		// saveOrUpdate inserts an object without an id and updates one that has an id.
		Session session = HibernateUtil.startUofW();
		session.saveOrUpdate (obj);
		HibernateUtil.endUofW();
	}


	public synchronized CollectionMember createInstance() { 
		return new Person();
	}


	@SuppressWarnings("deprecation")
	public synchronized boolean delete(String id) {
		// Looks the entity up by Long id and deletes it; false when no row has the id.
		Session session = HibernateUtil.startUofW();
		Person person = (Person) 
			session.get(Person.class, Long.valueOf(id));
		if (person != null) session.delete(person);
		HibernateUtil.endUofW();
		return person != null;
	}
}
