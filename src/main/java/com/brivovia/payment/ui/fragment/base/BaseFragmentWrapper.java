/*
 * An abstract fragment base that inflates a root layout once per instance and lets subclasses fill
 * its fragment_content_container from onCreateContentView through setContentView. When the view is
 * rebuilt, for example on returning from the back stack after a replace, the cached root is
 * detached from its old parent and reused. onCreateContentView and the listeners it sets therefore
 * run once per instance.
 */
package com.brivovia.payment.ui.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivovia.payment.core.R;

public abstract class BaseFragmentWrapper extends BaseFragment {

    private LayoutInflater mLayoutInflater;
    private View mRootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (mRootView == null) {
            mRootView = inflater.inflate(getRootLayout(), container, false);
            mLayoutInflater = inflater;
            onCreateContentView(inflater, container, savedInstanceState);
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }

        return mRootView;
    }

    @LayoutRes
    public int getRootLayout() {
        return R.layout.base_fragment_wrapper_normal;
    }

    protected abstract void onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public <T extends View> T $(@IdRes int id) {
        // Searches only the cached root, so it needs onCreateView to have run first; before that
        // the root is null.
        return (T) mRootView.findViewById(id);
    }

    /**
     * 设置内容View
     *
     * @param layoutResId layout id
     */
    protected void setContentView(int layoutResId) {
        // Ids of zero or below are ignored. The layout is attached to the content container, so an
        // overridden getRootLayout must still contain that id.
        if (layoutResId > 0) {
            ViewGroup root = (ViewGroup) $(R.id.fragment_content_container);
            mLayoutInflater.inflate(layoutResId, root);
        }
    }

    /**
     * 获取contentView父类
     */
    protected View getRootView() {
        return mRootView;
    }
}
