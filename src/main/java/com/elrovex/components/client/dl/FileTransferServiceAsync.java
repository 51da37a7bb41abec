/*
 * Client side of the transfer RPC: open, read in chunks and close a remote file named by its
 * descriptor, each answer arriving through a GWT AsyncCallback.
 */
package com.elrovex.components.client.dl;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Asynchronous counterpart of {@link FileTransferService}, for GWT clients
 */
public interface FileTransferServiceAsync
{
	/**
	 * A failed open or read reaches the callback's onFailure with the server's
	 * SerializableException; a read hands the ReadResult to onSuccess.
	 */
	void open(RemoteFileDescriptor file, AsyncCallback callback);
	void read(RemoteFileDescriptor file, int chunksize, AsyncCallback callback);
	void close(RemoteFileDescriptor file, AsyncCallback callback);
}
