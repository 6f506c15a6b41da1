package com.welvaren.base.plugin.base.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Touch feedback for clickable rows.
 */
public class RippleUtils {

    /**
     * Lays the theme's touch ripple over the view, keeping its background. bounded keeps the ripple
     * inside the view; otherwise it may spread past the view's edges.
     */
    public static void applyRipple(Context context, boolean bounded, View view) {
        int attr = bounded ? android.R.attr.selectableItemBackground
                : android.R.attr.selectableItemBackgroundBorderless;
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        Drawable ripple = array.getDrawable(0);
        array.recycle();
        view.setForeground(ripple);
    }
}
