/*
 * Draws a pressure gauge: a grey 240-degree track, a teal arc over it whose sweep is the share of
 * the 300–1100 hPa scale the value covers, and the value as text in the middle. setPressure stores
 * the value and invalidates, so onDraw repaints from that one field; setPressureWithAnim steps the
 * same field through a ValueAnimator. The paints and the bounds rectangle are made once and reused
 * on every draw.
 */
package com.solrevia.altitude.View;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.util.DisplayUtils;

/**
 * Pressure dashboard: a gauge arc over the range of barometer readings, with the value in hPa.
 */
public class DashboardView extends View {
    // The scale covers barometer readings, from high mountains to deep mines.
    private static final int MIN_HPA = 300;
    private static final int MAX_HPA = 1100;
    /**
     * Canvas.drawArc measures degrees clockwise from the 3 o'clock axis, so the track runs from
     * 150 to 390 (that is, 30) and leaves a 120-degree gap at the bottom.
     */
    private static final float START_ANGLE = 150;
    private static final float SWEEP_ANGLE = 240;

    private int pressure = 960;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(DisplayUtils.dpToPx(12));
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        // The number takes the theme's text colour, so it reads on light and dark themes.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        textPaint.setColor(a.getColor(0, Color.BLACK));
        a.recycle();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DisplayUtils.dpToPx(28));
    }

    public int getPressure() {
        return pressure;
    }

    public void setPressure(int pressure) {
        this.pressure = pressure;
        invalidate();
    }

    /**
     * Moves from the held value to the new one over a second, ending on the new one.
     */
    public void setPressureWithAnim(int pressure) {
        // Each frame goes through setPressure, so getPressure follows the animation and reaches
        // the target only when it ends.
        ValueAnimator animator = ValueAnimator.ofInt(this.pressure, pressure);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPressure((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the square is inset by the stroke width to keep half
        // of the 12dp line from being clipped at the view edge.
        float inset = arcPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        arcBounds.set(left, top, left + size, top + size);

        // Example: 960 hPa gives (960 - 300) / 800 = 0.825, a 198-degree sweep. Readings outside
        // 300–1100 are clamped, so the arc never overruns the track or runs backwards.
        float fraction = (pressure - MIN_HPA) / (float) (MAX_HPA - MIN_HPA);
        fraction = Math.max(0, Math.min(1, fraction));
        arcPaint.setColor(Color.LTGRAY);
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        arcPaint.setColor(Color.rgb(0x00, 0x89, 0x7B));
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE * fraction, false, arcPaint);

        // The text baseline sits on the arc's centre line, so the number is drawn just above the
        // middle.
        canvas.drawText(pressure + " hPa", getWidth() / 2f, arcBounds.centerY(), textPaint);
    }
}
