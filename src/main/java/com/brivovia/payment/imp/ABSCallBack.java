/*
 * Abstract base that re-declares ICallBack's varargs call, so subclasses must supply it.
 */
package com.brivovia.payment.imp;

import com.brivovia.payment.lib.callback.ICallBack;

/**
 * Plugin中用于接口回调结果使用
 */
public abstract class ABSCallBack implements ICallBack {

    @Override
    public abstract void call(Object... objects);
}
