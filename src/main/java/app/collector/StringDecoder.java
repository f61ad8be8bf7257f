/*
 * Hands back every string exactly as it was given, so callers get their own argument, null
 * included.
 */
package app.collector;

/**
 * Where the security module's hidden strings would be decoded. This build decodes no hidden value:
 * a string comes back as given (the module's literals are all empty), so what depends on them (the
 * receiver's actions, the watermark's digest, keys and file names) can't work; see the README.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String encoded) {
        return encoded;
    }
}
