/*
 * Static helpers that load images into ImageViews through Glide or Picasso, plus two helpers that
 * build Bitmaps directly. Each display helper checks the target view, builds one request chain and
 * ends it with into(imageView), so the load runs asynchronously and the view is updated when it
 * finishes. The plain, round and photo helpers first pass a String path through getHttpImageUrl,
 * while the corner and avatar helpers give the path to the loader as received. Avatar helpers
 * branch on an empty path and load a bundled drawable instead. The class keeps no state, so calls
 * can come in any order.
 */
package com.im.doc.baselibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.im.doc.baselibrary.R;
import com.im.doc.baselibrary.manager.BaseApplication;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class ImageLoaderUtils {

    /**
     * 加载图片
     *
     * @param context
     * @param imageView
     * @param uri
     */
    public static void display(final Context context, ImageView imageView, final String uri) {
        // Fails at the call site with IllegalArgumentException before any request is built. The
        // same guard opens every Glide helper and displayPicassoAvatar.
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        String inUri = getHttpImageUrl(uri);
        // DiskCacheStrategy.ALL stores both the fetched source data and the decoded, cropped
        // result. A repeat load of the same path into a view of the same size can then skip both
        // the download and the transform.
        Glide.with(context)
                .load(inUri)
                .diskCacheStrategy(DiskCacheStrategy.ALL)//硬盘缓存配置  ALL支持硬盘缓存，NONE不支持
                .centerCrop()
                .placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic)
                .into(imageView);
    }

    /**
     * 加载缩略图
     *
     * @param context
     * @param imageView
     * @param uri
     */
    public static void displayThumbnail(final Context context, final ImageView imageView, final String uri) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        String inUri = getHttpImageUrl(uri);

        // Priority.HIGH lets Glide start this request ahead of normal-priority requests that are
        // waiting at the same time.
        Glide.with(context)
                .load(inUri)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .priority(Priority.HIGH)
                .placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic)
                .into(imageView);
    }

    /**
     * 加载缩略图(没有占位图)
     *
     * @param context
     * @param imageView
     * @param uri
     */
    public static void displayThumbnailNoPlaceholder(final Context context, final ImageView imageView, final String uri) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        String inUri = getHttpImageUrl(uri);

        // No placeholder or error drawable is set, so default_pic is never shown here, not even
        // when the load fails.
        Glide.with(context)
                .load(inUri)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .priority(Priority.HIGH)
                .into(imageView);
    }

    /**
     * 加载圆角缩略图
     *
     * @param context
     * @param imageView
     * @param uri
     */
    public static void displayCornerThumbnail(final Context context, final ImageView imageView, final String uri) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        // The corner radius is 5 dp converted to pixels by DisplayUtil, so it scales with screen
        // density instead of being a fixed pixel count.
        int displayRound = DisplayUtil.dip2px(5);
        // The transforms run in the listed order. The image is cropped to the view's frame first,
        // and the corners are then rounded on that cropped frame. In the reverse order the crop
        // could cut the rounded corners away.
        RequestOptions requestOptions = new RequestOptions()
                .transform(
                        new CenterCrop(),
                        new RoundedCornersTransform(displayRound, displayRound, displayRound, displayRound)
                );
        // The uri goes to Glide without passing through getHttpImageUrl, so a null uri reaches
        // Glide unchanged.
        Glide.with(context)
                .load(uri)
                .apply(requestOptions)
                .placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 加载圆角缩略图
     *
     * @param context
     * @param imageView
     * @param uri
     */
    public static void displayCorner(final Context context, final ImageView imageView, final String uri, int displayRound) {
        // displayRound is used as given for all four corners with no dp conversion, so 10 means 10
        // pixels on every screen.
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        RequestOptions requestOptions = new RequestOptions()
                .transform(
                        new CenterCrop(),
                        new RoundedCornersTransform(displayRound, displayRound, displayRound, displayRound)
                );
        Glide.with(context)
                .load(uri)
                .apply(requestOptions)
                .placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 加载圆角缩略图(没有占位图)
     *
     * @param context
     * @param imageView
     * @param uri
     */
    public static void displayCornerThumbnailNoPlaceholder(final Context context, final ImageView imageView, final String uri) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        int displayRound = DisplayUtil.dip2px(5);
        // Same crop-then-round chain and 5 dp radius as displayCornerThumbnail, but with no
        // placeholder or error drawable.
        RequestOptions requestOptions = new RequestOptions()
                .transform(
                        new CenterCrop(),
                        new RoundedCornersTransform(displayRound, displayRound, displayRound, displayRound)
                );
        Glide.with(context)
                .load(uri)
                .apply(requestOptions)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 加载圆角缩略图(没有占位图)
     *
     * @param context
     * @param imageView
     * @param uri
     */
    public static void displayCornerThumbnailNoPlaceholder(final Context context, final ImageView imageView, final String uri, int displayRound) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        // Same as the three-argument overload, except the caller supplies the radius in pixels.
        RequestOptions requestOptions = new RequestOptions()
                .transform(
                        new CenterCrop(),
                        new RoundedCornersTransform(displayRound, displayRound, displayRound, displayRound)
                );
        Glide.with(context)
                .load(uri)
                .apply(requestOptions)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 加载缩略图不缓存
     *
     * @param context
     * @param imageView
     * @param uri
     */
    public static void displayThumbnailNoCach(final Context context, final ImageView imageView, final String uri) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        String inUri = getHttpImageUrl(uri);

        // With the disk cache off and the memory cache skipped, every call fetches and decodes the
        // image again. thumbnail(0.1f) first shows a copy at 10 percent of the size, and the full
        // image replaces it when ready.
        Glide.with(context)
                .load(inUri)
                .diskCacheStrategy(DiskCacheStrategy.NONE)//硬盘缓存配置  ALL支持硬盘缓存，NONE不支持
                .skipMemoryCache(true)//跳过内存缓存
                .centerCrop()
                .thumbnail(0.1f)
                .priority(Priority.HIGH)
                .placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic)
                .into(imageView);
    }

    /**
     * 加载图片
     *
     * @param context
     * @param imageView
     * @param id
     */
    public static void display(final Context context, final ImageView imageView, final int id) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        // id is a drawable resource id. It is decoded from the app's own resources, with the same
        // 10 percent thumbnail step before the full image.
        Glide.with(context)
                .load(id)
                .thumbnail(0.1f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic)
                .into(imageView);
    }

    /**
     * 加载图片
     *
     * @param context
     * @param imageView
     * @param file
     */
    public static void display(final Context context, final ImageView imageView, final File file) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        // The context parameter is ignored. The request is bound to the application context from
        // BaseApplication, so it is not paused or cleared along with an Activity's lifecycle.
        Glide.with(BaseApplication.getBaseAppContext())
                .load(file)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic)
                .into(imageView);
    }

    /**
     * 加载圆图
     *
     * @param context
     * @param imageView
     * @param uri
     */
    public static void displayRound(final Context context, final ImageView imageView, final String uri) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        String inUri = getHttpImageUrl(uri);
        // circleCropTransform gives a circular image. Its placeholder and error drawable are
        // radius_white_bg rather than default_pic.
        Glide.with(context)
                .load(inUri)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.radius_white_bg)
                .error(R.drawable.radius_white_bg)
                .centerCrop()
                .apply(RequestOptions.circleCropTransform())
                .into(imageView);
    }

    /**
     * 加载圆图
     *
     * @param context
     * @param imageView
     * @param id
     */
    public static void displayRound(final Context context, final ImageView imageView, final int id) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        // Like display(File), this overload uses the application context instead of the context
        // passed in.
        Glide.with(BaseApplication.getBaseAppContext())
                .load(id)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic)
                .centerCrop()
                .apply(RequestOptions.circleCropTransform())
                .into(imageView);
    }

    public static void displaySmallPhoto(final Context context, final ImageView imageView, final String uri) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        String inUri = getHttpImageUrl(uri);
        // asBitmap decodes a single static Bitmap, so an animated source shows only one frame. No
        // crop is requested here.
        Glide.with(context)
                .asBitmap()
                .load(inUri)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic)
                .thumbnail(0.1f)
                .into(imageView);
    }

    public static void displayBigPhoto(final Context context, final ImageView imageView, final String uri) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        String inUri = getHttpImageUrl(uri);
        // PREFER_ARGB_8888 asks for 32-bit pixels for full color quality, at four bytes per pixel.
        // This request is bound to the application context.
        Glide.with(BaseApplication.getBaseAppContext())
                .asBitmap()
                .load(inUri)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic)
                .into(imageView);
    }

    public static void display(final Context context, final ImageView imageView,
                               final String uri, final int defaultImg,
                               final int errorImg) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        String inUri = getHttpImageUrl(uri);
        // Only the caller's placeholder and error drawables are set. Caching and scaling keep
        // Glide's defaults.
        Glide.with(BaseApplication.getBaseAppContext())
                .load(inUri)
                .placeholder(defaultImg)
                .error(errorImg)
                .into(imageView);
    }

    public static void displayContact(final Context context, final ImageView imageView, final byte[] bytes) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        // The raw image bytes are decoded by Glide and cropped to a circle, with default_pic shown
        // while loading or on failure.
        Glide.with(BaseApplication.getBaseAppContext())
                .load(bytes)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic)
                .centerCrop()
                .apply(RequestOptions.circleCropTransform())
                .into(imageView);
    }

    public static void displayAvatar(final Context context, final ImageView imageView, final String imgPath) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        // An empty or null path loads the bundled empty_pic itself, so the view never shows the
        // error drawable for a missing path.
        if (TextUtils.isEmpty(imgPath)) {
            Glide.with(context)
                    .load(R.drawable.empty_pic)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .thumbnail(0.1f)
                    .placeholder(R.drawable.empty_pic)
                    .error(R.drawable.empty_pic)
                    .into(imageView);
        } else {
            // Here a failed load shows default_pic while the placeholder is empty_pic, so a
            // failure looks different from a missing path.
            Glide.with(context)
                    .load(imgPath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .thumbnail(0.1f)
                    .placeholder(R.drawable.empty_pic)
                    .error(R.drawable.default_pic)
                    .into(imageView);
        }

    }

    public static void displayCornerAvatar(final Context context, final ImageView imageView, final String imgPath) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        int displayRound = DisplayUtil.dip2px(5);
        RequestOptions requestOptions = new RequestOptions()
                .transform(
                        new CenterCrop(),
                        new RoundedCornersTransform(displayRound, displayRound, displayRound, displayRound)
                );
        // In this overload both branches use empty_pic for the placeholder and the error, so a
        // failed load and a missing path look the same.
        if (TextUtils.isEmpty(imgPath)) {
            Glide.with(context)
                    .load(R.drawable.empty_pic)
                    .apply(requestOptions)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.empty_pic)
                    .error(R.drawable.empty_pic)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(imgPath)
                    .apply(requestOptions)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.empty_pic)
                    .error(R.drawable.empty_pic)
                    .into(imageView);
        }

    }

    /**
     * 加载圆角缩略图
     *
     * @param context
     * @param imageView
     * @param imgPath
     */
    public static void displayCornerAvatar(final Context context, final ImageView imageView, final String imgPath, int displayRound) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        RequestOptions requestOptions = new RequestOptions()
                .transform(
                        new CenterCrop(),
                        new RoundedCornersTransform(displayRound, displayRound, displayRound, displayRound)
                );
        if (TextUtils.isEmpty(imgPath)) {
            Glide.with(context)
                    .load(R.drawable.empty_pic)
                    .apply(requestOptions)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.empty_pic)
                    .error(R.drawable.empty_pic)
                    .into(imageView);
        } else {
            // Unlike the three-argument overload, a non-empty path that fails shows default_pic
            // rather than empty_pic.
            Glide.with(context)
                    .load(imgPath)
                    .apply(requestOptions)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.default_pic)
                    .error(R.drawable.default_pic)
                    .into(imageView);
        }

    }

    /**
     * 加载本地圆角头像
     *
     * @param context
     * @param imageView
     * @param resId
     */
    public static void displayCornerAvatarLocal(final Context context, final ImageView imageView, final int resId) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        int displayRound = DisplayUtil.dip2px(5);
        RequestOptions requestOptions = new RequestOptions()
                .transform(
                        new CenterCrop(),
                        new RoundedCornersTransform(displayRound, displayRound, displayRound, displayRound)
                );

        // resId is a drawable resource, given the same 5 dp rounded corners as the network
        // avatars.
        Glide.with(context)
                .load(resId)
                .apply(requestOptions)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic)
                .into(imageView);
    }

    /**
     * 加载图片
     *
     * @param context
     * @param imageView
     * @param uri
     */
    public static void displayPicassoCorner(Context context, ImageView imageView, String uri, int displaryRound) {
        // This one has no null check on imageView, unlike the Glide helpers. fit() makes Picasso
        // size the image to the view's measured size before the crop and round transform.
        // Picasso refuses an empty path, so an empty or null one loads empty_pic, as
        // displayPicassoAvatar does.
        RequestCreator request = TextUtils.isEmpty(uri)
                ? Picasso.with(context).load(R.drawable.empty_pic)
                : Picasso.with(context).load(uri);
        // displaryRound goes to RoundTransform unchanged, with no dp conversion.
        request.fit()
                .centerCrop()
                .transform(new RoundTransform(displaryRound))
                .into(imageView);
    }

    public static void displayPicassoAvatar(final Context context, final ImageView imageView, final String imgPath) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        // An empty or null path loads empty_pic through Picasso, so CircleTransform still applies
        // to the bundled image.
        if (TextUtils.isEmpty(imgPath)) {
            Picasso.with(context)
                    .load(R.drawable.empty_pic)
                    .placeholder(R.drawable.empty_pic)
                    .transform(new CircleTransform())
                    .error(R.drawable.empty_pic)
                    .into(imageView);
        } else {
            // Picasso does not depend on the order of these builder calls. The circle transform
            // applies to the loaded image, and default_pic is shown while loading or on failure.
            Picasso.with(context)
                    .load(imgPath)
                    .placeholder(R.drawable.default_pic)
                    .transform(new CircleTransform())
                    .error(R.drawable.default_pic)
                    .into(imageView);
        }

    }

    /**
     * 根据原图生成圆角bitmap
     *
     * @param bitmap       原图
     * @param roundPixels: 圆角角度
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPixels) {
        // The output has the same size as the input in ARGB_8888, so the cut corners can be fully
        // transparent. The input bitmap is only read, never changed or recycled.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Clears the new canvas to fully transparent, so every pixel outside the rounded rectangle
        // stays alpha 0.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // Draws an opaque rounded rectangle that works as a mask. Only its alpha matters, because
        // SRC_IN below keeps source pixels where this shape is opaque.
        canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);
        // SRC_IN keeps a pixel of the bitmap drawn next only where the canvas is already opaque.
        // For a 100x80 input with roundPixels 10, everything except the four 10-pixel corner arcs
        // copies through, and the corners stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Source and destination rects are equal, so the bitmap is copied pixel for pixel with no
        // scaling.
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * create bitmap by android view components
     *
     * @param view view
     * @return bitmap
     */
    public static Bitmap createBitmapFromView(View view) {
        // The drawing cache must be on before buildDrawingCache, or getDrawingCache has nothing to
        // return.
        view.setDrawingCacheEnabled(true);

        // UNSPECIFIED with size 0 lets the view take whatever size its content asks for, so a view
        // not yet in a layout still gets real dimensions.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        // Laying the view out at its measured size gives it bounds to draw into. Without this step
        // the drawing cache would be empty.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.buildDrawingCache();
        // The returned bitmap is made with Bitmap.createBitmap from the drawing cache built above.
        // It takes the measured width and height of the view.
        return Bitmap.createBitmap(view.getDrawingCache());
    }

    private static String getHttpImageUrl(String imgPath) {
        // A path that isLocalImg accepts is returned as it is. Any other non-empty path is
        // returned as it is by the next check too, so the only change this method makes is null to
        // "".
        if (isLocalImg(imgPath)) {
            return imgPath;
        }
        if (!TextUtils.isEmpty(imgPath)) {
            return imgPath;
        } else {
            return "";
        }
    }

    /**
     * 是否是本地图片
     *
     * @param localPath
     * @return
     */
    public static boolean isLocalImg(String localPath) {
        // This is a plain substring test, so the marker can appear anywhere in the string.
        // "/storage/emulated/0/DCIM/a.jpg" gives true, while "/sdcard/a.jpg", "" and null give
        // false.
        if (!TextUtils.isEmpty(localPath) && localPath.contains("/storage/emulated/")) {
            return true;
        } else {
            return false;
        }
    }

}
