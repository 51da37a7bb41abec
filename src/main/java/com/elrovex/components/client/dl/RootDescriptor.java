package com.elrovex.components.client.dl;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Values object which packages up the remote root path, the root
 * remote file descriptor and the file separator.
 *
 */
public class RootDescriptor implements IsSerializable {
    /**
     * The server's separator, used on the client to split remote paths.
     */
    public RemoteFileDescriptor fileDescriptor;
    public String fileSeparator;
    public String docBasePath;

    /**
     * Serialization only.
     */
    public RootDescriptor() {
        // empty
    }

    /**
     * Public fields and a no-arg constructor let GWT RPC serialize this value.
     */
    public RootDescriptor(String docBasePath, RemoteFileDescriptor fileDescriptor, String sep) {
        this.docBasePath = docBasePath;
        this.fileDescriptor = fileDescriptor;
        this.fileSeparator = sep;
    }
}
