/*
 * Stand-in for com.google.gwt.user.client.HTTPRequest, the class that GWT removed: only
 * asyncGet, written over GWT's RequestBuilder. Both javac and the GWT compiler read this source.
 */
package com.google.gwt.user.client;

import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;

public class HTTPRequest {

  /**
   * Sends a GET to url and hands the response text to handler. Returns false when the request
   * could not be sent.
   */
  public static boolean asyncGet(String url, final ResponseTextHandler handler) {
    try {
      new RequestBuilder(RequestBuilder.GET, url).sendRequest(null, new RequestCallback() {
        public void onResponseReceived(Request request, Response response) {
          handler.onCompletion(response.getText());
        }

        public void onError(Request request, Throwable exception) {
          handler.onCompletion(null);
        }
      });
      return true;
    } catch (RequestException e) {
      return false;
    }
  }
}
