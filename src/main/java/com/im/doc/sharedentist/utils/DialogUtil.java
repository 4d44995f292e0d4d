/*
 * Static helpers that build and show the app's dialogs. Most alert and confirm overloads end in
 * one showDoubleDialog, which inflates a two-button layout, hides the left button when its text is
 * empty, and reports clicks to a Listener with 0 for left and 1 for right. The wallet dialogs read
 * the current user's wallet from AppCache. They then show either a shortfall prompt that opens
 * MTBRechargeActivity or a confirmation that hands the caller's type back. The picture dialog
 * either saves a remote image or video after a storage permission check, or turns the picture into
 * a Bitmap and passes it to a background QR decoder that follows the decoded link. The
 * custom-layout helpers wrap BaseDialogFragment and return it as an Object that dismissCustomlog
 * can close.
 */
package com.im.doc.sharedentist.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageUtil;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.BaseDialogFragment;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.activePermissions.utils.StoragePermissionUtil;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Wallet;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.my.MTBRechargeActivity;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import net.bither.util.NativeUtil;

/**
 * dialog 工具类
 */
public class DialogUtil {

    /**
     * Confirms leaving a screen with unsaved input. Only the right button, reported as 1, finishes
     * the activity; the left button just closes the dialog.
     */
    public static void showExitSaveDialog(final Activity context) {
        showDoubleDialog(context, "", "信息未保存，确定要退出吗？", "取消", "确定", true, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String s) {
                if (integer == 1) {
                    context.finish();
                }
            }
        });
    }
    //一个按钮
    public static void showSimpleSingleDialog(Context context, String message) {
        // An empty title makes showDoubleDialog fall back to its default heading.
        showSimpleSingleDialog(context, "", message);
    }

    /**
     * Shows a one-button alert with no listener, so the tap only closes the dialog; it can also be
     * cancelled with the back key.
     */
    public static void showSimpleSingleDialog(Context context, String title, String message) {
        showSimpleSingleCallBackDialog(context, title, message, "", true, null);
    }
    /**
     * Same as the full single-button variant, but with the default heading and the default
     * right-button label.
     */
    public static void showSimpleSingleCallBackDialog(Context context, String message, boolean isCancel, Listener<Integer, String> listener) {
        showSimpleSingleCallBackDialog(context, "", message, "", isCancel, listener);
    }
    /**
     * Lets the caller name the only button while keeping the default heading.
     */
    public static void showSimpleSingleCallBackDialog(Context context, String message, String rightText, boolean isCancel, Listener<Integer, String> listener) {
        showSimpleSingleCallBackDialog(context, "", message, rightText, isCancel, listener);
    }

    /**
     * Every single-button variant ends here. Passing "" as the left text collapses the layout to
     * one button, so the listener can only ever receive 1, or nothing if the user cancels the
     * dialog instead.
     */
    public static void showSimpleSingleCallBackDialog(Context context, String title, String message, String rightText, boolean isCancel, Listener<Integer, String> listener) {
        showDoubleDialog(context, title, message, "", rightText, isCancel, listener);
    }


    /**
     * The argument order differs from the other overloads: the parameter called title becomes the
     * message, the real title is left empty, and rightText comes before leftText.
     */
    @Deprecated
    public static void showDoubleDialog(Context context, String title, String rightText, String leftText, boolean cancelAble, Listener<Integer, String> onCLickListener) {
        showDoubleDialog(context, "", title, leftText, rightText, cancelAble, onCLickListener);
    }

    public static AlertDialog showDoubleDialog(Context context, String title, String message, String leftText, String rightText, boolean cancelAble, Listener<Integer, String> onCLickListener) {
        // Sets autoDis to true, so either button closes the dialog before the listener runs.
        return showDoubleDialog(context, title, message, leftText, rightText, true, cancelAble, onCLickListener);
    }
    /**
     * Returns null when context is null, and otherwise returns the shown dialog so the caller can
     * dismiss it later. The context must be an Activity, because the layout is inflated through
     * its LayoutInflater.
     */
    public static AlertDialog showDoubleDialog(Context context, String title, String message, String leftText, String rightText, boolean autoDis, boolean cancelAble, final Listener<Integer, String> onCLickListener) {
        if (context == null) {
            return null;
        }
        // A Context that is not an Activity makes this cast throw ClassCastException.
        Activity activity = (Activity) context;
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View view = activity.getLayoutInflater().inflate(R.layout.common_double_dialog, null);
        TextView titleTextView = (TextView) view.findViewById(R.id.title_TextView);
        // A null or empty title falls back to the default heading text.
        titleTextView.setText(TextUtils.isEmpty(title) ? "温馨提示" : title);
        TextView contentTextView = (TextView) view.findViewById(R.id.content_TextView);
        contentTextView.setText(FormatUtil.checkValue(message));
        // Lets a long message scroll inside the content TextView.
        contentTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView leftButton = (TextView) view.findViewById(R.id.left_TextView);
        leftButton.setText(FormatUtil.checkValue(leftText));
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When autoDis is false, the dialog stays open after the click, and the caller
                // must dismiss the returned AlertDialog itself.
                if(autoDis){
                    dialog.dismiss();
                }
                if (onCLickListener != null) {
                    // 0 identifies the left button; the string argument is always empty.
                    onCLickListener.onCallBack(0, "");
                }
            }
        });
        View line = view.findViewById(R.id.driver);
        TextView rightButton = (TextView) view.findViewById(R.id.right_TextView);
        // A null or empty rightText gets a default label, so the right button is never blank.
        rightButton.setText(TextUtils.isEmpty(rightText) ? "我知道了" : rightText);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(autoDis) {
                    dialog.dismiss();
                }
                if (onCLickListener != null) {
                    onCLickListener.onCallBack(1, "");
                }
            }
        });
        // An empty leftText hides both the left button and its divider, which gives the
        // single-button look; any non-empty text shows both again.
        if (TextUtils.isEmpty(leftText)) {
            leftButton.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
        dialog.setView(view);
        Window window = dialog.getWindow();
        // A transparent background lets the layout's own shape show, and the zero decor padding
        // removes the system inset around it.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.getDecorView().setPadding(0, 0, 0, 0);
        // When cancelAble is true, the back key can close the dialog, and that closing calls no
        // listener.
        dialog.setCancelable(cancelAble);
        dialog.show();
        // The width is applied after show(), through the now-live window attributes;
        // DisplayUtil.mm2px converts the 300.
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = DisplayUtil.mm2px(activity, 300);
        window.setAttributes(attr);
        return dialog;
    }


    /**
     * Picks the dialog by comparing wallet.mbi with the price. For example, mtb "50" with a
     * balance of 30 shows the shortfall dialog, while a balance of 80 shows the buy dialog with
     * the price "50".
     */
    public static void showMtbDialog(final Activity activity, String mtb, String functionDesc, final int type, final Listener<Integer, String> listener) {
        if (activity == null) {
            return;
        }
        Wallet wallet = AppCache.getInstance().getUser().wallet;
        // mtb must be a decimal integer string, or Integer.parseInt throws NumberFormatException.
        if (wallet.mbi < Integer.parseInt(mtb)) {
            showLessMtbDialog(activity, mtb, functionDesc);
        } else {
            // Parsing and then turning the number back into a string normalises the price text;
            // for example, "050" is shown as "50".
            showBuyDialog(activity, functionDesc, Integer.parseInt(mtb) + "", type, listener);
        }
    }

    /**
     * Shortfall prompt with no callback: the user can only close it or go to the recharge screen.
     */
    public static void showLessMtbDialog(final Activity activity, String mtb, String functionDesc) {
        if (activity == null) {
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View view = activity.getLayoutInflater().inflate(R.layout.less_mtb_remind, null);
        TextView mbiTextView = (TextView) view.findViewById(R.id.mbi_TextView);
        // The amount text is set only when a wallet exists; otherwise the layout's own text stays.
        if(AppCache.getInstance().getUser().wallet != null){
            mbiTextView.setText(functionDesc + "需扣除" + mtb + "个脉推币");
        }

        view.findViewById(R.id.close_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.sure_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog, then opens MTBRechargeActivity; the caller is not notified of
                // either.
                dialog.dismiss();
                Intent intent = new Intent(activity, MTBRechargeActivity.class);
                activity.startActivity(intent);
            }
        });
        dialog.setView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is 72% of the display width, truncated; for example, a 1080 px display gives
        // 777 px.
        layoutParams.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.72f);
        window.setAttributes(layoutParams);
    }

    /**
     * Purchase confirmation. It cannot be cancelled with the back key, so the user has to choose
     * between the close icon and the confirm button.
     */
    public static void showBuyDialog(final Activity activity, String functionDesc, String price, final int type, final Listener<Integer, String> listener) {
        if (activity == null) {
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View view = activity.getLayoutInflater().inflate(R.layout.bug_resume_remind_landscape, null);
        TextView remindTextView = (TextView) view.findViewById(R.id.remind_TextView);
        TextView priceTextView = (TextView) view.findViewById(R.id.price_TextView);
        TextView myMbiTextView = (TextView) view.findViewById(R.id.myMbi_TextView);
        remindTextView.setText(functionDesc + "需扣除");
        priceTextView.setText(price);
        Wallet wallet = AppCache.getInstance().getUser().wallet;
        if (wallet != null) {
            // Shows the current balance next to the price so the user can compare them.
            myMbiTextView.setText("账户剩余：" + wallet.mbi + "个脉推币");
        }
        view.findViewById(R.id.close_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.sure_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only confirming reports back, passing the caller's type as the code; the close
                // icon reports nothing.
                listener.onCallBack(type, "");
            }
        });
        dialog.setView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCancelable(false);
        dialog.show();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.72f);
        window.setAttributes(layoutParams);
    }


    /**
     * 保存大图片的dialog
     *
     */
    public static void showPicSaveDialog(final Activity context, final String url) {
        // Passing resId 0 selects the URL mode, in which the save button is shown.
        showPicSaveDialog(context, url, 0);
    }
    /**
     * 保存图片和识别二维码的dialog
     *
     */
    public static void showPicSaveDialog(final Activity context, final String url, final int resId) {
        // Has two modes. With resId > 0, the save button is hidden, the QR button keeps the
        // visibility set in the layout, and the QR button decodes the bundled drawable. Otherwise,
        // the url is used both for saving and for QR recognition.
        final AlertDialog saveDialog = new AlertDialog.Builder(context).create();
        View view = context.getLayoutInflater().inflate(R.layout.big_pic_save_dia, null);
        final TextView saveBtn = view.findViewById(R.id.save_btn);
        TextView ewm_btn = view.findViewById(R.id.ewm_btn);
        // Set only in URL mode to the media word used in toasts. The save listener also reads it
        // to choose the file extension.
        final String finalType;
        if (resId > 0) {
            saveBtn.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(url)) {
                // An empty url returns before any dialog is built or shown.
                return;
            }
            saveBtn.setVisibility(View.VISIBLE);
            // The MIME type comes from FileUtils. Video types hide QR recognition and switch the
            // save button to video.
            String type = FileUtils.getMIMEType(url);
            if (type != null && type.startsWith("video")) {
                saveBtn.setText("保存视频");
                finalType = "视频";
                ewm_btn.setVisibility(View.GONE);
            } else {
                saveBtn.setText("保存图片");
                finalType = "图片";
                ewm_btn.setVisibility(View.VISIBLE);
            }
            view.findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click needs a FragmentActivity for the permission helper, and the save
                    // goes ahead only when the helper reports 200.
                    StoragePermissionUtil.checkPermission(((FragmentActivity) context), new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer integer, String s) {
                            if (integer == 200) {
                                saveDialog.dismiss();
                                // A local path is not copied; the toast just reports where the
                                // file already is.
                                if (ImageUtil.isLocalImg(url)) {
                                    // 已经是本地图片了
                                    ToastUitl.showShort(finalType + "已保存在" + url);
                                } else {
                                    final String fileDir = FileUtils.createRootFilePath();
                                    // 服务器图片下载保存
                                    final String name;
                                    if ("视频".equals(finalType)) {
                                        // The file name is a timestamp. Videos keep the url's
                                        // extension, so "…/clip.mp4" becomes "<timestamp>.mp4",
                                        // while images are always named .png whatever their source
                                        // format.
                                        name = TimeUtil.getCurrentTimeStamp() + "." + FileUtils.getExtensionName(url);
                                    } else {
                                        name = TimeUtil.getCurrentTimeStamp() + ".png";
                                    }
                                    final File saveFile = new File(fileDir, name);
                                    // If a file with that name already exists, the code only
                                    // reports its path and downloads nothing.
                                    if (saveFile.exists()) {
                                        ToastUitl.showShort(finalType + "已保存在" + saveFile.getAbsolutePath());
                                    } else {
                                        BaseInterfaceManager.downloadFile(context, url, fileDir, name, new Listener<Integer, String>() {
                                            @Override
                                            public void onCallBack(Integer integer, String s) {
                                                // Only result 200 counts as success; any other code
                                                // ends without a message.
                                                if (integer == 200) {
                                                    try {
                                                        //再发广播，刷新相册
                                                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile)));
                                                        ToastUitl.showShort(finalType + "已保存在" + saveFile.getAbsolutePath());
                                                    } catch (Exception e) {
                                                        ToastUitl.showShort(e.getMessage());
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    });
                }
            });
        }
        ewm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In resource mode, the drawable is decoded on the UI thread, and the Bitmap goes
                // straight to shiBie.
                if (resId > 0) {
                    Bitmap bitmapFromFile = BitmapFactory.decodeResource(context.getResources(), resId);
                    shiBie(context, bitmapFromFile);
                } else {
                    // Downloads the url to a file through Glide with a hand-written FutureTarget.
                    // Only getSize and onResourceReady do anything; the other callbacks are empty,
                    // and the Future methods return fixed values. A failed load therefore shows
                    // nothing to the user.
                    Glide.with(context).load(url).downloadOnly(new FutureTarget<File>() {
                        @Override
                        public void removeCallback(@NonNull SizeReadyCallback cb) {

                        }

                        @Override
                        public void getSize(@NonNull SizeReadyCallback cb) {
                            // SIZE_ORIGINAL makes Glide fetch the image at its source size instead
                            // of a scaled size.
                            cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
                        }

                        @Override
                        public void setRequest(@Nullable Request request) {

                        }

                        @Override
                        public boolean cancel(boolean mayInterruptIfRunning) {
                            return false;
                        }

                        @Override
                        public boolean isCancelled() {
                            return false;
                        }

                        @Override
                        public boolean isDone() {
                            return false;
                        }

                        @Override
                        public File get() throws ExecutionException, InterruptedException {
                            return null;
                        }

                        @Override
                        public File get(long timeout, @NonNull TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
                            return null;
                        }

                        @Override
                        public void onLoadStarted(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {

                        }

                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            // Shrinks the downloaded file with compressBitmapBySize(…, 300) before
                            // passing the Bitmap to the QR decoder.
                            Bitmap bitmapFromFile = NativeUtil.compressBitmapBySize(resource.getAbsolutePath(), 300);
                            shiBie(context, bitmapFromFile);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onStop() {

                        }

                        @Override
                        public void onDestroy() {

                        }

                        @Nullable
                        @Override
                        public Request getRequest() {
                            return null;
                        }
                    });
                }
                // The dialog closes right after recognition starts, so the result appears later as
                // a toast or as navigation.
                saveDialog.dismiss();
            }
        });
        view.findViewById(R.id.cancle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialog.dismiss();
            }
        });
        saveDialog.setView(view);
        Window window = saveDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Anchors the dialog to the bottom edge at full screen width and uses the slide animation
        // style.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        final WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = DisplayUtil.getScreenWidth(context);
        window.setAttributes(attr);
        saveDialog.show();
    }

    // 识别二维码，成功则按链接跳转
    private static void shiBie(final Activity context, final Bitmap bitmapFromFile) {
        // Decodes the QR code on an AsyncTask background thread. onPostExecute then runs on the UI
        // thread, where a null or empty result gives a failure toast and any text is passed to
        // UrlUtil.skipByLink.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                return QRCodeDecoder.syncDecodeQRCode(bitmapFromFile);
            }

            @Override
            protected void onPostExecute(String result) {
                if (TextUtils.isEmpty(result)) {
                    ToastUitl.showShort("二维码解析失败");
                } else {
                    UrlUtil.skipByLink(context, result);
                }
            }
        }.execute();
    }


    /**
     * Shows any layout as a dialog 72% of the display wide. The layout must contain a
     * close_ImageView, whose click is the only built-in way to dismiss the dialog.
     */
    public static void showCustomlog1(Activity activity, int layoutId, Listener<Integer, String> listener) {
        if (activity == null) {
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View view = activity.getLayoutInflater().inflate(layoutId, null);
        view.findViewById(R.id.close_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.72f);
        window.setAttributes(layoutParams);
    }


    /**
     * The fragment tells the caller that its view is ready by passing code 200 and the inflated
     * view to viewCallBack. The fragment is returned as an Object so dismissCustomlog can close it
     * later. The fragment tag is empty.
     */
    public static Object showCustomlog(AppCompatActivity activity, int layoutId, Listener<Integer, View> viewCallBack) {
        BaseDialogFragment fragment = BaseDialogFragment.newInstance(layoutId);
        fragment.setViewInitedListener(new BaseDialogFragment.ViewInitedListener() {
            @Override
            public void viewInited(View view) {
                viewCallBack.onCallBack(200, view);
            }
        });
        fragment.show(activity.getSupportFragmentManager(), "");
        return fragment;
    }

    /**
     * Like showCustomlog, but viewCallBack gets the dialog itself (for dismissCustomlog) with the view.
     */
    public static Object showCustomlog(AppCompatActivity activity, int layoutId, boolean cancelable, Listener<Object, View> viewCallBack) {
        // Passing the fragment into the callback lets the caller's view code close it with
        // dismissCustomlog.
        final BaseDialogFragment fragment = BaseDialogFragment.newInstance(layoutId);
        // When cancelable is false, the fragment cannot be closed with the back key or by touching
        // outside it.
        fragment.setCancelable(cancelable);
        fragment.setViewInitedListener(new BaseDialogFragment.ViewInitedListener() {
            @Override
            public void viewInited(View view) {
                viewCallBack.onCallBack(fragment, view);
            }
        });
        fragment.show(activity.getSupportFragmentManager(), "");
        return fragment;
    }

    /**
     * Ignores any object that is not a BaseDialogFragment, including null, because instanceof is
     * false for null.
     */
    public static void dismissCustomlog(Object dialog) {
        if (dialog instanceof BaseDialogFragment) {
            ((BaseDialogFragment) dialog).dismiss();
        }
    }
}
