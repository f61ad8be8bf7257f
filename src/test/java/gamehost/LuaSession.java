/*
 * Drives the game's activity under Robolectric from text lines. play splits each line, sends Lua
 * calls to LuaCall and player actions to click or back, then runs the main looper, prints each
 * queued callback and, inside host, opens the screens the program started. The screens deque is
 * the stack those actions work on, newest at the head: this app's activities as
 * ActivityControllers and other apps' for-result screens as ForResult, never the game's own
 * activity. Every printed line lands in output, which only grows, so host and play both return the
 * whole session so far.
 */
package gamehost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.LuaCall;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The program under Robolectric with the Lua side played by lines of text:
 * "sync TYPE JSON", "async TYPE JSON" (cbids count from 1), "invoke TYPE JSON", "wait MS",
 * "click positive|negative|neutral" and "back". Every reply and every callback LuaCall.tick() hands
 * out is printed and kept. {@link #host} also plays the host's part: the stand-in servers and the screens.
 */
public final class LuaSession {

    /**
     * Already set up by the constructor; showScreens reads the activities it started, and
     * requester falls back to it.
     */
    public final ActivityController<GameActivity> controller;
    /**
     * Never cleared, so play and host return every line printed since start, not just their own.
     */
    public final List<String> output = new ArrayList<>();
    /**
     * Handed out once per async line and then raised: the first async line gets cbid 1, the second
     * 2.
     */
    private int nextCbid = 1;
    /**
     * True only while host runs; it makes play open started screens after each line.
     */
    private boolean hosting;
    /** What the start opened, the top first: this app's screens, and the screens started for a result. */
    private final Deque<Object> screens = new ArrayDeque<>();
    /**
     * Permission requests already matched to a permission screen, so requester never gives the
     * same request to a second screen.
     */
    private final List<ShadowActivity.PermissionsRequest> asked = new ArrayList<>();

    /** Another app's or the system's screen that an activity of this app started for a result. */
    private static final class ForResult {
        final Activity requester;
        final Intent intent;

        ForResult(Activity requester, Intent intent) {
            this.requester = requester;
            this.intent = intent;
        }

        /**
         * The system's permission screen is told apart from other apps' screens only by this
         * intent action.
         */
        boolean asksPermissions() {
            return PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction());
        }
    }

    private LuaSession() {
        // a phone's Wi-Fi: the host's default network has no type name
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        // Set before the activity is built, so anything the app reads at its start already finds
        // this network.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        // Runs the work startup posted to the main looper before a caller looks for dialogs.
        idle();
    }

    /** Starts the application and the launcher activity; the agreement shows on a first run. */
    public static LuaSession start() {
        return new LuaSession();
    }

    public AlertDialog agreement() {
        // Casts the latest dialog, so a latest dialog of another kind throws ClassCastException.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Agrees, then asks for the SDK's init as the game's Lua does at its start. */
    public void accept() throws InterruptedException {
        // Goes through click, so an open permission screen would take this press instead of the
        // agreement.
        click("positive");
        play("invoke UNISDK_INIT {}");
    }

    /**
     * Presses a button of the dialog on screen (positive, negative or neutral), as the player would;
     * on the system's permission screen, positive allows the permissions asked and the others deny them.
     */
    public void click(String which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The permission screen is checked before any dialog, because the latest dialog can be one
        // lying under it.
        if (top() instanceof ForResult && ((ForResult) top()).asksPermissions()) {
            answerPermissions((ForResult) screens.pop(), which.equals("positive"));
        } else if (dialog instanceof AlertDialog) {
            // Any word but positive or negative presses neutral: "ok" gives BUTTON_NEUTRAL.
            int button = which.equals("positive") ? DialogInterface.BUTTON_POSITIVE
                    : which.equals("negative") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL;
            ((AlertDialog) dialog).getButton(button).performClick();
        } else {
            Application app = RuntimeEnvironment.getApplication();
            // Custom dialogs are searched for a view whose id resource is named btn_ plus the
            // word, in the app's package.
            View button = dialog.findViewById(app.getResources().getIdentifier("btn_" + which, "id", app.getPackageName()));
            if (button == null) { // the payment's dialogs name them confirm and cancel
                // negative and neutral both fall back to btn_cancel.
                String name = which.equals("positive") ? "btn_confirm" : "btn_cancel";
                button = dialog.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
            }
            button.performClick();
        }
        // Runs whatever the click handlers posted before the caller looks again.
        idle();
    }

    /**
     * Presses back on what is on top: the dialog on screen, else the top screen the start opened
     * (the permission screen denies, another app's screen answers cancelled).
     */
    public void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Object top = top();
        // A showing dialog takes back first, then a for-result screen, then this app's top
        // activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
        } else if (top instanceof ForResult) {
            ForResult screen = (ForResult) screens.pop();
            if (screen.asksPermissions()) {
                answerPermissions(screen, false);
            } else {
                // Leaving another app's screen by back answers RESULT_CANCELED with no data, as
                // when a player backs out of it.
                shadowOf(screen.requester).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
            }
        } else if (top != null) {
            // The game's own activity is never in screens, so with nothing opened back reaches no
            // activity.
            Activity activity = ((ActivityController<?>) top).get();
            // Down, then up, as a real key press: the activity tracks back at key down and acts on
            // it at key up.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            if (activity.isFinishing()) {
                // Robolectric leaves a finished activity alive, so it is popped and the controller
                // walks it through pause, stop and destroy.
                screens.pop();
                ((ActivityController<?>) top).pause().stop().destroy();
            }
        }
        idle();
    }

    /** The top of what the start opened, past this app's screens that have finished. */
    private Object top() {
        // Activities that finished themselves, say from a button, are dropped lazily here;
        // ForResult entries are never skipped.
        while (screens.peek() instanceof ActivityController && ((ActivityController<?>) screens.peek()).get().isFinishing()) {
            screens.pop();
        }
        return screens.peek();
    }

    /** The permission screen's answer: each permission asked is granted, or denied. */
    private void answerPermissions(ForResult request, boolean allow) {
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // One result per permission, all alike: two names allowed give two PERMISSION_GRANTED
        // values.
        int[] results = new int[names.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            // The grant or denial is recorded before the result is delivered, so a permission
            // check in the callback already sees it.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(names);
        }
        // RESULT_OK with the names and results extras, the layout the platform reads back for
        // permission results.
        shadowOf(request.requester).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /**
     * The start: with the stand-in servers up ($SERVER in a line is their base URL), plays the lines,
     * opening the screens of this app that the program starts, then prints what the gateway holds.
     */
    public List<String> host(Iterable<String> lines) throws Exception {
        // Started before any line so $SERVER can be filled in; stopped in finally even when a line
        // throws.
        StubServer server = StubServer.start();
        hosting = true;
        try {
            for (String line : lines) {
                // Every $SERVER in the line is replaced, not only the first.
                play(line.replace("$SERVER", server.baseUrl()));
            }
            print("gateway " + String.join(" ", server.gateway().services()));
            for (Map.Entry<String, JSONObject> order : server.gateway().orders().entrySet()) {
                JSONObject o = order.getValue();
                print("order " + order.getKey() + " " + o.optString("prd_id") + " " + o.optString("order_amt") + " "
                        + o.optString("currency") + " " + ("00".equals(o.optString("order_status")) ? "paid" : "unpaid"));
            }
        } finally {
            // Cleared even on failure, so later play calls stop opening screens.
            hosting = false;
            server.stop();
        }
        return output;
    }

    /**
     * Opens each screen of this app that was started, as Android would; another app's is only printed,
     * and kept when started for a result.
     */
    private void showScreens() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowActivity game = shadowOf(controller.get());
        // Each started-for-result intent is taken from the queue once, in the order it was
        // started.
        for (ShadowActivity.IntentForResult started = game.getNextStartedActivityForResult(); started != null;
                started = game.getNextStartedActivityForResult()) {
            Intent intent = started.intent;
            ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
            // An intent that resolves to no activity, or to another package, is printed by its
            // action, else its package, else its component's package.
            if (target == null || !app.getPackageName().equals(target.activityInfo.packageName)) {
                print("asks " + (intent.getAction() != null ? intent.getAction()
                        : intent.getPackage() != null ? intent.getPackage() : intent.getComponent().getPackageName()));
                // startActivity uses request code -1, so only screens started for a result are
                // kept for back or click to answer.
                if (started.requestCode >= 0) {
                    screens.push(new ForResult(requester(intent), intent));
                }
                continue;
            }
            Class<? extends Activity> screen;
            try {
                // The resolved activity's class is loaded by name; a class that cannot be found
                // fails the session with IllegalStateException.
                screen = Class.forName(target.activityInfo.name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            screens.push(Robolectric.buildActivity(screen, intent).setup());
            print("screen " + screen.getSimpleName() + (intent.getDataString() == null ? "" : " " + intent.getDataString()));
            // Each opened screen's startup work and callbacks are printed before the next started
            // intent is handled.
            idle();
            drain();
        }
    }

    /**
     * The activity that started the intent: the newest one with a permission request not yet seen,
     * or with its started-for-result flag up; else the game's.
     */
    private Activity requester(Intent intent) {
        // ArrayDeque iterates from the head, so activities come newest first, with the game's
        // activity appended last.
        List<Activity> activities = new ArrayList<>();
        for (Object screen : screens) {
            if (screen instanceof ActivityController) {
                activities.add(((ActivityController<?>) screen).get());
            }
        }
        activities.add(controller.get());
        for (Activity activity : activities) {
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())
                    ? request != null && !asked.contains(request) && asked.add(request)
                    : ReflectionHelpers.<Boolean>getField(activity, "mStartedActivity")) {
                // Lowered so the next intent is not given to the same activity again.
                ReflectionHelpers.setField(activity, "mStartedActivity", false);
                return activity;
            }
        }
        return controller.get();
    }

    public void idle() {
        // Runs only work already due; the looper's clock is not moved on.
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
        // At most three parts, so JSON with spaces stays whole: "sync PAY {"a": 1}" gives sync,
        // PAY and {"a": 1}.
        String[] parts = line.trim().split("\\s+", 3);
        String reply = null;
        // Blank lines and lines starting with # return at once, without idling or draining.
        if (parts[0].isEmpty() || parts[0].startsWith("#")) {
            return null;
        }
        // A line with no JSON sends "{}".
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
                // Counted on the wall clock; each 20 ms round moves the looper 20 ms forward and
                // lets other threads run, so "wait 100" takes about five rounds.
                long end = System.currentTimeMillis() + Long.parseLong(parts[1]);
                while (System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                    Thread.sleep(20);
                }
                break;
            case "click":
                click(parts[1]);
                break;
            case "back":
                back();
                break;
            default:
                // An unknown verb, such as "tap", throws IllegalArgumentException.
                throw new IllegalArgumentException("unknown line: " + line);
        }
        // Order matters: idling first lets posted work queue its callbacks, draining prints them,
        // and only then are started screens opened.
        idle();
        drain();
        if (hosting) {
            showScreens();
        }
        return reply;
    }

    /** Takes every queued callback. */
    public void drain() {
        // tick gives null once the queue is empty, which ends the loop.
        for (FenveVio.LuaCallbackAction action = LuaCall.tick(); action != null; action = LuaCall.tick()) {
            print("callback " + action.type + " " + action.id + " " + action.json);
        }
    }

    private void print(String text) {
        System.out.println(text);
        output.add(text);
    }
}
