/*
 * Answers whether a file at a path was decrypted with a secret. Every call here returns false and
 * touches no file.
 */
package app.collector.util.file;

/**
 * Where the security module would decrypt its hidden files (the watermark picture). This build
 * decrypts none: each attempt reports failure; see the README.
 */
public final class FileDecryptor {

    private FileDecryptor() {
    }

    public static boolean decryptFile(String secret, String path) {
        return false;
    }
}
