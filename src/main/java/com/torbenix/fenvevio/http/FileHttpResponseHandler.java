/*
 * Streams an HTTP download into a File, either rewriting it from byte zero or resuming at the
 * offset given by a 206 response's Content-Range. fileCompleteLength is set from a HEAD result
 * through onHeadRequestResponseReceived, or from the response's length. readFromResponse picks the
 * path: a range that passes validation goes to readFromResponseRange, and any other code is read
 * through the superclass. Both read loops throttle through the shared HttpLimitSpeed singleton and
 * report progress on every buffer. Subclasses implement the header, success and failure callbacks,
 * which receive the File rather than bytes.
 */
package com.torbenix.fenvevio.http;

import android.text.TextUtils;
import android.util.Pair;

import com.torbenix.fenvevio.utils.LogUtil;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Map;

/**
 * 下载文件所用的HttpResponseHandler子类
 */
public abstract class FileHttpResponseHandler extends HttpResponseHandler {
    private static final String TAG = "FileHttpResponseHandler";

    // 当前下载文件对应的文件对象
    protected File file;

    // 该文件的总大小，由Head请求结果或服务器返回Header信息中的"Content-Length"字段得到
    protected long fileCompleteLength;

    protected double kps_limit;

    protected float interval_limit;

    /**
     * 将ContentRange字段解析成一个起止范围
     * @param content content-range字段的内容
     * @param completeLength 完整的文件大小，用于补全缺省的起止位置
     * @return 正确解析的话返回正确的起止范围，否则返回null
     */
    public static Pair<Long, Long> parseContentRange(String content, long completeLength) {

        // Examples with completeLength 1000: "bytes 100-199/1000" gives (100,199); "bytes
        // 100-/1000" gives (100,999); "bytes 100-1500/1000" is clamped to (100,999); "items 0-1/2"
        // or "bytes 0-1" (no slash) gives null.
        if (TextUtils.isEmpty(content)) {
            LogUtil.w(TAG, "parseContentRange content-range is empty return null");
            return null;
        }
        // The prefix includes the trailing space, so the first number is read from index 6 onward.
        final String tag = "bytes ";
        if (!content.startsWith(tag)) {
            LogUtil.w(TAG, "parseContentRange failed, not start with bytes:" + content);
            return null;
        }
        // byte-pos-range-spec  = byte-pos-spec "-" (byte-pos-spec | last-bytes-spec)
        // byte-pos-spec        = 1*DIGIT
        // last-bytes-spec      = 1*DIGIT

        // use '-' to split byte-pos-range-spec
        int indexofdash = content.indexOf('-', tag.length());
        // indexOf returns -1 when there is no dash after the prefix, which this check rejects.
        if (indexofdash <= 0) {
            LogUtil.w(TAG, "parseContentRange failed, not found - character:" + content);
            return null;
        }

        // parse first-byte-pos
        String sfirst = content.substring(tag.length(), indexofdash);
        // -1 marks an omitted position; the fill-in step below replaces it using completeLength.
        long first = -1;
        if (!TextUtils.isEmpty(sfirst)) {
            sfirst = sfirst.trim();
            try {
                first = Long.parseLong(sfirst);
            } catch (NumberFormatException e) {
                // Not expected
                LogUtil.w(TAG, "parseContentRange failed, first:" + sfirst);
                return null;
            }
        }

        // use '/' to find the end of the range part
        int indexofslash = content.indexOf('/', indexofdash);
        // The slash separates the range from the total length; the total after it is never parsed,
        // so completeLength comes from the caller.
        if (indexofslash <= 0) {
            LogUtil.w(TAG, "parseContentRange failed, no dash:" + content);
            return null;
        }

        // parse last-byte-pos
        String slast = content.substring(indexofdash + 1, indexofslash);
        long last = -1;
        if (!TextUtils.isEmpty(slast)) {
            slast = slast.trim();
            try {
                last = Long.parseLong(slast);
            } catch (NumberFormatException e) {
                // Not expected
                LogUtil.w(TAG, "parseContentRange failed, Invalid last-byte-pos:" + slast);
                return null;
            }
        }
        // invalid header check
        if (first == -1 && last == -1) {
            // A range with both positions omitted, e.g. "bytes -/1000", cannot be completed and is
            // rejected.
            return null;
        }
        // An omitted first position counts back from the end (first = completeLength - last); an
        // omitted last position means through the final byte.
        if (first == -1) { // start from tail
            first = completeLength - last;
        } else if (last == -1) {
            last = completeLength - 1;
        }
        // The end is capped at the last valid index, so a range claiming more than completeLength
        // bytes is trimmed.
        if (last > completeLength - 1) {
            last = completeLength - 1;
        }
        return new Pair<Long, Long>(first, last);
    }

    /**
     * 构造函数
     *
     * @param file 目标文件对象
     */
    public FileHttpResponseHandler(File file, double kps_limit, float interval_limit, String callBackId) {
        this.file = file;
        // The speed limit is set on the process-wide HttpLimitSpeed instance, so it applies to
        // every handler reading through it, not just this one.
        HttpLimitSpeed.getInstance().setLimit(kps_limit, interval_limit);
        this.taskId = callBackId;
        // Each handler gets its own controller, so its last-notify time is tracked per download
        // while the interval stays shared.
        this.progressController = new ProgressController();
    }

    /**
     * 传递了Content-Range范围进来，需要校验文件大小在该范围之内
     * @param file
     * @param range
     * @return
     */
    private boolean checkResponseRangeValid(File file, Pair<Long, Long> range) {

        // A missing local file counts as length 0, so only a range starting at byte 0 can pass.
        long filesize = 0;
        if(file.exists()) {
            filesize = file.length();
        }

        // Valid means the local file already reaches range.first (no gap before the resume point)
        // and the range covers the final byte. Example: local 400 bytes, range (400,999),
        // fileCompleteLength 1000 gives 400 >= 400 and 999 <= 999, so true.
        long last = this.fileCompleteLength - 1;
        boolean entryRangeOK = filesize >= range.first && last <= range.second;

        LogUtil.d(TAG, "checkResponseRangeValid first:" + filesize + ", " + range.first + ", second:" + last + ", " + range.second);
        return entryRangeOK;
    }

    /**
     * The interval is static, so changing it affects progress gating for all handlers at once.
     */
    public static void updateProgressNotifyInterval(int ms) {
        ProgressController.updateProgressNotifyInterval(ms);
    }

    @Override
    public void onFailure(int statusCode, Map<String, List<String>> headers, byte[] errorResponse) {

        // Downloads never hand the error body to subclasses; they get the target File instead.
        onFailure(statusCode, headers, file);
    }

    public static class HeadRequestResult {
        /**
         * 请求文件的总大小
         */
        public long completeSize = -1;
        /**
         * 该地址的上次修改时间
         */
        public String lastModified;
        /**
         * 该地址的ETag值
         */
        public String eTag;

        /**
         * 请求返回的http头信息
         */
        public Map<String, List<String>> headersMap;

        /**
         * 对应的响应标识，如果响应中返回的有Etag，就使用它。否则使用Last-Modified
         * 作为这个字段的值到Request中添加为If-Range的值，即如果下次继续从原地址下载时的判断字段。
         */
        public String ifRangeField;

        public boolean isCompleteSizeValid() {
            // The default of -1 and a zero size both count as unknown.
            return completeSize > 0;
        }

        /**
         * 设置ifRangeField，如果没有，使用dateLastModified值填充
         * @param eTag 该url返回的etag值
         * @param dateLastModified 该url返回的lastmodified值
         * @return 生成的ifRangeField值
         */
        public String setIfRangeField(String eTag, String dateLastModified) {
            // The ETag wins; Last-Modified is used only when the ETag is null or empty, and the
            // chosen value is both stored and returned.
            ifRangeField = eTag;
            if (TextUtils.isEmpty(ifRangeField)) {
                ifRangeField = dateLastModified;
            }
            return ifRangeField;
        }
    }

    /**
     * 当Head请求发送并接受到响应时调用此函数
     * @param result
     */
    public void onHeadRequestResponseReceived(HeadRequestResult result) {
        LogUtil.d(TAG, "setFileCompleteLength:" + result.completeSize);
        // readFromResponse validates a 206 range against this value, so it has to be set before
        // the body arrives for a resumed download to be accepted.
        fileCompleteLength = result.completeSize;
        onFileReceivedHeader(result.headersMap);
    }

    /**
     * 当文件下载失败时调用
     * 需要子类重载
     *
     * @param statusCode
     * @param headers    服务器返回的头信息
     * @param file       待写入的文件
     */
    public abstract void onFailure(int statusCode, Map<String, List<String>> headers, File file);

    @Override
    public abstract void onFailure(Throwable error);

    /**
     * 当文件收到服务器返回的头信息时调用
     *
     * @param headers 返回的头信息
     */
    public abstract void onFileReceivedHeader(Map<String, List<String>> headers);

    @Override
    public void onSuccess(int statusCode, Map<String, List<String>> headers, byte[] responseBody) {
        onSuccess(statusCode, headers, file);
    }

    /**
     * 当文件下载成功时调用，需要子类重载
     *
     * @param statusCode
     * @param headers
     * @param file       待写入的文件
     */
    public abstract void onSuccess(int statusCode, Map<String, List<String>> headers, File file);

    @Override
    protected byte[] readFrom(InputStream responseInputStream, long completeSize, Map<String, List<String>> headers) throws IOException {
        // A null stream leaves the existing file untouched.
        if (responseInputStream == null) {
            return null;
        }
        // A known length from the HEAD request takes precedence over the length passed in with
        // this response.
        if (fileCompleteLength <= 0 && completeSize > 0) {
            fileCompleteLength = completeSize;
        }

        // 首先通知是否收到header
        onFileReceivedHeader(headers);

        //如果目标文件已存在，先删除
        boolean bDelResult = false;
        // This path always rewrites the file from byte zero, so any partial content from an
        // earlier attempt is discarded first.
        if (file.exists()) {
            bDelResult = file.delete();
        }

        // 然后创建文件，如果失败创建将抛出异常
        boolean bCreateResult = file.createNewFile();

        LogUtil.d(TAG, "readFrom:" + file.getPath() + ", delResult:" + bDelResult + ", createResult:" + bCreateResult);
        // 得到输出文件流
        FileOutputStream fos = new FileOutputStream(file);

        int buffSize = getReadBufferSize();
        LogUtil.w(TAG, "current read buffer size:" + buffSize);
        byte[] tmp = new byte[buffSize];

        long current = 0;
        while (!stopped) {
            // checkSleep(true) is consulted before each read and checkSleep(false) after each
            // recorded chunk; a positive result means wait that many milliseconds instead of
            // reading.
            long sleepMs = HttpLimitSpeed.getInstance().checkSleep(true);
            if (sleepMs == 0) {
                int length = responseInputStream.read(tmp, 0 , tmp.length);
                if (length == -1) {
                    break;
                }
                fos.write(tmp, 0, length);
                // 更新当前进度
                current += length;
                // Progress is reported against the completeSize passed in with this response, not
                // against fileCompleteLength.
                onProgressChanged(current, completeSize, headers);

                //records bytes to monitor speed.
                HttpLimitSpeed.getInstance().receiveBytes(length);

                sleepMs = HttpLimitSpeed.getInstance().checkSleep(false);
                if(sleepMs > 0) {
                    // 睡眠前更新当前进度
                    onProgressChanged(current, completeSize, headers);

                    sleep(sleepMs);
                }

            } else {// sleep
                // 更新当前进度
                onProgressChanged(current, completeSize, headers);

                sleep(sleepMs);
            }
        }
        if (stopped) {
            LogUtil.d(TAG, "cancelled in read buffer state");
        }

        // When no length was ever known, the number of bytes actually written becomes the complete
        // length, which also covers a cancelled read.
        if (fileCompleteLength <= 0) {
            fileCompleteLength = current;
        }
        fos.flush();
        fos.close();
        // The body lives in the file, so null is returned; onSuccess forwards the file, not bytes.
        return null;
    }

    @Override
    protected byte[] readFromResponse(Response httpResponse) throws IOException {
        int code = httpResponse.code();
        // Only a 206 with a Content-Range that parses and fits the local file resumes; a 206 that
        // fails either check deletes the file and reports failure with the fixed status 7011013.
        if (code == 206) {
            String ContentRangeField = httpResponse.header("Content-Range");
            Pair<Long, Long> range = parseContentRange(ContentRangeField, fileCompleteLength);
            if (range != null && checkResponseRangeValid(file, range)) {
                LogUtil.d(TAG, "readFromResponse begin read from range");
                return readFromResponseRange(httpResponse, range);
            } else {
                LogUtil.w(TAG, "not valid, return false, and delete file:" + file.getPath());

                file.delete();
                onFailure(7011013, httpResponse.headers().toMultimap(),
                                file);
                return null;
            }
        }
        LogUtil.w(TAG, "response code is:" + code + ", not 206 now read complete content");
        // For a full response, the length from the HEAD result is kept if known; otherwise it is
        // read from the response.
        if (fileCompleteLength <= 0) {
            fileCompleteLength = getContentLengthFromResponse(httpResponse);
        }
        onFileReceivedHeader(httpResponse.headers().toMultimap());
        return super.readFromResponse(httpResponse);

    }

    /**
     * Read from response for partial range begin from range.first and write to
     * file util length over. 从range.first开始读response并写到文件，直到读完到该文件在服务器的长度为止
     * @param httpResponse 服务器返回的http response
     * @param range 目标range范围
     * @return 永远返回null
     * @throws IOException 读取失败
     */
    protected byte[] readFromResponseRange(Response httpResponse, Pair<Long, Long> range) throws IOException {
               InputStream responseInputStream = httpResponse.body().byteStream();
                // Mode "rwd" writes each chunk's content synchronously to storage, and the file is
                // opened without truncation so the bytes before range.first are kept.
                RandomAccessFile randomOut = new RandomAccessFile(file, "rwd");
                randomOut.seek(range.first);
                // Counting from range.first makes progress reflect the whole file, e.g. resuming
                // at 400 of 1000 starts progress at 400.
                long current = range.first;

                int buffSize = getReadBufferSize();
                LogUtil.w(TAG, "current read buffer size:" + buffSize);
                byte[] tmp = new byte[buffSize];

                while (!stopped) {
                    long sleepMs = HttpLimitSpeed.getInstance().checkSleep(true);
                    if (sleepMs == 0) {
                        int length = responseInputStream.read(tmp, 0 , tmp.length);
                        if (length == -1) {
                            break;
                        }
                        randomOut.write(tmp, 0, length);
                        // 更新当前进度
                        current += length;
                        // Unlike readFrom, progress here is measured against fileCompleteLength,
                        // and the headers are converted to a map on every call.
                        onProgressChanged(current, fileCompleteLength, httpResponse.headers().toMultimap());

                        //records bytes to monitor speed.
                        HttpLimitSpeed.getInstance().receiveBytes(length);

                        sleepMs = HttpLimitSpeed.getInstance().checkSleep(false);
                        if(sleepMs > 0) {
                            // 睡眠前更新当前进度
                            onProgressChanged(current, fileCompleteLength, httpResponse.headers().toMultimap());

                            sleep(sleepMs);
                        }

                    } else {// sleep
                        // 更新当前进度
                        onProgressChanged(current, fileCompleteLength, httpResponse.headers().toMultimap());

                        sleep(sleepMs);
                    }

                }
                if (stopped) {
                    LogUtil.d(TAG, "cancelled in read buffer state");
                }

                // If the total was never known, the final write position becomes the complete
                // length.
                if (fileCompleteLength <= 0) {
                    fileCompleteLength = current;
                }
                randomOut.close();
        return null;
    }

    /**
     * An interrupt only ends the current pause; the exception is printed and the read loop carries
     * on until stopped or end of stream.
     */
    private void sleep(long sleepMs) {

        try {
            Thread.sleep(sleepMs);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Rate-limits progress notifications: checkIfProgress returns true at most once per interval
     * per controller.
     */
    public static class ProgressController {

        /**
         * Starting at -1 lets the first check pass for any non-negative interval.
         */
        private long lastProgressNotifyTime = -1;
        /**
         * Static and shared by all controllers; a negative value disables gating.
         */
        private static int mProgressNotifyInterval = -1;

        public static void updateProgressNotifyInterval(int ms){
            LogUtil.d(TAG, "update progress notify interval >> " + ms);
            mProgressNotifyInterval = ms;
        }

        public boolean checkIfProgress(){
            if(mProgressNotifyInterval < 0){
                return true;
            }

            long tick = System.currentTimeMillis();

            // Example with an interval of 200 ms: checks at 1000, 1150 and 1201 return true,
            // false, true, and only the passing checks move lastProgressNotifyTime.
            if((tick - lastProgressNotifyTime) > mProgressNotifyInterval){
                lastProgressNotifyTime = tick;
                return true;
            }

            return false;
        }

    }

    protected ProgressController progressController;

}
