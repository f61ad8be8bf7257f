/*
 * Builds a JSON snapshot of values that change while the app runs: free RAM and free internal
 * storage under device, and signal strength, connectivity and network type under net.
 * formatRuntimeInfo nests the two builder results beside a string version. Each builder catches
 * its own exceptions and returns whatever it filled before a failure.
 */
package com.brivovia.apmsdk.framework.log.info;

import com.brivovia.apmsdk.framework.common.CommonVars;
import com.brivovia.apmsdk.framework.common.utils.NetWorkInfoUtil;
import com.brivovia.apmsdk.framework.common.utils.RuntimeSystemUtils;
import com.brivovia.apmsdk.framework.common.utils.StorageUtil;

import org.json.JSONObject;

/**
 * 运行信息
 *
 */
public class RuntimeInfo {

    public static final int VERSION = 1;

    public JSONObject formatRuntimeInfo() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ver", VERSION + "");
            jsonObject.put("device", getDeviceParams());
            jsonObject.put("net", getNetworkParams());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 获得设备信息
     *
     * @return
     */
    protected JSONObject getDeviceParams() {
        // Unlike BaseInfo, this takes no proxy: every value comes from helpers given
        // CommonVars.context.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ram_free", RuntimeSystemUtils.getSysRamFreeMemSize(CommonVars.context));
            jsonObject.put("inmem", StorageUtil.formatSize(StorageUtil.getInternalStorageAvaliableSize(CommonVars.context)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 网络信息
     */
    protected JSONObject getNetworkParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // rssi and connected are converted to strings, e.g. true becomes "true".
            jsonObject.put("rssi", NetWorkInfoUtil.getRssi(CommonVars.context) + "");
            jsonObject.put("connected", NetWorkInfoUtil.isNetworkAvailableAndConnected(CommonVars.context) + "");
            // apn joins two values as TYPE(SUBTYPE). By string concatenation, a null on either
            // side shows up as the text null.
            jsonObject.put("apn", CommonVars.NETWORK_TYPE + "(" + NetWorkInfoUtil.getSubTypeName(CommonVars.context) + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
