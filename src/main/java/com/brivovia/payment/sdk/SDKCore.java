/*
 * Every public call except setInfo goes through invoke(), which registers the dispatchers on first
 * use and then looks the command up in the shared map. The map sends every Commands value to
 * CoreDispatcher except CheckAndDownload, which goes to UpgradeDispatcher; both dispatchers get
 * the same shell listener and the same map. initSDK checks its arguments and merges the signing
 * keys into params. Only after InitSdk succeeds does it start the service and the background
 * update check, and then it tells the game. setInfo calls CoreDispatcher directly, so it skips
 * registration.
 */
package com.brivovia.payment.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.brivovia.payment.core.CoreDispatcher;
import com.brivovia.payment.face.Commands;
import com.brivovia.payment.face.IDispatcher;
import com.brivovia.payment.face.listener.CallbackListener;
import com.brivovia.payment.lib.security.StreamUtil;
import com.brivovia.upgrade.UpgradeDispatcher;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * The payment SDK's entry. The first call registers the dispatchers (core, and upgrade for
 * CheckAndDownload) with the shell version, and a listener that answers callback(0, {intent}) by
 * starting the SDK's activity. Init takes the request-signing keys from the settings file
 * KEYS_ASSET (private_key, public_key) unless the caller gives them, and starts the order sync
 * service and the update check once it succeeds.
 */
public class SDKCore {

    private static final String TAG = "SDKCore";
    static final String KEYS_ASSET = "payment/sdk_keys.json";
    static final String SDK_ACTIVITY = "com.brivovia.payment.sdk.SDKActivity";

    /**
     * Also serves as the registered flag: a non-empty map means register() has already run.
     */
    private static final HashMap<Commands, IDispatcher> sDispatchers = new HashMap<>();

    /**
     * Synchronized, so concurrent first calls, such as one from the main thread and one from the
     * update-check thread, register only once.
     */
    private static synchronized void register(final Context context) {
        if (!sDispatchers.isEmpty()) {
            return;
        }
        // The listener keeps the application context rather than the activity, so it can outlive
        // the activity that triggered registration.
        final Context appContext = context.getApplicationContext();
        CallbackListener<Bundle, Bundle> shell = new CallbackListener<Bundle, Bundle>() {
            @Override
            public Bundle callback(int action, Bundle param) {
                // Only action 0 is handled. Other actions, and a bundle without an intent, just
                // get an empty bundle back.
                if (action == 0 && param != null) {
                    Intent intent = param.getParcelable("intent");
                    if (intent != null) {
                        // Points whatever intent the dispatcher built at SDKActivity in this app.
                        intent.setClassName(appContext, SDK_ACTIVITY);
                        // The activity is started from the application context, a non-activity
                        // context, so the platform requires the incoming intent to carry
                        // FLAG_ACTIVITY_NEW_TASK.
                        appContext.startActivity(intent);
                    }
                }
                return new Bundle();
            }
        };
        CoreDispatcher core = CoreDispatcher.getInstance();
        // Every command is mapped to core first and CheckAndDownload is overridden afterwards;
        // swapping these two steps would send updates to core.
        for (Commands command : Commands.values()) {
            sDispatchers.put(command, core);
        }
        sDispatchers.put(Commands.CheckAndDownload, UpgradeDispatcher.getInstance());
        // Both dispatchers receive the map only after it is complete, so each sees the final
        // routing.
        core.register(appContext, BuildConfig.SHELL_VERSION, shell, sDispatchers);
        UpgradeDispatcher.getInstance().register(appContext, BuildConfig.SHELL_VERSION, shell, sDispatchers);
    }

    private static Bundle invoke(Commands command, Bundle params, Activity activity, SDKCallbackListener listener) {
        // Registration reads the activity's application context on the very first call, so the
        // first call needs a non-null activity.
        register(activity);
        // After register(), every Commands value has an entry, so the map lookup is never null.
        return sDispatchers.get(command).invoke(command, params, activity, listener);
    }

    public static void initSDK(final Activity activity, Bundle params, final SDKCallbackListener listener)
            throws SDKError {
        if (activity == null) {
            // Code 4101 means a missing activity and 4103 missing params. Errors thrown here reach
            // the caller as exceptions, never the listener.
            throw new SDKError("Context is null!", 4101);
        }
        if (params == null) {
            throw new SDKError("params is null", 4103);
        }
        // Changes the caller's own bundle: the keys are added to params itself, and that same
        // bundle later goes to the update check.
        addSigningKeys(activity, params);
        invoke(Commands.InitSdk, params, activity, new SDKCallbackListener() {
            @Override
            public void onSuccessful(int status, Response response) {
                // Runs before the game's listener, with a fresh empty bundle and no listener of
                // its own.
                invoke(Commands.StartService, new Bundle(), activity, null);
                // Reuses init's params, which now carry the signing keys.
                checkForUpdate(activity, params);
                if (listener != null) {
                    listener.onSuccessful(status, response);
                }
            }

            @Override
            public void onErrorResponse(SDKError error) {
                // On failure, neither the service nor the update check is started.
                if (listener != null) {
                    listener.onErrorResponse(error);
                }
            }
        });
    }

    /**
     * The update check (CheckAndDownload) with the gateway init has set up, off the main thread; it
     * runs once a process, and what it installs takes effect at the next start.
     */
    private static void checkForUpdate(final Activity activity, final Bundle params) {
        // A plain named thread. Its listener only logs, so the result of the update check never
        // reaches the game.
        new Thread(new Runnable() {
            @Override
            public void run() {
                invoke(Commands.CheckAndDownload, params, activity, new SDKCallbackListener() {
                    @Override
                    public void onSuccessful(int status, Response response) {
                        // Status 1 means an update was installed; any other status is logged as
                        // "no update".
                        Log.i(TAG, status == 1 ? "update installed for the next start" : "no update to install now");
                    }

                    @Override
                    public void onErrorResponse(SDKError error) {
                        Log.w(TAG, "update check: " + error.getMessage());
                    }
                });
            }
        }, "update-check").start();
    }

    public static void pay(Activity activity, Bundle params, SDKCallbackListener listener) {
        // No null checks here: params and listener reach the dispatcher as given.
        invoke(Commands.Pay, params, activity, listener);
    }

    public static void exitSDK(Activity activity) {
        // An empty bundle and no listener, so nothing is reported back for exit.
        invoke(Commands.ExitSdk, new Bundle(), activity, null);
    }

    public static void setInfo(Bundle params) {
        // Skips invoke(), so it neither registers the dispatchers nor passes an activity.
        CoreDispatcher.getInstance().invoke(Commands.SetInfo, params, null, null);
    }

    private static void addSigningKeys(Context context, Bundle params) throws SDKError {
        // The asset is skipped only when both keys are present. If just one is present, both are
        // read from the file and overwrite what was there.
        if (params.containsKey("private_key") && params.containsKey("public_key")) {
            return;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(KEYS_ASSET);
            // getString throws JSONException when either key is absent, and the catch below turns
            // that into code 4096.
            JSONObject keys = new JSONObject(StreamUtil.readText(in, "UTF-8"));
            params.putString("private_key", keys.getString("private_key"));
            params.putString("public_key", keys.getString("public_key"));
        } catch (IOException | org.json.JSONException e) {
            // I/O and JSON failures both become code 4096, so initSDK fails before any dispatcher
            // is called.
            throw new SDKError("No signing keys: " + e.getMessage(), 4096);
        } finally {
            // Runs whether reading succeeded or not; in is still null if opening the asset threw.
            StreamUtil.close(in);
        }
    }
}
