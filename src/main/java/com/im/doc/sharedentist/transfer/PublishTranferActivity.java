/*
 * Provides a screen for publishing a new transfer listing or editing an existing one, chosen by
 * whether a Shop extra arrives in the intent. Newly picked photos are compressed and kept in three
 * lists: the grid adapter, pictureList and ImagesList, and a trailing add-photo placeholder sits
 * in the grid and, once photos are picked, at the end of pictureList. In edit mode the server copy
 * is fetched, and its existing photos are shown in a second grid. On save the fields are validated
 * and, after confirmation, each new photo is uploaded one at a time. The returned server paths,
 * plus any old photo paths when editing, are then posted with the form fields. City data is parsed
 * on a worker thread, and the city picker stays disabled until the handler reports success.
 */
package com.im.doc.sharedentist.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.bean.FileUploadResponse;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Picture;
import com.im.doc.sharedentist.bean.Shop;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.dentistRing.BigImagePagerActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.FileUtils;
import com.im.doc.sharedentist.utils.KeyBoardUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.bither.util.NativeUtil;

import org.greenrobot.eventbus.EventBus;

public class PublishTranferActivity extends BaseActivity {


    @BindView(R.id.newPic_recy)
    RecyclerView newPic_recy;
    @BindView(R.id.oldPic_LinearLayout)
    LinearLayout oldPic_LinearLayout;
    @BindView(R.id.oldPic_recy)
    RecyclerView oldPic_recy;
    @BindView(R.id.price_EditText)
    EditText price_EditText;
    @BindView(R.id.title_EditText)
    EditText title_EditText;
    @BindView(R.id.detail_EditText)
    EditText detail_EditText;
    @BindView(R.id.contactPhone_EditText)
    EditText contactPhone_EditText;
    @BindView(R.id.cityName_TextView)
    TextView cityName_TextView;

    /**
     * Set only by MSG_LOAD_CITY_SUCCESS; the city picker refuses to open while this is false.
     */
    private boolean isLoaded;
    /**
     * Non-null means edit mode: it picks the modify endpoint, sends productId and makes the
     * success toast report a modification.
     */
    private Shop shop;
    private User user;
    private String title;
    private String detail;
    private String price;
    private String contactPhone;
    private String cityName;

    /**
     * Shared between the loading thread, which fills its city data, and the city click handler,
     * which shows the picker from it.
     */
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();
    /**
     * MSG_LOAD_CITY_DATA starts loading city data off the main thread. MSG_LOAD_CITY_SUCCESS marks
     * the data as ready, which the city picker needs, and MSG_LOAD_CITY_FAILED reports that parsing
     * failed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppConstant.MSG_LOAD_CITY_DATA:
                    // Parsing runs off the main thread; mHandler is passed in, and the success and
                    // failure cases below are what flip isLoaded or show the parse error.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            choosePickerUtil.initCityData(PublishTranferActivity.this, mHandler);//开始初始化城市
                        }
                    }).start();
                    break;
                case AppConstant.MSG_LOAD_CITY_SUCCESS:
                    isLoaded = true;
                    break;
                case AppConstant.MSG_LOAD_CITY_FAILED:
                    ToastUitl.showShort("Parse Failed");
                    break;
            }
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_tranfer;
    }

    @Override
    public void attachPresenterView() {

    }

    private NewPicAdater newPicAdapter;
    private OldPicAdater oldPicAdapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar back icon finishes directly, unlike the system back key, which goes through
        // the exit dialog in onBackPressed.
        View back_ImageView = toolbar.findViewById(R.id.back_ImageView);
        back_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTextView = toolbar.findViewById(R.id.title_TextView);
        titleTextView.setText("发布");
        TextView rightTextView = toolbar.findViewById(R.id.right_TextView);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText("保存");
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save button only starts validation; nothing is sent until checkValid passes
                // and the user confirms.
                checkValid();
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // City parsing is kicked off here, so tapping the city field too soon shows a please-wait
        // toast.
        mHandler.sendEmptyMessage(AppConstant.MSG_LOAD_CITY_DATA);
        user= AppCache.getInstance().getUser();

        newPicAdapter = new NewPicAdater();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        newPic_recy.setLayoutManager(gridLayoutManager);
        newPic_recy.setAdapter(newPicAdapter);

        // The placeholder has neither a local nor an online path, which is what makes NewPicAdater
        // draw the add-photo icon and hide its delete button.
        emptyPicture = new Picture();
        emptyPicture.uid = UUID.randomUUID().toString();
        newPicAdapter.addData(emptyPicture);

        oldPicAdapter = new OldPicAdater();
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 4);
        oldPic_recy.setLayoutManager(gridLayoutManager2);
        oldPic_recy.setAdapter(oldPicAdapter);


        // A Shop extra switches the screen into edit mode; without it the form starts blank apart
        // from phone and city.
        shop = (Shop) getIntent().getSerializableExtra("Shop");
        // The phone defaults to the logged-in user's number; in edit mode setViewData later
        // overwrites it with the listing's contact phone.
        contactPhone_EditText.setText(FormatUtil.checkValue(user.phone));
        // Prefills the city last chosen in the picker, which OnClick stores in AppCache.
        cityName_TextView.setText(FormatUtil.checkValue(AppCache.getInstance().getPublishTranferLastCity()));

        if (shop!=null){//编辑进入
            toolbar.setTitle("编辑转让");
            // The extra's productId is used to fetch the full record; the fetched Shop replaces
            // the field.
            getProductDetail(shop.productId);
        }

    }

    /**
     * Loads the listing detail and fills the form on success; on error only a toast is shown, so
     * the form stays with its prefilled values.
     */
    private void getProductDetail(int productId) {
        OkGo.<LzyResponse<Shop>>get("http://203.0.113.10:8083/transfer/detail")
                .tag(this)
                .params("productId", productId)
                .execute(new JsonCallback<LzyResponse<Shop>>() {

                    @Override
                    public void onSuccess(Response<LzyResponse<Shop>> response) {
                        LzyResponse<Shop> lzyResponse = response.body();
                        // A null data body is ignored, leaving the intent's Shop in place.
                        if (lzyResponse.data !=null){
                            shop =lzyResponse.data ;
                            setViewData(shop);

                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<Shop>> response) {
                        super.onError(response);
                        ToastUitl.showShort("下载失败："+response.message());
                    }
                });

    }

    /**
     * Copies a fetched listing into the form and fills the old-picture grid, which is made visible
     * only here, so it stays hidden in publish mode.
     */
    private void setViewData(Shop shop) {
        title_EditText.setText(FormatUtil.checkValue(shop.title));
        detail_EditText.setText(FormatUtil.checkValue(shop.detail));
        // The price goes through Double.valueOf and then FormatUtil.reserveCapital for display, so
        // the value must parse as a number.
        price_EditText.setText(FormatUtil.reserveCapital(Double.valueOf(shop.price)));
        contactPhone_EditText.setText(FormatUtil.checkValue(shop.contactPhone));
        cityName_TextView.setText(FormatUtil.checkValue(shop.cityName));
        oldPic_LinearLayout.setVisibility(View.VISIBLE);

        String pictures = shop.pictures;
        // Pictures come back as one comma-joined string; empty pieces are skipped, so
        // "a.jpg,,b.jpg" yields two old pictures.
        String[] strings =pictures.split(",");
        for (int i = 0; i< strings.length;i++){
            String oldPicPath=strings[i];
            if (!TextUtils.isEmpty(strings[i])){
                Picture picture =new Picture();
                picture.onlinePath=oldPicPath;
                oldPicAdapter.addData(picture);

            }
        }
    }

    /**
     * Opens the city picker, which writes the choice straight into cityName_TextView.
     */
    @OnClick({R.id.cityName_TextView})
    public void OnClick(View view) {
        if (view.getId() == R.id.cityName_TextView) {
            // The keyboard is closed first so it does not cover the picker.
            KeyBoardUtils.closeKeybord(this, cityName_TextView);
            if (isLoaded) {
                choosePickerUtil.ShowCityPickerCallBack(cityName_TextView, new Listener<Integer, String>() {
                    @Override
                    public void onCallBack(Integer resultCode, String data) {
                        // Only result code 200 saves the city as the default for the next publish.
                        if (resultCode == 200) {
                            AppCache.getInstance().setPublishTranferLastCity(data);
                        }
                    }
                });
            } else {
                Toast.makeText(this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
            }

        }
    }




    /**
     * Grid of pictures already on the server in edit mode; items carry only onlinePath, and
     * removing one here keeps its path out of the modify request.
     */
    public class OldPicAdater extends BaseQuickAdapter<Picture, BaseViewHolder> {

        public OldPicAdater() {
            super(R.layout.pic_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, Picture item) {
            ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);

            String netPic = BaseUtil.getNetPic(item.onlinePath);
            ImageLoaderUtils.displayThumbnail(PublishTranferActivity.this, pic_ImageView, netPic);

            ImageView delete_ImageView = helper.getView(R.id.delete_ImageView);
            delete_ImageView.setVisibility(View.VISIBLE);

            delete_ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it matches the item even after
                    // earlier removals shift the list.
                    int layoutPosition = helper.getPosition();
                    remove(layoutPosition);
                }
            });
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the full-screen pager from every old picture's network URL and opens
                    // it at the tapped position.
                    List<Picture> data=getData();
                    ArrayList<String> arrayPicUrl = new ArrayList<>();
                    for (Picture picture :data){
                        String netPic = BaseUtil.getNetPic(picture.onlinePath);
                        arrayPicUrl.add(netPic);
                    }
                    BigImagePagerActivity.startImagePagerActivity(PublishTranferActivity.this, arrayPicUrl, helper.getPosition());
                }
            });

        }
    }

    private Picture emptyPicture;

    /**
     * Grid of newly picked photos; the last cell is the add-photo placeholder, and items with a
     * local path are previewable.
     */
    public class NewPicAdater extends BaseQuickAdapter<Picture, BaseViewHolder> {

        public NewPicAdater() {
            super(R.layout.pic_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, Picture item) {
            ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);

            String localPath = item.localPath;
            // Display order: the placeholder icon when both paths are empty, otherwise the local
            // file when present, else the online path.
            if (TextUtils.isEmpty(localPath) && TextUtils.isEmpty(item.onlinePath)) {
                pic_ImageView.setImageResource(R.mipmap.addphoto);
            } else {
                if (TextUtils.isEmpty(localPath)){
                    String netPic = BaseUtil.getNetPic(item.onlinePath);
                    ImageLoaderUtils.displayThumbnail(PublishTranferActivity.this, pic_ImageView, netPic);
                }else {
                    ImageLoaderUtils.displayThumbnail(PublishTranferActivity.this, pic_ImageView, localPath);
                }
            }

            ImageView delete_ImageView = helper.getView(R.id.delete_ImageView);
            if (TextUtils.isEmpty(item.onlinePath) && TextUtils.isEmpty(item.localPath)) {
                // INVISIBLE rather than GONE keeps the placeholder cell the same size as photo
                // cells.
                delete_ImageView.setVisibility(View.INVISIBLE);
            } else {
                delete_ImageView.setVisibility(View.VISIBLE);
            }
            // The position is captured at bind time and used for all three removals below, which
            // relies on the adapter, ImagesList and pictureList sharing the same index order.
            final int position = helper.getLayoutPosition();
            delete_ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remove(position);
                    ImagesList.remove(position);
                    pictureList.remove(position);
                }
            });
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any item without a local path, normally the placeholder, opens the picker;
                    // items with a local path open the preview.
                    if (TextUtils.isEmpty(item.localPath)) {
                        if (oldPicAdapter==null){
                            // The adapter count includes the placeholder, hence the minus one;
                            // with 9 photos plus the placeholder, 10 - 1 = 9 blocks adding more.
                            if (newPicAdapter.getItemCount() - 1 == maxImgCount) {
                                ToastUitl.showShort("不能再添加更多图片");
                                return;
                            }
                            //选择图片
                            ImagePicker.getInstance().setSelectLimit(maxImgCount - newPicAdapter.getItemCount() + 1);
                        }else {
                            // Old pictures share the limit of maxImgCount. For example, with 3 new
                            // photos plus the placeholder (4 items) and 2 old ones, 4 - 1 + 2 = 5,
                            // and the picker limit becomes 9 - 4 + 1 - 2 = 4.
                            if (newPicAdapter.getItemCount() - 1+oldPicAdapter.getItemCount() == maxImgCount) {
                                ToastUitl.showShort("不能再添加更多图片");
                                return;
                            }
                            //选择图片
                            ImagePicker.getInstance().setSelectLimit(maxImgCount - newPicAdapter.getItemCount() + 1-oldPicAdapter.getItemCount());
                        }

                        Intent intent = new Intent(PublishTranferActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                    } else {
                        //预览图片
                        Intent intent = new Intent(PublishTranferActivity.this, ImagePreviewDelActivity.class);
                        // The preview receives ImagesList, which holds no placeholder, so its
                        // positions match the photo cells.
                        intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, ImagesList);
                        intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, helper.getPosition());
                        intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);

                        startActivityForResult(intent, REQUEST_CODE_PREVIEW);
                    }
                }
            });
        }
    }

    /**
     * Request codes that onActivityResult pairs with the picker's result codes to tell picking
     * from previewing.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    /**
     * Local photos followed by the placeholder, index-aligned with ImagesList; confirmAndPublish
     * uses its size to decide whether any photo needs uploading.
     */
    List<Picture> pictureList = new ArrayList<>();
    ArrayList<ImageItem> ImagesList = new ArrayList<>();
    /**
     * Server paths collected in upload order, with old paths appended in edit mode, and sent as
     * the pictures field.
     */
    List<String> picStringList = new ArrayList<>();

    /**
     * Total of new and old pictures allowed.
     */
    private int maxImgCount = 9;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {//选择添加图片
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                // Newly picked images are appended to the existing ones rather than replacing
                // them.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                // The placeholder is taken out before appending so it can be put back as the last
                // element at the end.
                pictureList.remove(emptyPicture);

                for (ImageItem imageItem : images) {
                    String oldPath = imageItem.path;
                    String newPath = FileUtils.createUserFolderPath();

                    File toFile = new File(newPath, TimeUtil.getCurrentTimeStamp() + ".jpg"); //压缩后的文件
                    // Each picked image is compressed into the user folder under a timestamp name,
                    // and imageItem.path is repointed so later previews and uploads use the
                    // compressed file.
                    NativeUtil.compressBitmap(imageItem.path, toFile.getAbsolutePath());
                    imageItem.path = toFile.getAbsolutePath();

                    Picture picture = new Picture();
                    picture.localPath = toFile.getAbsolutePath();
                    pictureList.add(picture);

                    ImagesList.add(imageItem);

                }
                pictureList.add(emptyPicture);
                newPicAdapter.replaceData(pictureList);

            } else {
                ToastUitl.showShort("没有数据");
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片，可删除
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                // The preview returns the images left after any deletions; both lists are rebuilt
                // from it, and the placeholder is re-added at the end.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images == null)
                    return;

                pictureList.clear();
                ImagesList.clear();
                for (ImageItem imageItem : images) {
                    Picture picture = new Picture();
                    picture.localPath = imageItem.path;
                    pictureList.add(picture);
                    ImagesList.add(imageItem);
                }
                pictureList.add(emptyPicture);
                newPicAdapter.replaceData(pictureList);

            }
        }
    }

    /**
     * Checks the fields in screen order and stops at the first empty one with its own toast,
     * storing the trimmed values in fields that publishProduct sends.
     */
    private void checkValid() {
        title = title_EditText.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUitl.showShort("请输入商品标题");
            return;
        }
        detail = detail_EditText.getText().toString().trim();
        if (TextUtils.isEmpty(detail)) {
            ToastUitl.showShort("请输入商品介绍");
            return;
        }
        price = price_EditText.getText().toString().trim();
        if (TextUtils.isEmpty(price)) {
            ToastUitl.showShort("请输入商品价格");
            return;
        }
        contactPhone = contactPhone_EditText.getText().toString().trim();
        if (TextUtils.isEmpty(contactPhone)) {
            ToastUitl.showShort("请输入联系电话");
            return;
        }
        cityName = cityName_TextView.getText().toString().trim();
        if (TextUtils.isEmpty(cityName)) {
            ToastUitl.showShort("请输入所在地区");
            return;
        }
        ArrayList<Picture> newReallyPic = getNewReallyPic();


        // A listing needs at least one picture, either a new local one or an old one still in the
        // old grid.
        if (!FormatUtil.checkListEmpty(newReallyPic)){
            if (oldPicAdapter.getItemCount()==0){
                ToastUitl.showShort("请至少上传一张图片");
                return;
            }
        }

        confirmAndPublish("确定保存该信息吗？");

    }


    /**
     * Result code 1 from the dialog is the confirm button. Both paths clear picStringList first so
     * a retry does not resend paths from an earlier attempt.
     */
    private void confirmAndPublish(String tips) {
        DialogUtil.showDoubleDialog(this, "", tips, "取消", "确认", true, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer resultCode, String data) {
                if (resultCode == 1) {//确定
                    showDialog(PublishTranferActivity.this);
                    // pictureList is empty until photos are picked and afterwards always ends with
                    // the placeholder, so a size of 1 or less means nothing to upload.
                    if (pictureList.size() <= 1) {
                        picStringList.clear();
                        publishProduct();
                    } else {
                        uploadIndex=0;
                        picStringList.clear();
                        upLoadPic();
                    }

                }
            }
        });
    }

    /**
     * Sends the listing after all uploads. New listings go to the create endpoint with a null
     * productId; edits go to the modify endpoint with old picture paths appended after the new
     * ones.
     */
    private void publishProduct() {
        udapteDialog("上传数据中...");

        String productId=null;
        String url="http://203.0.113.10:8083/transfer";
        if (shop==null){
            url="http://203.0.113.10:8083/transfer";
        }else {
            url="http://203.0.113.10:8083/transfer/modify";
            productId=shop.productId+"";

            List<Picture> data=oldPicAdapter.getData();
            for (Picture picture :data){
                if (!TextUtils.isEmpty(picture.onlinePath)){
                    picStringList.add(picture.onlinePath);
                }
            }
        }

        OkGo.<LzyResponse<Shop>>post(url)
                .tag(this)
                .params("productId", productId)
                .params("uid", user.uid)
                .params("cityName", cityName)
                .params("contactPhone", contactPhone)
                .params("detail",detail)
                .params("pictures", BaseUtil.listToString(picStringList))
                .params("contactPhone", contactPhone)
                .params("price", price)
                .params("title",title)
                .params("nickName", user.nickName)
                .params("userPhoto", user.photo)
                .execute(new JsonCallback<LzyResponse<Shop>>() {

                    @Override
                    public void onSuccess(Response<LzyResponse<Shop>> response) {
                        dismissDialog();
                        LzyResponse<Shop> lzyResponse = response.body();
                        // ret 0 is success; any other value shows the server's message and keeps
                        // the screen open for another try.
                        if (lzyResponse.ret == 0) {
                            // A new, empty Shop is posted on the default EventBus.
                            Shop shop =new Shop();
                            EventBus.getDefault().post(shop);
                            // The local shop shadows the field, so the field is named explicitly
                            // to tell a new listing from an edit.
                            if (PublishTranferActivity.this.shop ==null){
                                ToastUitl.showShort("您填写的信息已提交，请等待工作人员审核！");
                            }else {
                                ToastUitl.showShort("修改成功");

                            }

                            finish();

                        } else {
                            ToastUitl.showShort(lzyResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<Shop>> response) {
                        ToastUitl.showShort(response.getException().getMessage());
                        dismissDialog();
                    }
                });

    }

    /**
     * Collects the new-grid items that have a local path, which leaves out the placeholder.
     */
    private ArrayList<Picture> getNewReallyPic() {
        List<Picture> data = newPicAdapter.getData();
        ArrayList<Picture> pectureList = new ArrayList<>();
        for (Picture picture : data) {
            if (!TextUtils.isEmpty(picture.localPath)) {
                pectureList.add(picture);
            }
        }
        return pectureList;
    }

    /**
     * Index into pictureList of the photo currently uploading; confirmAndPublish resets it before
     * each upload run.
     */
    int uploadIndex = 0;

    /**
     * Uploads pictureList[uploadIndex] and chains to the next photo from the success callback, so
     * uploads run one at a time and picStringList keeps picture order.
     */
    private void upLoadPic() {
        udapteDialog("正在上传图片" + (uploadIndex + 1) + "...");

        OkGo.<LzyResponse<FileUploadResponse>>post("http://api.upload-host.example/upload")
                .tag(this)
                .params("file", new File(pictureList.get(uploadIndex).localPath))
                .execute(new JsonCallback<LzyResponse<FileUploadResponse>>() {

                    @Override
                    public void onSuccess(Response<LzyResponse<FileUploadResponse>> response) {
                        LzyResponse<FileUploadResponse> fileUploadResponseLzyResponse = response.body();
                        FileUploadResponse fileUploadResponse = fileUploadResponseLzyResponse.data;
                        // The server path of each uploaded file is collected for the pictures
                        // parameter.
                        picStringList.add(fileUploadResponse.filePath);
                        System.out.println("上传完成");
                        uploadIndex = uploadIndex + 1;
                        lastPicCheck();
                    }

                    @Override
                    public void onError(Response<LzyResponse<FileUploadResponse>> response) {
                        System.out.println("上传出错:" + response.message());
                        ToastUitl.showShort("图片上传出错");
                        // An error ends the chain without publishing; saving again restarts from
                        // the first photo.
                        dismissDialog();
                    }

                    @Override
                    public void onStart(Request<LzyResponse<FileUploadResponse>, ? extends Request> request) {
                        System.out.println("正在上传中..: ");
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        System.out.println("uploadProgress: " + progress);
                    }
                });

    }

    /**
     * The last index of pictureList is the placeholder, so the run ends when uploadIndex reaches
     * size - 1. With 2 photos, size is 3, indexes 0 and 1 upload, and then index 2 triggers
     * publishing.
     */
    private void lastPicCheck() {
        if (uploadIndex == (pictureList.size() - 1)) {
            uploadIndex = 0;
            publishProduct();//发布帖子
        } else {
            upLoadPic();
        }
    }

    /**
     * The system back key shows the exit dialog instead of closing at once.
     */
    @Override
    public void onBackPressed() {
        //退出前跳出提示框
        DialogUtil.showExitSaveDialog(PublishTranferActivity.this);
    }




    @Override
    protected void onDestroy() {
        // Every request on this screen is tagged with the activity, so this cancels any fetch,
        // upload or publish still running.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();

    }

}
