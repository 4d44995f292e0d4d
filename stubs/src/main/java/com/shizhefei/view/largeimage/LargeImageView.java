// Stand-in for the unserved LargeImageView library: only the members this app calls, written from its callers.
package com.shizhefei.view.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.shizhefei.view.largeimage.factory.BitmapDecoderFactory;

/**
 * Image view for big pictures: the image fills the width (scale 1), long images scroll
 * vertically, and pinch or double tap zooms between the hook's minimum and maximum scale.
 * The image is decoded once, scaled down to at most {@link #MAX_WIDTH} x {@link #MAX_HEIGHT}.
 */
public class LargeImageView extends View {

    private static final int MAX_WIDTH = 2048;
    private static final int MAX_HEIGHT = 4096;

    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private CriticalScaleValueHook mHook;
    private Bitmap mBitmap;
    private float mScale = 1;
    private float mMinScale = 1;
    private float mMaxScale = 4;
    private float mOffsetX;
    private float mOffsetY;

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LargeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(mScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mOffsetX -= distanceX;
                mOffsetY -= distanceY;
                clampOffsets();
                invalidate();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float target = mScale > mMinScale ? mMinScale : Math.max(mMinScale, mMaxScale / 2);
                zoomTo(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    /**
     * Unlike the library, which decodes the visible tiles at full resolution, this stub decodes
     * the whole image once, halved until it fits 2048 x 4096. Zooming in therefore shows no more
     * detail than that bitmap holds.
     */
    public void setImage(int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resId, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        setBitmap(BitmapFactory.decodeResource(getResources(), resId, options));
    }

    public void setImage(BitmapDecoderFactory factory) {
        setBitmap(factory.decode(MAX_WIDTH, MAX_HEIGHT));
    }

    public void setCriticalScaleValueHook(CriticalScaleValueHook hook) {
        mHook = hook;
        updateScaleLimits();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetPosition();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null || getWidth() == 0) {
            return;
        }
        float scale = drawScale();
        canvas.save();
        canvas.translate(mOffsetX, mOffsetY);
        canvas.scale(scale, scale);
        canvas.drawBitmap(mBitmap, 0, 0, mPaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1 && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (mBitmap == null) {
            return false;
        }
        float contentWidth = mBitmap.getWidth() * drawScale();
        if (direction < 0) {
            return mOffsetX < -0.5f;
        }
        return mOffsetX + contentWidth > getWidth() + 0.5f;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (mBitmap == null) {
            return false;
        }
        float contentHeight = mBitmap.getHeight() * drawScale();
        if (direction < 0) {
            return mOffsetY < -0.5f;
        }
        return mOffsetY + contentHeight > getHeight() + 0.5f;
    }

    private void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        updateScaleLimits();
        resetPosition();
    }

    private void updateScaleLimits() {
        mMinScale = 1;
        mMaxScale = 4;
        if (mHook != null && mBitmap != null) {
            mMinScale = mHook.getMinScale(this, mBitmap.getWidth(), mBitmap.getHeight(), mMinScale);
            mMaxScale = mHook.getMaxScale(this, mBitmap.getWidth(), mBitmap.getHeight(), mMaxScale);
        }
    }

    private void resetPosition() {
        mScale = mMinScale;
        mOffsetX = 0;
        mOffsetY = 0;
        clampOffsets();
        invalidate();
    }

    /** Pixels on screen per bitmap pixel. */
    private float drawScale() {
        return mBitmap == null || mBitmap.getWidth() == 0 ? 1 : mScale * getWidth() / mBitmap.getWidth();
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        float newScale = Math.max(mMinScale, Math.min(mMaxScale, scale));
        float ratio = newScale / mScale;
        mOffsetX = focusX - (focusX - mOffsetX) * ratio;
        mOffsetY = focusY - (focusY - mOffsetY) * ratio;
        mScale = newScale;
        clampOffsets();
        invalidate();
    }

    /** Keeps the image over the view; a side smaller than the view is centred. */
    private void clampOffsets() {
        if (mBitmap == null) {
            return;
        }
        float scale = drawScale();
        mOffsetX = clamp(mOffsetX, getWidth(), mBitmap.getWidth() * scale);
        mOffsetY = clamp(mOffsetY, getHeight(), mBitmap.getHeight() * scale);
    }

    private static float clamp(float offset, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return (viewSize - contentSize) / 2;
        }
        return Math.max(viewSize - contentSize, Math.min(0, offset));
    }

    /**
     * The sample size is the smallest power of two that fits the image. For example, a 5000 x 3000
     * image gives 4, so the bitmap is 1250 x 750.
     */
    private static int sampleSize(int width, int height) {
        int sample = 1;
        while (width / sample > MAX_WIDTH || height / sample > MAX_HEIGHT) {
            sample *= 2;
        }
        return sample;
    }

    public interface CriticalScaleValueHook {
        float getMinScale(LargeImageView largeImageView, int imageWidth, int imageHeight, float suggestMinScale);

        float getMaxScale(LargeImageView largeImageView, int imageWidth, int imageHeight, float suggestMaxScale);
    }
}
