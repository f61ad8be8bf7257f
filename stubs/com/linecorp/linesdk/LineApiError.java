/*
 * Stand-in for LINE Login (com.linecorp.linesdk), a sign-in service that is not rebuilt here.
 * See LineLoginApi for how a login runs through it.
 */
package com.linecorp.linesdk;

public class LineApiError {

    private final String message;

    public LineApiError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "LineApiError{message='" + message + "'}";
    }
}
