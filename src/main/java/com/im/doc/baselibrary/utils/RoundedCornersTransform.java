package com.im.doc.baselibrary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation with its own radius for each corner: top left, top right, bottom
 * right, bottom left.
 */
public class RoundedCornersTransform extends BitmapTransformation {

    private static final String ID = "com.im.doc.baselibrary.utils.RoundedCornersTransform";

    private final float leftTop;
    private final float rightTop;
    private final float rightBottom;
    private final float leftBottom;

    /**
     * The radii are in pixels and are stored as floats.
     */
    public RoundedCornersTransform(int leftTop, int rightTop, int rightBottom, int leftBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.rightBottom = rightBottom;
        this.leftBottom = leftBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The result keeps the source size.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // A pooled bitmap may report no alpha. Setting it keeps the cut corners transparent.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Path path = new Path();
        // addRoundRect takes an x and a y radius for each corner, clockwise from the top left, so
        // each value appears twice.
        float[] radii = {leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom};
        path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransform)) {
            return false;
        }
        RoundedCornersTransform other = (RoundedCornersTransform) o;
        return other.leftTop == leftTop && other.rightTop == rightTop
                && other.rightBottom == rightBottom && other.leftBottom == leftBottom;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, in the same order as the disk key, so equal transforms
        // share memory and disk cache entries. For example, (8, 8, 0, 0) gives the ID followed by
        // "8.08.00.00.0".
        return (ID + leftTop + rightTop + rightBottom + leftBottom).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Any radius change alters the key, so an image cached with other radii is never reused.
        messageDigest.update((ID + leftTop + rightTop + rightBottom + leftBottom).getBytes(Charset.forName("UTF-8")));
    }
}
