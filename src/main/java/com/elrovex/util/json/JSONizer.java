package com.elrovex.util.json;

import com.elrovex.util.Strings;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONizer {

	public static JSONObject jsonize(Object obj) throws Exception{
		return jsonize(obj, null);
	}
	
	/**
	 * Builds a JSONObject from every public no-argument getter of obj whose name starts with
	 * "get". excludes may be null.
	 */
	public static JSONObject jsonize(Object obj, List excludes) throws Exception {
		
		String methodName = "unknown";
		JSONObject jsonObject = new JSONObject();		
		
		// Any failure, including one from a getter or a nested call, is rethrown as "Failed to
		// jsonize". A nested failure carries one wrapper per level.
		try {
			
			Method[] methods = obj.getClass().getMethods();

			for (int i = 0; i < methods.length; i++) {
				
				methodName = methods[i].getName();
				
				// skip methods declared by Object, such as "getClass()"
				
				if (methods[i].getDeclaringClass().equals(Object.class))
					continue;

				// only get methods
				if (!methodName.startsWith("get"))
					continue;

				// no parameters - no check (this is somehow the convention of a "get method")
				Class[] params = methods[i].getParameterTypes();

				if (params.length > 0)
					continue;
				
				// property name from the getter name
				String fieldName = Strings.decapitalize(methodName.substring(3));
				// skip excluded properties
				if( excludes != null && excludes.contains(fieldName)){
					// Excludes match the name left after stripping "get" and applying
					// Strings.decapitalize. The same list is applied at every nesting level.
					continue;
				}
				// The null argument list is valid because only zero-parameter getters reach this
				// point.
				Object beanPropertyObj = methods[i].invoke(obj, null);

				// null values are stored as JSON null
				if (beanPropertyObj == null) {
					jsonObject.put(fieldName, JSONObject.NULL);					
					continue;
				}

				// below the checks of Java primitive type wrappers (you can do and
				// should use this to support more types as needed by your app)
				
				Class typeClz = beanPropertyObj.getClass();
				
				if (typeClz.equals(Boolean.class)) {
					Boolean bool = (Boolean) beanPropertyObj;
					jsonObject.put(fieldName, bool.booleanValue());
				} 

				else if (typeClz.equals(Byte.class)) {
					Byte b = (Byte) beanPropertyObj;
					jsonObject.put(fieldName, b.byteValue());
				} 

				else if (typeClz.equals(Character.class)) {
					Character chr = (Character) beanPropertyObj;
					jsonObject.put(fieldName, chr.charValue());
				} 

				else if (typeClz.equals(Double.class)) {
					Double dbl = (Double) beanPropertyObj;
					jsonObject.put(fieldName, dbl.doubleValue());
				}

				else if (typeClz.equals(Float.class)) {
					Float flt = (Float) beanPropertyObj;
					// Float is widened to double. 4.5f stays 4.5, but 0.1f becomes
					// 0.10000000149011612.
					jsonObject.put(fieldName, flt.doubleValue());
				} 

				else if (typeClz.equals(Integer.class)) {
					Integer itg = (Integer) beanPropertyObj;
					jsonObject.put(fieldName, itg.intValue());
				}

				else if (typeClz.equals(Long.class)) {
					Long lng = (Long) beanPropertyObj;
					jsonObject.put(fieldName, lng.longValue());
				}

				else if (typeClz.equals(Short.class)) {
					Short shrt = (Short) beanPropertyObj;
					// Short is stored as an int value.
					jsonObject.put(fieldName, shrt.intValue());
				}

				else if (typeClz.equals(String.class)) {
					jsonObject.putOpt(fieldName, beanPropertyObj);
				}

				// below more complex field types

				// Collections
				else if (Collection.class.isAssignableFrom(typeClz)) {
					
					JSONArray jsonArray = new JSONArray();
					
					Iterator iterator = ((Collection)beanPropertyObj).iterator();
					
					while (iterator.hasNext())
						jsonArray.put(jsonizeElement(iterator.next(), excludes));
					
					jsonObject.put(fieldName, jsonArray);
				}
				
				// java arrays
				else if (typeClz.isArray()) {
					
					JSONArray jsonArray = new JSONArray();
					// Array.get also reads primitive arrays such as int[], boxing each value.
					for (int k = 0; k < Array.getLength(beanPropertyObj); k++)
						jsonArray.put(jsonizeElement(Array.get(beanPropertyObj, k), excludes));
					
					jsonObject.put(fieldName, jsonArray);					
				}				
				
				// in case value object is a Map, handle it as you like 
				// (here we take the approach to transfer a JavaScript object with the content of the Map) 
				else if (Map.class.isAssignableFrom(typeClz)) {
					
					// The Map is handed over as given, with no recursion into its values and no
					// excludes applied.
					jsonObject.putOpt(fieldName, beanPropertyObj);
					
				}

				// every other Java type can be handled as "normal" Java bean and gone over like over here
				else {
					
					// Any other type is treated as a bean and walked recursively with the same
					// excludes.
					jsonObject.putOpt(fieldName, jsonize(beanPropertyObj, excludes));
				}
			}
		}

		catch (Exception e) {
			
			// you may check if invocation target is an exception which then is
			// handled different ...
			
			throw new Exception("Failed to jsonize", e);
		}

		return jsonObject;
	}

	/**
	 * A string, number or boolean element of a collection or array is put as it is; any other
	 * element is jsonized as a bean.
	 */
	private static Object jsonizeElement(Object element, List excludes) throws Exception {
		if (element instanceof String || element instanceof Number || element instanceof Boolean)
			return element;
		return jsonize(element, excludes);
	}

}
