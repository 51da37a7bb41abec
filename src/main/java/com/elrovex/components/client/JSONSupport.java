/*
 * Reads typed properties out of GWT JSONObject values for the form and layout code, turning a
 * missing or wrongly typed property into a caller-given default or null instead of an exception.
 * Each getter looks the key up, then asks the value for the wanted type through GWT's isString,
 * isNumber or isObject checks, which give null on a mismatch. It falls back when either step
 * yields null. parseObject is the way in for raw text; the other methods expect a non-null object.
 */
package com.elrovex.components.client;

import com.google.gwt.json.client.JSONBoolean;
import com.google.gwt.json.client.JSONNumber;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONString;
import com.google.gwt.json.client.JSONValue;

/**
 * Typed access to the properties of a JSON object. A missing or mistyped
 * property gives the default, except for {@link #getBoolean}, which throws.
 *
 */
public class JSONSupport {

    public static String getString(JSONObject jobj, String key, String defaultValue) {
        JSONValue v = jobj.get(key);
        JSONString s = v != null ? v.isString() : null;
        return s != null ? s.stringValue() : defaultValue;
    }

    /**
     * A number with a fraction is cut to its integer part.
     */
    public static int getInt(JSONObject jobj, String key, int defaultValue) {
        JSONValue v = jobj.get(key);
        JSONNumber n = v != null ? v.isNumber() : null;
        // The cast keeps the integer part, rounding toward zero: 3.9 gives 3 and -3.9 gives -3.
        return n != null ? (int) n.doubleValue() : defaultValue;
    }

    /**
     * Null when the property is missing or no object.
     */
    public static JSONObject getObject(JSONObject jobj, String key) {
        JSONValue v = jobj.get(key);
        return v != null ? v.isObject() : null;
    }

    /**
     * @throws IllegalArgumentException when the property is missing or no boolean.
     */
    public static boolean getBoolean(JSONObject jobj, String key) {
        JSONValue v = jobj.get(key);
        JSONBoolean b = v != null ? v.isBoolean() : null;
        if (b == null) throw new IllegalArgumentException("No boolean value for " + key);
        return b.booleanValue();
    }

    /**
     * Null when the text is no JSON object.
     */
    public static JSONObject parseObject(String text) {
        try {
            return JSONParser.parseStrict(text).isObject();
        }
        catch (Exception e) {
            return null;
        }
    }
}
