package com.elrovex.components.server.dynaform;

public abstract class StringConverter {

  Class clzz;

  public StringConverter( Class targetClass ) {
    this.clzz = targetClass;
  }
  
  public Class getTargetClass() {
    return clzz;
  }

  public abstract Object convert( String source ) throws Exception;
}
