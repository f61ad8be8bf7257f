/*
 * A result channel: a fragment stores a Bundle with setResult, and ICallback keeps the latest one
 * until performOnResult passes it to onResultCallback.
 */
package com.brivovia.payment.ui.fragment.base;

import android.os.Bundle;

/**
 * 回调接口
 */
public interface IResultListener {

    // 用户可以通过 调用此函数 设置回调的内容
    void setResult(Bundle bundle);

    abstract class ICallback {
        private Bundle mResultBundle;

        public void setResultBundle(Bundle resultBundle) {
            this.mResultBundle = resultBundle;
        }

        public Bundle getResultBundle() {
            return mResultBundle;
        }

        // 下面处理业务逻辑 即 调用 用户 自定义的回调函数
        public void performOnResult() {
            // Passes null if no bundle was set.
            onResultCallback(mResultBundle);
        }

        // 回调函数 根据具体参数处理
        public abstract void onResultCallback(Bundle result);
    }
}
