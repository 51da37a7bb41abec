package com.elrovex.components.client.dl;

import com.google.gwt.user.client.rpc.RemoteService;

/**
 * Sample interface for file management
 */
public interface FileBrowseService extends RemoteService
{
	/**
	 * Gives the browsing starting point together with the server's file separator and context root
	 * path.
	 */
	public RootDescriptor getRootDescriptor();

	/**
	 * Returns an array of <code>RemoteFileDescriptor</code> objects, representing
	 * the files and directories found within the given directory.
	 */
    public RemoteFileDescriptor[] getDirectoryListing (final RemoteFileDescriptor dir, String filter);
}
