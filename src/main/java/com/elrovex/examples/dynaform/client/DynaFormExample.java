/*
 * Builds the example page when the module loads: the collection and id come from the URL query,
 * the form fills itself for that id, and the form and a Delete button are added to the root panel.
 */
package com.elrovex.examples.dynaform.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;
import com.elrovex.components.client.dynaform.DynaForm;
import com.elrovex.components.client.dynaform.DynaFormConstants;

/**
 * Entry point that shows a DynaForm for the page's collection and id parameters,
 * e.g. DynaForm.html?collection=Person&id=1, with a Delete button. Without an id the
 * form is empty.
 */
public class DynaFormExample implements EntryPoint 
{
    public void onModuleLoad() 
    {
        final DynaForm form = new DynaForm(Window.Location.getParameter("collection"), DynaFormConstants.SERVLET_NAME);
        // A missing id parameter gives null here, and the form then stays empty.
        form.populate(Window.Location.getParameter("id"));
        RootPanel.get().add(form);
        RootPanel.get().add(new Button("Delete", new ClickListener()
        {
            public void onClick(Widget w)
            {
                // The listener holds the same form instance, so Delete acts on whatever record the
                // form holds when clicked.
                form.delete();
            }
        }));
    }
}
