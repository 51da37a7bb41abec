package com.elrovex.components.client.dl;

/**
 * When paging through large remote files clients may use this interface
 * implementor to read data in blocks.
 *
 * @see com.google.gwt.user.client.rpc.AsyncCallback
 */
public interface RemoteFileReader {
    /**
     * Get next read up to numChars from the file.
     *
     */
    void read(int numChars);

    /**
     * Gets the size in characters of the file being read.
     *
     * @return
     */
    int getSize();

    /**
     * Releases resources and closes file. Another read call
     * will cause an error.
     */
    void close();
}
