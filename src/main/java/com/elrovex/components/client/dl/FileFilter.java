/*
 * Pairs a label for the FileDownloadDialog's filter list with the suffix the RemoteFileBrowser
 * filters by; both fields are public and mutable.
 */
package com.elrovex.components.client.dl;

/**
 * A choice of files to list: the text shown to the user, such as "*.xml",
 * and the suffix handed to {@link RemoteFileBrowser#setSuffixFilter(String)},
 * such as "xml".
 *
 */
public class FileFilter {
    public String description;
    public String suffix;

    public FileFilter(String description, String suffix) {
        this.description = description;
        this.suffix = suffix;
    }
}
