package com.elrovex.components.client.rac;

import com.google.gwt.user.client.rpc.RemoteService;

/**
 * Remote service that returns the matches for an auto-completion prefix.
 */
public interface RemoteAutoCompletionService extends RemoteService
{
	/**
	 * Server-side match failures reach the client as RemoteMatchException.
	 */
	public MatchResults getMatches(
		String prefix, 
		String[] types,
		String collectionKey,
		char delimiter) throws RemoteMatchException;
}
