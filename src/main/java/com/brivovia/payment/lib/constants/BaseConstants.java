/*
 * Integer codes for payment pages and for exit or order-creation outcomes.
 */
package com.brivovia.payment.lib.constants;

public class BaseConstants {

    /**
     * Not final, so this can be reassigned at run time; it starts equal to PAY_MAIN_PAGE_ID.
     */
    public static int MAIN_PAGE = 10000;
    public static final int PAY_PROCESS_PAGE_ID = 10003;
    public static final int Exit = 1000;
    public static final int OrderCreateFail = 1001;
    /**
     * 支付界面
     */
    public static final int PAY_MAIN_PAGE_ID = 10000;
    /**
     * 商品列表界面
     */
    public static final int PRODUCT_LIST_PAGE_ID = 10001;
    /**
     * 快捷支付下单确认页
     */
    public static final int QUICKPAY_CONFIRM_PAGE_ID = 10002;
    
    public static final int MainPageAndClearCache = -1;
}
