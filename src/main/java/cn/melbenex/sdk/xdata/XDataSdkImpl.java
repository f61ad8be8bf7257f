/*
 * Implements the event-reporting SDK as a lazily created singleton that wires configuration,
 * session tracking and the AcLog upload client together. onCreate validates parameters, applies
 * the config, initializes the modules and sends a startup event; startService then applies the
 * config again and starts uploads, foreground monitoring and network listening. Events pass
 * keyword and blacklist filtering, are flattened to string maps, get common account and session
 * fields, and are then either uploaded at once or committed to AcLogClient. onDestroy shuts the
 * client down and clears the initialized flag, after which event calls throw until onCreate runs
 * again.
 */
package cn.melbenex.sdk.xdata;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.melbenex.sdk.aclog.AcLogClient;
import cn.melbenex.sdk.xdata.network.NetworkStateListener;
import cn.melbenex.sdk.xdata.network.UploadManager;
import cn.melbenex.sdk.xdata.session.SessionTracker;
import cn.melbenex.sdk.envinfo.AccountInfo;
import cn.melbenex.sdk.envinfo.EnvironmentInfo;
import cn.melbenex.sdk.envinfo.RequestStats;
import cn.melbenex.sdk.envinfo.SdkStateListener;
import cn.melbenex.sdk.envinfo.ServerRoleInfo;
import cn.melbenex.sdk.export.AgaConfig;
import cn.melbenex.sdk.export.IXDataSdk;
import cn.melbenex.sdk.export.InitParam;
import cn.melbenex.sdk.export.XDataException;
import cn.melbenex.sdk.modules.ConfigModule;
import cn.melbenex.sdk.core.ModuleRegistry;
import cn.melbenex.sdk.lifecycle.ForegroundListener;
import cn.melbenex.sdk.lifecycle.ForegroundMonitor;
import cn.melbenex.sdk.utils.AppContext;
import cn.melbenex.sdk.utils.DeviceUtil;
import cn.melbenex.sdk.utils.SdkBootstrap;

import com.fenvevio.aclog.aclog.IAcLogReport;
import com.fenvevio.aclog.aclog.IAcLogReportListener;
import com.fenvevio.aclog.log.NGLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class XDataSdkImpl implements ForegroundListener, SdkStateListener, NetworkStateListener, IXDataSdk
{
	private static final String LOG_TAG = "XDataSdkImpl#";
	private static NGLog logger = NGLog.createNGLog(XDataSdkImpl.class.getName());
	private static XDataSdkImpl instance = null;

	private InitParam initParam = null;
	private boolean debugMode = false;
	/**
	 * Set only when initialize completes without an exception; sendEvent, commitEventSync and
	 * onUpdate throw while it is false, and getRunId returns null.
	 */
	private boolean initialized = false;
	private AgaConfig config = new AgaConfig();
	boolean uploadEnabled = true;

	private XDataSdkImpl()
	{
		initialized = false;
	}

	/**
	 * Synchronized so concurrent first calls cannot build two instances.
	 */
	public synchronized static XDataSdkImpl getInstance()
	{
		if (instance == null)
			instance = new XDataSdkImpl();
		return instance;
	}

	public AgaConfig getConfig()
	{
		return config;
	}

	/**
	 * Checks run in order and throw on the first failure; the field is replaced only when all four
	 * checks pass.
	 */
	private void validateParam(InitParam initParam1) throws IllegalArgumentException
	{
		if (initParam1 == null)
			throw new IllegalArgumentException("参数错误：初始化参数为空");
		if (initParam1.context == null)
			throw new IllegalArgumentException("参数错误：context为空");
		if (TextUtils.isEmpty(initParam1.appId))
			throw new IllegalArgumentException("参数错误：appId为空");
		if (TextUtils.isEmpty(initParam1.bizSrc))
			throw new IllegalArgumentException("参数错误：bizSrc为空");
		initParam = initParam1;
	}

	private void initialize(InitParam initParam)
	{
		logger.d("Initialize XData begin....");
		try
		{
			AppContext.setContext(initParam.context);
			Context context = initParam.context.getApplicationContext();

			ModuleRegistry.getInstance().register(ConfigModule.class);

			AcLogClient.init(context);

			SessionTracker.start();
			RequestStats.getInstance().restore(this);
			// Reached only if every step above succeeded; any exception leaves the SDK
			// uninitialized and is only printed.
			initialized = true;
			logger.d("Initialize XData end.");
		}
		catch (Exception e)
		{
			initialized = false;
			e.printStackTrace();
		}
	}

	private void configureAcLog(AgaConfig agaConfig)
	{
		UploadManager.getInstance().addNetworkListener(this); //注册网络监听器
		UploadManager.getInstance().start();
		// The interval is clamped to at least 30000 ms: 10000 becomes 30000, while 60000 stays
		// 60000.
		AcLogClient.setUploadInterval(agaConfig.uploadTime >= 30 * 1000 ? agaConfig.uploadTime : 30 * 1000); //日志上传时间频率，不少于30秒
		// Days become milliseconds through a long multiplier, so 7 days gives 604800000 with long
		// arithmetic.
		AcLogClient.setExpireTime(agaConfig.expire * 86400000L); //expire 日志过期时间(天)，换算为毫秒(ms)
		AcLogClient.setMaxStoreSize(agaConfig.maxStoreSize);//maxStoreSize 日志存储的最大值
		AcLogClient.setMaxUploadCount(agaConfig.maxUploadCount);//maxUploadCount 单次上传日志最大值
		AcLogClient.setContext(AppContext.getContext());
		ForegroundMonitor.getInstance().start();
		// Registering this instance routes foreground changes to onStateChanged, which resumes or
		// pauses the session.
		ForegroundMonitor.getInstance().setStateListener(this);

		logger.d("Initialize XData end.");

	}

	/**
	 * Replaces the whole config object, so an apiServer set earlier by updateConfig is lost.
	 */
	public void applyConfig(AgaConfig config)
	{
		this.config = config;
		debugMode = config.debuggable;
		setDebugMode(debugMode);
	}

	@Override
	public synchronized void onCreate(InitParam initParam, AgaConfig config)
	{
		logger.d("onCreate");
		// Validation runs before the initialized check, so even a repeat call throws on bad
		// parameters.
		validateParam(initParam);
		// A repeat call after success returns here and skips applyConfig, so the new config is
		// ignored.
		if (initialized)
		{
			logger.d("已初始化成功.");
			return;
		}
		applyConfig(config);
		initialize(initParam);
		SdkBootstrap.getInstance().init(initParam.context, initParam);
		try
		{
			// The synchronous path sends the startup event through upload() rather than commit; if
			// initialize failed this throws, and the error is only logged.
			commitEventSync("sdk.startup.native", null);

		}
		catch (Exception e)
		{
			logger.e(e);
		}

	}

	@Override
	public void startService(AgaConfig config)
	{
		applyConfig(config);
		configureAcLog(config);
	}

	@Override
	public void onUpdate(InitParam param) throws XDataException
	{
		if (param == null)
		{
			return;
		}
		// The parameter is stored even when the SDK is not initialized and the call then throws.
		this.initParam = param;
		if (!initialized)
		{
			throw new XDataException("SDK未初始化", 100000);
		}
		else
		{
			if (AppContext.getContext() != null)
			{
				SdkBootstrap.getInstance().update(AppContext.getContext(), param);
			}
		}
	}

	@Override
	public void updateConfig(AgaConfig config)
	{
		if (config != null && this.config != null)
		{
			// Only apiServer is copied; every other field of the passed config is ignored.
			this.config.apiServer = config.apiServer;
			logger.d("updateConfig apiServer:" + config.apiServer);
		}
		else
		{
			logger.w("updateConfig config is null or mAgaConfig is null!");
		}
	}

	@Override
	public synchronized void onDestroy()
	{
		logger.d("onDestroy");
		AcLogClient.shutdown();
		AcLogClient.clear();
		initParam = null;
		// The singleton survives; clearing the flag makes event calls throw until onCreate runs
		// again.
		initialized = false;
		UploadManager.getInstance().stop();
		ForegroundMonitor.getInstance().stop();
	}

	/**
	 * ForegroundMonitor's state: the foreground resumes the session, background or inactive
	 * pauses it.
	 */
	@Override
	public void onStateChanged(int state)
	{
		if (state == ForegroundMonitor.STATE_FOREGROUND)
		{
			onResume();
		}
		else
		{
			onPause();
		}
	}

	@Override
	public void onResume()
	{
		SessionTracker.onResume();
	}

	@Override
	public void onPause()
	{
		SessionTracker.onPause();
	}

	@Override
	public void setDebugMode(boolean debugMode)
	{
		this.debugMode = debugMode;
		Log.d(LOG_TAG, "setDebugMode:" + debugMode);
		// Turning debug on loads DEBUG levels for both package prefixes and then recreates the
		// logger; turning it off only clears the flag and leaves logger levels as they are.
		if (debugMode)
		{
			Map<String, String> loggerConfig = new HashMap<String, String>();
			loggerConfig.put("cn.melbenex.sdk", "DEBUG");
			loggerConfig.put("cn.melbenex.library", "DEBUG");
			NGLog.loadConfig(loggerConfig);
			logger = NGLog.createNGLog(XDataSdkImpl.class.getName());
		}
	}

	@Override
	public boolean isDebugMode()
	{
		return debugMode;
	}

	/**
	 * Writes into the given map, overwriting any caller entries named time, uuid, accountId,
	 * personId, chUserType, chuid or ucid; a null map is ignored.
	 */
	private void addCommonFields(Map<String, String> data)
	{
		if (data == null)
		{
			return;
		}
		data.put("time", "" + System.currentTimeMillis());
		data.put("uuid", AccountInfo.getSessionId());
		data.put("accountId", AccountInfo.getAccountId());
		data.put("personId", AccountInfo.getPersonId());
		data.put("chUserType", AccountInfo.getChUserType());
		data.put("chuid", AccountInfo.getChuid());
		data.put("ucid", AccountInfo.getUcid());
	}

	private boolean isInBlackList(String event)
	{
		// Reads the blacklist from the singleton's current config, which applyConfig may have
		// replaced.
		if (getInstance().getConfig().isEventInBlackList(event))
		{
			logger.e(LOG_TAG + event + "在事件黑名单，跳过打点!100003");
			return true;
		}
		return false;
	}

	private boolean isFilteredEvent(String event) throws XDataException
	{
		// The keyword check comes first, so a keyword is rejected even when it is not blacklisted.
		if (KeywordFilter.isKeyword(event))
		{
			logger.e(LOG_TAG + event + "是关键字，禁止使用!100001");
			return true;
		}
		return isInBlackList(event);
	}

	@Override
	public String getRunId()
	{
		if (!initialized)
		{
			return null;
		}
		return EnvironmentInfo.getUuid();
	}

	@Override
	public void sendHeartbeat()
	{
		logger.d("XDataSdk beep");
		// Only the blacklist is checked; the keyword filter and the initialized flag are not
		// consulted, and nothing is sent when AcLogClient has no report.
		if (isInBlackList("sdk.heartbeat"))
		{
			logger.w(LOG_TAG + "beep event:sdk.heartbeat is in black list, now return");
			return;
		}

		IAcLogReport acLogReport = AcLogClient.getReport();
		if (acLogReport != null)
		{
			Map<String, String> body = new HashMap<String, String>();
			addCommonFields(body);

			body.put("country", EnvironmentInfo.getCountry2());
			body.put("language", EnvironmentInfo.getLanguage2());
			body.put("timeZone", EnvironmentInfo.getTimeZone());
			// Server and role fields are added only when non-empty, so an unset role leaves those
			// keys out of the body.
			if (!TextUtils.isEmpty(ServerRoleInfo.getServerId()))
			{
				body.put("serverId", ServerRoleInfo.getServerId());
			}
			if (!TextUtils.isEmpty(ServerRoleInfo.getServerName()))
			{
				body.put("serverName", ServerRoleInfo.getServerName());
			}
			if (!TextUtils.isEmpty(ServerRoleInfo.getRoleId()))
			{
				body.put("roleId", ServerRoleInfo.getRoleId());
			}
			if (!TextUtils.isEmpty(ServerRoleInfo.getRoleName()))
			{
				body.put("roleName", ServerRoleInfo.getRoleName());
			}
			if (!TextUtils.isEmpty(ServerRoleInfo.getRoleLevel()))
			{
				body.put("roleLevel", ServerRoleInfo.getRoleLevel());
			}

			body.put("event", "sdk.heartbeat");

			// The upload result is ignored by the empty listener; the body is serialized as a flat
			// JSON object of strings.
			acLogReport.upload(DeviceUtil.getGson().toJson(body).toString(), new IAcLogReportListener()
			{
				@Override
				public void onUploadSuccess()
				{
				}

				@Override
				public void onUploadFailed(Exception e)
				{
				}
			});
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void commitStatInfo(String jsonString)
	{
		if (TextUtils.isEmpty(jsonString))
		{
			return;
		}
		try
		{
			Gson gson = new Gson();
			Type type = new TypeToken<Map<String, String>>()
			{
			}.getType();
			// Malformed JSON or values that cannot become strings throw and land in the catch
			// below, which only logs.
			Map<String, String> body = (Map<String, String>) gson.fromJson(jsonString, type);
			addCommonFields(body);
			// Sent only when uploadInternalEvents is on; otherwise the parsed body is dropped.
			if (getInstance().getConfig().uploadInternalEvents)
			{
				AcLogClient.event("commit_event").add("event", "sdk.log.statinfo").add(body).commit();
			}
		}
		catch (Throwable ex)
		{
			logger.e(ex);
		}
	}

	@Override
	public void onNetworkChanged(int networkState)
	{
		switch (networkState)
		{
		case 0:
			uploadEnabled = true;
			break;
		case 1:
			uploadEnabled = false;
			break;
		case 2:
			uploadEnabled = false;
			break;
		}
		if (uploadEnabled)
		{
			UploadManager.getInstance().pause();
		}
		else
		{
			UploadManager.getInstance().resume();
		}
	}

	@Override
	public void commitEvent(String event, Map<String, ? extends Object> eventData) throws XDataException
	{
		// An empty event throws code 100001 before filtering; filtered events then return silently
		// without an exception.
		if (TextUtils.isEmpty(event))
		{
			throw new XDataException("event参数为空", 100001);
		}
		if (eventData == null)
		{
			logger.w("参数数据为空!");
			eventData = new HashMap<String, Object>();
		}
		if (isFilteredEvent(event))
		{
			logger.w(LOG_TAG + "event is in black list and filtered, event:" + event);
			return;
		}
		if (debugMode)
		{
			Log.d("XDataSdk", "event:[" + event + "] data:[" + DeviceUtil.getGson().toJson(eventData) + "]");
		}
		Map<String, String> body = toStringMap(eventData);
		// Initialization is checked inside sendEvent, after filtering, so a filtered event never
		// throws for an uninitialized SDK.
		sendEvent(event, body);
	}

	private void sendEvent(String event, Map<String, String> body) throws XDataException
	{
		if (!initialized)
		{
			throw new XDataException("SDK未初始化", 100000);
		}
		addCommonFields(body);
		// Listed events are sent through addLt and upload(); all others go through commit instead.
		if (isImmediateEvent(event))
		{
			AcLogClient.event("commit_event").add("event", event).add(body).addLt().upload();
			if (debugMode)
			{
				Log.d("XDataSdk", "upload now:" + event);
			}
		}
		else
		{
			AcLogClient.event("commit_event").add("event", event).add(body).commit();
			if (debugMode)
			{
				Log.d("XDataSdk", "commit:" + event);
			}
		}
	}

	@Override
	public void commitEventSync(String event, Map<String, ? extends Object> eventData) throws XDataException
	{
		// Unlike commitEvent this always goes through upload(); filtering runs before the
		// empty-event check in prepareEventData, and the initialized check follows both.
		if (isFilteredEvent(event))
		{
			logger.w(LOG_TAG + "commitEventSync skip, event is in black list and filtered, event:" + event);
			return;
		}
		eventData = prepareEventData(event, eventData);
		if (!initialized)
		{
			throw new XDataException("SDK未初始化", 100000);
		}
		Map<String, String> body = toStringMap(eventData);
		addCommonFields(body);
		AcLogClient.event("commit_event").add("event", event).add(body).addLt().upload();
	}

	/**
	 * Throws on an empty event, turns null data into an empty map and logs the data in debug mode.
	 */
	private Map<String, ? extends Object> prepareEventData(String event, Map<String, ? extends Object> eventData) throws XDataException
	{
		if (TextUtils.isEmpty(event))
		{
			throw new XDataException("event参数为空", 100001);
		}
		if (eventData == null)
		{
			logger.w("参数数据为空!");
			eventData = new HashMap<String, Object>();
		}
		if (debugMode)
		{
			Log.d("XDataSdk", "event:[" + event + "] data:[" + DeviceUtil.getGson().toJson(eventData) + "]");
		}
		return eventData;
	}

	// Events that are uploaded right away instead of being queued
	private boolean isImmediateEvent(String event)
	{
		if (TextUtils.isEmpty(event))
		{
			return false;
		}
		// Exactly these five names count as immediate; for example sdk.startup.native, sent by
		// onCreate, goes through upload().
		if ("sdk.role.online".equals(event)
				|| "sdk.role.create".equals(event)
				|| "sdk.startup".equals(event)
				|| "sdk.startup.native".equals(event)
				|| "sdk.install".equals(event))
		{
			return true;
		}
		return false;
	}

	/**
	 * Every value becomes a string: strings as they are, lists and other objects as JSON text,
	 * JSONObject via toString, and String.valueOf if serialization throws.
	 */
	private Map<String, String> toStringMap(Map<String, ? extends Object> data)
	{
		// A null input gives an empty map; a failure on one value affects only that entry.
		Map<String, String> body = new HashMap<String, String>();
		if (data == null)
		{
			return body;
		}
		for (String key : data.keySet())
		{
			Object oValue = data.get(key);
			try
			{
				String jsonStr;
				if (oValue instanceof List)
				{
					Type listType = new TypeToken<List<Object>>()
					{
					}.getType();
					jsonStr = DeviceUtil.getGson().toJson(oValue, listType);
					body.put(key, jsonStr);
				}
				else if (oValue instanceof JSONObject)
				{
					body.put(key, oValue.toString());
				}
				else if (oValue instanceof String)
				{
					body.put(key, (String) oValue);
				}
				else
				{
					jsonStr = DeviceUtil.toJsonTree(oValue).toString();
					body.put(key, jsonStr);
				}
			}
			catch (Exception e)
			{
				String value = String.valueOf(oValue);
				body.put(key, value);
			}
		}
		return body;
	}

	public static String getVersion()
	{
		return "2.0.18";
	}

}
