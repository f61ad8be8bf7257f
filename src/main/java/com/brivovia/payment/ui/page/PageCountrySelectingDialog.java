/*
 * Shows a dialog where the user picks a country. On confirm, the chosen code is saved to the
 * "Init" SharedPreferences and to the shared country vars, InitCtrl.init runs again, and the
 * calling activity is finished. getInstance creates a new object on every call, so the cached
 * dialog lives only as long as one instance.
 */
package com.brivovia.payment.ui.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brivovia.payment.core.controls.InitCtrl;
import com.brivovia.payment.imp.ABSCallBack;
import com.brivovia.payment.lib.entity.CountryValue;
import com.brivovia.payment.lib.global.GlobalVars;
import com.brivovia.payment.lib.loaders.ResourceLoader;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.protocol.IShareVarsOperater;
import com.brivovia.payment.lib.widget.PageDialogs;

/**
 * <p>
 * 文件描述：
 * <p>
 * <b>此类用于国家选择.</b></p>
 */
public class PageCountrySelectingDialog {
    private static final String TAG = "PageCountrySelectingDialog";

    /**
     * Built lazily by showSelectCountryPage and set back to null after a choice is made.
     */
    private Dialog selectCountryDialog = null;

    public void showSelectCountryPage(final Activity mContext, int width) {
        // The dialog is built only once per instance; later calls reuse it and just show it again.
        if (selectCountryDialog == null) {
            selectCountryDialog = PageDialogs.getSelectCountryDialog(mContext, width, ResourceLoader.getString("selectCountryDialogTitle"),
                    ResourceLoader.getString("selectCountryDialogTips"),
                    ResourceLoader.getString("selectCountryDialogOkTxt"), new ABSCallBack() {
                        @Override
                        public void call(Object... params) {
                            SharedPreferences settings = mContext.getSharedPreferences("Init", 0);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putBoolean("hadSetCountryCode", true);
                            // params[0] is the chosen country; String.valueOf turns a null value
                            // into the text "null".
                            String countryCode = String.valueOf(params[0]);
                            editor.putString("countryCode", countryCode);
                            editor.commit();
                            // 标识该对象已被初始化国家
                            IShareVarsOperater.setCountrySelected();
                            IShareVarsOperater.setCountryVars(String.valueOf(params[0]));
                            // When SDK_TYPE is "3", the shared country vars are overwritten with
                            // TW whatever the user picked, though the preferences keep the chosen
                            // code.
                            if (TextUtils.equals(GlobalVars.SDK_TYPE, "3")) {
                                IShareVarsOperater.setCountryVars(CountryValue.TW.getName());
                            }
                            if (selectCountryDialog != null && selectCountryDialog.isShowing()) {
                                selectCountryDialog.dismiss();
                            }
                            // Initialization is re-run with the new country before the field is
                            // cleared and the activity is finished.
                            InitCtrl.init(mContext);
                            Logs.trace("CountrySelectDialog:code=" + countryCode);
                            selectCountryDialog = null;
                            mContext.finish();
                        }
                    });
        }

        // Showing is skipped when the dialog is already visible or the activity is finishing,
        // since a dialog cannot be attached to a finishing activity's window.
        if (!selectCountryDialog.isShowing() && !mContext.isFinishing()) {
            selectCountryDialog.show();
        }
    }

    /**
     * Returns a new instance on each call rather than a shared one.
     */
    public static PageCountrySelectingDialog getInstance() {
        return new PageCountrySelectingDialog();
    }
}
