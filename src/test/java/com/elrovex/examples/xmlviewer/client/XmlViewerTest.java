/*
 * GWT client tests for the XmlViewer page: how RemoteFileBrowser orders and shortens paths, how
 * XmlTree maps a parsed document onto tree items, and how XmlViewer reads a file in chunks. A
 * local ChunkReader stands in for the transfer service and calls back into the viewer
 * synchronously, recording each request, the close and the final done in its log. The last test
 * waits with a polling timer for a failed root request.
 */
package com.elrovex.examples.xmlviewer.client;

import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.DockPanel;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.TreeItem;
import com.google.gwt.xml.client.Element;
import com.google.gwt.xml.client.XMLParser;
import com.elrovex.components.client.dl.ReadResult;
import com.elrovex.components.client.dl.RemoteFileBrowser;
import com.elrovex.components.client.dl.RemoteFileDescriptor;
import com.elrovex.components.client.dl.RemoteFileReader;
import com.elrovex.components.client.ui.XmlTree;

/**
 * The client rules the XmlViewer page rests on: the browser's order and path display, the tree
 * of a parsed document, and reading a file in chunks.
 */
public class XmlViewerTest extends GWTTestCase {

    public String getModuleName() {
        return "com.elrovex.examples.xmlviewer.XmlViewer";
    }

    private static RemoteFileDescriptor fd(String name, boolean isDirectory) {
        // Only the name and the folder flag matter to the sort; the path is a fixed prefix plus
        // the name.
        RemoteFileDescriptor fd = new RemoteFileDescriptor("/d/" + name);
        fd.name = name;
        fd.isDirectory = isDirectory;
        return fd;
    }

    public void testSortFdsPutsFoldersFirstThenCaseSensitiveNames() {
        RemoteFileDescriptor[] fds = {fd("b.xml", false), fd("zeta", true), fd("a.xml", false),
                fd("Beta", true), fd("C.xml", false)};
        RemoteFileBrowser.sortFds(fds);
        String names = "";
        for (int i = 0; i < fds.length; i++) names += fds[i].name + " ";
        // Folders come before files; within each group, uppercase sorts before lowercase, so Beta
        // precedes zeta and C.xml precedes a.xml.
        assertEquals("Beta zeta C.xml a.xml b.xml ", names);
    }

    public void testDisplayPathKeepsTheLast24Characters() {
        assertEquals("/remotebrowserdir", RemoteFileBrowser.displayPath("/remotebrowserdir"));
        // "/remotebrowserdir" has 17 characters and is kept whole; "/remotebrowserdir/samples" has
        // 25, so its leading slash is dropped.
        assertEquals("remotebrowserdir/samples", RemoteFileBrowser.displayPath("/remotebrowserdir/samples"));
    }

    public void testXmlTreeHasAnItemForEachNodeBelowTheElement() {
        Element root = XMLParser.parse("<r a='1'><b>text<!--note--></b><c><![CDATA[x<y]]></c></r>")
                .getDocumentElement();
        XmlTree tree = new XmlTree(root);
        // The top level holds items for b and c only; the attribute a of r gets no item.
        assertEquals(2, tree.getItemCount());
        TreeItem b = tree.getItem(0);
        assertEquals("b", b.getText());
        assertEquals(root.getFirstChild(), b.getUserObject());
        assertEquals(2, b.getChildCount());
        assertEquals("text", b.getChild(0).getText());
        assertEquals("note", b.getChild(1).getText());
        // Each item keeps its XML node as user object; b's second child is the comment node.
        assertEquals(root.getFirstChild().getLastChild(), b.getChild(1).getUserObject());
        // The CDATA section shows as its raw text, unescaped.
        assertEquals("x<y", tree.getItem(1).getChild(0).getText());
    }

    /**
     * Serves the text as the transfer service would: at most 1000 characters a read, in a buffer
     * of the size asked for, then -1.
     */
    class ChunkReader implements RemoteFileReader {
        String text;
        int size;
        int pos;
        String log = "";
        XmlViewer viewer;

        ChunkReader(XmlViewer viewer, String text, int size) {
            this.viewer = viewer;
            this.text = text;
            this.size = size;
        }

        public void read(int numChars) {
            log += numChars + " ";
            char[] buffer = new char[numChars];
            // Gives the smallest of the count asked, 1000 and what is left; once the text runs
            // out, cnt is 0 and is sent as -1.
            int cnt = Math.min(Math.min(numChars, 1000), text.length() - pos);
            text.getChars(pos, pos + cnt, buffer, 0);
            pos += cnt;
            // The buffer always has the size asked for, even when fewer characters were copied
            // into it.
            boolean done = viewer.onReadComplete(new ReadResult(cnt == 0 ? -1 : cnt, buffer));
            if (done) log += "done";
        }

        public int getSize() {
            return size;
        }

        public void close() {
            log += "closed ";
        }
    }

    private static String xmlOf2500Chars() {
        StringBuffer xml = new StringBuffer("<r>");
        // "<r>" plus 100 items of 8 characters gives 803 characters, padded with spaces to 2496,
        // then "</r>" makes 2500.
        for (int i = 0; i < 100; i++) xml.append("<i>" + i % 10 + "</i>");
        while (xml.length() < 2496) xml.append(' ');
        return xml.append("</r>").toString();
    }

    private static XmlTree treeOf(XmlViewer viewer) {
        // Relies on the viewer's page being the last widget in the root panel, with its tree
        // inside a ScrollPanel at index 1.
        DockPanel page = (DockPanel) RootPanel.get().getWidget(RootPanel.get().getWidgetCount() - 1);
        return (XmlTree) ((ScrollPanel) page.getWidget(1)).getWidget();
    }

    public void testReadCompleteReadsTheSizeInChunksThenShowsTheTree() {
        XmlViewer viewer = new XmlViewer();
        viewer.onModuleLoad();
        ChunkReader reader = new ChunkReader(viewer, xmlOf2500Chars(), 2500);
        viewer.onFileOpenForRead(reader);
        // Each read asks for what is left, at most 1024, and keeps only the count it got.
        assertEquals("1024 1024 500 closed done", reader.log);
        XmlTree tree = treeOf(viewer);
        assertEquals(100, tree.getItemCount());
        assertEquals("9", tree.getItem(99).getChild(0).getText());
    }

    public void testReadCompleteStopsAtMinusOneWhenTheSizeIsLarger() {
        XmlViewer viewer = new XmlViewer();
        viewer.onModuleLoad();
        ChunkReader reader = new ChunkReader(viewer, xmlOf2500Chars(), 2600);
        viewer.onFileOpenForRead(reader);
        // With a size of 2600, 2500 characters are read after asking 600, so another 100 is asked
        // for; that read returns -1 and ends the reading.
        assertEquals("1024 1024 600 100 closed done", reader.log);
        assertEquals(100, treeOf(viewer).getItemCount());
    }

    public void testReadCompleteOfMalformedXmlClosesTheReaderAndShowsTheError() {
        XmlViewer viewer = new XmlViewer();
        viewer.onModuleLoad();
        ChunkReader reader = new ChunkReader(viewer, "<html><br></html>", 17);
        viewer.onFileOpenForRead(reader);
        // The 17 characters arrive in one read; parsing fails, and the reader is still closed.
        assertEquals("17 closed done", reader.log);
        String page = RootPanel.getBodyElement().getInnerText();
        assertFalse(page, page.contains("Loading XML..."));
        assertTrue(page, page.contains("OK"));
    }

    public void testFailedRootRequestIsShownAndDisablesUp() {
        // The test server has no browse service, so the root request fails.
        final RemoteFileBrowser browser = new RemoteFileBrowser();
        RootPanel.get().add(browser);
        // Holds the test open for up to 20 seconds while the timer polls every 100 ms for the 404
        // text; once found, it checks that the first button is disabled and finishes.
        delayTestFinish(20000);
        new Timer() {
            public void run() {
                if (!browser.getElement().getInnerText().contains("404")) return;
                cancel();
                assertTrue(browser.getElement().getElementsByTagName("button").getItem(0).getPropertyBoolean("disabled"));
                finishTest();
            }
        }.scheduleRepeating(100);
    }
}
