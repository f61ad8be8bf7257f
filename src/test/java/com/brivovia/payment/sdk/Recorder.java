package com.brivovia.payment.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Keeps what the payment SDK answers a game, Responses and SDKErrors, in order, from any thread. */
class Recorder implements SDKCallbackListener {

    final List<Object> results = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void onSuccessful(int status, Response response) {
        results.add(response);
    }

    @Override
    public void onErrorResponse(SDKError error) {
        results.add(error);
    }
}
