package gamehost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.LuaCall;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The program under Robolectric with the Lua side played by lines of text:
 * "sync TYPE JSON", "async TYPE JSON" (cbids count from 1), "invoke TYPE JSON", "wait MS" and
 * "click positive|negative|neutral". Every reply and every callback LuaCall.tick() hands out is
 * printed and kept. {@link #host} also plays the host's part: the stand-in servers and the screens.
 */
public final class LuaSession {

    public final ActivityController<GameActivity> controller;
    public final List<String> output = new ArrayList<>();
    private int nextCbid = 1;
    private boolean hosting;

    private LuaSession() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        idle();
    }

    /** Starts the application and the launcher activity; the agreement shows on a first run. */
    public static LuaSession start() {
        return new LuaSession();
    }

    public AlertDialog agreement() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Agrees, then asks for the SDK's init as the game's Lua does at its start. */
    public void accept() throws InterruptedException {
        click("positive");
        play("invoke UNISDK_INIT {}");
    }

    /** Presses a button of the dialog on screen (positive, negative or neutral), as the player would. */
    public void click(String which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) {
            int button = which.equals("positive") ? DialogInterface.BUTTON_POSITIVE
                    : which.equals("negative") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL;
            ((AlertDialog) dialog).getButton(button).performClick();
        } else {
            Application app = RuntimeEnvironment.getApplication();
            dialog.findViewById(app.getResources().getIdentifier("btn_" + which, "id", app.getPackageName())).performClick();
        }
        idle();
    }

    /**
     * The start: with the stand-in servers up ($SERVER in a line is their base URL), plays the lines,
     * opening the screens of this app that the program starts, then prints what the gateway holds.
     */
    public List<String> host(Iterable<String> lines) throws Exception {
        StubServer server = StubServer.start();
        hosting = true;
        try {
            for (String line : lines) {
                play(line.replace("$SERVER", server.baseUrl()));
            }
            print("gateway " + String.join(" ", server.gateway().services()));
            for (Map.Entry<String, JSONObject> order : server.gateway().orders().entrySet()) {
                JSONObject o = order.getValue();
                print("order " + order.getKey() + " " + o.optString("prd_id") + " " + o.optString("order_amt") + " "
                        + o.optString("currency") + " " + ("00".equals(o.optString("order_status")) ? "paid" : "unpaid"));
            }
        } finally {
            hosting = false;
            server.stop();
        }
        return output;
    }

    /** Opens each screen of this app that was started, as Android would; another app's is only printed. */
    private void showScreens() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null; intent = shadowOf(app).getNextStartedActivity()) {
            ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
            if (target == null || !app.getPackageName().equals(target.activityInfo.packageName)) {
                print("asks " + (intent.getAction() != null ? intent.getAction()
                        : intent.getPackage() != null ? intent.getPackage() : intent.getComponent().getPackageName()));
                continue;
            }
            Class<? extends Activity> screen;
            try {
                screen = Class.forName(target.activityInfo.name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            Robolectric.buildActivity(screen, intent).setup();
            print("screen " + screen.getSimpleName() + (intent.getDataString() == null ? "" : " " + intent.getDataString()));
            idle();
            drain();
        }
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public List<String> play(Iterable<String> lines) throws InterruptedException {
        for (String line : lines) {
            play(line);
        }
        return output;
    }

    /** Plays one line; returns the sync reply, or null for the other kinds. */
    public String play(String line) throws InterruptedException {
        String[] parts = line.trim().split("\\s+", 3);
        String reply = null;
        if (parts[0].isEmpty() || parts[0].startsWith("#")) {
            return null;
        }
        String json = parts.length > 2 ? parts[2] : "{}";
        switch (parts[0]) {
            case "sync":
                reply = LuaCall.sync_call(parts[1], json, null);
                print("reply " + parts[1] + " " + reply);
                break;
            case "async":
                LuaCall.async_call(parts[1], nextCbid++, json, null);
                break;
            case "invoke":
                LuaCall.invoke(parts[1], json, null);
                break;
            case "wait":
                long end = System.currentTimeMillis() + Long.parseLong(parts[1]);
                while (System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                    Thread.sleep(20);
                }
                break;
            case "click":
                click(parts[1]);
                break;
            default:
                throw new IllegalArgumentException("unknown line: " + line);
        }
        idle();
        drain();
        if (hosting) {
            showScreens();
        }
        return reply;
    }

    /** Takes every queued callback. */
    public void drain() {
        for (FenveVio.LuaCallbackAction action = LuaCall.tick(); action != null; action = LuaCall.tick()) {
            print("callback " + action.type + " " + action.id + " " + action.json);
        }
    }

    private void print(String text) {
        System.out.println(text);
        output.add(text);
    }
}
