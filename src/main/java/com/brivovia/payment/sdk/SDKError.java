/*
 * A checked exception that carries an integer code next to its message. initSDK throws it
 * directly, and it is also the type handed to onErrorResponse.
 */
package com.brivovia.payment.sdk;

/**
 * An SDK failure with its error code; the one-argument form has code 0.
 */
public class SDKError extends Exception {

    /**
     * Fixed at construction; the one-argument constructor sets it to 0.
     */
    private final int code;

    public SDKError(String message, int code) {
        super(message);
        this.code = code;
    }

    public SDKError(String message) {
        this(message, 0);
    }

    public int getCode() {
        return code;
    }
}
