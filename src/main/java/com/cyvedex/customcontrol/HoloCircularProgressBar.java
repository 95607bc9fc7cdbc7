/*
 * Draws a gauge entirely in onDraw from a few fields: a full background ring, a progress arc that
 * starts at the top and sweeps clockwise, a short marker line across the ring, and centred text.
 * The setters only store a value, or copy a colour into its Paint, and then call invalidate(), so
 * each change shows on the next draw; like any View code that calls invalidate(), they belong on
 * the UI thread. The geometry is recomputed from the current width and height on every draw, so
 * the gauge follows layout changes without extra state.
 */
package com.cyvedex.customcontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular gauge: a background ring, the progress arc from the top clockwise, a marker across the
 * ring and a text in the centre. Progress and marker are fractions from 0 to 1.
 */
public class HoloCircularProgressBar extends View {
    /**
     * Stroke width in pixels, shared by the ring and the arc; the radius, the marker's ends and
     * its thickness are all derived from it.
     */
    private static final float STROKE_WIDTH = 20;
    private Paint m_backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint m_progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint m_markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint m_textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF m_circleBounds = new RectF();
    private int m_backgroundColor = Color.DKGRAY;
    private int m_progressColor = Color.CYAN;
    private int m_markerColor = Color.WHITE;
    private float m_progress = 0;
    private float m_markerProgress = 0;
    private String m_text = "";

    public HoloCircularProgressBar(Context context) {
        super(context);
        init();
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        m_backgroundPaint.setStyle(Paint.Style.STROKE);
        m_backgroundPaint.setStrokeWidth(STROKE_WIDTH);
        m_progressPaint.setStyle(Paint.Style.STROKE);
        m_progressPaint.setStrokeWidth(STROKE_WIDTH);
        m_markerPaint.setStrokeWidth(STROKE_WIDTH / 4);
        m_textPaint.setColor(Color.WHITE);
        m_textPaint.setTextAlign(Paint.Align.CENTER);
        updateBackgroundColor();
        updateMarkerColor();
        updateProgressColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so half of it must fit outside the radius: a 200x300
        // view gives (200 - 20) / 2 = 90, and the ring's outer edge at 90 + 10 = 100 touches the
        // left and right edges.
        float radius = (Math.min(getWidth(), getHeight()) - STROKE_WIDTH) / 2;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        m_circleBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        //--- ring, then the progress arc from the top (-90 degrees) clockwise
        canvas.drawArc(m_circleBounds, 0, 360, false, m_backgroundPaint);
        // The sweep is the fraction times 360, so 0.25 gives a quarter arc from the top to the
        // right side; nothing clamps it, and Canvas draws the whole oval for a sweep of 360 or
        // more.
        canvas.drawArc(m_circleBounds, -90, m_progress * 360, false, m_progressPaint);

        //--- marker: a short line across the ring at the marker fraction
        double angle = Math.toRadians(m_markerProgress * 360 - 90);
        // The ring covers radius ± 10, so the marker runs from 10 px inside the ring's inner edge
        // out to its outer edge, e.g. 70 to 100 for radius 90.
        float inner = radius - STROKE_WIDTH;
        float outer = radius + STROKE_WIDTH / 2;
        canvas.drawLine(centerX + (float) Math.cos(angle) * inner, centerY + (float) Math.sin(angle) * inner,
                centerX + (float) Math.cos(angle) * outer, centerY + (float) Math.sin(angle) * outer, m_markerPaint);

        //--- text in the centre
        m_textPaint.setTextSize(radius / 3);
        // ascent() is negative and descent() positive, so lowering the baseline by half their sum
        // centres the glyphs vertically: ascent -28 and descent 7 put the baseline 10.5 below the
        // centre.
        canvas.drawText(m_text, centerX, centerY - (m_textPaint.ascent() + m_textPaint.descent()) / 2, m_textPaint);
    }

    public void setProgress(float p_progress) {
        m_progress = p_progress;
        invalidate();
    }

    public void setMarkerProgress(float p_markerProgress) {
        m_markerProgress = p_markerProgress;
        invalidate();
    }

    public void setProgressColor(int p_progressColor) {
        m_progressColor = p_progressColor;
        updateProgressColor();
    }

    public void setText(String p_text) {
        m_text = p_text;
        invalidate();
    }

    public void updateBackgroundColor() {
        m_backgroundPaint.setColor(m_backgroundColor);
        invalidate();
    }

    public void updateMarkerColor() {
        m_markerPaint.setColor(m_markerColor);
        invalidate();
    }

    public void updateProgressColor() {
        m_progressPaint.setColor(m_progressColor);
        invalidate();
    }
}
