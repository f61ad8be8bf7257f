/*
 * Adapts LINE Login to the SDKProxyBase vendor interface. vendorInit reads the channel id from
 * config. login launches the LINE login activity with that id and a request code, and
 * onActivityResult routes the matching result to processLoginResult, which reports success or
 * failure through the inherited mAuthListener. logout builds a LINE API client lazily and runs its
 * logout as a network task, then reports back on the UI thread. All of these use the channel id
 * stored by vendorInit.
 */
package com.torbenix.unisdk.line;

import android.app.Activity;
import android.content.Intent;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.fenvevio.utils.tasks.TaskPool;
import com.torbenix.unisdk.AuthListener;
import com.torbenix.unisdk.InitListener;
import com.torbenix.unisdk.SDKDelegate;
import com.torbenix.unisdk.SDKProxyBase;
import com.torbenix.unisdk.UserInfo;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class VendorSDK extends SDKProxyBase
{
	private String mChannelId;
	/**
	 * Marks this vendor's login result in onActivityResult. Any other request code routed here is
	 * only logged.
	 */
	private final int LINE_LOGIN_REQUEST_CODE = 10011;

	private final static String TAG  = "Line";
	private final static String vendor_name = "LINE";

	private LineApiClient lineApiClient;

	@Override
	protected void vendorInit(final Activity activity, JSONObject jsonObject, InitListener initListener, SDKDelegate delegate) {
		// Cleared first so a failed lookup cannot keep an id from an earlier init. getString
		// throws when the key is missing, which leaves it null and fails init.
		mChannelId = null;
		try {
			mChannelId = jsonObject.getString("channelId");
		} catch (JSONException ignored) {
			ignored.printStackTrace();
		}
		if(null == mChannelId) {
			onVendorInitFailed("Line channelId is null");
			return;
		}

		onVendorInitSuccess();
	}

	@Override
	public void login(final Activity activity, JSONObject jsonObject) {
		super.login(activity, jsonObject);

		try {
			// Only the PROFILE scope is requested. An exception while building or starting the
			// intent is only logged, and this method then makes no auth callback.
			Intent loginIntent = LineLoginApi.getLoginIntent(
					activity,
					mChannelId,
					new LineAuthenticationParams.Builder()
							.scopes(Arrays.asList(Scope.PROFILE))
							.build());
			activity.startActivityForResult(loginIntent, LINE_LOGIN_REQUEST_CODE);
		}catch (Exception e)
		{
			LogUtil.e(TAG, e.toString());
		}
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(activity, requestCode, resultCode, intent);

		switch (requestCode) {
			case LINE_LOGIN_REQUEST_CODE:
				// LINE Login Result.
				processLoginResult(intent);
				break;
			default:
				LogUtil.e(TAG, "onActivityResult unsupported Request");
				break;
		}
	}

	/**
	 * Maps the response code to a listener call. SUCCESS with a credential gives onLoginSuccess,
	 * CANCEL gives AUTH_CANCEL, and every other code gives AUTH_FAIL with an empty message. When
	 * mAuthListener is null, each outcome ends after any logging.
	 */
	private void processLoginResult(Intent intent) {
		// Handle the login result.
		LineLoginResult result = LineLoginApi.getLoginResultFromIntent(intent);

		switch (result.getResponseCode()) {
			case SUCCESS:
				// Login successful
				final LineCredential lineCredential = result.getLineCredential();
				if (lineCredential == null){
					if (mAuthListener != null)
					{
						mAuthListener.onLoginFailure(vendor_name, AuthListener.AUTH_ERROR.AUTH_FAIL,
								"lineCredential is null", null);
					}
					return;
				}

				final String accessToken = lineCredential.getAccessToken().getTokenString();

				LineProfile lineProfile = result.getLineProfile();
				LogUtil.i("LineProfile : " + lineProfile);

				if (mAuthListener != null)
				{
					// The access token becomes userInfo.token, the profile supplies the user id,
					// and the channel id is passed in the extra params.
					UserInfo userInfo = new UserInfo();
					userInfo.channel = vendor_name;
					userInfo.token = accessToken;
					userInfo.userId = lineProfile.getUserId();
					userInfo.channelProductCode = "";
					JSONObject params = new JSONObject();
					try {
						params.put("channelId", mChannelId);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mAuthListener.onLoginSuccess(userInfo, params);
				}
				break;
			case CANCEL:
				// Login canceled by user
				LogUtil.e(TAG, "LINE Login Canceled by user.");
				if (mAuthListener != null)
				{
					mAuthListener.onLoginFailure(vendor_name, AuthListener.AUTH_ERROR.AUTH_CANCEL,
							"login cancel", null);
				}
				break;
			default:
				// Login failed due to other error
				LogUtil.e(TAG, "Login FAILED!: " + result.getErrorData().toString());
				if (mAuthListener != null)
				{
					mAuthListener.onLoginFailure(vendor_name, AuthListener.AUTH_ERROR.AUTH_FAIL, "",
							null);
				}
				break;
		}
	}

	/**
	 * Built once from FenveVio's context and then reused. mChannelId is read at build time, so it
	 * should already be set by vendorInit.
	 */
	private void ensureLineApiClient()
	{
		if(lineApiClient != null) return;

		lineApiClient = new LineApiClientBuilder(FenveVio.getInstance().getCtx(), mChannelId).build();
	}

	@Override
	public void logout(final Activity activity, JSONObject jsonObject) {
		super.logout(activity, jsonObject);
		ensureLineApiClient();
		// The client logout runs off the main thread. onVendorLogoutSuccess is then posted to the
		// activity's UI thread, whatever logout returned.
		TaskPool.postNetworkTaskHigh(new Runnable() {
			@Override
			public void run() {
				lineApiClient.logout();

				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onVendorLogoutSuccess(null);
					}
				});
			}
		});
	}

	@Override
	public String getSDKName() {
		return vendor_name;
	}

	@Override
	public String getSDKVersionName() {
		return "5.5.1.1";
	}

}
