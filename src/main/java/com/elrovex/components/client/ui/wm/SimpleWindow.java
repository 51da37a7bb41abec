/*
 * Builds a dialog around a caller's widget, with a Close button beneath it that hides the dialog;
 * setLocation forwards to setPopupPosition, taking page coordinates in pixels.
 */
package com.elrovex.components.client.ui.wm;

import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * A simple window shows a widget above a Close button, which hides the window.
 *
 */
public class SimpleWindow extends DialogBox {

    public SimpleWindow(Widget content) {
        VerticalPanel panel = new VerticalPanel();
        panel.add(content);
        panel.add(new Button("Close", new ClickListener() {
            public void onClick(Widget w) {
                // hide only removes the dialog from view; the same window can be shown again with
                // its content unchanged.
                hide();
            }
        }));
        setWidget(panel);
    }

    /**
     * Places the window's top left corner at x, y in the page.
     */
    public void setLocation(int x, int y) {
        setPopupPosition(x, y);
    }
}
