/*
 * Draws a rounded bar between two x positions that the caller sets through updateView, taking the
 * view's full height. The paint color is fixed at construction from the primary color resource.
 */
package com.belvotec.gspromotion.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.belvotec.gspromotion.R;

/**
 * The moving line under the message tabs, drawn from startX to endX across the view's height.
 */
public class DynamicLine extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Its top stays at 0 as created; left and right come from updateView, and bottom is set on
     * each draw.
     */
    private final RectF mLineRect = new RectF();

    public DynamicLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(ContextCompat.getColor(context, R.color.primary));
    }

    public void updateView(float startX, float endX) {
        mLineRect.left = startX;
        mLineRect.right = endX;
        // Invalidating schedules a redraw so the new span shows on the next frame.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mLineRect.bottom = getHeight();
        // A radius of half the height gives round ends; for a 6 px tall view the radius is 3 px.
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(mLineRect, radius, radius, mPaint);
    }
}
