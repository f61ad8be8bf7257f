/* Stand-in for a crash-reporting SDK (com.uc.crashsdk.export): a log the app writes itself. */
package com.uc.crashsdk.export;

import java.util.ArrayList;

public class CustomLogInfo {
    public final StringBuffer mData;
    public final String mLogType;
    public boolean mAddHeader;
    public boolean mAddLogcat;
    public boolean mAddFooter;
    public boolean mUploadNow;
    public ArrayList<String> mCachedInfos;

    public CustomLogInfo(StringBuffer data, String logType) {
        mData = data;
        mLogType = logType;
    }
}
