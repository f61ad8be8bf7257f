/*
 * Wraps a content view as a separate window added through the platform WindowManager. The
 * constructor builds the view and its layout parameters once. show adds the view, or makes an
 * already attached view visible again, and hide and destroy remove it. updateFrame, updatePosition
 * and updateSize rewrite the shared LayoutParams object and push it to an attached view, clamping
 * the frame to the physical screen while protectedBoard is true. The window manager is looked up
 * afresh on each call, so the view may be added and removed through a different context than the
 * one it was created with.
 */
package com.torbenix.fenvevio.floater;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.scan.qrcode.core.utils.DisplayUtil;
import com.torbenix.fenvevio.utils.DeviceInfoUtil;

public abstract class EjoyWindow {

    /**
     * Set by show after a successful add or re-show and cleared by hide and destroy; show and hide
     * check it so they do not add or remove the view twice.
     */
    private boolean mIsShowing;
    private Context mAttachedContext;
    private View mContentView;
    /**
     * This same object is given to the view in the constructor and to WindowManager on add, so
     * later updates change it in place.
     */
    private LayoutParams mLayoutParams;

    /**
     * 是否保护悬浮窗不被移出可视区域，默认true，设为false必然要管理手势，否则无法再获取到了
     */
    protected boolean protectedBoard = true;

    /**
     * initialContentView is called from this superclass constructor, so a subclass implementation
     * runs before that subclass's own field initializers and constructor body; it must return a
     * non-null view, since setLayoutParams is called on it right away.
     */
    public EjoyWindow(Context cnt) {
        mAttachedContext = cnt;

        // set up windows.
        mContentView = initialContentView(mAttachedContext);
        mLayoutParams = initialWindowLayoutParms();

        mContentView.setLayoutParams(mLayoutParams);
        setContentView(mContentView);
    }

    /**
     * Clamps a frame to the physical resolution and returns it as a Rect whose right and bottom
     * carry the width and height, not edge coordinates; updateFrame reads them that way. Example
     * on a 1080x1920 screen with a 100x100 window at (1050, -20): rightDown is 980, so x becomes
     * 980 and y becomes 0, giving (980, 0, 100, 100).
     */
    private Rect getSafeFrame(int pX, int pY, int pWidth, int pHeigh) {

        int x = pX, y = pY, width = pWidth, height = pHeigh;
        DisplayMetrics dm = DeviceInfoUtil.getPhysicalResolution(mAttachedContext);

        final int maxWidth = dm.widthPixels;
        final int maxHeight = dm.heightPixels;
        final int rightDown = maxWidth - width;
        final int bottomDown = maxHeight - height;

        // move window's width or height in the visible area of screen.
        if (width > maxWidth) {
            width = maxWidth;
        }

        if (height > maxHeight) {
            height = maxHeight;
        }

        // move window's offset position in the visible area of screen.
        x = x > rightDown ? rightDown : x;
        y = y > bottomDown ? bottomDown : y;

        x = x < 0 ? 0 : x;
        y = y < 0 ? 0 : y;

        return new Rect(x, y, width, height);
    }

    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Removes the view only if it still has a parent; a failed removal drops mContentView, after
     * which show does nothing and returns false.
     */
    protected void destroy() {
        WindowManager wm = getWindowManger();

        if (null != wm && null != mContentView && mContentView.getParent() != null) {

            try {

                wm.removeView(mContentView);
            } catch (Throwable e) {
                mContentView = null;
            }
        }

        mIsShowing = false;
    }

    /**
     * return current window's contentView.
     */
    public final View getContentView() {
        return mContentView;
    }

    /**
     * Return current application's context.
     */
    public final Context getContext() {
        return mAttachedContext;
    }

    /**
     * return window's frame as {x, y, width, height}.
     */
    public final int[] getFrame() {
        int[] frame = new int[4];

        frame[0] = mLayoutParams.x;
        frame[1] = mLayoutParams.y;
        frame[2] = mLayoutParams.width;
        frame[3] = mLayoutParams.height;

        return frame;
    }

    /**
     * return window's gravity.
     */
    public int getGravity() {
        if (null != mContentView && null != mContentView.getLayoutParams()) {
            return ((WindowManager.LayoutParams) mContentView.getLayoutParams()).gravity;
        }
        return Gravity.TOP | Gravity.LEFT;// set as default gravity.
    }

    /**
     * return window's layout.
     */
    public final LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    /**
     * convert between position in screen and percentage
     */
    public final Point getPosByPercent(Point point) {
        // Changes and returns the passed point, reading each coordinate as a percentage of the
        // screen size; x = 50 on a 1080-pixel-wide screen becomes 540.
        Point result = point;
        Point screen = getScreenSize();
        point.x = (int) (point.x / 100f * screen.x);
        point.y = (int) (point.y / 100f * screen.y);
        return result;
    }

    /**
     * Hook for subclasses to map drag or stored coordinates to screen positions; the base returns
     * the same point unchanged.
     */
    protected Point getPosInScreen(Point pos) {
        // do nothing::
        return pos;
    }

    /**
     * convert between position in screen and percentage
     */
    public final Point getPosPercentInScreen(Point point) {
        Point result = point;
        Point screen = getScreenSize();
        // Inverse of getPosByPercent, also in place: x = 540 on a 1080-pixel-wide screen becomes
        // 50. Truncation to int can make a round trip land up to one percent lower.
        point.x = (int) (point.x / (float) screen.x * 100);
        point.y = (int) (point.y / (float) screen.y * 100);
        return result;
    }

    /**
     * return window's layout param x value
     */
    public int getPosX() {
        // Falls back to 0 when there is no view or it has no layout parameters, for example after
        // a failed show or hide cleared mContentView.
        if (null != mContentView && null != mContentView.getLayoutParams()) {
            return ((WindowManager.LayoutParams) mContentView.getLayoutParams()).x;
        }
        return 0;
    }

    /**
     * return window's layout param y value
     */
    public int getPosY() {
        if (null != mContentView && null != mContentView.getLayoutParams()) {
            return ((WindowManager.LayoutParams) mContentView.getLayoutParams()).y;
        }
        return 0;
    }

    /**
     * Get current attached activity's screen size.
     */
    public final Point getScreenSize() {
        Point screen = new Point();
        screen.x = DisplayUtil.getScreenWidth(mAttachedContext);
        screen.y = DisplayUtil.getScreenHeight(mAttachedContext);
        return screen;
    }

    /**
     * return a windowmanager or null,可能与自己最初被创建时Context不一样
     */
    protected WindowManager getWindowManger() {
        WindowManager mng = null;
        // The global context is preferred over the one this window was created with; only when it
        // is null does the view's own context supply the manager, using an Activity's own window
        // manager when the context is one. Any failure in that path yields null.
        Context cnt = FenveVio.getInstance().getCtx();
        if (null != cnt) {
            // 有可能已经不是当时创建自己时的Context
            mng = (WindowManager) cnt.getSystemService(Context.WINDOW_SERVICE);
        } else {
            if (null != mContentView) {
                try {
                    // 用自己的最古老的Context
                    cnt = mContentView.getContext();
                    if (cnt instanceof Activity)
                        mng = ((Activity) cnt).getWindowManager();
                    else
                        mng = (WindowManager) cnt.getSystemService(Context.WINDOW_SERVICE);
                } catch (Throwable th) {
                    // ignore
                }
            }
        }
        return mng;
    }

    /**
     * Hide oneself from screen.
     */
    public boolean hide() {
        // Returns true whenever the window ends up hidden, and mIsShowing is cleared even when no
        // manager was found or the removal threw.
        if (mIsShowing) {
            WindowManager mgr = getWindowManger();
            if (null != mgr) {
                try {
                    mgr.removeView(mContentView);
                } catch (Throwable e) {
                    // catch one exception, to avoid crash
                    mContentView = null;
                }
            }
            mIsShowing = false;
        }

        return !mIsShowing;
    }

    /**
     * 实现类应该根据需求定制自己的Content
     */
    protected abstract View initialContentView(Context cnt);

    /**
     * Builds an application panel that never takes focus and lets touches outside it reach the
     * windows below. When attached to an Activity it copies that activity's fullscreen flag and
     * system UI visibility into the panel's parameters.
     */
    protected LayoutParams initialWindowLayoutParms() {
        LayoutParams ll = new LayoutParams();
        ll.type = LayoutParams.TYPE_APPLICATION_PANEL;
        ll.format = PixelFormat.RGBA_8888;
        ll.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        if (mAttachedContext instanceof Activity) { // 判断全屏?
            Activity atv = (Activity) mAttachedContext;
            boolean fullscreen = (atv.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
            int unvisble = atv.getWindow().getDecorView().getSystemUiVisibility();
            if (fullscreen)
                ll.flags = ll.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
            ll.systemUiVisibility = unvisble;
        }

        ll.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        ll.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // The window starts at 100x100 pixels, placed from the top-left corner in portrait, until
        // updateSize or updateFrame changes it.
        ll.width = 100;
        ll.height = 100;
        ll.gravity = Gravity.TOP | Gravity.LEFT;
        ll.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        return ll;
    }

    /**
     * Whether oneself is showing or not.
     */
    public boolean isShowing() {
        return mIsShowing;
    }

    /**
     * Let sub class sets its contentview.
     */
    protected void setContentView(View view) {
        mContentView = view;
    }

    /**
     * Show current window on the screen.
     */
    public boolean show() {
        if (null == mAttachedContext) {
            return false;
        }

        // A view that still has a parent is only made visible again instead of being added twice;
        // otherwise it is added with mLayoutParams. A null window manager or a failed add ends in
        // the catch, which clears mContentView and leaves mIsShowing false.
        if (!mIsShowing && null != mContentView) {
            if (mContentView.getParent() != null) {
                mContentView.setVisibility(View.VISIBLE);
                mIsShowing = true;
            } else {

                try {
                    getWindowManger().addView(mContentView, mLayoutParams);
                    mIsShowing = true;
                } catch (Throwable e) {
                    // catch one exception, to avoid crash
                    mContentView = null;
                }
            }
        }

        return mIsShowing;
    }

    /**
     * Get the sides' name which pass in.
     */
    public String side(int sides) {
        // Appends a name with a trailing comma for each gravity flag set, in the order left,
        // right, bottom, top; Gravity.TOP | Gravity.LEFT gives "left,top," and 0 gives an empty
        // string.
        StringBuilder builder = new StringBuilder();

        if ((sides & Gravity.LEFT) == Gravity.LEFT) {
            builder.append("left,");
        }

        if ((sides & Gravity.RIGHT) == Gravity.RIGHT) {
            builder.append("right,");
        }

        if ((sides & Gravity.BOTTOM) == Gravity.BOTTOM) {
            builder.append("bottom,");
        }

        if ((sides & Gravity.TOP) == Gravity.TOP) {
            builder.append("top,");
        }

        return builder.toString();
    }

    /**
     * update window's new frame.
     *
     * @param width    view's new width
     * @param height   view's new height
     * @param override if true, override protectedBoard
     */
    public void updateFrame(int x, int y, int width, int height, boolean override) {

        if (null != mContentView && null != mLayoutParams) {
            // override skips clamping for this one call; with protectedBoard false no call is
            // clamped.
            if (protectedBoard && !override) {

                // 限制窗口不超出屏幕可视区域
                Rect safeFrame = getSafeFrame(x, y, width, height);
                x = safeFrame.left;
                y = safeFrame.top;
                width = safeFrame.right;
                height = safeFrame.bottom;
            }

            mLayoutParams.x = x;
            mLayoutParams.y = y;
            mLayoutParams.width = width;
            mLayoutParams.height = height;

            // A detached view only keeps the new values in mLayoutParams, which show passes to
            // addView later.
            if (null != getContentView().getParent()) {
                getWindowManger().updateViewLayout(getContentView(), mLayoutParams);
            }
        }
    }

    /**
     * 根据当前最新的大小，只更新位置
     */
    public void updatePosition(int x, int y) {
        // Keeps the current size; the new position is still clamped unless protectedBoard is
        // false.
        updateFrame(x, y, mLayoutParams.width, mLayoutParams.height, false);
    }

    /**
     * update window's new size.
     */
    public void updateSize(int w, int h) {
        updateFrame(mLayoutParams.x, mLayoutParams.y, w, h, false);
    }
}
