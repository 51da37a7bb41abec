package com.elrovex.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gbase.standin.GoogleBaseStandIn;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

/** Publish through GBaseSupport against the Google Base stand-in. */
public class PublishTest {

  /** title|author|publisher|numberOfPages|rating of each book, in Publish's order. */
  private static final String[] BOOKS = {
      "A Place on Earth|Wendell Berry|North Point Press|317|4.5",
      "Recollected Essays|Wendell Berry|North Point Press|340|4.0",
      "The Unsettling of America|Wendell Berry|Sierra Club Books|232|5.0",
      "Dependent Rational Animals|Alasdair MacIntyre|Open Court Publishing|171|3.5",
      "Whose Justice? Which Rationality?|Alasdair MacIntyre|University of Notre Dame Press|408|3.5",
      "Selected Poems|Williams Carlos Williams|New Directions Books|299|3.0",
      "Dope|Sara Gran|G. P. Putnam's Sons|243|4.0"};
  /**
   * Local names read from each kept entry; NAMES[j] pairs with field j of a split BOOKS row, so
   * numberOfPages is checked against 317 for the first book.
   */
  private static final String[] NAMES = {"title", "author", "publisher", "numberOfPages", "rating"};

  /** Runs Publish.main with gbase.feeds set to feeds and returns what it printed to stderr. */
  private static String publish(String feeds) {
    PrintStream err = System.err;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setProperty("gbase.feeds", feeds);
    System.setErr(new PrintStream(out, true));
    try {
      Publish.main(new String[0]);
    } finally {
      // Restored in finally, so a main that throws does not leave later tests writing into this
      // buffer or reading this feed URL.
      System.setErr(err);
      System.clearProperty("gbase.feeds");
    }
    return out.toString();
  }

  @Test
  public void publishesEachBookInOrderAndPrintsItsId() throws Exception {
    GoogleBaseStandIn standIn = new GoogleBaseStandIn(0);
    try {
      // trim keeps leading whitespace from giving an empty first element: "\nA\nB\n" splits to [A,
      // B].
      String[] ids = publish("http://localhost:" + standIn.port() + "/base/feeds/").trim().split("\\s+");
      Map<String, String> kept = standIn.entries();
      // kept is keyed by id in arrival order, so this also asks for seven distinct ids
      assertEquals(Arrays.asList(ids), new ArrayList<String>(kept.keySet()));
      assertEquals(BOOKS.length, ids.length);
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Needed by getElementsByTagNameNS below, whose matching on local names relies on
      // namespace-aware parsing.
      factory.setNamespaceAware(true);
      for (int i = 0; i < ids.length; i++) {
        Document entry = factory.newDocumentBuilder()
            .parse(new ByteArrayInputStream(kept.get(ids[i]).getBytes("UTF-8")));
        String[] book = BOOKS[i].split("\\|");
        for (int j = 0; j < NAMES.length; j++) {
          // The "*" namespace takes the first element with that local name in any namespace, so
          // the check holds whichever namespace Publish writes a field in.
          assertEquals(book[j], entry.getElementsByTagNameNS("*", NAMES[j]).item(0).getTextContent());
        }
      }
    } finally {
      // Stopped in finally, so the listener ends even when an assertion fails.
      standIn.stop();
    }
  }

  @Test
  public void endsOnTheConnectionFailureWhenNothingListens() throws Exception {
    // Binding port 0 and closing at once yields a port that was just free, so a connection to it
    // should be refused.
    ServerSocket socket = new ServerSocket(0);
    int port = socket.getLocalPort();
    socket.close();
    String err = publish("http://localhost:" + port + "/base/feeds/");
    assertTrue(err, err.startsWith("java.net.ConnectException"));
  }
}
