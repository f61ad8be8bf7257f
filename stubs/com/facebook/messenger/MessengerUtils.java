/*
 * Stand-in for Facebook Messenger's share (com.facebook.messenger): sends the file to the Messenger
 * app (com.facebook.orca) with ACTION_SEND, for a result under the caller's request code.
 */
package com.facebook.messenger;

import android.app.Activity;
import android.content.Intent;

public class MessengerUtils {

    public static final String PACKAGE_NAME = "com.facebook.orca";

    public static void shareToMessenger(Activity activity, int requestCode, ShareToMessengerParams params) {
        Intent send = new Intent(Intent.ACTION_SEND).setPackage(PACKAGE_NAME)
                .setType(params.mimeType).putExtra(Intent.EXTRA_STREAM, params.uri)
                .putExtra("metadata", params.metaData).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // No check that Messenger is installed; Facebook's version opens Messenger's store page in
        // that case.
        activity.startActivityForResult(send, requestCode);
    }
}
