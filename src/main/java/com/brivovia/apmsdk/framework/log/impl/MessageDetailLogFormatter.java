/*
 * Base for JSON formatters that take their base parameters from BaseInfo and can spread an
 * "&"-separated key=value detail string into an entry's fields; subclasses fix the log type and
 * supply getType.
 */
package com.brivovia.apmsdk.framework.log.impl;

import android.text.TextUtils;

import com.brivovia.apmsdk.framework.log.LogContext;
import com.brivovia.apmsdk.framework.log.info.BaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageDetailLogFormatter extends JsonLogFormatter {
    public MessageDetailLogFormatter(int logType) {
        super(logType);
    }

    @Override
    protected JSONObject formatBaseParams(LogContext.SystemProxy systemInfo) {
        return new BaseInfo().formatBaseInfo(systemInfo);
    }

    protected void splitDetailLog(String detail, JSONObject jo) throws JSONException {
        if (TextUtils.isEmpty(detail)) {
            return;
        }
        // Pairs are split at the first "=", so "a=1&b=x=y&c" puts a="1" and b="x=y" and skips c.
        // Later keys overwrite earlier ones, including fields the caller already put.
        String[] detailArr = detail.split("&");
        if (detailArr.length > 0) {
            for (String kv : detailArr) {
                int index = kv.indexOf("=");
                if (index != -1) {
                    jo.put(kv.substring(0, index), kv.substring(index + 1));
                }
            }
        }
    }

    protected abstract String getType();
}
