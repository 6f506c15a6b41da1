package com.welvaren.base.plugin.base.utils;

import android.content.Context;

/**
 * Converts dp to pixels for views that are built in code.
 */
public class DimenUtils {

    /**
     * Rounds to the nearest pixel, so 1 dp never becomes 0 px on a screen with density 1 or more.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
