/*
 * Wraps one LayoutContainer as its widget and places form widgets into it by index, reading each
 * widget's row and column from the matching JSON descriptor.
 */
package com.elrovex.components.client.dynaform;

import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;
import com.elrovex.components.client.JSONSupport;

import java.util.Vector;

/**
 * Lays out form fields in a {@link LayoutContainer} chosen by the layout precision:
 * an {@link AbsoluteContainer} for "absolute", a {@link FlowContainer} otherwise.
 *
 */
public class LayoutManager extends Composite {
    private LayoutContainer container;

    public LayoutManager(String layoutPrecision) {
        if ("absolute".equals(layoutPrecision)) {
            container = new AbsoluteContainer();
        }
        else {
            container = new FlowContainer();
        }
        // The container is also the composite's widget, so both container classes must be Widgets
        // or this cast fails.
        initWidget((Widget) container);
    }

    /**
     * The widget at index i takes the layout (displayRow, displayColumn) of the descriptor at
     * index i. Widgets without such a descriptor are added plainly.
     */
    public void doLayout(Vector widgets, JSONArray descriptors) {
        for (int i = 0; i < widgets.size(); i++) {
            Widget w = (Widget) widgets.get(i);
            // A null or short descriptor array, or an entry that is no object, leaves the widget
            // without a descriptor: with three widgets and two descriptors, the third is added
            // plainly.
            JSONObject descriptor = descriptors != null && i < descriptors.size() ? descriptors.get(i).isObject() : null;
            JSONObject layout = descriptor != null ? JSONSupport.getObject(descriptor, "layout") : null;
            if (layout != null) {
                // A layout missing displayRow or displayColumn places the widget at 0 for that
                // value.
                container.add(w, JSONSupport.getInt(layout, "displayRow", 0),
                        JSONSupport.getInt(layout, "displayColumn", 0));
            }
            else {
                container.add(w);
            }
        }
    }

    public LayoutContainer getLayoutContainer() {
        return this.container;
    }

    public void clear() {
        container.clear();
    }
}
