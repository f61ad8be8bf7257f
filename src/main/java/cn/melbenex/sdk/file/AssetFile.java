/*
 * Reads a named file from the application's assets as a StreamSource, using a Context that
 * setContext can replace later.
 */
package cn.melbenex.sdk.file;

import android.content.Context;

import com.fenvevio.aclog.log.NGLog;

import java.io.InputStream;

import cn.melbenex.sdk.io.StreamSource;

public class AssetFile implements StreamSource {

    private static NGLog logger = NGLog.createNGLog(AssetFile.class.getName());

    private String className = this.getClass().getName();
    protected Context context;
    protected String assetName;


    public AssetFile(Context context, String assetName) {
        setContext(context);
        this.assetName = assetName;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * Returns null instead of throwing when the asset is missing or the context is null, since
     * both failures land in the Throwable catch; on success the caller owns the stream and must
     * close it.
     */
    @Override
    public InputStream openInputStream() {
        InputStream is = null;
        try {
            is = context.getAssets().open(assetName.toString());
        } catch (Throwable e) {
            logger.w("File " + assetName + " doesn't exist in asset");
        }

        return is;
    }


}
