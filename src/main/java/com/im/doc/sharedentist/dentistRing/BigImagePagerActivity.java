/*
 * A full-screen image viewer that pages through either remote image URLs or drawable resource ids,
 * with a row of dot indicators and an "n/total" counter kept in step with the current page.
 * Callers start it through one of the two static launchers, which put the list and the starting
 * index into the Intent. initView reads those extras, picks one list for the adapter and builds as
 * many dots as there are pages. When a page is selected, the page-change listener updates the
 * dots, the counter and cuttomPosition, which the long-click save dialog reads. Tapping an image
 * closes the viewer.
 */
package com.im.doc.sharedentist.dentistRing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.view.ViewPagerFixed;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.FileUtils;
import com.im.doc.sharedentist.utils.brand.RomUtil;
import com.im.doc.sharedentist.utils.notch.HwNotchUtils;
import com.im.doc.sharedentist.utils.notch.XiaomiNotchUtils;
import com.shizhefei.view.largeimage.LargeImageView;
import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 放大查看图片的activity
 */
public class BigImagePagerActivity extends BaseActivity {
    /**
     * Extra keys shared by the launchers and initView; a resource-id list under RESIDLIST wins
     * over URLs under INTENT_IMGURLS whenever both are present and the resource branch is taken.
     */
    public static final String INTENT_IMGURLS = "imgurls";
    public static final String INTENT_POSITION = "position";
    public static final String RESIDLIST = "resIdList";
    private ViewPagerFixed viewPager;
    private List<View> guideViewList = new ArrayList<>();
    private LinearLayout guideGroup;
    private TextView num_TextView;
    /**
     * Index of the selected page. Only onPageSelected writes it, and the long-click handler reads
     * it to choose which image to offer for saving.
     */
    private int cuttomPosition;
    int screenWidth;

    /**
     * 显示图片
     */
    public static void startImagePagerActivity(Activity context, List<String> imgUrls, int position) {
        Intent intent = new Intent(context, BigImagePagerActivity.class);
        // The list is copied into a new ArrayList because putStringArrayListExtra needs an
        // ArrayList and the caller may pass any List.
        intent.putStringArrayListExtra(INTENT_IMGURLS, new ArrayList<>(imgUrls));
        intent.putExtra(INTENT_POSITION, position);
        context.startActivity(intent);
    }

    /**
     * 显示图片
     */
    public static void startActivity(Activity context, List<Integer> resIds, int position) {
        Intent intent = new Intent(context, BigImagePagerActivity.class);
        intent.putIntegerArrayListExtra(RESIDLIST, new ArrayList<>(resIds));
        intent.putExtra(INTENT_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // On API 28 and above, content is laid out into the display cutout and behind the status
        // bar. Older devices only get this on EMUI or MIUI builds whose vendor helpers report a
        // notch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //延伸进刘海区显示
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            if (RomUtil.isEmui() && HwNotchUtils.hasNotch(this)) {
                HwNotchUtils.setFullScreenWindowLayoutInDisplayCutout(getWindow());//华为刘海屏手机使用
            } else if (RomUtil.isMiui() && XiaomiNotchUtils.hasNotch(this)) {//小米手机使用
                XiaomiNotchUtils.setFullScreenWindowLayoutInDisplayCutout(getWindow());
            }
        }
        num_TextView = (TextView) findViewById(R.id.num_TextView);
        viewPager = (ViewPagerFixed) findViewById(R.id.pager);
        guideGroup = (LinearLayout) findViewById(R.id.guideGroup);
        int pagerPosition = getIntent().getIntExtra(INTENT_POSITION, 0);
        ImageAdapter adapter = new ImageAdapter(this);
        ArrayList<String> datas = getIntent().getStringArrayListExtra(INTENT_IMGURLS);
        ArrayList<Integer> resIds = getIntent().getIntegerArrayListExtra(RESIDLIST);
        int viewPagerViewNum = 0;
        // The resource ids are used whenever FormatUtil.checkListEmpty(resIds) returns true;
        // otherwise the URL list feeds both the adapter and the dot count. The adapter's getCount
        // and instantiateItem make the same check, so all three agree on the source.
        if (FormatUtil.checkListEmpty(resIds)) {
            viewPagerViewNum = resIds.size();
            adapter.setResIdList(resIds);
        } else {
            viewPagerViewNum = datas.size();
            adapter.setDatas(datas);
        }
        screenWidth = DisplayUtil.getScreenWidth(this);
        viewPager.setAdapter(adapter);
        // Keeps the dots, the counter and cuttomPosition in step with swipes. For example,
        // selecting index 2 of 5 marks only the third dot and shows "3/5".
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                cuttomPosition = position;
                for (int i = 0; i < guideViewList.size(); i++) {
                    View view = guideViewList.get(i);
                    view.setSelected(i == position);
                }
                num_TextView.setText((position + 1) + "/" + guideViewList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The starting page is set before the dots exist, so addGuideView marks that dot selected
        // itself instead of relying on the listener.
        viewPager.setCurrentItem(pagerPosition);
        addGuideView(guideGroup, pagerPosition, viewPagerViewNum);
        // The counter reads guideViewList.size(), so it is only correct after addGuideView has
        // filled the list. With 3 images and position 1 it shows "2/3".
        num_TextView.setText((pagerPosition + 1) + "/" + guideViewList.size());
    }

    @Override
    public void doBeforeSetcontentView() {
        super.doBeforeSetcontentView();
        // Hides the status bar before the content view is set; initView's cutout settings then let
        // the image use that space.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Builds one zoomable page per image. The instantiated root view itself serves as the page
     * key, which is why isViewFromObject compares by equality and destroyItem removes the object
     * directly.
     */
    private class ImageAdapter extends PagerAdapter {
        private Context context;
        private List<String> datas = new ArrayList<>();
        private List<Integer> resIdList = new ArrayList<>();
        private LayoutInflater inflater;

        ImageAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * A null argument is ignored, so the fields keep their empty-list defaults and are never
         * null.
         */
        public void setDatas(ArrayList<String> datas) {
            if (datas != null) {
                this.datas = datas;
            }
        }

        public void setResIdList(ArrayList<Integer> resIdList) {
            if (resIdList != null) {
                this.resIdList = resIdList;
            }
        }

        @Override
        public int getCount() {
            // Uses the same resource-first check as initView so the page count matches the list
            // that instantiateItem indexes.
            if (FormatUtil.checkListEmpty(resIdList)) {
                return resIdList == null ? 0 : resIdList.size();
            }
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The item layout's root is cast to FrameLayout below, so a spinner added to it can be
            // centered over the image.
            View imageLayout = inflater.inflate(R.layout.item_pager_image, container, false);
            if (imageLayout != null) {
                final ProgressBar loading = new ProgressBar(context);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                loading.setLayoutParams(layoutParams);
                ((FrameLayout) imageLayout).addView(loading);
                final LargeImageView imageView = (LargeImageView) imageLayout.findViewById(R.id.imageView);
                imageView.setEnabled(true);
                // Zoom is held between 1x and 4x whatever the bitmap size, so pages cannot shrink
                // below their fitted size.
                imageView.setCriticalScaleValueHook(new LargeImageView.CriticalScaleValueHook() {
                    @Override
                    public float getMinScale(LargeImageView view, int bitmapWidth, int bitmapHeight, float oldCriticalScaleValue) {
                        return 1.0f;
                    }

                    @Override
                    public float getMaxScale(LargeImageView view, int bitmapWidth, int bitmapHeight, float oldCriticalScaleValue) {
                        return 4.0f;
                    }
                });
                loading.setVisibility(View.VISIBLE);
                // Resource images are set synchronously, so the spinner is hidden right away.
                if (FormatUtil.checkListEmpty(resIdList)) {
                    imageView.setImage(resIdList.get(position));
                    loading.setVisibility(View.GONE);
                } else {
                    final String url = datas.get(position);
                    // Looks for a local copy under the app's root directory, named after the last
                    // part of the URL. If it exists, it is decoded from disk and no network
                    // request is made.
                    final String saveFilePath = FileUtils.createRootFilePath();
                    String fileName = FileUtils.getFileNameByPath(url);
                    final File saveFile = new File(saveFilePath, fileName);
                    if (saveFile.exists()) {
                        imageView.setImage(new FileBitmapDecoderFactory(saveFile));
                        loading.setVisibility(View.GONE);
                    } else {
                        // Glide downloads the original file and hands back a File, which
                        // LargeImageView decodes directly. Of the target's methods, only
                        // onLoadStarted and onResourceReady change the UI; the Future methods
                        // report a never-finished, never-cancelled task with no result.
                        Glide.with(BigImagePagerActivity.this).load(url).downloadOnly(new FutureTarget<File>() {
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
                            public File get(long timeout,
                                            TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
                                return null;
                            }

                            @Override
                            public void onLoadStarted(Drawable placeholder) {
                                loading.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {

                            }

                            // Runs once the download is ready; it shows the image and hides the
                            // spinner. The file is Glide's cached copy, not saveFile.
                            @Override
                            public void onResourceReady(File resource,
                                                        Transition<? super File> transition) {
                                imageView.setImage(new FileBitmapDecoderFactory(resource));
                                loading.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }

                            @Override
                            public void getSize(SizeReadyCallback cb) {
                                // Reporting SIZE_ORIGINAL makes Glide fetch the full image rather
                                // than one sized to a view, which suits a decoder that tiles large
                                // bitmaps itself.
                                cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                            }

                            @Override
                            public void removeCallback(SizeReadyCallback cb) {

                            }

                            @Override
                            public Request getRequest() {
                                return null;
                            }

                            @Override
                            public void setRequest(Request request) {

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
                        });

                    }
                }
                // The page is attached before the listeners are set; ViewPager positions its
                // children itself, so index 0 only affects child order.
                container.addView(imageLayout, 0);
                // Uses cuttomPosition rather than this page's position, so the dialog offers
                // whichever page is currently selected. Resource ids go to an overload that takes
                // an empty string and the id.
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (FormatUtil.checkListEmpty(resIdList)) {
                            Integer integer = resIdList.get(cuttomPosition);
                            DialogUtil.showPicSaveDialog(BigImagePagerActivity.this, "", integer);
                        } else {
                            String url = datas.get(cuttomPosition);
                            DialogUtil.showPicSaveDialog(BigImagePagerActivity.this, url);
                        }
                        return true;
                    }
                });
                // A single tap anywhere on the image closes the viewer.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the root view returned by instantiateItem, so removing it undoes that
            // addView.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returning null saves no adapter state; pages are rebuilt from the lists.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    private void addGuideView(LinearLayout llGuideGroup, int currentPagePosition,
                              int viewPagerViewNum) {
        // With zero pages, no dots are made and guideViewList keeps its contents. Otherwise the
        // list is cleared first; views already in llGuideGroup are not removed.
        if (viewPagerViewNum > 0) {
            guideViewList.clear();
            for (int i = 0; i < viewPagerViewNum; i++) {
                View view = new View(this);
                view.setBackgroundResource(R.drawable.selector_guide_bg);
                // Only the starting page's dot begins selected. With 4 pages and position 2, the
                // third dot is selected and the other three are not.
                view.setSelected(i == currentPagePosition);
                int gudieview_width = getResources().getDimensionPixelSize(R.dimen.gudieview_width);
                int gudieview_heigh = getResources().getDimensionPixelSize(R.dimen.gudieview_heigh);
                // setMargins takes pixels, so the 10 here is raw pixels, unlike the width and
                // height, which come from dimension resources.
                int leftMargin = 10;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gudieview_width, gudieview_heigh);
                params.setMargins(leftMargin, 0, 0, 0);
                llGuideGroup.addView(view, params);
                guideViewList.add(view);
            }
        }
    }

    @Override
    public void attachPresenterView() {

    }

    /**
     * The layout must hold num_TextView, a ViewPagerFixed with id pager, and the guideGroup
     * LinearLayout that initView looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.act_image_pager;
    }
}
