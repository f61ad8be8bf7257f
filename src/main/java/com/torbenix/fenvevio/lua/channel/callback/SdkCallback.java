/*
 * Receives a failure as a code with a message, or a success as typed data.
 */
package com.torbenix.fenvevio.lua.channel.callback;

/**
 * The answer to a call the bridge makes into Lua.
 */
public interface SdkCallback<T> {
    void onFail(int code, String err);

    void onSuccess(T data);
}
