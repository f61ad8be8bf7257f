/*
 * Singleton that holds up to two keys and a version number, and encrypts through CryptoUtils with
 * whichever key is active. The first setKey call fills the first slot and every later call
 * overwrites the second slot, so the first key never changes once set. The Base64 methods and
 * encryptWithActiveKey use the active key and let exceptions propagate, while the first-key
 * methods log any failure and return null.
 */
package cn.melbenex.sdk.crypto;

import android.util.Base64;

import com.fenvevio.aclog.log.NGLog;

public class CryptoKeeper {

    private static NGLog LOG = NGLog.createNGLog(CryptoKeeper.class.getName());

    private static CryptoKeeper INSTANCE = new CryptoKeeper();

    private byte[] firstKey;
    private byte[] secondKey;
    /**
     * Stays -1 until setKey is first called.
     */
    private int version = -1;

    private CryptoKeeper() {

    }

    public static CryptoKeeper getInstance() {
        return INSTANCE;
    }

    // The second key, once set, takes precedence over the first one.
    private byte[] activeKey() {
        return secondKey != null ? secondKey : firstKey;
    }

    public int getVersion() {
        return version;
    }

    public byte[] encryptWithActiveKey(byte[] source) throws Exception {
        return CryptoUtils.encrypt(source, activeKey());
    }

    public String encryptToBase64(byte[] source) throws Exception {
        return new String(Base64.encode(encryptWithActiveKey(source), Base64.DEFAULT));
    }

    public String encryptStringToBase64(String source) throws Exception {
        // The string is encoded as UTF-8 before encryption, and the Base64 DEFAULT flag inserts
        // line breaks into the output.
        byte[] encryptedBytes = encryptWithActiveKey(source.getBytes("utf-8"));
        return new String(Base64.encode(encryptedBytes, Base64.DEFAULT));
    }

    public byte[] encryptWithFirstKey(byte[] content) {
        try {
            return CryptoUtils.encrypt(content, firstKey);
        } catch (Exception e) {
            LOG.w(e);
            return null;
        }
    }

    public byte[] decryptWithFirstKey(byte[] content) {
        try {
            return CryptoUtils.decrypt(content, firstKey);
        } catch (Exception e) {
            LOG.w(e);
            return null;
        }
    }

    /**
     * The version is overwritten on every call, so it follows the most recently stored key in
     * either slot.
     */
    public void setKey(int version, byte[] key) {
        if (firstKey == null) {
            firstKey = key;
        } else {
            secondKey = key;
        }

        this.version = version;
    }
}
