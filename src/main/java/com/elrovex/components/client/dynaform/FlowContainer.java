package com.elrovex.components.client.dynaform;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.Widget;

import java.util.Iterator;

/**
 * Simple container which lays out form fields sequentially
 * one after the other in row. No row-wrap is implemented
 * at this time.
 *
 */
public class FlowContainer extends Composite implements LayoutContainer {
    private FlowPanel panel = new FlowPanel();

    public FlowContainer() {
        initWidget(panel);
    }
     
    /**
     * Widgets appear in the order they were added.
     */
    public void add(Widget w, int row, int col) {
        /**
         * Just forward to regular add. positioning info is
         * discarded.
         */
        panel.add(w);
    }

    public void add(Widget w) {
        panel.add(w);        
    }

    public boolean remove(Widget w) {
        return panel.remove(w);
    }

    /**
     * Removes every child, form fields and hidden inputs alike.
     */
    public void clear() {
        panel.clear();
    }

    /**
     * Only FormField children are cleared. Other widgets stay untouched.
     */
    public void clearFields() {
        for (Iterator fields = this.iterator(); fields.hasNext();) {
            Widget w = (Widget) fields.next();
            if (w instanceof FormField) {
                ((FormField) w).clear();
            }
        }
    }
    
    public Iterator iterator() {
        return panel.iterator();
    }

    public Panel getPanel() {
        return this.panel;
    }
}
