/*
 * Wraps the platform Dialog so that show() only proceeds for an Activity that isn't finishing. It
 * also supplies a Builder that collects message, title, button texts, screen width, callbacks and
 * display flags before create() assembles the dialog. create() inflates a shared alert layout
 * through PluginContextFacade's inflater, fills its views from the Builder's fields, and reveals
 * the close and cancel controls only when requested. The OK and cancel callbacks receive the
 * dialog so they can dismiss it; no click dismisses it on its own. The static setContentTipsMsg
 * methods write into a shared TextView reference when one is held.
 */
package com.brivovia.payment.lib.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovia.payment.core.R;
import com.brivovia.payment.lib.callback.ICallBack;
import com.brivovia.payment.lib.context.PluginContextFacade;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.utils.DensityUtil;

/**
 * 对话框
 */
public class SDKAlertDialog extends Dialog {
    public static final String TAG = "SDKAlertDialog";
    /**
     * Kept so show() can check whether the dialog belongs to a finishing Activity.
     */
    private Context mContext;

    public SDKAlertDialog(Context context) {
        // A theme of 0 leaves the platform to pick the context's default dialog theme.
        this(context, 0);
    }

    public SDKAlertDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    /**
     * Static, so it is shared by all instances. The setters below act only while it is non-null.
     */
    private static TextView contenTips;

    public static void setContentTipsMsg(String str) {
        if (contenTips != null) {
            contenTips.setText(str);
        }
    }

    public static void setContentTipsMsg(Spanned sp) {
        if (contenTips != null) {
            contenTips.setText(sp);
        }
    }

    @Override
    public void show() {
        // A non-Activity context never gets the dialog shown, only a log entry. For a finishing
        // Activity, skipping show() avoids the bad-token error Android raises when a dialog is
        // attached to a window that is going away.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            super.show();
        } else {
            Logs.w(TAG, "activity is finished, shouldn't show dialog");
        }
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {
        private Context context;
        private String message;
        private String titleTxt;
        private String cancelBtnText;
        private String onBtnText;

        //屏幕宽度
        private int screenWidth;

        private ICallBack cancelBtnClickListener;
        private ICallBack okBtnClickListener;
        /**
         * The close icon stays hidden unless setNeedCloseBtn(true) is called.
         */
        private boolean needCloseBtn = false;
        private ICallBack onCloseBtnClickListener;

        //内容相关
        private boolean showTitleTxt = false;
        private boolean showTitleSeprateLine = false;
        private int titleTxtGravity = Gravity.NO_GRAVITY;
        /**
         * Message text is centered unless setContentTipsGravity changes it.
         */
        private int contentTipsGravity = Gravity.CENTER;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Shortcut for a single-button dialog. The cancel text stays null, so create() leaves the
         * cancel button alone.
         */
        public Builder(Context context, String titleTxt, String message, String okBtnText, int screenWidth, ICallBack okBtnClickListener) {
            this.context = context;
            this.titleTxt = titleTxt;
            this.message = message;
            this.onBtnText = okBtnText;
            this.screenWidth = screenWidth;
            this.okBtnClickListener = okBtnClickListener;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            // Resolves the resource at call time against the Builder's context.
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(String txt) {
            this.titleTxt = txt;
            return this;
        }

        public Builder setTitle(int txt) {
            this.titleTxt = (String) context.getText(txt);
            return this;
        }

        public Builder setCancelBtnText(String txt) {
            this.cancelBtnText = txt;
            return this;
        }

        public Builder setCancelBtnClickListener(ICallBack cancelBtnClickListener) {
            this.cancelBtnClickListener = cancelBtnClickListener;
            return this;
        }

        public Builder setOkBtnText(String txt) {
            this.onBtnText = txt;
            return this;
        }

        public Builder setScreenWidth(int screenWidth) {
            this.screenWidth = screenWidth;
            return this;
        }

        public Builder setOkBtnClickListener(ICallBack okBtnClickListener) {
            this.okBtnClickListener = okBtnClickListener;
            return this;
        }

        /**
         * This setter and the flag setters below return void, so they can't be chained with the
         * Builder-returning setters.
         */
        public void setNeedCloseBtn(boolean needCloseBtn) {
            this.needCloseBtn = needCloseBtn;
        }

        public Builder setOnCloseBtnClickListener(ICallBack onCloseBtnClickListener) {
            this.onCloseBtnClickListener = onCloseBtnClickListener;
            return this;
        }

        public void setShowTitleTxt(boolean showTitleTxt) {
            this.showTitleTxt = showTitleTxt;
        }

        public void setShowTitleSeprateLine(boolean showTitleSeprateLine) {
            this.showTitleSeprateLine = showTitleSeprateLine;
        }

        public void setTitleTxtGravity(int titleTxtGravity) {
            this.titleTxtGravity = titleTxtGravity;
        }

        public void setContentTipsGravity(int contentTipsGravity) {
            this.contentTipsGravity = contentTipsGravity;
        }


        /**
         * Create the custom dialog
         */
        @TargetApi(9)
        public SDKAlertDialog create() {
            // 对话框
            final SDKAlertDialog dialog = new SDKAlertDialog(context, android.R.style.Theme_Dialog);
            // Touching outside doesn't close it, but cancelable stays at the Dialog default, so
            // back still can.
            dialog.setCanceledOnTouchOutside(false);
            // Must run before setContentView below, because Android refuses window features once
            // content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // Width is the screen width minus 40 dp on each side. For example, if dip2px returns
            // 120 for 40 dp, 1080 - 120 * 2 = 840. screenWidth stays 0 unless given to the long
            // constructor or setScreenWidth.
            int dialogWidth = screenWidth - DensityUtil.dip2px(context, 40f) * 2;
            LinearLayout.LayoutParams paramsMain = new LinearLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.MATCH_PARENT);

            // The inflater comes from PluginContextFacade rather than the passed context. With a
            // null parent, the root's size comes from paramsMain when setContentView is called.
            LayoutInflater inflater = PluginContextFacade.INSTANCE.getLayoutInflater();
            LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.common_alert_dialog, null, false);

            TextView shortTips = (TextView) rootView.findViewById(R.id.tv_content_tips);
            Button confirmbtn = (Button) rootView.findViewById(R.id.btn_confirm);
            shortTips.setText(message);
            shortTips.setGravity(contentTipsGravity);
            confirmbtn.setText(onBtnText);
            confirmbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // okBtnClickListener, when set, receives the dialog.
                    // Dismissing is left to the callback.
                    if (okBtnClickListener != null) {
                        okBtnClickListener.call(dialog);
                    }
                }
            });
            // When showTitleTxt is false, the title view keeps whatever the layout defines, as does
            // its alignment without a title gravity. showTitleSeprateLine is not used here.
            TextView title = (TextView) rootView.findViewById(R.id.tv_title);
            if (showTitleTxt) {
                title.setText(titleTxt);
            }
            if (titleTxtGravity != Gravity.NO_GRAVITY) {
                title.setGravity(titleTxtGravity);
            }

            // The close icon is revealed only on request. Its callback gets no argument, and the
            // dialog is not dismissed here.
            if (needCloseBtn) {
                ImageView close = (ImageView) rootView.findViewById(R.id.iv_close);
                close.setVisibility(View.VISIBLE);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCloseBtnClickListener != null) {
                            onCloseBtnClickListener.call();
                        }
                    }
                });
            }

            // A non-empty cancel text turns on both the divider and the cancel button. Null or
            // empty text leaves both as the layout defines them.
            if (cancelBtnText != null && !cancelBtnText.isEmpty()) {
                View line = rootView.findViewById(R.id.v_divider);
                Button cancel = (Button) rootView.findViewById(R.id.btn_cancel);
                line.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
                cancel.setText(cancelBtnText);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cancelBtnClickListener != null) {
                            // As with the OK handler, the dialog is passed so the callback can
                            // dismiss it.
                            cancelBtnClickListener.call(dialog);
                        }
                    }
                });

            }

            // paramsMain fixes the root width at dialogWidth.
            dialog.setContentView(rootView, paramsMain);
            return dialog;
        }
    }
}
