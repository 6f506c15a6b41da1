package com.welvaren.base.plugin.base.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

/**
 * Shapes drawn in code (colours are "#AARRGGBB" strings, sizes are pixels) and the title text
 * style.
 */
public class ShapeUtils {

    /**
     * A rounded rectangle filled with one colour.
     */
    public static Drawable createRoundDrawable(String color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor(color));
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static void setRoundBackground(View view, String color, int radius) {
        view.setBackground(createRoundDrawable(color, radius));
    }

    /**
     * A rounded rectangle with a fill and an outline of strokeWidth pixels.
     */
    public static Drawable createStrokeDrawable(String fill, String stroke, int strokeWidth, int radius) {
        GradientDrawable drawable = (GradientDrawable) createRoundDrawable(fill, radius);
        drawable.setStroke(strokeWidth, Color.parseColor(stroke));
        return drawable;
    }

    /**
     * Rounded fill in the normal colour, and in the pressed colour while the view is pressed.
     */
    public static Drawable createPressedDrawable(String normal, String pressed, int radius) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, createRoundDrawable(pressed, radius));
        drawable.addState(new int[]{}, createRoundDrawable(normal, radius));
        return drawable;
    }

    /**
     * For a CheckBox background: the checked picture while checked, the unchecked one otherwise.
     */
    public static Drawable createCheckedStateDrawable(Drawable checked, Drawable unchecked) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, checked);
        drawable.addState(new int[]{}, unchecked);
        return drawable;
    }

    /**
     * Title style: bold text. Fonts without a bold face (common for CJK text) get a synthetic bold.
     */
    public static void setBoldText(TextView textView) {
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
    }
}
