/*
 * Carries the strings matching a prefix, using KeyedResult's key as the prefix; getResult hands
 * out the stored array itself, typed as Object, so callers cast to String[].
 */
package com.elrovex.components.client.rac;

import com.elrovex.components.client.KeyedResult;

/**
 * The strings that match an auto-completion prefix, keyed by that prefix.
 */
@SuppressWarnings("serial")
public class MatchResults extends KeyedResult
{
	private String[] matches;

	/**
	 * No-arg constructor for GWT RPC deserialization.
	 */
	public MatchResults() {}

	public MatchResults(String prefix, String[] matches)
	{
		setKey(prefix);
		this.matches = matches;
	}

	/**
	 * Get the contents
	 * 
	 * @return The array of matching strings.
	 */
	public Object getResult()
	{
		return matches;
	}
}
