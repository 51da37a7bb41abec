/*
 * Puts a fixed label and an initially empty message label side by side in a horizontal panel;
 * setText replaces only the message, leaving the fixed label as given to the constructor.
 */
package com.elrovex.components.client.ui;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;

/**
 * A fixed label followed by a message that can be changed.
 *
 */
public class LabelledMessage extends Composite {
    private Label message = new Label();

    public LabelledMessage(String label) {
        HorizontalPanel panel = new HorizontalPanel();
        panel.setSpacing(2);
        panel.add(new Label(label));
        panel.add(this.message);
        initWidget(panel);
    }

    /**
     * Sets the message shown after the label.
     *
     * @param text
     */
    public void setText(String text) {
        this.message.setText(text);
    }
}
