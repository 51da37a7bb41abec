/*
 * Entry point that shows a progress bar and advances it by one step each second with a repeating
 * timer.
 */
package com.elrovex.examples.pbar.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.RootPanel;
import com.elrovex.components.client.ui.ProgressBar;

public class PBar implements  EntryPoint
{
    public void onModuleLoad()
    {
        HorizontalPanel hp = new HorizontalPanel();
        final ProgressBar pbar = new ProgressBar(10,500);
        pbar.setMessage("Please wait 10 seconds...");
        hp.add(pbar);

        Timer t = new Timer()
        {
            int cnt=0;
            public void run()
            {
                cnt++;
                pbar.increment(1);
                // cnt counts timer runs, so the tenth run cancels the timer; the bar gets exactly
                // ten increments of one, ten seconds apart.
                if (cnt>=10) this.cancel();
            }
        };
        t.scheduleRepeating(1000);
        RootPanel.get().add(hp);
    }
}
