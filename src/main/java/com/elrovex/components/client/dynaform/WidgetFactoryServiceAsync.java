package com.elrovex.components.client.dynaform;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Asynchronous counterpart of {@link WidgetFactoryService}, for GWT clients
 */
public interface WidgetFactoryServiceAsync
{
	/**
	 * Hands the OptionsResult for the field named by fieldId to the callback.
	 */
	public void getOptions(String fieldId, AsyncCallback callback);
}
