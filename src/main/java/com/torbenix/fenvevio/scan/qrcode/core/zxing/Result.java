/*
 * Wraps a zxing result in the scanner's own type and exposes only the decoded text.
 */
package com.torbenix.fenvevio.scan.qrcode.core.zxing;

/**
 * A decoded code: zxing's own Result is final, so the scanner hands this on instead.
 */
public class Result {

    private final com.google.zxing.Result result;

    public Result(com.google.zxing.Result result) {
        this.result = result;
    }

    public String getText() {
        return result.getText();
    }
}
