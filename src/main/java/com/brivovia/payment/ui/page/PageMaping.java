/*
 * Static table from page id to page class, filled once in a static initializer; ids 10000, 10003
 * and 10002 are literals.
 */
package com.brivovia.payment.ui.page;

import java.util.HashMap;

/*
 * 页面的映射关系，通过页面id，找到对应的page
 */
public class PageMaping {
    
    public static HashMap<Integer, Class> map = new HashMap<Integer, Class>();
    static {
        map.put(10000, PayMainPage.class);
        map.put(10003, PaymentProcessPage.class);
        map.put(PageConstants.WEBVIEW_PAGE_ID, WebViewPage.class);
        map.put(10002, PageQuickPayConfirm.class);
    }
}
