package app.fileutil;

import app.collector.StringDecoder;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.DigestInputStream;
import java.security.MessageDigest;

public class FileDigestUtils {
    static {
        // 解码结果未被使用
        StringDecoder.decode("");
    }

    public static String getFileDigest(File file) {
        if (!file.exists()) {
            return "";
        }
        try {
            final FileInputStream digestInputStream = new FileInputStream(file);
            return computeDigest(digestInputStream);
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 功能描述：计算摘要，结果为左侧补齐到32位的十六进制字符串
     *
     * @param fis 输入流
     */
    public static String computeDigest(InputStream fis) {
        try {
            String result;
            MessageDigest msgDigest = MessageDigest.getInstance(StringDecoder.decode(""));
            final DigestInputStream digestInputStream = new DigestInputStream(fis, msgDigest);
            digestInputStream.on(true);
            // 读完整个流，读取过程中摘要随之更新
            byte[] buffer = new byte[1024 * 512];
            while (digestInputStream.read(buffer) > 0) {
            }
            // 获取最终的 MessageDigest
            msgDigest = digestInputStream.getMessageDigest();
            // 将摘要字节按正数解析
            BigInteger bigInt = new BigInteger(1, msgDigest.digest());
            digestInputStream.close();
            fis.close();
            result = bigInt.toString(16);
            while (result.length() < 32) {
                result = StringDecoder.decode("") + result;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 功能描述：去除字符串前面的填充字符
     *
     * @param digest 摘要字符串
     */
    public static String stripPadding(String digest) {
        if (TextUtils.isEmpty(digest)) {
            return digest;
        }

        String padding = StringDecoder.decode("");
        while (digest.startsWith(padding)) {
            digest = digest.substring(1);
        }
        return digest;
    }

    public static boolean digestEquals(String digest_1, String digest_2) {
        digest_1 = digest_1.toLowerCase();
        digest_2 = digest_2.toLowerCase();
        boolean checkErroStr_1 = digest_1 == null || digest_1.length() != 32;
        boolean checkErroStr_2 = digest_2 == null || digest_2.length() != 32;
        if (checkErroStr_1 || checkErroStr_2) {
            return false;
        }

        digest_1 = stripPadding(digest_1);
        digest_2 = stripPadding(digest_2);
        return digest_1.equals(digest_2);
    }

}
