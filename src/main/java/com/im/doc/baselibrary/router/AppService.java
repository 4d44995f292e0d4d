package com.im.doc.baselibrary.router;

import android.content.Context;

public interface AppService {
    /**
     * data is passed through as given; its format is up to the implementation.
     */
    void showSavePicVideoView(Context context, String data);
}
