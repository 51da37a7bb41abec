/*
 * Draws a message label over a fixed-width frame whose inner fill panel is resized on every
 * change, with CSS classes for the wrapper, frame and fill. The value starts at zero, so the fill
 * starts at 0px.
 */
package com.elrovex.components.client.ui;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.VerticalPanel;

/**
 * A message above a bar whose filled part is value / max of its width.
 * The value starts at 0 and grows with {@link #increment(int)}.
 *
 */
public class ProgressBar extends Composite {
    private int max;

    private int value;

    private int widthInPixels;

    private Label message = new Label();

    /**
     * The filled part of the bar.
     */
    private SimplePanel fill = new SimplePanel();

    /**
     * A bar 200 pixels wide.
     *
     * @param max
     */
    public ProgressBar(int max) {
        this(max, 200);
    }

    public ProgressBar(int max, int widthInPixels) {
        this.max = max;
        this.widthInPixels = widthInPixels;
        VerticalPanel wrapper = new VerticalPanel();
        wrapper.addStyleName("elrovex-ProgressBar");
        wrapper.add(this.message);
        SimplePanel bar = new SimplePanel();
        bar.addStyleName("elrovex-ProgressBarFrame");
        bar.setWidth(widthInPixels + "px");
        this.fill.addStyleName("elrovex-ProgressBarFill");
        bar.setWidget(this.fill);
        wrapper.add(bar);
        update();
        initWidget(wrapper);
    }

    public void setMessage(String message) {
        this.message.setText(message);
    }

    /**
     * Adds <em>n</em> to the value and redraws the filled part.
     *
     * @param n
     */
    public void increment(int n) {
        // n is added as given, so a negative n shrinks the fill.
        this.value += n;
        update();
    }

    private void update() {
        // Integer arithmetic, multiplying before dividing: with max 10, width 200 and value 3 the
        // fill is 3 * 200 / 10 = 60px, and a value of 1 on max 3 gives 66px.
        this.fill.setWidth(this.value * this.widthInPixels / this.max + "px");
    }
}
