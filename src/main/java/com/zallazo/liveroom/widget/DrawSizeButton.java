package com.zallazo.liveroom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Preview of the current drawing tool on the size button: for the pen a dot as thick as the brush,
 * for text the text size as a number, both in the chosen colour. Callers invalidate after a change.
 */
public class DrawSizeButton extends View {
    private static final int TYPE_PEN = 0;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mType = TYPE_PEN;
    private int mBrushSize = 1;
    private int mColor = Color.WHITE;
    private String mTextSize = "10";

    public DrawSizeButton(Context context) {
        super(context);
    }

    public DrawSizeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 0 pen, 1 text.
     */
    public void setType(int type) {
        mType = type;
    }

    /**
     * 1 thin to 4 thick.
     */
    public void setBrushSize(int brushSize) {
        mBrushSize = brushSize;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setTextSize(String textSize) {
        mTextSize = textSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        mPaint.setColor(mColor);
        if (mType == TYPE_PEN) {
            canvas.drawCircle(centerX, centerY, 2 * mBrushSize * density, mPaint);
        } else {
            mPaint.setTextSize(Integer.parseInt(mTextSize) * density);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mTextSize, centerX, centerY - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }
}
