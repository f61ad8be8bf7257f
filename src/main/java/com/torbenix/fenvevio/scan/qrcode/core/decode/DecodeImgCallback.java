/*
 * Reports the outcome of decoding a picture: the decoded code, or failure.
 */
package com.torbenix.fenvevio.scan.qrcode.core.decode;

import com.torbenix.fenvevio.scan.qrcode.core.zxing.Result;

public interface DecodeImgCallback {

    void onImageDecodeSuccess(Result result);

    void onImageDecodeFailed();
}
