package com.elrovex.util.json;

import com.elrovex.util.Strings;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONizer {
	/**
	 * Turns each public no-argument getter of obj into one entry of the result.
	 */
	public static JSONObject jsonize(Object obj) throws Exception {
		return jsonize(obj, null);
	}
	
	/**
	 * The excludes list applies at every nesting level, because it is passed to each recursive
	 * call; null excludes nothing.
	 */
	public static JSONObject jsonize(Object obj, List excludes) throws Exception {
		String methodName = "unknown";
		JSONObject jsonObject = new JSONObject();
	    // Any failure, even a null obj, surfaces as a wrapped Exception, once per nesting level.
	    try {
			Method[] methods = obj.getClass().getMethods();
	    	for (int i=0; i<methods.length; i++) {
	    		methodName = methods[i].getName();
	    		// Skips getClass, which would otherwise add a class entry to every object.
	    		if (methods[i].getDeclaringClass().equals(Object.class))
	    			continue;
	    		if (!methodName.startsWith("get"))
	    			continue;
	    		Class[] params = methods[i].getParameterTypes();
	    		if (params.length > 0) 
	    			continue;
	
	    		// The key is the getter name after its three-letter get prefix, decapitalized.
	    		String fieldName = Strings.decapitalize(methodName.substring(3)); 
	    		if (excludes != null) {
	        		if (excludes.contains(fieldName))
	        			continue;
	    		}

	    		Object beanPropertyObj = methods[i].invoke(obj, null);
	    		if (beanPropertyObj == null) {
	    			// A null value keeps its key, stored as JSONObject.NULL.
	    			jsonObject.put(fieldName, JSONObject.NULL);
	    		} else {
	    			Class typeClz = beanPropertyObj.getClass();
		    		if (typeClz.equals(Boolean.class)) {
		    			Boolean b = (Boolean)beanPropertyObj;
		    			jsonObject.put(fieldName, b.booleanValue());
		    		}
		    		else if (typeClz.equals(Byte.class)) {
		    			Byte b = (Byte)beanPropertyObj;
		    			jsonObject.put(fieldName, b.byteValue());
		    		}
		    		else if (typeClz.equals(Character.class)) {
		    			Character c = (Character)beanPropertyObj;
		    			// The char widens to int, so the character is stored as its numeric code.
		    			jsonObject.put(fieldName, c.charValue());
		    		}
		    		else if (typeClz.equals(Double.class)) {
		    			Double d = (Double)beanPropertyObj;
		    			jsonObject.put(fieldName, d.doubleValue());
		    		}
		    		else if (typeClz.equals(Float.class)) {
		    			Float f = (Float)beanPropertyObj;
		    			// Floats go in as doubles; bytes and shorts likewise go in as ints.
		    			jsonObject.put(fieldName, f.doubleValue());
		    		}
		    		else if (typeClz.equals(Integer.class)) {
		    			Integer iv = (Integer)beanPropertyObj;
		    			jsonObject.put(fieldName, iv.intValue());
		    		}
		    		else if (typeClz.equals(Long.class)) {
		    			Long l = (Long)beanPropertyObj;
		    			jsonObject.put(fieldName, l.longValue());
		    		}
		    		else if (typeClz.equals(Short.class)) {
		    			Short s = (Short)beanPropertyObj;
		    			jsonObject.put(fieldName, s.intValue());
		    		}
		    		else if (typeClz.equals(String.class)) 
		    			jsonObject.putOpt(fieldName, beanPropertyObj);
		    		else if (Collection.class.isAssignableFrom(typeClz)) {
		    			// Each element is converted as a bean in its own right.
		    			JSONArray ja = new JSONArray();
		    			Iterator it = ((Collection)beanPropertyObj).iterator();
		    			while (it.hasNext()) {
		    				ja.put(jsonize(it.next(), excludes));
		    			}
		    			jsonObject.put(fieldName, ja);
		    		}
		    		else if (typeClz.isArray()) {
		    			JSONArray ja = new JSONArray();
		    			Iterator it = Arrays.asList((Object[])beanPropertyObj).iterator();
		    			while (it.hasNext()) {
		    				ja.put(jsonize(it.next(), excludes));
		    			}
		    			jsonObject.put(fieldName, ja);
		    		}
		    		else if (Map.class.isAssignableFrom(typeClz)) 
		    			jsonObject.putOpt(fieldName, beanPropertyObj);
		    		else
		    			jsonObject.putOpt(fieldName, jsonize(beanPropertyObj, excludes));
	    		}
	    	}
	    } catch (Exception e) {
	    	throw new Exception ("Failed to jsonize", e);
	    }
	    return jsonObject;
	}
}
