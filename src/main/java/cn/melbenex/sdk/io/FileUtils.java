/*
 * Static helpers that open file streams, read or write a whole byte array, and close streams,
 * logging close errors instead of throwing them. The read and write helpers report failure as null
 * or false rather than by exception, and the AndClose variants close the stream whatever the
 * outcome.
 */
package cn.melbenex.sdk.io;

import com.fenvevio.aclog.log.NGLog;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    private static NGLog LOG =NGLog.createNGLog(FileUtils.class.getName());

    public static InputStream openInput(String filePath) throws Exception {
        return new FileInputStream(filePath);
    }

    /**
     * Passing false for append truncates an existing file.
     */
    public static OutputStream openOutput(String fileName, boolean append) throws Exception {
        return new FileOutputStream(fileName,append);
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) closeable.close();
        } catch (IOException e) {
            LOG.w(e);
        }
    }

    public static byte[] readAll(InputStream is) {
        if (is ==  null) {
            return null;
        }

        byte[] buffer = null;
        try {
            // The buffer is sized from available() and filled by one read call; for an empty
            // stream the buffer has length zero, read returns 0 or -1, and the method returns
            // null.
            buffer = new byte[is.available()];
            if (is.read(buffer) > 0) return buffer;
        } catch (Exception e) {
            LOG.w(e);
        }

        return null;
    }

    public static byte[] readAllAndClose(InputStream is) {
        byte[] destination = readAll(is);
        closeQuietly(is);
        return destination;
    }

    public static boolean writeAll(byte[] source, OutputStream os) {
        // Null or empty input returns false without writing anything.
        if (null == source || source.length == 0) return false;
        try {
            os.write(source);
            return true;
        } catch (Exception e) {
            LOG.w(e);
        }

        return false;
    }

    public static boolean writeAllAndClose(byte[] source, OutputStream os) {
        boolean result = writeAll(source, os);
        closeQuietly(os);
        return result;
    }
}
