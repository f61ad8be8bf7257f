/*
 * A fragment base for the screens driven by FragmentHelper. It holds the options the helper reads
 * when pushing: the animation flag and resources, the container id and arguments kept in its own
 * Bundle. It also holds a covered flag that the helper flips on back-stack changes, and a result
 * callback fired in onDestroy. getContext and onGetLayoutInflater return the plugin context, so
 * inflation resolves against the plugin's resources.
 */
package com.brivovia.payment.ui.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivovia.payment.lib.context.PluginContextFacade;
import com.brivovia.payment.lib.logger.Logs;

/**
 * Fragment基类。
 */
public class BaseFragment extends Fragment implements IResultListener {

    private static final String TAG = "BaseFragment";

    private static final boolean DEBUG = true;

    /**
     * FragmentHelper.pushFragment applies the four animation resources below only when this is
     * true; they stay 0 unless setCustomAnimations sets them.
     */
    private boolean mUseAnim; //是否使用动画
    public int mEnterAnimRes;
    public int mExitAnimRes;
    public int mPopEnterAnimRes;
    public int mPopExitAnimRes;

    // 是否被其他界面覆盖 true 被覆盖了
    private boolean mCovered;

    /**
     * FragmentHelper checks this container to see whether the pushed instance is already shown,
     * but it adds or replaces into android.R.id.content itself.
     */
    public static final int FragmentLayoutID = android.R.id.content;

    /**
     * FragmentHelper replaces this only when a non-null bundle is passed; it is not kept in the
     * framework arguments.
     */
    private Bundle mBundle = new Bundle();

    private ICallback mResultCallback;

    public void setUseAnim(boolean use) {
        mUseAnim = use;
    }

    public boolean isUseAnim() {
        return mUseAnim;
    }

    public void setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        mEnterAnimRes = enter;
        mExitAnimRes = exit;
        mPopEnterAnimRes = popEnter;
        mPopExitAnimRes = popExit;
    }

    @Override
    @Deprecated
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    /**
     * 获取所需要显示的布局资源ID
     *
     * @return 资源ID
     */
    public int getContainer() {
        return FragmentLayoutID;
    }

    /**
     * 返回按钮调用
     *
     * @return boolean
     */
    public boolean onBackPressed() {
        // Returning false lets FragmentHelper pop this screen; a subclass returns true to handle
        // back itself.
        return false;
    }

    /**
     * 获取参数，相当于Activity的接受参数。
     *
     * @return mBundle
     */
    public Bundle getBundleArguments() {
        return mBundle;
    }

    /**
     * 设置参数，相当于Activity传递的参数。
     *
     * @param data mBundle
     */
    public void setBundleArguments(Bundle data) {
        mBundle = data;
    }


    /**
     * 获取Fragment名字。
     *
     * @return name;
     */
    public String getName() {
        return getClass().getName();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        Activity activity = getActivity();
        // The focused view's token names the window whose keyboard is hidden; with no focus or no
        // token, the call is skipped.
        if (activity != null && activity.getCurrentFocus() != null) {
            IBinder window = activity.getCurrentFocus().getWindowToken();
            if (window != null) {
                hideKeyboard(activity, window);
            }
        }
    }

    /**
     * 隐藏软键盘
     *
     * @param context context
     * @param window  当前焦点View的window token
     * @return 隐藏是否成功
     */
    private boolean hideKeyboard(Context context, IBinder window) {
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            return inputMethodManager.hideSoftInputFromWindow(window, 0);
        }
        return false;
    }

    /**
     * 是否被覆盖
     *
     * @return true 被其它界面覆盖，false 没有
     */
    public boolean isCovered() {
        return mCovered;
    }

    /**
     * set 是否被覆盖
     *
     * @param covered true 被覆盖了，false，当前状态为正常
     */
    public void setCovered(boolean covered) {
        mCovered = covered;
    }

    /**
     * 回调
     */
    public void onCover() {
        // DEBUG is a constant true, so these hooks only log; FragmentHelper calls them just before
        // flipping the covered flag.
        if (DEBUG) {
            Logs.d(TAG, String.format("onCover class=%s", getClass().getSimpleName()));
        }
    }

    /**
     * 回调
     */
    public void onUncover() {
        if (DEBUG) {
            Logs.d(TAG, String.format("onUncover class=%s", getClass().getSimpleName()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The callback given to startFragment receives the bundle last passed to setResult, or
        // null if setResult was never called. Clearing the reference afterwards makes it fire
        // once.
        if (mResultCallback != null) {
            mResultCallback.performOnResult();
        }
        mResultCallback = null;
    }

    @Override
    public void setResult(Bundle bundle) {
        if (mResultCallback != null) {
            mResultCallback.setResultBundle(bundle);
        }
    }

    public void setResultCallback(ICallback callback) {
        this.mResultCallback = callback;
    }

    @Nullable
    @Override
    public Context getContext() {
        // Callers of getContext, including onGetLayoutInflater below, get the plugin context
        // rather than the hosting activity.
        return PluginContextFacade.INSTANCE.getPluginContext();
    }

    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext());
    }

    /**
     * FragmentHelper calls this in LAUNCHER_MODE_POP_BACK_STACK on the existing instance, passing
     * the new request's bundle, just before popping back to it. It is empty by default.
     */
    public void beforePopBackStackTo(Bundle bundle) {

    }
}
