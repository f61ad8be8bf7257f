/*
 * onPublish also receives the title, so one subscriber can serve several titles.
 */
package com.torbenix.fenvevio.base;

/**
 * Told of what is published under the title it subscribed to.
 */
public interface EjoySubscriber {
    void onPublish(String title, Object data);
}
