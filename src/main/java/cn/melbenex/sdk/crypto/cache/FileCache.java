package cn.melbenex.sdk.crypto.cache;

import cn.melbenex.sdk.crypto.AesCipher;
import cn.melbenex.sdk.io.FileUtils;
import cn.melbenex.sdk.utils.Md5Utils;
import cn.melbenex.sdk.utils.StringUtils2;
import cn.melbenex.sdk.utils.storage.prefs.PrefsStore;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Caching file with an MD5 check.
 * <p>
 * <strong>Caution:</strong> some interface methods will read the file or may cause the check operation
 * once be called, so do not abuse these methods.
 */
public class FileCache {

    /**
     * Check the validity of a file.
     */
    public interface Keeper {
        String get(String label);

        void remove(String label);

        void put(String label, String md5);
    }

    /**
     * Encryption policy to the cache file
     */
    public interface Encrypter {
        /**
         * Encrypting the source data that keeps in the cache file.
         *
         * @param source the byte[] will keep to the cache file
         * @return the encrypted byte[]
         */
        byte[] encrypt(byte[] source);

        /**
         * Decrypting the data that read from the cache file.
         *
         * @param source the byte[] read from the cache file
         * @return the decrypted byte[]
         */
        byte[] decrypt(byte[] source);
    }

    public static final class PlainEncrypter implements Encrypter {
        @Override
        public byte[] encrypt(byte[] source) {
            return source;
        }

        @Override
        public byte[] decrypt(byte[] source) {
            return source;
        }
    }

    /**
     * Keeps MD5 strings in preferences. A label that is absent reads as "", which never equals a
     * real digest.
     */
    private static final Keeper DEFAULT_KEEPER = new Keeper() {

        @Override
        public String get(String label) {
            return PrefsStore.getString(label, "");
        }

        @Override
        public void remove(String label) {
            PrefsStore.remove(label);
        }

        @Override
        public void put(String label, String md5) {
            PrefsStore.putString(label, md5);
        }
    };

    private static final Encrypter DEFAULT_ENCRYPTER = new Encrypter() {

        @Override
        public byte[] encrypt(byte[] source) {
            return AesCipher.getInstance().encryptWithStoredKey(source);
        }

        @Override
        public byte[] decrypt(byte[] source) {
            return AesCipher.getInstance().decryptWithStoredKey(source);
        }
    };

    private Encrypter encrypter = DEFAULT_ENCRYPTER;

    // Keeps the MD5 of the cache file.
    private Keeper keeper = DEFAULT_KEEPER;

    // Path to cache file
    private String filePath;

    // Label to MD5
    private String md5Name;

    /**
     * Constructor.
     *
     * @param filePath Path to cache file
     * @param md5Name  Label under which the MD5 of the file is kept
     */
    public FileCache(String filePath, String md5Name) {
        this.filePath = filePath;
        this.md5Name = md5Name;
    }

    /**
     * Set the way to check the file.
     * If the keeper is null, will do nothing.
     */
    public void setKeeper(Keeper keeper) {
        if (null == keeper) return;
        this.keeper = keeper;
    }

    public void setEncrypter(Encrypter encrypter) {
        if (null == encrypter) return;
        this.encrypter = encrypter;
    }

    public boolean exists2() {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * The MD5 covers the stored (encrypted) bytes and is compared case-insensitively. On a
     * mismatch the file and its recorded digest are both removed, so the next load also returns
     * null until save() runs again.
     */
    public byte[] load() throws Exception {
        InputStream is = FileUtils.openInput(filePath);
        if (null == is) return null;
        byte[] source = FileUtils.readAllAndClose(is);
        if (StringUtils2.equalsIgnoreCaseNullSafe(Md5Utils.md5(source), keeper.get(md5Name))) {
            return encrypter.decrypt(source);
        }
        File file = new File(filePath);
        // A digest mismatch means the file no longer matches what save() wrote.
        file.delete();   //文件被替换了
        keeper.remove(md5Name);
        return null;
    }

    /**
     * The file is opened in overwrite mode before encryption. If encryption yields null or no
     * bytes, writeAll() fails, the file is left empty, and the stored digest is not updated.
     */
    public boolean save(byte[] destination) throws Exception {
        OutputStream os = FileUtils.openOutput(filePath.toString(), false);
        destination = encrypter.encrypt(destination);
        if (FileUtils.writeAllAndClose(destination, os)) {
            // Hashes the encrypted bytes, matching what load() reads back from disk.
            keeper.put(md5Name, Md5Utils.md5(destination));
            return true;
        }

        return false;
    }

    @Override
    public String toString() {
        String destination = "{";
        destination += "File:" + filePath.toString() + "\n";
        destination += "MD5Name:" + md5Name + "\n";
        destination += "Encrypter:";
        // The default encrypter and keeper are reported by identity as DEFAULT.
        destination += encrypter == DEFAULT_ENCRYPTER ? "DEFAULT" + "\n" : encrypter.toString() + "\n";
        destination += "MD5Keeper:";
        destination += keeper == DEFAULT_KEEPER ? "DEFAULT" + "\n" : keeper.toString() + "\n";
        destination += "}";

        return destination;
    }
}
