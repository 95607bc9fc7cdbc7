/*
 * Draws a battery icon at fixed pixel coordinates: a white cap and body, a black empty part above,
 * a filled part in the battery color below, and the charge percentage written over it. setBattery
 * stores the level, turns it into the y coordinate where the fill starts, and requests a redraw,
 * so onDraw only reads these two fields.
 */
package com.cyvedex.customcontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.cyvedex.clearmemory.R;

public class BatteryMeterView extends View {
    public static final String TAG = BatteryMeterView.class.getSimpleName();
    Paint paint = new Paint();
    private Context m_contxt;
    private int m_batteryUsedValue = 0;
    /**
     * The y coordinate where the black empty area ends and the colored fill begins; smaller values
     * mean more fill.
     */
    private int m_batteryRemainValue = 12;

    public BatteryMeterView(Context context) {
        super(context);
        m_contxt = context;
    }

    public BatteryMeterView(Context context, AttributeSet attrs) {
        // Passes the theme attribute rectangleProgressBarStyle as the default style for attributes
        // not set in XML.
        super(context, attrs, R.attr.rectangleProgressBarStyle);
        m_contxt = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);

        //--- battery header  top
        canvas.drawRect(40, 5, 70, 13, paint);

        //--- battery body
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);

        // The black and colored rectangles drawn next are inset 3 pixels inside this filled body,
        // which leaves a white border around them.
        canvas.drawRect(30, 13, 80, 83, paint);
        paint.setStrokeWidth(1);
        paint.setColor(Color.BLACK);
        canvas.drawRect(33, 16, 77, m_batteryRemainValue, paint);
        paint.setStrokeWidth(1);

        paint.setColor(m_contxt.getResources().getColor(R.color.battery));
        canvas.drawRect(33, m_batteryRemainValue, 77, 80, paint);

        //--- show the battery level as a percentage
        Paint paintLevel = new Paint();
        paintLevel.setColor(Color.WHITE);
        paintLevel.setTextSize(14);
        canvas.drawText(m_batteryUsedValue + "%", 40, 52, paintLevel);
    }

    public void setBattery(int p_batteryUsedValue) {
        m_batteryUsedValue = p_batteryUsedValue;
        // Integer math maps the value onto the inner height. For example, 50 gives 77 - 52*60/100
        // = 46, 100 gives 16 (full), and 0 gives 76.
        m_batteryRemainValue = 77 - (m_batteryUsedValue + 2) * 60 / 100;
        invalidate();
        Log.e("=========", "====== value =====" + m_batteryRemainValue);
    }

}
