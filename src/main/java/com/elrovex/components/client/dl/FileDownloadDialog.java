/*
 * Puts a RemoteFileBrowser above a row holding a filter list and Open and Cancel buttons. Picking
 * a filter hands its suffix to the browser. Open takes the browser's selection and, if it is a
 * file, asks the shared transfer service to open it. On success the dialog hides and the listener
 * gets a TransferReader; later reads, their results and the final close all run against the same
 * service and listener. setTransferListener must be called before Open is used, since every
 * callback reports to that listener.
 */
package com.elrovex.components.client.dl;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ChangeListener;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * Lets the user pick a remote file with a {@link RemoteFileBrowser} and
 * opens it for reading through the transfer service.
 *
 */
public class FileDownloadDialog extends DialogBox {
    /**
     * Transfer service, at the module base URL plus "transfer".
     */
    private static FileTransferServiceAsync transferService;

    static {
        // Runs once when the class loads, so every dialog and reader shares one proxy bound to one
        // entry point.
        transferService = GWT.create(FileTransferService.class);
        ServiceDefTarget serviceTarget = (ServiceDefTarget) transferService;
        serviceTarget.setServiceEntryPoint(GWT.getModuleBaseURL() + "transfer");
    }

    private RemoteFileBrowser browser;

    private FileFilter[] filters;

    private ListBox filterList;

    private FileTransferListener transferListener;

    /**
     * The first filter is the one in use at the start.
     *
     * @param filters
     */
    public FileDownloadDialog(FileFilter[] filters) {
        // Kept so the change listener can map the list's selected index back to a filter; the list
        // items are added in array order, so item i in the list is filters[i].
        this.filters = filters;
        setText("Open");
        VerticalPanel wrapper = new VerticalPanel();
        // filters must hold at least one entry, since the browser starts with the first suffix and
        // an empty array fails here.
        this.browser = new RemoteFileBrowser(filters[0].suffix);
        this.browser.setFollowLink(false);
        wrapper.add(this.browser);

        HorizontalPanel buttonPanel = new HorizontalPanel();
        buttonPanel.setSpacing(4);
        this.filterList = new ListBox();
        for (int i = 0; i < filters.length; i++) {
            this.filterList.addItem(filters[i].description);
        }
        this.filterList.addChangeListener(new ChangeListener() {
            public void onChange(Widget w) {
                // With filters for "*.xml" and "*.txt", choosing the second item sets the
                // browser's suffix filter to that filter's suffix.
                browser.setSuffixFilter(FileDownloadDialog.this.filters[filterList.getSelectedIndex()].suffix);
            }
        });
        buttonPanel.add(this.filterList);
        buttonPanel.add(new Button("Open", new ClickListener() {
            public void onClick(Widget w) {
                openSelection();
            }
        }));
        buttonPanel.add(new Button("Cancel", new ClickListener() {
            public void onClick(Widget w) {
                hide();
            }
        }));
        wrapper.add(buttonPanel);
        setWidget(wrapper);
    }

    public void setTransferListener(FileTransferListener listener) {
        this.transferListener = listener;
    }

    /**
     * While shown, the dialog hands the browser the events it previews,
     * which keeps the browser's file links from being followed.
     *
     * @see com.google.gwt.user.client.ui.PopupPanel#onEventPreview(com.google.gwt.user.client.Event)
     */
    public boolean onEventPreview(Event e) {
        return this.browser.onEventPreview(e);
    }

    /**
     * Opens the selected file, if a file is selected, and hands the
     * listener a reader for it.
     */
    private void openSelection() {
        final RemoteFileDescriptor fd = this.browser.getSelection();
        // Nothing happens with no selection or with a folder selected, and the dialog stays open.
        if (fd == null || fd.isDirectory) {
            return;
        }
        transferService.open(fd, new AsyncCallback() {
            public void onSuccess(Object result) {
                // The dialog closes only after the server confirms the open; on failure it stays
                // open and the listener gets the error.
                hide();
                transferListener.onFileOpenForRead(new TransferReader(fd));
            }

            public void onFailure(Throwable t) {
                transferListener.onTransferError(t);
            }
        });
    }

    /**
     * Reads an open remote file through the transfer service.
     */
    class TransferReader implements RemoteFileReader, AsyncCallback {
        private RemoteFileDescriptor fd;

        public TransferReader(RemoteFileDescriptor fd) {
            this.fd = fd;
        }

        /**
         * The reader is its own callback, so each read's result arrives at onSuccess below and
         * goes on to the listener.
         */
        public void read(int numChars) {
            transferService.read(this.fd, numChars, this);
        }

        /**
         * The size the listing gave for the file.
         */
        public int getSize() {
            return (int) this.fd.size;
        }

        public void close() {
            transferService.close(this.fd, this);
        }

        /**
         * Close answers with null, a read with its ReadResult.
         */
        public void onSuccess(Object result) {
            // The null check keeps a close's answer from reaching onReadComplete.
            if (result != null) {
                transferListener.onReadComplete((ReadResult) result);
            }
        }

        public void onFailure(Throwable t) {
            transferListener.onTransferError(t);
        }
    }
}
