/*
 * Shared page helpers. The first rescales sizes laid out for a 480-pixel-wide screen to the
 * current width. The other two inspect running tasks for the SDK activity class name, comparing
 * without regard to case.
 */
package com.brivovia.payment.ui.page;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class PageUtil {
	private static String TAG ="PageUtil";
	/**
	 * Fully qualified class name compared against each task's top activity.
	 */
	private static String MAIN_ACTIVITY="com.brivovia.payment.sdk.SDKActivity";

	private static final int SCREEN_WIDTH_480 = 480;
	/**
	 * Multiplies before dividing so small values keep precision, then truncates; for example 20 at
	 * width 720 gives 720*20/480 = 30, and 5 at width 300 gives 1500/480 = 3.
	 */
	public static int countIntByScreen(int valueInPx, int curScreenWidth){
		return (curScreenWidth * valueInPx / SCREEN_WIDTH_480);
	}
	
	public static boolean isSDKActivity(Context context)
	{
		ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		
		List<ActivityManager.RunningTaskInfo> list = mActivityManager.getRunningTasks(1);
		// True only when the SDK activity is on top of the most recent task; an empty task list
		// gives false.
		if(!list.isEmpty() && list.get(0).topActivity.getClassName().equalsIgnoreCase(MAIN_ACTIVITY)){
			return true;
		}
		return false;
	}
	
	public static boolean isSDKActivityBackground(Context context)
	{
		ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// True when the SDK activity is on top of any of up to 20 running tasks, including the
		// front one, so a foreground SDK activity also counts.
		List<ActivityManager.RunningTaskInfo> list = mActivityManager.getRunningTasks(20);
		boolean isBackground=false;
		for (int i=0;i<list.size();i++)
		{
			if(list.get(i).topActivity.getClassName().equalsIgnoreCase(MAIN_ACTIVITY))
			{
				isBackground = true;
				break;
			}
		}
		return isBackground;
	}	
}
