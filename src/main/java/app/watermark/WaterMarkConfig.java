package app.watermark;

import app.collector.StringDecoder;
import app.device.collect.DeviceReporter;

import android.content.Context;

import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class WaterMarkConfig {

    public static WaterMarkConfig instance;
    public final String label = StringDecoder.decode("");
    public int status = 0;
    public String secret = "";
    // 水印图片名
    public String fileName = "";
    public double ratio = 0.2f;
    public String json ; //配置json
    public final String dirName = StringDecoder.decode("");
    public Context context;


    static {
        Executors.newSingleThreadExecutor();
    }

    public WaterMarkConfig(Context c){
        context = c;
    }

    public static WaterMarkConfig getInstance(Context context){
        synchronized (WaterMarkConfig.class){
            if(instance == null){
                instance = new WaterMarkConfig(context);
            }
            return instance;
        }
    }

    public final JSONObject toJson(){
        JSONObject resJson = DeviceReporter.deviceInfo;

        String firstKey = StringDecoder.decode("");
        String secondKey = StringDecoder.decode("");
        String thirdKey = StringDecoder.decode("");

        String firstValue = "";
        try {firstValue = new JSONObject(json).optString(firstKey, "");} catch (JSONException e) {e.printStackTrace();}
        String secondValue = "";
        try {secondValue = new JSONObject(json).optString(secondKey, "");} catch (JSONException e) {e.printStackTrace();}
        long thirdValue = 0;
        try {thirdValue = new JSONObject(json).optLong(thirdKey, 0);} catch (JSONException e) {e.printStackTrace();}
        try {
            resJson.put(StringDecoder.decode(""), firstValue);
            resJson.put(StringDecoder.decode(""), secondValue);
            resJson.put(StringDecoder.decode(""), thirdValue);
        } catch (JSONException e) {e.printStackTrace();}
        return resJson;
    }

}
