/*
 * Keeps one registry of payment channel implementations, keyed by each channel's getType(), and
 * forwards calls to them by that type. The first getInstance call creates the single instance,
 * whose constructor loads the classes named in channelClassList by reflection and fills the static
 * map. The lookup methods then delegate to the matching channel and turn an unknown type or a
 * thrown error into FAILURE or false.
 */
package com.brivovia.payment.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brivovia.payment.lib.logger.Logs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelFactory {

	public static final String CLASS_NAME = "ChannelFactory";
	public static final int FAILURE = -1;

	// 实例化来源于的渠道平台方法加载，洋葱、Google play、华为、三星
	public static final String[] channelClassList = {
			"com.brivovia.payment.channel.impl.GoogleChannel",
			"com.brivovia.payment.channel.impl.HuaweiChannel",
			"com.brivovia.payment.channel.impl.OneStoreChannel",
			"com.brivovia.payment.channel.impl.SamsungChannel",

	};

	/**
	 * Filled only by loadChannelClass. It already exists when the constructor runs, because the
	 * holder class, and so the instance, is initialized only after this class's own static fields.
	 */
	private static Map<Integer, Object> channelMaps = new HashMap<Integer, Object>();

	/**
	 * Holder idiom: the JVM creates INSTANCE lazily and once, on the first getInstance call.
	 */
	private static class SingletonHolder {
		private static final ChannelFactory INSTANCE = new ChannelFactory();
	}

	private ChannelFactory() {
		try {
			loadChannelClass();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static final ChannelFactory getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * 加载渠道类并实例化。
	 */
	@SuppressWarnings("rawtypes")
	private void loadChannelClass() {
		List<Class> classList = new ArrayList<Class>();
		// A name missing at runtime is logged and skipped, so only the channels present in the
		// build get registered.
		for (String channel : channelClassList) {
			try {
				Class itemCls = Class.forName(channel);
				classList.add(itemCls);
				Logs.d(CLASS_NAME, "loadChannelClass " + channel);
			} catch (ClassNotFoundException e) {
				// log it
				Logs.d(CLASS_NAME, "loadChannelClass ClassNotFoundException=" + e.getMessage());
			}
		}

		for (Class clazz : classList) {
			try {
				// Needs a public no-argument constructor. A class that fails to construct or is
				// not an IChannel is logged and left out, and of two channels with the same type
				// the later one stays in the map.
				IChannel iChanel = (IChannel) clazz.newInstance();
				channelMaps.put(iChanel.getType(), iChanel);
			} catch (Exception e) {
				// log it
				Logs.d(CLASS_NAME, "loadChannelClass newInstance Exception=" + e.getMessage());
			}
		}
	}

	/**
	 * Returns the channel's own init result, or FAILURE (-1) for an unregistered type or any
	 * thrown error.
	 */
	public int init(Context context, Bundle bundle, int type) {
		try {
			IChannel channel = (IChannel) channelMaps.get(type);
			if (channel == null) {
				return FAILURE;
			}
			return channel.init(context, bundle);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return FAILURE;

	}

	/**
	 * Each channel is torn down in its own try, so one failure does not stop the rest; the entries
	 * stay in the map afterwards.
	 */
	public void destory() {
		for (Object object : channelMaps.values()) {
			try {
				IChannel channel = (IChannel) object;
				if (channel != null) {
					channel.destory();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null for an unregistered type and does no exception handling.
	 */
	public IChannel get(int type) {
		IChannel channel = (IChannel) channelMaps.get(type);
		return channel;
	}

	public boolean isSupport(int type) {
		try {
			IChannel channel = get(type);
			if (channel == null) {
				return false;
			}
			boolean ret = channel.isSupport();
			Logs.d(CLASS_NAME, channel.getChannelName() + " isSupport:" + ret);
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	public boolean isBillingSupport(int type) {
		try {
			IChannel channel = get(type);
			if (channel == null) {
				return false;
			}
			boolean ret = channel.isBillingSupport();
			Logs.d(CLASS_NAME, channel.getChannelName() + " isBillingSupport:" + ret);
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	public boolean handleActivityResult(int type, int requestCode,
			int resultCode, Intent data) {
		try {
			IChannel channel = get(type);
			if (channel == null) {
				return false;
			}
			boolean ret = channel.handleActivityResult(requestCode, resultCode, data);
			Logs.d(CLASS_NAME, "isBillingSupport:" + ret);
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}


}
