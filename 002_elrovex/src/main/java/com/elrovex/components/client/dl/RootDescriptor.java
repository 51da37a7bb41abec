package com.elrovex.components.client.dl;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * 
 * A simple struct to hold the context root path, the root file descriptor
 * and the file separator.
 * 
 */
public class RootDescriptor implements IsSerializable
{
	public String fileSeparator;
	public String contextRootPath;
	public RemoteFileDescriptor fileDescriptor;
	
	public RootDescriptor() {}
	
	/**
	 * The arguments come in this order: context root path, descriptor, separator. They are stored
	 * as given.
	 */
	public RootDescriptor(String crPath, RemoteFileDescriptor desc, String sep)
	{
		contextRootPath = crPath;
		fileDescriptor = desc;
		fileSeparator = sep;
	}
}
