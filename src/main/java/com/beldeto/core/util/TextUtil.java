/*
 * Wraps text in a SpannableString with a strikethrough across all of it, and turns null into an
 * empty string first.
 */
package com.beldeto.core.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

public class TextUtil {

    /** 原价：整段文字加删除线 */
    public static SpannableString toSpannableString(String text) {
        SpannableString s = new SpannableString(text == null ? "" : text);
        // SPAN_EXCLUSIVE_EXCLUSIVE means text inserted later at either end is not struck through.
        s.setSpan(new StrikethroughSpan(), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }
}
