package gamehost;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.LuaCall;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The program under Robolectric with the Lua side played by lines of text:
 * "sync TYPE JSON", "async TYPE JSON" (cbids count from 1), "invoke TYPE JSON" and "wait MS".
 * Every reply and every callback LuaCall.tick() hands out is printed and kept.
 */
public final class LuaSession {

    public final ActivityController<GameActivity> controller;
    public final List<String> output = new ArrayList<>();
    private int nextCbid = 1;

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

    /** Clicks a button of the dialog on screen, as the player would. */
    public void click(int button) {
        agreement().getButton(button).performClick();
        idle();
    }

    /** Agrees, then asks for the SDK's init as the game's Lua does at its start. */
    public void accept() throws InterruptedException {
        click(DialogInterface.BUTTON_POSITIVE);
        play("invoke UNISDK_INIT {}");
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
            default:
                throw new IllegalArgumentException("unknown line: " + line);
        }
        idle();
        drain();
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
