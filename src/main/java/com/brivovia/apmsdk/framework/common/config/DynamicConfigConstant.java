/*
 * Names the config key for allowed URL schemes and holds its comma-separated default list.
 */
package com.brivovia.apmsdk.framework.common.config;

public interface DynamicConfigConstant {

    interface Key {
        String SCHEME = "scheme";
    }

    interface DefaultVale {
        String SCHEME = "upi://pay,alipays://,weixin://,android-app://,line://,jkos://OnlinePay,intent://pay,intent://billing";
    }
}
