package com.elrovex.components.client.dl;

/**
 * Receives the reader of a file opened for download, each result read
 * through it, and every transfer failure.
 *
 */
public interface FileTransferListener {
    /**
     * The file is open; read it with <em>reader</em>.
     *
     * @param reader
     */
    void onFileOpenForRead(RemoteFileReader reader);

    /**
     * A read came back.
     *
     * @param result
     * @return true once the listener is done with the file
     */
    boolean onReadComplete(ReadResult result);

    /**
     * An open, read or close failed.
     *
     * @param t
     */
    void onTransferError(Throwable t);
}
