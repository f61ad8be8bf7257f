/*
 * Reads a widget config JSON from the app assets: getFileInCurrentRexProj opens the named file
 * under uiconfig/, or under uiconfig_ar/ in mirror style, and readConfigJson reads that stream as
 * text and parses it into a JSONObject.
 */
package com.brivovia.payment.ui.config;

import android.text.TextUtils;

import com.brivovia.payment.lib.global.GlobalVars;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.security.StreamUtil;
import com.brivovia.payment.lib.ui.style.UIStyle;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控件配置读取使用的抽象帮助类. <br>
 */
public abstract class BaseWidgetCtrl {

	private static final String CLASS_NAME = "BaseWidgetCtrl";

	/**
	 * Returns null rather than throwing when the name is empty, the asset is absent or the text is
	 * not a JSON object; the finally block hands the stream to StreamUtil.close whatever the
	 * outcome.
	 */
	public static JSONObject readConfigJson(String jsonFileName) {
		JSONObject json = null;
		InputStream input = null;

		try {
			input = getFileInCurrentRexProj(jsonFileName);

			if (input != null) {
				String jsonString = StreamUtil.readText(input);
				json = new JSONObject(jsonString);
				Logs.d(CLASS_NAME, "读取控件配置文件并转json成功:" + jsonFileName);
			}

		} catch (IOException e) {
			Logs.w(CLASS_NAME, "找不到控件配置文件:" + jsonFileName);
		} catch (JSONException e) {
			Logs.w(CLASS_NAME, "转json异常:" + jsonFileName);
		} finally {
			StreamUtil.close(input);
		}
		return json;
	}

	/**
	 * 获取当前版本工程对应的assets中的文件
	 * 
	 * @param fileName
	 *            assets下的文件名称
	 * @return assets中对应文件名称的输入流
	 * @throws IOException
	 *             当前文件不存在时,抛出异常
	 */
	public static InputStream getFileInCurrentRexProj(String fileName)
			throws IOException {
		InputStream retInput = null;
		// A null or empty name opens nothing and returns null, which readConfigJson treats as no
		// config.
		if (!TextUtils.isEmpty(fileName)) {
			String path = "";
			if (!UIStyle.isMirrorStyle())
				path = "uiconfig/" + fileName;
			else
				path = "uiconfig_ar/" + fileName;
			retInput = GlobalVars.context.getAssets().open(path);
		}
		return retInput;
	}

}
