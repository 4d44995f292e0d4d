// Stand-in for PictureSelector (its served AAR needs unserved androidx/camera artifacts): only the members this app calls, written from its callers.
package com.luck.picture.lib;

import android.app.Activity;

public final class PictureSelector {

    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * @param chooseMode a PictureMimeType mode; only images are listed
     */
    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(mActivity);
    }
}
