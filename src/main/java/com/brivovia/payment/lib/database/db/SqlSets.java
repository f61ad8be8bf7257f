/*
 * Holds the table names and CREATE TABLE statements for the two order tables that OrderDB
 * registers. Each statement uses IF NOT EXISTS, so running it again on an existing database keeps
 * the table and its rows. Both tables key rows by an autoincrement id and carry tradeId plus
 * integer flags isQuery, isCPNotify and isServerSync defaulting to 0.
 */
package com.brivovia.payment.lib.database.db;

/**
 * 数据库相关常量
 * 
 */
public class SqlSets {
	/**
	 * 历史订单表
	 * 
	 */
	public class HistoryOrderTable {
		public static final String TABLE_NAME = "t_HistoryOrder";
		public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME
				+ " ("
				+ "historyOrderId integer primary key autoincrement, "
				+ "tradeId varchar(100) , "
				+ "isQuery integer default 0,"
				+ "queryResult varchar(500),"
				+ "order_time varchar(100),"
				+ "ext_info varchar(500),"
				+ "isCPNotify integer default 0,"
				+ "CPResp varchar(10),"
				+ "isServerSync integer default 0,"
				+ "isThirtyMinsOrder integer default 0" + ");";

	}
	
	
	/**
	 * 谷歌订单表
	 * 
	 */
	public class GoogleOrderTable {
		public static final String TABLE_NAME = "t_GoogleOrder";
		/**
		 * Unlike the history table, CPResp here defaults to '00' when an insert omits it.
		 */
		public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME
				+ " ("
				+ "googleOrderId integer primary key autoincrement, "
				+ "tradeId varchar(100) ,"
				+ "gw_order_id varchar(100),"
				+ "gw_result varchar(500),"
				+ "isQuery integer default 0,"
				+ "queryResp varchar(100),"
				+ "extInfo varchar(500) ,"
				+ "isOrderCreate integer default 0,"
				+ "isCPNotify integer default 0,"
				+ "CPResp varchar(10) default '00',"
				+ "isServerSync integer default 0" + ");";

	}

}
