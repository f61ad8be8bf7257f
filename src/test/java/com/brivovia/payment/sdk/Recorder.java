/*
 * Collects the payment SDK's callbacks for tests in one shared list, and offers an init helper
 * that blocks until the first answer arrives and fails the test unless that answer is a Response.
 */
package com.brivovia.payment.sdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import testutil.Wait;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Keeps what the payment SDK answers a game, Responses and SDKErrors, in order, from any thread. */
class Recorder implements SDKCallbackListener {

    /**
     * Synchronized because callbacks and the test thread touch it at the same time; SDKCoreTest
     * reads and removes entries from this same list object.
     */
    final List<Object> results = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void onSuccessful(int status, Response response) {
        results.add(response);
    }

    @Override
    public void onErrorResponse(SDKError error) {
        results.add(error);
    }

    /** Inits the payment SDK on the gateway at baseUrl, for a US player, and waits for its answer (kept first). */
    void init(Activity game, String baseUrl) throws Exception {
        Bundle params = new Bundle();
        params.putString("app_id", "app-7");
        params.putString("url_api", baseUrl);
        params.putString("url_log", baseUrl);
        params.putString("country_id", "US");
        SDKCore.initSDK(game, params, this);
        // Index 0 is taken as init's answer, which holds only when the list was empty before this
        // call.
        Wait.untilOnMain("init", () -> !results.isEmpty());
        assertTrue(String.valueOf(results.get(0)), results.get(0) instanceof Response);
    }
}
