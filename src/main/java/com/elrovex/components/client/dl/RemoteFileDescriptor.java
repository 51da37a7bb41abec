/*
 * Serializable record of one remote file's attributes; the browse and transfer services take and
 * return it.
 */
package com.elrovex.components.client.dl;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * 
 * A simple holder for file attributes.
 * 
 */
public class RemoteFileDescriptor implements IsSerializable
{
	public String name;
	public String path;
	public String lastModified;
	public boolean isDirectory;
	public long size;
	
	public RemoteFileDescriptor() {}
	
	/**
	 * Only the path is set; every other field keeps its Java default.
	 */
	public RemoteFileDescriptor(String path)
	{
		this.path = path;
	}
}
