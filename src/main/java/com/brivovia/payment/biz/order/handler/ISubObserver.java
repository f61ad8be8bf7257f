/*
 * Single entry point through which the Fortumo and PaymentWall handlers begin polling orders.
 */
package com.brivovia.payment.biz.order.handler;

/**
 * @Description: 订单查询的订户观察者
 */
public interface ISubObserver {

    public void startQuery();
}
