/*
 * Interface for a writable target that opens either for append or for overwrite; the caller closes
 * the stream.
 */
package cn.melbenex.sdk.io;

import java.io.OutputStream;

/**
 * Something that can be written, appended to or overwritten: null when it can't be opened.
 */
public interface StreamTarget {
    OutputStream openAppendStream();

    OutputStream openWriteStream();
}
