/*
 * Base for the SDK's screen pages; each page builds its own view tree and reaches its host only
 * through a Handler. init must run first: it stores the context, handler and data, sizes from the
 * shorter screen side, then calls the subclass steps initLayout, initListener and initData in that
 * order and wires the header back button. Navigation is message based: startPage, finish, the back
 * image, exitSDK and showFailDialog all post Messages whose what field the handler interprets
 * (page ids, 1000 to exit, 1001 for errors). Helpers look up shared views in the host Activity
 * once and manage a single progress dialog.
 */
package com.brivovia.payment.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovia.payment.core.R;
import com.brivovia.payment.lib.callback.ICallBack;
import com.brivovia.payment.lib.global.GlobalVars;
import com.brivovia.payment.lib.loaders.ResourceLoader;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.ui.style.UIStyle;
import com.brivovia.payment.lib.widget.SDKScrollView;
import com.brivovia.payment.ui.page.PageSectionComponent;
import com.brivovia.payment.ui.page.PageUtil;
import com.brivovia.payment.ui.page.ProgressUtil;

public abstract class BasePage implements ICallBack {

    public static final String TAG = "BasePage";

    /**
     * Created on demand by showProgressDialog and set back to null by dismissProgressDialogSafety,
     * so the next show builds a fresh dialog.
     */
    protected ProgressDialog progressDialog;
    /**
     * Page id posted to the handler by finish() and by the back image built in getTitleBackImage.
     */
    public int parentPage;
    public int pageId;
    public String BASE_TAG = "";
    protected Context baseContext;
    protected Handler mHandler;
    protected View page;
    /**
     * Shorter of the display's width and height, set in init; PageUtil.countIntByScreen scales
     * sizes from it.
     */
    protected int screenWidth;
    protected View container;
    protected View rootLayout;
    protected SDKScrollView scrollView;
    private Bundle mData;
    /** 头部左边的返回按钮 */
    private View mBackBtn;

    protected void showProgressDialog(boolean isVertical) {
        // Needs an Activity context that is not finishing; otherwise the request is only logged.
        if (!(baseContext instanceof Activity)
                || ((Activity) baseContext).isFinishing()) {
            Logs.w(TAG, "activity is finished, shouldn't show dialog");
        } else {
            // Reuses an existing dialog; it is made non-cancelable, so the user cannot dismiss it
            // with back.
            if (progressDialog == null) {
                progressDialog = new ProgressUtil()
                        .show(baseContext,
                                ResourceLoader.getString("orderCreatintgTips"), screenWidth, isVertical);
                progressDialog.setCancelable(false);
            }

            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

    }

    public void dismissProgressDialogSafety() {
        try {
            // Casts baseContext to Activity; a failed cast lands in the catch. The field is
            // cleared even when the Activity is finishing and the dialog was left showing.
            boolean result = ((Activity)baseContext).isFinishing();
            if (progressDialog != null && progressDialog.isShowing() && !result) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    protected View getTitleLogoImage(Context context) {
        LinearLayout.LayoutParams tmpparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        ImageView imageView=new ImageView(context);
        imageView.setLayoutParams(tmpparams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        
        // The logo asset depends on GlobalVars.BIZ_ID: the two listed ids get one image, every
        // other id gets the other.
        if ("DAO".equals(GlobalVars.BIZ_ID) || "GPS".equals(GlobalVars.BIZ_ID)) {
            imageView.setBackgroundDrawable(PageSectionComponent.getDrawable(context, "aligame_logo.png"));
        } else {
            imageView.setBackgroundDrawable(PageSectionComponent.getDrawable(context, "uc.9game.logo.png"));
        }
        return imageView;
    }
    
    protected View getTitleBackImage(Context context) {
        LinearLayout.LayoutParams tmpparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        LinearLayout backLayout = new LinearLayout(context);
        // In mirror style the gravity, the margin side and the icon (rotated 180 degrees) are all
        // flipped.
        if(!UIStyle.isMirrorStyle()){
            backLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        else{
            backLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);            
        }
        backLayout.setLayoutParams(tmpparams);
        // The icon is 25 units square and the margin 5 units, each scaled to screenWidth.
        LinearLayout.LayoutParams tmpparams0 = new LinearLayout.LayoutParams(PageUtil.countIntByScreen(25, screenWidth), PageUtil.countIntByScreen(25, screenWidth));
        if(!UIStyle.isMirrorStyle()){
            tmpparams0.setMargins(PageUtil.countIntByScreen(5, screenWidth), 0, 0, 0);
        }
        else{
            tmpparams0.setMargins(0, 0, PageUtil.countIntByScreen(5, screenWidth), 0);
        }
        ImageView imageView=new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(tmpparams0);
        if(!UIStyle.isMirrorStyle()){
            imageView.setBackgroundDrawable(PageSectionComponent.getDrawable(context, "uc.9game.back.png"));
        }
        else{
            imageView.setBackgroundDrawable(PageSectionComponent.getDrawable(context, "uc.9game.back.png", 180f));
        }
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Posts parentPage as an empty message, the same thing finish() does.
                mHandler.sendEmptyMessage(parentPage);
            }
        });
        
        backLayout.addView(imageView);
        return backLayout;
    }

    public void init(Context _context, Handler _mHandler, Bundle bundle) {
        this.baseContext = _context;
        this.mHandler = _mHandler;
        this.mData = bundle;

        WindowManager wm = (WindowManager) baseContext
                .getSystemService(Context.WINDOW_SERVICE);
        // E.g. a 1920x1080 landscape display gives screenWidth 1080, the same value as in
        // portrait, so page sizing does not change with orientation.
        screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        if (screenWidth > screenHeight) {
            screenWidth = screenHeight;
        }
        // initListener and initData run after the page is built, so they can use the views created
        // in initLayout.
        page = initLayout(_context);
        initListener(_context);
        initData(_context);

        // 头部布局的返回按钮
        mBackBtn = getParentRootLayout().findViewById(R.id.iv_back);
        if (null != mBackBtn) {
            mBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) baseContext).onBackPressed();
                }
            });
        }
    }

    /**
     * 第一步：创建页面布局
     * 
     * @return 页面布局
     */
    protected abstract View initLayout(Context context);

    /**
     * 第二步：设置监听
     * 
     * @param _context
     */
    protected abstract void initListener(Context _context);

    /**
     * 第三步：初始化数据
     * 
     * @param _context
     */
    protected abstract void initData(Context _context);

    /**
     * 每个page-xxx.java，都有重写这个方法。
     * 
     * @param newContext
     */
    public abstract void onConfigurationChanged(Context newContext);

    public void onPagePrepare() {}

    @Override
    public void call(Object... objects) {}

    protected void setLogoLayout(LinearLayout layout) {}

    public void initTitleBar(TextView title, LinearLayout titleLayout) {
        try {
            // Default title text; any exception from the view is only printed.
            title.setText("Pay");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 设置头部的返回按钮是否显示 */
    protected void setBackVisible(int visible) {
        mBackBtn.setVisibility(visible);
    }

    protected abstract void setTitleText(TextView title);

    public void onStart() {
        Logs.d(TAG, "onStart " + this.getClass().getName());
    }

    public void onStop() {
        Logs.d(TAG, "onStop " + this.getClass().getName());
    }

    public void onActivityStart() {
    }

    public View getPage() {
        return page;
    }

    protected Drawable getDrawable(Context context, String filename,
            float... rotate) {

        Drawable drawable = null;
        try {
            // The rotate values are passed on unchanged; any exception yields null.
            drawable = PageSectionComponent.getDrawable(context, filename,
                    rotate);
        }
        catch (Exception e) {

            e.printStackTrace();
        }
        return drawable;
    }

    public Bundle getData() {
        return mData;
    }

    public void setData(Bundle data) {
        this.mData = data;
    }

    public View getParentContainer() {
        if (container == null) {
            // Found once and cached. Needs init to have stored an Activity context whose layout
            // holds the id; getParentRootLayout and getParentScrollView follow the same pattern.
            container = ((Activity) baseContext)
                    .findViewById(R.id.container_id);
        }
        return container;
    }

    public View getParentRootLayout() {
        if (rootLayout == null) {
            rootLayout = ((Activity) baseContext)
                    .findViewById(R.id.alisdk_root_layout);
        }
        return rootLayout;
    }

    public SDKScrollView getParentScrollView() {
        if (scrollView == null) {
            scrollView = (SDKScrollView) ((Activity) baseContext).findViewById(R.id.scrollView);
        }
        return scrollView;
    }

    public void finish() {
        mHandler.sendEmptyMessage(parentPage);
    }

    protected void startPage(int pagewhat, Bundle pagedata, int isAnimate) {
        // what carries the target page id, arg1 the animation flag, and the bundle is attached
        // only when it is not null.
        Message msg = new Message();
        msg.what = pagewhat;
        msg.arg1 = isAnimate;
        if (pagedata != null) {
            msg.setData(pagedata);
        }
        mHandler.sendMessage(msg);
    }

    @SuppressWarnings("unused")
    protected void startPageForResult(int pagewhat, Bundle pagedata, int preWhat) {
    }

    protected void exitSDK(boolean isSuccess) {
        // arg1 is 1 for success and 0 for failure. EXIT_TAG is attached only when BASE_TAG is
        // neither null nor empty.
        Message msg = new Message();
        // 1000: 退出SDK
        msg.what = 1000;
        msg.arg1 = isSuccess ? 1 : 0;
        if (null != BASE_TAG && !"".equalsIgnoreCase(BASE_TAG)) {
            Bundle data = new Bundle();
            data.putString("EXIT_TAG", BASE_TAG);
            msg.setData(data);
        }
        mHandler.sendMessage(msg);
    }
    
    /**
     * 关闭按钮点击事件
     */
    public boolean onCloseBtnClick() {
        // The base returns false and does nothing else; pages override this and onBackPressed to
        // change the result.
        return false;
    }

    /**
     * 返回按钮处理逻辑
     */
    public boolean onBackPressed() {
        return false;
    }
    
    protected String getStringResource(String stringID) {
        try {
            return ResourceLoader.getString(stringID);
        }
        catch (Exception e) {
            // A failed lookup returns an empty string instead of throwing.
            return "";
        }
    }
    
    protected void showFailDialog(String errString) {
        // The error text travels in obj. It goes through the Message overload, so pages that build
        // their own Message reach the handler the same way.
        Message msg = new Message();
        // 1001: 显示错误提示
        msg.what = 1001;
        msg.obj = errString;
        msg.arg1 = 1000;
        showFailDialog(msg);
    }

    protected void showFailDialog(Message msg) {
        mHandler.sendMessage(msg);
    }

    public void onDestroy() {}

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public String getPageTag(){
        return BASE_TAG;
    }
    public int getParentPageId(){
        return this.parentPage;
    }
    public int getPageId(){
        return this.pageId;
    }
    public void setParentPageId(int parentPage){
        this.parentPage = parentPage;
    }
}
