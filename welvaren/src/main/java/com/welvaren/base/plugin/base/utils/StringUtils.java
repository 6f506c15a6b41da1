package com.welvaren.base.plugin.base.utils;

import android.text.SpannableStringBuilder;

/**
 * Text helpers.
 */
public class StringUtils {

    /**
     * Like String.format for "%s" only: each "%s" of format, in order, is replaced by the next
     * argument, which keeps its spans (e.g. a clickable link).
     */
    public static CharSequence formatWithSpan(String format, CharSequence... args) {
        SpannableStringBuilder sb = new SpannableStringBuilder(format);
        int from = 0;
        for (CharSequence arg : args) {
            int index = sb.toString().indexOf("%s", from);
            if (index < 0) {
                break;
            }
            sb.replace(index, index + 2, arg);
            from = index + arg.length();
        }
        return sb;
    }
}
