/*
 * Thin wrappers that pass fixed arguments (null, "UTF-8", true) to HttpSecurityUtil, so every
 * caller builds query strings and sign strings the same way.
 */
package com.brivovia.apmsdk.framework.common.webtools;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * The request-parameter forms the gateway uses, over HttpSecurityUtil.
 */
public class ParameterUtil {

    /**
     * key=value pairs joined by "&", values URL-encoded as UTF-8.
     */
    public static String mapToUrl(Map<String, String> params) throws UnsupportedEncodingException {
        // UTF-8 is always supported, so the declared exception is not expected in practice.
        return HttpSecurityUtil.mapToUrl(params, null, "UTF-8");
    }

    /**
     * The string that is signed: sorted keys, empty values kept.
     */
    public static String getSignData(Map<String, String> params) {
        return HttpSecurityUtil.getSignData(params, null, true);
    }
}
