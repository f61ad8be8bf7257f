/*
 * String constants, dotted and lower case, that can tag a log entry with the operation it belongs
 * to. The interface holds only constants and no behaviour.
 */
package com.brivovia.apmsdk.framework.log.constants.mark;

public interface Code {
	String INIT = "init";
	String AUTH = "auth";
	String WAP_MAKE_ORDER = "wap.makeorder";
	String OP_MAKE_ORDER = "op.makeorder";
	String GW_MAKE_ORDER = "gw.makeorder";
	String UCDNS = "ucdns";
	String QUERY_ORDER = "query.order";
	String SYNC_ORDER_NORMAL = "sync.order.normal";
	String SYNC_ORDER_GW = "sync.order.gw";
	
	String UI_THREAD_BLOCK = "ui.thread.block";
}
