/*
 * Places form widgets at pixel offsets on an absolute panel, stacking plain adds 100 pixels apart
 * down a fixed x column. clear resets the offsets and empties the panel, while clearFields empties
 * only the FormField children and leaves them in place.
 */
package com.elrovex.components.client.dynaform;

import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.Widget;

import java.util.Iterator;

/**
 * An absolute container lays out form fields on the container within a
 * specified bounding box.
 *
 */
public class AbsoluteContainer extends Composite implements LayoutContainer {
    private AbsolutePanel panel = new AbsolutePanel();
    private int x, y;

    public AbsoluteContainer() {
        initWidget(panel);
    }
    
    /**
     * The row argument is ignored and the stored y is not advanced, so the widget goes at the
     * stored x and the y given here.
     */
    public void add(Widget w, int row, int y) {
        panel.add(w, this.x, y);
    }

    public void add(Widget w) {
        panel.add(w, this.x, this.y);
        // Three plain adds after a reset land at y 0, 100 and 200.
        this.y += 100;
    }

    public boolean remove(Widget w) {
        return panel.remove(w);
    }

    public void clear() {
        reset();
        panel.clear();
    }
    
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
    
    protected void reset() {
        this.x = 0;
        this.y = 0;
    }
}
