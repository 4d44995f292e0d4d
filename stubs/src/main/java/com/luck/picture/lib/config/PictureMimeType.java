// Stand-in for PictureSelector (its served AAR needs unserved androidx/camera artifacts): only the members this app calls, written from its callers.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    /** Gallery mode that lists images only. */
    public static int ofImage() {
        return 1;
    }
}
