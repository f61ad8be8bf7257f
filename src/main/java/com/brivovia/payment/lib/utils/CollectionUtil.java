package com.brivovia.payment.lib.utils;

import java.util.Collection;

/**
 * 对Collection等集合的工具类
 */
public class CollectionUtil {

	/**
	 * 判断Android集合是否为空
	 * 
	 * @param aCol
	 *            要判断的Collection对象
	 * @return true为为空，false为不为空
	 */
	public static boolean isEmpty(Collection aCol) {
		// Null and empty collections are treated the same.
		if (aCol == null || aCol.isEmpty()) {
			return true;
		}

		return false;
	}
}
