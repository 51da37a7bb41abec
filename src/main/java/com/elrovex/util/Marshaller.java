package com.elrovex.util;

import com.elrovex.components.server.dynaform.StringConverter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

/**
 * Calls setX methods on an object with values represented by strings
 * in a Map
 */
public  class Marshaller{
  
  /**
   * For each key and its String[] values, as ServletRequest.getParameterMap() gives them, calls
   * the public setter "set" + capitalized key on obj with the first value and returns the same
   * obj. Keys that are not Strings or values that are not String[] throw ClassCastException, and
   * a setter that throws makes marshal throw IllegalArgumentException.
   */
  public static Object marshal(Object obj, Map propertyMap){
    
    //iterate in convertor preference order and try to convert the form value to
    //the converter's type
    Iterator keys = propertyMap.keySet().iterator();
    while (keys.hasNext()){
      String key = (String) keys.next();
      String value = ((String[]) propertyMap.get(key))[0];
      if (value == null){
        continue;
      }
      
      // getMethod needs an exact parameter type, so converters are tried in array order until one
      // matches. For example, value "12" with setAge(int): the Integer lookup throws
      // NoSuchMethodException and the int.class entry finds the setter.
      for (StringConverter c : converters){
        try{
          Method m = obj.getClass().getMethod("set" + Strings.capitalize(key), c.getTargetClass());
          m.invoke(obj, c.convert(value));
          // Stops after the first setter call that succeeds, so later converters never see this
          // key.
          break;
        }catch(NoSuchMethodException nsm){
          
        }catch(IllegalAccessException  iae){
          iae.printStackTrace();
        }catch(InvocationTargetException  ite){
          // the setter itself failed, e.g. it refused the value: marshal fails with it
          throw new IllegalArgumentException("Setting " + key + " failed", ite.getCause());
        }catch(Exception e){
          // A value that fails conversion, e.g. "abc" for Integer, is logged and the next
          // converter is tried.
          System.err.println("Form field conversion failed for " + key);
          continue;
        }
      }
    }
    return obj;
  }
  
  /**
   * Array order is preference order. String comes last so a setter taking String only gets raw
   * text when no typed setter accepted the value.
   */
  static StringConverter[] converters =
  new StringConverter[]{
    new StringConverter(Boolean.class){
      public Object convert(String val) throws Exception{
        // Any text other than true or false in any case throws, so the next converter gets a
        // chance instead of receiving false.
        if (val.equalsIgnoreCase("true") || val.equalsIgnoreCase("false")){
          return new Boolean(val);
        }else{
          throw new Exception("Boolean must be either 'true' or 'false' (either case)"); 
        }
    }}, 
    new StringConverter(Byte.class){
    public Object convert(String val) throws Exception{
      return Byte.valueOf(val);
    }},  
    new StringConverter(Short.class){
    public Object convert(String val) throws Exception
    {
      return Short.valueOf(val);
    }}, 
    new StringConverter(Integer.class){
    public Object convert(String val) throws Exception
    {
      return Integer.valueOf(val);
    }},  
    new StringConverter(Long.class){
    public Object convert(String val) throws Exception
    {
      return Long.valueOf(val);
    }}, 
    new StringConverter(Double.class){
    public Object convert(String val) throws Exception
    {
      return Double.valueOf(val);
    }},   
    new StringConverter(Float.class){
    public Object convert(String val) throws Exception
    {
      return Float.valueOf(val);
    }}, 
    new StringConverter(int.class){
    public Object convert(String val) throws Exception
    {
      return new Integer(val);
    }},
    // setters taking the other primitive types convert as their wrapper types do
    primitive(boolean.class, 0), primitive(byte.class, 1), primitive(short.class, 2),
    primitive(long.class, 4), primitive(double.class, 5), primitive(float.class, 6),
    new StringConverter(String.class){
    public Object convert(String val) throws Exception{
      return val;
    }}
    };

  /**
   * A converter for a primitive type that converts as converters[wrapper], the converter of its
   * wrapper type, does.
   */
  static StringConverter primitive(Class type, final int wrapper){
    return new StringConverter(type){
      public Object convert(String val) throws Exception{
        return converters[wrapper].convert(val);
      }};
  }
}
