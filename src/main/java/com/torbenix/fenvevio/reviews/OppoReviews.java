/*
 * Opens the installed app market's comment page for this app through a deep link, and reports the
 * outcome as a Message passed to a Handler.Callback. supportReview picks the market package by
 * version code and stores it in supportMKPkg. openOppoReview then uses that package as the
 * intent's target, so the check must run before the intent is built. A single shared instance is
 * reached through instance().
 */
package com.torbenix.fenvevio.reviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.utils.DeviceInfoUtil;
import com.torbenix.fenvevio.utils.LogUtil;

public class OppoReviews {
    private String TAG = "OppoReviews";

    private static final String PKG_MK_OPPO = "com.oppo.market";
    private static final String PKG_MK_HEYTAP = "com.heytap.market";
    private static final int SUPPORT_MK_VERSION = 84000;
    private static final String COMMENT_DEEPLINK_PREFIX = "oaps://mk/developer/comment?pkg=";

    /**
     * Empty until supportReview finds a market at or above SUPPORT_MK_VERSION; after that it holds
     * the most recent match.
     */
    private String supportMKPkg = "";

    /**
     * The holder class is loaded only when instance() is first called, so the single instance is
     * created lazily without locking.
     */
    private static final class InstanceHolder {
        private static final OppoReviews instance = new OppoReviews();
    }

    public static OppoReviews instance() {
        return InstanceHolder.instance;
    }

    public void openOppoReview(Handler.Callback callback) {
        // Starts with the launch-failure code. It is overwritten with 1 after a successful
        // startActivity, or with 74004002 when no market qualifies, so a throw inside the try
        // leaves 74004001.
        Message msg = Message.obtain();
        msg.what = 74004001;
        msg.obj = "Oppo评分失败";

        if (supportReview()) {
            try {
                Context myContext = FenveVio.getInstance().getCtx();
                String data = COMMENT_DEEPLINK_PREFIX + myContext.getPackageName();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setPackage(supportMKPkg);
                intent.setData(Uri.parse(data));
                myContext.startActivity(intent);
                msg.what = 1;
                msg.obj = "Oppo评分成功";
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            msg.what = 74004002;
        }

        // The callback runs synchronously on the calling thread; with a null callback the outcome
        // is dropped.
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }

    /**
     * check support Oppo comment
     *
     * @return true：支持，false：不支持
     */
    public boolean supportReview() {
        boolean result;
        Activity ctx = FenveVio.getInstance().getCtx();
        // PKG_MK_HEYTAP is checked first, so it wins when both markets qualify, for example when
        // they report version codes 84000 and 90000 and both pass the >= test.
        if (DeviceInfoUtil.getPkgVersionCode(ctx, PKG_MK_HEYTAP) >= SUPPORT_MK_VERSION) {
            LogUtil.i(TAG, "支持Oppo评分，包名: " + PKG_MK_HEYTAP);
            result = true;
            supportMKPkg = PKG_MK_HEYTAP;
        } else if (DeviceInfoUtil.getPkgVersionCode(ctx, PKG_MK_OPPO) >= SUPPORT_MK_VERSION) {
            LogUtil.i(TAG, "支持Oppo评分，包名: " + PKG_MK_OPPO);
            result = true;
            supportMKPkg = PKG_MK_OPPO;
        } else {
            LogUtil.i(TAG, "不支持Oppo评分");
            result = false;
        }

        return result;
    }
}
