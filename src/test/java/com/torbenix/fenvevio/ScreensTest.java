package com.torbenix.fenvevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import com.torbenix.fenvevio.browser.BrowserDialogFragment;
import com.torbenix.fenvevio.loading.LoadingDialogFragment;
import com.torbenix.fenvevio.push.LocalNotificationReceiver;
import com.torbenix.fenvevio.scan.qrcode.core.android.CaptureActivity;

import gamehost.LuaSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private LuaSession session;

    @Before
    public void start() throws Exception {
        session = LuaSession.start();
        session.accept();
        session.output.clear();
    }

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
        session.play("invoke WEBVIEW_OPEN {\"url\":\"https://example.org/a\",\"injection\":{},\"option\":{\"closeEventData\":\"bye\"}}");
        Intent intent = shadowOf(session.controller.get()).getNextStartedActivity();
        ActivityController<EjoyWebViewActivity> page = Robolectric.buildActivity(EjoyWebViewActivity.class, intent).setup();
        session.idle();
        assertEquals("{\"isOpened\":true}", session.play("sync WEBVIEW_IS_OPENED {}"));

        BrowserDialogFragment browser = BrowserDialogFragment.getShowingInstance();
        browser.getWebView().onJsPrompt("https://example.org/a", "{\"name\":\"nativeAction\",\"args\":{\"k\":1},\"cbid\":\"cb1\"}");
        session.drain();
        String cbid = new JSONObject(last("callback WEBVIEW_EVENT 0").split(" ", 4)[3]).getString("cbid");
        session.play("invoke WEBVIEW_CALLBACK_JS {\"cb_id\":\"" + cbid + "\",\"message\":\"done\"}");
        ShadowWebView web = shadowOf(browser.getWebView());
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("\"cb1\""));
        session.play("invoke WEBVIEW_CALL_JS {\"script\":\"go()\"}");
        assertEquals("go()", web.getLastEvaluatedJavascript());

        session.play("invoke WEBVIEW_CLOSE {}");
        assertTrue(last("callback WEBVIEW_EVENT 1").contains("\"data\":\"bye\""));
        assertTrue(page.get().isFinishing());
        assertEquals("{\"isOpened\":false}", session.play("sync WEBVIEW_IS_OPENED {}"));
    }

    @Test
    public void hiddenFragmentShowsAgainWithoutClosing() throws Exception {
        session.play("invoke WEBVIEW_OPEN {\"url\":\"https://example.org/b\",\"injection\":{},\"option\":{\"use_fragment\":true}}");
        assertEquals("{\"isOpened\":true}", session.play("sync WEBVIEW_IS_OPENED {}"));
        assertEquals("{\"value\":false}", session.play("sync WEBVIEW_OPERATOR {\"type\":\"go_back\"}"));
        session.play("invoke WEBVIEW_OPERATOR {\"type\":\"hide\",\"data\":{\"webview_id\":\"w\"}}");
        assertEquals("{\"isOpened\":false}", session.play("sync WEBVIEW_IS_OPENED {}"));
        assertNull(last("callback WEBVIEW_EVENT 1"));
        session.play("invoke WEBVIEW_OPERATOR {\"type\":\"show\",\"data\":{\"webview_id\":\"w\",\"call_js_script\":\"again()\"}}");
        assertEquals("{\"isOpened\":true}", session.play("sync WEBVIEW_IS_OPENED {}"));
        assertEquals("again()", shadowOf(BrowserDialogFragment.getShowingInstance().getWebView()).getLastEvaluatedJavascript());
        session.play("invoke WEBVIEW_CLOSE {}");
        assertNotNull(last("callback WEBVIEW_EVENT 1"));
    }

    @Test
    public void floatingWindow() throws Exception {
        assertEquals("true", session.play("sync FLOATER {\"action\":1,\"url\":\"https://example.org/f\","
                + "\"size\":{\"width\":200,\"height\":100},\"pos\":{\"x\":10,\"y\":20}}"));
        session.play("sync FLOATER {\"action\":2}");
        assertNotNull(last("callback EJOY_FLOATER_EVENT 101"));
        assertEquals("{\"x\":10,\"y\":20,\"width\":200,\"height\":100}", session.play("sync FLOATER {\"action\":11}"));
        session.play("sync FLOATER {\"action\":12,\"x\":30,\"y\":20,\"width\":200,\"height\":150}");
        assertTrue(last("callback EJOY_FLOATER_EVENT 105").contains("\"x\":30"));
        assertTrue(last("callback EJOY_FLOATER_EVENT 104").contains("\"height\":150"));
        assertEquals("true", session.play("sync FLOATER {\"action\":4}"));
        assertNotNull(last("callback EJOY_FLOATER_EVENT 103"));
        assertEquals("false", session.play("sync FLOATER {\"action\":2}"));
    }

    @Test
    public void notchInfo() throws Exception {
        JSONObject info = new JSONObject(new JSONObject(session.play("sync GET_CUTOUT_INFO {}")).getString("value"));
        assertEquals(2, info.getInt("type"));
    }

    @Test
    public void loading() throws Exception {
        session.play("invoke LOADING_SHOW {}");
        assertNotNull(LoadingDialogFragment.getShowingInstance());
        session.play("invoke LOADING_DISMISS {}");
        assertNull(LoadingDialogFragment.getShowingInstance());
    }

    @Test
    public void localNotificationShowsAndItsTapReachesLua() throws Exception {
        session.play("sync ADD_LOCAL_NOTIFICATION {\"title\":\"Energy\",\"content\":\"full\",\"ext\":{\"k\":1},"
                + "\"calendar\":{\"mode\":\"delay\",\"minute\":5},\"config\":{\"notify_in_foreground\":true}}");
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Intent fired = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        new LocalNotificationReceiver().onReceive(app, fired);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Energy", shown.extras.getString(Notification.EXTRA_TITLE));

        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        session.controller.newIntent(tap);
        session.play("invoke LOCAL_NOTIFICATION_INIT {}");
        assertTrue(last("callback CALLBACK_LOCAL_NOTIFICATION").contains("\"title\":\"Energy\""));
    }

    @Test
    public void qrScanAnswersCancelAndNoPermission() throws Exception {
        ShadowActivity game = shadowOf(session.controller.get());
        session.play("async QRCODE_SCAN {}");
        ShadowActivity.PermissionsRequest ask = game.getLastRequestedPermission();
        session.controller.get().onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        session.drain();
        assertTrue(last("callback ASYNC_CALL 1"), last("callback ASYNC_CALL 1").contains("\"code\":2002"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        session.play("async QRCODE_SCAN {}");
        Intent capture = game.getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, capture).setup().get();
        scanner.findViewById(R.id.iv_close).performClick();
        session.drain();
        assertTrue(last("callback ASYNC_CALL 2").contains("\"code\":2006"));
    }
}
