package com.elrovex.components.client.dl;

/**
 * Told when the user clicks a {@link FileLink}.
 *
 */
public interface FileLinkSelectionHandler {
    /**
     * The link of this folder or file was clicked.
     *
     * @param fd
     */
    void onFileLinkSelect(RemoteFileDescriptor fd);
}
