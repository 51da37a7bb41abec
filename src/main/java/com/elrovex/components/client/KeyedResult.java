/*
 * Base of RPC results that carry a string key beside their contents; IsSerializable lets GWT RPC
 * send subclasses such as MatchResults.
 */
package com.elrovex.components.client;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * The result of a remote call, keyed by the name of what was asked for.
 */
@SuppressWarnings("serial")
public abstract class KeyedResult implements IsSerializable
{
	private String key;

	public String getKey()
	{
		return key;
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	/**
	 * Get the contents; subclasses say what type they hold.
	 */
	public abstract Object getResult();
}
