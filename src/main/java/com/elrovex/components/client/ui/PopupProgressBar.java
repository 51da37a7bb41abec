/*
 * Holds a ProgressBar as the popup's widget and forwards message and increment calls to it;
 * showing and hiding use PopupPanel's own methods.
 */
package com.elrovex.components.client.ui;

import com.google.gwt.user.client.ui.PopupPanel;

/**
 * Shows a {@link ProgressBar} in a popup.
 *
 */
public class PopupProgressBar extends PopupPanel {
    private ProgressBar bar;

    public PopupProgressBar(ProgressBar bar) {
        this.bar = bar;
        setWidget(bar);
    }

    public void setMessage(String message) {
        this.bar.setMessage(message);
    }

    public void increment(int n) {
        this.bar.increment(n);
    }
}
