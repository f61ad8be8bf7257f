/*
 * A background thread samples the main looper thread's stack trace at most every 1500 ms and keeps
 * about the 64 newest samples. A local broadcast carries a block's start and finish times. The
 * receiver picks the first stored sample taken inside that window. If that sample's text contains
 * the payment package name, it is sent through Logger.b with the block duration and the top
 * activity. stopTrace ends the sampling loop and unregisters the receiver.
 */
package com.brivovia.apmsdk.log.blockcanary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.TextUtils;

import com.brivovia.apmsdk.common.CommonVars;
import com.brivovia.apmsdk.common.utils.PackageUtil;
import com.brivovia.apmsdk.log.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

public class StackInfoCatcher extends Thread{
	
	private static final int SIZE = 64;

	private boolean stop = false;
	
	private long mLastTime = 0;
	
	private CopyOnWriteArrayList<StackTraceInfo> mList = new CopyOnWriteArrayList<StackTraceInfo>();
	
	private BroadcastReceiver mBroadcastReceiver;
	
	private Context mContext;
	
	public StackInfoCatcher(Context context){
		mContext = context;
		LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
		mBroadcastReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				try{
					// A missing extra defaults to 0. If both are missing, the window is [0, 0],
					// which no sample, stamped with current time, falls in.
					long finishTime = intent.getLongExtra("block_finish_time", 0);
					long happenTime = intent.getLongExtra("block_happen_time", 0);
					StackTraceInfo info = getInfoByTime(finishTime, happenTime);
					if(info != null && !TextUtils.isEmpty(info.mLog) && info.mLog.contains("com.brivovia.payment")){//是否为支付模块
						// The duration is finish minus start; for example, 4000 and 1000 give a
						// timing of 3000 ms.
						Logger.b(PackageUtil.getTopActivity(mContext), finishTime - happenTime, info.mLog, true, CommonVars.GAME_ID);
					}
				}catch (Throwable e){
					e.printStackTrace();
				}
			}
		};
		mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter("com.brivovia.apmsdk.log.blockcanary"));
	}
	
	@Override
	public void run() {
		super.run();
		while(!stop){
			try{
				// The loop runs continuously, and this check limits sampling to one per 1500 ms.
				if(System.currentTimeMillis() - mLastTime > 1500){
					mLastTime = System.currentTimeMillis();
					StackTraceInfo info = new StackTraceInfo();
					info.mTime = mLastTime;
					// Each frame is appended after a "<br>at " prefix, so an empty stack yields an
					// empty string.
					info.mLog = stackTraceToString(Looper.getMainLooper().getThread().getStackTrace());
					mList.add(info);
				}
				// At most one sample is added per pass, so removing one oldest entry keeps the
				// size near 64.
				if(mList.size() > SIZE){
					mList.remove(0);
				}
			}catch (Throwable e){
				e.printStackTrace();
			}
		}
	}
	
	private StackTraceInfo getInfoByTime(long finishTime, long happenTime){
		synchronized (this) {
			for(StackTraceInfo info : mList){
				// Returns the oldest sample in the window. For example, with samples at 500, 2000
				// and 3500 and a window of 1000 to 4000, it returns the one at 2000.
				if(info.mTime >= happenTime && info.mTime <= finishTime){
					return info;
				}
			}
		}
		return null;
	}
	
	private String stackTraceToString(StackTraceElement[] stackTraceElements) {
		StringBuilder log = new StringBuilder();
		if(stackTraceElements != null && stackTraceElements.length > 0){
			for (int i = 0; i < stackTraceElements.length; i++) {
				log.append("<br>at ");
				log.append(stackTraceElements[i].toString());
			}
		}
		return log.toString();
	}

	/**
	 * The run loop exits the next time it checks stop.
	 */
	public void stopTrace() {
		try{
			stop = true;
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
		}catch (Throwable e){
			e.printStackTrace();
		}
	}
}
