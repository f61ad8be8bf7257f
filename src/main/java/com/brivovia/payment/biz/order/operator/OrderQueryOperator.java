/*
 * Asks OrderQuery for an order's status and sends the outcome to one of two callbacks. A
 * QueryResponse with status "ok" and an order status equal to ORDER_SUCCESS, ORDER_FAIL or
 * ORDER_REFUND goes to success with extInfo attached. An "ok" response with any other order status
 * is flagged in HistoryOrderDao and goes to fail, as does anything else.
 */
package com.brivovia.payment.biz.order.operator;

import android.content.Context;

import com.brivovia.payment.biz.api.OrderQuery;
import com.brivovia.payment.biz.entity.QueryResponse;
import com.brivovia.payment.biz.order.dao.HistoryOrderDao;
import com.brivovia.payment.imp.ABSCallBack;

public class OrderQueryOperator { 

	// 订单状态
	private static final String ORDER_SUCCESS = "00";
	private static final String ORDER_FAIL = "01";
	private static final String ORDER_REFUND = "99";

	/**
	 * 通过orderId向服务器查询订单状态
	 * @param orderId 订单ID
	 * @param extInfo 扩展信息
	 */
	public static void query(Context context, String orderId, String extInfo, ABSCallBack success, ABSCallBack fail) {

		// OrderQuery.query may return something other than a QueryResponse; that object is handed
		// to fail unchanged, so fail must accept any type.
		Object object = OrderQuery.query(orderId);
		if (object instanceof QueryResponse) {
			QueryResponse queryResponse = (QueryResponse) object; 
			if (queryResponse != null && "ok".equalsIgnoreCase(queryResponse.getStatus())) {
				if (ORDER_FAIL.equalsIgnoreCase(queryResponse.getRsp_data().getOrder_status())
						|| ORDER_REFUND.equalsIgnoreCase(queryResponse.getRsp_data().getOrder_status())
						|| ORDER_SUCCESS.equalsIgnoreCase(queryResponse.getRsp_data().getOrder_status())) {
					// extInfo is set on the body before success runs, so the caller gets its own
					// extension data back with the result.
					queryResponse.getRsp_data().setExt_info(extInfo);
					success.call(queryResponse);
					return;
				} 
			}
			
			// 查单返回但状态未定，记录查询结果
			if (queryResponse != null && "ok".equalsIgnoreCase(queryResponse.getStatus())) {
				HistoryOrderDao.updateOrderQueryResp(context, orderId, "1");
			}
			
			fail.call(queryResponse); 
		} else {
			fail.call(object); 
		}
	}
}
