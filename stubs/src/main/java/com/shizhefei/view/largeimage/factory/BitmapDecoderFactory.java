// Stand-in for the unserved LargeImageView library: only the members this app calls, written from its callers.
package com.shizhefei.view.largeimage.factory;

import android.graphics.Bitmap;

/**
 * Source of the image shown by LargeImageView.
 */
public interface BitmapDecoderFactory {
    /** Decodes the image scaled down (by powers of two) until it fits {@code maxWidth} x {@code maxHeight}. */
    Bitmap decode(int maxWidth, int maxHeight);
}
