/*
 * Module entry point that, when loaded, appends one HelloWorldMessage widget to the page's root
 * panel.
 */
package com.elrovex.examples.helloworld.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.user.client.ui.RootPanel;
import com.elrovex.components.helloworld.client.HelloWorldMessage;

public class HelloWorldExample implements EntryPoint 
{
    public void onModuleLoad() 
    {
        RootPanel.get().add(new HelloWorldMessage());
    }
}
