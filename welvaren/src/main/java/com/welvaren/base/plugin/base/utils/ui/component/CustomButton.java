package com.welvaren.base.plugin.base.utils.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.welvaren.base.plugin.base.utils.DimenUtils;
import com.welvaren.base.plugin.base.utils.ShapeUtils;

/**
 * The SDK's button: a single-line TextView with an optional icon on the left and an optional arrow
 * on the right, both drawn as compound drawables. Text, colour, size, gravity, padding and icon gap
 * are TextView's own calls (setText, setTextColor, setTextSize, setGravity, setPadding,
 * setCompoundDrawablePadding); the rest is below.
 * <p>
 * Defaults: bold label, gravity left and vertically centred, 12 dp side padding, 8 dp between icon
 * and text. A button that takes no taps (setActive(false), or no click listener yet) is drawn
 * faded.
 */
public class CustomButton extends TextView {

    private Drawable mIcon;
    private int mIconWidth = -1;
    private int mIconHeight = -1;
    private boolean mArrowVisible = false;

    public CustomButton(Context context) {
        super(context);
        int padding = DimenUtils.dpToPx(context, 12);
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        setCompoundDrawablePadding(DimenUtils.dpToPx(context, 8));
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setIncludeFontPadding(false);
        setLabelBold(true);
    }

    /**
     * The look of a main action: white text on the gold pressable shape. Size, gravity and padding
     * set before are kept; colour and background set after replace these.
     */
    public void applyStyle() {
        setTextColor(Color.WHITE);
        setPressableBackground("#FFDCA973", "#FFE6CB96", DimenUtils.dpToPx(getContext(), 16));
    }

    /**
     * false makes the button ignore taps and draws it faded. A later setOnClickListener makes it
     * take taps again, as for any View.
     */
    public void setActive(boolean active) {
        setClickable(active);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        setAlpha(clickable ? 1f : 0.5f);
    }

    public void setLabelBold(boolean bold) {
        setTypeface(Typeface.DEFAULT, bold ? Typeface.BOLD : Typeface.NORMAL);
    }

    public void setHorizontalPadding(int padding) {
        setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
    }

    public void setVerticalPadding(int padding) {
        setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
    }

    /**
     * The same padding on all four sides.
     */
    public void setTextPadding(int padding) {
        setPadding(padding, padding, padding, padding);
    }

    /**
     * @param start space between the left edge and the icon (the left padding)
     * @param gap space between the icon and the text
     */
    public void setIconSpacing(int start, int gap) {
        setPadding(start, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        setCompoundDrawablePadding(gap);
    }

    /**
     * The icon left of the text; null removes it.
     */
    public void setIcon(Drawable icon) {
        mIcon = icon;
        updateDrawables();
    }

    /**
     * Size in pixels the icon is drawn at; without it the picture's own size is used.
     */
    public void setIconSize(int width, int height) {
        mIconWidth = width;
        mIconHeight = height;
        updateDrawables();
    }

    /**
     * A small arrow at the right edge, in the text colour of that moment. Off by default.
     */
    public void setArrowVisible(boolean visible) {
        mArrowVisible = visible;
        updateDrawables();
    }

    public void setFillBackground(String color, int radius) {
        setBackground(ShapeUtils.createRoundDrawable(color, radius));
    }

    public void setPressableBackground(String normal, String pressed, int radius) {
        setBackground(ShapeUtils.createPressedDrawable(normal, pressed, radius));
    }

    public void setStrokeBackground(String fill, String stroke, int strokeWidth, int radius) {
        setBackground(ShapeUtils.createStrokeDrawable(fill, stroke, strokeWidth, radius));
    }

    private void updateDrawables() {
        if (mIcon != null) {
            int width = mIconWidth >= 0 ? mIconWidth : mIcon.getIntrinsicWidth();
            int height = mIconHeight >= 0 ? mIconHeight : mIcon.getIntrinsicHeight();
            mIcon.setBounds(0, 0, width, height);
        }
        setCompoundDrawables(mIcon, null, mArrowVisible ? createArrow() : null, null);
    }

    private Drawable createArrow() {
        int width = DimenUtils.dpToPx(getContext(), 6);
        int height = DimenUtils.dpToPx(getContext(), 10);
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(width, height / 2f);
        path.lineTo(0, height);
        path.close();
        ShapeDrawable arrow = new ShapeDrawable(new PathShape(path, width, height));
        arrow.getPaint().setColor(getCurrentTextColor());
        arrow.setBounds(0, 0, width, height);
        return arrow;
    }
}
