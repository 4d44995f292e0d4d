package com.im.doc.sharedentist.pictureselector;

import android.text.TextUtils;

/**
 * A picture picked in the gallery, read from the picker's own LocalMedia JSON (same field
 * names).
 */
public class MyLocalMedia {
    private String path;
    private String realPath;
    private String compressPath;
    private boolean compressed;

    /** The file to show and upload: the compressed copy when there is one, else the original. */
    public String getRealPath() {
        if (compressed && !TextUtils.isEmpty(compressPath)) {
            return compressPath;
        }
        // An empty compressPath falls through even when compressed is set. An empty realPath falls
        // back to path.
        return TextUtils.isEmpty(realPath) ? path : realPath;
    }
}
