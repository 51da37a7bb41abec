package com.elrovex.components.client.dl;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Asynchronous counterpart of {@link FileBrowseService}, for GWT clients
 */
public interface FileBrowseServiceAsync
{
	/**
	 * Hands the RootDescriptor to the callback.
	 */
	public void getRootDescriptor(AsyncCallback callback);

	/**
	 * Hands the RemoteFileDescriptor[] listing of dir to the callback.
	 */
	public void getDirectoryListing(final RemoteFileDescriptor dir, String filter, AsyncCallback callback);
}
