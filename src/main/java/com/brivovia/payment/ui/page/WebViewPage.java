/*
 * Shows a payment page in a bridge WebView loaded from the bundle's "pay_url" entry, and opens
 * page 10008 instead when that entry is empty. The chrome client drives the progress bar, and the
 * web client updates the back button and shows an error panel on load failure that the retry
 * button hides again. Resize callbacks send the content height to a handler that grows the WebView
 * and its parent container. The order from the bundle's "trade_id", "order_time" and "ext_info"
 * entries is added to ShareVars.tradeIdStore when the bridge reports a result, on the UPI activity
 * result, or on destroy, and a query is then started through the observer made in onStart.
 * isSuccessPage decides whether back and close call exitSDK with false or true.
 */
package com.brivovia.payment.ui.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovia.apmsdk.framework.log.Logger;
import com.brivovia.payment.biz.bridge.BridgeChromeClient;
import com.brivovia.payment.biz.bridge.BridgeWebView;
import com.brivovia.payment.biz.bridge.BridgeWebViewClient;
import com.brivovia.payment.biz.entity.PaymentType;
import com.brivovia.payment.biz.order.dao.HistoryOrderDao;
import com.brivovia.payment.biz.order.handler.IQueryOrderObserver;
import com.brivovia.payment.biz.order.handler.ISubObserver;
import com.brivovia.payment.biz.order.handler.PaymentWallOrderHadler;
import com.brivovia.payment.biz.order.utils.ShareVars;
import com.brivovia.payment.core.R;
import com.brivovia.payment.imp.ABSCallBack;
import com.brivovia.payment.lib.context.PluginContextFacade;
import com.brivovia.payment.lib.loaders.ResourceLoader;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.utils.TaskExecutor;
import com.brivovia.payment.ui.BasePage;

import java.util.HashMap;

import org.json.JSONObject;

public class WebViewPage extends BasePage implements IQueryOrderObserver {
    /**
     * Set only after addOrderToStore succeeds and reset in onStart; the recall callback and
     * onDestroy check it so the same trade is not stored twice in one session.
     */
    private boolean haveAddTradeId = false;
    /**
     * Becomes true when the bridge calls the recall callback, after which back and close both call
     * exitSDK(false).
     */
    private boolean isSuccessPage = false;

    /**
     * Created in onStart; until then needQuery does nothing.
     */
    private ISubObserver mObserver;

    /**
     * Matched in onActivityResult to store the order once the UPI flow returns.
     */
    public static final int REQ_CODE_UPI = 1001;

    private ProgressBar mProgressBar;
    /**
     * Holds the pending delayed hide so showErrorView can cancel it; null when nothing is pending.
     */
    private Runnable mToggleErrorViewRunnable;
    private View errorView;

    public WebViewPage() {
        // Field initializers run before the constructor body, so Tag already holds the simple
        // class name here.
        BASE_TAG = Tag;
        pageId = 10009;
    }

    @Override
    protected void setTitleText(TextView titleText) {
        // Falls back to an empty title when the bundle has no "pay_title" key.
        if (getData().containsKey("pay_title")) {
            titleText.setText(getData().getString("pay_title"));
        } else {
            titleText.setText("");
        }
    }

    @Override
    protected void initData(Context baseContext) {
    }

    @Override
    protected void initListener(Context baseContext) {
    }

    LinearLayout.LayoutParams containerParams;

    @Override
    protected View initLayout(Context context) {
        try {
            // A context that is not an Activity throws here; the catch keeps layout building going
            // with the orientation left unlocked.
            Activity activity = (Activity) context;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // Inflated without a parent, so the layout params are set explicitly on the next line.
        ViewGroup view = (ViewGroup) PluginContextFacade.INSTANCE.getLayoutInflater().inflate(R.layout.page_webview, null, false);
        view.setLayoutParams(layoutParams);

        createUI(view, context);

        return view;
    }

    protected BridgeWebView webView;
    protected WebViewClient webViewClient;
    private String Tag = WebViewPage.class.getSimpleName();
    private String url;

    private void createUI(ViewGroup v, final Context context) {
        BridgeChromeClient webChromeClient = new BridgeChromeClient(context) {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Below 100 the bar shows the percentage; at 100 it is hidden.
                if (newProgress < 100) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                } else {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        };

        webViewClient = new BridgeWebViewClient(context) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    // Posting defers the scroll-to-top until after pending layout; any exception
                    // from getParentScrollView is caught so page loading is not affected.
                    getParentScrollView().post(new Runnable() {
                        @Override
                        public void run() {
                            getParentScrollView().scrollTo(0, 0);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The back button is visible only while the WebView has history to go back to.
                setBackVisible(webView.canGoBack() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showErrorView();
            }
        };

        final Bundle bundle = getData();
        url = bundle.getString("pay_url");

        webView = new BridgeWebView(context, webChromeClient, webViewClient);

        // Index 0 puts the WebView first in drawing order, so the inflated error panel and
        // progress bar draw over it.
        v.addView(webView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        webView.setResize(new ABSCallBack() {
            @Override
            public void call(Object... params) {
                // Content height is multiplied by the scale to get pixels, e.g. 800 at scale 2.0
                // gives 1600.
                int currentHeight = (int) ((webView.getContentHeight()) * (webView.getScale()));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();

                // A zero height means there is no laid-out content yet, so nothing is resized.
                if (currentHeight == 0) {
                    return;
                }
                if (currentHeight > layoutParams.height) {
                    // The height travels as the message's what value; the handler checks it
                    // against the height again before applying it, so the view only ever grows.
                    handler.sendEmptyMessage(currentHeight);
                }
            }
        });

        webView.setExitCallBack(new ABSCallBack() {
            @Override
            public void call(Object... params) {
                Logs.trace("WebViewPage:exitSDK");
                exitSDK(false);
            }
        });

        webView.setRecallCP(new ABSCallBack() {
            @Override
            public void call(Object... params) {
                // A first parameter equal to "01", ignoring case, sets payFail; any call marks the
                // page as a success page.
                if (params.length > 0 && "01".equalsIgnoreCase(String.valueOf(params[0])))
                    payFail = true;
                isSuccessPage = true;
                // UPI orders are skipped here because onActivityResult stores them when
                // REQ_CODE_UPI comes back.
                if (!haveAddTradeId && !CommonPayPage.getSelectedType().getName().equals(PaymentType.UPI.getName())) {
                    addOrderToStore();
                }
            }
        });

        webView.setScroll(new ABSCallBack() {
            @Override
            public void call(Object... params) {
                try {
                    getParentScrollView().post(new Runnable() {
                        @Override
                        public void run() {
                            getParentScrollView().scrollTo(0, 0);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webView.setup();

        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else
            this.startPage(10008, bundle, pageId);

        errorView = v.findViewById(R.id.ll_error);
        Button btnRetry = (Button) v.findViewById(R.id.btn_retry);
        btnRetry.setText(ResourceLoader.getString("refresh"));
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
                // If the reload fails within 100 ms, onReceivedError calls showErrorView, which
                // cancels this hide so the panel stays visible.
                hideErrorViewDelay(100);
            }
        });
        TextView tvErrorTips = (TextView) v.findViewById(R.id.tv_error_tips);
        tvErrorTips.setText(ResourceLoader.getString("NETWORK_ERROR"));

        mProgressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
    }

    /**
     * A positive delay schedules a call with delay 0; delay 0 hides at once, and INVISIBLE keeps
     * the panel's space in the layout.
     */
    private void hideErrorViewDelay(long delay) {
        if (delay > 0) {
            mToggleErrorViewRunnable = new Runnable() {

                @Override
                public void run() {
                    hideErrorViewDelay(0);
                    // Cleared after running so showErrorView does not try to remove a task that
                    // has already run.
                    mToggleErrorViewRunnable = null;
                }
            };
            errorView.postDelayed(mToggleErrorViewRunnable, delay);
        } else {
            errorView.setVisibility(View.INVISIBLE);
        }
    }

    private void showErrorView() {
        errorView.setVisibility(View.VISIBLE);
        if (mToggleErrorViewRunnable != null) {
            errorView.removeCallbacks(mToggleErrorViewRunnable);
            mToggleErrorViewRunnable = null;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            int currentHeight = msg.what;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            if (currentHeight > layoutParams.height) {
                layoutParams.height = currentHeight;

                webView.setLayoutParams(layoutParams);
                // The parent container is given the same height as the WebView so the enclosing
                // scroll area fits the content.
                LinearLayout.LayoutParams containerLayoutParams = (LinearLayout.LayoutParams) getParentContainer().getLayoutParams();
                containerLayoutParams.height = msg.what;
                getParentContainer().setLayoutParams(containerLayoutParams);
            }
        }
    };

    @Override
    public void onConfigurationChanged(Context baseContext) {
        RelativeLayout.LayoutParams webViewParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        // Unlike the handler, this sets the height to the current content height even when
        // smaller.
        webViewParams.height = (int) ((webView.getContentHeight()) * (webView.getScale()));
        webView.setLayoutParams(webViewParams);
        Logs.trace("WebViewPage:onConfigurationChanged");
    }

    @Override
    public boolean onBackPressed() {
        // Order matters: a success page exits with false even if history exists; otherwise history
        // is walked back before exiting with true. Returning true always consumes the event.
        if (isSuccessPage) {
            exitSDK(false);
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            exitSDK(true);
        }
        Logs.trace("WebViewPage:onBackPressed");
        return true;
    }

    @Override
    public boolean onCloseBtnClick() {
        // Same exit choice as back, without navigating history.
        if (isSuccessPage) {
            exitSDK(false);
        } else {
            exitSDK(true);
        }
        Logs.trace("WebViewPage:onCloseBtnClick");
        return true;
    }

    private boolean payFail;

    @Override
    public void onStart() {
        super.onStart();
        // Flags are reset so each start records the order afresh; the history write and the new
        // observer follow.
        isSuccessPage = false;
        haveAddTradeId = false;
        updateOrderHistory();
        payFail = false;
        mObserver = new PaymentWallOrderHadler();
    }

    @Override
    public void onDestroy() {
        // Stores a non-UPI order that was never recorded, before the WebView is destroyed and
        // released.
        if (!haveAddTradeId && !CommonPayPage.getSelectedType().getName().equals(PaymentType.UPI.getName())) {
            addOrderToStore();
        }

        // Destroy client to release the resource.
        webViewClient = null;
        webView.destroy();
        webView = null;
        super.onDestroy();
    }

    private void addOrderToStore() {
        try {
            // The map is keyed by trade_id and holds one record with isQuery false.
            HashMap<String, JSONObject> tempMap = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isQuery", false);
            jsonObject.put("orderId", getData().getString("trade_id"));
            jsonObject.put("order_time", getData().getString("order_time"));
            jsonObject.put("ext_info", getData().getString("ext_info"));
            tempMap.put(getData().getString("trade_id"), jsonObject);
            Logs.w(Tag, "tradeId:" + getData().getString("trade_id") + " had add to store");
            ShareVars.tradeIdStore.add(tempMap);
            // Set only after the store add; a JSON exception skips this, so a later call tries
            // again.
            haveAddTradeId = true;
            needQuery();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * synchronized covers only submitting the task; the database insert runs on the TaskExecutor
     * thread.
     */
    private synchronized void updateOrderHistory() {
        TaskExecutor.executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    HistoryOrderDao.insertHistoryOrder(baseContext, getData().getString("trade_id"), getData().getString("order_time"), getData().getString("ext_info"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void RegisterSubObserver(ISubObserver mObserver) {
    }

    @Override
    public void needQuery() {
        if (mObserver != null) {
            mObserver.startQuery();
            Logger.d(Tag, "needQuery", "needQuery");
        }
    }

    @Override
    public void RemoveSubObserver(ISubObserver mObserver) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(Tag, "onActivityResult", "requestCode=" + requestCode);
        // Stores the order on REQ_CODE_UPI whatever the result code.
        if (requestCode == REQ_CODE_UPI) {
            addOrderToStore();
        }
    }
}
