/*
 * Runs the game host end to end: a LuaSession is started, its agreement dialog is accepted or
 * declined, and a calls file is replayed through it. The tests then check the host's output lines
 * and what was written to the "GameActivity" log. The agreement has to be accepted before the host
 * may log sdk event 100, so both tests call accept() before they expect that event. The logged
 * helper is shared by both tests.
 */
package com.torbenix.fenvevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import gamehost.LuaSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The README's start: -Dcalls=FILE plays another calls file. */
    @Test
    public void playsCallsFile() throws Exception {
        LuaSession session = LuaSession.start();
        assertNotNull("agreement shows", session.agreement());
        session.accept();
        // The "calls" system property chooses the file to replay, and a relative path is resolved
        // against the working directory.
        String calls = System.getProperty("calls", "calls.example.txt");
        // Each line of the file is passed to the host, and the host's replies come back as a list
        // of lines.
        List<String> output = session.host(Files.readAllLines(Paths.get(calls)));
        assertFalse(output.isEmpty());
        // logged matches by prefix, so "sdk event 101" passes whatever payload follows it.
        assertTrue(logged("sdk event 100 {result=true}"));
        assertTrue(logged("sdk event 101"));
        // The exact lines below only hold for the bundled example file; any other file only has to
        // produce some output and both events.
        if (calls.equals("calls.example.txt")) {
            assertTrue(output.toString(), output.contains("reply WEBVIEW_IS_OPENED {\"isOpened\":true}"));
            // This check runs against the joined string, so only the start of the callback line is
            // pinned and the rest of the URL can vary.
            assertTrue(output.toString(), output.toString().contains("callback WEBVIEW_EVENT 1 {\"url\":\"https:"));
            assertTrue(output.toString(), output.toString().contains("\"button\":\"positive\""));
            assertTrue(output.toString(), output.contains("screen SDKActivity"));
            assertTrue(output.toString(), output.contains("order T1 gems-100 4.99 USD unpaid"));
        }
    }

    /** Rejecting shows the notice; its back button returns to the agreement, which still counts. */
    @Test
    public void rejectTakesTheRejectPath() throws Exception {
        LuaSession session = LuaSession.start();
        AlertDialog terms = session.agreement();
        session.click("negative");
        // After a reject, agreement() returns the notice, whose positive button reads "Back".
        assertEquals("Back", session.agreement().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // No agreement result may be logged while the agreement is still unanswered.
        assertFalse(logged("sdk event 100"));
        session.click("positive");
        // Going back shows the very same dialog object, and accepting it afterwards still logs
        // result=true.
        assertEquals(terms, session.agreement());
        session.accept();
        assertTrue(logged("sdk event 100 {result=true}"));
    }

    /**
     * Returns true if any message under the "GameActivity" tag starts with text; every message is
     * checked, not only the latest one.
     */
    static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameActivity")) {
            if (item.msg.startsWith(text)) {
                return true;
            }
        }
        return false;
    }
}
