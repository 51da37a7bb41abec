/*
 * Entry point that places a form holding a single file-upload field into the page element whose id
 * is slot1.
 */
package com.elrovex.examples.upload.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.user.client.ui.FileUpload;
import com.google.gwt.user.client.ui.FormPanel;
import com.google.gwt.user.client.ui.RootPanel;

public class Upload implements EntryPoint
{
    public void onModuleLoad()
    {
        FormPanel fp = new FormPanel();
        FileUpload upload = new FileUpload();
        fp.add(upload);
        RootPanel.get("slot1").add(fp);
    }
}
