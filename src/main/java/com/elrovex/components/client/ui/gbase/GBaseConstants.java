package com.elrovex.components.client.ui.gbase;

import com.google.gwt.i18n.client.ConstantsWithLookup;

/** 
 * Constant keys and values shared between client- and server-side components
 * for the Google Base API
 */
public interface GBaseConstants extends ConstantsWithLookup 
{
	// servlet handler name and parameters
	public static final String GBASE_SERVLET = "gbase";
	/**
	 * These are static fields, not ConstantsWithLookup methods, so they are fixed strings and are
	 * never looked up from properties files.
	 */
	public static final String ITEM_FEED = "items";
	public static final String ATTRIBUTE_FEED = "attributes";

	public static final String APPLICATION_PARAM = "application";
	public static final String QUERY_PARAM = "gbaseQuery";
	public static final String MAX_RESULTS_PARAM = "max-results";
	public static final String START_INDEX_PARAM = "start-index";
	public static final String FEED_TYPE_PARAM = "gbaseFeedType";

	public static final String SORTED_ASCENDING = "acsending";
	public static final String SORTED_DESCENDING = "descending";
	public static final String UNSORTED = "unsorted";
}
