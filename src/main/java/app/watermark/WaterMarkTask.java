package app.watermark;

import app.collector.StringDecoder;
import app.collect.SignalWaiter;
import cn.melbenex.sdk.utils.StringUtils2;
import app.device.collect.SecureCache;
import app.collector.util.file.FileDecryptor;
import app.fileutil.FileUtils;
import app.fileutil.FileDigestUtils;

import android.content.Context;

import com.dranetro.DataCollector;
import com.dranetro.waterMark.IWaterMarkListener;
import com.dranetro.waterMark.WaterMarkResult;

import java.io.File;

public class WaterMarkTask extends Thread{
    public IWaterMarkListener listener;
    public Context context;
    public String configJson;
    public WaterMarkTask(Context context, String json, IWaterMarkListener l){
        this.listener = l;
        this.context = context;
        this.configJson = json;
    }

    @Override
    public void run(){
        if(listener == null){
            return;
        }
        WaterMarkConfig config = WaterMarkConfig.getInstance(context);
        WaterMarkResult result = new WaterMarkResult();
        result.setRatio(config.ratio);
        config.json = configJson;
        SignalWaiter.postSignal(1, DataCollector.extendedWait ? 20 : 10);
        boolean enabled = SecureCache.readBooleanCached(StringDecoder.decode(""), true);
        StringDecoder.decode("");
        String enabledLog = StringDecoder.decode("") + enabled;
        if(!enabled) {
            result.setError(3);
            DataCollector.sendMsgHandler(23, result.getResult());
            listener.onWaterMarkFinished(result);
            return;
        }
        DataCollector.sendMsgHandler(15);
        boolean waterMarkInited = SignalWaiter.waitForSignal(15, 60L);
        StringDecoder.decode("");
        String waitLog = StringDecoder.decode("") + waterMarkInited + StringDecoder.decode("") + SignalWaiter.getSignal(15);
        if(!waterMarkInited){
            result.setError(2);
            DataCollector.sendMsgHandler(23, result.getResult());
            listener.onWaterMarkFinished(result);
            return;
        }
        int status = config.status;
        if(status != 0 && status != 1){
            result.setError(status);
            DataCollector.sendMsgHandler(23, result.getResult());
            listener.onWaterMarkFinished(result);
            return;
        }

        StringDecoder.decode("");
        StringDecoder.decode("");
        final File watermarkDir = new File(WaterMarkConfig.getInstance(context).context.getFilesDir(), WaterMarkConfig.getInstance(context).dirName);
        if(!watermarkDir.exists()){
            watermarkDir.mkdirs();
        }
        final String wmFileName = WaterMarkConfig.getInstance(context).fileName;
        final File wmPicFile = new File(watermarkDir, wmFileName);
        StringDecoder.decode("");
        String fileExistsLog = StringDecoder.decode("") + wmPicFile.exists();
        StringDecoder.decode("");
        String fileNameLog = StringDecoder.decode("") + wmFileName;
        StringDecoder.decode("");
        new StringBuilder().append(StringDecoder.decode("")).append(wmPicFile.exists() ? FileDigestUtils.getFileDigest(wmPicFile) : StringDecoder.decode("")).toString();

        String wmSecret = WaterMarkConfig.getInstance(context).secret;

        if(StringUtils2.isEmpty(wmSecret)){
            result.setError(4);
            DataCollector.sendMsgHandler(23, result.getResult());
            listener.onWaterMarkFinished(result);
            return;
        }

        if(wmPicFile.exists() && FileDigestUtils.digestEquals(FileDigestUtils.getFileDigest(wmPicFile),
                wmFileName)){
            result.setWaterMarkPicPath(wmPicFile.getAbsolutePath());
            result.setError(1);
            DataCollector.sendMsgHandler(23, result.getResult());
            listener.onWaterMarkFinished(result);
            return;
        }


        final File tmpFile = new File( wmPicFile + StringDecoder.decode(""));
        boolean decryptRet = false;
        for(int i = 1; i<= 3; i++){
            if(decryptRet){
                break;
            }
            StringDecoder.decode("");
            String attemptLog = StringDecoder.decode("") + tmpFile.getAbsolutePath();
            decryptRet = FileDecryptor.decryptFile(wmSecret, tmpFile.getAbsolutePath());
        }
        if(!decryptRet){
            result.setError(5);
            DataCollector.sendMsgHandler(23, result.getResult());
            listener.onWaterMarkFinished(result);
            return;
        }
        boolean decryptOk = FileDigestUtils.digestEquals(FileDigestUtils.getFileDigest(tmpFile),
                wmFileName);
        if(!decryptOk){
            result.setError(6);
            DataCollector.sendMsgHandler(23, result.getResult());
            listener.onWaterMarkFinished(result);
            return;
        }
        boolean moveOk = FileUtils.moveFile(tmpFile, wmPicFile);
        if(!moveOk){
            // 备用情况
            result.setWaterMarkPicPath(tmpFile.getAbsolutePath());
        }else{
            result.setWaterMarkPicPath(wmPicFile.getAbsolutePath());
        }
        result.setError(1);
        DataCollector.sendMsgHandler(23, result.getResult());
        listener.onWaterMarkFinished(result);
    }

}
