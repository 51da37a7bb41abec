/*
 * Starts an embedded Jetty server on construction that serves the webapp directory named by the
 * webapp.dir system property, and lets tests find its URL and its servlet instances and stop it.
 * Tests create one in a @BeforeClass and stop it in an @AfterClass.
 */
package com.elrovex.components.server;

import javax.servlet.Servlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Serves the webapp folder with its WEB-INF/web.xml in an embedded Jetty on a free port, with
 * the classes of the test classpath, as the war would.
 */
public class TestServer {
  /**
   * Port 0 lets the system pick a free port; baseUrl reads back the port actually bound.
   */
  private final Server server = new Server(0);
  private final WebAppContext context = new WebAppContext();

  public TestServer() throws Exception {
    context.setResourceBase(System.getProperty("webapp.dir"));
    context.setContextPath("/");
    // Parent-first loading makes the webapp use the test classpath's classes, so the tests and the
    // servlets share the same classes and static state.
    context.setParentLoaderPriority(true);
    server.setHandler(context);
    server.start();
  }

  /** The URL of the webapp root, ending in "/". */
  public String baseUrl() {
    return "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/";
  }

  /** The servlet instance that web.xml declares under this name, initialized. */
  public Object servlet(String name) throws Exception {
    Servlet s = context.getServletHandler().getServlet(name).getServlet();
    // The holder may hand back a wrapper around the servlet; unwrapping gives the declared
    // instance, which callers cast to its servlet class.
    return s instanceof ServletHolder.Wrapper ? ((ServletHolder.Wrapper) s).getWrapped() : s;
  }

  public void stop() throws Exception {
    server.stop();
  }
}
