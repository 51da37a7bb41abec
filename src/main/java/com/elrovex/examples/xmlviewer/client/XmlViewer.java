package com.elrovex.examples.xmlviewer.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.DockPanel;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.MenuBar;
import com.google.gwt.user.client.ui.MenuItem;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.TreeItem;
import com.google.gwt.user.client.ui.TreeListener;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.xml.client.DOMException;
import com.google.gwt.xml.client.Document;
import com.google.gwt.xml.client.Element;
import com.google.gwt.xml.client.Node;
import com.google.gwt.xml.client.XMLParser;
import com.elrovex.components.client.dl.FileDownloadDialog;
import com.elrovex.components.client.dl.FileFilter;
import com.elrovex.components.client.dl.FileTransferListener;
import com.elrovex.components.client.dl.ReadResult;
import com.elrovex.components.client.dl.RemoteFileReader;
import com.elrovex.components.client.ui.PopupProgressBar;
import com.elrovex.components.client.ui.ProgressBar;
import com.elrovex.components.client.ui.XmlTree;

/**
 * Reads a remote XML file in chunks, then shows it as a tree beside a panel for the selected node.
 */
public class XmlViewer implements EntryPoint, FileTransferListener
{
	
    private final XmlTagPanel tagPanel = new XmlTagPanel();
    private final FileDownloadDialog dlDialog = new FileDownloadDialog(new FileFilter[] {new FileFilter("*.xml","xml"),new FileFilter("*.html","html")});
    private final ScrollPanel treePanel = new ScrollPanel();
    
    private int index;
    private RemoteFileReader dlReader;
    /**
     * Upper bound for one read; a size of 2500 is read as 1024, 1024, then 452.
     */
    private static final int maxBufferSize = 1024;
    private StringBuffer xmlBuffer;
    private PopupProgressBar progressBar;
    
    /**
     * This is the entry point method.
     */
    public void onModuleLoad() 
    {
    	dlDialog.setTransferListener(this);
    	
    	DockPanel dp = new DockPanel();
    	dp.addStyleName("elrovex-XmlEditPanel");
    	dp.setSpacing(12);
  
    	// toolbar for top of page
    	MenuBar topBar = new MenuBar();
    	
    	// file menu
    	final MenuBar fileMenu = new MenuBar(true);
    	final MenuItem openItem = new MenuItem("Open", (Command) null);
    	openItem.setCommand(new Command()
    	{
    		public void execute() 
    		{
    			int x = openItem.getAbsoluteLeft();
    			int y = openItem.getAbsoluteTop();
    			dlDialog.setPopupPosition(x+4, y-4);
    			dlDialog.show();
    		}
    	});
    	fileMenu.addItem(openItem);
    	topBar.addItem("File", fileMenu);          
    	topBar.addStyleName("elrovex-Toolbar");
    	
    	dp.add(topBar, DockPanel.NORTH);
    	
    	// tree panel
    	treePanel.addStyleName("elrovex-XmlTreePanel");
    	dp.add(treePanel, DockPanel.WEST);
    	
    	// panel for tag properties and content
    	dp.add(tagPanel, DockPanel.CENTER);
    	
        RootPanel.get().add(dp);
    }
    
    public void onFileOpenForRead(RemoteFileReader r) 
    {
    	// The bar's maximum is the file size, so adding each chunk's count fills it at the end.
    	progressBar = new PopupProgressBar(new ProgressBar(r.getSize()));
    	progressBar.setMessage("Loading XML...");
    	progressBar.setPopupPosition(dlDialog.getAbsoluteLeft()+100, dlDialog.getAbsoluteTop()+200);
    	progressBar.show();
    	
    	// initialize the index and the xml buffer
    	index = 0;
    	xmlBuffer = new StringBuffer();
    	
    	this.dlReader = r;
    	int rdSize = Math.min(this.dlReader.getSize(), maxBufferSize);
    	dlReader.read(rdSize);
    }
    
	public boolean onReadComplete(ReadResult result) 
	{
		// A count of -1 adds nothing and sends control to the parse branch with whatever has been
		// read so far.
		if (result.cnt != -1)
		{
			progressBar.increment(result.cnt);
			String s = new String(result.buffer);
			// Only the first cnt characters are kept, since the buffer can be longer than the
			// count read.
			xmlBuffer.append(s.substring(0, result.cnt));
			index += result.cnt;
		}
		// Another read is requested until the whole size has been read or a read returns -1.
		if (index < this.dlReader.getSize() && result.cnt != -1)
		{
			// keep going
			dlReader.read(Math.min(dlReader.getSize()-index, maxBufferSize));
		}
		else
		{
			Document d;
			try
			{
				d = XMLParser.parse(xmlBuffer.toString());
			}
			catch (DOMException e)
			{
				// Not well-formed, e.g. an HTML file: the reader is closed and the error shown.
				dlReader.close();
				onTransferError(e);
				return true;
			}
			Element docRoot = d.getDocumentElement();
			// Whitespace-only text nodes are removed so they do not show up as tree items.
			XMLParser.removeWhitespace(docRoot);
			XmlTree eventTree = new XmlTree(docRoot);
			treePanel.setWidget(eventTree);
			eventTree.addTreeListener(new TreeListener()
			{
				public void onTreeItemSelected(TreeItem item) 
				{
					// get the userobject payload, which consists of the raw xml node
					// and use it to do something
					Node node = (Node)item.getUserObject();
					tagPanel.setAttributes(node);
					tagPanel.setContent(node);
				}

				public void onTreeItemStateChanged(TreeItem item) {}
			});
			
			progressBar.hide();
			dlReader.close();
			// Returns true once the reader is closed, here after the parse, above after a parse
			// failure; false while more reads are pending.
			return true;
		}
		
		return false;
	}

	public void onTransferError(Throwable t)
	{
		// Error dialog showing the throwable's message, with an OK button that hides it.
		VerticalPanel vp = new VerticalPanel();
		vp.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
		
		// add the label to show the error
		String m = t.getMessage();
		Label dm = new Label(m);
		dm.addStyleName("ErrorCaption");
		vp.add(dm);
		
		// create the dialog box
		final DialogBox db = new DialogBox();
		Button ok = new Button("OK");
		ok.addClickListener(new ClickListener() 
		{
			public void onClick(Widget w)
			{
				db.hide();
			}
		});
		vp.add(ok);
		db.setWidget(vp);
		db.setPopupPosition(250, 250);
		
		// the progress bar only exists once a file has been opened
		if (progressBar != null) progressBar.hide();
		
		// show the dialog box
		System.err.println(db.getElement().toString());
		db.show();
		
	}
}
