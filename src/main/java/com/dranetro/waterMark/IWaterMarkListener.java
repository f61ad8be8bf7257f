package com.dranetro.waterMark;

import app.collector.StringDecoder;

/**
 * Callback notified with a WaterMarkResult once a watermark has been added. Its key constants are
 * strings decoded when the interface is initialized.
 */
public interface IWaterMarkListener {

    public static final String KEY_ROLE_ID = StringDecoder.decode("");

    public static final String KEY_ACCOUNT_ID = StringDecoder.decode("");

    public static final String KEY_SYSTEM_TIME = StringDecoder.decode("");

    /**
     * 添加完水印执行的回调
     * @param result 返回相关参数
     */
    public void onWaterMarkFinished(WaterMarkResult result);

}
