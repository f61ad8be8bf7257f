/*
 * One method carries each bridge message into the page's script as a string.
 */
package com.torbenix.fenvevio;

/**
 * A page that takes the bridge's messages to its JavaScript.
 */
public interface JSHandler {
    void sendToJS(String message);
}
