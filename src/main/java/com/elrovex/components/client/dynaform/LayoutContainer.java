/*
 * The operations LayoutManager uses to place form widgets, with or without a row and column, and
 * to empty the form.
 */
package com.elrovex.components.client.dynaform;

import com.google.gwt.user.client.ui.Widget;

/**
 * A container that lays out the fields of a dynamic form.
 *
 */
public interface LayoutContainer {
    /**
     * Adds the widget at the given position, as far as the container uses positions.
     */
    void add(Widget w, int row, int col);

    void add(Widget w);

    boolean remove(Widget w);

    /**
     * Removes every child.
     */
    void clear();

    /**
     * Empties the values of the FormField children.
     */
    void clearFields();
}
