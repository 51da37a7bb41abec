package com.elrovex.components.client.dynaform;

import com.google.gwt.i18n.client.Messages;

/**
 * Properties for messages sent to clients by the dynamic
 * form WMs.
 *
 */
public interface DynamicFormMessages extends Messages {
    /**
     * GWT binds each method to the properties key of the same name.
     */
    String pleaseWait();
    String submit();
    String unableToBuildForm(String formName);
    String noFormDataFor(String fieldName);
}
