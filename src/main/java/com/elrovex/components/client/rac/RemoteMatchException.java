/*
 * Checked error thrown by getMatches; the no-argument constructor lets GWT RPC rebuild it.
 */
package com.elrovex.components.client.rac;

import com.google.gwt.user.client.rpc.SerializableException;

public class RemoteMatchException extends SerializableException
{
	public RemoteMatchException(String msg)
	{
		super(msg);
	}
	public RemoteMatchException(){}
}
