/*
 * Integer error codes for the logging framework. Each value equals the number in its constant's
 * name, so a code seen in a log maps straight back to its constant.
 */
package com.brivovia.apmsdk.framework.log.constants.mark;

public interface ISysLogErrCode {
	/**
	 * Interface fields are implicitly public static final, so the modifiers here add nothing. 5000
	 * stands alone, and the rest are grouped in blocks of tens from 6000.
	 */
	public static final int CORE_CODE_5000 = 5000;
	public static final int CORE_CODE_6000 = 6000;
	public static final int CORE_CODE_6001 = 6001;
	public static final int CORE_CODE_6002 = 6002;
	public static final int CORE_CODE_6003 = 6003;
	public static final int CORE_CODE_6004 = 6004;
	public static final int CORE_CODE_6005 = 6005;
	public static final int CORE_CODE_6006 = 6006;
	public static final int CORE_CODE_6007 = 6007;
	public static final int CORE_CODE_6008 = 6008;
	public static final int CORE_CODE_6009 = 6009;
	public static final int CORE_CODE_6010 = 6010;
	public static final int CORE_CODE_6011 = 6011;
	public static final int CORE_CODE_6012 = 6012;
	public static final int CORE_CODE_6013 = 6013;
	public static final int CORE_CODE_6014 = 6014;
	public static final int CORE_CODE_6015 = 6015;
	/**
	 * The numbering skips values, as 6016 to 6019 show. The valid codes cannot be taken as a
	 * contiguous range, so any check must compare against the named constants.
	 */
	public static final int CORE_CODE_6020 = 6020;
	public static final int CORE_CODE_6021 = 6021;
	public static final int CORE_CODE_6022 = 6022;
	public static final int CORE_CODE_6030 = 6030;
	public static final int CORE_CODE_6031 = 6031;
	public static final int CORE_CODE_6032 = 6032;
	/**
	 * Starts the block that runs to 6044. Its documented members concern reading a configuration
	 * file and opening dump or cache files.
	 */
	public static final int CORE_CODE_6040 = 6040;
	/**
	 * 读取jni_system.conf问题
	 */
	public static final int CORE_CODE_6041 = 6041;
	/**
	 * 不存在dump文件
	 */
	public static final int CORE_CODE_6042 = 6042;
	/**
	 * 打开dump文件失败
	 */
	public static final int CORE_CODE_6043 = 6043;
	/**
	 * 创建缓存文件失败
	 */
	public static final int CORE_CODE_6044 = 6044;
	/**
	 * Block 6050 to 6054 carries no descriptions in this interface.
	 */
	public static final int CORE_CODE_6050 = 6050;
	public static final int CORE_CODE_6051 = 6051;
	public static final int CORE_CODE_6052 = 6052;	
	public static final int CORE_CODE_6053 = 6053;
	public static final int CORE_CODE_6054 = 6054;
	/**
	 * Heads the last block, 6061 to 6076. Its documented members cover gateway, network,
	 * order-parameter and database failures.
	 */
	public static final int CORE_CODE_6060 = 6060;
	/**
	 * MNO 不支持该url
	 */
	public static final int CORE_CODE_6061 = 6061;
	/**
	 * MNO 读响应超时
	 */
	public static final int CORE_CODE_6062 = 6062;
	/**
	 * 网关返回的错误描述
	 */
	public static final int CORE_CODE_6063 = 6063;
	/**
	 * 网关返回的code无效（!=2000 and != 4008）
	 */
	public static final int CORE_CODE_6064 = 6064;
	/**
	 * 个别操作商网关要求调蓝牙等接口但返回Mark码不为4008
	 */
	public static final int CORE_CODE_6065 = 6065;
	/**
	 * 操作商返回的错误描述
	 */
	public static final int CORE_CODE_6066 = 6066;
	/**
	 * 写请求超时
	 */
	public static final int CORE_CODE_6067 = 6067;
	/**
	 * 调操作商网关异常
	 */
	public static final int CORE_CODE_6068 = 6068;
	/**
	 * 网关请求数据包已经销毁
	 */
	public static final int CORE_CODE_6069 = 6069;
	/**
	 * 网关发送请求前的准备工作失败
	 */
	public static final int CORE_CODE_6070 = 6070;
	/**
	 * 请求网关失败，下单参数不正确
	 */
	public static final int CORE_CODE_6071 = 6071;
	/**
	 * 移动的欠费检查失败
	 */
	public static final int CORE_CODE_6072 = 6072;
	/**
	 * 获取不到报文
	 */
	public static final int CORE_CODE_6073 = 6073;
	/**
	 * 角色和区服参数为空
	 */
	public static final int CORE_CODE_6074 = 6074;
	/**
	 * 获取数据库连接失败
	 */
	public static final int CORE_CODE_6075 = 6075;
	/**
	 * 打开数据库失败
	 */
	public static final int CORE_CODE_6076 = 6076;
}
