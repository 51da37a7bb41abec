/*
 * Builds form input widgets from JSON field descriptors through one lazily created instance, which
 * owns the RPC proxy of the widget-factory service. parseJSONWidget reads the type, property name
 * and attribute list of a descriptor and hands type and name to createWidget. A dropDown list is
 * returned empty and filled later, when the service answers with its options. Any other type gives
 * a filled text box at once.
 */
package com.elrovex.components.client.dynaform;

import com.google.gwt.core.client.GWT;
import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONValue;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;
import com.elrovex.components.client.JSONSupport;
import com.elrovex.components.client.Option;
import com.elrovex.components.client.OptionsResult;

/**
 * Creates the input widgets of a dynamic form. Each widget's form name is its
 * property, so a submitted form carries property=value pairs.
 *
 */
public class FormWidgetFactory implements DynaFormConstants {
    private static FormWidgetFactory instance;

    private WidgetFactoryServiceAsync widgetFactoryService;

    private FormWidgetFactory() {
        // Bound once here; the entry point is the module base URL plus
        // WIDGET_FACTORY_SERVLET_NAME.
        widgetFactoryService = GWT.create(WidgetFactoryService.class);
        ((ServiceDefTarget) widgetFactoryService).setServiceEntryPoint(
                GWT.getModuleBaseURL() + WIDGET_FACTORY_SERVLET_NAME);
    }

    public static FormWidgetFactory instance() {
        if (instance == null) instance = new FormWidgetFactory();
        return instance;
    }

    /**
     * Type "dropDown" gives a ListBox whose options the server sends; any other type a TextBox.
     */
    public Widget createWidget(String type, String name, final String value) {
        if ("dropDown".equals(type)) {
            final ListBox listBox = new ListBox();
            listBox.setName(name);
            // The service is asked by the field's form name, so the options come back for that
            // property.
            widgetFactoryService.getOptions(name, new AsyncCallback() {
                public void onSuccess(Object result) {
                    Option[] options = (Option[]) ((OptionsResult) result).getResult();
                    for (int i = 0; i < options.length; i++) {
                        listBox.addItem(options[i].getDisplayString(), options[i].getValue());
                        // Selects the option whose value equals value: with options a, b, c and
                        // value "b", index 1 is selected, and if several match the last one wins.
                        if (options[i].getValue().equals(value)) listBox.setSelectedIndex(i);
                    }
                }

                public void onFailure(Throwable t) {
                }
            });
            return listBox;
        }
        TextBox textBox = new TextBox();
        textBox.setName(name);
        textBox.setText(value);
        return textBox;
    }

    /**
     * Builds the widget for a field descriptor and sets the descriptor's attributes
     * (such as size and maxlength) on its element.
     */
    public Widget parseJSONWidget(JSONObject descriptor, String value) {
        // A descriptor without a type gets "text", which gives a TextBox.
        Widget widget = createWidget(JSONSupport.getString(descriptor, "type", "text"),
                JSONSupport.getString(descriptor, FIELD_PROPERTY_KEY, null), value);
        JSONValue attributes = descriptor.get("attributes");
        JSONArray array = attributes != null ? attributes.isArray() : null;
        for (int i = 0; array != null && i < array.size(); i++) {
            JSONObject attribute = array.get(i).isObject();
            // An attribute {"property":"size","value":"16"} sets size="16" on the element; a
            // missing value sets an empty string.
            widget.getElement().setAttribute(JSONSupport.getString(attribute, "property", null),
                    JSONSupport.getString(attribute, "value", ""));
        }
        return widget;
    }
}
