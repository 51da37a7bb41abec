/*
 * A composite whose only widget is a label with a fixed greeting text.
 */
package com.elrovex.components.helloworld.client;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Label;

/**
 * A widget showing a hello-world message.
 */
public class HelloWorldMessage extends Composite 
{
    public HelloWorldMessage() 
    {
        initWidget(new Label("Hello, World!"));
    }
}
