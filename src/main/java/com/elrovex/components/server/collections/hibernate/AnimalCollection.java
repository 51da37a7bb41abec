package com.elrovex.components.server.collections.hibernate;

import com.elrovex.components.server.collections.Animal;
import com.elrovex.components.server.collections.CollectionMember;
import com.elrovex.components.server.collections.DataCollection;
import com.elrovex.util.hibernate.HibernateUtil;

import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public class AnimalCollection implements DataCollection 
{
	
	/**
	 * Returns the animal whose id matches the key string, or a new instance
	 * if there is none.
	 * 
	 * @param id The search key
	 * @return The matching CollectionMember object.
	 */
	public synchronized CollectionMember findById (String id) {

		// Every method brackets its work with startUofW and endUofW. Here endUofW sits in finally,
		// so it runs even after a failure.
		Session session = HibernateUtil.startUofW();
		@SuppressWarnings("unchecked")
		Query query = session.createQuery("from Animal where id = :id");
		CollectionMember animal=null;
		try {
			// Parsed as int, so an id beyond int range such as "3000000000" fails here, as do null
			// and non-numeric ids.
			query.setInteger ("id", Integer.parseInt(id));
			// A bad id or no matching row ends in the catch, which returns a new unsaved Animal; a
			// database failure is thrown on.
			if (query.list().size() == 0) throw new Exception(); // create it
			final List<CollectionMember> list = query.list();
			animal = list.get(0);
			
		} catch ( HibernateException he ) { throw he;
		} catch ( Exception nfe ) { animal = new Animal(); }
		finally { HibernateUtil.endUofW(); }
		return animal;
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
		return new Animal();
	}


	@SuppressWarnings("deprecation")
	public synchronized boolean delete(String id) {
		// Looks the entity up by Long id and deletes it; false when no row has the id.
		Session session = HibernateUtil.startUofW();
		Animal animal = (Animal) 
			session.get(Animal.class, Long.valueOf(id));
		if (animal != null) session.delete(animal);
		HibernateUtil.endUofW();
		return animal != null;
	}
}
