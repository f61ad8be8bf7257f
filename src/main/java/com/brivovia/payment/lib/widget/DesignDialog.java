/*
 * Builds a fixed-layout dialog. A Builder collects text, alignment and callbacks, and create()
 * inflates a common layout through the plugin context's inflater, fills it, and wires the buttons
 * to hand the dialog to those callbacks. No button dismisses the dialog on its own; each callback
 * receives the dialog, or nothing for the close icon, and decides what to do. Touching outside
 * does not cancel it, and the window has no title and a transparent background. The builder's
 * context must be an Activity, because create() casts it to measure the display.
 */
package com.brivovia.payment.lib.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovia.payment.core.R;
import com.brivovia.payment.lib.callback.ICallBack;
import com.brivovia.payment.lib.context.PluginContextFacade;
import com.brivovia.payment.lib.utils.DensityUtil;

/**
 * @file 统一标准样式的dialog
 */
public class DesignDialog extends Dialog {

    public DesignDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public DesignDialog(Context context) {
        super(context);
    }

    /**
     * Helper class for creating a custom dialog
     */
    @SuppressWarnings("ConstantConditions")
    public static class Builder {

        private String titleTxt;
        private String message;
        private String cancelBtnText;
        private ICallBack cancelBtnClickListener;
        /**
         * Text for the OK button; it is applied even when unset.
         */
        private String onBtnText;
        private ICallBack okBtnClickListener;
        private ICallBack onCloseBtnClickListener;
        /**
         * Defaults: no separator line, title alignment left to the layout, and message centered.
         */
        private boolean showTitleSeprateLine = false;
        private int titleTxtGravity = Gravity.NO_GRAVITY;
        private int contentTipsGravity = Gravity.CENTER;
        /**
         * Used to resolve string resources and, cast to Activity, to read the display width.
         */
        private Context context;

        public Builder(Context context) {
            this.context = context;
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
            // The resource is expected to be plain text, because the CharSequence from getText is
            // cast to String.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            this.titleTxt = title;
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            this.titleTxt = (String) context.getText(title);
            return this;
        }

        public Builder setCancelBtnText(String btnText) {
            this.cancelBtnText = btnText;
            return this;
        }

        public Builder setCancelBtnClickListener(ICallBack listener) {
            this.cancelBtnClickListener = listener;
            return this;
        }

        public Builder setOkBtnText(String btnText) {
            this.onBtnText = btnText;
            return this;
        }

        public Builder setOkBtnClickListener(ICallBack listener) {
            this.okBtnClickListener = listener;
            return this;
        }

        /**
         * 关闭按钮点击事件
         */
        public Builder setOnCloseBtnClickListener(ICallBack listener) {
            this.onCloseBtnClickListener = listener;
            return this;
        }

        /**
         * 是否展示分割线
         */
        public void setShowTitleSeprateLine(boolean showLine) {
            // Unlike the setters above, this returns void and so cannot be chained.
            this.showTitleSeprateLine = showLine;
        }

        /**
         * 设置标题文字对齐方式
         */
        public void setTitleTxtGravity(int gravity) {
            this.titleTxtGravity = gravity;
        }

        /**
         * 内容区文字对齐方式，默认居中
         */
        public void setContentTipsGravity(int gravity) {
            // Takes a Gravity constant, applied to the message view in create().
            this.contentTipsGravity = gravity;
        }

        /**
         * Create a Dialog with the arguments supplied to this builder.
         */
        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        public DesignDialog create() {
            // The platform dialog theme is combined with a transparent window background, so only
            // the inflated layout is visible.
            final DesignDialog dialog = new DesignDialog(context, android.R.style.Theme_Dialog);
            dialog.setCanceledOnTouchOutside(false);
            // This must run before setContentView below, since Android rejects window features
            // requested after content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Determine the width
            int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() - DensityUtil.dip2px(context, 40) * 2;

            // The panel is the display width minus twice dip2px(context, 40); if that returns 120
            // on a 1080-pixel display, the width is 840.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
            // set the confirm button 
            LayoutInflater inflater = PluginContextFacade.INSTANCE.getLayoutInflater();
            // The layout is inflated with no parent, so the params in lp, passed to
            // setContentView, decide its size.
            LinearLayout dialog_default = (LinearLayout) inflater.inflate(R.layout.common_design_dialog, null, false);
            TextView contentTipsTV = (TextView) dialog_default.findViewById(R.id.tv_content_tips);
            Button btnConfirm = (Button) dialog_default.findViewById(R.id.btn_confirm);

            // A null message leaves the text view empty.
            contentTipsTV.setText(message);
            contentTipsTV.setGravity(contentTipsGravity);
            btnConfirm.setText(onBtnText);
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, and the dialog stays open unless
                    // the callback closes it.
                    if (okBtnClickListener != null) {
                        okBtnClickListener.call(dialog);
                    }
                }
            });

            // With no title set, the layout's own title text is kept, as is its alignment
            // without a title gravity.
            TextView titleTV = (TextView) dialog_default.findViewById(R.id.tv_title);
            if (!TextUtils.isEmpty(titleTxt)) {
                titleTV.setText(titleTxt);
            }
            if (titleTxtGravity != Gravity.NO_GRAVITY) {
                titleTV.setGravity(titleTxtGravity);
            }

            // The close icon shows only with a close listener, which is given no arguments.
            if (onCloseBtnClickListener != null) {
                View close = dialog_default.findViewById(R.id.iv_close);
                close.setVisibility(View.VISIBLE);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCloseBtnClickListener.call();
                    }
                });
            }

            // The cancel button stays hidden unless its text is non-empty; setting only a listener
            // does not reveal it.
            if (cancelBtnText != null && !cancelBtnText.isEmpty()) {
                Button btnCancel = (Button) dialog_default.findViewById(R.id.btn_cancel);
                btnCancel.setVisibility(View.VISIBLE);
                btnCancel.setText(cancelBtnText);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With text but no listener, tapping cancel does nothing and the dialog
                        // remains showing.
                        if (cancelBtnClickListener != null) {
                            cancelBtnClickListener.call(dialog);
                        }
                    }
                });
            }

            // This attaches the filled layout with the computed width, after the window feature
            // and background are set.
            dialog.setContentView(dialog_default, lp);
            return dialog;
        }
    }
}
