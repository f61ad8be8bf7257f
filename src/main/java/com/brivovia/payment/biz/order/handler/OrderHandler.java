/*
 * Holds the retry step shared by the per-order pollers. It either posts the next query after the
 * delay at the given index or, once the index passes the end of the delay list, drops the order
 * from its store and the handler registry and records it through HistoryOrderDao.
 */
package com.brivovia.payment.biz.order.handler;

import android.content.Context;
import android.os.Handler;

import com.brivovia.payment.biz.order.HadlerController;
import com.brivovia.payment.biz.order.dao.HistoryOrderDao;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONObject;

/**
 * @Description: 订单状态处理器
 * 
 */
public class OrderHandler {

	protected static void handlerGoNext (Context context, Vector<HashMap<String,JSONObject>> tradeIdStore
			, HashMap<String,JSONObject>item, Handler handler,int times,int[] timeDelay){
		
		String tradeId = item.keySet().iterator().next();
		
		if(times >= timeDelay.length){
			
			handler.removeMessages(times);
			tradeIdStore.remove(item);
			HadlerController.handlerStore.remove(handler);
			
			//normal order more than 30min,we store it to db for query from remote server
			HistoryOrderDao.updateThirtyMinsOrder(context, tradeId);
			
		}else{
			
			// times is both the message code and the delay index; with a nine-entry list, a count
			// of 9 ends the chain instead.
			handler.sendEmptyMessageDelayed(times, timeDelay[times] * 1000);
			
		}
	}
}
