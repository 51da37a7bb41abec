/*
 * Wraps a Person and converts it to JSON through JSONizer on the first jsonize call, caching the
 * result so later calls return the same JSONObject even if the Person changes.
 */
package com.elrovex.components.server.dynaform;

import com.elrovex.components.server.collections.Person;
import com.elrovex.util.json.JSONizer;

import org.json.JSONObject;

public class JSONPerson {
  private Person person;
  private JSONObject jperson;

  public JSONPerson( Person person ) {
    this.person = person;
  }

  public JSONObject jsonize() throws Exception {
    if( jperson == null ) {
      jperson = JSONizer.jsonize(person);
    }
    return jperson;
  }
}
