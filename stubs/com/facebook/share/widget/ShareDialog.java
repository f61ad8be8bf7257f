/*
 * Stand-in for Facebook's share dialog (com.facebook.share.widget): a link can always be shared (on
 * the web when the Facebook app is missing); photos need the Facebook app and at least one photo.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog extends DialogBase<ShareContent, Sharer.Result> {

    public static final String ACTION_SHARE = "com.facebook.SHARE";
    public static final int REQUEST_CODE = 0xface + 1;

    public ShareDialog(Activity activity) {
        super(activity, ACTION_SHARE, REQUEST_CODE);
    }

    @Override
    public boolean canShow(ShareContent content) {
        if (content instanceof ShareLinkContent) {
            return ((ShareLinkContent) content).getContentUrl() != null;
        }
        return content instanceof SharePhotoContent && !((SharePhotoContent) content).getPhotos().isEmpty()
                && installed("com.facebook.katana");
    }

    @Override
    Sharer.Result result(Intent data) {
        // The post id is always null here; the SDK's result carries the post id the share
        // returned, when there is one.
        return new Sharer.Result(null);
    }
}
