/*
 * Crops a bitmap into a circle surrounded by a solid ring of one color, as a Glide transformation.
 * transform scales the source to cover the inner circle, masks it to that circle, then paints the
 * ring behind it on a square bitmap taken from Glide's pool. equals and hashCode compare and mix
 * the width and color. updateDiskCacheKey writes the class name plus the same two values, so Glide
 * caches transforms with different settings as different entries.
 */
package com.zallazo.classchosen.widgets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class CircleBorderTransform extends BitmapTransformation {

    /**
     * Ring thickness in pixels; it also shrinks the image circle to radius r - borderWidth.
     */
    private float borderWidth;
    private int borderColor;

    private final String ID = getClass().getName();

    public CircleBorderTransform(float borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        //生成图片圆位置信息
        int size = Math.min(outWidth, outHeight);
        float r = size / 2f;
        //原图宽高
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();

        //将原图按比例放大，保证在绘制的时候能裁剪出能填充到边框范围的图片部分
        float bitmapScale = Math.max((size - borderWidth * 2) / width, (size - borderWidth * 2) / height);
        float newWidth = width * bitmapScale;
        float newHeight = height * bitmapScale;

        //图片绘制区域的左上角，使放大后的图片居中
        float left = (size - newWidth) / 2;
        float top = (size - newHeight) / 2;

        //生成空的Bitmap和Canvas
        Bitmap newBitmap = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);

        //画一个与原图相交的圆用以在上面生成填充图片
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG |
                Paint.FILTER_BITMAP_FLAG);
        paint.setColor(borderColor);
        RectF rect = new RectF(left, top, newWidth + left, newHeight + top);
        // This circle is only a mask, because the bitmap replaces its color in the next draw.
        canvas.drawCircle(r, r, r - borderWidth, paint);
        //设置Xfermode来进行图片合并，保留相交部分
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(toTransform, null, rect, paint);

        //画边框
        Paint paintBorder = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        paintBorder.setColor(borderColor);
        paintBorder.setStyle(Paint.Style.FILL);
        //在绘制完成后再生成一个边框按照指定Xfermode保留一个圆形内容
        paintBorder.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        canvas.drawCircle(r, r, r, paintBorder);

        return newBitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        //id不会区分transform的对象，只会记录类名，所以还要把成员的值写入key
        byte[] bytes = ByteBuffer.allocate(8).putFloat(borderWidth).putInt
                (borderColor).array();
        // Eight bytes hold a 4-byte float and a 4-byte int, so transforms with different fields are cached
        // apart.
        messageDigest.update(bytes);
    }

    /**
     * Glide's memory cache compares transforms with equals and hashCode, so both cover the same
     * fields as the disk key.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CircleBorderTransform && borderColor == ((CircleBorderTransform) o).borderColor
                && borderWidth == ((CircleBorderTransform) o).borderWidth;
    }

    @Override
    public int hashCode() {
        int result = Util.hashCode(borderWidth);
        result = Util.hashCode(borderColor, result);
        result = Util.hashCode(ID.hashCode(), result);
        return result;
    }
}
