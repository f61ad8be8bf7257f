/*
 * Every member is empty or fixed: pay and destory do nothing, each capability check answers false,
 * and handleActivityResult never claims a result.
 */
package com.brivovia.payment.channel.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.brivovia.payment.biz.entity.WapOrderResponse;
import com.brivovia.payment.channel.IChannel;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.sdk.Product;

/**
 * Placeholder channel that registers under TYPE_SAMSUMG but supports nothing. ChannelFactory loads
 * classes by name, so only a class matching an entry in channelClassList is ever instantiated.
 */
public class SamsungChannel implements IChannel {

    public static final String TAG = "SamsungChannel";


    public SamsungChannel(){
        // The log line shows when the factory has created this channel.
        Logs.d(TAG, "SamsungChannel init.");
    }

    @Override
    public void destory() {
    }

    /**
     * Empty, so the handler gets no message, and a caller waiting on it never gets a callback.
     */
    @Override
    public void pay(Activity activity, Product product, Handler handler,
                    WapOrderResponse orderResp) {
    }

    @Override
    public boolean isSupport() {
        // Always false, so ChannelFactory.isSupport(TYPE_SAMSUMG) reports the channel unavailable.
        return false;
    }

    @Override
    public boolean isBillingSupport() {
        return false;
    }

    @Override
    public int init(Context context, Bundle bundle) {
        // Reports 0, which equals RESULT_SUCCESSFUL, even though nothing is set up.
        return 0;
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode,
                                        Intent data) {
        // false tells the caller that the result was not consumed here.
        return false;
    }

    @Override
    public String getChannelName() {
        // The channel name is the TAG string.
        return TAG;
    }

    @Override
    public int getType() {
        return TYPE_SAMSUMG;
    }

}
