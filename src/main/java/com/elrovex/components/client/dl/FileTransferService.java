package com.elrovex.components.client.dl;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.SerializableException;

/**
 * Sample interface for retrieving a file from a remote server
 */
public interface FileTransferService extends RemoteService
{
	/**
	 * Failures in open and read come back as SerializableException, which can cross the RPC
	 * boundary.
	 */
	void open(RemoteFileDescriptor file) throws SerializableException;
	ReadResult read(RemoteFileDescriptor file, int chunksize) throws SerializableException;
	void close(RemoteFileDescriptor file);
}
