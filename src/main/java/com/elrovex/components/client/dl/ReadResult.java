package com.elrovex.components.client.dl;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * 
 * A simple holder for serializable characters read
 * 
 */
public class ReadResult implements IsSerializable
{
	public int cnt;
	public char[] buffer;
	
	/**
	 * No-arg constructor for GWT RPC deserialization.
	 */
	public ReadResult() {}
	
	public ReadResult(int cnt, char[] buffer)
	{
		this.cnt = cnt;
		this.buffer = buffer;
	}
}
