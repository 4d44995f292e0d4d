// Stand-in for PictureSelector (its served AAR needs unserved androidx/camera artifacts): only the members this app calls, written from its callers.
package com.luck.picture.lib.listener;

import java.util.List;

public interface OnResultCallbackListener<T> {
    void onResult(List<T> result);

    void onCancel();
}
