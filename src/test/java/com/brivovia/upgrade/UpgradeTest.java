/*
 * Checks the SDK's update flow end to end against the stub gateway. After a successful init the
 * gateway offers a zipped core, which must land at the native core path, and later offers must be
 * rejected without touching that file. The listener flattens each callback into a list, and
 * answer() drains that list oldest-first while the main looper runs. Reruns of the check start
 * UpgradeCtrl directly rather than doing another init.
 */
package com.brivovia.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.brivovia.payment.sdk.NativeApi;
import com.brivovia.payment.sdk.Response;
import com.brivovia.payment.sdk.SDKCallbackListener;
import com.brivovia.payment.sdk.SDKCore;
import com.brivovia.payment.sdk.SDKError;
import com.brivovia.upgrade.impl.UpgradeCtrl;

import stubserver.StubServer;
import testutil.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The update check after init: the gateway offers a package, which is downloaded, checked and put in place. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    private final List<Object> results = new ArrayList<>();

    private final SDKCallbackListener listener = new SDKCallbackListener() {
        @Override
        public void onSuccessful(int status, Response response) {
            // A null response is recorded as its status, and an error only as its message, so the
            // md5 refusal can be found by its text.
            results.add(response != null ? response : status);
        }

        @Override
        public void onErrorResponse(SDKError error) {
            results.add(error.getMessage());
        }
    };

    private static byte[] zip(String name, String content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            // A package lists its folders before their files.
            for (int slash = name.indexOf('/'); slash > 0; slash = name.indexOf('/', slash + 1)) {
                // For "a/b/c" this writes "a/", then "a/b/", then the file; for
                // "../../escaped.txt" it writes "../" and "../../". The condition slash > 0 skips
                // a leading slash, so no empty-named entry is made.
                out.putNextEntry(new ZipEntry(name.substring(0, slash + 1)));
                out.closeEntry();
            }
            out.putNextEntry(new ZipEntry(name));
            out.write(content.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        return bytes.toByteArray();
    }

    private Object answer() throws InterruptedException {
        Wait.untilOnMain("the update check's answer", () -> !results.isEmpty());
        // Pops the oldest answer so that each check is matched with its own result.
        return results.remove(0);
    }

    @Test
    public void updateAfterInitIsCheckedDownloadedAndPutInPlace() throws Exception {
        StubServer server = StubServer.start();
        try {
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            File core = new File(NativeApi.getSoFullPath(game));
            // The package holds one entry at the SDK's load path with the text "core 9", so the
            // file's content after install shows which package arrived.
            server.gateway().offerUpdate("9.0.0", zip(NativeApi.getLoadSDKPath(), "core 9"), true, null);
            Bundle params = new Bundle();
            params.putString("app_id", "app-7");
            params.putString("url_api", server.baseUrl());
            params.putString("url_log", server.baseUrl());
            SDKCore.initSDK(game, params, listener);
            assertTrue(answer() instanceof Response);
            // The core may appear only after init has answered, so it gets a wait of its own.
            Wait.untilOnMain("the new core in place", core::exists);
            assertEquals("core 9", new String(Files.readAllBytes(core.toPath()), StandardCharsets.UTF_8));
            assertTrue(server.gateway().services().contains("check"));

            // A package whose md5 is not the stated one is dropped; the core stays.
            server.gateway().offerUpdate("9.0.1", zip(NativeApi.getLoadSDKPath(), "core 10"), true, "00000000000000000000000000000000");
            new UpgradeCtrl(game, listener).start();
            assertTrue(String.valueOf(results), String.valueOf(answer()).contains("md5"));
            // An entry that would write outside the package's folder is skipped.
            server.gateway().offerUpdate("9.0.2", zip("../../escaped.txt", "x"), true, null);
            new UpgradeCtrl(game, listener).start();
            // This answer is only consumed; what counts is that no file reached the files folder
            // and that the core still holds the first package.
            answer();
            assertFalse(new File(game.getFilesDir(), "escaped.txt").exists());
            assertEquals("core 9", new String(Files.readAllBytes(core.toPath()), StandardCharsets.UTF_8));
        } finally {
            server.stop();
        }
    }
}
