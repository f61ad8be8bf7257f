/*
 * Applies binary patches by calling a reflectively loaded HPatch class and reports the outcome to
 * Lua through callback ids. patchDir runs one directory patch on its own thread, forwarding
 * progress as PATCH_EVENT callbacks and the final code through LuaCall.onAsyncCallResponse.
 * patchFiles validates parallel path arrays and posts one TaskPool task per file. Each task
 * patches the file, optionally checks its MD5, records the result and bumps a per-cbid counter;
 * the task that reaches the total sends the single final response. The cached class and the
 * hasInited flag are shared by both entry points, and initAssetManager must run before the first
 * patch call.
 */
package com.torbenix.fenvevio.hpatchz;

import android.content.res.AssetManager;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.LuaCall;
import com.torbenix.fenvevio.utils.FileUtil;
import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.fenvevio.utils.tasks.TaskPool;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HPatchzUtils {

    private static final String TAG = "HPatchzUtils";
    /**
     * Event name under which both patch paths send progress JSON ({completeCount, totalCount})
     * with the same cbid that later gets the final response.
     */
    private static final String PATCH_EVENT = "PATCH_EVENT";

    /**
     * Returned whenever any Throwable escapes the reflective calls, not only when the class is
     * missing.
     */
    private static final int ERR_CODE_LOAD_CLASS_ERROR = 1;
    private static final int ERR_CODE_INVALID_PARAMS = -1;

    /**
     * Set once HPatch.initAssetManager has run, so the asset manager is handed over once per
     * process rather than once per patch.
     */
    private static boolean hasInited = false;

    /**
     * Cached result of Class.forName so the lookup happens only on the first patch call.
     */
    private static Class HPatchClasz;

    /**
     * Number of finished tasks per callback id; patchFiles resets it to 0 before posting the tasks
     * for that cbid.
     */
    private static ConcurrentHashMap<Integer, Integer> completeCountCache = new ConcurrentHashMap<>();

    /**
     * An instance is passed to HPatch.patchDir as a plain Object; this class only defines how each
     * progress report is forwarded to Lua.
     */
    public interface EjoyHPatchZListener {

        void onProgress(int completeCount, int totalCount);
    }

    /**
     * hpatchz 更新外部目录
     */
    private static int _patchDir(String oldDirPath, String resPkgDirPath, String patchFilePath, String newDirPath, int cbid) {

        try {

            // If the class cannot be loaded, the catch below turns that into
            // ERR_CODE_LOAD_CLASS_ERROR instead of an exception.
            if(HPatchClasz == null) {
                HPatchClasz = Class.forName("com.torbenix.hpatchz.HPatch");
            }

            // Initialization must come before patchDir/patch are invoked, and it passes the
            // application's AssetManager.
            if(!hasInited) {
                HPatchClasz.getMethod("initAssetManager", new Class[]{AssetManager.class}).invoke(null, FenveVio.getInstance().getAppCtx().getAssets());
                hasInited = true;
            }
            
            // HPatch.patchDir takes (old, patch, new, resPkg), so the arguments are reordered
            // relative to this method's own signature; the reflected return value is unboxed and
            // becomes the "ret" of the Lua response.
            return (int)HPatchClasz.getMethod("patchDir", new Class[]{String.class, String.class, String.class, String.class, Object.class})
                    .invoke(null, oldDirPath, patchFilePath, newDirPath, resPkgDirPath, new EjoyHPatchZListener() {

                        @Override
                        public void onProgress(int completeCount, int totalCount) {

                            // Exceptions from building or sending progress are swallowed so they
                            // do not propagate back into HPatch during the patch.
                            try {
                                JSONObject json = new JSONObject();
                                json.put("completeCount", completeCount);
                                json.put("totalCount", totalCount);

                                FenveVio.getInstance().onLossableLuaCallback(PATCH_EVENT, cbid, json, null);

                            } catch (Exception e1) {
                            }
                        }
                    });
        } catch (Throwable e) {
            // An exception thrown inside HPatch itself also lands here (wrapped by invoke), so any
            // failure during the call yields 1.
            LogUtil.e("call com.torbenix.hpatchz.HPatch class fail, Hpatchz vendor");
            return ERR_CODE_LOAD_CLASS_ERROR;
        }
    }

    /**
     * hpatchz 更新文件
     */
    private static int patch(String oldFilePath, String patchFilePath, String newFilePath) {

        try {
            if(HPatchClasz == null) {
                HPatchClasz = Class.forName("com.torbenix.hpatchz.HPatch");
            }

            if(!hasInited) {
                HPatchClasz.getMethod("initAssetManager", new Class[]{AssetManager.class}).invoke(null, FenveVio.getInstance().getAppCtx().getAssets());
                hasInited = true;
            }

            // The reflected return code is passed through unchanged; patchFiles treats only 0 as
            // success.
            return (int)HPatchClasz.getMethod("patch", new Class[]{String.class, String.class, String.class})
                    .invoke(null, oldFilePath, patchFilePath, newFilePath);

        } catch (Throwable e) {
            LogUtil.e("call com.torbenix.hpatchz.HPatch class fail, Hpatchz vendor");
            return ERR_CODE_LOAD_CLASS_ERROR;
        }

    }

    /**
     * Missing option keys become empty strings through optString. The work runs on a new thread,
     * so this returns immediately and the result arrives later through the cbid.
     */
    public static void patchDir(JSONObject options, final int cbid) {

        String oldDirPath = options.optString("oldDirPath");
        String resPkgDirPath = options.optString("resPkgDirPath");
        String patchFilePath = options.optString("patchFilePath");
        String newDirPath = options.optString("newDirPath");

        final String finalOldDirPath = oldDirPath;
        final String finalResPkgDirPath = resPkgDirPath;
        final String finalPatchFilePath = patchFilePath;
        final String finalNewDirPath = newDirPath;

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Progress callbacks are emitted from within this call; the final response is sent
                // only after it returns.
                int ret = _patchDir(finalOldDirPath, finalResPkgDirPath, finalPatchFilePath, finalNewDirPath, cbid);

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("ret", ret);
                } catch (JSONException e) {

                }

                // Final response is {"ret": code}, where code is HPatch's return value or 1 when
                // the reflective call failed.
                LuaCall.onAsyncCallResponse(cbid, jsonObject, null);
            }
        }).start();

    }

    /**
     * patch files from old version app
     * @param json
     *  {
     *   options: {
     *      oldDirPath,
     *      newDirPath,
     *      patchDirPath,
     *      resPkgDirPath
     *   }
     *    oldFilePaths: ["/lua/scripts/GameStart2.lua", "/lua/scripts/GameStart3.lua"],
     *    newFilePaths: ["/lua/scripts/GameStart2.lua", "/lua/scripts/GameStart3.lua"],
     *    patchFilePaths: ["//index.manifest/lua/scripts/GameStart2.lua.p", "//index.manifest/lua/scripts/GameStart3.lua.p"]
     *  }
     */
    public static void patchFiles(JSONObject json, final int cbid) {

        try {
            // Resetting before any task is posted keeps the count from an earlier batch with the
            // same cbid from leaking into this one.
            completeCountCache.put(cbid, 0);

            JSONObject pathOptions = json.optJSONObject("options");
            JSONArray oldFilePaths = json.optJSONArray("oldFilePaths");
            JSONArray newFilePaths = json.optJSONArray("newFilePaths");
            JSONArray patchFilePaths = json.optJSONArray("patchFilePaths");
            JSONArray newFileMd5Array = json.optJSONArray("newFileMd5Array");

            // The three path arrays are required and index-aligned: entry i of each describes one
            // file. Any mismatch answers {"ret": -1} and posts nothing.
            if (oldFilePaths == null || newFilePaths == null
                    || patchFilePaths == null || oldFilePaths.length() != newFilePaths.length()
                    || newFilePaths.length() != patchFilePaths.length()) {

                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("ret", ERR_CODE_INVALID_PARAMS);
                } catch (JSONException e) {
                }

                LuaCall.onAsyncCallResponse(cbid, jsonObject, null);

                return;
            }

            // The MD5 array is optional, but when present it must line up with the path arrays as
            // well.
            if (newFileMd5Array != null) {
                if (oldFilePaths.length() != newFileMd5Array.length()) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("ret", ERR_CODE_INVALID_PARAMS);
                    } catch (JSONException e) {
                    }

                    LuaCall.onAsyncCallResponse(cbid, jsonObject, null);

                    return;
                }
            }

            // All relative entries in the arrays are resolved against these four base directories.
            String resPkgDirPath = pathOptions.optString("resPkgDirPath");
            String oldDirPath = pathOptions.optString("oldDirPath");
            String patchDirPath = pathOptions.optString("patchDirPath");
            String newDirPath = pathOptions.optString("newDirPath");

            // An empty batch posts no tasks, so it is answered at once with ret 0.
            final int totalCount = oldFilePaths.length();
            if (totalCount == 0) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("ret", 0);
                } catch (JSONException e) {
                }

                LuaCall.onAsyncCallResponse(cbid, jsonObject, null);

                return;
            }

            final JSONArray patchSuccFiles = new JSONArray();
            final JSONArray patchFailFiles = new JSONArray();

            // Each iteration captures its own final copies of the resolved paths, because the
            // Runnable runs later on a pool thread.
            for (int i = 0; i < totalCount; i ++) {
                final String oldFileAbsPath;

                String patchOldFileAbsPath = oldDirPath + File.separator + oldFilePaths.getString(i);
                File patchOldFileAbsFp = new File(patchOldFileAbsPath);
                //文件不存在时，尝试去res包中获取
                if (!patchOldFileAbsFp.exists()) {
                    oldFileAbsPath = resPkgDirPath + File.separator + oldFilePaths.getString(i);
                }else {
                    oldFileAbsPath = patchOldFileAbsPath;
                }
                final String newFileAbsPath = newDirPath + File.separator + newFilePaths.getString(i);
                // The relative new path, not the absolute one, is what Lua receives in the success
                // and failure lists.
                final String newFileRelativePath = newFilePaths.getString(i);
                String tmpFileMd5 = null;
                if (newFileMd5Array != null) {
                    tmpFileMd5 = newFileMd5Array.getString(i);
                }
                final String newFileMd5Value = tmpFileMd5;
                final String patchFileAbsPath = patchDirPath + File.separator + patchFilePaths.getString(i);



                // Tasks may run concurrently and finish in any order, so the result arrays and the
                // counter are only touched under a shared lock.
                TaskPool.postNetworkTaskHigh(new Runnable() {
                    @Override
                    public void run() {

                        // A non-zero code (including 1 from a reflection failure) marks the file
                        // as failed without checking its MD5.
                        int patchErrorCode = patch(oldFileAbsPath, patchFileAbsPath, newFileAbsPath);
                        if (patchErrorCode != 0) {
                            synchronized (patchFailFiles) { patchFailFiles.put(newFileRelativePath); }
                            LogUtil.e("patch file error, oldFilePath: " + oldFileAbsPath + ", patchFileAbsPath: " + patchFileAbsPath + ", newFileAbsPath: " + newFileAbsPath + ", errorCode is " + patchErrorCode);
                        } else {

                            if (newFileMd5Value != null) {
                                // The comparison uses String.equals, so the expected value must
                                // match FileUtil.md5's text exactly, including letter case.
                                String newMd5 = FileUtil.md5(new File(newFileAbsPath));
                                if (!newFileMd5Value.equals(newMd5)) {
                                    LogUtil.i("patch fail, newFileAbsPath is " + newFileAbsPath + ", md5 is " + newMd5 + ", expectMd5 is " + newFileMd5Value);
                                    synchronized (patchFailFiles) { patchFailFiles.put(newFileRelativePath); }
                                } else {//合成后的文件md5是正确的
                                    LogUtil.i("patch succ, newFileAbsPath is " + newFileAbsPath + ", md5 is " + newMd5);
                                    synchronized (patchFailFiles) { patchSuccFiles.put(newFileRelativePath); }
                                }
                            } else {//客户端没有文件md5值对比
                                synchronized (patchFailFiles) { patchSuccFiles.put(newFileRelativePath); }
                            }
                        }

                        // The count update and the writes to the shared JSONArrays are guarded by
                        // one lock, so exactly one task reaches totalCount and sees every result.
                        int completeCount;
                        synchronized (patchFailFiles) {
                            completeCount = completeCountCache.get(cbid);
                            completeCount += 1;
                            completeCountCache.put(cbid, completeCount);
                        }

                        // Every task sends one progress event, so Lua sees completeCount values
                        // 1..totalCount, though not necessarily in that order.
                        JSONObject patchProgressJson = new JSONObject();

                        try {
                            patchProgressJson.put("completeCount", completeCount);
                            patchProgressJson.put("totalCount", totalCount);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                        FenveVio.getInstance().onLossableLuaCallback(PATCH_EVENT, cbid, patchProgressJson, null);

                        // Example with 3 files where one MD5 mismatches: the third finishing task
                        // sees 3 == 3 and answers {"ret":1, "patch_succ_files":[2 paths],
                        // "patch_fail_files":[1 path]}; if all succeed, only {"ret":0} is sent.
                        if (completeCount == totalCount) {

                            JSONObject jsonObject = new JSONObject();

                            try {
                                if (patchFailFiles.length() == 0) {
                                    jsonObject.put("ret", 0);
                                } else {
                                    jsonObject.put("ret", 1);
                                    jsonObject.put("patch_succ_files", patchSuccFiles);
                                    jsonObject.put("patch_fail_files", patchFailFiles);
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                            LuaCall.onAsyncCallResponse(cbid, jsonObject, null);
                        }

                    }
                });

            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
