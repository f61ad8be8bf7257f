/*
 * Static entry point that exposes SDK version strings and forwards getInstance to
 * XDataSdkImpl.getInstance().
 */
package cn.melbenex.sdk.export;

import cn.melbenex.sdk.xdata.XDataSdkImpl;

public class XDataSdk {
    public static final String VERSION = "2.0.18";
    public static final String BUILD = String.valueOf(220518221217L);

    public static IXDataSdk getInstance() {
        return XDataSdkImpl.getInstance();
    }
}
