/* Stand-in for a crash-reporting SDK (com.uc.crashsdk.export): the app's version, written in each log. */
package com.uc.crashsdk.export;

public class VersionInfo {
    public String mVersion;
    public String mSubVersion;
    public String mBuildId;
}
