/*
 * Hibernate-backed DataCollection of FormFieldDescriptor rows. Every public method is synchronized
 * and brackets its session work between HibernateUtil.startUofW and endUofW. findByProperties
 * builds HQL text from the map keys, checking each one with isPropertyName before it goes into the
 * query, and binds the map values as named parameters.
 */
package com.elrovex.components.server.collections.hibernate;

import com.elrovex.components.server.collections.CollectionMember;
import com.elrovex.components.server.collections.DataCollection;
import com.elrovex.components.server.dynaform.FormFieldDescriptor;
import com.elrovex.util.hibernate.HibernateUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public class FormFieldDescriptorCollection implements DataCollection
{
	public synchronized CollectionMember findById(String fieldId) {

		Session session = HibernateUtil.startUofW();
		@SuppressWarnings("unchecked")
		Query query = session.createQuery("from FormFieldDescriptor where id = :id");
		CollectionMember fieldDescriptor=null;
		try {
			// Integer.parseInt fails on a null, non-numeric or out-of-int-range id. That
			// exception, like an empty result, lands in the generic catch and yields a new unsaved
			// descriptor, while a HibernateException is rethrown.
			query.setInteger ("id", Integer.parseInt(fieldId));
			// The query runs twice: once to test for an empty result, once to take the first row.
			if (query.list().size() == 0) throw new Exception();
			final List<CollectionMember> list = query.list();
			fieldDescriptor = list.get(0);
			
		} catch ( HibernateException he ) { throw he;
		} catch ( Exception nfe ) { fieldDescriptor = new FormFieldDescriptor(); }
		finally { HibernateUtil.endUofW(); }
		return fieldDescriptor;
	}


	public synchronized void put(CollectionMember obj) {
		Session session = HibernateUtil.startUofW();
		session.saveOrUpdate(obj);
		HibernateUtil.endUofW();
	}


	public synchronized List<CollectionMember> findByProperties(Map map) 
	{
		// ANDs one equality per map entry, e.g. {name: "x", type: "y"} builds "... where name =
		// :value0 and type = :value1"; an empty map gives every descriptor.
		StringBuffer sb = new StringBuffer("from FormFieldDescriptor");
		List<String> values = new ArrayList<String>();
		
		Iterator keys = map.keySet().iterator();
		boolean firstPass = true;
		while ( keys.hasNext() )
		{
			sb.append(firstPass ? " where " : " and ");
			
			String key = (String)keys.next();
			// Keys are written into the query text itself, so a key is rejected unless it is a
			// plain dotted identifier path.
			if (!isPropertyName(key))
				throw new IllegalArgumentException("Invalid property name: " + key);
			String value = (String)map.get(key);
			// values are bound as named parameters below
			sb.append(key).append(" = ")
				.append(":value").append(values.size());
			values.add(value);
			
			firstPass = false;
		}
		System.err.println(sb.toString());
		Session session = HibernateUtil.startUofW();
		try {
			@SuppressWarnings("unchecked")
			Query query = session.createQuery(sb.toString());
			// The names value0, value1 and so on match list positions, because each name took
			// values.size() just before its value was added.
			for (int i = 0; i < values.size(); i++)
				query.setString("value" + i, values.get(i));
			return query.list();
		} finally { HibernateUtil.endUofW(); }
	}


	public synchronized CollectionMember createInstance() {
		return new FormFieldDescriptor();
	}


	/**
	 * Accepts dotted Java-identifier paths. "address.city" passes. "a..b", ".a", "a." and "1a"
	 * fail, because a dot is only accepted right after a segment character and the method ends
	 * false when the last character was a dot.
	 */
	private static boolean isPropertyName(String key) {
		if (key == null || key.length() == 0) return false;
		boolean segmentStart = true;
		for (int i = 0; i < key.length(); i++) {
			char c = key.charAt(i);
			if (c == '.' && !segmentStart) { segmentStart = true; continue; }
			// Ignorable characters must be rejected here because isJavaIdentifierPart accepts
			// them.
			if (Character.isIdentifierIgnorable(c)) return false;
			if (segmentStart ? !Character.isJavaIdentifierStart(c)
					: !Character.isJavaIdentifierPart(c)) return false;
			segmentStart = false;
		}
		return !segmentStart;
	}


	@SuppressWarnings("deprecation")
	public synchronized boolean delete(String id) {
		// Loads the entity by Long id and deletes it; false when no row has the id.
		Session session = HibernateUtil.startUofW();
		FormFieldDescriptor ffd = 
			(FormFieldDescriptor) session.get(FormFieldDescriptor.class, Long.valueOf(id));
		// The lookup is by Long id, and nothing is deleted when it finds no row.
		if (ffd != null) session.delete(ffd);
		HibernateUtil.endUofW();
		return ffd != null;
	}

}
