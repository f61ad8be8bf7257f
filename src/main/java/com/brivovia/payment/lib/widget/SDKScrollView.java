/*
 * A plain ScrollView subclass with the two constructors needed to create it in code and to inflate
 * it from XML; it adds no behaviour of its own.
 */
package com.brivovia.payment.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view that holds the SDK's pages.
 */
public class SDKScrollView extends ScrollView {

    public SDKScrollView(Context context) {
        super(context);
    }

    public SDKScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
