package com.brivovia.apmsdk.common;

/**
 * 资源文件引用类
 */
public final class R {
	/**私有构造，不允许外部建立类实体*/
	private R(){
		
	}
}
