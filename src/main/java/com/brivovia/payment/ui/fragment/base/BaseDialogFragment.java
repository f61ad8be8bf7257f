/*
 * A dialog base that keeps caller arguments in its own Bundle field and builds a plain Dialog with
 * no title, a transparent window background and no dismissal on an outside touch. Its show
 * override writes DialogFragment's internal bookkeeping fields through ReflectHelper and commits
 * with commitAllowingStateLoss, so a dialog can be added after the host state is saved. If a field
 * cannot be found or written, it falls back to the framework show.
 */
package com.brivovia.payment.ui.fragment.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.brivovia.payment.lib.utils.ReflectHelper;

public class BaseDialogFragment extends DialogFragment {
    /**
     * Starts as an empty Bundle, so getBundleArguments is non-null until setBundleArguments
     * replaces it; the data lives in this field, not in the framework arguments.
     */
    private Bundle mBundle = new Bundle();

    @Override
    @Deprecated
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    /**
     * 设置参数，相当于Activity传递的参数
     *
     * @param data mBundle
     */
    public void setBundleArguments(Bundle data) {
        mBundle = data;
    }


    /**
     * 获取参数，相当于Activity的接受参数
     *
     * @return mBundle
     */
    public Bundle getBundleArguments() {
        return mBundle;
    }


    /**
     * 获取Fragment名字。
     *
     * @return name;
     */
    public String getName() {
        return getClass().getName();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext(), getTheme());
        initDialogStyle(dialog);
        return dialog;
    }
    protected void initDialogStyle(Dialog dialog) {
        // Runs from onCreateDialog before the dialog gets content, which requestWindowFeature
        // needs; subclasses can override it to change these defaults.
        dialog.setCanceledOnTouchOutside(false);
        // 隐藏标题栏
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 透明背景
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 通过反射设置DialogFragment的内部状态，并以commitAllowingStateLoss提交，反射失败时退回默认实现。
     *
     * @param transaction transaction
     * @param tag         tag
     * @return back stack id
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {

        try {
            // A failed write in any of these steps lands in a catch block and then in super.show,
            // which is given the same transaction and tag.
            ReflectHelper.setField(this, "mDismissed", false);
            ReflectHelper.setField(this, "mShownByMe", true);
            transaction.add(this, tag);
            ReflectHelper.setField(this, "mViewDestroyed", false);
            int mBackStackId = transaction.commitAllowingStateLoss();
            ReflectHelper.setField(this, "mBackStackId", mBackStackId);

            return mBackStackId;

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return super.show(transaction, tag);
    }
}
