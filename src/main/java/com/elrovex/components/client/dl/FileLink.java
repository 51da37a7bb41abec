/*
 * Renders an HTML anchor whose href is dirPath, a slash and the file name, and whose text is the
 * name; for dirPath "/files" and name "a.xml" the href is "/files/a.xml". Clicks go to the handler
 * with the descriptor.
 */
package com.elrovex.components.client.dl;

import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Widget;

/**
 * A link showing the name of a remote folder or file. A click tells the
 * handler; whether the browser also follows the href is up to the
 * {@link RemoteFileBrowser} showing it.
 *
 */
public class FileLink extends HTML {
    /**
     * @param dirPath context relative path of the folder holding fd
     * @param fd
     * @param handler
     */
    public FileLink(String dirPath, final RemoteFileDescriptor fd, final FileLinkSelectionHandler handler) {
        super("<a href='" + dirPath + "/" + fd.name + "'>" + fd.name + "</a>");
        addClickListener(new ClickListener() {
            public void onClick(Widget w) {
                handler.onFileLinkSelect(fd);
            }
        });
    }
}
