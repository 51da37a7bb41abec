/*
 * Lets a GWT client read a server file in chunks across several RPC calls. open checks that the
 * file lies in the same browse folder FileBrowseServlet uses, opens a reader and stores it in the
 * HTTP session keyed by the file's path. read pulls up to count characters from that reader, and
 * close closes it and drops it from the session. Calls must come in the order open, then read as
 * often as needed, then close, all within one session.
 */
package com.elrovex.components.server.dl;

import com.google.gwt.user.client.rpc.SerializableException;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import com.elrovex.components.client.dl.FileTransferService;
import com.elrovex.components.client.dl.ReadResult;
import com.elrovex.components.client.dl.RemoteFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class FileDownloadServlet 
  extends RemoteServiceServlet
  implements FileTransferService
{
  public void open( RemoteFileDescriptor fd ) throws SerializableException {
    // open a reader for this file, if it lies in the browse folder, and put it in the session
    String topDir = getInitParameter("browseTopDir");
    // Repeats the top-folder rule from FileBrowseServlet.init but reads browseTopDir from this
    // servlet's own init parameters, so both servlets need the same setting to see the same
    // folder.
    File top = new File(getServletContext().getRealPath("/" + (topDir == null || topDir.length() == 0 ? FileBrowseServlet.defaultRemoteTop : topDir)));
    // a reader left from an earlier open of this file is closed first
    close(fd);
    try {
      if( !FileBrowseServlet.isInside(top, new File(fd.path)) ) throw new FileNotFoundException(fd.path);
      // Uses the platform default charset, so read counts characters, not bytes.
      InputStreamReader reader = new InputStreamReader(new FileInputStream(fd.path));
      HttpSession session = getThreadLocalRequest().getSession();
      session.setAttribute(fd.path, reader);
    } catch( FileNotFoundException notFound ) {
      throw new SerializableException("Remote File Not Found: " + fd.path);
    }
  }

  public ReadResult read(
          RemoteFileDescriptor fd, int count)
          throws SerializableException {
      ReadResult result;
      // With no reader stored for this path r is null, and the NullPointerException from r.read
      // becomes the "No remote file open" error.
      InputStreamReader r = (InputStreamReader) getThreadLocalRequest().getSession().getAttribute(fd.path);
      try {
          char[] buffer = new char[count];
          // At end of file readCount is -1; the buffer is always count characters long and only
          // the first readCount of them hold data.
          int readCount = r.read(buffer, 0, count);
          result = new ReadResult(readCount, buffer);
      } catch (NullPointerException npe) {
          throw new SerializableException("No remote file open for " + fd.path);
      } catch (IOException ioe) {
          throw new SerializableException("Read error for " + fd.path);
      }
      return result;
  }

  public void close( RemoteFileDescriptor fd) {
    HttpServletRequest request = getThreadLocalRequest();
    HttpSession session = request.getSession();
    InputStreamReader r = (InputStreamReader) session.getAttribute(fd.path);
    // Closing a path that was never opened does nothing; the attribute is removed only when close
    // succeeds.
    if( r != null ) {
      try {
        // close reader, remove it from session
        r.close();
        session.removeAttribute(fd.path);
      } catch( IOException ioe ) {
      }
    }
  }
}
