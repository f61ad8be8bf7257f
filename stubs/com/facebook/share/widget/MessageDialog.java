/* Stand-in for Facebook's message dialog (com.facebook.share.widget): links, through the Messenger app. */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public class MessageDialog extends DialogBase<ShareContent, Sharer.Result> {

    public static final String ACTION_MESSAGE = "com.facebook.MESSAGE";
    public static final int REQUEST_CODE = 0xface + 2;

    public MessageDialog(Activity activity) {
        super(activity, ACTION_MESSAGE, REQUEST_CODE);
    }

    public static void show(Activity activity, ShareContent content) {
        new MessageDialog(activity).show(content);
    }

    @Override
    public boolean canShow(ShareContent content) {
        return content instanceof ShareLinkContent && ((ShareLinkContent) content).getContentUrl() != null
                && installed("com.facebook.orca");
    }

    @Override
    Sharer.Result result(Intent data) {
        // The post id is always null here; the SDK reads the post id from the share's result when
        // one comes back.
        return new Sharer.Result(null);
    }
}
