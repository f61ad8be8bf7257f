/*
 * Configures the order database by passing BaseDb its name, version, list of table-creation
 * statements, lock object and storage settings. The static block fills the shared statement list
 * with the history-order and Google-order tables before any constructor runs, so every instance
 * registers both tables.
 */
package com.brivovia.payment.lib.database.db;

import com.brivovia.payment.lib.database.BaseDb;
import com.brivovia.payment.lib.database.CreateUpdateSql;
import com.brivovia.payment.lib.global.GlobalVars;

import java.io.File;
import java.util.ArrayList;

/**
 * 订单数据库
 * 
 */
public class OrderDB extends BaseDb {

	public static final String CLASS_NAME = "OrderDB";

	private static final String DB_NAME = "SDKORDERDB.db";
	private static final int DB_VERSION = 1;
	private static final boolean SDCARD_PREFER = false;
	private static final String SDCARD_DB_POSITIVE_DIR = "/android/data/";

	/**
	 * Empty array used only as a lock object; being static, every OrderDB instance hands BaseDb
	 * the same one.
	 */
	public static byte[] _locks = new byte[0];

	/**
	 * the sqls for creating table
	 */
	private static final ArrayList<CreateUpdateSql> sqls = new ArrayList<CreateUpdateSql>();

	static {
		sqls.add(new CreateUpdateSql(SqlSets.HistoryOrderTable.TABLE_NAME,
				SqlSets.HistoryOrderTable.CREATE_SQL));
		sqls.add(new CreateUpdateSql(SqlSets.GoogleOrderTable.TABLE_NAME,
				SqlSets.GoogleOrderTable.CREATE_SQL));
	}

	public OrderDB() {
		// The directory becomes "/android/data/" + package name + separator + "DB/", so
		// GlobalVars.context must be set before construction.
		super(CLASS_NAME, sqls, DB_VERSION, DB_NAME, SDCARD_DB_POSITIVE_DIR
				+ GlobalVars.context.getPackageName() + File.separator + "DB/",
				_locks, SDCARD_PREFER);
	}

}
