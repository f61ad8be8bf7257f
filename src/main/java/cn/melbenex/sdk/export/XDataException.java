/*
 * Checked exception that carries a numeric error code next to its message, so callers can branch
 * on getCode.
 */
package cn.melbenex.sdk.export;

/**
 * A refused SDK call, with its error code (e.g. 100000 not initialised, 100001 empty event).
 */
public class XDataException extends Exception {

    private final int code;

    public XDataException(String msg, int code) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
