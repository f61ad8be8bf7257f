/*
 * Answers network questions for the app: the first non-loopback IP address, a coarse connection
 * class ("wifi", "2g", "3g", "4g", "unknown") and the phone's signal bar count for a Lua callback.
 * getNetworkType turns the active or fallback NetworkInfo into a code, -2 for Wi-Fi and the
 * telephony subtype otherwise, and getNetWorkTypeByCode names it from a static table filled on
 * first use. The signal path replies through LuaCall.onAsyncCallResponse with a JSON object; the
 * static signalLevel and isSignalListening let one phone-state listener stay registered and serve
 * later requests from its cached level.
 */
package com.torbenix.fenvevio.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.SparseArray;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.FenveVioPrivacyManager;
import com.torbenix.fenvevio.LuaCall;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联网工具
 *
 */
public class NetworkUtil {
    private final static String tag = "SMinsss NetworkUtil";
    public static final int TYPE_NOT_AVAILABLE = 1;
    public static final int TYPE_WIFI =2;
    public static final int TYPE_MOBILE =  3;
    public static final int TYPE_UNKNOWN =  4;
    static final int SIGNAL_LEVEL_MAX = 4;//信号格数
    /**
     * Code-to-name table, empty until the first getNetWorkTypeByCode call fills it.
     */
    private final static SparseArray<String> mNetTypeMap = new SparseArray<String>();
    /**
     * Last level set by a listener callback; stays at 4 until the first callback arrives.
     */
    private static int signalLevel = SIGNAL_LEVEL_MAX;//信号格数
    /**
     * Set by the first listener callback that answers and never cleared afterwards.
     */
    private static boolean isSignalListening;

    private static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Walks every interface and returns the first non-loopback address found, IPv4 or IPv6 in
     * enumeration order; no match or any exception gives an empty string.
     */
    public static String getIP()
    {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();)
            {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();)
                {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress())
                    {
                        return FenveVioPrivacyManager.getHostAddress(inetAddress).toString();
                    }
                }
            }
        }
        catch (Throwable ex) {}
        return "";
    }

    /**
     * 将网络类型代码转换为一个描述。
     *
     * @param code
     *  类型返回的getNetworkType。
     * @return
     *  网络描述类型。
     */
    private static NetworkType getNetWorkTypeByCode(int code) {
        if(mNetTypeMap.size() == 0){
            setDefaultNetMapping();
        }

        NetworkType networkType = new NetworkType();
        networkType.setCode(code);
        // Codes absent from the table yield a NetworkType whose name is null.
        networkType.setName(mNetTypeMap.get(code));
        return networkType;
    }

    /**
     * 获取当前网络类型。
     *
     * @param context {@link Context}.
     * @return NetworkType {@link NetworkType}.
     */
    public static NetworkType getNetworkType(Context context) {
        // Never returns null: when no network is found, nothing is connected or an exception
        // occurs, the result is code 0, which the table names "unknown" through
        // NETWORK_TYPE_UNKNOWN.
        NetworkType networkType = null;
        try {
            ConnectivityManager manager = NetworkUtil.getConnectivityManager(context);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // With no active network, an available Wi-Fi entry is preferred over a mobile one.
            if (networkInfo == null) {
                NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (wifiInfo != null && wifiInfo.isAvailable()) {
                    networkInfo = wifiInfo;
                } else if (mobileInfo != null && mobileInfo.isAvailable()) {
                    networkInfo = mobileInfo;
                }
            }

            if(networkInfo != null){
                // A roaming network counts even when it is not connected or connecting.
                if (networkInfo.isConnectedOrConnecting() || networkInfo.isRoaming()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        // -2 is the table's Wi-Fi key, outside the subtype codes; a mobile
                        // connection passes its subtype instead, so an LTE subtype ends as "4g".
                        networkType = getNetWorkTypeByCode(-2);
                    } else {
                        networkType = getNetWorkTypeByCode(networkInfo.getSubtype());
                    }
                }
            }
        } catch (Exception e) {
        }
        if (networkType == null) {
            networkType = getNetWorkTypeByCode(0);
        }
        return networkType;
    }

    /**
     * Replies to callback cbid with only {"type":1} when no usable network is active; otherwise
     * maps the connection to TYPE_MOBILE or TYPE_WIFI, any other kind to TYPE_UNKNOWN, and leaves
     * the reply with the level to getSignal.
     */
    public static void getPhoneSignal(final int cbid) {
        Context context = FenveVio.getInstance().getCtx();

        JSONObject jsonIfs = new JSONObject();

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isAvailable()) {
            try {
                jsonIfs.put("type", TYPE_NOT_AVAILABLE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LuaCall.onAsyncCallResponse(cbid, jsonIfs, null);
            return;
        }

        Log.i(tag, "type is: " + networkInfo.getType());
        int type = TYPE_UNKNOWN;
        switch (networkInfo.getType())
        {
            case ConnectivityManager.TYPE_MOBILE:
                type = TYPE_MOBILE;
                break;
            case ConnectivityManager.TYPE_WIFI:
                type = TYPE_WIFI;
                break;
            default:
                break;
        }
        getSignal(context, cbid, type);

    }

    private static void getSignal(Context context, final int cbid, final int networkType)
    {
        // After the first callback, the cached level is answered at once and no further
        // listener is registered.
        if(isSignalListening){
            try {
                JSONObject jsonIfs = new JSONObject();
                jsonIfs.put("type", networkType);
                jsonIfs.put("level", signalLevel);
                LuaCall.onAsyncCallResponse(cbid, jsonIfs, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null)
        {
            // The first callback of each listener answers its own cbid. The reply waits for that
            // callback.
            PhoneStateListener listener = new PhoneStateListener(){
                // Per-listener guard, because callbacks keep arriving after the first one and each
                // cbid must be answered once.
                private boolean answered;
                @Override
                public void onSignalStrengthsChanged(SignalStrength signal) {
                    super.onSignalStrengthsChanged(signal);
                    // The shared level is updated on every callback before answering, so the reply
                    // carries the fresh value.
                    setSignalLevel(signal);
                    if(!answered) {
                        answered = true;
                        try {
                            JSONObject jsonIfs = new JSONObject();


                            jsonIfs.put("type", networkType);
                            jsonIfs.put("level", signalLevel);
                            LuaCall.onAsyncCallResponse(cbid, jsonIfs, null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Checked before the flag is set below, so the listener that answers first
                        // sees false and is the one left registered.
                        if (isSignalListening) {
                            manager.listen(this, PhoneStateListener.LISTEN_NONE);
                        }
                        isSignalListening = true;
                    }
                }
            };
            // Only the first listener to answer stays registered and keeps updating signalLevel;
            // the others unregister after answering.
            manager.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
        else
        {
            // Without a TelephonyManager the reply reports the maximum of 4 bars instead of a
            // measured level.
            try {
                JSONObject jsonIfs = new JSONObject();
                jsonIfs.put("type", networkType);
                jsonIfs.put("level", SIGNAL_LEVEL_MAX);
                LuaCall.onAsyncCallResponse(cbid, jsonIfs, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     *
     * 是否是移动网络。
     *
     */
    public static boolean isMobileNetwork(Context context) {
        // True only for the names "2g", "3g" and "4g"; "unknown", Wi-Fi and unmapped subtypes give
        // false.
        NetworkType type = getNetworkType(context);
        return "2g".equals(type.getName()) || "3g".equals(type.getName())
                || "4g".equals(type.getName());
    }

    /**
     * Stricter than getNetworkType: only the active network in the CONNECTED state counts, not a
     * connecting, roaming or fallback entry.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null
                && networkInfo.getState() == NetworkInfo.State.CONNECTED;
    }

    public static boolean isWifiNetwork(Context context) {
        NetworkType type = getNetworkType(context);
        return "wifi".equals(type.getName());
    }

    /**
     * 设置默认的网络类型映射
     */
    private static void setDefaultNetMapping() {
        // -2 is the Wi-Fi key used by getNetworkType; the rest are TelephonyManager subtypes
        // grouped by generation, and the literal 18 also maps to "4g".
        mNetTypeMap.put(-2, "wifi");
        mNetTypeMap.put(TelephonyManager.NETWORK_TYPE_UNKNOWN, "unknown");
        mNetTypeMap.put(TelephonyManager.NETWORK_TYPE_GPRS, "2g");
        mNetTypeMap.put(TelephonyManager.NETWORK_TYPE_EDGE, "2g");
        mNetTypeMap.put(TelephonyManager.NETWORK_TYPE_UMTS, "3g");
        mNetTypeMap.put(TelephonyManager.NETWORK_TYPE_CDMA, "2g");
        mNetTypeMap.put(TelephonyManager.NETWORK_TYPE_EVDO_0, "3g");
        mNetTypeMap.put(TelephonyManager.NETWORK_TYPE_EVDO_A, "3g");
        mNetTypeMap.put(TelephonyManager.NETWORK_TYPE_1xRTT, "2g");
        mNetTypeMap.put(TelephonyManager.NETWORK_TYPE_HSDPA, "3g");
        mNetTypeMap.put(TelephonyManager.NETWORK_TYPE_HSUPA, "3g");
        mNetTypeMap.put(TelephonyManager.NETWORK_TYPE_HSPA, "3g");
        mNetTypeMap.put(TelephonyManager.NETWORK_TYPE_IDEN, "2g");
        mNetTypeMap.put(TelephonyManager.NETWORK_TYPE_EVDO_B, "3g");
        mNetTypeMap.put(TelephonyManager.NETWORK_TYPE_LTE, "4g");
        mNetTypeMap.put(TelephonyManager.NETWORK_TYPE_EHRPD, "3g");
        mNetTypeMap.put(TelephonyManager.NETWORK_TYPE_HSPAP, "3g");
        mNetTypeMap.put(TelephonyManager.NETWORK_TYPE_GSM, "2g");
        mNetTypeMap.put(TelephonyManager.NETWORK_TYPE_TD_SCDMA, "3g");
        mNetTypeMap.put(18, "4g");
    }

    private static void setSignalLevel(SignalStrength signal){
        // On API 23 and later getLevel is called directly; older releases reach it by reflection,
        // and a failure there keeps the previous level.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            signalLevel = signal.getLevel();
        }else{
            try {
                Method method = signal.getClass().getDeclaredMethod("getLevel");
                method.setAccessible(true);
                signalLevel = (Integer) method.invoke(signal);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
