package com.brivovia.payment.biz;

/**
 * 配置view的id，有些view没有id，不能用findviewById()找到的，需要自定义id，
 * 生成的id不能跟已经存在的id值相同
 */
public class ID {
	 /**
     * 页面根布局ID
     */
    public static final int rootLayoutId = 100001;
    
    /**
     * 各种渠道显示模块Parent容器布局ID
     */
    public static final int containerId = 100002;
    
    /**
     * 标题栏中间布局ID
     */
    public static final int titleCenterTextId = 100003;
    
    /**
     * 标题栏 logo 布局Id
     */
    public static final int logoLayoutId = 100004;
    
    /**
     * 标题栏关闭按钮布局Id
     */
    public static final int closeLayoutId = 100005;
    
    /**
     *充值详细内容ScroolViewId
     */
    public static final int scrollViewId = 100006;
    
    /**
     * 生成按钮集合基础Id
     */
    public static final int btnListBaseId = 1000000;
}
