/*
 * Wraps an input widget with a text label in a horizontal panel and keeps the widget so clear can
 * reset it.
 */
package com.elrovex.components.client.dynaform;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.TextBoxBase;
import com.google.gwt.user.client.ui.Widget;

/**
 * A form field shows a label beside its input widget.
 *
 */
public class FormField extends Composite {
    private Widget widget;

    public FormField(Widget widget, String label) {
        this.widget = widget;
        HorizontalPanel panel = new HorizontalPanel();
        panel.setSpacing(2);
        panel.add(new Label(label));
        panel.add(widget);
        initWidget(panel);
    }

    /**
     * Empties a text widget and deselects a list. Other widgets are left as they are.
     */
    public void clear() {
        // Only TextBoxBase and ListBox are handled; for a list, index -1 leaves no item selected,
        // and any other widget type keeps its value.
        if (widget instanceof TextBoxBase) {
            ((TextBoxBase) widget).setText("");
        }
        else if (widget instanceof ListBox) {
            ((ListBox) widget).setSelectedIndex(-1);
        }
    }
}
