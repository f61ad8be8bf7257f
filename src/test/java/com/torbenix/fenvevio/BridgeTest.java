/*
 * Tests the bridge between a scripted Lua session and the app's native calls under Robolectric. A
 * sync call hands back its value from play, while async and invoke calls answer later as numbered
 * callback lines in the session's output. Each test starts its own LuaSession, accepts it and
 * clears its output, so it checks only its own lines. Results of started activities are fed back
 * through the Robolectric shadow of the session's activity, and drain or a scripted wait lets Lua
 * print what follows. Most assertions match a line's prefix: callback name, sequence number and
 * the start of its JSON.
 */
package com.torbenix.fenvevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.torbenix.unisdk.firebase.FenveVioFirebaseMessagingService;
import com.google.android.gms.games.PlayGames;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.auth.LineLoginApi;

import gamehost.LuaSession;
import stubserver.StubServer;
import testutil.Wait;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    /**
     * The script host for the current test; play sends it one command, and output collects every
     * line the script prints.
     */
    private LuaSession session;

    @Before
    public void start() throws Exception {
        session = LuaSession.start();
        // Startup output is cleared after accept so that printed only sees lines caused by the
        // test.
        session.accept();
        session.output.clear();
    }

    /**
     * Matches prefixes rather than whole lines, so a callback is found by its name, number and
     * leading JSON while the rest of the line may differ.
     */
    private boolean printed(String prefix) {
        for (String line : session.output) {
            if (line.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void syncAsyncAndBadCalls() throws Exception {
        // A sync call's answer comes straight back from play.
        assertEquals("com.torbenix.fenvevio", session.play("sync SYSINFO_PACKAGE_NAME {}"));
        session.play("async SYSINFO_CPU_USAGE {}");
        // The CPU reading arrives only later, so the script waits before its first async callback
        // line is looked for.
        session.play("wait 1300");
        assertTrue(session.output.toString(), printed("callback ASYNC_CALL 1 {\"cpu\":"));
        // An unknown call name and parameters that are not valid JSON both give null rather than
        // an exception.
        assertNull(session.play("sync NO_SUCH_CALL {}"));
        assertNull(LuaCall.sync_call("SYSINFO_PACKAGE_NAME", "{not json", null));
    }

    @Test
    public void unisdkEventsReachLuaAndJs() throws Exception {
        final List<String> toJs = new ArrayList<>();
        // The app-wide call object is cast to JSCall so that a handler can capture every string
        // sent to JS.
        JSCall call = (JSCall) FenveVio.getInstance().call;
        call.setJSHandler(new JSHandler() {
            @Override
            public void sendToJS(String text) {
                toJs.add(text);
            }
        });
        // A login on an unknown channel still answers with a UNISDK_EVENT, and the same event is
        // forwarded to JS with the channel under chl.
        session.play("invoke UNISDK_LOGIN {\"channel\":\"nosuch\",\"params\":{}}");
        assertTrue(session.output.toString(), printed("callback UNISDK_EVENT"));
        assertTrue(toJs.toString(), toJs.get(0).contains("\"chl\":\"nosuch\""));

        // Two messages coming from JS, an ejoy cast and a unisdk sync call on an unknown channel,
        // must be handled without throwing; only what Lua sends afterwards is checked.
        call.onJSMessage("{\"module\":\"ejoy\",\"cmd\":\"cast\",\"type\":\"log\",\"params\":{\"msg\":\"hi\"}}");
        call.onJSMessage("{\"module\":\"unisdk\",\"cmd\":\"sync\",\"chl\":\"nosuch\",\"type\":\"getInfo\",\"params\":{}}");
        session.play("invoke LUA_ADAPTER_OUTPUT {\"message\":\"to js\"}");
        // LUA_ADAPTER_OUTPUT passes its message to JS as plain text, so it is the last string the
        // handler received.
        assertEquals("to js", toJs.get(toJs.size() - 1));
    }

    /** The official pay plug-in sets up the payment SDK with the gateway on the player's login. */
    @Test
    public void payPluginInitsPaymentOnLogin() throws Exception {
        StubServer server = StubServer.start();
        try {
            // Asking for the pay ability lists OFFICIALPAY as its only SDK.
            assertEquals("{\"sdks\":[\"OFFICIALPAY\"]}", session.play("sync UNISDK_GET_ABILITY {\"ability\":\"pay\"}"));
            // The player-login cast carries the user, the country and both gateway URLs, from
            // which the pay plug-in sets up the payment SDK.
            session.play("invoke UNISDK_CAST {\"channel\":\"OFFICIALPAY\",\"type\":\"CAST_PLAYER_LOGIN\",\"user_id\":\"u-1\","
                    + "\"country_id\":\"US\",\"paysdk_api_url\":\"" + server.baseUrl() + "\",\"paysdk_log_url\":\"" + server.baseUrl() + "\"}");
            // Waits up to 100 rounds of wait 50 for the gateway to record any call, since the
            // setup happens in the background.
            for (int i = 0; i < 100 && server.gateway().services().isEmpty(); i++) {
                session.play("wait 50");
            }
            assertEquals("auth", server.gateway().services().get(0));
            // A pay on an unknown channel is answered with event 3 rather than being dropped
            // silently.
            session.play("invoke UNISDK_PAY {\"channel\":\"NOSUCH\",\"orderId\":\"o-1\",\"params\":{}}");
            assertTrue(printed("callback UNISDK_EVENT 3"));
        } finally {
            server.stop();
        }
    }

    /** The jf plug-in starts the analytics SDK from Lua's config and its events reach the collector. */
    @Test
    public void jfAnalyticsEventsReachTheCollector() throws Exception {
        StubServer server = StubServer.start();
        try {
            // api_server points the analytics SDK at the StubServer collector path, so uploads can
            // be read back from collectorBodies.
            session.play("invoke UNISDK_CAST {\"channel\":\"JF\",\"type\":\"CAST_INIT_JF\",\"upload_time\":500,\"api_server\":\""
                    + server.baseUrl() + StubServer.COLLECTOR_PATH + "\"}");
            session.play("invoke UNISDK_CAST {\"channel\":\"JF\",\"type\":\"CAST_COMMIT_EVENT\",\"event_name\":\"level_up\","
                    + "\"params\":{\"lv\":3},\"opts\":{\"is_upload_now\":true}}");
            // Polls until some uploaded body names the event; the body must also mention official.
            Wait.until("the event at the collector", () -> server.collectorBodies().toString().contains("level_up"));
            assertTrue(server.collectorBodies().toString().contains("official"));
            // Other parts report through JFUtil; AppsFlyer's startup event waited for the init.
            Wait.until("the bridge's event", () -> server.collectorBodies().toString().contains("sdk.startup.3rd"));
        } finally {
            server.stop();
        }
    }

    /** AppsFlyer logs the game's events while tracking runs; limited data use stops it. */
    @Test
    public void appsFlyerEventsAndLimitedDataUse() throws Exception {
        // The AppsFlyer singleton records what it logs, so the counts below are read straight from
        // it.
        AppsFlyerLib af = AppsFlyerLib.getInstance();
        session.play("invoke UNISDK_CAST {\"channel\":\"APPSFLYER\",\"type\":\"CAST_INIT_APPSFLYER\",\"currency_code\":\"EUR\"}");
        // An event is logged with its params and the currency given at init; the following event
        // with an empty name logs nothing, so the count stays at one.
        session.play("invoke UNISDK_CAST {\"channel\":\"APPSFLYER\",\"type\":\"CAST_COMMIT_EVENT\",\"event_name\":\"af_purchase\",\"params\":{\"af_revenue\":2}}");
        session.play("invoke UNISDK_CAST {\"channel\":\"APPSFLYER\",\"type\":\"CAST_COMMIT_EVENT\",\"event_name\":\"\"}");
        assertEquals(1, af.loggedEvents().size());
        assertTrue(af.loggedEvents().get(0), af.loggedEvents().get(0).startsWith("af_purchase {af_revenue=2} EUR"));

        // With limited data use on, the next event is dropped and the count stays at one;
        // switching it off lets the same event through, making two.
        session.play("invoke UNISDK_CAST {\"channel\":\"APPSFLYER\",\"type\":\"CAST_SET_LDU\",\"enable_ldu\":true}");
        session.play("invoke UNISDK_CAST {\"channel\":\"APPSFLYER\",\"type\":\"CAST_COMMIT_EVENT\",\"event_name\":\"af_level\"}");
        assertEquals(1, af.loggedEvents().size());
        session.play("invoke UNISDK_CAST {\"channel\":\"APPSFLYER\",\"type\":\"CAST_SET_LDU\",\"enable_ldu\":false}");
        session.play("invoke UNISDK_CAST {\"channel\":\"APPSFLYER\",\"type\":\"CAST_COMMIT_EVENT\",\"event_name\":\"af_level\"}");
        assertEquals(2, af.loggedEvents().size());
    }

    /** The apm plug-in pings and traces loopback hosts; an unknown host has its own status. */
    @Test
    public void apmPingAndTraceroute() throws Exception {
        // Three async calls numbered 1 to 3: a ping of two targets, a traceroute of one, and a
        // ping with an empty target list, which answers with code -1.
        session.play("async UNISDK_ASYNC_CALL {\"channel\":\"APM\",\"type\":\"CAST_NETWORK_PING\",\"params\":[\"127.0.0.1\",\"no-such-host.invalid\"]}");
        session.play("async UNISDK_ASYNC_CALL {\"channel\":\"APM\",\"type\":\"CAST_NETWORK_TRACEROUTE\",\"params\":[\"127.0.0.1\"]}");
        session.play("async UNISDK_ASYNC_CALL {\"channel\":\"APM\",\"type\":\"CAST_NETWORK_PING\",\"params\":[]}");
        // Polls up to 300 rounds of wait 50 for callbacks 1 and 2; by then the empty ping's
        // callback 3 is expected too.
        for (int i = 0; i < 300 && !(printed("callback ASYNC_CALL 1") && printed("callback ASYNC_CALL 2")); i++) {
            session.play("wait 50");
        }
        String ping = session.output.toString();
        // Each ping target gets its own entry and status, so the host that cannot be resolved
        // fails alone while loopback succeeds.
        assertTrue(ping, ping.contains("\"target\":\"127.0.0.1\",\"status\":\"CMD_STATUS_SUCCESSFUL\""));
        assertTrue(ping, ping.contains("\"target\":\"no-such-host.invalid\",\"status\":\"CMD_STATUS_UNKNOWN_HOST\""));
        // The traceroute result shows escaped quotes because it is JSON text inside the callback's
        // JSON; a loopback target takes a single hop.
        assertTrue(ping, ping.contains("\\\"hops\\\":[\\\"127.0.0.1\\\"]"));
        assertTrue(ping, printed("callback ASYNC_CALL 3 {\"code\":-1"));
    }

    /** Firebase gives Lua the push token and topics, and a pushed message reaches Lua. */
    @Test
    public void firebaseTokenTopicsAndMessages() throws Exception {
        // Consent is set in two steps, ad storage denied at init and analytics storage granted by
        // a later cast, and both are read back from FirebaseAnalytics' state.
        session.play("invoke UNISDK_CAST {\"channel\":\"FIREBASE\",\"type\":\"CAST_INIT\",\"consent_mode\":{\"ad_storage\":false}}");
        session.play("invoke UNISDK_CAST {\"channel\":\"FIREBASE\",\"type\":\"CAST_SET_CONSENT\",\"analytics_storage\":true}");
        String analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).state();
        assertTrue(analytics, analytics.contains("AD_STORAGE=DENIED") && analytics.contains("ANALYTICS_STORAGE=GRANTED"));
        session.play("invoke UNISDK_CAST {\"channel\":\"FIREBASE\",\"type\":\"CAST_LUA_INIT_FINISH\"}");
        // The sender id comes back from a sync call as a one-key JSON object.
        assertEquals("{\"sender_id\":\"100000000001\"}", session.play("sync UNISDK_SYNC_CALL {\"channel\":\"FIREBASE\",\"type\":\"SYNC_GET_SENDER_ID\"}"));
        // The token callback is looked for without any wait, so it must be printed by the time
        // play returns.
        session.play("async UNISDK_ASYNC_CALL {\"channel\":\"FIREBASE\",\"type\":\"ASYNC_GET_TOKEN\"}");
        assertTrue(session.output.toString(), session.output.toString().contains("fcm-"));
        session.play("async UNISDK_ASYNC_CALL {\"channel\":\"FIREBASE\",\"type\":\"ASYNC_SUBSCRIBE_TOPIC\",\"topic\":\"news\"}");
        // Callbacks 2 and 3 subscribe to two topics; the name containing a space fails with a
        // negative code and is not added, leaving only news.
        session.play("async UNISDK_ASYNC_CALL {\"channel\":\"FIREBASE\",\"type\":\"ASYNC_SUBSCRIBE_TOPIC\",\"topic\":\"bad topic\"}");
        assertEquals("[news]", FirebaseMessaging.getInstance().topics().toString());
        assertTrue(session.output.toString(), printed("callback ASYNC_CALL 3 {\"code\":-"));

        // A message handed to the messaging service reaches Lua as an in-app notification event
        // once the session drains.
        Robolectric.buildService(FenveVioFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("sender-1", Map.of("k", "v"), new RemoteMessage.Notification("Hi", "gift")));
        session.drain();
        assertTrue(session.output.toString(), session.output.toString().contains("EVT_ON_SERVER_NOTIFICATION_RECEIVED_INAPP"));
    }

    /** LINE login runs through LINE's login screen (the stand-in's) and answers with the login event. */
    @Test
    public void lineLoginAndLogout() throws Exception {
        // The shadow of the session's activity records activities started for a result and
        // delivers their results back.
        ShadowActivity game = shadowOf(session.controller.get());
        session.play("invoke UNISDK_LOGIN {\"channel\":\"LINE\",\"params\":{}}");
        // peek leaves the login intent in the queue, and the intent must carry LINE's login
        // action.
        Intent login = game.peekNextStartedActivityForResult().intent;
        assertEquals(LineLoginApi.ACTION_LOGIN, login.getAction());
        // A successful result carries a user id, a display name and a token; drain then lets Lua
        // print the login event.
        game.receiveResult(login, Activity.RESULT_OK, LineLoginApi.resultIntent(LineApiResponseCode.SUCCESS, "U-7", "Mia", "tok-7"));
        session.drain();
        assertTrue(session.output.toString(), printed("callback UNISDK_EVENT 1 {\"code\":0"));
        // On success, event 1 with code 0 lists an empty msg, the channel, the token and the
        // userId, in that order.
        assertTrue(session.output.toString(), printed("callback UNISDK_EVENT 1 {\"code\":0,\"msg\":\"\",\"channel\":\"LINE\",\"token\":\"tok-7\",\"userId\":\"U-7\""));
        // Cleared so that the cancel check cannot match a line left over from the successful
        // login.
        session.output.clear();

        session.play("invoke UNISDK_LOGIN {\"channel\":\"LINE\",\"params\":{}}");
        game.receiveResult(game.peekNextStartedActivityForResult().intent, Activity.RESULT_CANCELED,
                LineLoginApi.resultIntent(LineApiResponseCode.CANCEL, null, null, null));
        session.drain();
        // A cancelled login is still event 1, with code 1 and the message login cancel.
        assertTrue(session.output.toString(), printed("callback UNISDK_EVENT 1 {\"code\":1,\"msg\":\"login cancel\""));

        session.play("invoke UNISDK_LOGOUT {\"channel\":\"LINE\",\"params\":{}}");
        // Logout answers with event 2 after a short wait, with no activity involved.
        session.play("wait 200");
        assertTrue(session.output.toString(), printed("callback UNISDK_EVENT 2"));
    }

    /** Facebook: login after the config cast, game requests and the link that pulls a recipient in, shares, events. */
    @Test
    public void facebookLoginInviteShareAndEvents() throws Exception {
        ShadowActivity game = shadowOf(session.controller.get());
        // With LDU enabled, FacebookSdk's data processing options read back as shown, and the
        // cast's email permission is added after public_profile and user_friends.
        session.play("invoke UNISDK_CAST {\"channel\":\"FB\",\"type\":\"CAST_INIT_WITH_CONFIG\",\"enable_ldu\":true,\"permissions\":[\"email\"]}");
        assertEquals("[LDU] 0/0", FacebookSdk.dataProcessingOptions());
        session.play("invoke UNISDK_LOGIN {\"channel\":\"FB\",\"params\":{}}");
        Intent login = game.getNextStartedActivityForResult().intent;
        assertEquals("[public_profile, user_friends, email]", String.valueOf(login.getStringArrayListExtra("permissions")));
        // A cancelled Facebook login answers event 1 with code 1, just as LINE does.
        game.receiveResult(login, Activity.RESULT_CANCELED, null);
        session.drain();
        assertTrue(session.output.toString(), printed("callback UNISDK_EVENT 1 {\"code\":1"));

        session.play("invoke UNISDK_LOGIN {\"channel\":\"FB\",\"params\":{}}");
        // A successful login puts the token and userId in the callback after a short wait.
        game.receiveResult(game.getNextStartedActivityForResult().intent, Activity.RESULT_OK, LoginManager.resultIntent("fb-1", "Mia", "female", "fbtok-1"));
        session.play("wait 50");
        assertTrue(session.output.toString(), session.output.toString().contains("\"token\":\"fbtok-1\",\"userId\":\"fb-1\""));

        // A game request with a message and data; its result's request id and recipient list come
        // back as the body of callback 1.
        session.play("async UNISDK_ASYNC_CALL {\"channel\":\"FB\",\"type\":\"ASYNC_INVITE_TO_PLATFORM\",\"platform\":\"facebook_invite_gamerequest\",\"message\":\"Join\",\"data\":\"gift-3\"}");
        Intent invite = game.getNextStartedActivityForResult().intent;
        game.receiveResult(invite, Activity.RESULT_OK, new Intent().putExtra("request", "req-9").putStringArrayListExtra("to", new ArrayList<>(List.of("u2"))));
        // A second request without a message or data fails as callback 2 with -111.
        session.play("async UNISDK_ASYNC_CALL {\"channel\":\"FB\",\"type\":\"ASYNC_INVITE_TO_PLATFORM\",\"platform\":\"facebook_invite_gamerequest\"}");
        session.drain();
        assertTrue(session.output.toString(), printed("callback ASYNC_CALL 1 {\"code\":0,\"body\":{\"request\":\"req-9\",\"to\":[\"u2\"]}}"));
        assertTrue(session.output.toString(), printed("callback ASYNC_CALL 2 {\"code\":-111"));

        // Opening the app through a link with request_ids, followed by a login, makes the matching
        // request be pulled: the pull-up event comes after the new token and carries the data sent
        // with the request.
        session.controller.newIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://fb.example/app?request_ids=req-9,req-8")));
        session.output.clear();
        session.play("invoke UNISDK_LOGIN {\"channel\":\"FB\",\"params\":{}}");
        game.receiveResult(game.getNextStartedActivityForResult().intent, Activity.RESULT_OK, LoginManager.resultIntent("u2", "Ben", null, "fbtok-2"));
        session.play("wait 50");
        String pulled = session.output.toString();
        assertTrue(pulled, pulled.indexOf("EVT_FACEBOOK_GAMEREQUEST_PULLUP") > pulled.indexOf("fbtok-2"));
        assertTrue(pulled, pulled.contains("gift-3"));

        // A timeline share with a content URL succeeds as callback 3; a messenger share with no
        // media fails as callback 4 with -101; a timeline share with no URL gives callback 5 code
        // 5000001.
        session.play("async UNISDK_ASYNC_CALL {\"channel\":\"FB\",\"type\":\"ASYNC_SHARE_TO_PLATFORM\",\"platform\":\"facebook_share_timeline\",\"content_url\":\"https://game.example/\"}");
        game.receiveResult(game.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("post_id", "p1"));
        session.play("async UNISDK_ASYNC_CALL {\"channel\":\"FB\",\"type\":\"ASYNC_SHARE_TO_PLATFORM\",\"platform\":\"facebook_share_messenger\",\"content_url\":\"https://game.example/\"}");
        session.play("async UNISDK_ASYNC_CALL {\"channel\":\"FB\",\"type\":\"ASYNC_SHARE_TO_PLATFORM\",\"platform\":\"facebook_share_timeline\"}");
        session.drain();
        assertTrue(session.output.toString(), printed("callback ASYNC_CALL 3 {\"code\":0}"));
        assertTrue(session.output.toString(), printed("callback ASYNC_CALL 4 {\"code\":-101"));
        assertTrue(session.output.toString(), printed("callback ASYNC_CALL 5 {\"code\":5000001"));
        // SYNC_IS_PLATFORM_SUPPORT reports the timeline share as unsupported.
        assertEquals("{\"support\":false}", session.play("sync UNISDK_SYNC_CALL {\"channel\":\"FB\",\"type\":\"SYNC_IS_PLATFORM_SUPPORT\",\"platform\":\"facebook_share_timeline\"}"));

        // With Messenger installed, a picture goes to it as a content URI it may read.
        PackageInfo messenger = new PackageInfo();
        // Registers com.facebook.orca with the package manager so that the messenger share has an
        // app to send to.
        messenger.packageName = "com.facebook.orca";
        messenger.applicationInfo = new ApplicationInfo();
        messenger.applicationInfo.packageName = messenger.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(messenger);
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.png");
        // A one-byte file is enough, since only its path is passed to Lua.
        java.nio.file.Files.write(picture.toPath(), new byte[]{1});
        session.play("async UNISDK_ASYNC_CALL {\"channel\":\"FB\",\"type\":\"ASYNC_SHARE_TO_PLATFORM\",\"platform\":\"facebook_share_messenger\","
                + "\"media\":[{\"type\":\"image_url\",\"data\":\"" + picture.getPath() + "\"}]}");
        Intent send = game.getNextStartedActivityForResult().intent;
        // The send intent is addressed to that package, and the picture is passed as a content URI
        // rather than a file path.
        assertEquals("com.facebook.orca", send.getPackage());
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        game.receiveResult(send, Activity.RESULT_OK, null);
        session.drain();
        // The share answers as callback 6 once its activity result has come back.
        assertTrue(session.output.toString(), printed("callback ASYNC_CALL 6 {\"code\":0}"));

        session.play("invoke UNISDK_CAST {\"channel\":\"FB\",\"type\":\"CAST_COMMIT_EVENT\",\"event_name\":\"level_up\",\"level\":4}");
        // AppEventsLogger records each event together with event_name and the extra keys from the
        // cast.
        assertTrue(AppEventsLogger.loggedEvents().toString(), AppEventsLogger.loggedEvents().contains("level_up event_name=level_up level=4"));
    }

    /** Play Games signs in the stand-in's local account and answers with its server auth code. */
    @Test
    public void playGamesLoginAndAuthCode() throws Exception {
        // With no player signed in, login answers event 1 with code 2 and the auth-code call fails
        // with -4.
        PlayGames.signInAs(null);
        session.play("invoke UNISDK_LOGIN {\"channel\":\"PGA_LOGIN\",\"params\":{}}");
        assertTrue(session.output.toString(), printed("callback UNISDK_EVENT 1 {\"code\":2"));
        session.play("async UNISDK_ASYNC_CALL {\"channel\":\"PGA_LOGIN\",\"type\":\"ASYNC_GET_AUTH_CODE\"}");
        assertTrue(session.output.toString(), printed("callback ASYNC_CALL 1 {\"code\":-4"));

        // With a player signed in, the login token is a server auth code for that player, and the
        // call with refresh true answers callback 2 with code 0 and the code.
        PlayGames.signInAs("player-1");
        session.play("invoke UNISDK_LOGIN {\"channel\":\"PGA_LOGIN\",\"params\":{}}");
        assertTrue(session.output.toString(), session.output.toString().contains("\"token\":\"authcode:player-1:local-client.apps\""));
        session.play("async UNISDK_ASYNC_CALL {\"channel\":\"PGA_LOGIN\",\"type\":\"ASYNC_GET_AUTH_CODE\",\"refresh\":true}");
        assertTrue(session.output.toString(), printed("callback ASYNC_CALL 2 {\"code\":0,\"body\":{\"auth_code\":\"authcode:player-1"));
    }

    /** Google sign-in needs Play Services on the device; then the picker's account signs in. */
    @Test
    public void googleLoginAndLogout() throws Exception {
        ShadowActivity game = shadowOf(session.controller.get());
        // Without Play Services a dialog appears, and cancelling it ends the login with an event
        // whose code is not 0.
        session.play("invoke UNISDK_LOGIN {\"channel\":\"GOOGLE\",\"params\":{}}");
        ShadowDialog.getLatestDialog().cancel();
        session.play("wait 50");
        assertTrue(session.output.toString(), printed("callback UNISDK_EVENT 1 {\"code\":"));
        assertFalse(printed("callback UNISDK_EVENT 1 {\"code\":0"));
        // Leaving the dialog by its action rather than cancelling it ends the login too.
        session.output.clear();
        session.play("invoke UNISDK_LOGIN {\"channel\":\"GOOGLE\",\"params\":{}}");
        // dismiss instead of cancel leaves the dialog by the other path, and the login ends just
        // the same.
        ShadowDialog.getLatestDialog().dismiss();
        session.play("wait 50");
        assertTrue(session.output.toString(), printed("callback UNISDK_EVENT 1 {\"code\":"));
        // The support check also reports that Play Services are missing.
        assertEquals("{\"supported\":false}", session.play("sync UNISDK_SYNC_CALL {\"channel\":\"GOOGLE\",\"type\":\"SYNC_IS_SUPPORT_PLAY_SERVICE\"}"));

        // Installing an enabled com.google.android.gms package is what lets the next login reach
        // the account picker.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        gms.applicationInfo.enabled = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        session.output.clear();
        // Chooses the account the picker will return.
        Auth.signInAs("mia@example.org");
        session.play("invoke UNISDK_LOGIN {\"channel\":\"GOOGLE\",\"params\":{}}");
        Intent picker = game.peekNextStartedActivityForResult().intent;
        // The picker's own intent is passed back as its result data.
        game.receiveResult(picker, Activity.RESULT_OK, picker);
        session.play("wait 50");
        assertTrue(session.output.toString(), printed("callback UNISDK_EVENT 1 {\"code\":0"));
        // The callback's token is the ID token for the chosen account.
        assertTrue(session.output.toString(), session.output.toString().contains("\"token\":\"idtoken:mia@example.org\""));

        session.play("invoke UNISDK_LOGOUT {\"channel\":\"GOOGLE\",\"params\":{}}");
        session.play("wait 50");
        // Logout after a successful sign-in answers event 2 with code 0.
        assertTrue(session.output.toString(), printed("callback UNISDK_EVENT 2 {\"code\":0"));
    }

    @Test
    public void deviceInfoAndLaunching() throws Exception {
        // Screen info comes back as a JSON object with at least one key.
        assertTrue(new JSONObject(session.play("sync SYSINFO_SCREEN {}")).length() > 0);
        // Package checks answer true or false as text, and the app's own package counts as
        // installed.
        assertEquals("true", session.play("sync HAS_PKG_INSTALLED {\"pkgName\":\"com.torbenix.fenvevio\"}"));
        assertEquals("false", session.play("sync HAS_PKG_INSTALLED {\"pkgName\":\"no.such.app\"}"));
        session.play("invoke SYSINFO_OPEN_URL {\"url\":\"https://example.org/\"}");
        // Opening a URL starts an activity whose data string is that URL.
        Intent opened = shadowOf(session.controller.get()).getNextStartedActivity();
        assertEquals("https://example.org/", opened.getDataString());
    }
}
