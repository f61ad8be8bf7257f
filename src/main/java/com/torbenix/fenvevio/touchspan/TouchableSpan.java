/*
 * Holds a colour, an underline flag and a listener. The framework calls onClick(View), which casts
 * to TextView and passes the widget to the listener, and updateDrawState styles the span.
 */
package com.torbenix.fenvevio.touchspan;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * A span of text that reacts to a touch, in its colour and, if asked, underlined.
 */
public class TouchableSpan extends ClickableSpan {

    public interface OnClickListener {
        void onClick(Object param);
    }

    private final int color;
    private final boolean underline;
    private final OnClickListener listener;

    public TouchableSpan(int color, boolean underline, OnClickListener listener) {
        this.color = color;
        this.underline = underline;
        this.listener = listener;
    }

    public void onClick(TextView widget) {
        // With a null listener a touch does nothing.
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void onClick(View widget) {
        onClick((TextView) widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so the span's own colour and underline replace the default link
        // styling.
        ds.setColor(color);
        ds.setUnderlineText(underline);
    }
}
