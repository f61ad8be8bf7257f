/*
 * Builds the changing part of a log report: a version string, free memory and storage, network
 * state and, when a shared flag is raised, the dumped operation trace. formatRuntimeInfo calls the
 * two protected section builders, and each one swallows its own exceptions and returns whatever
 * keys it managed to add.
 */
package com.brivovia.apmsdk.log.info;

import android.content.Context;

import com.brivovia.apmsdk.common.CommonVars;
import com.brivovia.apmsdk.common.utils.NetWorkInfoUtil;
import com.brivovia.apmsdk.common.utils.OpInfo;
import com.brivovia.apmsdk.common.utils.RuntimeSystemUtils;
import com.brivovia.apmsdk.common.utils.StorageUtil;
import com.brivovia.apmsdk.common.utils.TraceRecord;

import org.json.JSONObject;

public class RuntimeInfo {

    public static final int VERSION = 1;

    public RuntimeInfo() {
    }

    public JSONObject formatRuntimeInfo(Context context) {

        //保持json格式，封装json
        JSONObject info = new JSONObject();

        try {
            info.put("ver", VERSION + "");
            info.put("device", getDeviceParams());
            info.put("net", getNetworkParams(context));

            // TraceRecord.SEND is shared static state. It is cleared only after the trace was
            // dumped and put, so a throw in dumpTrace leaves it set and the trace is tried again
            // on the next report.
            if (TraceRecord.SEND) {

                info.put("trace", OpInfo.dumpTrace());
                TraceRecord.SEND = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    /**
     * 手机设备信息
     */
    protected JSONObject getDeviceParams() {

        JSONObject deviceObj = new JSONObject();

        try {
            deviceObj.put("ram_free", RuntimeSystemUtils.getSysRamFreeMemSize(CommonVars.context));
            deviceObj.put("inmem", StorageUtil.formatSize(StorageUtil.getInternalStorageAvaliableSize(CommonVars.context)));
            // The SD-card flag is stored as the string "true" or "false".
            deviceObj.put("sdcard", StorageUtil.isSDCardAvaliable() + "");
            deviceObj.put("exmem", StorageUtil.formatSize(StorageUtil.getExternalStorageAvaliableSize(CommonVars.context)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceObj;
    }

    /**
     * 网络相关信息
     */
    protected JSONObject getNetworkParams(Context context) {

        JSONObject networkObj = new JSONObject();

        try {
            networkObj.put("rssi", NetWorkInfoUtil.getRssi(CommonVars.context)+"");
            networkObj.put("connected", NetWorkInfoUtil.isNetworkAvailableAndConnected(CommonVars.context) + "");
            // Joins the stored network type with the subtype name in brackets, so a type "X" and a
            // subtype "Y" give "X(Y)".
            networkObj.put("apn", CommonVars.NETWORK_TYPE + "(" + NetWorkInfoUtil.getSubTypeName(CommonVars.context) + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return networkObj;
    }
}
