/*
 * Lets the user fill six photo slots of a personal profile and save them. initView shows the
 * existing images from the LovePersonalData passed in by startAction, sizes the two rows and sets
 * up the shared ImagePicker. Tapping a slot records it in tag and opens the picker.
 * onActivityResult then compresses the chosen image into a file, shows it, and keeps its path in
 * the matching localHeadimg field. Save gathers those paths into localImgList and uploads them one
 * at a time: each upload callback advances uploadPicPosition and calls lastPicCheck again. After
 * the last one, updateMyLoveProfile sends the six headimg values that the uploads returned.
 */
package com.im.doc.sharedentist.love;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.LoveConfig;
import com.im.doc.sharedentist.bean.LovePersonalData;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.FileUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.bither.util.NativeUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 相册
 *
 */
public class MyLovePhotoActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.top_LinearLayout)
    LinearLayout top_LinearLayout;
    @BindView(R.id.headimg1)
    ImageView headimg1_ImageView;
    @BindView(R.id.headimg2)
    ImageView headimg2_ImageView;
    @BindView(R.id.headimg3)
    ImageView headimg3_ImageView;
    @BindView(R.id.bottom_LinearLayout)
    LinearLayout bottom_LinearLayout;
    @BindView(R.id.headimg4)
    ImageView headimg4_ImageView;
    @BindView(R.id.headimg5)
    ImageView headimg5_ImageView;
    @BindView(R.id.headimg6)
    ImageView headimg6_ImageView;
    @BindView(R.id.photoNotice_TextView)
    TextView photoNotice_TextView;
    private LovePersonalData lovePersonalData;

    /**
     * Extra key for the Parcelable profile; startAction writes it and initView reads it back.
     */
    private static final String LOVEPERSONALDATA = "LovePersonalData";
    /**
     * onActivityResult only handles picker results that come back with this request code.
     */
    public static final int REQUEST_CODE_SELECT = 100;

    /**
     * The profile must be Parcelable, because initView reads it with getParcelableExtra.
     */
    public static void startAction(Context context, LovePersonalData lovePersonalData) {
        Intent intent = new Intent(context, MyLovePhotoActivity.class);
        intent.putExtra(LOVEPERSONALDATA, lovePersonalData);
        context.startActivity(intent);
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_love_my_photo;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBarFull(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.base_yellow));
        toolbar.setTitle("相册");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
        Intent intent = getIntent();
        lovePersonalData = intent.getParcelableExtra(LOVEPERSONALDATA);
        // The picker is configured here, before any slot can be tapped, since OnClick relies on
        // that configuration. getLoveConfig runs last and fills the notice whenever its callback
        // arrives.
        initImageViewParams();
        initImagepickers();
        setViewData();
        getLoveConfig();
    }

    /**
     * The notice text is replaced with FormatUtil.checkValue of the returned photoNotice; the
     * status code in the callback is not looked at.
     */
    private void getLoveConfig() {
        BaseInterfaceManager.getLoveConfig(this, new Listener<Integer, LoveConfig>() {
            @Override
            public void onCallBack(Integer integer, LoveConfig loveConfig) {
                photoNotice_TextView.setText(FormatUtil.checkValue(loveConfig.photoNotice));
            }
        });
    }

    /**
     * Each slot with an empty URL gets the add-photo drawable; otherwise it switches to FIT_CENTER
     * and loads the URL. With null data, every slot keeps what the layout gives it.
     */
    private void setViewData() {
        if (lovePersonalData != null) {
            if (TextUtils.isEmpty(lovePersonalData.headimg1)) {
                headimg1_ImageView.setImageResource(R.drawable.icon_thqs_tianjiazhaopian);
            } else {
                headimg1_ImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoaderUtils.display(this, headimg1_ImageView, lovePersonalData.headimg1);
            }

            if (TextUtils.isEmpty(lovePersonalData.headimg2)) {
                headimg2_ImageView.setImageResource(R.drawable.icon_thqs_tianjiazhaopian);
            } else {
                headimg2_ImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoaderUtils.display(this, headimg2_ImageView, lovePersonalData.headimg2);
            }

            if (TextUtils.isEmpty(lovePersonalData.headimg3)) {
                headimg3_ImageView.setImageResource(R.drawable.icon_thqs_tianjiazhaopian);
            } else {
                headimg3_ImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoaderUtils.display(this, headimg3_ImageView, lovePersonalData.headimg3);
            }

            if (TextUtils.isEmpty(lovePersonalData.headimg4)) {
                headimg4_ImageView.setImageResource(R.drawable.icon_thqs_tianjiazhaopian);
            } else {
                headimg4_ImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoaderUtils.display(this, headimg4_ImageView, lovePersonalData.headimg4);
            }

            if (TextUtils.isEmpty(lovePersonalData.headimg5)) {
                headimg5_ImageView.setImageResource(R.drawable.icon_thqs_tianjiazhaopian);
            } else {
                headimg5_ImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoaderUtils.display(this, headimg5_ImageView, lovePersonalData.headimg5);
            }

            if (TextUtils.isEmpty(lovePersonalData.headimg6)) {
                headimg6_ImageView.setImageResource(R.drawable.icon_thqs_tianjiazhaopian);
            } else {
                headimg6_ImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoaderUtils.display(this, headimg6_ImageView, lovePersonalData.headimg6);
            }

        }
    }

    /**
     * Only the publish item, retitled 保存 in onCreateOptionsMenu, is handled. If no slot holds a
     * new local image, the screen just closes and the server is never called. Otherwise the
     * progress dialog opens and the upload chain starts at the current uploadPicPosition.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.publish_item) {
                localImgList = getlocalImgList();
                if (localImgList.size() > 0) {
                    showDialog(MyLovePhotoActivity.this);
                    lastPicCheck();
                } else {
                    finish();
                }
            }
            return true;
        }
    };

    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({R.id.headimg1, R.id.headimg2, R.id.headimg3, R.id.headimg4, R.id.headimg5, R.id.headimg6})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.headimg1:
                tag = "headimg1_ImageView";
                break;
            case R.id.headimg2:
                tag = "headimg2_ImageView";
                break;
            case R.id.headimg3:
                tag = "headimg3_ImageView";
                break;
            case R.id.headimg4:
                tag = "headimg4_ImageView";
                break;
            case R.id.headimg5:
                tag = "headimg5_ImageView";
                break;
            case R.id.headimg6:
                tag = "headimg6_ImageView";
                break;
            default:
                break;
        }
        // ImagePicker is a single shared instance, so the one-image limit is set again before each
        // pick.
        ImagePicker.getInstance().setSelectLimit(1);
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    /**
     * 获取本地图片集合
     *
     * @return
     */
    private List<String> getlocalImgList() {
        // Each entry is the 8-character prefix headimgN followed by the path, and uploadPic splits
        // it at index 8. For example, "headimg3" + "/a/1.jpg" gives tag "headimg3" and path
        // "/a/1.jpg". Entries follow slot order; with slots 2 and 5 picked, the list holds two
        // entries, slot 2 first.
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(localHeadimg1)) {
            list.add("headimg1" + localHeadimg1);
        }
        if (!TextUtils.isEmpty(localHeadimg2)) {
            list.add("headimg2" + localHeadimg2);
        }
        if (!TextUtils.isEmpty(localHeadimg3)) {
            list.add("headimg3" + localHeadimg3);
        }
        if (!TextUtils.isEmpty(localHeadimg4)) {
            list.add("headimg4" + localHeadimg4);
        }
        if (!TextUtils.isEmpty(localHeadimg5)) {
            list.add("headimg5" + localHeadimg5);
        }
        if (!TextUtils.isEmpty(localHeadimg6)) {
            list.add("headimg6" + localHeadimg6);
        }
        return list;
    }

    /**
     * 最后一张图片上传完之后，保存相册信息
     */
    private void lastPicCheck() {
        // Called once from the menu and again after each successful upload. With two images,
        // positions 0 and 1 upload, and at 2 the count equals the size, so the profile is saved.
        // The position is reset to 0 so that a later save starts from the first entry.
        if (uploadPicPosition == localImgList.size()) { //全部图片上传完后调用保存接口
            ToastUitl.showShort("全部图片上传完成");
            uploadPicPosition = 0;
            dismissDialog();
            updateMyLoveProfile();
        } else {
            uploadPic();
        }
    }

    /**
     * 保存相册信息
     */
    private void updateMyLoveProfile() {
        // Passes the six headimg values that the uploads set, followed by ten nulls for the other
        // profile fields. On code 200 it posts a new, empty LovePersonalData on EventBus for
        // subscribers and closes the screen. Any other code only shows the server message, so the
        // user stays on the page.
        BaseInterfaceManager.updateMyLoveProfile(this, AppCache.getInstance().getUser().uid,
                headimg1, headimg2, headimg3, headimg4, headimg5, headimg6,
                null, null, null, null, null, null, null, null, null, null,
                new Listener<Integer, String>() {
                    @Override
                    public void onCallBack(Integer integer, String msg) {
                        if (integer == 200) {
                            ToastUitl.showShort("保存成功");
                            EventBus.getDefault().post(new LovePersonalData());
                            finish();
                        } else {
                            ToastUitl.showShort(msg);
                        }
                    }
                });
    }

    /**
     * 上传本地图片
     */
    private void uploadPic() {
        // The dialog shows the picture number counting from 1, so position 0 reads as picture 1.
        udapteDialog("上传图片" + (uploadPicPosition + 1) + "中...");
        String localImg = localImgList.get(uploadPicPosition);
        // This local tag shadows the field tag, and the callback below reads this slot prefix, not
        // the last tapped view.
        String tag = localImg.substring(0, 8);
        String imgPath = localImg.substring(8, localImg.length());
        BaseInterfaceManager.uploadPic(this, imgPath, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String msg) {
                // On success, the returned string goes into the headimg field for this slot, and
                // the chain moves on to the next entry.
                if (integer == 200) {
                    if ("headimg1".equals(tag)) {
                        headimg1 = msg;
                    } else if ("headimg2".equals(tag)) {
                        headimg2 = msg;
                    } else if ("headimg3".equals(tag)) {
                        headimg3 = msg;
                    } else if ("headimg4".equals(tag)) {
                        headimg4 = msg;
                    } else if ("headimg5".equals(tag)) {
                        headimg5 = msg;
                    } else if ("headimg6".equals(tag)) {
                        headimg6 = msg;
                    }
                    uploadPicPosition++;
                    lastPicCheck();
                } else {
                    // On failure, uploadPicPosition is neither advanced nor reset, so the next
                    // save resumes at the failed entry. Values already uploaded stay in their
                    // headimg fields.
                    dismissDialog();
                    ToastUitl.showShort("图片上传失败");
                }
            }
        });
    }

    /**
     * 标签名
     */
    private String tag;
    /**
     * Values returned by uploadPic for each slot, later sent by updateMyLoveProfile.
     */
    private String headimg1;
    private String headimg2;
    private String headimg3;
    private String headimg4;
    private String headimg5;
    private String headimg6;
    /**
     * 上传图片
     */
    private List<String> localImgList;
    /**
     * Absolute paths of the compressed copies picked in onActivityResult. A non-empty value marks
     * that slot for upload on save.
     */
    private String localHeadimg1;
    private String localHeadimg2;
    private String localHeadimg3;
    private String localHeadimg4;
    private String localHeadimg5;
    private String localHeadimg6;
    /**
     * Index into localImgList of the next image to upload, shared by lastPicCheck and uploadPic.
     */
    int uploadPicPosition;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_recruit, menu);
        // The menu resource is reused, and its publish item is relabelled as the save action.
        menu.findItem(R.id.publish_item).setTitle("保存");
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the picker's item result code is handled. A null intent or a different request code
        // shows the no-data toast.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (intent != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) intent.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                for (ImageItem imageItem : images) {
                    // Each picked image is compressed by NativeUtil into the user folder under a
                    // timestamp name, and the slot then shows and stores that copy, not the
                    // original path.
                    String photoPath = FileUtils.getUserFolderPath();
                    File photoFile = new File(photoPath, TimeUtil.getCurrentTimeStamp() + ".jpg");
                    NativeUtil.compressBitmap(imageItem.path, photoFile.getAbsolutePath());
                    if ("headimg1_ImageView".equals(tag)) {
                        headimg1_ImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        ImageLoaderUtils.display(this, headimg1_ImageView, photoFile.getAbsolutePath());
                        localHeadimg1 = photoFile.getAbsolutePath();
                    } else if ("headimg2_ImageView".equals(tag)) {
                        headimg2_ImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        ImageLoaderUtils.display(this, headimg2_ImageView, photoFile.getAbsolutePath());
                        localHeadimg2 = photoFile.getAbsolutePath();
                    } else if ("headimg3_ImageView".equals(tag)) {
                        headimg3_ImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        ImageLoaderUtils.display(this, headimg3_ImageView, photoFile.getAbsolutePath());
                        localHeadimg3 = photoFile.getAbsolutePath();
                    } else if ("headimg4_ImageView".equals(tag)) {
                        headimg4_ImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        ImageLoaderUtils.display(this, headimg4_ImageView, photoFile.getAbsolutePath());
                        localHeadimg4 = photoFile.getAbsolutePath();
                    } else if ("headimg5_ImageView".equals(tag)) {
                        headimg5_ImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        ImageLoaderUtils.display(this, headimg5_ImageView, photoFile.getAbsolutePath());
                        localHeadimg5 = photoFile.getAbsolutePath();
                    } else if ("headimg6_ImageView".equals(tag)) {
                        headimg6_ImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        ImageLoaderUtils.display(this, headimg6_ImageView, photoFile.getAbsolutePath());
                        localHeadimg6 = photoFile.getAbsolutePath();
                    }
                }
            } else {
                ToastUitl.showShort("没有数据");
            }
        }
    }

    /**
     * 初始化图片参数
     */
    private void initImageViewParams() {
        // Example: on a 1080 px screen where 1 dp is 3 px, each cell is (1080 - 3) / 3 = 359. The
        // top row is 718 high, and the bottom row is 1080 by 359 with a 3 px top margin.
        int windowWidth = DisplayUtil.getScreenWidth(this);
        int maginWidth = DisplayUtil.dip2px(1);
        int commonImageWidth = (windowWidth - maginWidth) / 3;
        //设置最上面一行的高度
        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) top_LinearLayout.getLayoutParams();
        params3.height = commonImageWidth * 2;
        top_LinearLayout.setLayoutParams(params3);
        //设置最下面一行的高度
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(windowWidth, commonImageWidth);
        params2.setMargins(0, maginWidth, 0, 0);
        bottom_LinearLayout.setLayoutParams(params2);

    }

    private void initImagepickers() {
        //imagepicker配置
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(true);
        //获取屏幕宽度
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        //裁剪框的大小
        imagePicker.setFocusWidth(width);
        imagePicker.setFocusHeight(width);
        imagePicker.setOutPutX(width);
        imagePicker.setOutPutY(width);
        imagePicker.setSelectLimit(1);
    }
}
