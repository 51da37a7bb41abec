package com.elrovex.components.client.dynaform;

import com.google.gwt.user.client.rpc.RemoteService;
import com.elrovex.components.client.OptionsResult;

/**
 * A remote service responsible for fetching a set of Options (listbox) values
 */
public interface WidgetFactoryService extends RemoteService
{
	/**
	 * Returns the choices for the single form field named by fieldId.
	 */
	public OptionsResult getOptions(String fieldId);
}
