/*
 * Reads the securityKey string from a JSON config and reports success only when it is present and
 * non-empty; getSecurityKey returns the last parsed value.
 */
package cn.melbenex.sdk.security;

import cn.melbenex.sdk.core.JsonConfigLoader;
import cn.melbenex.sdk.utils.DeviceUtil;

import com.google.gson.JsonObject;

public class SecurityKeyConfig extends JsonConfigLoader
{
	private String securityKey;

	@Override
	protected boolean parseConfig(JsonObject json)
	{
		securityKey = DeviceUtil.getGson().fromJson(json.get("securityKey"), String.class);
		if (securityKey != null && !securityKey.isEmpty())
		{
			return true;
		}
		return false;
	}

	public String getSecurityKey()
	{
		return securityKey;
	}
}
