/*
 * Drives the file browse and transfer servlets through the running test server. Listing calls go
 * straight to the browse servlet instance, while the transfer service is called over HTTP with
 * hand-built GWT-RPC bodies, because it keeps the open file in the HTTP session. The session
 * cookie from the first answer is reused in later requests, so open, read and close in one test
 * share a session, and a read's answer is decoded back into text.
 */
package com.elrovex.components.server.dl;

import static org.junit.Assert.*;

import com.elrovex.components.client.dl.RemoteFileDescriptor;
import com.elrovex.components.client.dl.RootDescriptor;
import com.elrovex.components.server.TestServer;
import com.google.gwt.user.server.rpc.RPC;
import com.google.gwt.user.server.rpc.impl.SerializabilityUtil;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * FileBrowseServlet and FileDownloadServlet as web.xml joins them. The transfer service reads its
 * session from the request, so it is called with GWT-RPC POSTs as the XmlViewer client sends them.
 */
public class FileServletsTest {
  private static TestServer server;
  private static FileBrowseServlet browse;
  private static File webapp;
  private static String root;
  /**
   * Session cookie shared by every rpc call in the class, so later tests continue in the session
   * the first one started.
   */
  private static String cookie;

  @BeforeClass
  public static void startServer() throws Exception {
    server = new TestServer();
    browse = (FileBrowseServlet) server.servlet("browse");
    webapp = new File(System.getProperty("webapp.dir")).getCanonicalFile();
    root = new File(webapp, "remotebrowserdir").getPath();
  }

  @AfterClass
  public static void stopServer() throws Exception {
    server.stop();
  }

  /** POSTs service.method(fd with this path[, count]) in one session, as the GWT proxy does. */
  private static String rpc(String servlet, String service, String method, String path, int... count)
      throws Exception {
    String fd = RemoteFileDescriptor.class.getName();
    // String table in its first entries: module base URL, strong name, service interface and
    // method; tokens refer to these entries by 1-based index.
    String strings = server.baseUrl() + "xmlviewer/|0|com.elrovex.components.client.dl." + service + "|" + method;
    // With no path the call has no parameters, so the token list ends with a parameter count of 0.
    String tokens = "1|2|3|4|0|";
    if (path != null) {
      strings += "|" + fd + "|" + fd + "/"
          + SerializabilityUtil.getSerializationSignature(RemoteFileDescriptor.class, RPC.getDefaultSerializationPolicy())
          + "|" + path + "|I";
      // parameter types, then the descriptor's fields by name: isDirectory, lastModified, name, path, size
      tokens = "1|2|3|4|" + (1 + count.length) + "|5|" + (count.length > 0 ? "8|" : "") + "6|0|0|0|7|A|"
          + (count.length > 0 ? count[0] + "|" : "");
    }
    HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "xmlviewer/" + servlet).openConnection();
    c.setDoOutput(true);
    c.setRequestProperty("Content-Type", "text/x-gwt-rpc; charset=utf-8");
    c.setRequestProperty("X-GWT-Permutation", "0");
    if (cookie != null) c.setRequestProperty("Cookie", cookie);
    // The string table size is counted by splitting on the separator, so no string put in the
    // table may contain a pipe.
    c.getOutputStream().write(("7|0|" + strings.split("\\|").length + "|" + strings + "|" + tokens)
        .getBytes(StandardCharsets.UTF_8));
    // Only the name=value part of Set-Cookie is kept, which is what a Cookie request header
    // carries.
    if (c.getHeaderField("Set-Cookie") != null) cookie = c.getHeaderField("Set-Cookie").split(";")[0];
    // A non-200 answer is read from the error stream, so callers still get the body.
    try (InputStream in = c.getResponseCode() == 200 ? c.getInputStream() : c.getErrorStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /** The text of a read's answer, null for -1: the answer holds cnt, then the buffer backwards. */
  private static String chunk(String answer) {
    assertTrue(answer, answer.startsWith("//OK["));
    // t[0] is cnt; the tokens before the string table hold the buffer's characters in reverse
    // order.
    String[] t = answer.substring(5, answer.indexOf(",[")).split(",");
    if (t[0].equals("-1")) return null;
    StringBuilder sb = new StringBuilder();
    // Walks backwards from the fourth-last token to index 1 to rebuild the characters in order;
    // the last three tokens before the string table are skipped.
    for (int i = t.length - 4; i >= 1; i--) sb.append((char) Integer.parseInt(t[i]));
    // The buffer can be longer than what was read, so only the first cnt characters are kept; a
    // 1024 buffer with cnt 300 keeps 300.
    return sb.substring(0, Integer.parseInt(t[0]));
  }

  private static String[] names(RemoteFileDescriptor[] fds) {
    String[] names = new String[fds.length];
    for (int i = 0; i < fds.length; i++) names[i] = fds[i].name;
    // Sorted so the comparison does not depend on the order the servlet lists files in.
    Arrays.sort(names);
    return names;
  }

  @Test
  public void rootDescriptorIsTheBrowseFolder() throws Exception {
    String answer = rpc("browse", "FileBrowseService", "getRootDescriptor", null);
    // The RPC answer must be a success and include the browse folder's path in its string table.
    assertTrue(answer, answer.startsWith("//OK[") && answer.contains(root));
    RootDescriptor rd = browse.getRootDescriptor();
    assertEquals(root, rd.fileDescriptor.path);
    assertTrue(rd.fileDescriptor.isDirectory);
    assertEquals(webapp.getPath(), rd.docBasePath);
  }

  @Test
  public void listingKeepsFoldersAndFilesOfTheSuffix() {
    RemoteFileDescriptor top = browse.getRootDescriptor().fileDescriptor;
    // With "xml" the folder samples is kept alongside the .xml files; with "*" every file is kept.
    assertArrayEquals(new String[] {"books.xml", "notes.xml", "samples"}, names(browse.getDirectoryListing(top, "xml")));
    assertArrayEquals(new String[] {"books.xml", "index.html", "notes.xml", "readme.txt", "samples"},
        names(browse.getDirectoryListing(top, "*")));
    assertArrayEquals(new String[] {"about.html"},
        names(browse.getDirectoryListing(new RemoteFileDescriptor(root + File.separator + "samples"), "html")));
  }

  @Test
  public void listingOutsideTheRootGivesTheRoot() {
    RemoteFileDescriptor top = browse.getRootDescriptor().fileDescriptor;
    String webXml = new File(webapp, "WEB-INF/web.xml").getPath();
    // Three escapes: the folder's parent, a path climbing out through "..", and a file elsewhere
    // in the webapp; each is answered with the root alone.
    for (String outside : new String[] {webapp.getPath(), root + "/samples/../..", webXml}) {
      RemoteFileDescriptor[] fds = browse.getDirectoryListing(new RemoteFileDescriptor(outside), "*");
      assertEquals(1, fds.length);
      assertEquals(top.path, fds[0].path);
    }
  }

  @Test
  public void fileIsReadInChunksUntilMinusOne() throws Exception {
    String path = root + File.separator + "books.xml";
    assertEquals("//OK[[],0,7]", rpc("transfer", "FileTransferService", "open", path));
    StringBuilder text = new StringBuilder();
    int reads = 0;
    // Each read asks for 1024 characters; chunk returns null at cnt -1, which ends the loop.
    for (String s; (s = chunk(rpc("transfer", "FileTransferService", "read", path, 1024))) != null; reads++) {
      text.append(s);
    }
    assertEquals(4, reads);
    assertEquals(Files.readString(new File(path).toPath()), text.toString());
    rpc("transfer", "FileTransferService", "close", path);
    // Once closed, the session holds no open file, so a read comes back as an RPC exception naming
    // the path.
    String afterClose = rpc("transfer", "FileTransferService", "read", path, 1024);
    assertTrue(afterClose, afterClose.startsWith("//EX[") && afterClose.contains("No remote file open for " + path));
  }

  @Test
  public void openingAMissingFileOrOneOutsideTheFolderFails() throws Exception {
    // A missing file and a file outside the browse folder fail the same way, with the same
    // message.
    for (String path : new String[] {root + File.separator + "gone.xml", new File(webapp, "WEB-INF/web.xml").getPath()}) {
      String answer = rpc("transfer", "FileTransferService", "open", path);
      assertTrue(answer, answer.startsWith("//EX[") && answer.contains("Remote File Not Found: " + path));
    }
  }
}
