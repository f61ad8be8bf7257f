/*
 * Integer listener code constants; the only one defined has value zero.
 */
package com.brivovia.payment.lib.constants;

public class UCListenerCode {
    /**
     * 调用SDK Activity侦听器代码
     */
    public static final int LISTENER_CALLSDKACTIVITY = 0;
}
