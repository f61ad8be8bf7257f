package com.dranetro.waterMark;

import app.collector.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mutable result of a watermarking step. It holds an error code (0 by default), the path of the
 * marked picture (empty by default) and the watermark ratio. The ratio's default comes from a
 * float literal, so it is 0.20000000298023224 rather than exactly 0.2. getResult puts path, error
 * and ratio into a new JSONObject under three decoded keys. A JSONException is printed, and the
 * partly filled object is still returned.
 */
public class WaterMarkResult {

    public int error = 0; //错误码

    public String watermarkPicPath = ""; //返回加完水印的图片位置

    public double ratio = 0.2f; //水印占的比例，默认为0.2

    public int getError() {
        return error;
    }

    public double getRatio() {
        return ratio;
    }

    /**
     * 返回jsonObject格式的结果
     */
    public JSONObject getResult() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), getWatermarkPicPath());
            jsonObject.put(StringDecoder.decode(""), getError());
            jsonObject.put(StringDecoder.decode(""), getRatio());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String getWatermarkPicPath() {
        return watermarkPicPath;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setWaterMarkPicPath(String picPath) {
        this.watermarkPicPath = picPath;
    }
}
