/*
 * View that draws two horizontal lines around the middle row of a wheel, framing the selected
 * slot. updateMask computes the lines' y positions from the visible item count and row height.
 * setLineColor changes their colour, and onDraw strokes both lines across the full width.
 */
package com.zallazo.onlyclass.widget.wheelview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zallazo.onlyclass.R;

public class WheelMaskView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int top = 0;
    private int bottom = 0;
    /**
     * Fallback colour, used when the styled attribute is absent.
     */
    private int lineColor = 0x8F0000FF;
    public WheelMaskView(Context context) {
        super(context);
        initAttr(context, null, 0);
    }

    public WheelMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs, 0);
    }

    public WheelMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs, defStyleAttr);
    }

    public void initAttr(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WheelMaskView, defStyleAttr, 0);
        // first attribute of the WheelMaskView styleable holds the line colour
        lineColor = typedArray.getColor(0, 0x8F0000FF);
        typedArray.recycle();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
    }

    public void updateMask(int showCount, int itemHeight){
        if(showCount <= 0){
            top = 0;
            bottom = 0;
        }else{
            // Integer division picks the middle row: showCount 5 with itemHeight 40 gives lines at
            // 80 and 120, and an even count such as 4 also uses row 2.
            top = (showCount/2) * itemHeight;
            bottom = top + itemHeight;
        }
        invalidate();
    }

    public void setLineColor(int color){
        lineColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until updateMask sets positive bounds; showCount 1 also leaves top at
        // 0, so no lines appear.
        if(top <= 0 || bottom <= 0){
            return;
        }
        paint.setColor(lineColor);


        canvas.drawLine(0, top, getWidth(), top, paint);
        canvas.drawLine(0, bottom, getWidth(), bottom, paint);
    }
}
