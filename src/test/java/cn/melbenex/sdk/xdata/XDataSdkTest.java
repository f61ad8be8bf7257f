/*
 * Robolectric tests for the XData SDK against a loopback collector server. They start the SDK with
 * InitParam and AgaConfig values and read back the JSON bodies the collector received. Each body
 * holds header, channel and device objects and a data array of events, whose name sits in
 * ac_param.event. Timed uploads are driven by idling a named looper for minutes of virtual time,
 * and immediate sends are awaited with Wait.until. The singleton SDK is shut down after each test
 * and the server stopped.
 */
package cn.melbenex.sdk.xdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import cn.melbenex.sdk.export.AgaConfig;
import cn.melbenex.sdk.export.IXDataSdk;
import cn.melbenex.sdk.export.InitParam;
import cn.melbenex.sdk.export.XDataException;
import cn.melbenex.sdk.export.XDataSdk;
import cn.melbenex.sdk.lifecycle.ForegroundMonitor;
import cn.melbenex.sdk.utils.storage.prefs.PrefsStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class XDataSdkTest {

    private StubServer server;
    private Context context;
    /**
     * The SDK is a shared singleton, so the onDestroy in tearDown is what keeps one test's state
     * out of the next.
     */
    private final IXDataSdk sdk = XDataSdk.getInstance();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        sdk.onDestroy();
        // Runs any main-thread work left pending, so it finishes before the server stops.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    private InitParam param() {
        InitParam p = new InitParam();
        p.context = context;
        p.appId = "app-1";
        p.bizSrc = "game-src";
        p.gameId = "g-1";
        p.accountId = "acc-1";
        p.channelId = "ch-9";
        return p;
    }

    private AgaConfig.Builder config() {
        // Each call makes a fresh builder pointed at the collector path, so settings from one test
        // never carry into another.
        return new AgaConfig.Builder().setAgaApiServer(server.baseUrl() + StubServer.COLLECTOR_PATH);
    }

    /** Every event the collector received, in order. */
    private List<JSONObject> events() {
        List<JSONObject> events = new ArrayList<>();
        for (String body : server.collectorBodies()) {
            try {
                // A body that is not JSON with a data array fails the test, with the body in the
                // message.
                JSONArray data = new JSONObject(body).getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    events.add(data.getJSONObject(i));
                }
            } catch (org.json.JSONException e) {
                throw new AssertionError(body, e);
            }
        }
        return events;
    }

    /** Events are committed as "commit_event" with their name in ac_param; the heartbeat carries its own. */
    private List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (JSONObject e : events()) {
            JSONObject p = e.optJSONObject("ac_param");
            // Uses ac_param.event when the event has ac_param, else the event's own top-level
            // field.
            names.add(p != null ? p.optString("event") : e.optString("event"));
        }
        return names;
    }

    private static ShadowLooper statLooper() {
        // Finds the looper by its thread name; the tests idle it to fire timed uploads.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("com.fenvevio.aclog.aclog.StatService")) {
                return shadowOf(looper);
            }
        }
        throw new AssertionError("StatService is not running");
    }

    @Test
    public void startValidatesSendsTheStartupEventAndStartsTimedUploads() throws Exception {
        InitParam noApp = param();
        // An empty app id must make onCreate throw IllegalArgumentException.
        noApp.appId = "";
        try {
            sdk.onCreate(noApp, config().build());
            fail("an empty app id was accepted");
        } catch (IllegalArgumentException expected) {
        }
        try {
            // Before a successful onCreate, commitEvent throws XDataException with code 100000.
            sdk.commitEvent("game.early", null);
            fail("an event before start was accepted");
        } catch (XDataException e) {
            assertEquals(100000, e.getCode());
        }

        sdk.onCreate(param(), config().build());
        // onCreate sends the startup event right away, so the first body received is that send.
        Wait.until("the startup event", () -> !server.collectorBodies().isEmpty());
        JSONObject body = new JSONObject(server.collectorBodies().get(0));
        assertEquals("g-1", body.getJSONObject("header").getString("gameId"));
        assertEquals("game-src", body.getJSONObject("header").getString("src"));
        assertEquals("ch-9", body.getJSONObject("channel").getString("ch"));
        JSONObject startup = body.getJSONArray("data").getJSONObject(0);
        assertEquals("sdk.startup.native", startup.getJSONObject("ac_param").getString("event"));
        assertEquals("acc-1", startup.getJSONObject("ac_param").getString("accountId"));
        // The run id stays the same across calls within one start.
        assertEquals(sdk.getRunId(), sdk.getRunId());

        // Upload interval 30000; events committed from now on are queued rather than sent.
        sdk.startService(config().setUploadTime(30000).build());
        sdk.commitEvent("game.level_up", Map.of("level", 3));
        // The short pause would let an immediate send arrive, so still seeing one body proves the
        // event was queued.
        Thread.sleep(20);
        assertEquals("queued, not sent", 1, server.collectorBodies().size());
        // Three minutes of looper time covers the 30-second interval several times over.
        statLooper().idleFor(Duration.ofMinutes(3));
        Wait.until("the timed upload", () -> eventNames().contains("game.level_up"));
    }

    @Test
    public void eventsAreFilteredQueuedOrSentAtOnceWithCommonFields() throws Exception {
        // Rule of type event_prefix: the test expects any event name beginning with game.secret to
        // be dropped.
        JSONObject black = new JSONObject().put("type", "event_prefix").put("data", new JSONArray().put("game.secret"));
        sdk.onCreate(param(), config().setBlackEventObj(black).build());
        Wait.until("startup", () -> eventNames().contains("sdk.startup.native"));

        try {
            // An empty event name gives code 100001.
            sdk.commitEvent("", null);
            fail("an empty event name was accepted");
        } catch (XDataException e) {
            assertEquals(100001, e.getCode());
        }
        // The test expects sdk.heartbeat from a caller to be refused, so it must never reach the
        // collector.
        sdk.commitEventSync("sdk.heartbeat", null);
        sdk.commitEvent("game.secret.thing", null);
        Map<String, Object> role = new HashMap<>();
        role.put("roleId", "r-7");
        // A list value; the sent event carries it as the JSON array text ["a","b"].
        role.put("tags", List.of("a", "b"));
        sdk.commitEvent("sdk.role.create", role);
        // Both this and the role event must arrive without startService ever being called in this
        // test.
        sdk.commitEventSync("game.custom", Map.of("n", 1));

        Wait.until("role and custom events", () -> eventNames().containsAll(List.of("sdk.role.create", "game.custom")));
        List<String> names = eventNames();
        assertFalse("keywords are refused", names.contains("sdk.heartbeat"));
        assertFalse("black-listed events are dropped", names.contains("game.secret.thing"));
        for (JSONObject event : events()) {
            JSONObject p = event.getJSONObject("ac_param");
            // Every event gets uuid and time added; time must parse as a positive number.
            if (p.getString("event").equals("sdk.role.create")) {
                assertEquals("r-7", p.getString("roleId"));
                assertEquals("[\"a\",\"b\"]", p.getString("tags"));
                assertNotNull(p.getString("uuid"));
                assertTrue(Long.parseLong(p.getString("time")) > 0);
            }
        }
    }

    @Test
    public void foregroundChangesDriveTheSessionAndHeartbeat() throws Exception {
        // Heartbeat interval 50; heartbeats start only once the SDK is told it is in the
        // foreground.
        sdk.onCreate(param(), config().setHeartTime(50).build());
        XDataSdkImpl impl = XDataSdkImpl.getInstance();
        // Calls the state change directly instead of going through a real activity lifecycle.
        impl.onStateChanged(ForegroundMonitor.STATE_FOREGROUND);
        Wait.until("heartbeats", () -> server.collectorBodies().stream().filter(b -> b.contains("sdk.heartbeat")).count() >= 2);
        impl.onStateChanged(ForegroundMonitor.STATE_BACKGROUND);
        // Lets a heartbeat already in flight land before the count is taken.
        Thread.sleep(200);
        long beats = server.collectorBodies().stream().filter(b -> b.contains("sdk.heartbeat")).count();
        // At a 50 interval, 300 more would add several beats if the timer were still running.
        Thread.sleep(300);
        assertEquals("no heartbeat in the background", beats,
                server.collectorBodies().stream().filter(b -> b.contains("sdk.heartbeat")).count());
    }

    @Test
    public void lostNetworkPausesTimedUploads() throws Exception {
        sdk.onCreate(param(), config().build());
        sdk.startService(config().build());
        Wait.until("startup", () -> eventNames().contains("sdk.startup.native"));
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Reports Wi-Fi as disconnected and broadcasts the change; idling the main looper delivers
        // the broadcast.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        sdk.commitEvent("game.offline", null);
        // Timed uploads fire while the network is down and must hold the event.
        statLooper().idleFor(Duration.ofMinutes(3));
        // A real-time pause, so any send already started could reach the server before the check.
        Thread.sleep(300);
        assertFalse(eventNames().contains("game.offline"));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        statLooper().idleFor(Duration.ofMinutes(3));
        // Once the network is back, the next timed upload sends the held event.
        Wait.until("the held event", () -> eventNames().contains("game.offline"));
    }

    @Test
    public void earlierDaysRequestStatsAreReportedWhenInternalEventsAreOn() throws Exception {
        // PrefsStore needs the application context set before the test writes to it directly.
        cn.melbenex.sdk.utils.AppContext.setContext(context);
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -2);
        // The key is the date two days ago as yyyyMMdd, which the SDK reads as an earlier day's
        // request counts.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(cal.getTime());
        // Counts are stored as strings; requestCount 5 is checked later in the sent stat event.
        PrefsStore.putString(day, "{\"requestCount\":\"5\",\"requestFailure\":\"2\"}");

        sdk.onCreate(param(), config().setUploadInternalEventsEnable(true).build());
        // The assert below expects the earlier day's entry to be gone once onCreate and this
        // commit have returned.
        sdk.commitEventSync("game.flush", null);
        assertEquals("reported once, then removed", "", PrefsStore.getString(day, ""));
        Wait.until("startup", () -> eventNames().contains("sdk.startup.native"));
        sdk.onDestroy();
        // The stat event was queued: it waits in the store until the next start sends it.
        sdk.onCreate(param(), config().build());
        sdk.startService(config().build());
        // Idling fires the timed upload that carries the stored stat event.
        statLooper().idleFor(Duration.ofMinutes(3));
        Wait.until("the stat event", () -> eventNames().contains("sdk.log.statinfo"));
        for (JSONObject e : events()) {
            if ("sdk.log.statinfo".equals(e.getJSONObject("ac_param").optString("event"))) {
                assertEquals("5", e.getJSONObject("ac_param").getString("requestCount"));
            }
        }
    }

    @Test
    public void deviceFieldsFollowThePrivacyWhiteList() throws Exception {
        // Only model is on the white list, so other device fields are sent as empty strings.
        sdk.onCreate(param(), config().setWhitePrivacyFields(new String[] {"model"}).build());
        Wait.until("startup", () -> !server.collectorBodies().isEmpty());
        JSONObject device = new JSONObject(server.collectorBodies().get(0)).getJSONObject("device");
        assertFalse(device.getString("model").isEmpty());
        assertEquals("", device.getString("brand"));
        assertEquals("", device.getString("imei"));
    }
}
