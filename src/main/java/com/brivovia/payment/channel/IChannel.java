/*
 * Contract that every payment channel implements. ChannelFactory instantiates the implementations
 * by reflection, files each one under getType(), and forwards init, support checks, activity
 * results and teardown to it.
 */
package com.brivovia.payment.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.brivovia.payment.biz.entity.WapOrderResponse;
import com.brivovia.payment.sdk.Product;

/**
 * 各个支付渠道实现的接口类
 */
public interface IChannel {

	final int RESULT_SUCCESSFUL	= 0;
	final int RESULT_FAILURE = -1;

	/**
	 * 支付渠道标志
	 */
	final int TYPE_GOOGLE = 1;
	/**
	 * ChannelFactory looks channels up by these values, so getType() must return one of them for a
	 * channel to be reachable, for example TYPE_GOOGLE from PayCommander.
	 */
	final int TYPE_ONESTORE = 2;
	final int TYPE_SAMSUMG = 3;
	final int TYPE_HUAWEI = 4;

	final int ONE_STORE_PAGE_TYPE_REQUEST_CODE = 2001;
	final String ONE_STORE_KEY ="os_pub_key";
	/**
	 * 检查设备是否支持该渠道
	 */
	boolean isSupport();

	boolean isBillingSupport();
	
	/**
	 * 初始化
	 */
	public int init(final Context context, final Bundle bundle );

	public void pay(final Activity activity, final Product product, final Handler handler, final WapOrderResponse orderResp);

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data);

	public String getChannelName();

	public int getType();

	public void destory();

}
