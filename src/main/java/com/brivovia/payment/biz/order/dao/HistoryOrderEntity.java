/*
 * Holds one t_HistoryOrder row; each HistoryOrderDao query fills only the fields matching the
 * columns it selects.
 */
package com.brivovia.payment.biz.order.dao;

public class HistoryOrderEntity {

    public int historyId;
    public String tradeId;
    public String extInfo;
    public String orderTime;
    public String queryResp;
    public String CPResp;
    
    public int isCPNotify;
    public int isThirtyMinsOrder;
    public int isQuery;
    public int isServerSync;
    
}
