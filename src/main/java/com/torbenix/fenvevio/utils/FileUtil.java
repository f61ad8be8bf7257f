/*
 * Implements file operations for Lua callers: copying, renaming, removing, hashing, probing and
 * listing files and directories. Each batch and list entry point takes JSON arguments and a
 * callback id. A batch call with an empty or missing input replies at once; otherwise the work is
 * posted with TaskPool.postFileTask, and that task sends exactly one JSON reply through
 * LuaCall.onAsyncCallResponse. The blocking helpers report each outcome as a ResultInfo holding a
 * success flag, a numeric code and a message. The batch tasks gather per-entry failures into
 * "result_ext", keyed by the path they were given, and take the top-level code and msg from the
 * last failure.
 */
package com.torbenix.fenvevio.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torbenix.fenvevio.LuaCall;
import com.torbenix.fenvevio.utils.tasks.TaskPool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static helpers; the sole state is the log tag, so concurrent tasks share nothing
 * here.
 */
public class FileUtil {
    private final static String TAG = "FileUtil";

    /**
     * Posts a recursive delete of "path" and always replies with an empty JSON object, because
     * delete returns nothing to report success or failure.
     */
    public static void asyncDelete(final int callbackId, JSONObject jsonObject, byte[] data) {
        final String path = jsonObject.optString("path", "");
        TaskPool.postFileTask(new Runnable() {
            @Override
            public void run() {
                FileUtil.delete(path);
                LuaCall.onAsyncCallResponse(callbackId, new JSONObject(), null);
            }
        });
    }

    /**
     * Reads "files" as an object mapping source paths to destination paths. Each directory source
     * goes through copyDir and each other source through copyFileResult. When "need_override" is
     * false, an existing destination file counts as a failure with code 7016020.
     */
    public static void batchCopy(final JSONObject args, final int funcId) {

        final JSONObject fileMap = args.optJSONObject("files");
        final boolean needOverride = args.optBoolean("need_override", false);

        final JSONObject result = new JSONObject();
        Iterator<String> iterator = null;
        if (fileMap != null) {
            iterator = fileMap.keys();
        }

        // A missing or empty map is answered here with succ true and nothing queued, so the caller
        // always gets a reply.
        if (iterator == null || !iterator.hasNext()) {
            JsonUtil.pubObject(result, "succ", true);
            LogUtil.w(TAG, "batchCopy succ, map is empty");
            LuaCall.onAsyncCallResponse(funcId, result, null);
            return;
        }

        // The iterator already checked by hasNext is handed to the task. hasNext does not advance
        // it, so the task still sees the first key.
        final Iterator<String> srcKeySetIterator = iterator;
        TaskPool.postFileTask(new Runnable() {
            @Override
            public void run() {
                boolean succ = true;
                int code = 0;
                String msg = null;
                int cnt = 0;
                int failCnt = 0;
                JSONObject fail_data = new JSONObject();
                // Entries are processed one after another. code and msg are overwritten on each
                // failure, so the reply reports the last one. For example, if the first and third
                // entries fail with 7016011 and 7016020, the top-level code is 7016020, and both
                // failures appear in fail_data under their source paths.
                while (srcKeySetIterator.hasNext()) {
                    ++cnt;
                    String src = srcKeySetIterator.next();
                    String dest = fileMap.optString(src);
                    File srcFile = new File(src);
                    File destFile = new File(dest);
                    // This local ResultInfo hides the outer JSONObject named result only inside
                    // the loop body. The writes after the loop go to the reply object.
                    ResultInfo result;
                    if (srcFile.isDirectory()) {
                        result = copyDir(srcFile, destFile, needOverride);
                    } else {
                        result = copyFileResult(srcFile, destFile, needOverride);
                    }
                    if (!result.succ) {
                        ++failCnt;
                        JSONObject failObj = new JSONObject();
                        code = result.code;
                        msg = result.msg;
                        JsonUtil.putInt(failObj, "code", code);
                        JsonUtil.putString(failObj, "msg", msg);
                        JsonUtil.pubObject(fail_data, src, failObj);
                        succ = false;
                    }
                }
                // If every entry succeeds, succ stays true, code stays 0, msg stays null and
                // result_ext is an empty object.
                JsonUtil.pubObject(result, "succ", succ);
                JsonUtil.pubObject(result, "code", code);
                JsonUtil.pubObject(result, "msg", msg);
                JsonUtil.pubObject(result, "result_ext", fail_data);
                Log.d(TAG, "batchCopy complete succ:" + succ  + ", code:" + code +
                        ", msg:" + msg + ", cnt:" + cnt + ", failcnt:" + failCnt);
                LuaCall.onAsyncCallResponse(funcId, result, null);
            }
        });
    }

    /**
     * Reports existence, and optionally size, for each path in the "files" array. A non-empty
     * opts.base_path is used as the parent of each path, so base "/data" and path "a.txt" resolve
     * to "/data/a.txt".
     */
    public static void batchInfo(JSONObject args, final int funcId) {
        final JSONArray fileList = args.optJSONArray("files");
        JSONObject opts = args.optJSONObject("opts");
        final boolean checkSize = opts != null ? opts.optBoolean("check_size", false) : false;
        // basePath is null when opts is absent. TextUtils.isEmpty treats null and empty the same
        // way, so in both cases each path is used as given.
        final String basePath = opts != null ? opts.optString("base_path") : null;

        final boolean isBasePathValid = !TextUtils.isEmpty(basePath);

        final JSONObject result = new JSONObject();
        // An absent array counts as size 0, which gets the immediate empty reply below.
        final int size = fileList != null ? fileList.length() : 0;
        if (size == 0) {
            JsonUtil.pubObject(result, "succ", true);
            LogUtil.w(TAG, "batchStatus succ, list is empty");
            LuaCall.onAsyncCallResponse(funcId, result, null);
            return;
        }

        TaskPool.postFileTask(new Runnable() {
            @Override
            public void run() {
                JSONObject ext = new JSONObject();
                for (int i = 0; i < size; ++i) {
                    String path = fileList.optString(i);
                    File file;
                    if (isBasePathValid) {
                        file = new File(basePath, path);
                    } else {
                        file = new File(path);
                    }
                    JSONObject info = new JSONObject();
                    // A directory is reported as not existing, whatever is on disk; only
                    // non-directory paths are checked with exists().
                    if (file.isDirectory()) {
                        JsonUtil.pubObject(info, "exists", false);
                        LogUtil.w(TAG, "batchInfo could not process directory:" + path);
                    } else {
                        boolean exists = file.exists();
                        JsonUtil.pubObject(info, "exists", exists);
                        // "size" is added only when the file exists and check_size was requested.
                        // Otherwise the entry holds just "exists".
                        if (exists && checkSize) {
                            long fileLength = file.length();
                            JsonUtil.pubObject(info, "size", fileLength);
                        }
                    }
                    // Entries are keyed by the path string as given, not the resolved file. A path
                    // listed twice writes the same key twice, so ext can have fewer keys than
                    // size.
                    JsonUtil.putJSONObject(ext, path, info);
                }
                // succ is always true here; the outcome for each path is carried in its own
                // "exists" entry.
                JsonUtil.pubObject(result, "succ", true);
                JsonUtil.pubObject(result, "result_ext", ext);
                Log.d(TAG, "batchStatus complete, cnt:" + size);
                LuaCall.onAsyncCallResponse(funcId, result, null);
            }
        });
    }

    /**
     * Hashes each path in the "files" array. Successful hex digests go into result_ext.succ_data
     * and failures into result_ext.fail_data, both keyed by the given path.
     */
    public static void batchMd5(JSONObject args, final int funcId) {
        final JSONArray fileList = args.optJSONArray("files");

        final JSONObject result = new JSONObject();
        final int size = fileList != null ? fileList.length() : 0;
        if (size == 0) {
            JsonUtil.pubObject(result, "succ", true);
            LogUtil.w(TAG, "batchMd5 succ, list is empty");
            LuaCall.onAsyncCallResponse(funcId, result, null);
            return;
        }

        TaskPool.postFileTask(new Runnable() {
            @Override
            public void run() {
                boolean succ = true;
                int code = 0;
                String msg = null;
                int failCnt = 0;
                JSONObject fail_data = new JSONObject();
                JSONObject succ_data = new JSONObject();
                for (int i = 0; i < size; ++i) {
                    String path = fileList.optString(i);
                    // md5Result rejects anything that is not a regular file, so a directory or a
                    // missing path lands in fail_data with code 7016011.
                    ResultInfo<String> info = md5Result(new File(path));
                    if (!info.succ) {
                        ++failCnt;
                        JSONObject failObj = new JSONObject();
                        code = info.code;
                        msg = info.msg;
                        JsonUtil.putInt(failObj, "code", code);
                        JsonUtil.putString(failObj, "msg", msg);
                        JsonUtil.pubObject(fail_data, path, failObj);
                        succ = false;
                    } else {
                        JsonUtil.putString(succ_data, path, info.getData());
                    }
                }
                JSONObject result_ext = new JSONObject();
                JsonUtil.putJSONObject(result_ext, "succ_data", succ_data);
                JsonUtil.putJSONObject(result_ext, "fail_data", fail_data);
                JsonUtil.pubObject(result, "succ", succ);
                JsonUtil.pubObject(result, "code", code);
                JsonUtil.pubObject(result, "msg", msg);
                JsonUtil.pubObject(result, "result_ext", result_ext);
                Log.d(TAG, "batchRemove complete succ:" + succ  + ", code:" + code +
                        ", msg:" + msg + ", cnt:" + size + ", failcnt:" + failCnt);
                LuaCall.onAsyncCallResponse(funcId, result, null);
            }
        });
    }

    /**
     * Removes each path in the "files" array. Directories go through removeDir, which is
     * recursive, and everything else through removeFile.
     */
    public static void batchRemove(JSONObject args, final int funcId) {
        final JSONArray fileList = args.optJSONArray("files");

        final JSONObject result = new JSONObject();
        final int size = fileList != null ? fileList.length() : 0;
        if (size == 0) {
            JsonUtil.pubObject(result, "succ", true);
            LogUtil.w(TAG, "batchRemove succ, list is empty");
            LuaCall.onAsyncCallResponse(funcId, result, null);
            return;
        }

        TaskPool.postFileTask(new Runnable() {
            @Override
            public void run() {
                boolean succ = true;
                int code = 0;
                String msg = null;
                int failCnt = 0;
                JSONObject fail_data = new JSONObject();
                for (int i = 0; i < size; ++i) {
                    String path = fileList.optString(i);
                    File file = new File(path);
                    ResultInfo info;
                    // A path that does not exist is not a directory, so it goes to removeFile.
                    // removeFile returns success for a missing file, so an absent path never
                    // counts as a failure.
                    if (file.isDirectory()) {
                        info = removeDir(file);
                    } else {
                        info = removeFile(file);
                    }
                    if (!info.succ) {
                        ++failCnt;
                        JSONObject failObj = new JSONObject();
                        code = info.code;
                        msg = info.msg;
                        JsonUtil.putInt(failObj, "code", code);
                        JsonUtil.putString(failObj, "msg", msg);
                        JsonUtil.pubObject(fail_data, path, failObj);
                        succ = false;
                    }
                }
                JsonUtil.pubObject(result, "succ", succ);
                JsonUtil.pubObject(result, "code", code);
                JsonUtil.pubObject(result, "msg", msg);
                JsonUtil.pubObject(result, "result_ext", fail_data);
                Log.d(TAG, "batchRemove complete succ:" + succ  + ", code:" + code +
                        ", msg:" + msg + ", cnt:" + size + ", failcnt:" + failCnt);
                LuaCall.onAsyncCallResponse(funcId, result, null);
            }
        });
    }

    /**
     * Reads "files" as an object mapping source paths to destination paths and moves each one with
     * File.renameTo. The destination's parent directories are created first. Failures are
     * collected exactly as in batchCopy.
     */
    public static void batchRename(final JSONObject args, final int funcId) {
        final JSONObject fileMap = args.optJSONObject("files");

        final JSONObject result = new JSONObject();
        Iterator<String> iterator = null;
        if (fileMap != null) {
            iterator = fileMap.keys();
        }

        if (iterator == null || !iterator.hasNext()) {
            JsonUtil.pubObject(result, "succ", true);
            LogUtil.w(TAG, "batchRename succ, map is empty");
            LuaCall.onAsyncCallResponse(funcId, result, null);
            return;
        }

        final Iterator<String> srcKeySetIterator = iterator;
        TaskPool.postFileTask(new Runnable() {
            @Override
            public void run() {
                boolean succ = true;
                int code = 0;
                String msg = null;
                int cnt = 0;
                int failCnt = 0;
                JSONObject fail_data = new JSONObject();
                while (srcKeySetIterator.hasNext()) {
                    ++cnt;
                    String src = srcKeySetIterator.next();
                    String dest = fileMap.optString(src);
                    File srcFile = new File(src);
                    File destFile = new File(dest);
                    boolean renameResult;
                    // These defaults describe a renameTo that returns false. The branches below
                    // replace them for the missing-source case (7016011) and the failed-mkdirs
                    // case (7016013).
                    int error = 7016010;
                    String errMsg = "rename failed";
                    if (srcFile.exists()) {
                        // ensure parent dirs exist
                        File parentFile = destFile.getParentFile();
                        // Starting at true lets the rename go ahead when the destination has no
                        // parent component or its parent already exists.
                        renameResult = true;
                        if (parentFile != null && !parentFile.exists()) {
                            renameResult = parentFile.mkdirs();
                        }
                        if (renameResult) {
                            renameResult = srcFile.renameTo(destFile);
                        } else {
                            error = 7016013;
                            errMsg = "dest dir create failed";
                        }
                    } else {
                        error = 7016011;
                        errMsg = "not exists";
                        renameResult = false;
                    }
                    if (!renameResult) {
                        ++failCnt;
                        JSONObject failObj = new JSONObject();
                        JsonUtil.putInt(failObj, "code", error);
                        JsonUtil.putString(failObj, "msg", errMsg);
                        JsonUtil.pubObject(fail_data, src, failObj);
                        code = error;
                        msg = errMsg;
                        succ = false;
                    }
                }
                JsonUtil.pubObject(result, "succ", succ);
                JsonUtil.pubObject(result, "code", code);
                JsonUtil.pubObject(result, "msg", msg);
                JsonUtil.pubObject(result, "result_ext", fail_data);
                Log.d(TAG, "batchRename complete succ:" + succ  + ", code:" + code +
                        ", msg:" + msg + ", cnt:" + cnt + ", failcnt:" + failCnt);
                LuaCall.onAsyncCallResponse(funcId, result, null);
            }
        });
    }

    /**
     * Copies a directory tree. Files go through copyFileResult and subdirectories through this
     * method again. The copy stops at the first failing entry and returns its ResultInfo, leaving
     * entries already copied in place. Entries that are neither files nor directories are skipped.
     */
    public static ResultInfo copyDir(File srcFile, File destFile, boolean needOverride) {
        if (destFile == null || srcFile == null) {
            return new ResultInfo(false, 7016008, "file obj null");
        }
        if (!srcFile.exists()) {
            return new ResultInfo(false, 7016011, "src not exists");
        }

        // The destination directory and any missing ancestors are created before the children are
        // copied, so each child's parent already exists.
        if (!destFile.exists()) {
            boolean result = destFile.mkdirs();
            LogUtil.i(TAG, "parentFile mkdirs result: " + result);
            if (!result) {
                return new ResultInfo(false, 7016013, "create parent dir failed");
            }
        }

        File[] files = srcFile.listFiles();
        // An empty source directory still yields the created destination directory, and the result
        // is success.
        if (files == null || files.length == 0) {
            return new ResultInfo(true);
        }
        for (File f : files) {
            // Mirrors the layout: child "b.txt" of source "/a", copied into destination "/x",
            // becomes "/x/b.txt".
            File destInnerFile = new File(destFile.getPath(), f.getName());
            ResultInfo result;
            if (f.isFile()) {
                result = copyFileResult(f, destInnerFile, needOverride);
                if (!result.succ) {
                    return result;
                }
            } else if (f.isDirectory()) {
                result = copyDir(f, destInnerFile, needOverride);
                if (!result.succ) {
                    return result;
                }
            }
        }
        return new ResultInfo(true);
    }

    /**
     * Always overrides the destination and reduces the ResultInfo to its success flag.
     */
    public static boolean copyFile(File srcFile, File destFile) {
        ResultInfo resultInfo = copyFileResult(srcFile, destFile, true);
        return resultInfo.succ;
    }

    /**
     * Takes charge of the stream. Once both arguments are non-null, the stream is closed on every
     * path: after a failed mkdirs, after the copy, and after an exception. It returns false on
     * null arguments, a failed parent creation or any exception while reading or writing.
     */
    public static boolean copyFile(InputStream srcFileStream, File destFile) {
        if (srcFileStream == null || destFile == null) {
            return false;
        }
        File parentFile = destFile.getParentFile();
        if (!parentFile.exists()) {
            boolean result = parentFile.mkdirs();
            LogUtil.i(TAG, "parentFile mkdirs result: " + result);
            if (!result) {
                try {
                    srcFileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return false;
            }
        }
        FileOutputStream fileOutputStream = null;
        // Copies in 8 KiB chunks, writing only the byte count each read returned.
        byte buffer[] = new byte[1024 * 8];
        try {
            fileOutputStream = new FileOutputStream(destFile);
            int size;
            while ((size = srcFileStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, size);
            }
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                srcFileStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Chooses the copy routine by source type. A missing source fails with 7016011, a regular file
     * goes to copyFileResult, and anything else that exists goes to copyDir.
     */
    public static ResultInfo copyFileOrDir(String src, String dest, boolean needOverride) {
        File s = new File(src);
        if (!s.exists()) {
            return new ResultInfo(false, 7016011, "path not exists");
        }
        File d = new File(dest);
        if (s.isFile()) {
            return copyFileResult(s, d, needOverride);
        } else {
            return copyDir(s, d, needOverride);
        }
    }

    /**
     * Checks run in this order: null arguments (7016008), missing source (7016011), existing
     * destination without override (7016020), then parent creation (7016013). The bytes are then
     * streamed in 64 KiB chunks. An exception during the copy returns 7016014 and leaves any
     * partly written destination as it is.
     */
    public static ResultInfo copyFileResult(File srcFile, File destFile, boolean needOverride) {
        if (destFile == null || srcFile == null) {
            return new ResultInfo(false, 7016008, "file obj null");
        }
        if (!srcFile.exists()) {
            return new ResultInfo(false, 7016011, "src not exists");
        }
        // When overriding is off and the destination exists, the result is a failure with code
        // 7016020, not a success.
        if (!needOverride && destFile.exists()) {
            LogUtil.w(TAG, "copyFileResult dest exists and need_override is false, so just return true");
            return new ResultInfo(false, 7016020, "dest file already exists");
        }
        File parentFile = destFile.getParentFile();
        // A destination without a parent component has a null parent, and no directory is
        // created for it.
        if (parentFile != null && !parentFile.exists()) {
            boolean result = parentFile.mkdirs();
            if (!result) {
                return new ResultInfo(false, 7016013, "create parent dirs failed");
            }
        }

        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            if (!destFile.exists()) {
                destFile.createNewFile();
            }
            in = new FileInputStream(srcFile);
            // FileOutputStream opened this way truncates an existing file, so an overriding copy
            // replaces the old content instead of appending to it.
            out = new FileOutputStream(destFile);
            byte[] buffer = new byte[1024 * 64];
            int size;
            while ((size = in.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, size);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return new ResultInfo(false, 7016014, "write file failed");
        } finally {
            // Both streams are closed in finally, even after the catch returns. Close errors are
            // only printed and do not change the result.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return new ResultInfo(true);
    }

    /**
     * Copies into destDir under the source's own name, overwriting any existing file. For example,
     * "/a/b.txt" into "/x" writes "/x/b.txt", and copyFileResult creates "/x" if it is missing.
     */
    public static boolean copyToDir(File srcFile, File destDir) {
        File file = new File(destDir, srcFile.getName());
        return copyFile(srcFile, file);
    }

    /**
     * 删除文件或文件夹（含文件夹本身）
     */
    public static void delete(String path) {
        delete(path, false);
    }

    /**
     * 删除文件和文件夹，keepFolder 为 true 时保留该文件夹本身
     */
    public static void delete(String path, boolean keepFolder) {
        // A null or missing path does nothing.
        if (path != null) {
            File file = new File(path);
            if (!file.exists()) {
                return;
            }
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // If a directory's listing cannot be read, the directory and its contents are left
                // untouched.
                if (files == null) {
                    return;
                }
                for (int i = 0; i < files.length; i++) {
                    // Children always go through the one-argument overload, so keepFolder spares
                    // only the top folder, never nested ones.
                    delete(files[i].toString());
                }
                if (keepFolder) {
                    return;
                }
            }
            // The result of delete is ignored. A directory whose child could not be removed stays,
            // because a non-empty directory cannot be deleted.
            file.delete();
        }
    }

    /**
     * Answers synchronously. An empty path gives code 7016008. A missing path gives value false
     * with code 7016011. An existing file gives value false with no code, and an existing
     * directory gives value true with no code.
     */
    public static JSONObject isDirectory(JSONObject args) {
        String path = args.optString("path");

        JSONObject result = new JSONObject();
        if (TextUtils.isEmpty(path)) {
            JsonUtil.pubObject(result, "value", null);
            JsonUtil.pubObject(result, "code", 7016008);
            JsonUtil.pubObject(result, "msg", "path is nil");
            return result;
        }
        File f = new File(path);
        JsonUtil.pubObject(result, "value", f.isDirectory());
        if (!f.exists()) {
            JsonUtil.putInt(result, "code", 7016011);
            JsonUtil.putString(result, "msg", "dir not exists");
        }
        return result;
    }

    /**
     * Lists the app assets under realPath, adding each entry as a path relative to assetsPath plus
     * an is_dir flag. With recursion on, each entry is followed by its own contents. An
     * IOException ends this level's listing and returns the entries gathered so far.
     */
    public static List<JSONObject> listAssetFiles(Context context, String assetsPath, String realPath, boolean isRecursive) {
        ArrayList<JSONObject> objects = new ArrayList<>();
        try {
            if (TextUtils.isEmpty(realPath)) {
                return objects;
            }
            // Removing a trailing slash keeps the joins below to a single "/": "res/" with child
            // "a.png" gives "res/a.png".
            if (realPath.endsWith("/")) {
                realPath = realPath.substring(0, realPath.length() - 1);
            }
            String[] files = context.getAssets().list(realPath);
            int currentLevelFileCnt = files != null ? files.length : 0;
            if (currentLevelFileCnt > 0) {
                for (String f : files) {
                    String absoluteFilePath = realPath + "/" + f;

                    JSONObject fileInfo = new JSONObject();
                    // With assetsPath "res", the entry "res/img/a.png" becomes "/img/a.png", and
                    // the leading slash is then removed to give "img/a.png".
                    String relativePath = absoluteFilePath.replaceFirst(assetsPath, "");
                    if (relativePath.startsWith("/")) {
                        relativePath = relativePath.replaceFirst("/", "");
                    }
                    JsonUtil.putString(fileInfo, "path", relativePath);
                    String[] inner = context.getAssets().list(absoluteFilePath);
                    int innerFileCnt = inner != null ? inner.length : 0;
                    // The asset listing gives no file/directory flag, so an entry counts as a
                    // directory only when listing it returns children. An empty asset directory
                    // therefore reports is_dir false.
                    boolean isDir = innerFileCnt > 0;
                    JsonUtil.pubObject(fileInfo, "is_dir", isDir);
                    objects.add(fileInfo);
                    if (isRecursive) {
                        List<JSONObject> result = listAssetFiles(context, assetsPath, absoluteFilePath, isRecursive);
                        objects.addAll(result);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return objects;
    }

    /**
     * Uses "path" both as the listing root and as the base that relative paths are measured from,
     * and "recur" to choose recursion. The reply's "value" is the array from listAssetFiles.
     */
    public static void listAssetsDirectory(final Context context, JSONObject args, final int funcId) {
        final String filePath = args.optString("path");
        final boolean isRecursive = args.optBoolean("recur");

        TaskPool.postFileTask(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                JSONArray resultArray = new JSONArray();
                List<JSONObject> files = listAssetFiles(context, filePath, filePath, isRecursive);
                for (JSONObject jsonObject : files) {
                    resultArray.put(jsonObject);
                }
                JsonUtil.pubObject(result, "value", resultArray);
                LuaCall.onAsyncCallResponse(funcId, result, null);
            }
        });
    }

    /**
     * Lists a filesystem directory as relative paths with is_dir flags. A missing root gives an
     * empty array rather than an error.
     */
    public static void listDirectory(JSONObject args, final int funcId) {
        final String path = args.optString("path");
        final boolean isRecursive = args.optBoolean("recur");

        TaskPool.postFileTask(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                JSONArray resultArray;
                File rootFile = new File(path);
                if (!rootFile.exists()) {
                    LogUtil.w(TAG, "listDirectory succ, list is empty");
                    resultArray = new JSONArray();
                } else {
                    resultArray = new JSONArray();
                    List<File> files = listFilesInDirInner(rootFile, isRecursive);
                    for (File f : files) {
                        JSONObject fileInfo = new JSONObject();
                        // Removes the root prefix and then one leading slash: root "/data/x" and
                        // entry "/data/x/a/b" give "a/b".
                        String relativePath = f.getPath().replaceFirst(path, "");
                        if (relativePath.startsWith("/")) {
                            relativePath = relativePath.replaceFirst("/", "");
                        }
                        JsonUtil.putString(fileInfo, "path", relativePath);
                        JsonUtil.pubObject(fileInfo, "is_dir", f.isDirectory());
                        resultArray.put(fileInfo);
                    }
                }
                JsonUtil.pubObject(result, "value", resultArray);
                LuaCall.onAsyncCallResponse(funcId, result, null);
            }
        });
    }

    /**
     * Returns the entries in pre-order: each entry, then its contents when recursion is on. A path
     * that is not a directory, or an unreadable one, contributes nothing.
     */
    public static List<File> listFilesInDirInner(File file, boolean isRecursive) {
        List<File> fileList = new ArrayList<>();
        if (!file.isDirectory()) {
            // file does not exist or is not a dir
            return fileList;
        }
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            for (File f : files) {
                fileList.add(f);
                if (isRecursive && f.isDirectory()) {
                    List<File> files1 = listFilesInDirInner(f, isRecursive);
                    fileList.addAll(files1);
                }
            }
        }
        return fileList;
    }

    /**
     * Reduces md5Result to its data, dropping the code and message. On failure, the ResultInfo was
     * built without a digest.
     */
    public static String md5(File file) {
        ResultInfo<String> resultInfo = md5Result(file);
        return resultInfo.getData();
    }

    /**
     * Rejects non-regular files with 7016011, then feeds the file to MD5 in 64 KiB chunks. Any
     * Throwable, including an unavailable algorithm, returns 7016018 with its message. On success
     * the data is the 16-byte digest rendered by StringUtil.toHexString.
     */
    public static ResultInfo<String> md5Result(File file) {
        if (!file.isFile()) {
            String errorMsg = "md5 failed for file not valid:" + file.getAbsolutePath();
            LogUtil.w(TAG, errorMsg);
            return new ResultInfo<>(false, 7016011, "file not exists");
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024 * 64];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, buffer.length)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return new ResultInfo<>(false, 7016018, t.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return new ResultInfo<>(true, StringUtil.toHexString(digest.digest()));
    }

    /**
     * A null directory fails with 7016008, a missing one counts as success and a non-directory
     * fails with 7016017. Files are deleted and subdirectories removed recursively. The first
     * failure stops the walk and leaves the rest in place.
     */
    public static ResultInfo removeDir(File dir) {
        if (dir == null) {
            return new ResultInfo<String>(false, 7016008, "dir obj is null");
        }
        if (!dir.exists()) {
            return new ResultInfo<String>(true);
        }
        if (!dir.isDirectory()) {
            return new ResultInfo<String>(false, 7016017, "not a directory");
        }

        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (File f : files) {
                if (f.isFile()) {
                    boolean result = f.delete();
                    if (!result) {
                        return new ResultInfo<String>(false, 7016015, "remove file failed");
                    }
                } else if (f.isDirectory()) {
                    ResultInfo resultInfo = removeDir(f);
                    if (!resultInfo.succ) {
                        return resultInfo;
                    }
                }
            }
        }
        // The directory itself is deleted last, after its contents. It still fails with 7016015 if
        // anything skipped above, being neither a file nor a directory, keeps it non-empty.
        if (dir.delete()) {
            return new ResultInfo<String>(true);
        } else {
            return new ResultInfo<String>(false, 7016015, "remove file failed");
        }
    }

    /**
     * A null file fails with 7016008 and a missing one counts as success. An existing non-file,
     * such as a directory, fails with 7016016, and a failed delete returns 7016015.
     */
    public static ResultInfo removeFile(File file) {
        if (file == null) {
            return new ResultInfo<String>(false, 7016008, "file obj is null");
        }
        if (!file.exists()) {
            return new ResultInfo<String>(true);
        }
        if (!file.isFile()) {
            return new ResultInfo<String>(false, 7016016, "not a file");
        }
        if (!file.delete()) {
            return new ResultInfo<String>(false, 7016015, "remove file failed");
        }
        return new ResultInfo<String>(true);
    }

}
