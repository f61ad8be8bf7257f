/*
 * Subject side of the query observer: registers and removes ISubObserver instances, plus
 * needQuery.
 */
package com.brivovia.payment.biz.order.handler;

public interface IQueryOrderObserver {

    public void RegisterSubObserver(ISubObserver observer);

    public void RemoveSubObserver(ISubObserver observer);

    public void needQuery();
}
