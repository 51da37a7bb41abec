package com.elrovex.util.spring;

import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

/**
 * Convenience class for retrieving Spring beans. Must be passed the bean 
 * id (as set in the applicationContext.xml file).
 */
public class BeanFactory {
	private static XmlBeanFactory factory;
	
	public static Object getBean(String name) {
		// The factory is built once, on first use, from applicationContext.xml on this class's
		// classpath, and reused afterwards.
		if (factory == null) {
			factory = new XmlBeanFactory(new ClassPathResource("applicationContext.xml", 
					BeanFactory.class.getClassLoader()));
			if (factory == null) {
				System.err.println("Unable to create Bean factory.");
				return null;
			}
		}
		return factory.getBean(name);
	}
}
