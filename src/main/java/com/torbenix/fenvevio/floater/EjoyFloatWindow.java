package com.torbenix.fenvevio.floater;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;

import com.torbenix.fenvevio.floater.interfaces.drag.DragEvent.Status;
import com.torbenix.fenvevio.floater.interfaces.drag.DragListener;
import com.torbenix.fenvevio.floater.view.DragableWindowView;
import com.torbenix.fenvevio.scan.qrcode.core.utils.DisplayUtil;

/**
 * 可拖动的悬浮窗，拖动视图由子类提供
 */
public abstract class EjoyFloatWindow extends EjoyWindow implements DragListener {

    /**
     * Created by initialDragableView during the EjoyWindow constructor, so it is set before any
     * subclass field initializer runs; subclasses must not rely on their own fields inside
     * initialDragableView.
     */
    protected DragableWindowView mDragableView;

    /**
     * 拖动状态
     */
    protected Status mDragStatus = Status.IDLE;

    public EjoyFloatWindow(Context cnt) {
        super(cnt);
    }

    /**
     * 返回自己当前最靠近屏幕的哪一边
     */
    protected int currentSide() {
        // Both coordinates come from the live layout params, so a window not yet laid out reports
        // (0, 0) and resolves to LEFT.
        final Point pos = new Point(getPosX(), getPosY());
        final int oldX = getPosInScreen(pos).x;
        final int oldY = getPosInScreen(pos).y;

        final float screenWidth = DisplayUtil.getScreenWidth(getContext());
        final float screenHeight = DisplayUtil.getScreenHeight(getContext());

        int offsetX = 0, offsetY = 0;
        if (null != getContentView()) {
            offsetX = getContentView().getWidth() / 2;
            offsetY = getContentView().getHeight() / 2;
        }

        // Distances are measured from the view's centre; with no content view the offsets stay 0
        // and the top-left corner is used.
        int mX = (int) (oldX + offsetX);
        int mY = (int) (oldY + offsetY);
        // X and Y are the distances from the centre to the right and bottom edges. Example: width
        // 1080, centre x 900 gives X = 180, so RIGHT wins over LEFT.
        int X = (int) (screenWidth - mX);
        int Y = (int) (screenHeight - mY);

        int side = Gravity.LEFT;

        // Each step keeps the smallest distance seen so far in mX, so the final side is the
        // nearest edge. Ties keep the earlier side in the order left, right, top, bottom.
        if (mX > X) {
            mX = X;
            side = Gravity.RIGHT;
        }

        if (mX > mY) {
            mX = mY;
            side = Gravity.TOP;
        }

        // mX is not updated here because this is the last comparison.
        if (mX > Y) {
            side = Gravity.BOTTOM;
        }
        return side;
    }

    @Override
    protected View initialContentView(Context mAttachedContext) {
        // Runs from the super constructor, so the listener is wired before the view is ever shown.
        mDragableView = initialDragableView(mAttachedContext);
        mDragableView.setDragListener(this);
        return mDragableView;
    }

    protected abstract DragableWindowView initialDragableView(Context cnt);

    /**
     * Called when the user touch a movable view then moving finger and touch
     * cancelled by system.<br/>
     * <br/>
     * The default implement will not reset view's position.
     *
     * @param x the view's relative X
     * @param y the view's relative Y
     */
    @Override
    public void onCancel(float x, float y) {
        mDragStatus = Status.CANCEL;
    }

    /**
     * Called when the user finishes a movable view's drag gesture.<br/>
     * <br/>
     * The default implement will set view's position to the touched coordinate.
     *
     * @param x the view's relative X
     * @param y the view's relative Y
     */
    @Override
    public void onDrop(float x, float y) {
        mDragStatus = Status.DROP;
        // x and y are already screen positions minus the touch offset, so the window's top-left
        // follows the finger. updatePosition clamps to the screen unless protectedBoard is false.
        final Point finalPos = getPosInScreen(new Point((int) x, (int) y));
        updatePosition(finalPos.x, finalPos.y);
    }

    /**
     * Called when the user touch a movable view then moving his finger.<br/>
     * <br/>
     * The default implement will set view's position to the touched coordinate.
     *
     * @param x the view's relative X
     * @param y the view's relative Y
     */
    @Override
    public void onMoving(float x, float y) {
        mDragStatus = Status.MOVING;
        final Point finalPos = getPosInScreen(new Point((int) x, (int) y));
        updatePosition(finalPos.x, finalPos.y);
    }

    /**
     * Called when the user starts a movable view's drag gesture.<br/>
     * <br/>
     * The default implement will do nothing.
     *
     * @param x the view's relative X
     * @param y the view's relative Y
     */
    @Override
    public void onStart(float x, float y) {
        mDragStatus = Status.START;
    }
}
