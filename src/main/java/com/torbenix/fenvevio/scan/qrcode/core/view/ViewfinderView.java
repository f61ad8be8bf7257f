/*
 * Draws the scan overlay: a frame centred horizontally, four translucent bands covering everything
 * outside it, and an L of two bars at each corner. Sizes are fixed at construction from the
 * innerrect attributes, with density-scaled defaults. A ZxingConfig may later replace the colours.
 * drawViewfinder and setMode only invalidate, and each onDraw works out the frame again from the
 * current view size.
 */
package com.torbenix.fenvevio.scan.qrcode.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.torbenix.fenvevio.R;
import com.torbenix.fenvevio.scan.qrcode.core.bean.ZxingConfig;
import com.torbenix.fenvevio.scan.qrcode.core.camera.CameraManager;

/**
 * Dims the preview around a centred scan frame and marks the frame's corners. The frame's size,
 * top margin and corners come from the innerrect attributes; mode 0 is landscape, 1 portrait.
 */
public class ViewfinderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int innerWidth;
    private final int innerHeight;
    private final int innerMarginTop;
    private final int cornerLength;
    private final int cornerWidth;
    private int cornerColor;
    /**
     * Default mask colour; setZxingConfig replaces it with frameLineColor.
     */
    private int maskColor = 0x60000000;
    private int mode = 1;
    private CameraManager cameraManager;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The defaults are in dp: at density 3 the 240 dp frame is 720 px, and each corner bar is
        // 60 px by 12 px.
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.innerrect);
        innerWidth = ta.getDimensionPixelSize(R.styleable.innerrect_inner_width, (int) (240 * density));
        innerHeight = ta.getDimensionPixelSize(R.styleable.innerrect_inner_height, (int) (240 * density));
        // -1 means no margin was set, and onDraw then centres the frame vertically.
        innerMarginTop = ta.getDimensionPixelSize(R.styleable.innerrect_inner_margintop, -1);
        cornerLength = ta.getDimensionPixelSize(R.styleable.innerrect_inner_corner_length, (int) (20 * density));
        cornerWidth = ta.getDimensionPixelSize(R.styleable.innerrect_inner_corner_width, (int) (4 * density));
        cornerColor = ta.getColor(R.styleable.innerrect_inner_corner_color, 0xFF00C853);
        // After recycle the TypedArray goes back to the shared pool and must not be read again.
        ta.recycle();
    }

    public void setZxingConfig(ZxingConfig config) {
        // A null config keeps the colours taken from the attributes.
        if (config != null) {
            cornerColor = config.reactColor;
            maskColor = config.frameLineColor;
        }
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int left = (width - innerWidth) / 2;
        // Example: a 1080 by 1920 view and a 720 by 720 frame with no margin give left = 180 and
        // top = 600. With a margin of 200 in mode 1, top is 200. In mode 0 the margin is ignored.
        int top = innerMarginTop >= 0 && mode == 1 ? innerMarginTop : (height - innerHeight) / 2;
        Rect frame = new Rect(left, top, left + innerWidth, top + innerHeight);

        paint.setColor(maskColor);
        // The mask is a top band, a left strip, a right strip and a bottom band. The side strips
        // cover only the frame's height, so no area is painted twice and the frame stays clear.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(cornerColor);
        // Each corner is two bars from the same corner point, one cornerLength wide and
        // cornerWidth tall and the other the reverse, which together form an L.
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);
    }
}
