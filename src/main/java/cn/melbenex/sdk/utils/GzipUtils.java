/*
 * Compresses and decompresses whole byte arrays in gzip format through Okio buffers, with all
 * input and output held in memory.
 */
package cn.melbenex.sdk.utils;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.GzipSource;
import okio.Okio;

import java.io.IOException;

/**
 * Gzip压缩、解压缩
 */
public class GzipUtils {


    /**
     * 对data进行gzip压缩
     *
     * @param data 待压缩数据
     * @return gzip压缩过的数据
     * @throws IOException
     */
    public static byte[] gzipCompress(byte[] data) throws IOException {
        Buffer buffer = new Buffer();
        BufferedSink gzipSink = Okio.buffer(new GzipSink(buffer));
        gzipSink.write(data);
        // Closing the sink finishes the deflate stream and writes the gzip trailer, so the buffer
        // must be read only after close.
        gzipSink.close();

        return buffer.readByteArray();
    }

    /**
     * 对gzip数据进行解压缩
     *
     * @param gzipData 被压缩的数据
     * @return 解压缩数据
     * @throws IOException
     */
    public static byte[] gzipDecompress(byte[] gzipData) throws IOException {
        Buffer buffer = new Buffer();
        buffer.write(gzipData);
        return gunzipBuffer(buffer).readByteArray();
    }

    private static Buffer gunzipBuffer(Buffer gzipBuffer) throws IOException {
        Buffer buffer = new Buffer();
        GzipSource gzipSource = new GzipSource(gzipBuffer);

        // Each read moves up to Integer.MAX_VALUE inflated bytes into buffer, and the empty loop
        // ends when read reports -1 at end of stream; corrupt gzip data raises IOException from
        // read.
        while (gzipSource.read(buffer, Integer.MAX_VALUE) != -1) {
        }

        return buffer;
    }
}
