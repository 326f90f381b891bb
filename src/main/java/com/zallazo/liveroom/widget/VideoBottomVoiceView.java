package com.zallazo.liveroom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Voice level of a video tile: an outlined bar filled from the bottom as the member speaks louder.
 */
public class VideoBottomVoiceView extends View {
    private final Paint mOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLevelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The part of the bar left empty: 1 silent, 0 loudest.
     */
    private float mEmptyRatio = 1f;

    public VideoBottomVoiceView(Context context) {
        super(context);
        initPaint();
    }

    public VideoBottomVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        mOutlinePaint.setStyle(Paint.Style.STROKE);
        mOutlinePaint.setColor(Color.WHITE);
        mLevelPaint.setColor(Color.GREEN);
    }

    /**
     * ratio is the empty part of the bar, from 0 to 1; values outside are clamped.
     */
    public void setVoiceVolume(float ratio) {
        mEmptyRatio = Math.max(0f, Math.min(1f, ratio));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        canvas.drawRect(0, height * mEmptyRatio, width, height, mLevelPaint);
        canvas.drawRect(0, 0, width - 1, height - 1, mOutlinePaint);
    }
}
