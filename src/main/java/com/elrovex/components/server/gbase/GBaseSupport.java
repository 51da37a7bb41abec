/*
 * Wraps a GoogleBaseService and one items-feed URL, both made in the constructor; publish inserts
 * an entry at that URL and returns the server's answer.
 */
package com.elrovex.components.server.gbase;

import com.google.api.gbase.client.GoogleBaseEntry;
import com.google.api.gbase.client.GoogleBaseService;
import com.google.gdata.util.ServiceException;
import com.elrovex.components.client.ui.gbase.GBaseConstants;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Publishes entries to the Google Base items feed. The base feed URL is the system property
 * gbase.feeds, by default http://localhost:8181/base/feeds/, where the stand-in server listens.
 */
public class GBaseSupport {

  public static final String FEEDS_PROPERTY = "gbase.feeds";
  public static final String DEFAULT_FEEDS = "http://localhost:8181/base/feeds/";

  private GoogleBaseService service;
  private URL itemFeed;

  public GBaseSupport(String applicationName) throws MalformedURLException {
    service = new GoogleBaseService(applicationName);
    // The system property is read only here, so changing it later does not move an existing
    // instance. The base is joined to ITEM_FEED with no separator, so it needs its trailing slash,
    // and a malformed result throws MalformedURLException.
    itemFeed = new URL(System.getProperty(FEEDS_PROPERTY, DEFAULT_FEEDS) + GBaseConstants.ITEM_FEED);
  }

  /**
   * Inserts the entry into the items feed.
   * @return the entry as inserted, with the id the server gave it
   */
  public GoogleBaseEntry publish(GoogleBaseEntry entry) throws IOException, ServiceException {
    return service.insert(itemFeed, entry);
  }
}
