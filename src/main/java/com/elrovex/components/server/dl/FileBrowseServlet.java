/*
 * Serves GWT RPC requests that describe a folder tree under the web application's root. init reads
 * the browse folder name from the servlet config, falling back to the default name, and
 * getRootDescriptor resolves that name to a real path and builds the root descriptor once, then
 * caches it. getDirectoryListing first calls getRootDescriptor so that browseTopPath is set, then
 * uses isInside to keep every listing within that folder. Each File it finds is turned into a
 * RemoteFileDescriptor by toDescriptor.
 */
package com.elrovex.components.server.dl;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import com.elrovex.components.client.dl.FileBrowseService;
import com.elrovex.components.client.dl.RemoteFileDescriptor;
import com.elrovex.components.client.dl.RootDescriptor;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

public class FileBrowseServlet extends RemoteServiceServlet implements FileBrowseService {

  private RootDescriptor rootDescriptor;

  private ServletContext context;
  private String browseTopDir;
  String browseTopPath;
  private String contextRootPath;

  private RemoteFileDescriptor rootFileTransferDescriptor;

  /**
   * Folder name, relative to the context root, used when browseTopDir is missing or empty;
   * FileDownloadServlet reads it too so both servlets agree on the top folder.
   */
  static final String defaultRemoteTop = "remotebrowserdir";
  
  public void init( ServletConfig config ) throws ServletException
  {
    super.init(config);
    context = config.getServletContext();
    browseTopDir = config.getInitParameter("browseTopDir");
    if( browseTopDir == null || browseTopDir.length() == 0 ) {
      browseTopDir = defaultRemoteTop;
    }
    contextRootPath = context.getRealPath("/");
    System.err.println("CONTEXT ROOT : " + contextRootPath);
  }
  
  /**
   * Builds the root descriptor on the first call only; later calls return the cached one, so
   * browseTopPath and rootFileTransferDescriptor stay fixed for the servlet's life.
   */
  public RootDescriptor getRootDescriptor() {
    if( rootDescriptor == null ) {
      // Create the root descriptor
      browseTopPath = context.getRealPath("/"+browseTopDir);
      rootFileTransferDescriptor = toDescriptor(new File(browseTopPath));
      rootDescriptor = new RootDescriptor(contextRootPath,rootFileTransferDescriptor,System.getProperty("file.separator"));
    }
    
    return rootDescriptor;
  }

  public RemoteFileDescriptor[] getDirectoryListing(RemoteFileDescriptor fd,final String suffix) {
    // sets browseTopPath and the root descriptor if no root was asked for yet
    getRootDescriptor();
    File thisDir = new File(fd.path);
    // Example: with top /app/remotebrowserdir, a request for /app/remotebrowserdir/../WEB-INF
    // canonicalizes to /app/WEB-INF, which is outside, so the root descriptor comes back instead
    // of a listing.
    boolean inTop = isInside(new File(browseTopPath), thisDir);
    // Inside the top, a plain file or a path that does not exist comes back as a one-element array
    // describing just that path.
    if( inTop && !thisDir.isDirectory() ) {
      // A single file or non-existing one
      return new RemoteFileDescriptor[]{ toDescriptor(thisDir) } ;
    }
    if( inTop ) {
      // ok  
    } else {
      return new RemoteFileDescriptor[]{ rootFileTransferDescriptor };
    }
    // Example: suffix "txt" gives the pattern .*\.txt$, so "notes.txt" matches and "notes.txt.bak"
    // does not; the suffix goes into the pattern as it is.
    final Pattern pattern = Pattern.compile(".*\\." + suffix + "$");
    File[] files = thisDir.listFiles( 
        new FilenameFilter() {
          // Directories pass whatever their suffix so the client can keep descending; any failure
          // to resolve the path rejects the entry.
          public boolean accept( File parent, String name ) {
            try {
              String dir = parent.getCanonicalPath() + System.getProperty("file.separator") + name;
              return new File(dir).isDirectory() || pattern.matcher(name).matches();
            } catch( Exception e ) { return false; }  
          }
        }
      );
    
    return toDescriptors(files);
  }

  /**
   * True when f, with links and ".." resolved, is the folder top or lies below it.
   */
  static boolean isInside( File top, File f ) {
    try {
      String topPath = top.getCanonicalPath();
      String path = f.getCanonicalPath();
      // Appending the separator stops a sibling such as /app/remotebrowserdir2 from matching the
      // prefix /app/remotebrowserdir.
      return path.equals(topPath) || path.startsWith(topPath + File.separator);
    } catch( IOException ioe ) { return false; }
  }

  private RemoteFileDescriptor toDescriptor( File f ) {
    RemoteFileDescriptor fd = new RemoteFileDescriptor();
    fd.isDirectory = f.isDirectory();
    try {
      // If the canonical path cannot be resolved, path keeps the value the descriptor's
      // constructor gave it.
      fd.path = f.getCanonicalPath();
    } catch( Exception ioe ) {}
    fd.name = f.getName();
    fd.size = f.length();
    // Formatted on the server with the default locale's short date and time style; for a missing
    // file lastModified is 0, which gives the epoch.
    fd.lastModified = DateFormat.getInstance().format(new Date(f.lastModified()));
    return fd;
  }
  
  private RemoteFileDescriptor[] toDescriptors( File[] files ) {
    RemoteFileDescriptor[] result = new RemoteFileDescriptor[files.length];
    for( int i = 0; i < files.length; i++) {
      result[i] = toDescriptor(files[i]);
    }
    return result;
  }
}
