/*
 * Looks up form field descriptors for one client and collection with an HQL query, treating a null
 * or empty collection name as "default". It starts a unit of work through HibernateUtil and leaves
 * ending it to the caller.
 */
package com.elrovex.components.server.dynaform;

import com.elrovex.util.hibernate.HibernateUtil;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public class DescriptorFinder {
  
  public static List findByCollectionName( String client, String collection ) throws HibernateException {

    if( collection == null || collection.length() == 0) {
      collection = "default";
    }
    Session session = HibernateUtil.startUofW();
    List list = session.createQuery(
            "from FormFieldDescriptor where collection = :collection and client = :client")
            .setParameter("collection", collection)
            .setParameter("client", client)
            .list();

    return list;
  }
}
