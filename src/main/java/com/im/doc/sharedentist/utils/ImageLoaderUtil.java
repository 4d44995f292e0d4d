/*
 * Thin wrapper over the Universal Image Loader singleton that supplies a shared set of photo
 * display options. Every displayImage call goes through the global ImageLoader instance, which the
 * library requires to be initialised before it can display images.
 */
package com.im.doc.sharedentist.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.im.doc.sharedentist.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderUtil {

    /**
     * Returns the process-wide singleton whatever Context is passed.
     */
    public static ImageLoader getImageLoader(Context mContext){
        return ImageLoader.getInstance();
    }

    public static DisplayImageOptions getPhotoImageOption() {
        // Builds a new options object on each call. Images are cached in memory and on disk, and
        // default_pic is used for empty, failed and loading states. RGB_565 decodes at 2 bytes per
        // pixel with no alpha channel, and 1 is handed to the downloader as its extra.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.default_pic)
                .showImageOnFail(R.drawable.default_pic)
                .showImageOnLoading(R.drawable.default_pic)
                .extraForDownloader(1)
                .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
                .build();
    }

    public static void displayImage(Context mContext,ImageView imageView, String url, DisplayImageOptions options) {
        ImageLoader imageLoader = getImageLoader(mContext);
        imageLoader.displayImage(url , imageView, options);
    }
    /**
     * Same as the plain overload, but the listener receives the library's loading events.
     */
    public static void displayImage(Context mContext, ImageView imageView, String url, DisplayImageOptions options, ImageLoadingListener l) {
        ImageLoader imageLoader = getImageLoader(mContext);
        imageLoader.displayImage(url , imageView, options, l);
    }
}
