/*
 * Image view that draws a built-in default head picture, cropped to a circle, over its normal
 * content. onDraw opens an offscreen layer and paints a filled circle as the mask. It then draws
 * the picture with SRC_IN, so only pixels inside the circle remain, and merges the layer back.
 * getBitmap decodes the drawable resource scaled to the view's width.
 */
package com.zallazo.onlyclass.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zallazo.onlyclass.R;

public class RecordRoundHeadView extends ImageView {

    private Paint mPaint;
    private PorterDuffXfermode mPorterDuffXfermode;

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

        setLayerType(View.LAYER_TYPE_SOFTWARE, mPaint);
    }

    public RecordRoundHeadView(Context context) {
        super(context);
        init();
    }


    public RecordRoundHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public RecordRoundHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), mPaint, Canvas.ALL_SAVE_FLAG);

        // Circle of radius width / 2, centred in the view; filled with the paint's colour, it
        // marks the area that SRC_IN keeps.
        canvas.drawCircle(getWidth()/2, getHeight()/2, getWidth()/2, mPaint);
        mPaint.setXfermode(mPorterDuffXfermode);

        Bitmap bitmap = getBitmap(getWidth());
        int i = canvas.getDensity();
        // The canvas density is matched to the bitmap's so drawBitmap does not rescale it again,
        // and the old density is put back afterwards.
        canvas.setDensity(bitmap.getDensity());
        canvas.drawBitmap(bitmap, 0,0, mPaint);
        // Clearing the mode matters because the next frame draws its circle with this same paint.
        mPaint.setXfermode(null);
        canvas.setDensity(i);
        canvas.restoreToCount(saved);
    }

    private Bitmap getBitmap(int destWidth){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.ic_record_default_head, options);

        //manually scale it
        options.inJustDecodeBounds = false;
        BitmapFactory.Options options1 = new BitmapFactory.Options();
        // Using the source width as inDensity and the target width as inTargetDensity makes the
        // decoder scale by destWidth / outWidth. For example, a 300 px picture in a 150 px view
        // decodes at half size, 150 px wide.
        options1.inDensity = options.outWidth;
        options1.inTargetDensity = destWidth;
        Bitmap scaled = BitmapFactory.decodeResource(getResources(), R.drawable.ic_record_default_head, options1);
        return scaled;
    }

    public void setBitmap(Bitmap bitmap) {

    }
}
