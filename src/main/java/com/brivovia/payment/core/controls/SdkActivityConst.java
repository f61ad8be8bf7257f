/*
 * Shared constants for SdkViewCtrl: dp sizes for margins and the title bar, plus the bundle key
 * and its values, which select whether the SDK activity shows the country picker or the pay
 * dialog.
 */
package com.brivovia.payment.core.controls;

/**
 * SDK界面的常量
 */
public class SdkActivityConst {
    public static final int DP_48 = 48;
    public static final int DP_40 = 40;
    public static final int DP_15 = 15;
    public static final int DP_10 = 10;
    public static final int DP_0 = 0;

    /**
     * 控制Activity的工作内容
     */
    public static final String ACTIVITY_WORK_TYPE = "activity_work_type";

    /**
     * Activity工作类型-选择国家或地区
     */
    public static final int ACTIVITY_WORK_TYPE_COUNTRY_SELECT_DIALOG = 0;

    /**
     * Activity工作类型-支付(充值)对话框
     */
    public static final int ACTIVITY_WORK_TYPE_PAY_DIALOG = 1;
}
