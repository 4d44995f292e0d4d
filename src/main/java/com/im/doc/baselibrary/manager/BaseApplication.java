package com.im.doc.baselibrary.manager;

import android.app.Application;
import android.content.Context;

import com.lzy.imagepicker.ImagePicker;

/**
 * Library Application base: keeps the application context for library code (image loading) and
 * the image picker's default setup.
 */
public class BaseApplication extends Application {

    private static BaseApplication baseApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so library code calling getBaseAppContext finds it; before this point it
        // returns null.
        baseApplication = this;
        initImagepicker();
    }

    public static Context getBaseAppContext() {
        return baseApplication;
    }

    /**
     * Puts the picker back to its defaults (multiple choice of up to 9, no crop); screens that
     * change it call this again when they close.
     */
    public static void initImagepicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(true);
        imagePicker.setCrop(false);
        imagePicker.setSelectLimit(9);
        // The focus and output sizes stay ready for screens that switch crop on; with crop off
        // they do not shape the picked images.
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }
}
