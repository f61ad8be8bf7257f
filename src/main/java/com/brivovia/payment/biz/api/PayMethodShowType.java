package com.brivovia.payment.biz.api;

/**
 * 充值方式显示方式
 */
public enum PayMethodShowType {
	/**
	 * 使用默认界面直接展示
	 */
	Default,
	
	/**
	 * 使用选择界面，手动选择后展示该默认界面
	 */
	Select
}
