/*
 * Static string helpers for null-tolerant equality, emptiness checks, hex encoding and decoding,
 * case-insensitive collection lookup, millisecond formatting and numeric dotted-version
 * comparison.
 */
package cn.melbenex.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Locale;

public class StringUtils2 {

    /**
     * 安全地比较字符串. 如果2个字符串都非null且相等, 或者都是null, 则返回true, 否则返回false
     * 
     * @param str1 字符串1
     * @param str2 字符串2
     */
    public static boolean equalsNullSafe(String str1, String str2) {
        // With a non-null str1, equals already returns false for a null str2; the second branch
        // covers both null, and equalsNullSafe(null, "a") falls through to false.
        if (str1 != null && str1.equals(str2)) {
            return true;
        } else if (str1 == null && str2 == null) {
            return true;
        }
        return false;
    }

    /**
     * 安全地忽略大小写比较字符串. 如果2个字符串都非null且相等, 或者都是null, 则返回true, 否则返回false
     * 
     * @param str1 字符串1
     * @param str2 字符串2
     */
    public static boolean equalsIgnoreCaseNullSafe(String str1, String str2) {
        if (str1 != null && str1.equalsIgnoreCase(str2)) {
            return true;
        } else if (str1 == null && str2 == null) {
            return true;
        }
        return false;
    }

    /**
     * 判断字符串是否为null或空串
     */
    public static boolean isEmpty(String string) {
        return (string == null) || (string.isEmpty()) ;
    }

    /**
     * 判断是否非空：非null，非空串，非纯空格
     */
    public static boolean isNotBlank(String string) {
        // isEmpty guards trim against null; "   " trims to empty and counts as blank.
        return !isEmpty(string) && !isEmpty(string.trim());
    }

    /**
     * byte数组转16进制
     */
    public static String bytesToHex(byte[] in) {
        final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char[] out = new char[in.length * 2];
        for (int i = 0; i < in.length; i++) {
            byte b = in[i];
            // Each byte yields two chars, high nibble first; the 0x0f mask drops the sign bits of
            // a negative byte, so (byte) 0xAB gives "ab".
            out[i * 2] = hexDigits[(b >>> 4) & 0x0f];
            out[i * 2 + 1] = hexDigits[b & 0x0f];
        }
        return new String(out);
    }

    /**
     * 将16进制字符串转换成byte数组
     */
    public static byte[] hexToBytes(String s) {
        int len = s.length();
        // An odd-length string throws StringIndexOutOfBoundsException when reading its last char,
        // and a non-hex char makes Character.digit return -1, which is added in without an error.
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * 忽略大小写判断集合中是否包含该字符串
     */
    public static boolean containsIgnoreCase(Collection<String> collection, String url) {
        if(collection == null){
            return false;
        }
        for (String string : collection) {
            // Null elements are skipped, and a null url never matches because
            // equalsIgnoreCase(null) is false.
            if (string != null && string.equalsIgnoreCase(url)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 把毫秒转换成字符串
     * */
    public static String formatTime(long millis, String formatInput) {
        // A new formatter on each call means no SimpleDateFormat is shared between threads; the
        // locale affects localized text such as month names, and the default time zone applies.
        SimpleDateFormat formatter = new SimpleDateFormat("", Locale.SIMPLIFIED_CHINESE);
        formatter.applyPattern(formatInput);
        return formatter.format(Long.valueOf(millis));
    }

    /**
     * -1:版本为小版本，0:版本一致,1:版本为大版本
     *
     * */
    public static  int compareVersion(String localVersion,String targetVersion) {
        // Parts are compared as integers, so "1.10" is newer than "1.9"; a non-numeric part throws
        // NumberFormatException.
        String [] localVersions = localVersion.split("\\.");
        String [] targetVersions= targetVersion.split("\\.");
        int len =localVersions.length<=targetVersions.length? localVersions.length:targetVersions.length;
        for(int i=0;i<len;i++){
            if(Integer.valueOf(localVersions[i])>Integer.valueOf(targetVersions[i])){
                return 1;
            }else if(Integer.valueOf(localVersions[i])<Integer.valueOf(targetVersions[i])){
                return -1;
            }
        }
        // When the shared prefix is equal the longer version wins: "1.2.0" against "1.2" returns
        // 1.
        if(localVersions.length>targetVersions.length){
            return 1;
        }else if(localVersions.length<targetVersions.length){
            return -1;
        }
        return 0;
    }

}
