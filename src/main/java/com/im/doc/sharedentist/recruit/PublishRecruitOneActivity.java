/*
 * First step of publishing a recruitment post: it collects company name, city, address, phone,
 * introduction and workplace photos, then packs them into a Recruit and hands it to
 * PublishRecruitTwoActivity. Fields are prefilled from the Recruit passed in, or from the last
 * post fetched from the server when none is passed. Two photo grids share one cap, maxImgCount:
 * existing online photos in oldPictureAdapter and newly picked local photos in newPictureAdapter.
 * The new grid keeps one trailing placeholder cell while room remains. City picker data is parsed
 * on a background thread, and mHandler's isLoaded flag gates the picker until that parse is
 * reported done.
 */
package com.im.doc.sharedentist.recruit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Compile;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Picture;
import com.im.doc.sharedentist.bean.Recruit;
import com.im.doc.sharedentist.compile.CompileInputActivity;
import com.im.doc.sharedentist.dentistRing.BigImagePagerActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.FileUtils;
import com.im.doc.sharedentist.utils.KeyBoardUtils;
import com.im.doc.sharedentist.utils.SoftKeyBoardListener;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.bither.util.NativeUtil;

public class PublishRecruitOneActivity extends BaseActivity {

    @BindView(R.id.corFullName_TextView)
    TextView corFullName_TextView;

    @BindView(R.id.cityName_TextView)
    TextView cityName_TextView;

    @BindView(R.id.corAddress_TextView)
    TextView corAddress_TextView;

    @BindView(R.id.phone_EditText)
    TextView phone_EditText;

    @BindView(R.id.intro_EditText)
    TextView intro_EditText;

    @BindView(R.id.new_photo_RecyclerView)
    RecyclerView new_photo_RecyclerView;

    @BindView(R.id.next_TextView)
    TextView next_TextView;

    @BindView(R.id.oldPicTitle_LinearLayout)
    LinearLayout oldPicTitle_LinearLayout;

    @BindView(R.id.old_photo_RecyclerView)
    RecyclerView old_photo_RecyclerView;

    private Thread thread;
    /**
     * Set only when mHandler receives message 2; until then, tapping the city field shows a toast
     * instead of the picker.
     */
    private boolean isLoaded;

    /**
     * Lets onActivityResult tell a picker result apart from a preview result.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    private static final String RECRUIT = "recruit";
    private Recruit recruit;
    private static final String SHOWSHARE = "showShare";
    /**
     * Defaults to true when the extra is absent, as it is when the recruit variant of startAction
     * is used; it is only forwarded to step two.
     */
    private boolean showShare;

    /**
     * The cap covers old and new photos together. For example, 3 online photos leave room for 2
     * new ones.
     */
    private int maxImgCount  = 5;//允许选择图片最大数
    /**
     * ImageItems for the filled cells of the new grid, in the same order. This list is handed to
     * the preview-delete screen and is updated alongside newPictureAdapter on pick, delete and
     * preview return.
     */
    ArrayList<ImageItem> ImagesList = new ArrayList<>();

    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();

    /**
     * Opens the form to edit an existing post, using request code 1 so the caller receives this
     * activity's result.
     */
    public static void startAction(Activity context, Recruit recruit) {
        Intent intent = new Intent(context, PublishRecruitOneActivity.class);
        intent.putExtra(RECRUIT, recruit);
        context.startActivityForResult(intent, 1);
    }

    /**
     * Opens an empty form; with no recruit extra, initView prefills it from the last post fetched
     * from the server.
     */
    public static void startAction(Activity context, boolean showShare) {
        Intent intent = new Intent(context, PublishRecruitOneActivity.class);
        intent.putExtra(SHOWSHARE, showShare);
        context.startActivityForResult(intent, 1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_recruit_one;
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView textView = toolbar.findViewById(R.id.title_TextView);
        textView.setText("发布招聘");
        setStatusBarFull(toolbar);

        setSupportActionBar(toolbar);

        setSupportActionBar(toolbar);
        // Message 1 makes the handler start the background thread that parses city data.
        mHandler.sendEmptyMessage(1);
        // The next button is hidden while the soft keyboard is up and shown again when it closes.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                next_TextView.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                next_TextView.setVisibility(View.VISIBLE);
            }
        });

        // Both grids lay out five cells per row, which matches maxImgCount.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,5);
        this.new_photo_RecyclerView.setLayoutManager(gridLayoutManager);
        this.new_photo_RecyclerView.setAdapter(newPictureAdapter);

        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this,5);
        this.old_photo_RecyclerView.setLayoutManager(gridLayoutManager2);
        this.old_photo_RecyclerView.setAdapter(oldPictureAdapter);

        recruit = (Recruit) getIntent().getSerializableExtra(RECRUIT);
        showShare = getIntent().getBooleanExtra(SHOWSHARE,true);

        // An empty Picture has no localPath and no onlinePath, so convert draws it as the
        // add-photo placeholder.
        newPictureAdapter.addData(new Picture());
        if (recruit == null){
            getRecruitLast();
        }else {
            // When the post can't be edited, the old-photo section is hidden. setViewData still
            // fills oldPictureAdapter, so those photos still count toward the cap.
            if (!recruit.canEdit){
                oldPicTitle_LinearLayout.setVisibility(View.GONE);
                old_photo_RecyclerView.setVisibility(View.GONE);
            }

            setViewData(recruit);
        }
    }

    private void setViewData(Recruit recruit) {
        corFullName_TextView.setText(FormatUtil.checkValue(recruit.corFullName));
        cityName_TextView.setText(FormatUtil.checkValue(recruit.cityName));

        String address = null;
        if (!TextUtils.isEmpty(recruit.corAddress)){
            // The city is shown in its own field, so a leading city name is cut from the address.
            // For example, city "Shenzhen" with address "ShenzhenNanshan 1" displays "Nanshan 1".
            if (recruit.corAddress.startsWith(recruit.cityName)){
                address = recruit.corAddress.substring(recruit.cityName.length());
            } else {
                address = recruit.corAddress;
            }
        }

        corAddress_TextView.setText(FormatUtil.checkValue(address));
        phone_EditText.setText(FormatUtil.checkValue(recruit.phone));
        intro_EditText.setText(FormatUtil.checkValue(recruit.intro));

        String workEvn = recruit.workEvn;
        if (!TextUtils.isEmpty(workEvn)){
            List<Picture> data = new ArrayList<>();
            // workEvn holds comma-separated online paths, and empty pieces are skipped. For
            // example, "a.jpg,,b.jpg," yields two pictures, each with a random uid.
            String[] split = workEvn.split(",");
            for (String item : split) {
                if (!TextUtils.isEmpty(item)){
                    Picture picture = new Picture();
                    picture.uid = UUID.randomUUID().toString();
                    picture.onlinePath = item;
                    data.add(picture);
                }
            }

            // The old grid is replaced only when workEvn is non-empty; otherwise it keeps whatever
            // it held.
            oldPictureAdapter.replaceData(data);
        }
    }

    /**
     * Prefills the views only on code 200 with a non-null bean. The recruit field stays null, so
     * pressing next later builds a fresh Recruit.
     */
    private void getRecruitLast(){
        BaseInterfaceManager.getRecruitLast(this, new Listener<Integer, Recruit>() {
            @Override
            public void onCallBack(Integer integer, Recruit bean) {
                if (integer == 200 && bean != null){
                    setViewData(bean);
                }
            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each message 1 starts a new parsing thread, and the util is passed mHandler so
                // it can report back.
                case 1:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            choosePickerUtil.initCityData(PublishRecruitOneActivity.this, mHandler);
                        }
                    }).start();
                    break;
                case 2:
                    isLoaded = true;
                    break;
                case 3:
                    ToastUitl.showShort("Parse Failed");
                    break;
            }
        }
    };

    /**
     * Returns the new grid's filled cells, meaning those with a localPath. The placeholder is left
     * out.
     */
    private List<Picture> getNewNoEmptyPicList(){
        List<Picture> newPicList = newPictureAdapter.getData();
        List<Picture> noEmptyPicList = new ArrayList<>();
        for (Picture item : newPicList) {
            if (!TextUtils.isEmpty(item.localPath)){
                noEmptyPicList.add(item);
            }
        }

        return noEmptyPicList;
    }

    /**
     * True when the new grid currently holds a placeholder, that is, a cell without a localPath.
     */
    private boolean existNewEmptyPic(){
        List<Picture> newPicList = newPictureAdapter.getData();
        for (Picture item : newPicList) {
            if (TextUtils.isEmpty(item.localPath)){
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the index of the first cell without a localPath, or -1 when there is none.
     */
    private int getEmptyPicPosition(){
        List<Picture> newPicList = newPictureAdapter.getData();
        for (int i = 0; i < newPicList.size(); i++) {
            Picture item = newPicList.get(i);
            if (TextUtils.isEmpty(item.localPath)){
                return i;
            }
        }

        return -1;
    }

    /**
     * Keeps the placeholder rule. When old plus filled new photos are below the cap, one
     * placeholder is appended if none exists; otherwise any placeholder is removed. For example, 3
     * old and 1 new gives 4 < 5, so the placeholder stays; adding one more reaches 5 and it is
     * removed.
     */
    private void addOrRemoveEmptypic(){
        if (oldPictureAdapter.getItemCount() + getNewNoEmptyPicList().size() < maxImgCount){
            if (!existNewEmptyPic()){
                newPictureAdapter.addData(newPictureAdapter.getItemCount(),new Picture());
            }
        } else {
            if (existNewEmptyPic()){
                newPictureAdapter.remove(getEmptyPicPosition());
            }
        }
    }

    /**
     * Draws the new-photo grid. A placeholder opens the image picker, and a filled cell opens the
     * preview-delete screen.
     */
    BaseQuickAdapter newPictureAdapter = new BaseQuickAdapter<Picture,BaseViewHolder>(R.layout.pic_item_new) {
        @Override
        protected void convert(BaseViewHolder helper, final Picture item) {

            ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);
            ImageView delete_ImageView = helper.getView(R.id.delete_ImageView);

            String localPath = item.localPath;
            // With neither path set, the cell is the placeholder, so its delete icon is hidden.
            if (TextUtils.isEmpty(localPath)){
                if (TextUtils.isEmpty(item.onlinePath)){
                    delete_ImageView.setVisibility(View.GONE);
                    pic_ImageView.setImageResource(R.drawable.addpic);
                } else {
                    ImageLoaderUtils.displayThumbnail(PublishRecruitOneActivity.this, pic_ImageView, item.onlinePath);
                }
            } else {
                // The delete icon is set visible explicitly because recycled holders may have
                // hidden it while drawing a placeholder.
                delete_ImageView.setVisibility(View.VISIBLE);
                ImageLoaderUtils.displayThumbnail(PublishRecruitOneActivity.this, pic_ImageView, localPath);
            }

            pic_ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the placeholder has no localPath, so this branch runs for the add cell.
                    if (TextUtils.isEmpty(item.localPath)){
                        int itemCount = oldPictureAdapter.getItemCount();
                        // The old grid alone already fills the cap, so there is no room for any
                        // new photo.
                        if (itemCount == maxImgCount){
                            ToastUitl.showLong("已有照片已达到最大照片数，要想添加新照片，请先删除一些已有照片");
                            return;
                        }

                        int i = getNewNoEmptyPicList().size();
                        // Limits the picker to the room left. For example, 2 old photos and 1 new
                        // one allow 5 - 2 - 1 = 2 more.
                        ImagePicker.getInstance().setSelectLimit(maxImgCount - itemCount - i);

                        Intent intent1 = new Intent(PublishRecruitOneActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent1, REQUEST_CODE_SELECT);
                    } else {
                        Intent intent = new Intent(PublishRecruitOneActivity.this, ImagePreviewDelActivity.class);
                        intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS,ImagesList);
                        // The adapter position doubles as the index into ImagesList because both
                        // lists hold the filled cells in the same order.
                        intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, helper.getPosition());
                        intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS,true);
                        startActivityForResult(intent, REQUEST_CODE_PREVIEW);
                    }
                }
            });

            delete_ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the cell and its ImagesList entry, then restores the placeholder if
                    // room has opened up.
                    int position = helper.getPosition();
                    remove(position);
                    ImagesList.remove(helper.getPosition());
                    addOrRemoveEmptypic();
                }
            });
        }
    };

    /**
     * Draws the online photos. Every cell shows a delete icon, and tapping an image opens a
     * full-screen pager over all online paths.
     */
    BaseQuickAdapter oldPictureAdapter = new BaseQuickAdapter<Picture,BaseViewHolder>(R.layout.pic_item_new) {
        @Override
        protected void convert(BaseViewHolder helper, final Picture item) {

            ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);

            String localPath = item.localPath;
            if (TextUtils.isEmpty(localPath)){
                if (TextUtils.isEmpty(item.onlinePath)){
                    pic_ImageView.setImageResource(R.drawable.addpic);
                } else {
                    ImageLoaderUtils.displayThumbnail(PublishRecruitOneActivity.this, pic_ImageView, item.onlinePath);
                }
            } else {
                ImageLoaderUtils.displayThumbnail(PublishRecruitOneActivity.this, pic_ImageView, localPath);
            }

            pic_ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    List<String> imageList =new ArrayList<>();
                    // The pager receives every old photo's onlinePath, and the tapped position
                    // selects where it opens.
                    List<Picture> data = getData();
                    for (Picture picture : data) {
                        imageList.add(picture.onlinePath);
                    }
                    BigImagePagerActivity.startImagePagerActivity(PublishRecruitOneActivity.this,
                            imageList, helper.getPosition());
                }
            });

            ImageView delete_ImageView = helper.getView(R.id.delete_ImageView);
            delete_ImageView.setVisibility(View.VISIBLE);

            delete_ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = helper.getPosition();
                    // Deleting an online photo frees room under the shared cap, so
                    // addOrRemoveEmptypic may append a placeholder to the new grid.
                    remove(position);
                    addOrRemoveEmptypic();
                }
            });
        }
    };

    /**
     * Each text field is edited in CompileInputActivity, which receives a title, the current
     * trimmed text, a length cap and the TextView to fill. The last Compile argument is "1" only
     * for the phone field.
     */
    @OnClick({R.id.corFullName_TextView, R.id.cityName_TextView, R.id.corAddress_TextView,R.id.phone_EditText,
            R.id.intro_EditText,R.id.next_TextView})
    public void OnClick(View v) {
        // The keyboard is closed before any action, so no field stays focused behind the editor or
        // picker.
        KeyBoardUtils.closeKeybord(this, corFullName_TextView);
        switch (v.getId()) {
            case R.id.corFullName_TextView:
                String corFullNameText = corFullName_TextView.getText().toString().trim();
                CompileInputActivity.startAction(
                        this,
                        new Compile("企业名称",
                                corFullNameText,
                                50, ""),
                        corFullName_TextView);
                break;
            case R.id.cityName_TextView:
                // The city picker needs the parsed city data, which is ready only after message 2.
                if(isLoaded){
                    choosePickerUtil.ShowCityPickerView(cityName_TextView);
                } else {
                    Toast.makeText(this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.corAddress_TextView:
                CompileInputActivity.startAction(
                        this,
                        new Compile("详细地址",
                                corAddress_TextView.getText().toString().trim(),
                                100, ""),
                        corAddress_TextView);
                break;
            case R.id.phone_EditText:
                CompileInputActivity.startAction(
                        this,
                        new Compile("招聘电话",
                                phone_EditText.getText().toString().trim(),
                                15, "1"),
                        phone_EditText);
                break;
            case R.id.intro_EditText:
                CompileInputActivity.startAction(
                        this,
                        new Compile("企业介绍",
                                intro_EditText.getText().toString().trim(),
                                200, ""),
                        intro_EditText);
                break;
            case R.id.next_TextView:
                // Required fields are checked in order, and the first empty one stops the step
                // with a toast. The introduction is optional and may be empty.
                String fullNameText = corFullName_TextView.getText().toString().trim();
                if (TextUtils.isEmpty(fullNameText)){
                    ToastUitl.showShort("请填写企业名称");
                    return;
                }

                String cityNameText = cityName_TextView.getText().toString().trim();
                if (TextUtils.isEmpty(cityNameText)){
                    ToastUitl.showShort("请选择所在地区");
                    return;
                }

                String corAddressText = corAddress_TextView.getText().toString().trim();
                if (TextUtils.isEmpty(corAddressText)){
                    ToastUitl.showShort("请填写详细地址");
                    return;
                }
                String phoneText = phone_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(phoneText)){
                    ToastUitl.showShort("请填写招聘电话");
                    return;
                }
                String introText = intro_EditText.getText().toString().trim();

                // An existing recruit is reused, so fields this form doesn't touch are carried
                // into step two.
                if (recruit == null){
                    recruit = new Recruit();
                }

                recruit.corFullName = fullNameText;
                recruit.cityName = cityNameText;
                recruit.corAddress = corAddressText;
                recruit.phone = phoneText;
                recruit.intro = introText;

                // Only filled new cells contribute local paths; the placeholder has none, so it is
                // skipped.
                List<Picture> newPicList = newPictureAdapter.getData();
                List<String> localPicPathList = new ArrayList<>();
                for (Picture picture : newPicList) {
                    if (!TextUtils.isEmpty(picture.localPath)){
                        localPicPathList.add(picture.localPath);
                    }
                }
                recruit.localPicPathList = localPicPathList;

                // The old grid supplies the online paths that remain after any deletions.
                List<Picture> onlinePicList = oldPictureAdapter.getData();
                List<String> onlinePicPathList = new ArrayList<>();
                for (Picture picture : onlinePicList) {
                    if (!TextUtils.isEmpty(picture.onlinePath)){
                        onlinePicPathList.add(picture.onlinePath);
                    }
                }
                recruit.onlinePicPathList = onlinePicPathList;

                // Step two's result comes back through onActivityResult.
                PublishRecruitTwoActivity.startAction(PublishRecruitOneActivity.this, recruit, showShare);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For picker results, each image is compressed into a timestamp-named jpg in the user
        // folder. The item's path is then replaced with that file's path.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS){
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                for (ImageItem imageItem : images) {
                    String userFolderPath = FileUtils.createUserFolderPath();
                    File hsImgFile = new File(userFolderPath, TimeUtil.getCurrentTimeStamp()+".jpg");
                    NativeUtil.compressBitmap(imageItem.path,hsImgFile.getAbsolutePath());

                    imageItem.path = hsImgFile.getAbsolutePath();
                    Picture picture = new Picture();
                    picture.localPath = hsImgFile.getAbsolutePath();
                    // Inserting at getItemCount() - 1 puts each picture just before the trailing
                    // placeholder. The placeholder is present whenever the picker was opened from
                    // it.
                    newPictureAdapter.addData(newPictureAdapter.getItemCount()-1, picture);

                    ImagesList.add(imageItem);
                }

                // Once the new photos are added, the placeholder is dropped if the cap has been
                // reached.
                addOrRemoveEmptypic();

            } else {
                ToastUitl.showShort("没有数据");
            }
        } else if(resultCode == ImagePicker.RESULT_CODE_BACK){
            // The preview screen returns the surviving items, and the new grid is rebuilt from
            // them. ImagesList is rebuilt in the same order.
            if (data != null && requestCode == REQUEST_CODE_PREVIEW){
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null){
                    ImagesList.clear();

                    List<Picture> data2 = new ArrayList<>();
                    for (ImageItem imageItem : images) {
                        Picture picture = new Picture();
                        picture.localPath = imageItem.path;
                        data2.add(picture);

                        ImagesList.add(imageItem);
                    }

                    // The rebuilt list has no placeholder, so addOrRemoveEmptypic adds one back if
                    // there is room.
                    newPictureAdapter.replaceData(data2);
                    addOrRemoveEmptypic();
                }
            }
        } else if (resultCode == Activity.RESULT_OK){
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Both the system back and the toolbar back arrow show the exit-save dialog instead of
     * finishing directly.
     */
    @Override
    public void onBackPressed() {
        DialogUtil.showExitSaveDialog(this);
    }
}
