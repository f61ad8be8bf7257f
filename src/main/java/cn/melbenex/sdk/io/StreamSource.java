/*
 * Interface for a readable source; the caller closes the stream it gets.
 */
package cn.melbenex.sdk.io;

import java.io.InputStream;

/**
 * Something that can be read: null when it can't be opened.
 */
public interface StreamSource {
    InputStream openInputStream();
}
