/*
 * An abstract dialog base that builds its view once per instance. The root layout is inflated with
 * an inflater from the plugin context, and subclasses fill its fragment_content_container from
 * onCreateContentView through setContentView. Later onCreateView calls reuse the cached root,
 * detaching it from any old parent first. $ looks up child views inside that root.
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
import com.brivovia.payment.lib.context.PluginContextFacade;

public abstract class BaseDialogFragmentWrapper extends BaseDialogFragment {

    private LayoutInflater mLayoutInflater;
    private View mRootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (mRootView == null) {
            // Inflates with the plugin context, not the passed inflater, so layouts resolve
            // against the plugin's resources; the passed inflater is still handed to
            // onCreateContentView.
            mLayoutInflater = LayoutInflater.from(PluginContextFacade.INSTANCE.getPluginContext());
            mRootView = mLayoutInflater.inflate(getRootLayout(), container, false);
            onCreateContentView(inflater, container, savedInstanceState);
        } else {
            // A view can have only one parent, so the cached root is removed from its previous
            // container before it is returned again.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }

        return mRootView;
    }

    @LayoutRes
    public int getRootLayout() {
        return R.layout.base_dialog_fragment_wrapper_normal;
    }

    protected abstract void onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public <T extends View> T $(@IdRes int id) {
        return (T) mRootView.findViewById(id);
    }

    /**
     * 设置内容View
     *
     * @param layoutResId layout id
     */
    protected void setContentView(int layoutResId) {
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
