/*
 * Draws upload progress over an image as a translucent dark band that covers the top of the view
 * and shrinks as bytes are sent. The uploader calls setProgress with the bytes sent so far and the
 * total. onDraw then paints the band only while setIsLoadingImage(true) is in effect and the total
 * is non-zero. setProgress uses postInvalidate, so it can be called from the upload thread.
 */
package com.zallazo.onlyclass.homework.pictureupload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * @describe: 显示图片上传到COS存储桶进度的图片控件
 */
@SuppressLint("AppCompatCustomView")
public class LoadingStateImageView extends ImageView {
    int progress = 0;
    /**
     * Toggles the overlay; while false, onDraw draws only the image.
     */
    boolean mIsLoadingImage = false;
    private long mComplete;
    private long mTarget;
    private Paint mPaint = new Paint();

    public boolean isIsLoadingImage() {
        return mIsLoadingImage;
    }

    public void setIsLoadingImage(boolean mIsLoadingImage) {
        this.mIsLoadingImage = mIsLoadingImage;
    }

    public LoadingStateImageView(Context context) {
        this(context,null);
    }

    public LoadingStateImageView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public LoadingStateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 如果图片正在加载，把进度显示出来
        if (!mIsLoadingImage) {
            return;
        } else {
            // A zero target would divide by zero in the height calculation below.
            if (mTarget == 0) {
                return;
            }
            mPaint.setAntiAlias(true);
            // 设置画笔为填充
            mPaint.setStyle(Paint.Style.FILL);
            // 设置画笔的颜色(黑色半透明)
            mPaint.setColor(Color.parseColor("#70000000"));
            // The band runs from the top down to height minus the uploaded share; with height 200,
            // complete 50 and target 100 it covers 0 to 100. The product is computed as a long, so
            // large byte counts do not overflow int.
            canvas.drawRect(0,0,getWidth(),getHeight()-(getHeight()*mComplete/mTarget),mPaint);

            // The color is fully transparent, so the lower, uploaded part shows the image
            // unchanged.
            mPaint.setColor(Color.parseColor("#00000000"));
            canvas.drawRect(0, getHeight()-(getHeight()*mComplete/mTarget),getWidth(),getHeight(),mPaint);
        }
    }

    public void setProgress(long complete, long target) {
        mComplete = complete;
        mTarget = target;
        // The values are kept even when the target is zero, but no redraw is requested.
        if (mTarget == 0) {
            return;
        }
        postInvalidate();
    }


}
