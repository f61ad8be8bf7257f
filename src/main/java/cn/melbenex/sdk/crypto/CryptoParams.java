/*
 * Mutable holder for a key and IV fixed at construction, plus a channel mode, a label and a tag
 * that stay null until their setters are called.
 */
package cn.melbenex.sdk.crypto;

public class CryptoParams {


    private ChannelType mode;
    private byte[] key;
    private byte[] iv;
    private String label;
    private String tag;

    /**
     *
     * @param key 密钥
     * @param iv 向量
     */
    public CryptoParams(byte[] key, byte[] iv) {
        // The arrays are stored as given, so later changes made by the caller show through getKey
        // and getIv.
        this.key = key;
        this.iv = iv;
    }

    public void setMode(ChannelType mode) {
        this.mode = mode;
    }

    public ChannelType getMode() {
        return mode;
    }

    public byte[] getKey() {
        return key;
    }

    public byte[] getIv() {
        return iv;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLabel() {
        return label;
    }

    public String getTag() {
        return tag;
    }
}
