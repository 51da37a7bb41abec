/*
 * Base for converters that turn a string into a value of a target class; subclasses implement
 * convert and report their class through getTargetClass.
 */
package com.elrovex.components.server.dynaform;

public abstract class StringConverter {

  Class targetClass;

  public StringConverter( Class targetClass ) {
    this.targetClass = targetClass;
  }
  
  public Class getTargetClass() {
    return targetClass;
  }

  public abstract Object convert( String source ) throws Exception;
}
