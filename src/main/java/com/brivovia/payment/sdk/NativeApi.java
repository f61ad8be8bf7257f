/*
 * Declares the native entry points of the bundled library and works out where its per-ABI SDK
 * payload lives. The native methods cover initialisation, version, logging, encode/decode and
 * sign/verify, and the library must be loaded before any of them is called. The static helpers
 * only build path strings and never check that a file exists. getLoadSDKPath() chooses from
 * Build.CPU_ABI alone, while getLoadSDKPath(Context) checks the assets folder and caches its
 * choice in sSuitableABI for the rest of the process.
 */
package com.brivovia.payment.sdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class NativeApi {

    /**
     * ABI folder name chosen by getABI on its first call and reused afterwards; nothing here
     * resets it.
     */
    private static String sSuitableABI;
    private static final String TAG = "NativeApi";
    public static final String SO_FILE_NAME = "libipsdk.so";
    public static final String SDK_FILE_NAME = "libipsdk.sdk";
    public static final String SDK_FILE_PATH = "libipsdk";
    
    public native static int Initialize(Context ctx, Bundle cfg,
            AssetManager assetMgr, String indexfile);
    public native static String getVersion();
    public native static int writeMessage(String lib, String tag, String msg);
    public native static byte[] encode(byte[] data);
    public native static byte[] decode(byte[] data);
    public native static byte[] m9encode(byte[] data);
    public native static byte[] m9decode(byte[] data);
    public native static byte[] signData(int type, byte[] data, int keyType);
    public native static byte[] vaildData(int type, byte[] data, int keyType);
    
    /**
     * 得到调用sdk时动态加载的sdk文件路径:libipsdk/abi/libipsdk.sdk
     * @return sdk文件路径
     */
    public static String getLoadSDKPath() {
        String sdkPath;
        String cpuabi = Build.CPU_ABI;
        // Defaults to armeabi. Only a trimmed, case-insensitive "arm64-v8a" or "x86" switches it,
        // so e.g. "armeabi-v7a" or "x86_64" yields libipsdk/armeabi/libipsdk.sdk.
        sdkPath = SDK_FILE_PATH + File.separator + "armeabi" + File.separator + SDK_FILE_NAME;
        if (TextUtils.isEmpty(cpuabi)) return sdkPath;
        if (cpuabi.trim().equalsIgnoreCase("arm64-v8a")) {
            sdkPath = SDK_FILE_PATH + File.separator + "arm64-v8a" + File.separator + SDK_FILE_NAME;
        } else if(cpuabi.trim().equalsIgnoreCase("x86")) {
            sdkPath = SDK_FILE_PATH + File.separator + "x86" + File.separator + SDK_FILE_NAME;
        }
        return sdkPath;
    }
    
    /**
     * 得到应用私有目录 libs 下so接口文件绝对路径
     * @param ctx
     * @return libs目录下的libipsdk.so路径
     */
    public static String getSoFullPath(Context ctx) {
        // getDir creates the private "libs" directory if it is missing; the result is just that
        // path plus libipsdk.so.
        String soPath = ctx.getDir("libs", Context.MODE_PRIVATE).getAbsolutePath();
        soPath += File.separator
                + NativeApi.SO_FILE_NAME;
        return soPath;
    }


    public static String getLoadSDKPath(Context ctx) {

        String path = SDK_FILE_PATH + File.separator
                + getABI(ctx) + File.separator
                + SDK_FILE_NAME;
        return path;
    }

    private static String getABI(Context ctx) {
        if (TextUtils.isEmpty(sSuitableABI)) {
            // Tries the primary ABI before the secondary one; the first that names a subfolder of
            // assets/libipsdk wins. E.g. CPU_ABI "arm64-v8a" with only an "x86" folder present
            // falls back to CPU_ABI2, and else to "armeabi".
            String[] ABIs = {Build.CPU_ABI, Build.CPU_ABI2};
            String abi = "armeabi";
            try {
                String[] files = ctx.getAssets().list(SDK_FILE_PATH);
                outer:
                for (String abiName : ABIs) {
                    for (String f : files) {
                        if (abiName.equals(f)) {
                            abi = abiName;
                            break outer;
                        }
                    }
                }
            } catch (IOException e) {
                // If listing assets fails, abi stays "armeabi" and is still cached below.
                Log.d(TAG, "getABI# 没有合适so适配当前ABI:" + ABIs[0] + ":" + ABIs[1]);
            }
            sSuitableABI = abi;
        }
        Log.d(TAG, "getABI# 使用ABI:" + sSuitableABI);
        return sSuitableABI;
    }

}
