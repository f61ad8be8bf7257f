/*
 * Adapts the Facebook Android SDK to the generic proxy by turning string-named calls from the host
 * into Facebook login, share, game-request and event-logging actions. The host first sends
 * CAST_INIT_WITH_CONFIG through jsonCast, which sets the data-usage option, collects login
 * permissions and creates the shared CallbackManager and sign-in helper that the login, share and
 * invite paths rely on. Async results from share and invite go through a ShareCallback bound to
 * the caller's callback id, and onAsyncCallback wraps each one in a code/body JSON for the
 * delegate. Deep links that carry request_ids are stored at creation or on a new intent, and after
 * a later successful login the first stored id is looked up on the Graph API and reported as a
 * pull-up event.
 */
package com.torbenix.unisdk.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbenix.fenvevio.EjoyFileProvider;
import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.unisdk.AuthListener;
import com.torbenix.unisdk.InitListener;
import com.torbenix.unisdk.SDKDelegate;
import com.torbenix.unisdk.SDKProxyBase;
import com.torbenix.unisdk.ShareInterface;
import com.torbenix.unisdk.UserInfo;
import com.torbenix.unisdk.facebook.siginin.AuthInfo;
import com.torbenix.unisdk.facebook.siginin.FacebookAuthSignIn;
import com.torbenix.unisdk.facebook.siginin.IAuthCallback;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.messenger.MessengerUtils;
import com.facebook.messenger.ShareToMessengerParams;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorSDK extends SDKProxyBase implements IAuthCallback, ShareInterface {
    private static final String TAG = "facebook#";
    public static final String ASYNC_SHARE_TO_PLATFORM = "ASYNC_SHARE_TO_PLATFORM";
    public static final String ASYNC_INVITE_TO_PLATFORM = "ASYNC_INVITE_TO_PLATFORM";
    public static final String SYNC_IS_PLATFORM_SUPPORT = "SYNC_IS_PLATFORM_SUPPORT";
    public static final String SYNC_IS_CHROME_TABS_SUPPORT = "SYNC_IS_CHROME_TABS_SUPPORT";
    /**
     * The value sent over the bridge is the short form "CAST_SET_LDU" and not the constant's name,
     * so callers must use this string.
     */
    public static final String CAST_SET_LIMIT_DATA_USAGE = "CAST_SET_LDU";
    public static final String CAST_INIT_WITH_CONFIG = "CAST_INIT_WITH_CONFIG";
    public static final String CAST_COMMIT_EVENT = "CAST_COMMIT_EVENT";
    public static final String EVT_FACEBOOK_GAMEREQUEST_PULLUP = "EVT_FACEBOOK_GAMEREQUEST_PULLUP";
    /**
     * Success code reported through onAsyncCallback; every failure path here passes a nonzero code
     * instead.
     */
    private static final int EJODY_CODE_SUCCESS = 0;
    private static final String KEY_RECIPIENTS_TO = "to";
    private static final String KEY_REQUEST = "request";
    private static final String FACEBOOK_PKG_NAME = "com.facebook.katana";
    private static final String FB_MESSENGER_PKG_NAME = "com.facebook.orca";
    private static final String FACEBOOK_MESSENGER_PKG_NAME = "com.facebook.orca";


    public static final String LUA_KEY_ENABLE_LDU = "enable_ldu";
    public static final String LUA_KEY_ENABLE_GAME_REQUEST = "enable_gamerequest";

    private static final String LUA_KEY_PLATFORM = "platform";
    private static final String LUA_KEY_SUPPORT = "support";

    public static final String PLATFORM_SHARE_TIMELINE = "facebook_share_timeline";
    public static final String PLATFORM_SHARE_MESSENGER = "facebook_share_messenger";
    public static final String PLATFORM_INVITE_GAME_REQUEST = "facebook_invite_gamerequest";
    private static final int FACEBOOK_INVITE_ERROR = -111;
    private static final int FACEBOOK_SHARE_ERROR = -101;
    private static final String CHROME_PACKAGE = "com.android.chrome";
    private static final String CUSTOM_TABS_SERVICE_ACTION = "android.support.customtabs.action.CustomTabsService";

    private CallbackManager mCallbackManager;
    private SDKDelegate mDelegate;
    private FacebookAuthSignIn mAuthSignIn;

    /**
     * Login permissions for the sign-in helper; vendorInit adds "public_profile" first, and
     * vendorInit and initWithConfig both append entries from a "permissions" array, so the list
     * only grows.
     */
    private List<String> requestPermissions = new ArrayList<>();
    /**
     * Read only when initFacebookSdk builds the sign-in helper, so it must be set before that
     * call, as jsonCast does for CAST_INIT_WITH_CONFIG.
     */
    private boolean mEnableGameRequest = false;

    /**
     * Request code for the Messenger image share, which returns through onActivityResult and not
     * through mCallbackManager.
     */
    private static final int REQUEST_CODE_SHARE_TO_MESSENGER = 1;
    /**
     * Pending callback for the Messenger image share; set after the share activity starts and
     * cleared as soon as onActivityResult delivers a result.
     */
    private FacebookCallback<Sharer.Result> mMessengerShareCallback;

    /**
     * Never returns null: empty input or unparsable JSON gives an empty object, so callers can use
     * opt methods without null checks.
     */
    private static JSONObject toJson(String json){
        JSONObject object = new JSONObject();
        if (TextUtils.isEmpty(json)) {
            return object;
        }

        try{
            object = new JSONObject(json);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return object;
    }

    public String getSDKName() {
        return "FB";
    }

    /**
     * Always reports init success, even when reading permissions fails; the Facebook SDK itself is
     * not initialized here but later, when CAST_INIT_WITH_CONFIG arrives.
     */
    protected void vendorInit(Activity activity, JSONObject jsonObject, InitListener initListener, SDKDelegate sdkDelegate) {

        mDelegate = sdkDelegate;

        requestPermissions.add("public_profile");
        try {
            // For a config such as {"permissions":["user_friends"]} the list becomes
            // public_profile, user_friends.
            if(jsonObject.has("permissions")){
                JSONArray perList = jsonObject.getJSONArray("permissions");
                for (int i = 0; i < perList.length(); i++) {
                    String item = (String) perList.get(i);
                    requestPermissions.add(item);
                }
            }
            LogUtil.d(TAG, "[media_sdk]facebook android version:" + FacebookSdk.getSdkVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        onVendorInitSuccess();
    }

    /**
     * Must run before any login, share or invite, because those paths use mAuthSignIn and
     * mCallbackManager, which only this method creates.
     */
    private void initFacebookSdk(Activity activity) {
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        mCallbackManager = CallbackManager.Factory.create();
        // The field string "name,gender,picture" and the current mEnableGameRequest are fixed into
        // the helper here, so later changes to mEnableGameRequest do not reach it.
        mAuthSignIn = new FacebookAuthSignIn(activity, mCallbackManager, getSDKName(), "name,gender,picture", mEnableGameRequest);
    }

    /**
     * The request and result codes are forwarded unchanged so dialogs registered on
     * mCallbackManager receive their results.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        LogUtil.i(getSDKName(),
                "enter performSignIn onComplete, startActivityForResult, resultCode:" + resultCode);
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, intent);
        }
        // The callback is cleared before it is invoked so a repeated result for the same request
        // code does nothing; RESULT_OK becomes a success with no post id and any other code
        // becomes a cancel.
        if (requestCode == REQUEST_CODE_SHARE_TO_MESSENGER && mMessengerShareCallback != null) {
            FacebookCallback<Sharer.Result> messengerCallback = mMessengerShareCallback;
            mMessengerShareCallback = null;
            if (resultCode == Activity.RESULT_OK) {
                messengerCallback.onSuccess(new Sharer.Result(null));
            } else {
                messengerCallback.onCancel();
            }
        }

    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        // Reads request_ids from the launching intent so a game-request deep link that starts the
        // activity is not lost.
        handleIntent(activity.getIntent());
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        handleIntent(intent);
    }

    /**
     * Keeps only the first id of a comma-separated list, for example "111,222" stores "111";
     * ",".split(",") yields an empty array, which the length check skips, while "" yields one
     * empty string that tryGetRequestIdFromInfo later ignores.
     */
    private void handleIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        LogUtil.i(TAG, "handleIntent uri is not null:" + uri.toString());
        String requestIdString = uri.getQueryParameter("request_ids");
        if (requestIdString == null) {
            return;
        }
        {
            String[] requestIdArray = requestIdString.split(",");
            if (requestIdArray.length > 0) {
                mLastPullUpRequestId = requestIdArray[0];
            }
        }
    }

    @Override
    protected void vendorLogin(Activity activity, JSONObject jsonObject) {
        // Logs in with the full permission list gathered at init, with this class as the callback
        // and isInvite false.
        checkAuth(activity, this, false, requestPermissions);
    }

    private void checkAuth(Activity activity, IAuthCallback callback, boolean isInvite, List<String> permissions) {
        mAuthSignIn.performSignIn(activity, callback, isInvite, permissions);
    }

    protected void vendorLogout(Activity activity, JSONObject jsonObject) {
        LogUtil.i(TAG, "call facebook logout");
        if (mAuthSignIn != null) {
            mAuthSignIn.performSignOut();
        }
        // Reports logout success whether or not the sign-in helper exists.
        onVendorLogoutSuccess(null);
    }

    /**
     * After the host gets the login result, a pending game-request id from a deep link is resolved
     * now that an access token is available.
     */
    public void onAuthSuccess(Activity activity, AuthInfo authInfo) {
        UserInfo userInfo = new UserInfo();
        userInfo.channel = getSDKName();
        userInfo.token = authInfo.accessToken;
        userInfo.userId = authInfo.thirdPartyUid;
        userInfo.channelProductCode = "";
        onVendorLoginSuccess(userInfo, null);
        tryGetRequestIdFromInfo();
    }

    public void onAuthFailed(String platform, String errMsg, int errCode) {
        // Both values go into one message, for example "denied-3" for errMsg "denied" and errCode
        // 3.
        onVendorLoginFailure(AuthListener.AUTH_ERROR.AUTH_FAIL, errMsg + "-" + errCode, null);
    }

    public void onAuthCancelled(String platform) {
        onVendorLoginFailure(AuthListener.AUTH_ERROR.AUTH_CANCEL, "facebook cancelled", null);
    }

    /**
     * Returns {"support":true|false}; an unknown funcName, or a missing platform, gives false.
     */
    public String jsonSyncCall(String funcName, String data, byte[] extra) {
        JSONObject object = toJson(data);
        boolean result = false;
        if(SYNC_IS_PLATFORM_SUPPORT.equals(funcName)){
            final String platform = object.optString("platform");
            result = isShareSupport(platform);
        }else if(SYNC_IS_CHROME_TABS_SUPPORT.equals(funcName)){
            result = isChromeCustomTabsSupported(getActivity());
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(LUA_KEY_SUPPORT, result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * The callback binds cbID so every share or invite result, including cancel and errors, goes
     * back to the host under the caller's id; unknown function names produce no callback at all.
     */
    public void jsonAsyncCall(String funcName, final int cbID, String data, byte[] extra) {
        JSONObject object = toJson(data);
        final String platform = object.optString("platform");
        ShareCallback callback = new ShareCallback() {
            @Override
            public void onSuccess(JSONObject responseJson) {
                onAsyncCallback(cbID, true, responseJson, EJODY_CODE_SUCCESS, null);
            }

            @Override
            public void onCancel() {
                // Cancel is reported as a failure with its own code and message, so the host tells
                // it apart from errors by the code.
                onAsyncCallback(cbID, false, null, 5000002, "user cancelled!");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                onAsyncCallback(cbID, false, null, errorCode, errorMsg);
            }
        };

        //share or invite
        LogUtil.i(TAG, "jsonAsyncCall received, platform:" + funcName);
        if(ASYNC_SHARE_TO_PLATFORM.equals(funcName)){
            share(getActivity(), platform, object, extra, callback);
        }else if(ASYNC_INVITE_TO_PLATFORM.equals(funcName)){
            invite(getActivity(), platform, object, callback);
        }
    }

    public void jsonCast(String funcName, String data, byte[] extra) {
        LogUtil.i(TAG, "jsonCast: " + funcName + " ,json: " + data);
        // A funcName not listed here is only logged and ignored.
        switch (funcName) {
            case CAST_SET_LIMIT_DATA_USAGE:
                enableLDU(toJson(data).optBoolean(LUA_KEY_ENABLE_LDU, false));
                break;
            case CAST_INIT_WITH_CONFIG:
                JSONObject configData = toJson(data);
                // The game-request flag and LDU option are applied before initFacebookSdk so the
                // sign-in helper is built with the flag already set.
                mEnableGameRequest = configData.optBoolean(LUA_KEY_ENABLE_GAME_REQUEST);
                enableLDU(configData.optBoolean(LUA_KEY_ENABLE_LDU, false));

                initWithConfig(data);
                initFacebookSdk(getActivity());
                break;
            case CAST_COMMIT_EVENT:
                // The "event_name" key is also copied into the parameters, since json2Bundle
                // converts every key of the object.
                AppEventsLogger logger = AppEventsLogger.newLogger(getAppContext());
                JSONObject json = toJson(data);
                String event = json.optString("event_name", "");
                Bundle params = json2Bundle(json);
                LogUtil.i(TAG, "event： " + event);
                LogUtil.i(TAG, "bundle： " + params);
                logger.logEvent(event, params);
                break;

        }
    }

    /**
     * True sets the "LDU" data-processing option and false clears all options with an empty array.
     */
    private void enableLDU(boolean enableLDU) {
        LogUtil.d(TAG, "enable LDU:" + enableLDU);
        if (enableLDU) {
            FacebookSdk.setDataProcessingOptions(new String[]{"LDU"}, 0, 0);
        } else {
            //disable LDU
            FacebookSdk.setDataProcessingOptions(new String[]{});
        }
    }

    /**
     * Timeline share needs the Facebook app and Messenger share needs the Messenger app installed;
     * game requests report support without any check, and any other platform gives false.
     */
    public boolean isShareSupport(String platform) {
        boolean isPlatformSupport = false;
        if (PLATFORM_SHARE_TIMELINE.equals(platform)) {
            if (isPackageInstalled(FACEBOOK_PKG_NAME)) {
                isPlatformSupport = true;
            }
        } else if (PLATFORM_SHARE_MESSENGER.equals(platform)) {
            if (isPackageInstalled(FACEBOOK_MESSENGER_PKG_NAME)) {
                isPlatformSupport = true;
            }
        } else if (PLATFORM_INVITE_GAME_REQUEST.equals(platform)) {
            isPlatformSupport = true;
        }
        LogUtil.i(TAG, "isShareSupport:" + platform + ", result:" + isPlatformSupport);
        return isPlatformSupport;
    }

    /**
     * Builds the content first; invalid content fails at once with an error code and no dialog is
     * opened. A platform that is neither timeline nor Messenger gets no callback.
     */
    public void share(Activity activity, final String platform, final JSONObject json, byte[] extra, final ShareCallback callback) {
        LogUtil.i(TAG, "start share platform:" + platform);
        final ShareContent shareContent = FacebookShareContent.parseShareContent(platform, json, extra);
        if (shareContent == null) {
            LogUtil.e(TAG, "share platform:" + platform + ", err sharecontent is invalid, check your share parameter!");
            callback.onError(5000001, "share content invalid!");
            return;
        }

        FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                LogUtil.i(TAG, "share onSuccess!");
                callback.onSuccess(null);
            }

            @Override
            public void onCancel() {
                LogUtil.e(TAG, "share onCancel!");
                callback.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                LogUtil.e(TAG, "share onError:" + error.getMessage());
                // Facebook errors are all mapped to FACEBOOK_SHARE_ERROR, with the exception
                // message kept as the error text.
                callback.onError(FACEBOOK_SHARE_ERROR, error.getMessage());
            }
        };

        if (PLATFORM_SHARE_TIMELINE.equals(platform)) {
            shareToTimeLine(activity, shareContent, shareCallback);
        } else if (PLATFORM_SHARE_MESSENGER.equals(platform)) {
            shareToMessenger(activity, shareContent, shareCallback);
        }
    }

    @Override
    public void invite(final Activity activity, final String platform, final JSONObject params, final ShareCallback cb) {
        // With an active token the request dialog opens at once; otherwise a sign-in with only
        // public_profile and the invite flag runs first, and its result decides whether the dialog
        // opens.
        if (AccessToken.isCurrentAccessTokenActive()) {
            LogUtil.i(TAG, "invite token is active and doInvite");
            doInvite(activity, platform, params, cb);
        } else {
            checkAuth(activity, new IAuthCallback() {
                @Override
                public void onAuthSuccess(Activity activity, AuthInfo authInfo) {
                    LogUtil.i(TAG, "invite onAuthSuccess and doInvite");
                    doInvite(activity, platform, params, cb);
                }

                @Override
                public void onAuthFailed(String type, String errMsg, int errCode) {
                    LogUtil.e(TAG, "auth onError:" + errMsg);
                    cb.onError(FACEBOOK_INVITE_ERROR, errMsg);
                }

                @Override
                public void onAuthCancelled(String type) {
                    LogUtil.e(TAG, "auth onCancel!");
                    cb.onCancel();
                }
            }, true, Arrays.asList("public_profile"));
        }
    }

    /**
     * The response carries "request" and "to" only when at least one recipient came back; with
     * none, the host gets an empty JSON object as success data.
     */
    private void doInvite(Activity activity, String platform, JSONObject jsonObject, final ShareCallback shareCallback) {
        GameRequestContent content = FacebookShareContent.parseGameRequestContent(platform, jsonObject);
        FacebookCallback<GameRequestDialog.Result> callback = new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                LogUtil.i(TAG, "invite onSuccess!");
                JSONObject responseJson = new JSONObject();
                List<String> sendToUids = result.getRequestRecipients();
                // A null recipient list is treated as zero recipients.
                int uidCount = sendToUids != null ? sendToUids.size() : 0;
                if(uidCount > 0){
                    JSONArray toArray = new JSONArray();
                    for(int i = 0; i < uidCount; i++){
                        try {
                            // Recipients are kept in their original order, for example ids a and b
                            // give "to":["a","b"].
                            toArray.put(i, sendToUids.get(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        responseJson.put(KEY_REQUEST, result.getRequestId());
                        responseJson.put(KEY_RECIPIENTS_TO, toArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                shareCallback.onSuccess(responseJson);
            }

            @Override
            public void onCancel() {
                LogUtil.e(TAG, "invite onCancel!");
                shareCallback.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                LogUtil.e(TAG, "invite onError:" + error.getMessage());
                shareCallback.onError(FACEBOOK_INVITE_ERROR, error.getMessage());
            }
        };
        GameRequestDialog gameRequestDialog = new GameRequestDialog(activity);
        // The callback is registered on the shared manager only when the dialog can show, so
        // results return through onActivityResult; otherwise the error is raised at once through
        // the same callback.
        if (gameRequestDialog.canShow(content)) {
            gameRequestDialog.registerCallback(mCallbackManager, callback);
            gameRequestDialog.show(content);
        } else {
            FacebookException exception = new FacebookException("facebook game request can not show the content!");
            callback.onError(exception);
        }
    }

    /**
     * Uses the shared callback manager so the dialog's result returns through onActivityResult.
     */
    private void shareToTimeLine(Activity activity, ShareContent shareContent,
                                 FacebookCallback<Sharer.Result> callback) {
        ShareDialog shareDialog = new ShareDialog(activity);
        boolean can = shareDialog.canShow(shareContent);
        if (can) {
            shareDialog.registerCallback(mCallbackManager, callback);
            shareDialog.show(shareContent);
        } else {
            callback.onError(new FacebookException("timeline can not show shareContent!"));
        }
    }

    /**
     * Only the first photo is shared; its image URL is turned into a File and then into a content
     * URI from the app's file provider, with read and write rights granted to the Messenger
     * package. Null means there was no photo, no URL or no file.
     */
    private Uri makeProvideUri(Activity activity, SharePhotoContent shareContent) {
        if (shareContent.getPhotos().size() < 1) {
            return null;
        }
        Uri uri = shareContent.getPhotos().get(0).getImageUrl();
        if (uri == null) {
            return null;
        }
        File file = null;
        try {
            // File(URI) accepts only file-scheme URIs; other schemes throw
            // IllegalArgumentException, which is not caught here and ends in the catch of
            // shareToMessenger.
            file = new File(new URI(uri.toString()));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (file == null) {
            return null;
        }
        Uri contentUri = EjoyFileProvider.getFileUri(activity, file);
        FenveVio.getInstance().getCtx().grantUriPermission(FB_MESSENGER_PKG_NAME, contentUri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return contentUri;
    }

    private void shareToMessenger(Activity activity, ShareContent shareContent,
                                  FacebookCallback<Sharer.Result> callback) {
        // Photo content goes through MessengerUtils with a content URI and its MIME type; all
        // other content goes through MessageDialog and the shared callback manager.
        if (shareContent instanceof SharePhotoContent) {
            try {
                SharePhotoContent sharePhotoContent = (SharePhotoContent) shareContent;
                Uri provideUri = makeProvideUri(activity, sharePhotoContent);
                if (provideUri != null) {
                    ShareToMessengerParams shareToMessengerParams =
                            ShareToMessengerParams.newBuilder(provideUri,
                                    activity.getContentResolver().getType(provideUri))
                                    .setMetaData("{}")
                                    .build();
                    // This path goes through request code 1 and not through mCallbackManager. The
                    // share callback is kept so onActivityResult can report success or cancel.
                    MessengerUtils.shareToMessenger(activity, REQUEST_CODE_SHARE_TO_MESSENGER,
                            shareToMessengerParams);
                    // Stored only after the share activity starts, so if the launch throws, no
                    // stale callback is left and the catch below reports the error.
                    mMessengerShareCallback = callback;
                } else {
                    callback.onError(new FacebookException("make provide uri fail!"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError(new FacebookException("messenger share image fail!"));
            }
        } else {
            try {
                MessageDialog messageDialog = new MessageDialog(activity);
                if (messageDialog.canShow(shareContent)) {
                    messageDialog.registerCallback(mCallbackManager, callback);
                    // Shown through the static method with the activity, while the callback is
                    // registered on the separate instance above.
                    MessageDialog.show(activity, shareContent);
                } else {
                    callback.onError(new FacebookException("messenger can not show shareContent!"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError(new FacebookException("messenger share content fail"));
            }
        }
    }

    /**
     * Lookup failure by name is the only case that counts as not installed; the flag value passed
     * to getPackageInfo is given as a raw number.
     */
    private boolean isPackageInstalled(String pkg) {
        boolean isInstalled = false;
        try {
            getAppContext().getPackageManager().getPackageInfo(pkg,
                    16384);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            // Package is not found.
        }
        return isInstalled;
    }

    /**
     * Builds {"code":errorCode,"body":...}, where body is the data on success and
     * {"error_code","error_msg"} on failure; for example a cancel gives code 5000002 with the same
     * code and "user cancelled!" in the body.
     */
    private void onAsyncCallback(int cbId, boolean result, JSONObject data, int errorCode,
                                 String errorMsg) {
        LogUtil.i(TAG, "onAsyncCallback, result:"
                + result + ", data:" + data + ", code:" + errorCode + ", msg:" + errorMsg);
        JSONObject errorObj = new JSONObject();
        try {
            errorObj.put("error_code", errorCode);
            errorObj.put("error_msg", errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject root = new JSONObject();
            root.put("code", errorCode);
            // org.json drops a key whose value is null, so a share success, which passes null
            // data, arrives with no "body" key.
            root.put("body", result ? data : errorObj);
            LogUtil.i(TAG, "onAsyncCallback, " + root.toString());
            mDelegate.onAsyncCallResult(getSDKName(), cbId,
                    root.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by handleIntent from a deep link and cleared only after a Graph lookup without error.
     */
    private String mLastPullUpRequestId;

    /**
     * Looks up the stored request id as a Graph path with the current token; on a response with no
     * error the raw JSON is sent to the host as EVT_FACEBOOK_GAMEREQUEST_PULLUP and the id is
     * cleared, while on an error the id stays for the next successful login.
     */
    private void tryGetRequestIdFromInfo() {
        if (TextUtils.isEmpty(mLastPullUpRequestId)) {
            return;
        }
        AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
        GraphRequest graphRequest = GraphRequest.newGraphPathRequest(currentAccessToken,
                mLastPullUpRequestId,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        LogUtil.i("response: ", "" + response);
                        if (response.getError() == null) {
                            JSONObject rawResult = response.getJSONObject();
                            if (rawResult != null) {
                                LogUtil.i("send game request pullup event: ", rawResult.toString());
                                mDelegate.onEvent(getSDKName(), EVT_FACEBOOK_GAMEREQUEST_PULLUP,
                                        rawResult.toString(), null);
                            }
                            mLastPullUpRequestId = null;
                        }
                    }
                });
        graphRequest.executeAsync();
    }

    public String getSDKVersionName() {
        return "13.0.0.2";
    }

    /**
     * 配置文件初始化
     *
     * @param config 配置 json 格式：
     *               {
     *               "permissions": ["user_friends"], 登录时获取的权限
     *               }
     */
    private void initWithConfig(String config) {
        LogUtil.i("initWithConfig: " + config);
        try {
            JSONObject configObj = new JSONObject(config);
            if (configObj.has("permissions")) {
                JSONArray perList = configObj.getJSONArray("permissions");
                for (int i = 0; i < perList.length(); i++) {
                    String item = (String) perList.get(i);
                    requestPermissions.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * json convert bundle
     */
    private Bundle json2Bundle(JSONObject json) {
        Bundle params = new Bundle();
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = json.opt(key);
            if (value instanceof JSONObject) {
                params.putBundle(key, json2Bundle((JSONObject) value));
            } else {
                params.putString(key, String.valueOf(value));
            }
        }
        return params;
    }

    /**
     * 支持 chrome customTabs 协议
     */
    private boolean isChromeCustomTabsSupported(Context context) {
        Intent serviceIntent = new Intent(CUSTOM_TABS_SERVICE_ACTION);
        serviceIntent.setPackage(CHROME_PACKAGE);
        List<ResolveInfo> resolveInfoList = context.getPackageManager().
                queryIntentServices(serviceIntent, 0);
        return !(resolveInfoList == null || resolveInfoList.isEmpty());
    }
}
