// Stand-in for PictureSelector (its served AAR needs unserved androidx/camera artifacts): only the members this app calls, written from its callers.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads the gallery's pictures; the app supplies the implementation.
 */
public interface ImageEngine {
    /** Shows the image at {@code url} (a file path) in a grid cell. */
    void loadGridImage(Context context, String url, ImageView imageView);
}
