/*
 * Static helpers that change the case of only the first character of a string and leave the rest
 * unchanged.
 */
package com.elrovex.util;

/**
 * Changes the case of the first letter of bean property names
 */
public class Strings{

  /**
   * "firstName" gives "FirstName". An empty string is returned as given.
   */
  public static String capitalize(String s){
    // Checked first because charAt(0) throws on an empty string; a null argument throws
    // NullPointerException.
    if (s.length() == 0){
      return s;
    }
    return Character.toUpperCase(s.charAt(0)) + s.substring(1);
  }

  /**
   * "FirstName" gives "firstName". An empty string is returned as given.
   */
  public static String decapitalize(String s){
    if (s.length() == 0){
      return s;
    }
    return Character.toLowerCase(s.charAt(0)) + s.substring(1);
  }
}
