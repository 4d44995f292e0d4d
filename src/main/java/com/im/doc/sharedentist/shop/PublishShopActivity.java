/*
 * Screen for creating a shop product or, when a Shop arrives in the intent extra "Shop", editing
 * an existing one. initView prepares the picture grids, starts city parsing on a background
 * thread, loads categories from cache and server, and fetches product details in edit mode. The
 * publish menu item runs checkValid, which copies the form into fields and, after confirmation,
 * uploads newly picked local pictures one at a time through upLoadPic and lastPicCheck. Those
 * steps collect server paths in picStringList before publishProduct posts everything. pictureList,
 * ImagesList and the new-picture adapter are kept in step by onActivityResult and the delete
 * buttons, with a placeholder Picture kept as the last tile for adding more.
 */
package com.im.doc.sharedentist.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.Web.WebActivity;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.bean.FileUploadResponse;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Picture;
import com.im.doc.sharedentist.bean.Shop;
import com.im.doc.sharedentist.bean.ShopCategory;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.dentistRing.BigImagePagerActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.im.doc.sharedentist.utils.FileUtils;
import com.im.doc.sharedentist.utils.KeyBoardUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.bither.util.NativeUtil;

import org.greenrobot.eventbus.EventBus;

public class PublishShopActivity extends BaseActivity {
    /**
     * These codes let onActivityResult tell a result from the image grid apart from one from the
     * preview-and-delete screen.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    /**
     * Form values copied out of the views by checkValid and read by publishProduct, so they hold
     * the last validated input rather than the live text.
     */
    private String title;
    private String contactPhone;
    private String cityName;
    private String detail;
    private String price;


    private NewPicAdater newPicAdapter;
    private OldPicAdater oldPicAdapter;

    /**
     * isLoaded becomes true on MSG_LOAD_CITY_SUCCESS, and isShopCategoryInited becomes true once
     * category options are built. OnClick refuses to open the matching picker until its flag is
     * set.
     */
    private boolean isLoaded = false;
    private boolean isShopCategoryInited = false;

    /**
     * Placeholder with neither path that stays the last tile of the new-picture grid. convert
     * draws it as the add-photo button, and checkValid and lastPicCheck rely on it sitting at the
     * end of pictureList.
     */
    private Picture emptyPicture;
    private User user;

    /**
     * Assigned by PublishShopActivity$$ViewBinder.bind and cleared by its unbind. Package-private
     * access lets that binder, in the same package, set them.
     */
    Toolbar toolbar;
    EditText title_EditText;
    TextView category_TextView;
    EditText detail_EditText;
    EditText price_EditText;
    EditText contactPhone_EditText;
    TextView cityName_TextView;
    SwitchCompat isselrmd_SwitchCompat;
    RecyclerView newPic_recy;
    LinearLayout oldPic_LinearLayout;
    RecyclerView oldPic_recy;

    /**
     * Null when creating a product. In edit mode it holds the intent's Shop, which is later
     * replaced by the server's detail copy. Whether it is null picks the modify or create URL and
     * the success behaviour in publishProduct.
     */
    private Shop shop;
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();

    /**
     * MSG_LOAD_CITY_DATA loads city data on a background thread, which hands the work to
     * choosePickerUtil along with this handler. MSG_LOAD_CITY_SUCCESS marks the city picker as
     * usable, and MSG_LOAD_CITY_FAILED reports a parse failure.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppConstant.MSG_LOAD_CITY_DATA:
                    // Parsing runs off the main thread so initView is not blocked. The Handler was
                    // built without a Looper argument, so it belongs to the thread that created
                    // the activity, and its messages are handled there.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            choosePickerUtil.initCityData(PublishShopActivity.this, mHandler);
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
        return R.layout.activity_publish_shop;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBarFull(toolbar);
        toolbar.setTitle("发布商品");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
        setStatusBarFull(toolbar);

        // The user is read once here; its phone fills the form, and its uid, nickName and photo go
        // into the publish request.
        user = AppCache.getInstance().getUser();

        //初始化城市数据
        mHandler.sendEmptyMessage(AppConstant.MSG_LOAD_CITY_DATA);

        // Four-column grid for newly picked pictures. It starts with only the placeholder, which
        // opens the image picker.
        newPicAdapter = new NewPicAdater();
        newPic_recy.setLayoutManager(new GridLayoutManager(this, 4));
        newPic_recy.setAdapter(newPicAdapter);
        emptyPicture = new Picture();
        emptyPicture.uid = UUID.randomUUID().toString();
        newPicAdapter.addData(emptyPicture);

        // Grid for pictures already on the server. Only setViewData fills it and makes its section
        // visible.
        oldPicAdapter = new OldPicAdater();
        oldPic_recy.setLayoutManager(new GridLayoutManager(this, 4));
        oldPic_recy.setAdapter(oldPicAdapter);


        // A Shop extra switches the screen into edit mode. Phone and city defaults come from the
        // user and the last used city, and setViewData overwrites them once details arrive.
        shop = (Shop) getIntent().getSerializableExtra("Shop");
        contactPhone_EditText.setText(FormatUtil.checkValue(user.phone));
        cityName_TextView.setText(FormatUtil.checkValue(AppCache.getInstance().getLastCityName()));

        if (shop != null) {
            toolbar.setTitle("编辑产品");
            getProductDetail(shop.productId);
        }

        getProductCategorylist();
    }

    /**
     * Option lists for the two-level category picker: options2Items at index i holds the sublist
     * of options1Items at index i, which may be null. category holds the id sent as the product
     * type and stays 0 until a choice is made.
     */
    private List<ShopCategory> options1Items = new ArrayList<>();
    private List<List<ShopCategory>> options2Items = new ArrayList<>();
    int category;

    private void getProductCategorylist() {


        // When FormatUtil.checkListEmpty accepts the cached list, options are built from it at
        // once. The server request runs either way and, on reply, refreshes both the cache and the
        // options.
        List<ShopCategory> shopCategoryList = AppCache.getInstance().getShopCategoryList();

        if (FormatUtil.checkListEmpty(shopCategoryList)) {
            initShopCategoryOptionData(shopCategoryList);
        }

        BaseInterfaceManager.getProductCategorylist(this, "", "1", new Listener<Integer, List<ShopCategory>>() {
            @Override
            public void onCallBack(Integer integer, List<ShopCategory> shopCategories) {
                AppCache.getInstance().setShopCategoryList(shopCategories);
                initShopCategoryOptionData(shopCategories);
            }
        });
    }

    /**
     * Clearing first lets the second call, after the server reply, replace the cached options
     * instead of appending to them, which keeps both lists index-aligned.
     */
    private void initShopCategoryOptionData(List<ShopCategory> shopCategories) {

        options1Items.clear();
        options2Items.clear();

        options1Items.addAll(shopCategories);
        for (ShopCategory shop : options1Items) {
            List<ShopCategory> list = shop.sublist;
            options2Items.add(list);
        }

        isShopCategoryInited = true;
    }


    /**
     * Builds and shows a new picker on each call from the current option lists. The chosen name
     * goes into textView and its id into category.
     */
    public void initShopCategoryOptionsPicker(final TextView textView) {

        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                ShopCategory optionsItem1 = options1Items.get(options1);
                ShopCategory optionsItem2 = null;
                // A null or too-short sublist makes this lookup throw. The exception is swallowed
                // and optionsItem2 stays null, so the top-level entry is used. Example: choosing a
                // top-level category whose sublist is null sets category to that entry's own id.
                try {
                    optionsItem2 = options2Items.get(options1).get(options2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (optionsItem2 == null) {
                    textView.setText(optionsItem1.cname);
                    category = optionsItem1.id;
                } else {
                    textView.setText(optionsItem2.cname);
                    category = optionsItem2.id;
                }


            }
        })
                .setTitleText("商品类型选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(getResources().getColor(R.color.base_yellow))
                .setContentTextSize(20)
                .build();

        pvOptions.setPicker(options1Items, options2Items);//二级选择器
        pvOptions.show();
    }

    /**
     * The request is tagged with this activity so onDestroy cancels it. A reply with null data
     * leaves the form as it was.
     */
    private void getProductDetail(int productId) {
        GetRequest<LzyResponse<Shop>> request = OkGo.<LzyResponse<Shop>>get("http://203.0.113.10:8083/product/detail")
                .tag(this)
                .params("productId", productId);
        request.execute(new JsonCallback<LzyResponse<Shop>>() {
            @Override
            public void onSuccess(Response<LzyResponse<Shop>> response) {
                LzyResponse<Shop> lzyResponse = response.body();
                if (lzyResponse.data != null) {
                    // The server copy replaces the intent's Shop, so publishProduct takes its
                    // productId from this copy.
                    shop = lzyResponse.data;
                    setViewData(shop);
                }
            }

            @Override
            public void onError(Response<LzyResponse<Shop>> response) {
                super.onError(response);
                ToastUitl.showShort(response.getException().getMessage());
            }
        });
    }

    private void setViewData(Shop data) {

        title_EditText.setText(FormatUtil.checkValue(data.title));
        detail_EditText.setText(FormatUtil.checkValue(data.detail));
        // The price is shown rounded half-up to a whole number, so a price of 12.5 appears as 13.
        BigDecimal priceBigDecimal = new BigDecimal(data.price);
        isselrmd_SwitchCompat.setChecked(data.isselrmd == 0 ? false : true);
        price_EditText.setText(priceBigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP) + "");
        contactPhone_EditText.setText(FormatUtil.checkValue(data.contactPhone));
        cityName_TextView.setText(FormatUtil.checkValue(data.cityName));

        oldPic_LinearLayout.setVisibility(View.VISIBLE);

        // pictures is a comma-separated list, and empty segments are skipped. For example,
        // "a.jpg,,b.jpg," gives two old pictures, each a Picture with only onlinePath set.
        String[] split = data.pictures.split(",");
        for (int i = 0; i < split.length; i++) {
            String pictureUrl = split[i];
            if (!TextUtils.isEmpty(split[i])) {
                Picture picture = new Picture();
                picture.onlinePath = pictureUrl;
                oldPicAdapter.addData(picture);
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the menu_recruit resource and relabels its publish_item; onMenuItemClick handles
        // the tap.
        getMenuInflater().inflate(R.menu.menu_recruit, menu);
        menu.findItem(R.id.publish_item).setTitle("发布");
        return true;
    }

    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Only publish_item starts validation, yet every item is reported as handled.
            if (item.getItemId() == R.id.publish_item) {
                checkValid();
            }
            return true;
        }
    };

    /**
     * Click target for both clickable text views, wired by the view binder. The keyboard is closed
     * before either picker opens.
     */
    public void OnClick(View view) {

        KeyBoardUtils.closeKeybord(this, cityName_TextView);
        switch (view.getId()) {
            case R.id.cityName_TextView:
                // The city list is parsed asynchronously. Until MSG_LOAD_CITY_SUCCESS sets
                // isLoaded, only a waiting notice is shown.
                if (isLoaded) {
                    choosePickerUtil.ShowCityPickerView(cityName_TextView);
                } else {
                    Toast.makeText(this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.category_TextView:
                if (!isShopCategoryInited) {
                    ToastUitl.showShort("商品类型未初始化完成");
                    return;
                }
                initShopCategoryOptionsPicker(category_TextView);
                break;
        }
    }

    @Override
    public void attachPresenterView() {
    }

    /**
     * Requires checkValid to have filled title, detail, price, contactPhone and cityName. It also
     * requires the upload chain to have put the new server paths into picStringList.
     */
    private void publishProduct() {
        udapteDialog("上传数据中...");

        String url;
        String productId = null;
        // In edit mode the remaining old pictures' online paths are appended after the newly
        // uploaded ones, so pictures deleted from the old grid are left out of the request. In
        // create mode productId is sent as null.
        if (shop != null) {
            url = "http://203.0.113.10:8083/product/modify";
            productId = shop.productId + "";

            List<Picture> oldPictureList = oldPicAdapter.getData();
            for (Picture picture : oldPictureList) {
                if (!TextUtils.isEmpty(picture.onlinePath)) {
                    picStringList.add(picture.onlinePath);
                }
            }
        } else {
            url = "http://203.0.113.10:8083/product";
        }

        // BaseUtil.listToString turns picStringList into the single pictures value. isselrmd is
        // sent as 1 when the switch is on and 0 otherwise.
        PostRequest<LzyResponse<Shop>> request = OkGo.<LzyResponse<Shop>>post(url)
                .tag(this)
                .params("productId", productId)//产品ID
                .params("uid", user.uid)//创建人ID
                .params("cityName", cityName)//地址
                .params("contactPhone", contactPhone)//电话
                .params("detail", detail)//详情。
                .params("pictures", BaseUtil.listToString(picStringList))//图片
                .params("contactPhone", contactPhone)//联系人电话
                .params("price", price)//价格
                .params("title", title)//标题
                .params("nickName", user.nickName)//昵称
                .params("userPhoto", user.photo)//用户头像
                .params("category", category)//产品类型
                .params("isselrmd", isselrmd_SwitchCompat.isChecked() ? 1 : 0);
        request.execute(new JsonCallback<LzyResponse<Shop>>() {
            @Override
            public void onSuccess(Response<LzyResponse<Shop>> response) {
                dismissDialog();
                final LzyResponse<Shop> body = response.body();
                // ret 0 counts as success. Any other ret shows the server's msg and keeps the
                // screen open.
                if (body.ret == 0) {

                    // The Shop posted on the EventBus has no fields set here, so receivers get no
                    // product data from it.
                    final Shop shop = new Shop();
                    EventBus.getDefault().post(shop);

                    // The outer shop field, not the local event object, decides the branch. A new
                    // product gets a dialog offering a share page built from the returned
                    // productId, while an edit just confirms and closes.
                    if (PublishShopActivity.this.shop == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(PublishShopActivity.this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("发布成功，是否分享到朋友圈");
                        builder.setPositiveButton("分享", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                String urlShare = "http://www.dentalmall.example/mall/deta.html?pid=" + body.data.productId;

                                WebActivity.startAction(PublishShopActivity.this, urlShare, "", "", "", true);
                                finish();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });

                        builder.show();
                    } else {
                        ToastUitl.showShort("修改成功");
                        finish();
                    }

                } else {
                    ToastUitl.showShort(body.msg);
                }
            }

            @Override
            public void onError(Response<LzyResponse<Shop>> response) {
                // Errors close the progress dialog. picStringList keeps its contents until the
                // next confirm clears it.
                ToastUitl.showShort(response.getException().getMessage());
                dismissDialog();
            }
        });
    }

    /**
     * Checks title, detail, price, phone, city and pictures in that order and stops at the first
     * failure with a toast. Values are trimmed and stored in the fields that publishProduct sends.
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

        // Passes when checkListEmpty accepts the new local pictures or the old-picture grid has
        // any item; otherwise the user is asked for at least one picture.
        if (FormatUtil.checkListEmpty(getNewReallyPic()) || oldPicAdapter.getItemCount() != 0) {
        } else {
            ToastUitl.showShort("请至少上传一张图片");
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("确定要发布该信息吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                PublishShopActivity.this.showDialog(PublishShopActivity.this);
                // pictureList holds the new local pictures plus the trailing placeholder, so a
                // size of 0 or 1 means there is nothing to upload. Both branches clear
                // picStringList so paths from an earlier attempt are not sent again, and i is
                // reset so uploading starts at the first picture.
                if (pictureList.size() <= 1) {
                    picStringList.clear();
                    publishProduct();
                    return;
                }
                i = 0;
                picStringList.clear();
                upLoadPic();
            }
        });


        builder.setNegativeButton("取消", null);

        builder.show();
    }

    /**
     * Filters the new-picture adapter down to items with a local path, which drops the
     * placeholder.
     */
    private ArrayList<Picture> getNewReallyPic() {
        ArrayList<Picture> newPicList = new ArrayList<>();
        List<Picture> newAllPic = newPicAdapter.getData();
        for (Picture picture : newAllPic) {
            if (!TextUtils.isEmpty(picture.localPath)) {
                newPicList.add(picture);
            }
        }
        return newPicList;
    }


    /**
     * pictureList mirrors the new grid's Picture items, and ImagesList holds the matching
     * ImageItems for the preview screen. onActivityResult rebuilds both, and the delete button
     * shortens them together.
     */
    List<Picture> pictureList = new ArrayList<>();
    ArrayList<ImageItem> ImagesList = new ArrayList<>();

    /**
     * This uploads pictureList[i], then on success chains through lastPicCheck, one file at a time
     * in list order. picStringList therefore receives the server paths in the same order as the
     * pictures were picked. An error stops the chain and closes the progress dialog.
     */
    private void upLoadPic() {
        // The dialog text shows the 1-based number of the picture being sent.
        udapteDialog("正在上传图片" + (i + 1) + "...");
        PostRequest<LzyResponse<FileUploadResponse>> request = OkGo.<LzyResponse<FileUploadResponse>>post("http://api.dentalmall.example/upload")
                .tag(this)
                .params("file", new File(pictureList.get(i).localPath));

        request.execute(new JsonCallback<LzyResponse<FileUploadResponse>>() {
            @Override
            public void onStart(Request<LzyResponse<FileUploadResponse>, ? extends Request> request) {
                System.out.println("正在上传中..: ");
            }

            @Override
            public void onSuccess(Response<LzyResponse<FileUploadResponse>> response) {

                LzyResponse<FileUploadResponse> body = response.body();
                FileUploadResponse body1 = body.data;
                // The path is appended before i++, so picStringList keeps the order of
                // pictureList.
                picStringList.add(body1.filePath);
                System.out.println("上传完成");
                i++;
                lastPicCheck();
            }

            @Override
            public void onError(Response<LzyResponse<FileUploadResponse>> response) {
                System.out.println("上传出错:" + response.message());
                ToastUitl.showShort("图片上传出错");
                dismissDialog();
            }

            @Override
            public void uploadProgress(Progress progress) {
                System.out.println("uploadProgress: " + progress);
            }
        });
    }

    /**
     * Decides whether uploading is finished, allowing for a placeholder at the end of pictureList.
     * Example: with [p0, p1, placeholder] the last item has no path, so publishing starts when i
     * reaches 2 after two uploads. If the last item had a path, all items would be uploaded first,
     * ending at i == size.
     */
    private void lastPicCheck() {
        Picture picture = pictureList.get(pictureList.size() - 1);
        if (!TextUtils.isEmpty(picture.localPath) || !TextUtils.isEmpty(picture.onlinePath)) {
            if (i == pictureList.size()) {
                i = 0;
                publishProduct();
            } else {
                upLoadPic();
            }
        } else {
            if (i == pictureList.size() - 1) {
                i = 0;
                publishProduct();
            } else {
                upLoadPic();
            }
        }
    }

    /**
     * Index of the next pictureList item to upload; reset by checkValid and lastPicCheck.
     */
    int i = 0;

    /**
     * Adapter for the new-picture grid. Its data is replaced with pictureList after each pick or
     * preview.
     */
    public class NewPicAdater extends BaseQuickAdapter<Picture, BaseViewHolder> {
        public NewPicAdater() {
            super(R.layout.pic_item);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final Picture item) {
            ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);
            String bitMapPath = item.localPath;
            // An item with neither path is the placeholder and shows the add-photo image. Server
            // paths go through BaseUtil.getNetPic, while local paths are loaded directly.
            if (TextUtils.isEmpty(bitMapPath) && TextUtils.isEmpty(item.onlinePath)) {
                pic_ImageView.setImageResource(R.mipmap.addphoto);
            } else {
                if (TextUtils.isEmpty(bitMapPath)) {
                    ImageLoaderUtils.displayThumbnail(PublishShopActivity.this, pic_ImageView, BaseUtil.getNetPic(item.onlinePath));
                } else {
                    ImageLoaderUtils.displayThumbnail(PublishShopActivity.this, pic_ImageView, bitMapPath);
                }
            }

            ImageView deleteImageView = helper.getView(R.id.delete_ImageView);
            // INVISIBLE rather than GONE keeps the delete icon's space on the placeholder tile.
            if (!TextUtils.isEmpty(item.onlinePath) || !TextUtils.isEmpty(item.localPath)) {
                deleteImageView.setVisibility(View.VISIBLE);
            } else {
                deleteImageView.setVisibility(View.INVISIBLE);
            }
            deleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same position is removed from the adapter, ImagesList and pictureList to
                    // keep the three lists aligned.
                    remove(helper.getPosition());
                    ImagesList.remove(helper.getPosition());
                    pictureList.remove(helper.getPosition());
                }
            });
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tiles without a local path, such as the placeholder, open the picker. Other
                    // tiles open the preview of ImagesList at this position.
                    if (TextUtils.isEmpty(item.localPath)) {
                        if (oldPicAdapter == null) {
                            if ((newPicAdapter.getItemCount() - 1) == maxImgCount) {
                                ToastUitl.showShort("不能再添加更多图片");
                                return;
                            }
                            ImagePicker.getInstance().setSelectLimit(maxImgCount - newPicAdapter.getItemCount() + 1);
                        } else {

                            // Counts exclude the placeholder and include old pictures, capped at
                            // maxImgCount in total. Example: 3 new pictures plus the placeholder
                            // (4 items) and 2 old ones give 5 in use, so the picker limit becomes
                            // 9 - 4 + 1 - 2 = 4.
                            if ((newPicAdapter.getItemCount() - 1) + (oldPicAdapter.getItemCount()) == maxImgCount) {
                                ToastUitl.showShort("不能再添加更多图片");
                                return;
                            }

                            ImagePicker.getInstance().setSelectLimit(maxImgCount - newPicAdapter.getItemCount() + 1 - oldPicAdapter.getItemCount());
                        }

                        Intent intent = new Intent(PublishShopActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                    } else {
                        Intent intent = new Intent(PublishShopActivity.this, ImagePreviewDelActivity.class);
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
     * Adapter for server pictures in edit mode; each of its items has only onlinePath set.
     */
    public class OldPicAdater extends BaseQuickAdapter<Picture, BaseViewHolder> {
        public OldPicAdater() {
            super(R.layout.pic_item);
        }

        @Override
        protected void convert(final BaseViewHolder helper, Picture item) {

            ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);
            ImageLoaderUtils.displayThumbnail(PublishShopActivity.this, pic_ImageView, BaseUtil.getNetPic(item.onlinePath));

            ImageView deleteImageView = helper.getView(R.id.delete_ImageView);
            deleteImageView.setVisibility(View.VISIBLE);
            deleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing an item here drops it from the list that publishProduct sends in
                    // edit mode.
                    remove(helper.getPosition());
                }
            });

            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a full-screen pager over all old pictures, starting at the tapped one.
                    List<Picture> data = getData();
                    ArrayList<String> arrayList = new ArrayList<>();
                    for (Picture picture : data) {
                        arrayList.add(BaseUtil.getNetPic(picture.onlinePath));
                    }
                    BigImagePagerActivity.startImagePagerActivity(PublishShopActivity.this, arrayList, helper.getPosition());
                }
            });
        }

    }

    /**
     * Server paths gathered for the pictures parameter: uploaded new pictures first, then, in edit
     * mode, the remaining old ones.
     */
    List<String> picStringList = new ArrayList<>();

    /**
     * Upper limit on new and old pictures together.
     */
    private int maxImgCount = 9;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_CODE_ITEMS comes back from ImageGridActivity with the newly picked images.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // The placeholder is taken out, the new pictures are appended, and the placeholder
                // is added back so it stays the last tile.
                pictureList.remove(emptyPicture);

                for (ImageItem imageItem : images) {
                    String netImagePath = imageItem.path;
                    String path = FileUtils.createUserFolderPath();
                    File outfile = new File(path, TimeUtil.getCurrentTimeStamp() + ".jpg");
                    // Each pick is compressed into a timestamp-named .jpg in the user folder.
                    // imageItem.path is rewritten so the preview shows the same compressed file
                    // that will be uploaded.
                    NativeUtil.compressBitmap(imageItem.path, outfile.getAbsolutePath());
                    imageItem.path = outfile.getAbsolutePath();

                    Picture picture = new Picture();
                    picture.localPath = outfile.getAbsolutePath();
                    pictureList.add(picture);
                    ImagesList.add(imageItem);
                }

                pictureList.add(emptyPicture);
                newPicAdapter.replaceData(pictureList);
            } else {
                ToastUitl.showShort("没有数据");
            }

        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            // RESULT_CODE_BACK comes from the preview screen. Its returned list, after any
            // deletions made there, rebuilds pictureList and ImagesList from scratch before the
            // placeholder is re-added.
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images == null) return;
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

    @Override
    public void onBackPressed() {
        // Back asks for confirmation and finishes only on the confirm button; super.onBackPressed
        // is not called.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("信息未保存，确定要退出吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        builder.setNegativeButton("取消", null);

        builder.show();
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending requests tagged with this activity (detail, publish and uploads) so
        // their callbacks do not run against a destroyed screen.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
