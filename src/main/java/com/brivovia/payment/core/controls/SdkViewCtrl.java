/*
 * Builds and drives the SDK's dialog UI inside a host activity that implements IActivityControl.
 * init first binds the singleton to that activity and registers listener, which receives the
 * activity's lifecycle events as numeric codes. show then creates a PageController and builds
 * either the country-select page or the pay layout (a title bar above a scrolling content area),
 * according to the work type. Events are passed to the controller and then to actionListener.
 * finish closes the activity unless finishObserver is set, in which case that observer is notified
 * instead.
 */
package com.brivovia.payment.core.controls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brivovia.payment.biz.order.utils.ShareVars;
import com.brivovia.payment.channel.ChannelFactory;
import com.brivovia.payment.channel.IChannel;
import com.brivovia.payment.core.R;
import com.brivovia.payment.face.IActivityControl;
import com.brivovia.payment.face.listener.CallbackListener;
import com.brivovia.payment.lib.context.PluginContextFacade;
import com.brivovia.payment.lib.global.GlobalVars;
import com.brivovia.payment.lib.global.UniversalCallback;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.protocol.IShareVarsOperater;
import com.brivovia.payment.lib.ui.style.Colors;
import com.brivovia.payment.lib.ui.style.CustomStyle;
import com.brivovia.payment.lib.utils.DensityUtil;
import com.brivovia.payment.lib.utils.Utils;
import com.brivovia.payment.lib.widget.SDKScrollView;
import com.brivovia.payment.ui.PageController;

/**
 * 主功能菜单中样式细节封装
 */
public class SdkViewCtrl {

    private static final String CLASS_NAME = "SdkViewCtrl";

    /**
     * Single shared instance. Its activity, controller and views are replaced by each init and
     * show, so only one SDK screen is driven at a time.
     */
    private static SdkViewCtrl _sdkViewCtrl;

    // sdk显示布局的主容器
    private LinearLayout rootLayout;

    /**
     * RelativeLayout with id 100002, the same value as R.id.container, built by getMainContent.
     */
    private RelativeLayout container;

    // 作为Activity的一个存放view的参数
    private LinearLayout resizeLayout;

    private Activity activity = null;

    /**
     * Set in show to the shorter screen side, so sizes scale by the short edge in either
     * orientation.
     */
    private int screenWidth;

    private int screebHeight;

    @SuppressWarnings("unused")
    private int bannerHeight;

    /**
     * Created anew by each show call and null before that, which the event handlers check.
     */
    private PageController controller = null;

    LinearLayout.LayoutParams rootParams;

    LinearLayout.LayoutParams titleRootParams;

    private LayoutInflater mLayoutInflater;

    /**
     * Relies on show having set controller; the title bar holding this button is built only from
     * initUI, which runs after that.
     */
    private View.OnClickListener closeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            controller.onCloseBtnClick();
        }
    };

    /**
     * Notified after listener's own handling for every event that reaches the end of the switch.
     * Codes 11 and 13, and code 14 when a controller exists, return earlier and skip it.
     */
    CallbackListener<Boolean, Bundle> actionListener;

    // 界面关闭前的回调，设置后关闭操作交由它处理
    UniversalCallback<Object> finishObserver;

    /**
     * 用于处理并通知Controller的结果
     */
    private CallbackListener<Boolean, Bundle> listener = new CallbackListener<Boolean, Bundle>() {

        @SuppressLint("NewApi")
        @Override
        public Boolean callback(int resultCode, Bundle data) {

            switch (resultCode) {

                // onStart
                case 1:
                    if (controller != null) {
                        controller.pageStart();
                    }
                    break;

                // onStop
                case 2:
                    if (controller != null) {
                        controller.stopController();
                    }
                    break;

                // 模态效果，点中容器外自动关闭
                case 9:
                    // Acts only while a payment is flagged, and clears the flag so it runs once.
                    // The root becomes a full-screen transparent layer with its children removed;
                    // a tap on it reports an empty failure through ShareVars and finishes.
                    if (activity != null && !activity.isFinishing()
                            && GlobalVars.isPaying) {
                        GlobalVars.isPaying = false;
                        rootLayout.setVisibility(View.VISIBLE);
                        // 设置背景为透明
                        rootLayout.setBackgroundColor(Color.parseColor("#00000000"));

                        Logs.a("SdkViewCtrl", "masking_show", "rs=start");

                        ViewGroup.LayoutParams layoutParams = rootLayout
                                .getLayoutParams();
                        // -1 is MATCH_PARENT for both height and width.
                        layoutParams.height = -1;
                        layoutParams.width = -1;
                        rootLayout.removeAllViews();

                        rootLayout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                Logs.a("SdkViewCtrl", "masking_show", "rs=click");

                                ShareVars.notifyFailValue("");
                                finish();
                            }
                        });
                    }
                    break;

                // onKeyDown
                case 11:
                    // keyCode 4 is KeyEvent.KEYCODE_BACK. This case returns false even when the
                    // controller handled the back press.
                    if (data != null && data.getInt("keyCode") == 4 && controller != null) {
                        controller.onBackPressed();
                    }
                    return false;

                // onConfigurationChanged
                case 12:
                    handleOnConfigurationChanged();
                    break;

                // onActivityResult
                case 13:

                    GlobalVars.isPaying = false;
                    int requestCode = data.getInt("requestCode");
                    int resultCode1 = data.getInt("resultCode");
                    Intent intent = data.getParcelable("data");
                    if (controller != null) {
                        controller.onPageResult(requestCode, resultCode1, intent);
                    }

                    // Returns true only when Google billing is supported and the channel's
                    // handleActivityResult returned false. In every other case the log below runs
                    // and false is returned; both exits skip actionListener.
                    if (ChannelFactory.getInstance().isBillingSupport(IChannel.TYPE_GOOGLE)) {
                        boolean b = ChannelFactory.getInstance().handleActivityResult(
                                1, requestCode, resultCode1, intent);

                        if (!b) {
                            return true;
                        }
                    }

                    Logs.d(CLASS_NAME, "onActivityResult handled by IABUtil.");
                    return false;

                // onBackPressed
                case 14:
                    if (controller != null) {
                        // The controller's answer is returned. Without a controller, the event
                        // falls through to actionListener and the method returns false.
                        return controller.onBackPressed();
                    }
                    break;

                // onRequestPermissionsResult
                case 15:

                    if (controller != null) {
                        controller.onRequestPermissionsResult(
                                data.getInt("requestCode"),
                                data.getStringArray("permissions"),
                                data.getIntArray("grantResults"));
                    }

                    break;

                default:
                    break;
            }

            // 触发回调
            if (actionListener != null) {
                actionListener.callback(resultCode, data);
            }

            return false;
        }
    };

    /**
     * 构造函数
     */
    private SdkViewCtrl() {
        // Layouts are inflated with the plugin context from PluginContextFacade rather than the
        // host activity, while views built in code use the activity.
        mLayoutInflater = LayoutInflater.from(PluginContextFacade.INSTANCE.getPluginContext());
    }

    /**
     * 获取当前实例
     */
    public synchronized static SdkViewCtrl getInstance() {

        // Lazy creation under the class lock; the shown code never resets the instance.
        if (_sdkViewCtrl == null) {
            _sdkViewCtrl = new SdkViewCtrl();
        }
        return _sdkViewCtrl;
    }

    /**
     * 初始化消息的接收侦听
     *
     * @param act 承载界面的Activity
     */
    public SdkViewCtrl init(Activity act) {
        // A null or non-IActivityControl activity is ignored and the previously bound activity
        // stays. The singleton is returned either way, so show can be chained.
        if (act != null && act instanceof IActivityControl) {
            // 注册侦听
            ((IActivityControl) act).setListener(listener);

            activity = act;
        }

        return _sdkViewCtrl;
    }

    /**
     * 获取Activity实例
     */
    public Activity getActivity() {
        return activity;
    }

    /**
     * 获取标题封装
     */
    private View getTitleBanner() {
        // 48 dp converted to pixels, used as the title bar's fixed height.
        bannerHeight = DensityUtil.dip2px(activity, SdkActivityConst.DP_48);

        titleRootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                bannerHeight);

        // Margins are scaled from screenWidth, the short screen side. The sides and the landscape
        // top use the 10 dp value; the portrait top uses the 40 dp value, leaving more space above
        // the bar.
        int countIntByScreenForOrientationL = Utils.countIntByScreen(
                SdkActivityConst.DP_10, screenWidth);

        int countIntByScreenForOrientationP = Utils.countIntByScreen(
                SdkActivityConst.DP_40, screenWidth);

        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            titleRootParams.setMargins(countIntByScreenForOrientationL,
                    countIntByScreenForOrientationL, countIntByScreenForOrientationL,
                    0);
        } else {
            titleRootParams.setMargins(countIntByScreenForOrientationL,
                    countIntByScreenForOrientationP, countIntByScreenForOrientationL,
                    0);
        }

        // 使用Infalte获取layout，里面layout_height,layout_width无效，需要重新设置
        View title = mLayoutInflater.inflate(R.layout.base_title_bar, null, false);
        title.setLayoutParams(titleRootParams);

        // base_title_bar must contain iv_close; its click goes to controller.onCloseBtnClick.
        View closeBtn = title.findViewById(R.id.iv_close);
        closeBtn.setOnClickListener(closeListener);

        return title;
    }

    /**
     * 获取主体内容封装
     *
     * @return 主体内容视图
     */
    private View getMainContent() {

        // The bottom margin uses the 15 dp value in landscape and the 40 dp value in portrait; the
        // side margins match the title bar's.
        int countIntByScreenForOrientationL = Utils.countIntByScreen(
                SdkActivityConst.DP_10, screenWidth);
        int countIntByScreenForOrientationL1 = Utils.countIntByScreen(
                SdkActivityConst.DP_15, screenWidth);
        int countIntByScreenForOrientationP = Utils.countIntByScreen(
                SdkActivityConst.DP_40, screenWidth);

        rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // 设置与header的距离
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            rootParams.setMargins(countIntByScreenForOrientationL, 0,
                    countIntByScreenForOrientationL, countIntByScreenForOrientationL1);


        } else {
            rootParams.setMargins(countIntByScreenForOrientationL, 0,
                    countIntByScreenForOrientationL,
                    countIntByScreenForOrientationP);
        }
        // Weight 1 lets the scroll view take the space left under the title bar in the vertical
        // rootLayout.
        rootParams.weight = 1;

        SDKScrollView rootScrollView = new SDKScrollView(activity);
        // Same value as R.id.page_scroll_view.
        rootScrollView.setId(100006);
        rootScrollView.setLayoutParams(rootParams);
        rootScrollView.setBackgroundDrawable(CustomStyle.getFooterBarBg(
                Colors.centerContentBg, 12));
        rootScrollView.setVerticalScrollBarEnabled(false);

        resizeLayout = new LinearLayout(activity);
        resizeLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams containerLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        containerLP.weight = 1;

        container = new RelativeLayout(activity);
        container.setId(100002);

        // 用于重设高度
        resizeLayout.addView(container, containerLP);

        rootScrollView.addView(resizeLayout);

        return rootScrollView;

    }

    /**
     * 整理布局
     *
     * @param bundle 界面参数
     */
    public void show(Bundle bundle) {

        Log.d("show", "==activity show==");

        // Does nothing until init has bound an activity.
        if (activity != null) {

            // 当activity异常关闭，进行数据恢复
            if (bundle != null && bundle.containsKey("state")) {
                // The activity was recreated, so GlobalVars are restored and the screen is closed
                // rather than rebuilt.
                GlobalVars.restore(bundle.getBundle("state"));
                finish();
            } else {
                // 不同类型的工作类型
                int workType = bundle.getInt(SdkActivityConst.ACTIVITY_WORK_TYPE);

                // Example: a 1080×2340 portrait display gives screenWidth 1080, and a 2340×1080
                // landscape display also ends with 1080, because the width is clamped to the
                // height.
                WindowManager windowManager = activity.getWindowManager();
                screenWidth = windowManager.getDefaultDisplay().getWidth();
                screebHeight = windowManager.getDefaultDisplay().getHeight();

                if (screenWidth > screebHeight) {
                    screenWidth = screebHeight;
                }

                // 初始化controller
                controller = new PageController();
                // The controller receives the whole show bundle as Intent extras.
                Intent intent = new Intent();
                intent.putExtras(bundle);
                controller.initController(activity, intent);

                rootLayout = new LinearLayout(activity);
                rootLayout.setId(100001);
                rootLayout.setGravity(Gravity.CENTER);
                rootLayout.setOrientation(LinearLayout.VERTICAL);
                // Alpha 123 of 255 gives a half-transparent black backdrop behind the dialog.
                int color = Color.argb(123, 0, 0, 0);
                rootLayout.setBackgroundColor(color);

                // A missing work-type key reads as 0, which selects the country page. Other
                // unknown values leave rootLayout unattached, so nothing new is shown.
                switch (workType) {

                    // 选择国家地区界面
                    case SdkActivityConst.ACTIVITY_WORK_TYPE_COUNTRY_SELECT_DIALOG:

                        // The bare root becomes the content and the controller is handed the short
                        // screen side, with no title bar and no Google billing setup.
                        activity.setContentView(rootLayout);

                        // 直接显示选择国家地区的界面
                        controller.showSelectCountryPage(screenWidth);

                        break;

                    // 支付界面
                    case SdkActivityConst.ACTIVITY_WORK_TYPE_PAY_DIALOG:

                        initUI();

                        break;

                    default:
                        break;
                }
            }
        }
    }

    @SuppressLint("InlinedApi")
    private void handleOnConfigurationChanged() {



    }

    /**
     * 初始化界面
     */
    private void initUI() {

        // After the finish request the method returns, so no UI is built while the activity
        // closes.
        if (!GlobalVars.initSucceeded) {
            activity.finish();
            return;
        }

        try {

            // Google billing is set up only when a Google public key is stored; any failure is
            // logged and the UI is still built.
            if (IShareVarsOperater.hasGooglePublicKey()) {
                ChannelFactory.getInstance().init(activity, new Bundle(),
                        IChannel.TYPE_GOOGLE);
            }

        } catch (Exception ex) {
            Logs.w(CLASS_NAME, "Can't not Initliaze Google In-App billing.");
        }

        // The controller's initView and initPageContent run only after the layout is the
        // activity's content, so container is already in the view tree.
        rootLayout.addView(getTitleBanner());
        rootLayout.addView(getMainContent());

        activity.setContentView(rootLayout);

        controller.initView();
        controller.initPageContent();

    }

    /**
     * 关闭当前activity
     */
    public void finish() {
        Log.d("finish", "==finish==");
        // The paying flag is cleared even when the close is deferred or no activity is bound.
        GlobalVars.isPaying = false;
        if (activity != null) {

            // Nulling activity afterwards makes later finish calls, and the event code that checks
            // activity, do nothing.
            if (checkBeforeFinish()) {
                activity.finish();
                activity = null;
            }

        }
    }

    /**
     * 关闭前进行检测，这样可以做到中间插层，让外层方法也能控制当前界面的关闭
     * <p/>
     * 有返回true，才可以执行关闭操作；有返回false，中间可以插件进去处理
     */
    private boolean checkBeforeFinish() {

        // Example: with an observer set, the first finish() calls it with -2 and clears it,
        // keeping the activity open; a second finish() then closes it.
        if (finishObserver == null) {
            return true;
        }

        Log.d("checkBeforeFinish", "处理关闭前的回调事件");

        // 设置关闭事件
        finishObserver.callback(-2, null);

        // Cleared before returning, so the observer fires once per assignment.
        finishObserver = null;

        return false;
    }

    /**
     * 获取屏幕宽度
     */
    public int getScreenWidth() {
        return screenWidth;
    }
}
