/*
 * Builds the payment library's pop-up dialogs entirely in code, with no layout files: a one-button
 * notice, a two-button confirm and a country picker. Each public builder shrinks the passed screen
 * width to 80 percent and stacks a message and a button row, plus a title in the notice when
 * requested and always in the picker, in a vertical LinearLayout with a rounded background. It
 * then hands that layout to createDialog, which sets up a transparent, untitled Dialog. The
 * private helpers make the shared pieces and size them through Utils.countIntByScreen against that
 * reduced width. The country picker keeps the most recently chosen name in the static selectTxt
 * field, which its OK button reads and turns into an enum constant name for the callback.
 */
package com.brivovia.payment.lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivovia.payment.lib.callback.ICallBack;
import com.brivovia.payment.lib.entity.CountryARValue;
import com.brivovia.payment.lib.entity.CountryCNValue;
import com.brivovia.payment.lib.entity.CountryENValue;
import com.brivovia.payment.lib.global.GlobalVars;
import com.brivovia.payment.lib.ui.style.Colors;
import com.brivovia.payment.lib.ui.style.CustomStyle;
import com.brivovia.payment.lib.ui.style.UIStyle;
import com.brivovia.payment.lib.utils.DrawableUtil;
import com.brivovia.payment.lib.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PageDialogs {
    /**
     * Name last reported by a country spinner's listener. Being static, it is shared by every
     * country dialog and keeps its value between them until the next selection replaces it. Empty
     * means nothing has been picked yet.
     */
    private static String selectTxt = "";

    /**
     * 两个按钮的弹窗
     *
     * @param context   上下文
     * @param width     屏幕宽度
     * @param dialogTxt 提示语
     * @param cancelTxt 取消按钮文字
     * @param okTxt     确定按钮文字
     * @param cancelCB  取消按钮回调
     * @param okCB      确定按钮回调
     */
    public static Dialog getOKCancelDialog(
            Context context,
            int width,
            String titleTxt, //标题
            String dialogTxt, //提示语
            String cancelTxt, //取消按钮文字
            String okTxt, //确定按钮文字
            final ICallBack cancelCB,
            final ICallBack okCB
    ) {
        // Dialog content is 80 percent of the given width, e.g. 1080 becomes 864 after the int
        // cast truncates. Every size below is derived from this reduced value.
        width = (int) (width * 0.8);
        LinearLayout mainView = new LinearLayout(context);
        mainView.setGravity(Gravity.CENTER_HORIZONTAL);
        mainView.setOrientation(LinearLayout.VERTICAL);
        mainView.setBackgroundDrawable(CustomStyle.getRoundConnerBg(-1557,
                6));
        // The layout is just the message followed by the button row, with no title row or
        // separator.
        mainView.addView(getContentTips(context, dialogTxt, width));

        LinearLayout dialogBtnLayout = getDialogBtnLayout(context, width);
        // Cancel text uses the same color as the vertical divider, while the OK text is white, so
        // the two buttons read differently on the shared bar.
        Button cancelTxtBtn = getBtn(context, cancelTxt, -6133493);
        cancelTxtBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cancelCB.call();
            }
        });
        // One-pixel-wide divider filling the row height, inset top and bottom by the scaled 10
        // units so it does not touch the bar edges.
        LinearLayout.LayoutParams sepParams = new LinearLayout.LayoutParams(1,
                LinearLayout.LayoutParams.MATCH_PARENT);
        sepParams.setMargins(0, Utils.countIntByScreen(10, width), 0,
                Utils.countIntByScreen(10, width));
        View sepLine = new View(context);
        sepLine.setLayoutParams(sepParams);
        sepLine.setBackgroundColor(-6133493);
        Button okTxtBtn = getBtn(context, okTxt, Color.WHITE);
        okTxtBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                okCB.call();
            }
        });
        // The order of addView sets the left-to-right order in the horizontal row: cancel,
        // divider, OK. Each button's weight of 1 splits the remaining space between the two.
        dialogBtnLayout.addView(cancelTxtBtn);
        dialogBtnLayout.addView(sepLine);
        dialogBtnLayout.addView(okTxtBtn);
        mainView.addView(dialogBtnLayout);

        // Neither button dismisses the dialog itself, so closing it is up to the callbacks or
        // whoever holds the returned Dialog. Back can close it without calling either callback.
        Dialog dialog = createDialog(context, mainView, true);
        return dialog;
    }

    /**
     * 只有一个确定按钮的弹窗
     *
     * @param okCB      按钮回调
     */
    public static Dialog getOKDialog(
            Context context,
            int width,
            String titleTxt, //标题
            String dialogTxt, //提示语
            String okTxt, //确定按钮文字
            boolean showTitle,
            final ICallBack okCB
    ) {
        // Same 80 percent width reduction as getOKCancelDialog.
        width = (int) (width * 0.8);
        LinearLayout mainView = new LinearLayout(context);
        mainView.setGravity(Gravity.CENTER_HORIZONTAL);
        mainView.setOrientation(LinearLayout.VERTICAL);
        mainView.setBackgroundDrawable(CustomStyle.getRoundConnerBg(-1557,
                6));

        // With showTitle, a title row and a thin gray rule sit above the message; otherwise the
        // message is the first child.
        if (showTitle) {
            mainView.addView(getDialogTitle(context, titleTxt, width));
            mainView.addView(getSeprateLine(context, width));
        }

        mainView.addView(getContentTips(context, dialogTxt, width));

        LinearLayout dialogBtnLayout = getDialogBtnLayout(context, width);
        Button okTxtBtn = getBtn(context, okTxt, Color.WHITE);
        okTxtBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                okCB.call();
            }
        });
        // A single weighted button fills the whole bar.
        dialogBtnLayout.addView(okTxtBtn);
        mainView.addView(dialogBtnLayout);

        Dialog dialog = createDialog(context, mainView, true);
        return dialog;
    }

    private static Dialog createDialog(Context context, View mainView, boolean isCanCancel) {
        // Every dialog here is built on the platform dialog theme and can't be closed by touching
        // outside. isCanCancel only decides whether back closes it.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(isCanCancel);
        // requestWindowFeature has to come before setContentView, since Android rejects window
        // feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the rounded background drawn on mainView show its
        // corners instead of the theme's frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(mainView);
        return dialog;
    }

    private static LinearLayout getDialogBtnLayout(Context context, int width) {
        // Full width of the dialog, with a height scaled from 82 units. The same 82-unit height is
        // used for the title row and the spinner, so these rows match.
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Utils
                        .countIntByScreen(82, width));
        LinearLayout dialogBtnLayout = new LinearLayout(context);
        dialogBtnLayout.setBackgroundDrawable(CustomStyle.getFooterBarBg(-23534, 6));
        dialogBtnLayout.setLayoutParams(mLayoutParams);
        dialogBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
        dialogBtnLayout.setGravity(Gravity.CENTER);
        return dialogBtnLayout;
    }

    /**
     * Fixed at the dialog width and the 82-unit height, with the text centered both ways.
     */
    private static View getDialogTitle(Context context, String text, int width) {
        LinearLayout.LayoutParams tvsLayoutParams = new LinearLayout.LayoutParams(width,
                Utils.countIntByScreen(82, width));
        TextView dialogTitle = new TextView(context);
        dialogTitle.setLayoutParams(tvsLayoutParams);
        dialogTitle.setText(text);
        dialogTitle.setTextSize(18.5f);
        dialogTitle.setTextColor(-23534);
        dialogTitle.setGravity(Gravity.CENTER);
        return dialogTitle;
    }

    private static View getSeprateLine(Context context, int width) {
        // One-pixel-high rule, the full dialog width, with 5-unit side margins.
        LinearLayout.LayoutParams mRectViewLayoutParams1 = new LinearLayout.LayoutParams(width, 1);
        mRectViewLayoutParams1.setMargins(Utils.countIntByScreen(5, width), 0, Utils
                .countIntByScreen(5, width), 0);
        View mRectView1 = new View(context);
        mRectView1.setLayoutParams(mRectViewLayoutParams1);
        mRectView1.setBackgroundColor(-3158065);
        return mRectView1;
    }

    private static View getContentTips(Context context, String txt, int width) {
        // Width is fixed and height wraps, so a long message makes the dialog taller. The 50-unit
        // top and bottom margins keep space around the text.
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(width,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.setMargins(Utils.countIntByScreen(10, width),
                Utils.countIntByScreen(50, width), Utils.countIntByScreen(10, width),
                Utils.countIntByScreen(50, width));
        TextView shortTips = new TextView(context);
        shortTips.setLayoutParams(titleLayoutParams);
        shortTips.setText(txt);
        shortTips.setTextSize(17);
        shortTips.setTextColor(Colors.grayColor_888);
        shortTips.setGravity(Gravity.CENTER);
        return shortTips;
    }

    private static Button getBtn(Context context, String text, int textColor) {
        // Weight 1 lets buttons added to the same horizontal bar share its width. The transparent
        // background leaves the bar's drawable visible behind them.
        LinearLayout.LayoutParams payBtnMarginParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        payBtnMarginParams.weight = 1;
        Button btn = new Button(context);
        btn.setText(text);
        btn.setTextColor(textColor);
        btn.setTextSize(17);
        btn.setGravity(Gravity.CENTER);
        btn.setBackgroundColor(Color.TRANSPARENT);
        btn.setLayoutParams(payBtnMarginParams);
        return btn;
    }

    public static Dialog getSelectCountryDialog(Context context, int width, String titleTxt,
                                                String dialogTxt, String okTxt, final ICallBack okCB) {

        // the spinner padding is computed from the full screen width
        int fullWidth = width;
        // The rest of the layout uses 80 percent of the width, as in the other dialogs.
        width = (int) (width * 0.8);

        LinearLayout mainView = new LinearLayout(context);
        mainView.setGravity(Gravity.CENTER_HORIZONTAL);
        mainView.setOrientation(LinearLayout.VERTICAL);
        mainView.setBackgroundDrawable(CustomStyle.getRoundConnerBg(-1557,
                6));
        mainView.addView(getDialogTitle(context, titleTxt, width));

        // Unlike the rule in getOKDialog, this one uses MATCH_PARENT width and no side margins.
        LinearLayout.LayoutParams mRectViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        View mRectView = new View(context);
        mRectView.setLayoutParams(mRectViewLayoutParams);
        mRectView.setBackgroundColor(Colors.grayColor_888);
        mainView.addView(mRectView);

        mainView.addView(getContentTips(context, dialogTxt, width));

        // The spinner is inset 20 units on each side and 40 units from the button bar below.
        LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.countIntByScreen(82, width));
        spinnerParams.setMargins(Utils.countIntByScreen(20, width), 0, Utils.countIntByScreen(20, width), Utils.countIntByScreen(40, width));
        final Spinner spinner = new Spinner(context);
        spinner.setLayoutParams(spinnerParams);
        final List<String> list = new ArrayList<String>();

        // The language code of the device locale picks which country enum fills the list: Chinese,
        // Arabic or, for any other language, English.
        String mLanguage = Locale.getDefault().getLanguage();
        // When the OS string starts with "2.", Arabic falls back to the English list. A null or
        // empty string keeps Arabic.
        if ("ar".equalsIgnoreCase(mLanguage) && !TextUtils.isEmpty(GlobalVars.EQUIPMENT_OS) && GlobalVars.EQUIPMENT_OS.startsWith("2.")) {//默认使用英文
            mLanguage = "en";
        }

        if ("zh".equalsIgnoreCase(mLanguage)) {
            CountryCNValue[] countryCNValues = CountryCNValue.values();
            for (CountryCNValue v : countryCNValues) {
                list.add(v.getName());
            }
        } else if ("ar".equalsIgnoreCase(mLanguage)) {
            CountryARValue[] countryCNValues = CountryARValue.values();
            for (CountryARValue v : countryCNValues) {
                list.add(v.getName());
            }
        } else {
            CountryENValue[] countryENValues = CountryENValue.values();
            for (CountryENValue v : countryENValues) {
                list.add(v.getName());
            }
        }
        // Names are sorted by String.compareTo, which compares UTF-16 code units and is
        // case-sensitive. So "India" precedes "Iran" ('d' before 'r'), and any capitalized name
        // precedes a lowercase one. A failure while sorting is only printed and leaves the list in
        // enum order.
        try {
            Collections.sort(list, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return lhs.compareTo(rhs);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After sorting, the default entry's position has to be found by name. If no entry maps to
        // the default, the first item stays selected.
        int initPos = 0;
        // Chinese and English lists default to IN.
        if ("zh".equalsIgnoreCase(mLanguage)) {
            for (int i = 0; i < list.size(); i++) {
                if (CountryCNValue.stringToValue(list.get(i)).equals(CountryCNValue.IN)) {
                    initPos = i;
                    break;
                }
            }
        } else if ("ar".equalsIgnoreCase(mLanguage)) {
            // Arabic lists default to the locale's country when getValueByCountryCode finds one,
            // and to AE when the locale has no country or no match. For example, a country code of
            // "sa" is upper-cased to "SA" before the lookup.
            CountryARValue curCountry = CountryARValue.AE;
            String defCountry = Locale.getDefault().getCountry();
            if (!TextUtils.isEmpty(defCountry)) {
                curCountry = CountryARValue.getValueByCountryCode(defCountry.toUpperCase());
                if (curCountry == null) {
                    curCountry = CountryARValue.AE;
                }
            }
            for (int i = 0; i < list.size(); i++) {
                if (CountryARValue.stringToValue(list.get(i)).equals(curCountry)) {
                    initPos = i;
                    break;
                }
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                if (CountryENValue.stringToValue(list.get(i)).equals(CountryENValue.IN)) {
                    initPos = i;
                    break;
                }
            }
        }

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                context, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // The background layers a one-pixel rounded gray border with a drop-down arrow image,
        // sized to the dialog width and the same 82-unit height as the spinner.
        int realHeight = Utils.countIntByScreen(82, width);
        spinner.setBackgroundDrawable(CustomStyle.getLayerDrawableBg(CustomStyle.rectBorderBg(0, Colors.grayColor_888, 1, 4),
                DrawableUtil.getDrawable(context, "uc.9game.downarrow.png"), width, realHeight));

        // Text padding goes on the left normally and on the right in mirrored layouts.
        if (!UIStyle.isMirrorStyle()) {
            spinner.setPadding(Utils.countIntByScreen(20, fullWidth), 0, 0, 0);
        } else {
            spinner.setPadding(0, 0, Utils.countIntByScreen(20, fullWidth), 0);
        }

        // Effectively final copy of the chosen language for the click listener below, since
        // mLanguage may be reassigned above.
        final String language = mLanguage;
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Stores the visible name, not the enum constant; the OK handler maps it back.
                selectTxt = list.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Guards setSelection against an empty list. The listener is registered first, so the
        // preselected item can reach selectTxt through it.
        if (list.size() > 0 && initPos < list.size()) {
            spinner.setSelection(initPos);
        }
        mainView.addView(spinner);

        LinearLayout dialogBtnLayout = getDialogBtnLayout(context, width);

        Button okTxtBtn = getBtn(context, okTxt, Color.WHITE);
        okTxtBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no selection reached selectTxt, the XX entry of the current language's enum
                // is used instead.
                if (selectTxt == null || "".equalsIgnoreCase(selectTxt)) {
                    if ("zh".equalsIgnoreCase(language)) {
                        selectTxt = CountryCNValue.XX.getName();
                    } else if ("ar".equalsIgnoreCase(language)) {
                        selectTxt = CountryARValue.XX.getName();
                    } else {
                        selectTxt = CountryENValue.XX.getName();
                    }
                }
                // The display name is turned back into its enum, and the constant's name() goes to
                // okCB. The caller therefore receives a constant name such as IN or AE rather than
                // the localized text.
                if ("zh".equalsIgnoreCase(language)) {
                    okCB.call(CountryCNValue.stringToValue(selectTxt).name());
                } else if ("ar".equalsIgnoreCase(language)) {
                    okCB.call(CountryARValue.stringToValue(selectTxt).name());
                } else {
                    okCB.call(CountryENValue.stringToValue(selectTxt).name());
                }
            }
        });
        dialogBtnLayout.addView(okTxtBtn);
        mainView.addView(dialogBtnLayout);

        // Not cancelable, so back can't dismiss the picker. The OK button doesn't dismiss it
        // either, leaving that to okCB or the caller.
        Dialog dialog = createDialog(context, mainView, false);
        return dialog;
    }

}
