package app.base.crypto;

public final class XorCipher {
    public static byte[] xor(byte[] source, String key) {
        int keyLen = key.length();
        int idx = 0;
        for (int i = 0, len = source.length; i < len; i++) {
            if (idx >= keyLen) {
                idx = 0;
            }
            source[i] ^= key.charAt(idx);
            idx++;
        }
        return source;
    }
}
