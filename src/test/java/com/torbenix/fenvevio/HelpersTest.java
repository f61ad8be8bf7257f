/*
 * Drives the game host's helper commands end to end and checks their effects on Robolectric's
 * Android shadows and on small local HTTP servers. Each test starts a fresh LuaSession, accepts it
 * and clears its output, so every callback line a test inspects was produced by that test alone.
 * Commands go in as "sync", "invoke" or "async" text through play, or directly through
 * LuaCall.async_call with an explicit call id and a byte payload. Async answers arrive later as
 * "callback ASYNC_CALL n" lines in session.output, so tests poll for them with await rather than
 * reading them straight away.
 */
package com.torbenix.fenvevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.content.Intent;
import android.os.Vibrator;

import com.sun.net.httpserver.HttpServer;

import gamehost.LuaSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * Recreated before every test; its output list is the only channel through which callback
     * lines are observed.
     */
    private LuaSession session;
    /**
     * The application's files directory, used as the root for every path the tests hand to file,
     * zip and download commands.
     */
    private File dir;

    @Before
    public void start() throws Exception {
        session = LuaSession.start();
        // Accepting first and clearing afterwards drops whatever the session printed while
        // starting, so callback counts and exact-output checks below see only lines from the test
        // itself.
        session.accept();
        session.output.clear();
        dir = RuntimeEnvironment.getApplication().getFilesDir();
    }

    /**
     * Scans the whole output and keeps overwriting the match, so it returns the most recent line
     * with the prefix, or null when none has arrived yet.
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

    /**
     * Plays "wait 50" up to 100 times, stopping as soon as a matching line exists, so a callback
     * that never comes fails the assertion with the full output as its message instead of hanging.
     */
    private String await(String prefix) throws Exception {
        for (int i = 0; i < 100 && last(prefix) == null; i++) {
            session.play("wait 50");
        }
        assertNotNull(session.output.toString(), last(prefix));
        return last(prefix);
    }

    @Test
    public void httpGetPostHeadersAndDownload() throws Exception {
        // Port 0 lets the system pick a free port; the real one is read back from getAddress when
        // the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] in;
            try (InputStream body = exchange.getRequestBody()) {
                in = body.readAllBytes();
            }
            // Echoes the request body, or answers "hello" when it is empty, so a GET gets "hello"
            // and a POST gets back exactly what it sent.
            byte[] out = in.length > 0 ? in : "hello".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("X-Test", "yes");
            // Only the "/gone" path answers 404; the declared length always equals out.length, so
            // the response is never chunked.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/gone") ? 404 : 200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        try {
            String url = "http://localhost:" + server.getAddress().getPort() + "/x";
            // Async calls played through the session are numbered 1, 2, 3 in the order they are
            // made, which is why the awaited ids count up through the test.
            session.play("async HTTP_GET {\"url\":\"" + url + "\",\"params\":{}}");
            assertTrue(await("callback ASYNC_CALL 1").contains("\"status\":200"));
            session.play("async HTTP_HEADERS {\"url\":\"" + url + "\",\"params\":{}}");
            assertTrue(await("callback ASYNC_CALL 2").contains("yes"));
            // Sent directly with call id 90 and the four bytes "ping" as body; the server echoes
            // them, so the answer must report a content-length of 4.
            LuaCall.async_call("HTTP_POST", 90, "{\"url\":\"" + url + "\",\"params\":{}}", "ping".getBytes());
            assertTrue(await("callback ASYNC_CALL 90").contains("\"content-length\":\"4\""));
            File file = new File(dir, "dl/a.txt");
            // The download is written to a file in a subdirectory that doesn't exist yet, with a
            // checksum the received bytes must match.
            session.play("async HTTP_GET {\"url\":\"" + url + "\",\"params\":{\"file\":\"" + file + "\",\"checksum\":\""
                    + "5d41402abc4b2a76b9719d911017c592" + "\"}}");
            // The prefix includes the status key so that only the line carrying the final status
            // matches, not any other line that may come under the same call id.
            await("callback ASYNC_CALL 3 {\"status\"");
            assertEquals("hello", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            File bad = new File(dir, "dl/b.txt");
            // A checksum of "0000" can't match the served bytes, so this download must not end
            // with status 200.
            session.play("async HTTP_GET {\"url\":\"" + url + "\",\"params\":{\"file\":\"" + bad + "\",\"checksum\":\"0000\"}}");
            assertFalse(await("callback ASYNC_CALL 4 {\"status\"").contains("\"status\":200"));
            // An error status is answered once, as that status.
            session.play("async HTTP_GET {\"url\":\"" + url.replace("/x", "/gone") + "\",\"params\":{\"use_url_connection\":true}}");
            assertTrue(await("callback ASYNC_CALL 5").contains("\"status\":404"));
            // The extra wait gives a second answer time to arrive; the trailing space in the
            // prefix keeps lines for ids such as 50 from being counted.
            session.play("wait 300");
            assertEquals(1, session.output.stream().filter(l -> l.startsWith("callback ASYNC_CALL 5 ")).count());
        } finally {
            // Stopping in finally frees the port even when an assertion above fails.
            server.stop(0);
        }
    }

    /** A download can be stopped by its task id; a stop without an id is refused. */
    @Test
    public void httpStopCancelsADownload() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // Announces 1 << 20 bytes and then sends 64 blocks of 1 << 14 bytes, 1,048,576 in all,
            // with a pause after each block, so the transfer lasts long enough to be stopped
            // midway.
            exchange.sendResponseHeaders(200, 1 << 20);
            try (OutputStream os = exchange.getResponseBody()) {
                for (int i = 0; i < 64; i++) {
                    os.write(new byte[1 << 14]);
                    os.flush();
                    Thread.sleep(100);
                }
            } catch (Exception ignored) {
                // the client went away
            }
        });
        server.start();
        try {
            String url = "http://localhost:" + server.getAddress().getPort() + "/big";
            // The taskId given here is the handle that HTTP_STOP uses below.
            session.play("async HTTP_GET {\"url\":\"" + url + "\",\"params\":{\"file\":\"" + dir + "/big.bin\",\"taskId\":\"t-1\"}}");
            // Lets the download get under way before it is stopped.
            session.play("wait 300");
            session.play("async HTTP_STOP {\"taskId\":\"t-1\"}");
            // Call 2 is the stop itself; the download's own answer comes under call 1 and must
            // carry 7011001.
            assertTrue(await("callback ASYNC_CALL 2").contains("\"succ\":true"));
            assertTrue(await("callback ASYNC_CALL 1 {\"status\"").contains("7011001"));
            // With no taskId the stop has nothing to name and must answer succ false.
            session.play("async HTTP_STOP {}");
            assertTrue(await("callback ASYNC_CALL 3").contains("\"succ\":false"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void filesAndKeystore() throws Exception {
        String a = new File(dir, "d1/a.txt").getPath();
        // Creates d1 first, because the test then writes a.txt into it directly with Files.write.
        session.play("sync MAKE_DIRS {\"path\":\"" + new File(dir, "d1") + "\"}");
        Files.write(new File(a).toPath(), "abc".getBytes());
        // The destination's d2 directory is never made beforehand, so the assertion below also
        // shows that the copy creates missing parent directories.
        session.play("sync FILE_COPY {\"src_path\":\"" + a + "\",\"dst_path\":\"" + dir + "/d2/b.txt\"}");
        assertTrue(new File(dir, "d2/b.txt").exists());
        assertTrue(session.play("sync FILE_IS_DIRECTORY {\"path\":\"" + dir + "/d2\"}").contains("true"));
        session.play("sync FILE_DELETE {\"path\":\"" + a + "\"}");
        assertFalse(new File(a).exists());

        // "invoke" calls return nothing to check, so each effect is read back through a "sync"
        // call.
        session.play("invoke KEYSTORE_SET {\"key\":\"k\",\"value\":\"v\"}");
        assertTrue(session.play("sync KEYSTORE_GET {\"key\":\"k\"}").contains("\"v\""));
        session.play("invoke KEYSTORE_DELETE {\"key\":\"k\"}");
        // After the delete the lookup must no longer contain the stored value.
        assertFalse(session.play("sync KEYSTORE_GET {\"key\":\"k\"}").contains("\"v\""));
    }

    @Test
    public void smallUi() throws Exception {
        // The toast text is read from Robolectric's shadow, not from the screen.
        session.play("invoke TOAST_OPEN {\"text\":\"saved\"}");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        session.play("sync COPY_CLIPBOARD {\"text\":\"code-1\"}");
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-1", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Only the arrival of call 1 is checked; a timer that never fires fails inside await.
        session.play("async TIMER_ONCE {\"delay\":100}");
        await("callback ASYNC_CALL 1");
    }

    @Test
    public void permissionsAndLogs() throws Exception {
        // No permission has been granted yet, so the first check must report false.
        session.play("async DETECT_PERMISSION {\"permission\":\"android.permission.CAMERA\"}");
        assertTrue(await("callback ASYNC_CALL 1").contains("\"granted\":false"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        // This time the permission is passed in the "permissions" array instead of the single
        // "permission" key; both forms are used here.
        session.play("async DETECT_PERMISSION {\"permissions\":[\"android.permission.CAMERA\"]}");
        assertTrue(await("callback ASYNC_CALL 2").contains("\"granted\":true"));

        session.play("invoke OPEN_LOG {\"enable\":true}");
        session.play("invoke LOG_PARAMS {\"line\":\"one\"}");
        // Flushing before listing makes sure the logged line has reached a file, so the listing
        // contains a log file name.
        session.play("sync FLUSH_LOG {}");
        session.play("async GET_LOG_FILES {}");
        assertTrue(await("callback ASYNC_CALL 3").contains("fenvevio_log"));
    }

    @Test
    public void zipAndUnzip() throws Exception {
        File src = new File(dir, "z/in");
        // A nested "sub" directory checks that the relative path inside the archive survives the
        // round trip.
        assertTrue(new File(src, "sub").mkdirs());
        Files.write(new File(src, "sub/a.txt").toPath(), "zip me".getBytes());
        session.play("async ZIP_FILE {\"src\":\"" + src + "\",\"dst\":\"" + dir + "/z/out.zip\"}");
        await("callback ASYNC_CALL 1");
        session.play("async UNZIP {\"src\":\"" + dir + "/z/out.zip\",\"dst\":\"" + dir + "/z/back\"}");
        await("callback ASYNC_CALL 2");
        assertEquals("zip me", new String(Files.readAllBytes(new File(dir, "z/back/sub/a.txt").toPath())));
        // Zipping a source that doesn't exist must not answer true.
        session.play("async ZIP_FILE {\"src\":\"" + dir + "/z/none\",\"dst\":\"" + dir + "/z/x.zip\"}");
        assertFalse(await("callback ASYNC_CALL 3").contains("true"));
    }

    @Test
    public void modalQrCodeAndVibrate() throws Exception {
        session.play("async MODAL_OPEN {\"title\":\"Quit?\",\"message\":\"Sure\",\"positive\":\"Yes\",\"negative\":\"No\"}");
        Dialog modal = ShadowDialog.getLatestDialog();
        // Clicks the dialog's positive button by its layout id; the callback must name that
        // button.
        modal.findViewById(R.id.btn_positive).performClick();
        session.play("wait 50");
        assertTrue(await("callback ASYNC_CALL 1").contains("\"button\":\"positive\""));

        session.play("invoke SHOW_QRCODE {\"content\":\"https://example.org/\"}");
        // The QR dialog must be a new dialog, not the modal still being reported, and it must be
        // showing.
        assertTrue(ShadowDialog.getLatestDialog() != modal && ShadowDialog.getLatestDialog().isShowing());

        session.play("sync VIBRATE {\"duration\":300}");
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // Checked through the vibrator's shadow right after the sync call returns.
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void voiceAndCalendar() throws Exception {
        // Microphone and calendar permissions are granted first, so any failure below comes from
        // the device state, not from a missing permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO",
                "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR");
        session.play("async MEDIA_START_RECORD {\"filename\":\"v1\"}");
        session.play("async MEDIA_STOP_RECORD {}");
        assertTrue(await("callback ASYNC_CALL 2").contains("\"succ\":true"));
        // The "\\/" is how the JSON in the callback escapes each slash in the recorded file's
        // path.
        assertTrue(last("callback ASYNC_CALL 2").contains("voice\\/v1.amr"));
        // The device has no calendar account, so the event can't be added.
        session.play("async CALENDAR_ADD_EVENT {\"title\":\"Raid\",\"start\":1800000000000,\"end\":1800003600000}");
        assertTrue(await("callback ASYNC_CALL 3").contains("\"succ\":false"));
    }

    @Test
    public void shareToSystemOpensTheChooser() throws Exception {
        session.play("async SHARE_TO_SYSTEM {\"title\":\"Share\",\"message\":\"join me\",\"content_url\":\"https://example.org/i\"}");
        // The share opens a chooser whose EXTRA_INTENT holds the actual send intent; the message
        // must be inside its text.
        Intent chooser = shadowOf(session.controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("join me"));
        assertTrue(await("callback ASYNC_CALL 1").contains("true"));
    }

    /** A shake beyond the threshold reaches Lua once per time threshold; a gentle move doesn't. */
    @Test
    public void shakeDetection() throws Exception {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Before any accelerometer is registered on the shadow sensor manager, shake support must
        // read false.
        assertEquals("false", session.play("sync IS_SENSOR_SHAKE_SUPPORT {}"));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(accelerometer);
        assertEquals("true", session.play("sync IS_SENSOR_SHAKE_SUPPORT {}"));
        // Sets a time window of 60000 before registering with a force threshold of 10, so both
        // limits are in place when the events arrive.
        session.play("sync ACT_SENSOR_SET_THRESHOLD {\"time\":60000}");
        session.play("sync ACT_SENSOR_SHAKE_REGISTER {\"threshold\":10}");
        // Three readings on the z axis: the test expects 9.9 to stay below the threshold, the
        // first 30 to count, and the second 30 to be swallowed because it falls inside the 60000
        // window, giving one callback.
        for (float z : new float[]{9.9f, 30f, 30f}) {
            SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, z}).build();
            shadowOf(sm).sendSensorEventToListeners(event);
        }
        // Events reach the listener outside the session, so draining is needed before the output
        // is counted.
        session.drain();
        assertEquals(session.output.toString(), 1, session.output.stream().filter(l -> l.startsWith("callback SENSOR_SHAKE")).count());
    }

    @Test
    public void unpaidPurchaseItemsAndMissingPatcher() throws Exception {
        session.play("async GET_GOOGLE_PURCHASE_ITEMS {}");
        await("callback ASYNC_CALL 1");
        session.play("async PATCH_DIR {}");
        await("callback ASYNC_CALL 2");
        session.play("async PATCH_FILES {\"options\":{},\"oldFilePaths\":[],\"newFilePaths\":[],\"patchFilePaths\":[]}");
        // Patching empty file lists must answer exactly {"ret":0}, with no other fields.
        assertEquals("callback ASYNC_CALL 3 {\"ret\":0}", await("callback ASYNC_CALL 3"));
    }

    /** Badge trees from Lua are indexed through their nested children; consuming a node asks Lua's badge module. */
    @Test
    public void badgeTreesAndConsume() throws Exception {
        // The tree nests root, then "mail" with status 1, then "gift" with status 2, inside app
        // "a1" and tree "t1".
        session.play("invoke UPDATE_BADGE_CONFIG {\"a1\":{\"t1\":{\"app_id\":\"a1\",\"tree_id\":\"t1\",\"tree_info\":"
                + "{\"node_id\":\"root\",\"children\":[{\"node_id\":\"mail\",\"st\":1,\"children\":[{\"node_id\":\"gift\",\"st\":2}]}]}}}}");
        com.torbenix.fenvevio.badge.bean.NodeInfo gift = com.torbenix.fenvevio.badge.BadgeManager.instance().getNodeInfo("a1", "t1", "gift");
        assertEquals(2, gift.status);
        // A node's parent is another NodeInfo, while the parent of the top-level node is the
        // TreeInfo, reached here as the grandparent of "gift".
        assertEquals("mail", ((com.torbenix.fenvevio.badge.bean.NodeInfo) gift.mParent).nodeId);
        assertEquals("t1", ((com.torbenix.fenvevio.badge.bean.TreeInfo) gift.mParent.mParent).treeId);
        com.torbenix.fenvevio.badge.BadgeManager.instance().consume("a1", "t1", "gift");
        session.drain();
        // Comparing the whole output shows the config update printed nothing and that consume made
        // exactly one call into Lua, carrying the app, tree and node ids.
        assertEquals("[callback NATIVE_INVOKE 1 {\"module\":\"badge.fenvevio_badge_manager\",\"func\":\"consume\",\"args\":[\"a1\",\"t1\",\"gift\"]}]",
                session.output.toString());
    }

    /** A CA the game adds for a domain is taken; bytes that are no certificate are refused. */
    @Test
    public void httpAddCert() throws Exception {
        byte[] ca;
        // The PEM is read from the test resources and handed over as the call's byte payload.
        try (java.io.InputStream in = getClass().getResourceAsStream("/certs/local-ca.pem")) {
            ca = in.readAllBytes();
        }
        LuaCall.async_call("HTTP_ADD_CERT", 1, "{\"name\":\"game.example\"}", ca);
        // The domain differs too, so the two calls can't interfere; only the payload bytes decide
        // the refusal.
        LuaCall.async_call("HTTP_ADD_CERT", 2, "{\"name\":\"other.example\"}", "not a certificate".getBytes("UTF-8"));
        session.drain();
        assertEquals("callback ASYNC_CALL 1 {\"succ\":true}", await("callback ASYNC_CALL 1"));
        assertEquals("callback ASYNC_CALL 2 {\"succ\":false}", await("callback ASYNC_CALL 2"));
    }

    /** A picture the game hands over lands in the gallery; a path to nothing is refused. */
    @Test
    public void saveToAlbum() throws Exception {
        // The gallery's provider: what is written to the first new picture.
        java.io.ByteArrayOutputStream gallery = new java.io.ByteArrayOutputStream();
        // Registering a stream for media id 1 catches what the save writes to the first picture it
        // inserts, so the bytes can be counted.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(
                android.net.Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), gallery);
        // A four-byte payload given by name; the callback reports the content URI of the new
        // picture.
        LuaCall.async_call("SAVE_TO_ALBUM", 1, "{\"name\":\"shot.png\"}", new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        // Given only a path and no payload, the save has to read the file and must refuse a path
        // that points to nothing.
        LuaCall.async_call("SAVE_TO_ALBUM", 2, "{\"path\":\"/no/such/shot.png\"}", null);
        assertEquals("callback ASYNC_CALL 1 {\"succ\":true,\"msg\":\"content:\\/\\/media\\/external\\/images\\/media\\/1\"}",
                await("callback ASYNC_CALL 1"));
        // All four payload bytes must reach the gallery.
        assertEquals(4, gallery.size());
        assertTrue(await("callback ASYNC_CALL 2").startsWith("callback ASYNC_CALL 2 {\"succ\":false,\"msg\":\"no such file"));
    }

    /** Reviews open the store's comment page only when a store new enough to take them is installed. */
    @Test
    public void appReviewsNeedARecentStore() throws Exception {
        android.content.pm.PackageInfo store = new android.content.pm.PackageInfo();
        store.packageName = "com.heytap.market";
        // One version below 84000, the lowest the test shows being accepted, so reviews must be
        // unsupported and the request must fail with 74004002.
        store.versionCode = 83999;
        store.applicationInfo = new android.content.pm.ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        assertEquals("{\"value\":false}", session.play("sync SUPPORT_APP_REVIEWS {}"));
        session.play("async APP_REVIEWS {}");
        assertTrue(await("callback ASYNC_CALL 1").contains("\"code\":74004002"));

        store.versionCode = 84000;
        // Reinstalling the same package record replaces it with the new versionCode.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        assertEquals("{\"value\":true}", session.play("sync SUPPORT_APP_REVIEWS {}"));
        session.play("async APP_REVIEWS {}");
        assertTrue(await("callback ASYNC_CALL 2").contains("\"succ\":true,\"code\":1"));
        // A supported review starts an activity aimed at the store's package with the store's own
        // comment URI for this app's package.
        android.content.Intent review = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.heytap.market", review.getPackage());
        assertEquals("oaps://mk/developer/comment?pkg=com.torbenix.fenvevio", review.getDataString());
    }

    /** The advertising id comes from Play Services: none without them, then one id both ways. */
    @Test
    public void advertisingIdNeedsPlayServices() throws Exception {
        // Without a Play Services package installed, the id can't be fetched.
        session.play("async GET_GOOGLE_ADVERTISING_ID {}");
        assertTrue(await("callback ASYNC_CALL 1").contains("\"succ\":false"));

        android.content.pm.PackageInfo gms = new android.content.pm.PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.applicationInfo = new android.content.pm.ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        // Installing a package under the Play Services name is all the test does to make them
        // present.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        String id = new JSONObject(session.play("sync GET_GOOGLE_ADVERTISING_ID {}")).getString("value");
        // Only the length of the id is checked; the async call must then report the very same
        // string.
        assertEquals(36, id.length());
        session.play("async GET_GOOGLE_ADVERTISING_ID {}");
        assertTrue(await("callback ASYNC_CALL 2").contains("\"value\":\"" + id + "\",\"succ\":true"));
    }
}
