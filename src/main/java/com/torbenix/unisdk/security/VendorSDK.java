/*
 * Connects a security data-collection library to the game's Lua layer. vendorInit builds and
 * starts the collector with this object as its uploader and data loader, warms the asset config
 * cache and starts a WUA fetch. Lua then pushes init, update and config data through jsonCast,
 * each push raising a collector event, and query resolves keys from the stored fields. WUA results
 * land in the shared mWUAInfo map, which sync calls, async calls and broadcast requests all read.
 * Broadcast requests are answered with result broadcasts that echo the caller's callback_id.
 */
package com.torbenix.unisdk.security;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbenix.fenvevio.EjoySysinfo;
import com.torbenix.fenvevio.broadcast.BroadcastManager;
import com.torbenix.fenvevio.utils.DeviceInfoUtil;
import com.torbenix.fenvevio.utils.JsonUtil;
import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.fenvevio.utils.UIHandler;
import com.torbenix.unisdk.InitListener;
import com.torbenix.unisdk.SDKDelegate;
import com.torbenix.unisdk.SDKProxyBase;
import com.dranetro.DataCollector;
import com.dranetro.GameDataLoader;
import com.dranetro.IFCProcessListener;
import com.dranetro.IWUAInfoInitListener;
import com.dranetro.Uploader;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Security SDK 启动自动运行入口：<br>
 * <ol>
 * <li>
 * 启动时会调用一次 {@link #vendorInit(Activity, JSONObject, InitListener, SDKDelegate)} 方法</li>
 * <li>后续游戏的一些事件触发时会调用一次 tp:security 的 update 事件</li>
 * <li>{@link #jsonAsyncCall(String, int, String, byte[])} 同 {@link #jsonSyncCall(String, String, byte[])} 方法，只是以Delegate的方式返回Lua</li>
 * </ol>
 */
public class VendorSDK extends SDKProxyBase implements Uploader, GameDataLoader {
	private static final String TAG = "security";


	private DataCollector mDataCollector;

	/**
	 * Player-specific values: jsonCast's init path overwrites them, while updateData only replaces
	 * them with non-empty values.
	 */
	private String mUid;
	private String mRegion;
	private String mExtraParams;
	private String mGameId;
	private String mGameVersion;
	private String mProduct;
	private String mVanguardConfig;
	/**
	 * Raw payloads of the last init and update casts, kept so queryFromData can look up keys that
	 * have no dedicated field.
	 */
	private JSONObject mInitData;
	private JSONObject mUpdateData;
	private SDKDelegate mSDKDelegate;
	/**
	 * Static cache of the parsed sdkconfig.json asset, shared by all instances and filled by
	 * loadJSONFromAsset.
	 */
	private static JSONObject sConfigJsonObj;
	/**
	 * Latest WUA result. A concurrent map lets the WUA callback replace its contents while the
	 * sync-call and broadcast paths read it.
	 */
	private Map<String, String> mWUAInfo = new ConcurrentHashMap<>();

	/**
	 * 广播消息
	 */
	private static final String ON_FC_PROCESS = "ON_FC_PROCESS";
	private static final String ON_FC_PROCESS_RESULT = "ON_FC_PROCESS_RESULT";
	private static final String GET_WUAINFO = "GET_WUAINFO";


	/**
	 * query 使用的数据 key
	 */
	private interface ENV_PARAM_KEY {
		String KEY_CHANNEL_ID = "channelId";
		String KEY_SUB_CHANNEL_ID = "subCh";

		String KEY_GAME_VERSION = "gameversion";
		String KEY_UTDID = "utdid";
		String KEY_USER_ID = "userid";
		String KEY_GAMEID = "gameid";
		String KEY_PRODUCT = "product";
		String KEY_VANGUARD_CONFIG = "vanguardConfig";
		String KEY_EXTRA_CONFIG = "extra_config";
		String KEY_REGION = "region";
	}

	/***************** Lua 回调事件 eventName *****************/

	/** 对应 tp:security 的 update 事件 */
	private static final String EVENT_UPDATE = "update";
	/** 对应 tp:security 的 init 事件 */
	private static final String EVENT_INTI = "init";
	/** 对应 tp:security 的 vanguardConfig 事件 */
	private static final String EVENT_VANGUARD_CONFIG = "vanguard_config";

	/***************** Lua 发送指令字段Key *****************/

	/** lua 传过来的 指令 key */
	private static final String LUA_CAST_UPDATE_DATA = "CAST_UPDATE_DATA";
	/** lua 传过来的 指令 key */
	private static final String LUA_CAST_INIT = "CAST_SECURITY_INIT_DATA";
	/** lua 传过来的 vanguardConfig 指令 key */
	private static final String LUA_CAST_UPDATE_VANGUARD_CONFIG = "CAST_UPDATE_VANGUARD_CONFIG";

	/** 同步获取隐私声明信息 */
	private static final String SYNC_GET_PRIVACY_INFO = "SYNC_GET_PRIVACY_INFO";
	/** 异步获取隐私声明信息 */
	private static final String ASYNC_GET_PRIVACY_INFO = "ASYNC_GET_PRIVACY_INFO";
	/** 是否支持Get Privacy */
	private static final String IS_SUPPORT_GET_PRIVACY_INFO = "IS_SUPPORT_GET_PRIVACY_INFO";


	private static final String LUA_KEY_UID = "uid";
	private static final String LUA_KEY_REGION = "region";
	private static final String LUA_KEY_EXTRA_PARAMS = "extra_params";

	private static final String LUA_KEY_GAME_VERSION = "game_version";
	private static final String LUA_KEY_GAMEID = "gameid";
	private static final String LUA_KEY_PRODUCT = "product";

	/**
	 * Reflective handles to the other vendor's static commitEvent overloads, looked up on first
	 * use and then reused.
	 */
	private Method commitEventMethodForMap;
	private Method commitEventMethodForString;

	/**
	 * A non-empty set means a WUA fetch is in flight. Every read and write is synchronized on the
	 * set itself.
	 */
	private Set<OnGetPrivacyInfoListener> mPrivacyListeners = new HashSet<>();

	private interface OnGetPrivacyInfoListener {
		void onGetPrivacyInfoSucc(final Map<String, String> wuaInfo);
	}

	@Override
	protected void vendorInit(Activity activity, JSONObject jsonObject, InitListener initListener, SDKDelegate sdkDelegate) {
		// A missing "oversea" flag means false.
		boolean isOversea = jsonObject.optBoolean("oversea", false);
		LogUtil.i("sg oversea: " + isOversea);
		mSDKDelegate = sdkDelegate;
		mDataCollector = new DataCollector.DataCollectBuilder(getAppContext(), this)
				.dataLoader(this).setOversean(isOversea).build();
		mDataCollector.start();
		// Success is reported right after start, before the asset config or WUA info is loaded.
		onVendorInitSuccess();
		// Called only to fill the static cache early; the returned object is ignored here.
		loadJSONFromAsset(getAppContext());

		LogUtil.i(getSDKName(), "DataCollector.getMW");
		getPrivacyInfo(activity, new OnGetPrivacyInfoListener() {
			@Override
			public void onGetPrivacyInfoSucc(Map<String, String> wuaInfo) {
				LogUtil.d(TAG, "vendorInit onGetPrivacyInfoSucc:" + wuaInfo.size());
			}
		});
	}

	/** 获取 WUA 信息，请求进行中时只登记监听，结果或超时后统一通知 */
	private void getPrivacyInfo(final Activity activity, final OnGetPrivacyInfoListener listener) {
		final AtomicBoolean isTimeOut = new AtomicBoolean(false);
		synchronized (mPrivacyListeners) {
			// Later callers only join the pending set and get notified when the running fetch
			// finishes, so at most one getMW request runs per batch.
			if (mPrivacyListeners.size() > 0) {
				LogUtil.d(TAG, "getPrivacyInfo already processing now wait");
				mPrivacyListeners.add(listener);
				return;
			}
			mPrivacyListeners.add(listener);
			isTimeOut.set(false);
		}
		// 回调通知 LUA
		final Runnable notifyListenersRunnable = new Runnable() {
			@Override
			public void run() {
				// Both the data callback and the timeout run this. Whichever runs first notifies
				// and clears the set, so the second finds it empty and returns.
				synchronized (mPrivacyListeners) {
					if (mPrivacyListeners.size() == 0) {
						LogUtil.d(TAG, "notifyListenersRunnable skip, size is 0");
						return;
					}
					LogUtil.w(TAG, "getPrivacyInfo notify lua, is timeout:" + isTimeOut.get());
					for (OnGetPrivacyInfoListener item : mPrivacyListeners) {
						// Every listener gets the live shared map, not a copy. After a timeout it
						// may still hold an earlier result or be empty.
						item.onGetPrivacyInfoSucc(mWUAInfo);
					}
					mPrivacyListeners.clear();
				}
			}
		};


		IWUAInfoInitListener listener1 = new IWUAInfoInitListener() {
			@Override
			public void onWUAInfoInitFinished(HashMap<String, String> hashMap) {
				LogUtil.d(getSDKName(), "onWUAInfoInitFinished hashMap=" + hashMap);

				// x-utdid goes in first and putAll runs after it, so a same-named key in the
				// library result overwrites it.
				mWUAInfo.clear();
				mWUAInfo.put("x-utdid", EjoySysinfo.getUtdid());
				mWUAInfo.putAll(hashMap);

				isTimeOut.set(false);
				LogUtil.w(TAG, "getPrivacyInfo succ, now notify");
				notifyListenersRunnable.run();
			}
		};

		DataCollector.getMW(activity, listener1);

		// 5秒超时，防止没有数据
		UIHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// After 5000 ms the listeners are notified with whatever mWUAInfo holds, even if
				// getMW has not answered.
				isTimeOut.set(true);
				notifyListenersRunnable.run();
			}
		}, 5000);
	}

	@Override
	public void jsonCast(String callType, String json, byte[] stream_data) {
		LogUtil.i(getSDKName(), "jsonCast callType:" + callType + ", json:" + json);
		JSONObject jsonObject = toJson(json);
		// Call types that match no branch are ignored, but their JSON has already been parsed.
		if (LUA_CAST_UPDATE_DATA.equals(callType)) {
			// 游戏角色信息更新
			this.mUpdateData = jsonObject;
			updateData(jsonObject);
			mDataCollector.OnEvent(EVENT_UPDATE);
		} else if (LUA_CAST_INIT.equals(callType)) {
			this.mInitData = jsonObject;
			// optString returns "" for a missing key, so an init without a key clears that field.
			// Because "" is not null, query then returns "" and never reaches the queryFromData
			// fallback.
			mGameVersion = jsonObject.optString(LUA_KEY_GAME_VERSION);
			mRegion = jsonObject.optString(LUA_KEY_REGION);
			mGameId = jsonObject.optString(LUA_KEY_GAMEID);
			mProduct = jsonObject.optString(LUA_KEY_PRODUCT);
			mExtraParams = jsonObject.optString(LUA_KEY_EXTRA_PARAMS);
			mDataCollector.OnEvent(EVENT_INTI);
		} else if (LUA_CAST_UPDATE_VANGUARD_CONFIG.equals(callType)) {
			// Kept as the raw string, not parsed, and returned as-is by query for vanguardConfig.
			this.mVanguardConfig = json;
			mDataCollector.OnEvent(EVENT_VANGUARD_CONFIG);
		}
	}

	/**
	 * Builds the reply to Lua under cbId. body is data on success and an error wrapper otherwise,
	 * e.g. result true, code 0 gives {"code":0,"result":true,"body":{...}}.
	 */
	private void onAsyncCallback(int cbId, boolean result, JSONObject data, int errorCode, String errorMessage) {
		LogUtil.d(TAG, "onAsyncCallback, result:" + result + ", data:" + data + ", code:" + errorCode + ", msg:" + errorMessage);
		JSONObject json = new JSONObject();
		try {
			// Android's JSONObject.put removes the key for a null value, so a null errorMessage
			// leaves error_msg out.
			json.put("error_code", errorCode);
			json.put("error_msg", errorMessage);
			json.put("fail_data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			JSONObject jsonReturn = new JSONObject();
			jsonReturn.put("code", errorCode);
			jsonReturn.put("result", result);
			jsonReturn.put("body", result ? data : json);
			LogUtil.d(TAG, "onAsyncCallback, " + jsonReturn.toString());
			mSDKDelegate.onAsyncCallResult(getSDKName(), cbId, jsonReturn.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null or empty map gives {}. Each entry becomes a string field.
	 */
	private JSONObject map2Json(Map<String, String> source) {
		JSONObject json = new JSONObject();
		if (source == null || source.size() == 0) {
			return json;
		}
		for (String item : source.keySet()) {
			JsonUtil.putString(json, item, source.get(item));
		}
		return json;
	}

	@Override
	public void jsonAsyncCall(String callType, final int cbID, String json, byte[] stream_data) {
		JSONObject jsonObject = toJson(json);
		LogUtil.d(getSDKName(), "jsonAsyncCall received, cbID:" + cbID + ", callType:" + callType + ", json:" + json);
		// Only ASYNC_GET_PRIVACY_INFO is handled. Any other callType gets no callback for its
		// cbID.
		switch (callType) {
			case ASYNC_GET_PRIVACY_INFO:
				// Success is reported even after a timeout, with code 0 and whatever the map holds
				// then.
				getPrivacyInfo(getActivity(), new OnGetPrivacyInfoListener() {
					@Override
					public void onGetPrivacyInfoSucc(Map<String, String> wuaInfo) {
						JSONObject json = map2Json(wuaInfo);
						onAsyncCallback(cbID, true, json, 0, null);
					}
				});
				break;
		}
	}

	private static JSONObject toResultJson(Object value) {
		JSONObject json = new JSONObject();
		try {
			// Wraps the value as {"value": ...}, e.g. true becomes {"value":true}.
			json.put("value", value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String jsonSyncCall(String callType, String json, byte[] stream_data) {
		JSONObject jsonObject = toJson(json);
		LogUtil.d(getSDKName(), "jsonSyncCall received, callType:" + callType + ", json:" + json);
		switch (callType) {
			case SYNC_GET_PRIVACY_INFO:
				// Returns the current snapshot without starting a fetch, so before the first WUA
				// result it is {}.
				JSONObject jsonResult = map2Json(mWUAInfo);
				return jsonResult.toString();
			case IS_SUPPORT_GET_PRIVACY_INFO:
				return toResultJson(true).toString();
			default:
				return super.jsonSyncCall(callType, json, stream_data);
		}
	}

	@Override
	public void onBroadcastReceiver(Context context, Intent intent) {
		try {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				LogUtil.i(getSDKName(), "onBroadcastReceiver bundle=" + bundle);
				String function = bundle.getString("function");
				// Only bundles whose "function" extra names GET_WUAINFO or ON_FC_PROCESS are
				// handled. Any exception is caught and logged, so a malformed broadcast cannot
				// escape.
				if (GET_WUAINFO.equals(function)) {
					getWUAInfoFromBroadcastReceiver(bundle);
				} else if (ON_FC_PROCESS.equals(function)) {
					onFCProcessFromBroadcastReceiver(bundle);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getWUAInfoFromBroadcastReceiver(Bundle bundle) {
		Bundle data = new Bundle();
		// The reply function name is the request name plus "_RESULT". callback_id is copied so the
		// sender can match the reply, with getInt giving 0 if it was absent.
		data.putString("function", GET_WUAINFO + "_RESULT");
		data.putString("mWUAInfo", map2Json(mWUAInfo).toString());
		data.putInt("callback_id", bundle.getInt("callback_id"));
		BroadcastManager.getInstance().sendBroadcast("", data);
	}

	private void onFCProcessFromBroadcastReceiver(final Bundle bundle) {
		int respCode = bundle.getInt("respCode");
		// A missing content extra defaults to "{}". If toMap throws, mapContent stays null and is
		// passed on as null.
		JSONObject content = JsonUtil.toJSONObject(bundle.getString("content", "{}"));
		Map mapContent = null;
		try {
			mapContent = JsonUtil.toMap(content);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		LogUtil.i(getSDKName(), "DataCollector.onFCProcess respCode=" + respCode + " mapContent=" + mapContent);
		// One result bundle is shared by both outcomes below and carries the request's
		// callback_id.
		final Bundle result = new Bundle();
		result.putString("function", ON_FC_PROCESS_RESULT);
		result.putInt("callback_id", bundle.getInt("callback_id"));
		IFCProcessListener listener = new IFCProcessListener() {
			@Override
			public void onFCProcessOrNotPreAction(long sessionId, boolean needShowUI) {
				LogUtil.i(getSDKName(), "onFCProcessOrNotPreAction sessionId=" + sessionId + " hasUI=" + needShowUI);
			}

			@Override
			public void onFCProcessOrNotOnAction(long sessionId, DataCollector.WUA_RESPONSE_FCMainAction mainAction, long subAction, HashMap hashMap) {
				LogUtil.i(getSDKName(), "onFCProcessOrNotOnAction sessionId=" + sessionId + " mainAction=" + mainAction + " subAction="
						+ subAction + " actionInfo=" + hashMap);
				result.putLong("sessionId", sessionId);
				// mainAction is sent both as its enum ordinal and as its name string under
				// "result".
				result.putInt("mainAction", mainAction.ordinal());
				result.putLong("subAction", subAction);
				result.putString("result", mainAction + "");
				BroadcastManager.getInstance().sendBroadcast("", result);
			}
		};
		// A false return means no action will follow, so the reply is sent at once with "PASSED".
		// Otherwise the listener sends it once the library calls onFCProcessOrNotOnAction.
		boolean isShow = DataCollector.onFCProcess(respCode, (HashMap) mapContent, DataCollector.WUA_RESPONSE_TYPE.KVO, listener);
		if (!isShow) {
			result.putString("result", "PASSED");
			BroadcastManager.getInstance().sendBroadcast("", result);
		}
	}

	/**
	 * Merges an update payload: only non-empty uid, region and extra_params replace the stored
	 * values. For example, {"uid":"","region":"eu"} changes only mRegion.
	 */
	private void updateData(JSONObject jsonObject) {
		/** Get Values By key, then override if not empty */
		String uid = jsonObject.optString(LUA_KEY_UID);
		String region = jsonObject.optString(LUA_KEY_REGION);
		String extraParams = jsonObject.optString(LUA_KEY_EXTRA_PARAMS);

		if (!TextUtils.isEmpty(uid)) {
			this.mUid = uid;
		}
		if (!TextUtils.isEmpty(region)) {
			this.mRegion = region;
		}
		if (!TextUtils.isEmpty(extraParams)) {
			this.mExtraParams = extraParams;
		}

		LogUtil.i(getSDKName(), "updateData now, params: " + jsonObject.toString());
	}

	@Override
	public void commitEvent(String event, Map<String, Object> attrsMap, boolean immediately) {
		try {
			// Lookup happens once. If it fails, the field stays null and the lookup is retried on
			// the next call.
			if (commitEventMethodForMap == null) {
				Class jfvendor = Class.forName("com.torbenix.unisdk.jf.VendorSDK");
				commitEventMethodForMap = jfvendor.getMethod("commitEvent", new Class[]{String.class, Map.class, boolean.class});
			}
			// The null receiver means the target must be static. Failures are only logged, so
			// callers never see an exception.
			commitEventMethodForMap.invoke(null, event, attrsMap, immediately);

		} catch (ClassNotFoundException e) {
			LogUtil.e(getSDKName(), "commitEvent failed, jf vendor not found!");
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			LogUtil.e(getSDKName(), "commitEvent failed, jf commitEvent mothod not found!");
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			LogUtil.e(getSDKName(), "commitEvent failed, jf commitEvent mothod invoke err!");
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			LogUtil.e(getSDKName(), "commitEvent failed, jf commitEvent mothod invoke err!");
			e.printStackTrace();
		}
	}

	@Override
	public void commitEvent(String itemId, String itemName, boolean b) {
		try {
			if (commitEventMethodForString == null) {
				Class jfvendor = Class.forName("com.torbenix.unisdk.jf.VendorSDK");
				commitEventMethodForString = jfvendor.getMethod("commitEvent", new Class[]{String.class, String.class, boolean.class});
			}
			commitEventMethodForString.invoke(null, itemId, itemName, b);

		} catch (ClassNotFoundException e) {
			LogUtil.e(getSDKName(), "commitEvent failed, jf vendor not found!");
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			LogUtil.e(getSDKName(), "commitEvent failed, jf commitEvent mothod not found!");
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			LogUtil.e(getSDKName(), "commitEvent failed, jf commitEvent mothod invoke err!");
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			LogUtil.e(getSDKName(), "commitEvent failed, jf commitEvent mothod invoke err!");
			e.printStackTrace();
		}
	}

	/**
	 * Fallback lookup: the last update payload wins over the init payload, and a key absent from
	 * both gives null.
	 */
	private String queryFromData(String key) {
		String value = null;
		if (mUpdateData != null) {
			value = mUpdateData.optString(key, null);
		}
		if (value == null && mInitData != null) {
			value = mInitData.optString(key, null);
		}
		LogUtil.i(getSDKName(), "query from data, key: " + key + ",value: " + value);
		return value;
	}

	@Override
	public String query(String key) {
		String result = null;
		if (ENV_PARAM_KEY.KEY_CHANNEL_ID.equals(key)) {
			result = DeviceInfoUtil.getDSChannelId(getAppContext());
		} else if (ENV_PARAM_KEY.KEY_SUB_CHANNEL_ID.equals(key)) {
			result = DeviceInfoUtil.getDSSubChannelId(getAppContext());
		} else if (ENV_PARAM_KEY.KEY_GAME_VERSION.equals(key)) {
			result = this.mGameVersion;
		} else if (ENV_PARAM_KEY.KEY_UTDID.equals(key)) {
			result = EjoySysinfo.getUtdid();
		} else if (ENV_PARAM_KEY.KEY_USER_ID.equals(key)) {
			result = this.mUid;
		} else if (ENV_PARAM_KEY.KEY_GAMEID.equals(key)) {
			// An empty game id from Lua falls back to game_id in the bundled config, or "" if the
			// asset is missing.
			if (!TextUtils.isEmpty(mGameId)) {
				result = this.mGameId;
			} else {
				JSONObject jsonObject = loadJSONFromAsset(getAppContext());
				result = jsonObject.optString("game_id");
			}
		} else if (ENV_PARAM_KEY.KEY_PRODUCT.equals(key)) {
			result = this.mProduct;
		} else if (ENV_PARAM_KEY.KEY_REGION.equals(key)) {
			result = this.mRegion;
		} else if (ENV_PARAM_KEY.KEY_VANGUARD_CONFIG.equals(key)) {
			result = this.mVanguardConfig;
		} else if (ENV_PARAM_KEY.KEY_EXTRA_CONFIG.equals(key)) {
			result = this.mExtraParams;
		}
		LogUtil.i(getSDKName(), "query key:" + key + ", value:" + result);
		// Only null triggers the payload fallback. For example, userid before any update finds
		// mUid null and searches the raw payloads for the literal key "userid".
		return result == null ? queryFromData(key) : result;
	}

	/**
	 * Never returns null: empty or unparseable input gives an empty object, so callers can use
	 * optString safely.
	 */
	private static JSONObject toJson(String json) {
		JSONObject jsonObject = new JSONObject();
		if (TextUtils.isEmpty(json)) {
			return jsonObject;
		}
		try {
			jsonObject = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	private static JSONObject loadJSONFromAsset(Context context) {
		// A failed load leaves the cache null, so the next call tries the asset again.
		if (sConfigJsonObj == null) {
			String json = null;
			try {
				InputStream is = context.getAssets().open("unisdk/sdkconfig.json");

				int size = is.available();

				byte[] buffer = new byte[size];

				is.read(buffer);

				is.close();

				json = new String(buffer, "UTF-8");
                sConfigJsonObj = new JSONObject(json);
			} catch (IOException ex) {
				ex.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Callers always get an object. On failure it is a new empty one that is not cached.
		return sConfigJsonObj == null ? new JSONObject() : sConfigJsonObj;
	}

	@Override
	public String getSDKName() {
		return "SECURITY";
	}

	@Override
	public String getSDKVersionName() {
		return "1.8.4.9.3";
	}
}
