/*
 * Robolectric tests that drive the app's screens from a LuaSession and check what each screen does
 * on the Android side. Each test sends text commands ("invoke", "sync", "async", "wait") with JSON
 * payloads through session.play. It then checks started activities and services, the web view, the
 * window manager, alarms and notifications, and the callback lines the session collects in its
 * output list. start gives every test a fresh, accepted session with empty output. The last, await
 * and button helpers find the newest matching callback line or a view by its content description.
 */
package com.torbenix.fenvevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.os.Looper;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torbenix.fenvevio.scan.qrcode.core.camera.CameraManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import com.torbenix.fenvevio.browser.BrowserDialogFragment;
import com.torbenix.fenvevio.browser.BrowserWebView;
import com.torbenix.fenvevio.browser.cache.CacheWebView;
import com.torbenix.fenvevio.browser.floater.FloatBrowserView;
import com.torbenix.fenvevio.loading.LoadingDialogFragment;
import com.torbenix.fenvevio.push.LocalNotificationProgressService;
import com.torbenix.fenvevio.push.LocalNotificationReceiver;
import com.torbenix.fenvevio.scan.qrcode.core.android.CaptureActivity;

import gamehost.LuaSession;

import java.io.File;
import java.time.Duration;
import java.net.InetSocketAddress;
import com.sun.net.httpserver.HttpServer;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Every test assumes start has already run, so session is live and its output holds only lines
 * produced by that test.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Replaced before each test; the helpers last, await and the private scanner methods all read
     * this same session.
     */
    private LuaSession session;

    @Before
    public void start() throws Exception {
        // The session is started and accepted before any command is played; play and the
        // controller are used only after this.
        session = LuaSession.start();
        session.accept();
        // Lines from startup are dropped so a prefix search in last cannot match anything the test
        // did not cause.
        session.output.clear();
    }

    /**
     * Returns the newest line with the prefix, not the first, so a repeated callback such as two
     * WEBVIEW_EVENT 1 lines resolves to the latest; returns null when no line matches.
     */
    private String last(String prefix) {
        String found = null;
        for (String line : session.output) {
            if (line.startsWith(prefix)) {
                found = line;
            }
        }
        return found;
    }

    @Test
    public void webPageInItsActivity() throws Exception {
        // In activity mode the open only starts an intent; the test builds the page activity
        // itself from that intent. The closeEventData value "bye" is expected back in the close
        // event.
        session.play("invoke WEBVIEW_OPEN {\"url\":\"https://example.org/a\",\"injection\":{},\"option\":{\"closeEventData\":\"bye\"}}");
        Intent intent = shadowOf(session.controller.get()).getNextStartedActivity();
        ActivityController<EjoyWebViewActivity> page = Robolectric.buildActivity(EjoyWebViewActivity.class, intent).setup();
        // Pending main-looper work runs here so the page's dialog fragment is showing before the
        // state query.
        session.idle();
        assertEquals("{\"isOpened\":true}", session.play("sync WEBVIEW_IS_OPENED {}"));

        BrowserDialogFragment browser = BrowserDialogFragment.getShowingInstance();
        // Simulates the page calling native code through a JS prompt carrying a name, args and the
        // page's own callback id "cb1".
        browser.getWebView().onJsPrompt("https://example.org/a", "{\"name\":\"nativeAction\",\"args\":{\"k\":1},\"cbid\":\"cb1\"}");
        session.drain();
        // The line has the form "callback WEBVIEW_EVENT 0 {json}"; splitting with a limit of 4
        // keeps a JSON body that contains spaces whole as element 3.
        String cbid = new JSONObject(last("callback WEBVIEW_EVENT 0").split(" ", 4)[3]).getString("cbid");
        // The id read from the event is sent back; the assertion below shows the page receives its
        // original "cb1", so the id is mapped back before the script is evaluated.
        session.play("invoke WEBVIEW_CALLBACK_JS {\"cb_id\":\"" + cbid + "\",\"message\":\"done\"}");
        ShadowWebView web = shadowOf(browser.getWebView());
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("\"cb1\""));
        session.play("invoke WEBVIEW_CALL_JS {\"script\":\"go()\"}");
        // A plain script is evaluated verbatim, with no wrapping.
        assertEquals("go()", web.getLastEvaluatedJavascript());

        // Closing must emit event 1 with the configured close data, finish the activity and report
        // the page as not open, in that order of checks.
        session.play("invoke WEBVIEW_CLOSE {}");
        assertTrue(last("callback WEBVIEW_EVENT 1").contains("\"data\":\"bye\""));
        assertTrue(page.get().isFinishing());
        assertEquals("{\"isOpened\":false}", session.play("sync WEBVIEW_IS_OPENED {}"));
    }

    /**
     * Depth-first, pre-order search that returns the first view whose content description equals
     * name. A null description becomes the text "null" through String.valueOf. The loop condition
     * re-checks instanceof, so a leaf view skips the loop and returns null.
     */
    private static View button(View view, String name) {
        if (name.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = button(((android.view.ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void operatorsNavigateThePageAndItsNewToolbarCloses() throws Exception {
        // hide_close_btn starts the page without a close button, which the null check further down
        // confirms.
        session.play("invoke WEBVIEW_OPEN {\"url\":\"https://example.org/a\",\"injection\":{},\"option\":{\"hide_close_btn\":true}}");
        ActivityController<EjoyWebViewActivity> page = Robolectric.buildActivity(EjoyWebViewActivity.class,
                shadowOf(session.controller.get()).getNextStartedActivity()).setup();
        session.idle();
        BrowserWebView web = BrowserDialogFragment.getShowingInstance().getWebView();
        // The page loads, and the player follows a link (no page engine runs here to keep the history).
        shadowOf(web).pushEntryToHistory("https://example.org/a");
        // History is a then b with b current. go_back moves to a, go_forward returns to b, and a
        // second go_forward fails because b is the last entry; each answer comes back as
        // {"value":bool}.
        shadowOf(web).pushEntryToHistory("https://example.org/b");
        assertEquals("{\"value\":true}", session.play("sync WEBVIEW_OPERATOR {\"type\":\"go_back\"}"));
        assertEquals("https://example.org/a", web.getUrl());
        assertEquals("{\"value\":true}", session.play("sync WEBVIEW_OPERATOR {\"type\":\"go_forward\"}"));
        assertEquals("https://example.org/b", web.getUrl());
        assertEquals("{\"value\":false}", session.play("sync WEBVIEW_OPERATOR {\"type\":\"go_forward\"}"));
        // reload reports true even though no page engine runs here.
        assertEquals("{\"value\":true}", session.play("sync WEBVIEW_OPERATOR {\"type\":\"reload\"}"));

        assertNull(button(page.get().getWindow().getDecorView(), "close"));
        // The new portrait toolbar lists a close button, which did not exist before; the search
        // below finds it by its "close" description.
        assertEquals("{\"value\":true}", session.play("sync WEBVIEW_OPERATOR {\"type\":\"update_toolbar\",\"data\":"
                + "{\"portrait\":{\"bottom\":{\"buttons\":[\"reload\",\"close\"]}},\"landscape\":{}}}"));
        // Tapping the new close button must close the page the same way WEBVIEW_CLOSE does. The
        // click's work runs on the main looper, so it is idled before the session output is
        // drained and read.
        button(page.get().getWindow().getDecorView(), "close").performClick();
        session.idle();
        session.drain();
        assertNotNull(last("callback WEBVIEW_EVENT 1"));
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void hiddenFragmentShowsAgainWithoutClosing() throws Exception {
        // With use_fragment no page activity is built; the page counts as open right after the
        // invoke.
        session.play("invoke WEBVIEW_OPEN {\"url\":\"https://example.org/b\",\"injection\":{},\"option\":{\"use_fragment\":true}}");
        assertEquals("{\"isOpened\":true}", session.play("sync WEBVIEW_IS_OPENED {}"));
        // A freshly opened page has no history, so go_back answers false.
        assertEquals("{\"value\":false}", session.play("sync WEBVIEW_OPERATOR {\"type\":\"go_back\"}"));
        // hide makes the page report as not open but sends no close event, which the null check
        // confirms.
        session.play("invoke WEBVIEW_OPERATOR {\"type\":\"hide\",\"data\":{\"webview_id\":\"w\"}}");
        assertEquals("{\"isOpened\":false}", session.play("sync WEBVIEW_IS_OPENED {}"));
        assertNull(last("callback WEBVIEW_EVENT 1"));
        // show reopens the same hidden page and evaluates call_js_script on it.
        session.play("invoke WEBVIEW_OPERATOR {\"type\":\"show\",\"data\":{\"webview_id\":\"w\",\"call_js_script\":\"again()\"}}");
        assertEquals("{\"isOpened\":true}", session.play("sync WEBVIEW_IS_OPENED {}"));
        assertEquals("again()", shadowOf(BrowserDialogFragment.getShowingInstance().getWebView()).getLastEvaluatedJavascript());
        session.play("invoke WEBVIEW_CLOSE {}");
        assertNotNull(last("callback WEBVIEW_EVENT 1"));
    }

    /**
     * preload is appended as the JSON literal true or false.
     */
    private void openInFragment(String url, boolean preload) throws Exception {
        session.play("invoke WEBVIEW_OPEN {\"url\":\"" + url + "\",\"injection\":{},\"option\":{\"use_fragment\":true,\"preload\":" + preload + "}}");
    }

    @Test
    public void preloadedPageIsTakenUnlessRemoved() throws Exception {
        // Preloading two pages opens neither of them.
        openInFragment("https://example.org/p", true);
        openInFragment("https://example.org/q", true);
        assertEquals("{\"isOpened\":false}", session.play("sync WEBVIEW_IS_OPENED {}"));
        // Opening a preloaded url takes its cached view, a CacheWebView, instead of creating a new
        // one.
        openInFragment("https://example.org/p", false);
        assertTrue(BrowserDialogFragment.getShowingInstance().getWebView() instanceof CacheWebView);
        session.play("invoke WEBVIEW_CLOSE {}");
        // After q is removed from the cache, opening it creates a plain web view.
        session.play("invoke WEBVIEW_REMOVE_CACHE {\"url\":\"https://example.org/q\"}");
        openInFragment("https://example.org/q", false);
        assertFalse(BrowserDialogFragment.getShowingInstance().getWebView() instanceof CacheWebView);
        session.play("invoke WEBVIEW_CLOSE {}");
    }

    /** Without the album permission, or without a page on screen, the capture answers its error. */
    @Test
    public void captureAnswersItsErrors() throws Exception {
        // The first capture asks for storage permission; denying it yields err_code -97 in the
        // first async callback.
        session.play("async WEBVIEW_CAPTURE {}");
        ShadowActivity.PermissionsRequest ask = shadowOf(session.controller.get()).getLastRequestedPermission();
        session.controller.get().onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(await("callback ASYNC_CALL 1").contains("\"err_code\":-97"));

        // With the permission granted up front, no request is made; the second async call is
        // tagged 2 and carries -99.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        session.play("async WEBVIEW_CAPTURE {}");
        assertTrue(await("callback ASYNC_CALL 2").contains("\"err_code\":-99"));
    }

    /**
     * Polls with at most 100 "wait 50" commands until a line with the prefix appears. The
     * assertion prints the whole output as its message when nothing arrives.
     */
    private String await(String prefix) throws Exception {
        for (int i = 0; i < 100 && last(prefix) == null; i++) {
            session.play("wait 50");
        }
        assertNotNull(session.output.toString(), last(prefix));
        return last(prefix);
    }

    @Test
    public void floatingWindow() throws Exception {
        // Action 1 creates the floater from url, size and position and answers the text "true".
        assertEquals("true", session.play("sync FLOATER {\"action\":1,\"url\":\"https://example.org/f\","
                + "\"size\":{\"width\":200,\"height\":100},\"pos\":{\"x\":10,\"y\":20}}"));
        // Action 2 after creation sends event 101.
        session.play("sync FLOATER {\"action\":2}");
        assertNotNull(last("callback EJOY_FLOATER_EVENT 101"));
        // Its live streams play without a tap, though the create asked for no auto playback.
        ShadowWindowManagerImpl windows = Shadow.extract(session.controller.get().getWindowManager());
        boolean tapFree = false;
        for (View window : windows.getViews()) {
            tapFree |= window instanceof FloatBrowserView
                    && !((FloatBrowserView) window).webview.getSettings().getMediaPlaybackRequiresUserGesture();
        }
        assertTrue(tapFree);
        // Action 11 reports the position and size given at creation.
        assertEquals("{\"x\":10,\"y\":20,\"width\":200,\"height\":100}", session.play("sync FLOATER {\"action\":11}"));
        // Action 12 moves x from 10 to 30 and height from 100 to 150; event 105 reports the new
        // position and event 104 the new size.
        session.play("sync FLOATER {\"action\":12,\"x\":30,\"y\":20,\"width\":200,\"height\":150}");
        assertTrue(last("callback EJOY_FLOATER_EVENT 105").contains("\"x\":30"));
        assertTrue(last("callback EJOY_FLOATER_EVENT 104").contains("\"height\":150"));
        // Action 4 answers true and sends event 103; after it, action 2 answers false.
        assertEquals("true", session.play("sync FLOATER {\"action\":4}"));
        assertNotNull(last("callback EJOY_FLOATER_EVENT 103"));
        assertEquals("false", session.play("sync FLOATER {\"action\":2}"));
    }

    @Test
    public void notchInfo() throws Exception {
        // Type 2 is reported before any cutout table has been sent.
        assertEquals(2, cutout().getInt("type"));
        // An entry keyed by another model leaves the type unchanged.
        session.play("sync UPATE_CUTOUT_INFO {\"other-model\":{\"type\":1,\"regions\":[],\"safe_inset\":[0,50,0,0]}}");
        assertEquals(2, cutout().getInt("type"));
        // The entry keyed ROBOLECTRIC is applied in this environment, replacing both type and
        // safe_inset.
        session.play("sync UPATE_CUTOUT_INFO {\"ROBOLECTRIC\":{\"type\":1,\"regions\":[],\"safe_inset\":[0,80,0,0]}}");
        JSONObject info = cutout();
        assertEquals(1, info.getInt("type"));
        assertEquals("[0,80,0,0]", info.getJSONArray("safe_inset").toString());
    }

    /**
     * The reply carries the cutout JSON as a string under "value", so it is parsed twice.
     */
    private JSONObject cutout() throws Exception {
        return new JSONObject(new JSONObject(session.play("sync GET_CUTOUT_INFO {}")).getString("value"));
    }

    @Test
    public void loading() throws Exception {
        // Show and dismiss are checked through the fragment's showing instance, which becomes null
        // again after dismiss.
        session.play("invoke LOADING_SHOW {}");
        assertNotNull(LoadingDialogFragment.getShowingInstance());
        session.play("invoke LOADING_DISMISS {}");
        assertNull(LoadingDialogFragment.getShowingInstance());
    }

    @Test
    public void localNotificationShowsAndItsTapReachesLua() throws Exception {
        // A delay of 5 minutes schedules an alarm rather than showing anything;
        // notify_in_foreground lets the notification appear while the game is in front.
        session.play("sync ADD_LOCAL_NOTIFICATION {\"title\":\"Energy\",\"content\":\"full\",\"ext\":{\"k\":1},"
                + "\"calendar\":{\"mode\":\"delay\",\"minute\":5},\"config\":{\"notify_in_foreground\":true}}");
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm is fired by hand by passing its PendingIntent's saved intent to the receiver.
        // getNextScheduledAlarm also consumes that alarm.
        Intent fired = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        new LocalNotificationReceiver().onReceive(app, fired);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification is taken as the one the receiver just showed.
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Energy", shown.extras.getString(Notification.EXTRA_TITLE));

        // The tap is delivered as a new intent to the game activity; LOCAL_NOTIFICATION_INIT then
        // reports it to Lua with its title.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        session.controller.newIntent(tap);
        session.play("invoke LOCAL_NOTIFICATION_INIT {}");
        assertTrue(last("callback CALLBACK_LOCAL_NOTIFICATION").contains("\"title\":\"Energy\""));

        // The sync reply carries the notify_id used for removal below.
        String added = session.play("sync ADD_LOCAL_NOTIFICATION {\"title\":\"Later\",\"calendar\":{\"mode\":\"delay\",\"hour\":1}}");
        // Only the "Later" alarm remains, because the earlier one was consumed when it was fired.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        session.play("invoke REMOVE_LOCAL_NOTIFICATION {\"notify_id\":" + new JSONObject(added).getInt("notify_id") + "}");
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void qrScanAnswersCancelAndNoPermission() throws Exception {
        // The same activity shadow serves both the permission request and the started capture
        // intent.
        ShadowActivity game = shadowOf(session.controller.get());
        session.play("async QRCODE_SCAN {}");
        ShadowActivity.PermissionsRequest ask = game.getLastRequestedPermission();
        // Denying the camera answers code 2002 in the first async callback.
        session.controller.get().onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        session.drain();
        assertTrue(last("callback ASYNC_CALL 1"), last("callback ASYNC_CALL 1").contains("\"code\":2002"));

        // With the camera granted, the scan starts CaptureActivity directly instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        session.play("async QRCODE_SCAN {}");
        Intent capture = game.getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, capture).setup().get();
        // Pressing the close view cancels the scan and answers code 2006 in the second async
        // callback.
        scanner.findViewById(R.id.iv_close).performClick();
        session.drain();
        assertTrue(last("callback ASYNC_CALL 2").contains("\"code\":2006"));
    }

    @Test
    public void progressNotificationRunsItsForegroundService() throws Exception {
        // The permission is granted first so the progress notification can be posted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The sync call only requests the service start; Robolectric records started services
        // without running them, so the test builds the service from that intent.
        session.play("sync ADD_LOCAL_PROGRESS_NOTIFICATION {\"task_id\":7,\"task_status\":1,\"title\":\"Patch\",\"progress\":40}");
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("ACTION_CREATE_NOTI", start.getAction());
        LocalNotificationProgressService service = Robolectric.buildService(LocalNotificationProgressService.class, start)
                .create().startCommand(0, 1).get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("Patch", shown.extras.getString(Notification.EXTRA_TITLE));

        // The stop intent is also only recorded, so it is delivered to the same service by hand
        // with start id 2.
        session.play("invoke STOP_FOREGROUND_SERVICE {}");
        Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service.onStartCommand(stop, 0, 2);
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    /**
     * Looks up the notification posted under taskId and inflates its RemoteViews into a throwaway
     * FrameLayout to read the title text; returns null when no notification has that id.
     */
    private static String progressTitle(int taskId) {
        Application app = RuntimeEnvironment.getApplication();
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(taskId);
        if (shown == null) {
            return null;
        }
        View views = shown.contentView.apply(app, new android.widget.FrameLayout(app));
        return ((android.widget.TextView) views.findViewById(R.id.epn_notification_title)).getText().toString();
    }

    @Test
    public void passiveModeDownloadsUpdateTheProgressNotificationOnlyInTheBackground() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Port 0 lets the system pick a free local port; each request gets 2048 zero bytes with a
        // fixed length.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2048);
            exchange.getResponseBody().write(new byte[2048]);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/patch";
            String dir = RuntimeEnvironment.getApplication().getFilesDir().getPath();
            // total_size 4096 matches the two 2048-byte downloads p-1 and p-2 listed in task_ids.
            // The title uses a {progress} placeholder until the complete title replaces it.
            assertEquals("{\"ret\":true}", session.play("sync SETUP_PASSIVE_MODE_PROGRESS_NOTI_PRESENTER_INFO {"
                    + "\"present_info\":{\"task_id\":8,\"title_txt_placeholder\":\"Patch {progress}%\","
                    + "\"complete_title_txt_placeholder\":\"Patch ready\"},\"progress_info\":{\"total_size\":4096},"
                    + "\"present_info_data\":{\"progress\":0},\"present_info_convert\":{},"
                    + "\"downloading_list_info\":{\"task_ids\":{\"p-1\":true,\"p-2\":true}}}"));
            // The first progress comes with the foreground service that shows it.
            Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals("ACTION_CREATE_NOTI", start.getAction());

            // While Lua runs, it shows progress itself: the SDK leaves the notification be.
            session.play("async HTTP_GET {\"url\":\"" + url + "\",\"params\":{\"file\":\"" + dir + "/p1\",\"taskId\":\"p-1\"}}");
            // The prefix includes the start of the JSON body so that only a reply opening with
            // "status" matches.
            await("callback ASYNC_CALL 1 {\"status\"");
            // No notification with id 8 exists while the activity is resumed and Lua drives
            // progress.
            assertNull(progressTitle(8));

            // In the background, with Lua no longer polling, the SDK completes it.
            session.controller.pause().stop();
            // Advances the main looper's clock by 4 seconds so delayed work scheduled after the
            // stop can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            // The second download is started directly through LuaCall rather than through the
            // session.
            LuaCall.async_call("HTTP_GET", 2, "{\"url\":\"" + url + "\",\"params\":{\"file\":\"" + dir + "/p2\",\"taskId\":\"p-2\"}}", null);
            // The download runs off the main thread, so the loop sleeps in real time and idles the
            // main looper each round, for at most 100 rounds.
            for (int i = 0; i < 100 && !"Patch ready".equals(progressTitle(8)); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("Patch ready", progressTitle(8));
            // Completing the task requests the foreground service to stop.
            assertEquals("ACTION_STOP_FOREGROUND", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());

            // The player swipes it away: the service drops every progress notification.
            Application app = RuntimeEnvironment.getApplication();
            // Sending the delete intent records a service start that carries the swipe.
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(8).deleteIntent.send();
            Intent swiped = shadowOf(app).getNextStartedService();
            Robolectric.buildService(LocalNotificationProgressService.class, swiped).create().startCommand(0, 1);
            assertNull(progressTitle(8));
        } finally {
            // Runs even when an assertion fails, so the local server never outlives the test; 0
            // means no delay.
            server.stop(0);
        }
    }

    /**
     * Grants the camera first so the scan opens CaptureActivity at once; returns the activity
     * after setup.
     */
    private CaptureActivity openScanner() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        session.play("async QRCODE_SCAN {}");
        Intent capture = shadowOf(session.controller.get()).getNextStartedActivity();
        return Robolectric.buildActivity(CaptureActivity.class, capture).setup().get();
    }

    private static BitMatrix qr(String text) throws Exception {
        // Encodes a 200x200 QR matrix that the callers copy pixel by pixel into a bitmap or a
        // camera frame.
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrScanDecodesAnAlbumPicture() throws Exception {
        CaptureActivity scanner = openScanner();
        BitMatrix matrix = qr("album-code");
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The album button starts a picker for result; the test answers it with the PNG file's
        // uri.
        scanner.findViewById(R.id.albumLayout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Polls until the first async callback arrives, then checks it holds the encoded text.
        for (int i = 0; i < 100 && last("callback ASYNC_CALL 1") == null; i++) {
            session.play("wait 50");
        }
        assertTrue(last("callback ASYNC_CALL 1").contains("\"result\":\"album-code\""));
    }

    @Test
    public void qrScanDecodesAPreviewFrame() throws Exception {
        CaptureActivity scanner = openScanner();
        SurfaceView preview = scanner.findViewById(R.id.preview_view);
        // surfaceCreated opens the camera; the private "camera" field of CameraManager is read by
        // reflection to reach it.
        scanner.surfaceCreated(preview.getHolder());
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scanner.getCameraManager());
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix matrix = qr("frame-code");
        // NV21 has a luma plane of width*height bytes followed by interleaved chroma of half that.
        // For 640x480 that is 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 255);
        // Luma 255 makes the frame white, and chroma 128 leaves it without color.
        Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                if (matrix.get(x, y)) {
                    // Dark modules set luma to 0 in the frame's top-left 200x200 area, with rows
                    // width bytes apart.
                    nv21[y * size.width + x] = 0;
                }
            }
        }
        ShadowCamera shadowCamera = Shadow.extract(camera);
        // Feeds the built frame to the registered preview callback as if the camera delivered it.
        shadowCamera.invokePreviewCallback(nv21);
        for (int i = 0; i < 100 && last("callback ASYNC_CALL 1") == null; i++) {
            session.play("wait 50");
        }
        assertTrue(last("callback ASYNC_CALL 1").contains("\"result\":\"frame-code\""));
    }
}
