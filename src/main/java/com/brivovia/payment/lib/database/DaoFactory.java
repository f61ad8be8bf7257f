/*
 * Lazily creates one shared OrderDB; synchronization ensures concurrent first calls build only
 * one.
 */
package com.brivovia.payment.lib.database;

import com.brivovia.payment.lib.database.db.OrderDB;

public class DaoFactory {
	private static OrderDB orderDB;

	public synchronized static OrderDB getOrderDB() {
		if (orderDB == null) {
			orderDB = new OrderDB();
		}
		return orderDB;
	}
}
