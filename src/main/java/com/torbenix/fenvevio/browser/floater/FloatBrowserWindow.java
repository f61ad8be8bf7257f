/*
 * Floating browser window that hosts a WebView, placed with top-left gravity, and reports its life
 * cycle to Lua as EJOY_FLOATER_EVENT callbacks (show, hide, close, size and position changes,
 * clicks, page start and finish). initialDragableView builds the view and registers a local
 * broadcast receiver that rescales the window position on orientation change. It also attaches a
 * keyboard helper that pushes the window above the soft keyboard and later restores it.
 * mlastPositionY and isKeyboardShowing are shared by those two paths: the keyboard path saves and
 * restores the pre-keyboard y, and the orientation path rescales that saved y. Every frame change
 * goes through updateFrame, which compares the old and new frames to decide which events to send.
 */
package com.torbenix.fenvevio.browser.floater;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.androidcompact.EjoyLocalBroadcastCompat;
import com.torbenix.fenvevio.browser.AndroidBug5497Workaround;
import com.torbenix.fenvevio.browser.BrowserWebView;
import com.torbenix.fenvevio.floater.EjoyFloatWindow;
import com.torbenix.fenvevio.utils.DeviceInfoUtil;
import com.torbenix.fenvevio.utils.LogUtil;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatBrowserWindow extends EjoyFloatWindow implements View.OnClickListener {
    private static final String TAG = "FloatBrowserWindow";

    /**
     * Callback name under which every event code below is delivered to Lua.
     */
    private static final String EJOY_FLOATER_EVENT = "EJOY_FLOATER_EVENT";

    /**
     * Float Window Event Enum
     */
    public static final int EVENT_SHOW = 101;
    public static final int EVENT_HIDE = 102;
    public static final int EVENT_CLOSE = 103;
    public static final int EVENT_SIZE_CHANGED = 104;
    public static final int EVENT_POSITION_CHANGED = 105;
    public static final int EVENT_CLICK = 201;
    public static final int EVENT_PAGE_START = 301;
    public static final int EVENT_PAGE_FINISH = 302;

    /**
     * Static, so the most recently built view is shared by every instance of this class; it is set
     * in initialDragableView.
     */
    private static FloatBrowserView floatWebview;
    private View.OnClickListener clickListener;

    private BroadcastReceiver mBrowserReceiver;
    private static final String KEY_WINDOW_ORIENTATION = "orientation";
    private static final String KEY_WINDOW_WIDTH = "width";
    private static final String KEY_WINDOW_HEIGHT = "height";
    /**
     * Window y saved before the keyboard moved the window, restored when the keyboard hides; kept
     * in the current orientation's coordinates.
     */
    private int mlastPositionY = 0;
    private AndroidBug5497Workaround bugHelper;
    /**
     * True while the keyboard helper judges the soft keyboard visible; it changes how the
     * orientation receiver moves the window.
     */
    private boolean isKeyboardShowing = false;

    /**
     * Orientation of the last keyboard-driven update; UNDEFINED until the first one.
     */
    private int currentOrientation = Configuration.ORIENTATION_UNDEFINED;

    public FloatBrowserWindow(Context ctx) {
        super(ctx);
    }

    /**
     * Reads the frame after an update, so events carry the new values; the object is empty when
     * the frame has fewer than four entries.
     */
    private JSONObject buildFrameJson() {
        JSONObject frameJson = new JSONObject();
        int[] frame = getFrame();
        if (frame.length >= 4) {
            try {
                frameJson.put("x", frame[0]);
                frameJson.put("y", frame[1]);
                frameJson.put("width", frame[2]);
                frameJson.put("height", frame[3]);
            } catch (JSONException ignored) {
            }
        }
        return frameJson;
    }

    /**
     * A null payload becomes an empty object, so Lua always receives a JSON argument.
     */
    private static void luaEventCallback(int event, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        FenveVio.getInstance().onLuaCallback(EJOY_FLOATER_EVENT, event, json, null);
    }

    /**
     * Sets the PRIVATE_FLAG_NO_MOVE_ANIMATION bit in privateFlags through reflection, so the
     * system does not animate window moves. If any lookup or access throws, the trace is printed
     * and params keep their flags.
     */
    private void removeAnimation(WindowManager.LayoutParams params) {
        try {
            Class wlpClass = Class.forName("android.view.WindowManager$LayoutParams");
            Field privateFlags = wlpClass.getField("privateFlags");
            Field noMoveAnimation = wlpClass.getField("PRIVATE_FLAG_NO_MOVE_ANIMATION");
            int privateFlagsValue = privateFlags.getInt(params);
            int noMoveAnimationFlag = noMoveAnimation.getInt(params);
            privateFlags.setInt(params, privateFlagsValue | noMoveAnimationFlag);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for an empty script or when there is no WebView; in either case valueCallback
     * is never invoked.
     */
    public void callJS(String script, ValueCallback valueCallback) {
        if (!this.isValid() || TextUtils.isEmpty(script)) {
            return;
        }

        this.getWebView().callJS(script, valueCallback);
    }

    /**
     * Tears down in order: keyboard helper, broadcast receiver, WebView, then the parent window.
     * The close event is sent last, after all of these are released.
     */
    public void destroy() {
        if (bugHelper != null) {
            bugHelper.destroy();
        }
        EjoyLocalBroadcastCompat.unregisterReceiver(FenveVio.getInstance().getCtx(), mBrowserReceiver);

        if (this.isValid()) {
            this.getWebView().destroy();
        }

        super.destroy();
        luaEventCallback(EVENT_CLOSE, null);
    }

    protected FloatBrowserView getFloater() {
        return floatWebview;
    }

    /**
     * Returns {x, y}, or {0, 0} when the frame has fewer than four entries.
     */
    public final int[] getPosition() {
        int[] frame = getFrame();
        if (frame.length >= 4) {
            return new int[]{frame[0], frame[1]};
        }

        return new int[2];
    }

    /**
     * Returns {width, height}, or {0, 0} when the frame has fewer than four entries.
     */
    public final int[] getSize() {
        int[] frame = getFrame();
        if (frame.length >= 4) {
            return new int[]{frame[2], frame[3]};
        }

        return new int[2];
    }

    protected BrowserWebView getWebView() {
        return floatWebview != null ? floatWebview.webview : null;
    }

    @Override
    public boolean hide() {
        // The hide event is sent whatever super.hide returns.
        boolean result = super.hide();
        luaEventCallback(EVENT_HIDE, null);
        return result;
    }

    @Override
    protected FloatBrowserView initialDragableView(Context ctx) {
        floatWebview = new FloatEventBrowserView(ctx);
        floatWebview.setOnClickListener(this);
        //注册横竖屏广播
        if (FenveVio.getInstance().getCtx() != null) {
            IntentFilter filter = new IntentFilter("com.torbenix.fenvevio.broadcast.configChanged");
            filter.addAction("com.torbenix.fenvevio.broadcast.configChanged");
            if (mBrowserReceiver == null) {
                mBrowserReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (floatWebview == null) {
                            LogUtil.w(TAG, "receive and floatWebview is null, do nothing");
                            return;
                        }
                        String action = intent.getAction();
                        if (TextUtils.isEmpty(action)) {
                            LogUtil.w(TAG, "action is not recognized, do nothing");
                            return;
                        }

                        try {
                            // With -1 or any other unmatched value, neither case below changes
                            // currentX or currentY, so the update at the end reapplies the current
                            // frame.
                            int orientation = intent.getIntExtra(KEY_WINDOW_ORIENTATION, -1);
                            int screenWidth = DeviceInfoUtil.getScreenWidth(context);
                            int screenHeight = DeviceInfoUtil.getScreenHeight(context);

                            int[] frame = getFrame();
                            if (frame.length < 4) {
                                return;
                            }

                            int currentX = frame[0];
                            int currentY = frame[1];
                            int width = frame[2];
                            int height = frame[3];
                            // Long and short screen sides, taken regardless of the current
                            // orientation, so the mappings below always scale between the same two
                            // lengths.
                            int vertical = screenWidth > screenHeight ? screenWidth : screenHeight;
                            int horizontal = screenWidth > screenHeight ? screenHeight : screenWidth;

                            if (horizontal <= 0 || vertical <= 0) {
                                return;
                            }

                            LogUtil.d(TAG, "before orientation = " + orientation + ", width = " + screenWidth + ", height = " + screenHeight + ", dx = " + currentX + ", dy = " + currentY + ", mlastPositionY = " + mlastPositionY);

                            switch (orientation) {
                                case Configuration.ORIENTATION_LANDSCAPE:
                                    // Keeps the window centre at the same fraction of the screen:
                                    // centre y is scaled from the long side to the short side, and
                                    // centre x from the short side to the long side. Example on a
                                    // 1080x1920 screen with a 300x200 window at (100, 900): y =
                                    // (900+100)/1920*1080 + 0.5 - 100 = 463, and x =
                                    // (100+150)/1080*1920 + 0.5 - 150 = 294 after truncation.
                                    currentY = (int) ((currentY * 1.0 + height / 2) / vertical * horizontal + 0.5 - height / 2);
                                    currentX = (int) ((currentX * 1.0 + width / 2) / horizontal * vertical + 0.5 - width / 2);
                                    // With the keyboard up, the window keeps its keyboard-driven
                                    // y. Only the saved y is rescaled, for the later restore, and
                                    // x is clamped to [0, long side - width].
                                    if (isKeyboardShowing) {
                                        mlastPositionY = (int) ((mlastPositionY * 1.0 + height / 2) / vertical * horizontal + 0.5 - height / 2);
                                        currentX = currentX > (vertical - width) ? vertical - width : currentX;
                                        currentX = currentX < 0 ? 0 : currentX;
                                    }
                                    break;
                                case Configuration.ORIENTATION_PORTRAIT:
                                    // Inverse mapping back to portrait: x is scaled from the long
                                    // side to the short side, and y from the short side to the
                                    // long side.
                                    currentX = (int) ((currentX * 1.0 + width / 2) / vertical * horizontal + 0.5 - width / 2);
                                    currentY = (int) ((currentY * 1.0 + height / 2) / horizontal * vertical + 0.5 - height / 2);
                                    if (isKeyboardShowing) {
                                        mlastPositionY = (int) ((mlastPositionY * 1.0 + height / 2) / horizontal * vertical + 0.5 - height / 2);
                                        // Clamped to [0, short side - width] so the window stays
                                        // within the portrait width.
                                        currentX = currentX > (horizontal - width) ? horizontal - width : currentX;
                                        currentX = currentX < 0 ? 0 : currentX;
                                    }
                                    break;
                            }

                            LogUtil.d(TAG, "after orientation = " + orientation + ", width = " + screenWidth + ", height = " + screenHeight + ", dx = " + currentX + ", dy = " + currentY + ", mlastPositionY = " + mlastPositionY);
                            //键盘弹出时确保横屏后窗口不被遮挡
                            if (isKeyboardShowing) {
                                // Keeps the current keyboard-driven y (frame[1]) and moves only x.
                                updateFrame(currentX, frame[1], frame[2], frame[3], true);
                            } else {
                                updateFrame(currentX, currentY, frame[2], frame[3], false);
                                if (getFrame().length >= 4) {
                                    // Stores the y after the update, in the new layout.
                                    mlastPositionY = getFrame()[1];
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
            }
            EjoyLocalBroadcastCompat.registerReceiver(FenveVio.getInstance().getCtx(), mBrowserReceiver, filter);
        }
        if (bugHelper == null) {
            bugHelper = AndroidBug5497Workaround.assistActivity(FenveVio.getInstance().getCtx(),
                    new AndroidBug5497Workaround.Callback() {
                        @Override
                        public void keyboardShow(int height) {
                            //do nothing
                        }

                        @Override
                        public void keyboardHide(int height) {
                            //do nothing
                        }

                        @Override
                        public void keyboardMaybeChange(Rect frame, int height, int orientation) {
                            LogUtil.d(TAG, "height = " + height + ", orientation = " + orientation);

                            int screenHeight = DeviceInfoUtil.getScreenHeight(FenveVio.getInstance().getCtx());
                            int screenWidth = DeviceInfoUtil.getScreenWidth(FenveVio.getInstance().getCtx());
                            int vertical = screenHeight > screenWidth ? screenHeight : screenWidth;
                            int horizontal = screenHeight > screenWidth ? screenWidth : screenHeight;

                            // The keyboard counts as visible when the reported height is at least
                            // 200 below the screen side on the vertical axis (the long side in
                            // portrait, the short side otherwise). Example in portrait with a 1920
                            // long side: height 1200 leaves a gap of 720, so the window moves up.
                            // Height 1900 leaves 20, which restores the window only if it was
                            // marked showing.
                            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                                if (vertical - height >= 200) {
                                    isKeyboardShowing = true;
                                    updatePosition(height, true, orientation);
                                } else {
                                    // Restoring only on the visible-to-hidden transition keeps
                                    // each later layout callback from resetting y to
                                    // mlastPositionY.
                                    if (isKeyboardShowing) {
                                        isKeyboardShowing = false;
                                        updatePosition(height, false, orientation);
                                    }
                                }
                            } else {
                                if (horizontal - height >= 200) {
                                    isKeyboardShowing = true;
                                    updatePosition(height, true, orientation);
                                } else {
                                    if (isKeyboardShowing) {
                                        isKeyboardShowing = false;
                                        updatePosition(height, false, orientation);
                                    }
                                }
                            }
                        }

                        // With the keyboard showing, moves the window so its bottom edge sits at
                        // the reported height; with it hidden, moves the window back to
                        // mlastPositionY.
                        private void updatePosition(int height, boolean _isKeyboardShowing, int orientation) {
                            LogUtil.d(TAG, "height = " + height + ", _isKeyboardShowing = " + _isKeyboardShowing);
                            try {
                                int[] frame = getFrame();
                                //屏幕位置不一致的跳过
                                boolean isOrientationAvailable = true;
                                // After an orientation change the current y is not saved, so the y
                                // saved earlier (rescaled by the receiver) is the one used for the
                                // restore.
                                if (currentOrientation != orientation && currentOrientation != Configuration.ORIENTATION_UNDEFINED) {
                                    isOrientationAvailable = false;
                                }
                                if (_isKeyboardShowing) {
                                    //软键盘弹出时窗口置底
                                    if (frame.length >= 4) {
                                        if (isOrientationAvailable) {
                                            mlastPositionY = frame[1];
                                        }
                                        // The bottom edge lands at height: e.g. height 1200 and a
                                        // window height of 300 give y = 900.
                                        updateFrame(frame[0], height - frame[3], frame[2], frame[3], true);
                                    }
                                } else {
                                    // Restores the saved y while keeping x and the size.
                                    updateFrame(frame[0], mlastPositionY, frame[2], frame[3], false);
                                }
                                currentOrientation = orientation;
                            } catch (Exception e) {
                                LogUtil.e(TAG, "Exception height = " + height);
                            }
                        }
                    });
        }
        return floatWebview;
    }

    @Override
    protected WindowManager.LayoutParams initialWindowLayoutParms() {
        WindowManager.LayoutParams params = super.initialWindowLayoutParms();
        // Top-left gravity makes x and y plain offsets from the screen's top-left corner, matching
        // the frame values used throughout.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // Assigns rather than ORs, so these flags replace the parent's. FLAG_NOT_TOUCH_MODAL lets
        // touches outside the window reach windows behind it, and FLAG_LAYOUT_NO_LIMITS lets the
        // window extend past the screen edges.
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        removeAnimation(params);
        return params;
    }

    protected boolean isValid() {
        // instanceof is false for null, so this also requires the view to hold a WebView.
        return floatWebview != null && this.getWebView() instanceof BrowserWebView;
    }

    public void loadUrl(String url) {
        if (this.isValid()) {
            this.getWebView().loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
        luaEventCallback(EVENT_CLICK, null);
    }

    public void reload() {
        if (this.isValid()) {
            this.getWebView().reload();
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * Requires initialDragableView to have run first, since it calls into the static floatWebview.
     */
    public void setRenderProcessGoneListener(BrowserWebView.RenderProcessGoneListener listener) {
        floatWebview.setRenderProcessGoneListener(listener);
    }

    @Override
    public boolean show() {
        // The show event is sent whatever super.show returns.
        boolean result = super.show();
        luaEventCallback(EVENT_SHOW, null);
        return result;
    }

    @Override
    public void updateFrame(int x, int y, int width, int height, boolean isKeyboard) {
        int[] frame = getFrame();
        super.updateFrame(x, y, width, height, isKeyboard);
        JSONObject frameJson = buildFrameJson();
        if (frame[0] != x || frame[1] != y) {
            luaEventCallback(EVENT_POSITION_CHANGED, frameJson);
        }
        if (frame[2] != width || frame[3] != height) {
            luaEventCallback(EVENT_SIZE_CHANGED, frameJson);
        }
    }

    /**
     * View subclass that turns page-load callbacks into Lua page events.
     */
    private class FloatEventBrowserView extends FloatBrowserView {

        public FloatEventBrowserView(Context ctx) {
            super(ctx);
        }

        /**
         * Builds the payload {"url": url}; a failed put is ignored, leaving the object without
         * that key.
         */
        private JSONObject buildJson(String url) {
            JSONObject json = new JSONObject();
            try {
                json.put("url", url);
            } catch (JSONException ignored) {
            }
            return json;
        }

        private JSONObject buildJson(boolean succ, String url) {
            JSONObject json = buildJson(url);
            try {
                json.put("succ", succ);
            } catch (JSONException ignored) {
            }
            return json;
        }

        @Override
        public void onError(String description) {
            // An error is reported as a finished page with succ false, and the error description
            // is carried under the "url" key.
            super.onError(description);
            luaEventCallback(EVENT_PAGE_FINISH, buildJson(false, description));
        }

        @Override
        public void onFinished(String url) {
            super.onFinished(url);
            luaEventCallback(EVENT_PAGE_FINISH, buildJson(true, url));
        }

        @Override
        public void onStarted(String url) {
            // Start events carry only the url, without a succ flag.
            super.onStarted(url);
            luaEventCallback(EVENT_PAGE_START, buildJson(url));
        }
    }
}
