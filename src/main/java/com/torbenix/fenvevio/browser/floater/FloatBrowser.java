/*
 * Deprecated float window subclass whose dragable-view hook returns null instead of building a
 * view, so it adds no content of its own to EjoyFloatWindow.
 */
package com.torbenix.fenvevio.browser.floater;

import android.content.Context;

import com.torbenix.fenvevio.floater.EjoyFloatWindow;
import com.torbenix.fenvevio.floater.view.DragableWindowView;

@Deprecated
public class FloatBrowser extends EjoyFloatWindow {
    public FloatBrowser(Context ctx) {
        super(ctx);
    }

    @Override
    protected DragableWindowView initialDragableView(Context ctx) {
        return null;
    }
}
