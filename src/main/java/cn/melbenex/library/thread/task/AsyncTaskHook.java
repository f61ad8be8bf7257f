/*
 * Uses reflection to replace android.os.AsyncTask's static THREAD_POOL_EXECUTOR with
 * NGThreadPoolFactory's global pool, so AsyncTask work shares that pool. A missing class, a
 * missing field or an access failure is logged, and AsyncTask is left unchanged.
 */
package cn.melbenex.library.thread.task;

import android.util.Log;

import cn.melbenex.library.thread.threadpool.NGThreadPoolFactory;

import java.lang.reflect.Field;

/**
 * hook AsyncTask线程池
 * 
 */
public class AsyncTaskHook {

	public static void hookAsyncThreadPoolExecutor() {

		try {

			Class<?> clazz = Class.forName("android.os.AsyncTask");
			Field field = clazz.getDeclaredField("THREAD_POOL_EXECUTOR");
			field.setAccessible(true);

			// The field is static, so reflection ignores the target object passed here.
			field.set(clazz, NGThreadPoolFactory.getGlobalThreadPool());

		} catch (ClassNotFoundException e) {
			Log.e("AsyncTaskHook", "ClassNotFoundException: " + e.getMessage());
			return;
		} catch (NoSuchFieldException e) {
			Log.e("AsyncTaskHook", "NoSuchFieldException: " + e.getMessage());
			return;
		} catch (IllegalAccessException e) {
			Log.e("AsyncTaskHook", "IllegalAccessException: " + e.getMessage());
			return;
		}

	}
}
