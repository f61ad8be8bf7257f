/*
 * Plain holder of public fields that the caller fills before passing it to IXDataSdk.onCreate or
 * onUpdate: account, app and channel identifiers, role and server details, run modes, an Android
 * Context and a JSON description of a target device. Fields that are never set stay null.
 */
package cn.melbenex.sdk.export;

import android.content.Context;

import org.json.JSONObject;

public class InitParam {
    public static final String EMPTY = "empty";

    public String accountId;
    public String appId;
    public String bizSrc;
    public String ptid;
    public String channelId;
    public String channelBrand;
    public String subChannelId;
    public String chuid;
    public String apiToken;
    public String personId;

    public String roleId;
    public String roleName;
    public String roleLevel;
    public String cloudRunMode;
    public String instantMode;
    public String cloudGameMode;

    public String gameId;
    public String serverId;
    public String serverName;
    public String ucId;

    public String chUserType;
    public String si;

    public JSONObject targetDeviceInfo;

    public Context context;

    public String installReferrer;

    public String apkBuildSeq;

    public String sdkVer;
}
