/*
 * Frame layout that tells taps from drags by watching raw touch coordinates in
 * onInterceptTouchEvent. Movement beyond a small threshold from the down point starts a drag,
 * after which the layout takes over the gesture and onTouchEvent reports moves and the drop to the
 * DragListener. Coordinates passed to onMoving and onDrop are the touch point minus the finger's
 * offset from the window origin at touch-down, so they give the new window top-left. A release
 * without a drag is turned into a click on this view.
 */
package com.torbenix.fenvevio.floater.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.torbenix.fenvevio.floater.interfaces.drag.DragListener;

/**
 * Description 可拖拽的悬浮窗视图，拖动过程通过DragListener回调
 */
public class DragableWindowView extends FrameLayout {

    /**
     * Threshold in pixels of raw screen coordinates, checked on each axis separately.
     */
    private static final int MIN_MOVE_DISTANCE = 10;

    private DragListener mDragListener;
    private float mDownX;
    private float mDownY;
    private boolean mDragging = false;
    /**
     * Distance from the window's layout origin to the finger at touch-down; keeps its previous
     * value when the view's params are not window parameters.
     */
    private float mDownOffsetX;
    private float mDownOffsetY;
    /**
     * Latest raw touch coordinates, refreshed on every event seen here.
     */
    private float mOriginX;
    private float mOriginY;
    private boolean mTouchIntercepted = false;
    private boolean mDragable = true;
    public DragableWindowView(Context context) {
        super(context);
        setClickable(true);
    }

    /**
     * True when the latest point has moved more than 10 pixels from the down point on either axis;
     * a move of exactly 10 pixels still counts as a tap.
     */
    private boolean needUpdatePosition() {
        return Math.abs(mOriginX - mDownX) > MIN_MOVE_DISTANCE || Math.abs(mOriginY - mDownY) > MIN_MOVE_DISTANCE;
    }

    private void onDragCancel(float x, float y) {
        if (mDragListener != null) {
            mDragListener.onCancel(x, y);
        }
    }

    private void onDragDrop(float x, float y) {
        if (mDragListener != null) {
            mDragListener.onDrop(x, y);
        }
    }

    private void onDragMoving(float x, float y) {
        if (mDragListener != null) {
            mDragListener.onMoving(x, y);
        }
    }

    private void onDragStart(float x, float y) {
        if (mDragListener != null) {
            mDragListener.onStart(x, y);
        }
    }

    /**
     * Example: a finger at raw x 300 over a window at x 250 gives an offset of 50, so a later move
     * to 400 reports 350 as the new window x.
     */
    private void updateDownOffset(float x, float y) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams mParams = (WindowManager.LayoutParams) layoutParams;
            mDownOffsetX = x - mParams.x;
            mDownOffsetY = y - mParams.y;
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        // Children are made clickable so one of them becomes the touch target for the down event,
        // which keeps later move and up events passing through onInterceptTouchEvent where
        // dragging is detected.
        child.setClickable(true);
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        child.setClickable(true);
    }

    @Override
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
        child.setClickable(true);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        child.setClickable(true);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        child.setClickable(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With dragging off, no drag state is tracked and no click is triggered here.
        if(!mDragable) return super.onInterceptTouchEvent(ev);
        int action = ev.getAction();
        mOriginX = ev.getRawX();
        mOriginY = ev.getRawY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mTouchIntercepted = false;
                mDragging = false;

                mDownX = mOriginX;
                mDownY = mOriginY;

                updateDownOffset(mDownX, mDownY);
                break;
            case MotionEvent.ACTION_UP:
                // A release with no drag counts as a tap and triggers this view's click listener.
                if (!mDragging) {
                    callOnClick();
                    break;
                }
                // while dragging, fall through and re-evaluate interception
            case MotionEvent.ACTION_MOVE:
                // Once true, the return value below takes the gesture from the child, so the
                // remaining events arrive in onTouchEvent.
                mTouchIntercepted = needUpdatePosition();
                if (mTouchIntercepted && !mDragging) {
                    if(mDragable){

                        // Start is reported at the raw touch point, not shifted by the down offset
                        // like the move and drop callbacks.
                        onDragStart(mOriginX, mOriginY);
                        mDragging = true;
                    }
                }
                break;
            // Cancel is reported only for a drag in progress, and both flags are reset for the
            // next gesture.
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    onDragCancel(mOriginX, mOriginY);
                }
                mTouchIntercepted = false;
                mDragging = false;
                break;
        }
        return mTouchIntercepted | super.onInterceptTouchEvent(ev);
    }

    /**
     * 拖动中时，将移动和抬起事件转换为拖动回调
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Outside a drag the default click handling applies; during one every event is consumed,
        // and only move and up produce callbacks.
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }

        mOriginX = ev.getRawX();
        mOriginY = ev.getRawY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                onDragMoving(mOriginX - mDownOffsetX, mOriginY - mDownOffsetY);
                break;
            case MotionEvent.ACTION_UP:
                onDragDrop(mOriginX - mDownOffsetX, mOriginY - mDownOffsetY);
                break;
        }
        return true;
    }

    public void setDragListener(DragListener mDragListener) {
        this.mDragListener = mDragListener;
    }

    public void setDragable(boolean dragable) {
        this.mDragable = dragable;
    }
}
