/*
 * Shows a privacy agreement dialog whose title, button labels and body text come from a JSON asset
 * that is read once in the constructor. The body text is split on `<url>` markers, and any segment
 * that matches a configured `text` becomes an underlined touchable span that opens its `url` in a
 * VIEW intent. `show()` opens the terms dialog. Agreeing calls the callback's `onFinish`, while
 * rejecting opens a confirmation dialog. That dialog either returns to the terms dialog or
 * finishes the activity, goes to the home screen and kills the process. Both dialogs are built
 * once, cached in fields and reshown on later calls.
 */
package com.torbenix.unisdk.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torbenix.fenvevio.R;
import com.torbenix.fenvevio.touchspan.RichTextBuilder;
import com.torbenix.fenvevio.touchspan.TouchableSpan;
import com.torbenix.fenvevio.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EjoyAgreementContent implements StrategyFactory.IAgreementContent {
    private static final String TAG = "EjoyAgreementContent";

    private Activity attachActivity = null;
    private AlertDialog mTermsDialog = null;
    private AlertDialog mTermsConfirmDialog = null;
    private Checker.CheckCallback mCallback = null;
    private JSONObject mAgreementContentConfigObj;
    /**
     * Maps a visible link label to its URL. It is filled by `loadJSONFromAsset` and read by
     * `buildSpannable` to decide which segments become links. Field initializers run before the
     * constructor body, so the map already exists when the constructor loads the asset.
     */
    private HashMap<String, String> urlConfigs = new HashMap<>();

    public EjoyAgreementContent(Activity activity, Checker.CheckCallback callback) {
        this.attachActivity = activity;
        this.mCallback = callback;

        // If the asset is missing or malformed this stores an empty object. Every later
        // `getString` on it then throws `JSONException`, and the dialogs fall back to their
        // default labels.
        mAgreementContentConfigObj = loadJSONFromAsset(activity);
    }

    /**
     * The string's segments are appended in order, so the markers themselves never appear. For
     * example, "Read <url>Terms<url> now" splits into "Read ", "Terms" and " now". Only "Terms"
     * becomes a link, and only if it is a key in `urlConfigs`; otherwise all three are plain text.
     */
    private Spannable buildSpannable(Context context, String str) {
        String[] splits = str.split("<url>");
        RichTextBuilder builder = new RichTextBuilder(context);
        for (final String agreementItem : splits) {
            if (urlConfigs.containsKey(agreementItem)) {
                // Underlining is switched on just for this span and off again afterwards, so
                // following plain segments are not underlined.
                builder.withUnderLine(true)
                        .appendTouchableText(agreementItem, android.R.color.holo_blue_light, new SpanTouchListener(attachActivity) {
                            @Override
                            void onClickSpan(Activity activity) {
                                LogUtil.d(TAG, " 点击" + agreementItem);
                                openWebView(activity, urlConfigs.get(agreementItem));
                            }
                        })
                        .withUnderLine(false);
            } else {
                builder.append(agreementItem);
            }
        }
        Spannable sp = builder.build();

        return sp;
    }

    /**
     * Wraps the activity in the agreement dialog style. The style resource is chosen by whether
     * the device runs API level 11 (Honeycomb) or later, and the wrapped context is what the
     * dialog builders use.
     */
    private Context getLightThemeContext(Activity activity) {
        Context context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            context = new ContextThemeWrapper(activity, R.style.EjoyAgreementDialogHoneycomb);
        } else {
            context = new ContextThemeWrapper(activity, R.style.EjoyAgreementDialog);
        }
        return context;
    }

    /**
     * Fills the confirmation dialog's message view from the `reject_content` key. If the key is
     * absent, the view keeps its empty message.
     */
    private void initTermsConfirmTextView(Activity activity, TextView tv) {
        initTextViewTouchListener(tv);
        try {
            String confirmContent = mAgreementContentConfigObj.getString("reject_content");

            Spannable sp = buildSpannable(tv.getContext(), confirmContent);

            tv.setText(sp);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the terms dialog's message view from the `content` key, using the same link splitting
     * as the confirmation text.
     */
    private void initTermsTextView(Activity activity, TextView tv) {
        initTextViewTouchListener(tv);

        try {
            String content = mAgreementContentConfigObj.getString("content");

            Spannable sp = buildSpannable(tv.getContext(), content);

            tv.setText(sp);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A custom touch listener is installed so that taps on `TouchableSpan` regions trigger their
     * click handler.
     */
    private void initTextViewTouchListener(TextView tv) {
        tv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View widget, MotionEvent event) {
                TextView tv = (TextView) widget;

                CharSequence text = tv.getText();

                Spannable stext = Spannable.Factory.getInstance().newSpannable(text);

                int action = event.getAction();
                boolean touchConsumed = false;
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {

                    // The raw touch point is converted to text-layout coordinates. Padding is
                    // subtracted and scroll offset is added, so that line and character lookup
                    // match what is drawn.
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    x -= tv.getTotalPaddingLeft();
                    y -= tv.getTotalPaddingTop();

                    x += tv.getScrollX();
                    y += tv.getScrollY();

                    Layout layout = tv.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    // A zero-width range at the touched offset returns every touchable span that
                    // covers that character.
                    TouchableSpan[] os = stext.getSpans(off, off, TouchableSpan.class);

                    // A DOWN on a span is consumed so the gesture is claimed. The click only fires
                    // on UP, and only the first matching span is clicked. Touches outside spans
                    // return false and fall through to the view's normal handling.
                    if (os.length != 0) {

                        if (action == MotionEvent.ACTION_UP) {
                            os[0].onClick(tv);
                        }

                        touchConsumed = true;

                    }
                }
                return touchConsumed;
            }
        });
    }

    /**
     * The asset is parsed only once, while mAgreementContentConfigObj is still null. On an IO or
     * JSON error the field stays null and an empty object is returned, which the constructor
     * stores in the field that the dialog code reads.
     */
    private JSONObject loadJSONFromAsset(Context context) {
        if (mAgreementContentConfigObj == null) {
            String json = null;
            try {
                // `available()` is taken as the whole file length, and a single `read` fills the
                // buffer with it.
                InputStream is = context.getAssets().open("ejoy_agreement_content.json");

                int size = is.available();

                byte[] buffer = new byte[size];

                is.read(buffer);

                is.close();

                json = new String(buffer, "UTF-8");

                mAgreementContentConfigObj = new JSONObject(json);

                // Each entry of `config` must have both `text` and `url`. A missing key throws
                // `JSONException`, which stops the loop; links added before that point stay in the
                // map.
                JSONArray configs = mAgreementContentConfigObj.getJSONArray("config");
                for (int i = 0; i < configs.length(); i++) {
                    JSONObject config = configs.getJSONObject(i);
                    String text = config.getString("text");
                    String url = config.getString("url");
                    urlConfigs.put(text, url);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return mAgreementContentConfigObj != null ? mAgreementContentConfigObj : new JSONObject();
    }

    /**
     * Any failure to start the VIEW intent, such as no app able to handle the URL, is logged and
     * ignored, so the dialog stays open.
     */
    private void openWebView(Activity activity, String url) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception ex) {
            LogUtil.e(TAG, "openWebView failed, msg:" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    private void showComfirmDialog(final Activity activity, final Checker.CheckCallback callback) {
        if (mTermsConfirmDialog != null) {
            mTermsConfirmDialog.show();
        } else {
            // These are defaults. The three keys are read in order, and the first missing key
            // stops the rest. For example, if `reject_title` exists but `reject_dialog_exit_btn`
            // does not, the configured title is used but both buttons keep their defaults.
            String close = "拒绝并退出游戏", back = "返回";
            Context context = getLightThemeContext(activity);

            String t = "重要提示";
            try {
                t = mAgreementContentConfigObj.getString("reject_title");
                close = mAgreementContentConfigObj.getString("reject_dialog_exit_btn");
                back = mAgreementContentConfigObj.getString("reject_dialog_back_btn");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                    .setTitle(t)
                    .setMessage("")
                    .setCancelable(false)
                    .setNegativeButton(close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LogUtil.d(TAG, "onClick 拒绝并退出游戏");

                            mTermsConfirmDialog.dismiss();

                            // This finishes the activity, starts the home screen from the
                            // application context, then kills the process and exits. Nothing after
                            // this handler runs.
                            attachActivity.finish();

                            Intent intent1 = new Intent(Intent.ACTION_MAIN);
                            intent1.addCategory(Intent.CATEGORY_HOME);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.getApplication().startActivity(intent1);

                            android.os.Process.killProcess(android.os.Process.myPid());    //获取PID
                            System.exit(0);
                        }
                    }).setPositiveButton(back, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LogUtil.d(TAG, "onClick 返回");
                            mTermsConfirmDialog.dismiss();
                            // Going back reopens the cached terms dialog instead of building a new
                            // one.
                            showTermsDialog(activity, callback);
                        }
                    });
            mTermsConfirmDialog = dialog.create();

            mTermsConfirmDialog.setCanceledOnTouchOutside(false);
            // `show` and `findViewById` run together on the UI thread. The message view is looked
            // up only after `show`, which is when the dialog's content views are created.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTermsConfirmDialog.show();

                    TextView tv = mTermsConfirmDialog.findViewById(android.R.id.message);

                    initTermsConfirmTextView(activity, tv);
                }
            });
        }
    }

    /**
     * The dialog is built once and kept in `mTermsDialog`. On later calls it is only shown again,
     * so its text and touch listener, which were set on the first show, are not rebuilt.
     */
    private void showTermsDialog(final Activity activity, final Checker.CheckCallback callback) {
        LogUtil.d(TAG, "showTermsDialog, start show agreement");

        if (mTermsDialog != null) {
            LogUtil.d(TAG, "showTermsDialog again");
            mTermsDialog.show();
        } else {
            String agree = "同意", notAgree = "拒绝";
            Context context = getLightThemeContext(activity);

            String t = "重要提示";
            try {
                // Same fallback order as in the confirmation dialog: `title`, then `agree_btn`,
                // then `reject_btn`, with later labels keeping their defaults once one key is
                // missing.
                t = mAgreementContentConfigObj.getString("title");
                agree = mAgreementContentConfigObj.getString("agree_btn");
                notAgree = mAgreementContentConfigObj.getString("reject_btn");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                    .setTitle(t)
                    .setMessage("")
                    .setCancelable(false)
                    .setNegativeButton(notAgree, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LogUtil.d(TAG, "onClick 拒绝");
                            mTermsDialog.dismiss();
                            showComfirmDialog(activity, callback);
                        }
                    }).setPositiveButton(agree, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LogUtil.d(TAG, "onClick 同意");
                            // The agree handler only calls `onFinish`; it does not dismiss the
                            // dialog itself.
                            callback.onFinish();
                        }
                    });

            mTermsDialog = dialog.create();

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTermsDialog.show();

                    TextView tv = mTermsDialog.findViewById(android.R.id.message);
                    initTermsTextView(activity, tv);

                    LogUtil.d(TAG, "showTermsDialog show end");
                }
            });


        }
    }

    @Override
    public void show() {
        showTermsDialog(attachActivity, mCallback);
    }

    /**
     * Adapts the span library's click interface: the click parameter is ignored, and the subclass
     * receives the activity stored when the span was built.
     */
    private static abstract class SpanTouchListener implements TouchableSpan.OnClickListener {
        Activity activity;

        public SpanTouchListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(Object param) {
            onClickSpan(activity);
        }

        abstract void onClickSpan(Activity activity);
    }
}
