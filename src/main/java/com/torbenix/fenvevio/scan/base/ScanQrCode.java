/*
 * A single shared instance passes Lua's scan request on. scan copies the JSON options into a map
 * for ScanQrCodeEngine, and both engine callbacks go through answer, which replies to cbid once.
 */
package com.torbenix.fenvevio.scan.base;

import android.app.Activity;

import com.torbenix.fenvevio.LuaCall;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The QRCODE_SCAN call: scans through ScanQrCodeEngine and answers Lua's cbid with
 * {code: 0, result} or {code: error code, msg}.
 */
public class ScanQrCode {

    /**
     * Created eagerly and holding no state, so every caller shares the same instance.
     */
    private static final ScanQrCode INSTANCE = new ScanQrCode();

    public interface OnScanCallback {

        void onScanSuccess(String result);

        void onScanFailed(int errCode, String errMsg);
    }

    public static ScanQrCode getInstance() {
        return INSTANCE;
    }

    public void scan(Activity activity, final int cbid, JSONObject json) {
        Map<String, Object> args = new HashMap<>();
        if (json != null) {
            // Only top-level keys are copied; nested values reach the engine still as JSONObject
            // or JSONArray.
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                args.put(key, json.opt(key));
            }
        }
        ScanQrCodeEngine.scanQrCode(activity, args, new OnScanCallback() {
            @Override
            public void onScanSuccess(String result) {
                // A code of 0 marks success and carries the scanned text under "result".
                answer(cbid, 0, "result", result);
            }

            @Override
            public void onScanFailed(int errCode, String errMsg) {
                // The engine's error code is passed through as is, with its message under "msg".
                answer(cbid, errCode, "msg", errMsg);
            }
        });
    }

    private static void answer(int cbid, int code, String key, String value) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put(key, value);
        } catch (JSONException ignored) {
        }
        // The reply is sent even when a put fails, carrying whatever fields were set.
        LuaCall.onAsyncCallResponse(cbid, result, null);
    }
}
