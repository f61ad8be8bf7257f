/*
 * Page ids for the page framework; WEBVIEW_PAGE_ID is registered in PageMaping and opened by
 * CommonPayPage.
 */
package com.brivovia.payment.ui.page;

import com.brivovia.payment.lib.constants.BaseConstants;

/**
 * <p>
 * 文件描述：
 * <p>
 * <b>BasePage用到的常量定义</b></p>
 */
public class PageConstants extends BaseConstants {

    public static final int SMSPAY_MSG_SENDING_PAGE_ID = 10005;

    public final static int WEBVIEW_PAGE_ID = 10009;

    public static final int UNSUCCESS_PAGE_ID = 10008;

}
