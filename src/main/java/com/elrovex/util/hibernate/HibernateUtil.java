/*
 * Lazily builds one shared Hibernate configuration and session factory, and keeps a session per
 * thread in a ThreadLocal. Callers pair startUofW, which reuses the thread's session or opens one
 * with a begun transaction, with endUofW, which commits and closes it. Repeated startUofW calls
 * before endUofW return the same session and transaction.
 */
package com.elrovex.util.hibernate;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * Holds the one Hibernate Configuration (read from hibernate.cfg.xml) and its
 * SessionFactory, and gives each thread its own unit of work: a Session with
 * a running transaction.
 */
public class HibernateUtil {
	private static Configuration configuration;
	private static SessionFactory sessionFactory;
	private static final ThreadLocal<Session> unitOfWork = new ThreadLocal<Session>();

	public static synchronized Configuration getConfiguration() {
		if (configuration == null) {
			// configure() with no argument reads hibernate.cfg.xml from the classpath root.
			configuration = new Configuration().configure();
		}
		return configuration;
	}

	private static synchronized SessionFactory getSessionFactory() {
		// Built on first use, so mappings added to the configuration before then take part.
		if (sessionFactory == null) {
			sessionFactory = getConfiguration().buildSessionFactory();
		}
		return sessionFactory;
	}

	/**
	 * Returns the calling thread's open unit of work, or opens a session and
	 * begins its transaction when the thread has none.
	 */
	public static Session startUofW() {
		Session session = unitOfWork.get();
		if (session == null) {
			session = getSessionFactory().openSession();
			session.beginTransaction();
			unitOfWork.set(session);
		}
		return session;
	}

	/**
	 * Commits and closes the calling thread's unit of work, if it has one.
	 */
	public static void endUofW() {
		Session session = unitOfWork.get();
		if (session == null) {
			return;
		}
		// Removed before the commit, so a commit or close that throws still leaves the thread free
		// to open a fresh unit of work on its next startUofW.
		unitOfWork.remove();
		try {
			session.getTransaction().commit();
		} finally {
			session.close();
		}
	}
}
