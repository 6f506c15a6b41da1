package com.welvaren.base.plugin.base.utils.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.welvaren.base.plugin.base.utils.DimenUtils;

/**
 * A 1 dp horizontal line across the view, optionally broken in the middle by a short text
 * ("or"). It measures its own height: the line, or the text when there is one, plus the vertical
 * spacing above and below.
 */
public class DividerView extends View {

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mLineWidth;
    private String mText = "";
    private int mVerticalSpacing = 0;
    private int mTextGap = 0;

    public DividerView(Context context) {
        super(context);
        mLineWidth = DimenUtils.dpToPx(context, 1);
        mLinePaint.setColor(Color.parseColor("#FFE9E9E9"));
        mLinePaint.setStrokeWidth(mLineWidth);
        mTextPaint.setColor(Color.parseColor("#FF888888"));
        mTextPaint.setTextSize(DimenUtils.dpToPx(context, 10));
    }

    public void setLineColor(String color) {
        mLinePaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setTextColor(String color) {
        mTextPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    /**
     * The text in the middle of the line; empty for a whole line.
     */
    public void setText(String text) {
        mText = text;
        requestLayout();
        invalidate();
    }

    /**
     * @param vertical space above and below, in pixels
     * @param textGap space between the text and the line on either side, in pixels
     */
    public void setSpacing(int vertical, int textGap) {
        mVerticalSpacing = vertical;
        mTextGap = textGap;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int content = mLineWidth;
        if (mText.length() > 0) {
            Paint.FontMetricsInt metrics = mTextPaint.getFontMetricsInt();
            content = Math.max(content, metrics.descent - metrics.ascent);
        }
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(content + 2 * mVerticalSpacing + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        if (mText.length() == 0) {
            canvas.drawLine(left, centerY, right, centerY, mLinePaint);
            return;
        }
        float textWidth = mTextPaint.measureText(mText);
        float textLeft = left + (right - left - textWidth) / 2f;
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        float baseline = centerY - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(mText, textLeft, baseline, mTextPaint);
        if (textLeft - mTextGap > left) {
            canvas.drawLine(left, centerY, textLeft - mTextGap, centerY, mLinePaint);
        }
        if (textLeft + textWidth + mTextGap < right) {
            canvas.drawLine(textLeft + textWidth + mTextGap, centerY, right, centerY, mLinePaint);
        }
    }
}
