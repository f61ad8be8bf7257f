/*
 * Collects text in one SpannableStringBuilder. Plain parts are appended as they are. Each
 * touchable part gets a TouchableSpan over exactly its range, with the current underline setting
 * and a colour taken from a resource.
 */
package com.torbenix.fenvevio.touchspan;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Builds text with touchable parts.
 */
public class RichTextBuilder {

    private final Context context;
    private final SpannableStringBuilder text = new SpannableStringBuilder();
    private boolean underline;

    public RichTextBuilder(Context context) {
        this.context = context;
    }

    /** Whether the touchable text appended next is underlined. */
    public RichTextBuilder withUnderLine(boolean underline) {
        // The setting applies to every later touchable part until it is changed again.
        this.underline = underline;
        return this;
    }

    public RichTextBuilder append(String plain) {
        text.append(plain);
        return this;
    }

    public RichTextBuilder appendTouchableText(String touchable, int colorRes, TouchableSpan.OnClickListener listener) {
        int start = text.length();
        text.append(touchable);
        // EXCLUSIVE_EXCLUSIVE keeps text appended later out of the span. Example: after "Read ",
        // the span for "terms" covers 5 to 10.
        text.setSpan(new TouchableSpan(context.getResources().getColor(colorRes), underline, listener),
                start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public Spannable build() {
        // Returns the builder itself, so later appends also change the text already returned.
        return text;
    }
}
