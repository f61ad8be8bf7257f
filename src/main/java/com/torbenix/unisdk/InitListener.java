/*
 * A plug-in reports its start-up result here under its own name, and SDKProxy reports the combined
 * result under "unisdk".
 */
package com.torbenix.unisdk;

/**
 * Told once whether a plug-in, or the proxy as a whole, has started.
 */
public interface InitListener {
    void onInitSuccess(String source);

    void onInitFailure(String source, String errMsg);
}
