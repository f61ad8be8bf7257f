/*
 * Implements the bridge calls Lua makes for zipping and unzipping, copying bundled assets out,
 * saving pictures to the album, store reviews, a small key-value store, app meta-data and paths,
 * the clipboard and text templates. Asynchronous calls take a callback id and queue their work on
 * TaskPool's single file thread, so they run one after another and each reports back once through
 * answer or a LuaCall response. Synchronous calls return a JSONObject for the caller to hand back.
 * The helpers copy, addToZip and releaseAsset throw IOException up to the posting method, which
 * turns it into a failed answer.
 */
package com.torbenix.fenvevio.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.LuaCall;
import com.torbenix.fenvevio.reviews.OppoReviews;
import com.torbenix.fenvevio.utils.tasks.TaskPool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * The bridge's file, storage and app helpers. File work runs on TaskPool's file thread and
 * answers Lua with {"succ", "msg"} by cbid. The keystore keeps values (text or a binary chunk) in
 * the app's private preferences.
 */
public class EjoyUtils {

    /**
     * Name of the SharedPreferences file that keystore opens; clearData empties only this file.
     */
    private static final String KEYSTORE = "fenvevio_keystore";

    private static Context ctx() {
        return FenveVio.getInstance().getAppCtx();
    }

    /**
     * Every async reply has this shape; a null message becomes an empty string so Lua always gets
     * a text field.
     */
    private static void answer(int cbid, boolean succ, String msg) {
        JSONObject result = new JSONObject();
        JsonUtil.pubObject(result, "succ", succ);
        JsonUtil.putString(result, "msg", msg == null ? "" : msg);
        LuaCall.onAsyncCallResponse(cbid, result, null);
    }

    // ---- zip ----

    /** Zips {"src"} (a file or a folder) into {"dst"}. */
    public static void zipFile(final int cbid, final JSONObject json, byte[] chunk) {
        TaskPool.postFileTask(new Runnable() {
            @Override
            public void run() {
                File src = new File(json.optString("src"));
                File dst = new File(json.optString("dst"));
                // Checked before dst is created, so a missing source leaves no empty archive
                // behind.
                if (!src.exists()) {
                    answer(cbid, false, "no such file: " + src);
                    return;
                }
                try {
                    // A bare file name has no parent, so the guard skips mkdirs for it.
                    if (dst.getParentFile() != null) {
                        dst.getParentFile().mkdirs();
                    }
                    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(dst))) {
                        // A folder's contents are stored relative to the folder itself, and a
                        // single file under its own name. For example, src /a/b holding x and y/z
                        // gives entries "x" and "y/z", while src /a/f.txt gives "f.txt".
                        addToZip(zip, src, src.isDirectory() ? "" : src.getName());
                    }
                    answer(cbid, true, "");
                } catch (IOException e) {
                    answer(cbid, false, e.getMessage());
                }
            }
        });
    }

    /**
     * Walks folders depth first and writes one entry per regular file. Folders get no entry of
     * their own, so an empty folder leaves no trace in the archive, and a null listing is skipped
     * like an empty one.
     */
    private static void addToZip(ZipOutputStream zip, File file, String name) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addToZip(zip, child, name.isEmpty() ? child.getName() : name + "/" + child.getName());
                }
            }
            return;
        }
        zip.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            copy(in, zip);
        }
        zip.closeEntry();
    }

    /**
     * Streams in 8 KiB steps until read reports end of stream (-1). Neither stream is closed here,
     * which lets the zip streams carry on with their next entry.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }

    /** Unzips {"src"} into the folder {"dst"}; an entry that would land outside it is refused. */
    public static void unzip(final int cbid, final JSONObject json, byte[] chunk) {
        TaskPool.postFileTask(new Runnable() {
            @Override
            public void run() {
                try {
                    unzip(new File(json.optString("src")), new File(json.optString("dst")));
                    answer(cbid, true, "");
                } catch (IOException e) {
                    answer(cbid, false, e.getMessage());
                }
            }
        });
    }

    static void unzip(File zipFile, File dstDir) throws IOException {
        // The trailing separator matters: with target /data/out, a canonical path /data/out2/x
        // starts with "/data/out" but not with "/data/out/", so it is refused.
        String root = dstDir.getCanonicalPath() + File.separator;
        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dstDir, entry.getName());
                // Canonical paths resolve ".." and links, so an entry named ../x resolves outside
                // root and stops the whole extraction with an IOException; files already written
                // stay in place.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made for every file, since an archive may list a file before,
                // or without, its folder entry.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    // Reading the ZipInputStream stops at the end of the current entry, so copy
                    // writes exactly that entry's bytes.
                    copy(zip, os);
                }
            }
        }
    }

    // ---- assets, album, reviews ----

    /** Copies the built-in assets under {"src"} into the folder {"dst"}. */
    public static void releaseFromAssets(final int cbid, final JSONObject json, byte[] chunk) {
        TaskPool.postFileTask(new Runnable() {
            @Override
            public void run() {
                try {
                    releaseAsset(json.optString("src"), new File(json.optString("dst")));
                    answer(cbid, true, "");
                } catch (IOException e) {
                    answer(cbid, false, e.getMessage());
                }
            }
        });
    }

    /**
     * AssetManager.list returns the children of an asset folder and an empty array for a file, so
     * a non-empty listing means recurse and anything else is opened as a file. An empty path
     * starts at the assets root, and an empty asset folder reaches open and fails there.
     */
    private static void releaseAsset(String assetPath, File dst) throws IOException {
        String[] children = ctx().getAssets().list(assetPath);
        if (children != null && children.length > 0) {
            dst.mkdirs();
            for (String child : children) {
                releaseAsset(assetPath.isEmpty() ? child : assetPath + "/" + child, new File(dst, child));
            }
            return;
        }
        if (dst.getParentFile() != null) {
            dst.getParentFile().mkdirs();
        }
        try (InputStream in = ctx().getAssets().open(assetPath); OutputStream out = new FileOutputStream(dst)) {
            copy(in, out);
        }
    }

    /** Saves {"path"}, or the chunk as {"name"}, into the album. */
    public static void savePhotoToAlbum(final int cbid, final JSONObject json, final byte[] chunk) {
        TaskPool.postFileTask(new Runnable() {
            @Override
            public void run() {
                Activity activity = FenveVio.getInstance().getCtx();
                File file = new File(json.optString("path"));
                try {
                    // A non-empty chunk takes precedence over {"path"}. It is written to the cache
                    // folder under {"name"}, or "<current millis>.png" when no name is given, and
                    // that file is what gets saved.
                    if (chunk != null && chunk.length > 0) {
                        file = new File(activity.getCacheDir(), json.optString("name", System.currentTimeMillis() + ".png"));
                        try (OutputStream out = new FileOutputStream(file)) {
                            out.write(chunk);
                        }
                    }
                } catch (IOException e) {
                    answer(cbid, false, e.getMessage());
                    return;
                }
                // isFile also rejects folders and an empty path.
                if (!file.isFile()) {
                    answer(cbid, false, "no such file: " + file);
                    return;
                }
                String uri = PhotoUtil.saveFileToDefaultGallery(activity, file, false);
                // On success the message carries the album URI; on failure it is the empty string
                // from answer's null handling.
                answer(cbid, uri != null, uri);
            }
        });
    }

    public static JSONObject isSupportedAppReviews() {
        JSONObject result = new JSONObject();
        JsonUtil.pubObject(result, "value", OppoReviews.instance().supportReview());
        return result;
    }

    /** Opens the store's review page where one is installed; otherwise answers its failure. */
    public static void appReviews(final int cbid, JSONObject json, byte[] chunk) {
        // The reply is built from whatever Message the review helper delivers. A what of 1 counts
        // as success, any other code is passed on as a failure, and obj is sent as text ("null"
        // when absent).
        OppoReviews.instance().openOppoReview(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                JSONObject result = new JSONObject();
                JsonUtil.pubObject(result, "succ", msg.what == 1);
                JsonUtil.putInt(result, "code", msg.what);
                JsonUtil.putString(result, "msg", String.valueOf(msg.obj));
                LuaCall.onAsyncCallResponse(cbid, result, null);
                return true;
            }
        });
    }

    // ---- keystore ----

    private static SharedPreferences keystore() {
        return ctx().getSharedPreferences(KEYSTORE, Context.MODE_PRIVATE);
    }

    /** Keeps {"key"}: the chunk when given, otherwise {"value"}. */
    public static void setKey(JSONObject json, byte[] chunk) {
        // A text value is stored as the bytes of {"value"} (empty when missing), and a chunk as
        // given. Either way, Base64 without line breaks keeps it as one preference string.
        byte[] value = chunk != null ? chunk : json.optString("value").getBytes();
        // apply writes to disk in the background but updates memory at once, so a getKey right
        // after sees the new value.
        keystore().edit().putString(json.optString("key"), Base64.encodeToString(value, Base64.NO_WRAP)).apply();
    }

    public static void deleteKey(JSONObject json, byte[] chunk) {
        keystore().edit().remove(json.optString("key")).apply();
    }

    public static void clearData(JSONObject json, byte[] chunk) {
        keystore().edit().clear().apply();
    }

    /** {"exist", "value"} for {"key"}. */
    public static JSONObject getKey(JSONObject json, byte[] chunk) {
        // A null default tells a missing key apart from a stored empty value, which decodes to "".
        String stored = keystore().getString(json.optString("key"), null);
        JSONObject result = new JSONObject();
        JsonUtil.pubObject(result, "exist", stored != null);
        if (stored != null) {
            // The decoded bytes are always turned into a String, so a stored chunk comes back as
            // text rather than bytes.
            JsonUtil.putString(result, "value", new String(Base64.decode(stored, Base64.NO_WRAP)));
        }
        return result;
    }

    // ---- app facts and paths ----

    /** The manifest meta-data named in {"keys"}, or all of it. */
    public static JSONObject getMetaData(JSONObject json) {
        JSONObject result = new JSONObject();
        try {
            ApplicationInfo info = ctx().getPackageManager().getApplicationInfo(ctx().getPackageName(),
                    PackageManager.GET_META_DATA);
            // A manifest with no meta-data is treated as an empty bundle.
            Bundle meta = info.metaData == null ? new Bundle() : info.metaData;
            JSONArray keys = json.optJSONArray("keys");
            // Without a {"keys"} array every entry is returned. With one, only keys that exist are
            // included, and unknown ones are left out silently.
            if (keys == null) {
                for (String key : meta.keySet()) {
                    result.put(key, String.valueOf(meta.get(key)));
                }
            } else {
                for (int i = 0; i < keys.length(); i++) {
                    Object value = meta.get(keys.getString(i));
                    if (value != null) {
                        result.put(keys.getString(i), String.valueOf(value));
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | JSONException e) {
            // On failure the result keeps whatever entries were added before the error.
            e.printStackTrace();
        }
        return result;
    }

    public static String[] getRequestedPermissions() {
        try {
            PackageInfo info = ctx().getPackageManager().getPackageInfo(ctx().getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            // Never returns null, so callers can iterate over the result directly.
            return info.requestedPermissions == null ? new String[0] : info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            return new String[0];
        }
    }

    public static JSONObject getDataPath(Activity activity) {
        JSONObject result = new JSONObject();
        // The parent of the files folder is the app's private data folder.
        JsonUtil.putString(result, "value", activity.getFilesDir().getParent());
        return result;
    }

    public static JSONObject get_ext_stg_dir(Activity activity) {
        File dir = activity.getExternalFilesDir(null);
        JSONObject result = new JSONObject();
        // getExternalFilesDir returns null when shared storage is not available, and that case is
        // reported as an empty string.
        JsonUtil.putString(result, "value", dir == null ? "" : dir.getAbsolutePath());
        return result;
    }

    public static JSONObject get_sys_paths(Activity activity) {
        JSONObject result = new JSONObject();
        JsonUtil.putString(result, "files", activity.getFilesDir().getAbsolutePath());
        JsonUtil.putString(result, "cache", activity.getCacheDir().getAbsolutePath());
        JsonUtil.putString(result, "data", activity.getFilesDir().getParent());
        File extFiles = activity.getExternalFilesDir(null);
        File extCache = activity.getExternalCacheDir();
        JsonUtil.putString(result, "ext_files", extFiles == null ? "" : extFiles.getAbsolutePath());
        JsonUtil.putString(result, "ext_cache", extCache == null ? "" : extCache.getAbsolutePath());
        return result;
    }

    /** Makes the folder {"path"} with its parents. */
    public static JSONObject makeDir(JSONObject json) {
        File dir = new File(json.optString("path"));
        JSONObject result = new JSONObject();
        // An empty path fails outright, and an existing folder succeeds without change. Otherwise
        // mkdirs must create it, so a path naming an existing file fails.
        JsonUtil.pubObject(result, "succ", !json.optString("path").isEmpty() && (dir.isDirectory() || dir.mkdirs()));
        return result;
    }

    public static JSONObject copyToClipboard(JSONObject json) {
        ClipboardManager cm = (ClipboardManager) ctx().getSystemService(Context.CLIPBOARD_SERVICE);
        JSONObject result = new JSONObject();
        if (cm == null) {
            JsonUtil.pubObject(result, "succ", false);
            return result;
        }
        // The label is fixed; a missing {"text"} copies an empty string.
        cm.setPrimaryClip(ClipData.newPlainText("fenvevio", json.optString("text")));
        JsonUtil.pubObject(result, "succ", true);
        return result;
    }

    /** The template with each "{key}" replaced by the data's value for that key. */
    public static String replaceContentPlaceHolders(String template, JSONObject data) {
        // Replacement is plain text, not a pattern, done in the order data.keys() yields. For
        // example, "Hi {who}" with {"who": "Lua"} becomes "Hi Lua", and placeholders with no
        // matching key are left as written.
        if (template == null || data == null) {
            return template;
        }
        String result = template;
        for (Iterator<String> it = data.keys(); it.hasNext(); ) {
            String key = it.next();
            result = result.replace("{" + key + "}", data.optString(key));
        }
        return result;
    }
}
