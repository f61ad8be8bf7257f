/*
 * A process-wide singleton that navigates between BaseFragment screens in one host
 * FragmentActivity; setHostActivity must be called before the other methods. startFragment and
 * startDialogFragment create an instance through ReflectHelper, attach arguments and a callback,
 * then call pushFragment or show. popCurrentFragment and onBackPressed unwind the back stack and
 * finish the activity at its last entry. As a back-stack listener it uncovers the top fragment and
 * covers the one beneath, and an IActivityControl host forwards activity events to it.
 */
package com.brivovia.payment.ui.fragment.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivovia.payment.channel.ChannelFactory;
import com.brivovia.payment.channel.IChannel;
import com.brivovia.payment.face.IActivityControl;
import com.brivovia.payment.face.listener.CallbackListener;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.utils.ReflectHelper;

/**
 * Fragment跳转辅助类。
 */
public class FragmentHelper implements FragmentManager.OnBackStackChangedListener {

    private static final String TAG = "FragmentHelper";

    private static final boolean DEBUG = true;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile FragmentHelper mInstance;

    // 传递Fragment名字的序列
    public static final String INTENT_EXTRA_FRAGMENT_TAG = "ftag";

    // 传递Fragment 启动模式的htag
    public static final String INTENT_EXTRA_LAUNCHER_MODE = "launcherMode";

    // 普通跳转，不做任何处理
    public static final int LAUNCHER_MODE_NORMAL = 0;

    // 当addFragment的跳转模式为LAUNCHER_MODE_POP_BACK_STACK，会找到fragment，
    // 然后调用BaseFragment的beforePopBackStackTo(Bundle data)，
    // 再利用popBackStack(String tagName,int flag) 0 进行跳转，需要制定跳转名字。
    public static final int LAUNCHER_MODE_POP_BACK_STACK = 1;

    // 利用addStack的方式进行跳转，（会将原来的界面保留在缓存中）
    public static final int LAUNCHER_MODE_ADD_STACK = 2;

    // 是dialog方式
    public static final int LAUNCHER_MODE_DIALOG = 3;

    public static final String DIALOG_FRAGMENT_TAG = "dialog";

    // 当前Activity实例
    private FragmentActivity mHostActivity;

    public static FragmentHelper getInstance() {
        if (mInstance == null) {
            synchronized (FragmentHelper.class) {
                if (mInstance == null) {
                    mInstance = new FragmentHelper();
                }
            }
        }
        return mInstance;
    }

    public void setHostActivity(FragmentActivity activity) {
        mHostActivity = activity;
        // Only hosts that implement IActivityControl forward events to the listener below; other
        // hosts get no event routing from this helper.
        if (mHostActivity != null && mHostActivity instanceof IActivityControl) {
            ((IActivityControl) mHostActivity).setListener(listener);
        }
    }

    /**
     * 启动一个Fragment
     *
     * @param cls 需要启动的Fragment
     */
    public void startFragment(Class<? extends BaseFragment> cls, Bundle bundle) {
        startFragment(cls, bundle, false, LAUNCHER_MODE_NORMAL, null);
    }

    /**
     * 启动一个Fragment
     *
     * @param cls  需要启动的Fragment
     * @param mode FragmentHelper.LAUNCHER_MODE_POP_BACK_STACK 回退;如果启动模式为LAUNCHER_MODE_POP_BACK_STACK，
     *             但是没有找到相应的Fragment在FragmentStack中，则按普通方式启动
     *             FragmentHelper.LAUNCHER_MODE_ADD_STACK  叠加启动
     */
    public void startFragment(Class<? extends BaseFragment> cls, Bundle bundle, boolean useAnim, int mode, IResultListener.ICallback callBack) {
        // A null result logs a warning, and nothing is pushed.
        BaseFragment fragment = loadFragment(cls);
        if (fragment == null) {
            Log.w(TAG, String.format("load fragment (%s) fail !!!", cls.getName()));
            return;
        }

        // A null bundle leaves the fragment's default empty Bundle in place.
        if (bundle != null) {
            fragment.setBundleArguments(bundle);
        }

        // 构造待启动fragment
        fragment.setUseAnim(useAnim);
        fragment.setResultCallback(callBack);

        pushFragment(fragment, mode);
    }

    private static BaseFragment loadFragment(Class<? extends BaseFragment> cls) {
        return (BaseFragment) ReflectHelper.loadClass(cls.getName());
    }

    private static BaseDialogFragment loadDialogFragment(Class<? extends BaseDialogFragment> cls) {
        return (BaseDialogFragment) ReflectHelper.loadClass(cls.getName());
    }

    private FragmentManager getSupportFragmentManager() {
        return mHostActivity.getSupportFragmentManager();
    }

    private boolean isFinishing() {
        return mHostActivity.isFinishing();
    }

    private void doFinish() {
        mHostActivity.finish();
    }

    private void doBackPressed() {
        if (mBackPressListener != null) {
            mBackPressListener.onCallBackPressed();
        }
    }

    /**
     * Pairs with onDestroy. Both dereference the host, so setHostActivity has to come first.
     */
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    public final void onDestroy() {
        getSupportFragmentManager().removeOnBackStackChangedListener(this);
    }

    public final boolean onBackPressed() {
        // Every path returns true, so back is always reported as consumed. A null current fragment
        // fails the instanceof test and is popped as well.
        BaseFragment currentFragment = getCurrentFragment();
        if ((currentFragment instanceof BaseFragment)) {
            // 如果退出的Fragment实现了，则询问当前界面是否被处理。
            if (currentFragment.onBackPressed()) {
                return true;
            } else {
                // 如果当前界面没有被处理，自己处理退出，如果只剩一个fragment，会直接finish()当前activity。
                popCurrentFragment();
                return true;
            }
        } else {
            popCurrentFragment();

            return true;
        }
    }

    public void popCurrentFragment() {
        // With three entries and state not saved, one immediate pop leaves two. When state is
        // saved, API 25 and below skip popping entirely. Newer APIs reach the second check, see
        // the saved state again and end the activity with finishAfterTransition on API 22 and up.
        // With one entry the activity finishes; with zero, nothing happens.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            FragmentManager fm = getSupportFragmentManager();
            boolean isStateSaved = fm.isStateSaved();
            if ((isStateSaved) && (Build.VERSION.SDK_INT <= 25)) {
                return;
            }

            if (isStateSaved || !fm.popBackStackImmediate()) {
                // 再尝试一次出栈，仍失败则结束Activity
                if (fm.isStateSaved() || !fm.popBackStackImmediate()) {
                    if (Build.VERSION.SDK_INT >= 22) {
                        mHostActivity.finishAfterTransition();
                    }
                }
            }
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            // 只有一个fragment时，直接finish Activity。
            doFinish();
        }
    }

    /**
     * 分发Fragment事件。fragment 添加到fragment容器中，大部分情况下，适用于默认跳转方式。
     *
     * @param fragment 待跳转碎片
     * @param mode     启动模式
     */
    public final void pushFragment(BaseFragment fragment, int mode) {
        if (fragment == null) {
            Logs.d(TAG, "pushFragment# fragment is null");
            return;
        }

        Logs.d(TAG, String.format("pushFragment name=%s, mode=%d", fragment.getClass().getSimpleName(), mode));
        // 启动Fragment代码
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        //处理入栈出栈动画
        if (fragment.isUseAnim()) {
            fragmentTransaction.setCustomAnimations(fragment.mEnterAnimRes, fragment.mExitAnimRes, fragment.mPopEnterAnimRes, fragment.mPopExitAnimRes);
        }

        // The class name is both the tag and the back-stack entry name, and the pop-back lookup
        // below searches by it.
        String name = fragment.getClass().getName();
        switch (mode) {
            case LAUNCHER_MODE_POP_BACK_STACK:

                //当前在该容器内已存在该Fragment对象，则直接出栈
                BaseFragment targetFragment = (BaseFragment) fragmentManager.findFragmentByTag(name);
                if (targetFragment != null) {
                    targetFragment.beforePopBackStackTo(fragment.getBundleArguments());
                    try {
                        fragmentManager.popBackStack(name, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            default:
        }

        // This compares identity, not class, so only a push of the very object already shown in
        // getContainer() is skipped.
        if (fragment == fragmentManager.findFragmentById(fragment.getContainer())) {
            // 当前显示的 Fragment 与 要显示的相同 则不进行跳转
            return;
        }

        // ADD_STACK keeps the previous fragment and its view underneath. Every other mode,
        // LAUNCHER_MODE_DIALOG included, replaces it, so its view is destroyed while its entry
        // stays on the back stack.
        if (mode == LAUNCHER_MODE_ADD_STACK) {
            fragmentTransaction.add(android.R.id.content, fragment, name);
        } else {
            fragmentTransaction.replace(android.R.id.content, fragment, name);
        }
        fragmentTransaction.addToBackStack(name);

        // commitAllowingStateLoss lets a push made after the state is saved go through without an
        // exception, though the change may be lost on restore. Nothing is committed while the host
        // is finishing.
        if (!isFinishing()) {
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 启动一个dialog Fragment
     *
     * @param cls Fragment
     */
    public final void startDialogFragment(Class<? extends BaseDialogFragment> cls, Bundle bundle) {
        BaseDialogFragment fragment = loadDialogFragment(cls);
        if (fragment == null) {
            Log.w(TAG, String.format("load dialog fragment (%s) fail !!!", cls.getName()));
            return;
        }

        if (bundle != null) {
            fragment.setBundleArguments(bundle);
        }

        // 构造待启动fragment。
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Every dialog uses the tag "dialog", whatever its class.
        fragment.show(ft, DIALOG_FRAGMENT_TAG);
    }

    /**
     * 获取当前顶端显示的Fragment
     *
     * @return 内容布局里面的Fragment
     */
    public BaseFragment getCurrentFragment() {
        // The cast is direct: a non-BaseFragment in the content area throws here, while an empty
        // area yields null.
        return (BaseFragment) getSupportFragmentManager().findFragmentById(
                android.R.id.content);
    }

    /**
     * 接口
     */
    public interface BackPressListener {
        void onCallBackPressed();
    }

    @Override
    public final void onBackStackChanged() {
        // The back-stack depth is used as an index into getFragments(), so index count minus one
        // is treated as the visible fragment. After two ADD_STACK pushes over a first screen the
        // count is 3: index 2 is uncovered, index 1 is covered, and index 0 keeps its flag.
        int stackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (DEBUG) {
            Logs.d("hideFragment", String.format("onBackStackChanged activity=%s，backstack count=%d", this.getClass()
                    .getSimpleName(), stackCount));
        }

        // 获取当前可见 Fragment
        BaseFragment currentFragment = getFragmentByIndex(stackCount - 1);
        if (currentFragment == null) {
            return;
        }

        // Checking the flag stops onUncover from firing for a fragment that was never covered, and
        // stops onCover below from firing twice.
        if (currentFragment.isCovered()) {
            // Uncover currentFragment
            currentFragment.onUncover();
            currentFragment.setCovered(false);

        }

        if (stackCount > 1) {
            // Cover preFragment
            BaseFragment preFragment = getFragmentByIndex(stackCount - 2);
            if (preFragment != null && !preFragment.isCovered()) {
                preFragment.onCover();
                preFragment.setCovered(true);
            }
        }
    }

    /**
     * 根据下标获取Fragment
     *
     * @param pos 下标
     */
    public final BaseFragment getFragmentByIndex(int pos) {
        // Out-of-range positions, including -1 from an empty back stack, return null. A list entry
        // that is not a BaseFragment, such as a dialog fragment, fails the cast and also yields
        // null after its stack trace is printed.
        if ((pos >= 0) && (pos < getSupportFragmentManager().getFragments().size())) {
            BaseFragment item = null;
            try {
                item = (BaseFragment) getSupportFragmentManager().getFragments().get(pos);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return item;
        }
        return null;
    }


    private BackPressListener mBackPressListener;

    // 宿主Activity生命周期及事件回调，type取值见各分支日志
    private CallbackListener<Boolean, Bundle> listener = new CallbackListener<Boolean, Bundle>() {
        @SuppressLint("NewApi")
        @Override
        public Boolean callback(int type, Bundle state) {
            // Unmatched types return false; only the type 11, 13 and 14 branches can return true.
            boolean consumed = false;
            switch (type) {
                case 0:
                    Logs.d(TAG, "Activity callback ON_CREATE");
                    break;

                case 1:
                    Logs.d(TAG, "Activity callback ON_START");
                    break;

                case 8:
                    Logs.d(TAG, "Activity callback ON_STOP");
                    break;

                case 2:
                    Logs.d(TAG, "Activity callback ON_DESTORY");
                    break;

                case 3:
                    Logs.d(TAG, "Activity callback ON_NEW_INTENET");
                    break;

                case 10:
                    Logs.d(TAG, "Activity callback ON_PAUSE");
                    break;

                case 9:
                    Logs.d(TAG, "Activity callback ON_RESUME");
                    break;

                case 6:
                    Logs.d(TAG, "Activity callback FINISH");
                    break;

                case 4:
                    Logs.d(TAG, "Activity callback ON_SAVE_INSTANCE_STATE");
                    break;

                case 5:
                    Logs.d(TAG, "Activity callback ON_RESTORE_INSTANCE_STATE");
                    break;

                case 11:
                    Logs.d(TAG, "Activity callback ON_KEY_DOWN");
                    // Only a back key code in the bundle triggers navigation, and onBackPressed's
                    // result, which is always true, becomes the consumed value.
                    if (state != null) {
                        int keyCode = state.getInt("keyCode");
                        KeyEvent event = state.getParcelable("keyEvent");
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            consumed = onBackPressed();
                        }
                    }
                    break;

                case 13:
                    Logs.d(TAG, "Activity callback ON_ACTIVITY_RESULT");
                    // The bundle must carry requestCode, resultCode and data. consumed is true
                    // only when Google billing is supported and handleActivityResult returns
                    // false; otherwise it is false.
                    int requestCode = state.getInt("requestCode");
                    int resultCode = state.getInt("resultCode");
                    Intent data = state.getParcelable("data");

                    if (ChannelFactory.getInstance().isBillingSupport(IChannel.TYPE_GOOGLE)
                            && !ChannelFactory.getInstance().handleActivityResult(IChannel.TYPE_GOOGLE, requestCode, resultCode, data)) {
                        consumed = true;
                    } else {
                        Logs.d(TAG, "onActivityResult handled by IABUtil.");
                        consumed = false;
                    }

                    break;

                case 7:
                    Logs.d(TAG, "Activity callback ON_LOW_MEMORY");
                    break;

                case 12:
                    Logs.d(TAG, "Activity callback ON_CONFIGURATION_CHANGED");
                    break;

                case 14:
                    Logs.d(TAG, "Activity callback ON_BACK_PRESSED");
                    // Takes the same path as a back key in type 11.
                    consumed = onBackPressed();
                    break;

                case 15:
                    Logs.d(TAG, "Activity callback ON_REQUEST_PERMISSION_RESULT");
                    break;
            }
            return consumed;
        }
    };
}
