/*
 * Defines the common report header and the device detail objects, which Gson serializes under the
 * short names given by SerializedName. Every field is filled by its initializer at construction,
 * copying the values that GameInfo, AccountInfo, ChannelInfo, EnvironmentInfo and Build hold at
 * that moment. getInstance builds the shared header once and keeps it, so the header reflects
 * those sources as they stood at its first call. For that reason the info classes' init methods
 * need to run before that call.
 */
package cn.melbenex.sdk.envinfo;

import android.os.Build;

import cn.melbenex.sdk.utils.AppContext;
import cn.melbenex.sdk.xdata.XDataSdkImpl;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportInfo {
    /**
     * Created lazily by the first getInstance call and never rebuilt afterwards.
     */
    private static ReportInfo instance = null;
    @Expose
    @SerializedName("ve")
    private String sdkVersion = XDataSdkImpl.getVersion();
    @Expose
    @SerializedName("os")
    private String osVersion = EnvironmentInfo.getOs();
    /**
     * Build.VERSION.SDK is the API level as a string, so API 23 gives "API Level-23".
     */
    @Expose
    @SerializedName("fr")
    private String frameworkVersion = "API Level-" + Build.VERSION.SDK;

    @Expose
    @SerializedName("gameId")
    private String gameId = GameInfo.getGameId();
    @Expose
    @SerializedName("src")
    private String source = GameInfo.getBizSrc();
    @Expose
    @SerializedName("country")
    private String country = EnvironmentInfo.getCountry2();
    /**
     * Calls the getter twice and sends a null session id as an empty string.
     */
    @Expose
    @SerializedName("si")
    private String sessionId = AccountInfo.getSessionId() == null ? "" : AccountInfo.getSessionId();

    /**
     * Declared as Object; getInstance assigns an ExtraInfo to it when the header is first built.
     */
    @Expose
    @SerializedName("ex")
    private Object extra;


    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getFrameworkVersion() {
        return frameworkVersion;
    }

    public String getGameId() {
        return gameId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getOs() {
        return osVersion;
    }

    public String getFramework() {
        return frameworkVersion;
    }

    /**
     * extra is set only when the instance is created, so ExtraInfo captures its values at the same
     * moment as the header does.
     */
    public static ReportInfo getInstance() {
        if (instance == null) {
            instance = new ReportInfo();
            instance.extra = new ExtraInfo();
        }
        return instance;
    }

    /**
     * Full device snapshot taken at construction. Each new DeviceDetail reads the environment
     * again, including two package-manager queries for version name and code through AppContext.
     */
    public static class DeviceDetail {
        @Expose
        @SerializedName("imei")
        private String imei = EnvironmentInfo.getImei(AppContext.getContext());

        @Expose
        @SerializedName("imsi")
        private String imsi = EnvironmentInfo.getImsi();

        @Expose
        @SerializedName("model")
        private String model = Build.MODEL;

        @Expose
        @SerializedName("mf")
        private String manufacturer = Build.MANUFACTURER;

        @Expose
        @SerializedName("net")
        private String network = EnvironmentInfo.getNet();

        /**
         * Nothing in the code shown assigns this field, so it is serialized as an empty string.
         */
        @Expose
        @SerializedName("mobile")
        private String mobile = "";

        @Expose
        @SerializedName("resX")
        private String resolutionX = EnvironmentInfo.getScreenWidth();

        @Expose
        @SerializedName("resY")
        private String resolutionY = EnvironmentInfo.getScreenHeight();

        @Expose
        @SerializedName("mac")
        private String mac = EnvironmentInfo.getMac();

        /**
         * Copies GameInfo's orientation at construction, so a later rotation does not change an
         * object that already exists.
         */
        @Expose
        @SerializedName("orient")
        private String orientation = GameInfo.getOrientation();

        @Expose
        @SerializedName("subChannelId")
        private String subChannelId = ChannelInfo.getSubChannelId();

        @Expose
        @SerializedName("dpfr")
        private String osRelease = Build.VERSION.RELEASE;

        @Expose
        @SerializedName("utdid")
        private String utdid = EnvironmentInfo.getUtdid();

        @Expose
        @SerializedName("versionName")
        private String appVersionName = GameInfo.queryAppVersionName(AppContext.getContext());
        @Expose
        @SerializedName("versionCode")
        private String appVersionCode = GameInfo.queryVersionCode(AppContext.getContext());

        public String getNetwork() {
            return network;
        }

        public String getImei() {
            return imei;
        }

        public String getImsi() {
            return imsi;
        }

        public String getMac() {
            return mac;
        }

        public String getModel() {
            return model;
        }

    }

    /**
     * A subset of DeviceDetail without imei, imsi, mac, network or mobile, serialized as the
     * header's "ex" object.
     */
    public static class ExtraInfo {
        @Expose
        @SerializedName("model")
        private String model = Build.MODEL;


        @Expose
        @SerializedName("mf")
        private String manufacturer = Build.MANUFACTURER;
        @Expose
        @SerializedName("resX")
        private String resolutionX = EnvironmentInfo.getScreenWidth();
        @Expose
        @SerializedName("resY")
        private String resolutionY = EnvironmentInfo.getScreenHeight();

        @Expose
        @SerializedName("orient")
        private String orientation = GameInfo.getOrientation();

        @Expose
        @SerializedName("subChannelId")
        private String subChannelId = ChannelInfo.getSubChannelId();

        @Expose
        @SerializedName("dpfr")
        private String osRelease = Build.VERSION.RELEASE;

        @Expose
        @SerializedName("utdid")
        private String utdid = EnvironmentInfo.getUtdid();

        @Expose
        @SerializedName("versionName")
        private String appVersionName = GameInfo.queryAppVersionName(AppContext.getContext());
        @Expose
        @SerializedName("versionCode")
        private String appVersionCode = GameInfo.queryVersionCode(AppContext.getContext());

        public String getModel() {
            return model;
        }
    }
}
