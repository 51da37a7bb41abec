/*
 * Stand-in for the Google Base data API server, which no longer exists: a POST of an Atom entry
 * to a path ending in /items is kept under a new id URL on this server and answered with 201 and
 * the entry carrying that id. Nothing else is served.
 */
package gbase.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GoogleBaseStandIn {

  private static final String ATOM = "http://www.w3.org/2005/Atom";

  private final HttpServer server;
  /** Kept entries (Atom XML) by id URL, in the order they came. */
  private final Map<String, String> entries = new LinkedHashMap<String, String>();

  /** Starts listening on the port; 0 takes a free one. */
  public GoogleBaseStandIn(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress(port), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  public int port() {
    return server.getAddress().getPort();
  }

  public synchronized Map<String, String> entries() {
    return new LinkedHashMap<String, String>(entries);
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    // Any POST is accepted without checking credentials, unlike the Google Base data API, which
    // required an authenticated request to insert items.
    if (!"POST".equals(exchange.getRequestMethod()) || !path.endsWith("/items")) {
      exchange.sendResponseHeaders(404, -1);
      exchange.close();
      return;
    }
    byte[] answer;
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      Document doc = factory.newDocumentBuilder().parse(exchange.getRequestBody());
      Element entry = doc.getDocumentElement();
      for (Node n = entry.getFirstChild(); n != null; n = n.getNextSibling()) {
        if (ATOM.equals(n.getNamespaceURI()) && "id".equals(n.getLocalName())) {
          entry.removeChild(n);
          break;
        }
      }
      String id;
      synchronized (this) {
        id = "http://" + exchange.getRequestHeaders().getFirst("Host") + path + "/" + (entries.size() + 1);
        Element idElement = doc.createElementNS(ATOM, "id");
        idElement.setTextContent(id);
        entry.insertBefore(idElement, entry.getFirstChild());
        StringWriter xml = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(xml));
        entries.put(id, xml.toString());
        answer = xml.toString().getBytes("UTF-8");
      }
      System.out.println("kept " + id);
    } catch (Exception e) {
      answer = e.toString().getBytes("UTF-8");
      exchange.sendResponseHeaders(400, answer.length);
      exchange.getResponseBody().write(answer);
      exchange.close();
      return;
    }
    exchange.getResponseHeaders().set("Content-Type", "application/atom+xml; charset=UTF-8");
    exchange.sendResponseHeaders(201, answer.length);
    OutputStream out = exchange.getResponseBody();
    out.write(answer);
    out.close();
  }

  /** Runs the stand-in on the port given as the first argument, by default 8181. */
  public static void main(String[] args) throws IOException {
    GoogleBaseStandIn standIn = new GoogleBaseStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8181);
    System.out.println("Google Base stand-in: POST entries to http://localhost:" + standIn.port() + "/base/feeds/items");
  }
}
