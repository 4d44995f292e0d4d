/*
 * Collects a refund amount, a reason and up to five photos for one repair order, submits them as a
 * refund request, and returns RESULT_OK to the caller on success. On start it fetches the largest
 * refundable amount, which caps the price input. The amount and reason are edited in
 * CompileInputActivity and come back through onActivityResult. While fewer than maxImgCount photos
 * exist, the grid keeps one placeholder item with an empty path at its end as the add button,
 * maintained by removeEmptyPic and addEmptyPic. On submit, checkuploadPicCount uploads the photos
 * one at a time and collects their URLs, then maintainOrderRefundAdd sends the request.
 */
package com.im.doc.sharedentist.repair;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.im.doc.sharedentist.compile.CompileInputActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.FileUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.bither.util.NativeUtil;

public class RepairApplyRefundActivity extends BaseActivity {

    private static String ORDERID = "orderId";
    private static String APPLYID = "applyId";

    /**
     * Both ids travel as extras, and submission sends nothing unless both are non-empty. The
     * caller recognises the RESULT_OK sent after a successful refund by requestCode.
     */
    public static void startAction(Activity activity, String orderID, String aplyId, int requestCode) {
        Intent intent = new Intent(activity, RepairApplyRefundActivity.class);
        intent.putExtra(ORDERID, orderID);
        intent.putExtra(APPLYID, aplyId);
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.price_TextView)
    TextView price_TextView;
    @BindView(R.id.reason_TextView)
    TextView reason_TextView;
    @BindView(R.id.pic_RecyclerView)
    RecyclerView pic_RecyclerView;

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.repair_activity_apply_refund;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 添加Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("申请退款");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // There is one grid column per allowed photo, so five thumbnails, or four plus the add
        // tile, fit on one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, maxImgCount); // layoutManager
        pic_RecyclerView.setLayoutManager(gridLayoutManager); // 布局管理器

        pic_RecyclerView.setAdapter(picAdapter); // 设置Adapter

        // 默认添加一条空图片
        emptyImage = new ImageItem();
        // The same emptyImage instance is reused later by addEmptyPic as the placeholder.
        picAdapter.addData(emptyImage);

        // 接收数据
        Intent intent = getIntent();
        orderid = intent.getStringExtra(ORDERID);
        applyId = intent.getStringExtra(APPLYID);


        // Requested before any input so the hint and the cap check in onActivityResult can use
        // maxPrice. Until the reply arrives, or if the call fails, maxPrice stays null and no cap
        // applies.
        maintainOrderRefundAvailable(orderid);
    }

    /**
     * Largest refundable amount from the server; null means unknown and skips the cap check.
     */
    private Double maxPrice;

    private void maintainOrderRefundAvailable(String orderID) {
        BaseInterfaceManager.maintainOrderRefundAvailable(this, orderID, new Listener<Integer, Double>() {
            @Override
            public void onCallBack(Integer integer, Double aDouble) {
                if (integer == 200) {
                    maxPrice = aDouble;
                    price_TextView.setHint("该订单最多可退¥" + FormatUtil.reserveCapital(maxPrice));
                }
            }
        });
    }

    /**
     * Request codes for the picker and the preview screen. onActivityResult tells them apart
     * together with the picker's own result codes.
     */
    public final static int REQUEST_CODE_SELECT = 100;
    public final static int REQUEST_CODE_PREVIEW = 101;
    private ImageItem emptyImage; //放置在末尾的空图片

    /**
     * Photo limit: it sets the grid span, how many more photos the picker allows, and when the
     * placeholder is dropped.
     */
    private int maxImgCount = 5;

    BaseQuickAdapter<ImageItem, BaseViewHolder> picAdapter = new BaseQuickAdapter<ImageItem, BaseViewHolder>(R.layout.pic_item_new1) {

        @Override
        protected void convert(final BaseViewHolder helper, final ImageItem item) {
            ImageView pic_ImageView = (ImageView) helper.getView(R.id.pic_ImageView);
            ImageView delete_ImageView = (ImageView) helper.getView(R.id.delete_ImageView);
            String path = item.path;
            // An empty path marks the placeholder tile, which is drawn as the add icon without a
            // delete button.
            if (TextUtils.isEmpty(path)) {
                delete_ImageView.setVisibility(View.GONE);
                pic_ImageView.setImageResource(R.drawable.icon_add_pic5);
            } else {
                delete_ImageView.setVisibility(View.VISIBLE);
                ImageLoaderUtils.displayCornerThumbnail(RepairApplyRefundActivity.this, pic_ImageView, path);
            }

            pic_ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<ImageItem> imageItems = getNoEmptyImages();
                    if (TextUtils.isEmpty(item.path)) { //点击的为 "空" 图片
                        int imgCount = imageItems.size();
                        // Only the remaining slots can be picked. For example, with 3 photos
                        // already chosen the picker allows 5 - 3 = 2 more.
                        ImagePicker.getInstance().setSelectLimit(maxImgCount - imgCount);
                        Intent intent = new Intent(RepairApplyRefundActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                    } else {
                        Intent intent = new Intent(RepairApplyRefundActivity.this, ImagePreviewDelActivity.class);
                        if (FormatUtil.checkListEmpty(imageItems)) {
                            intent.putExtra("extra_image_items", imageItems);
                            // The adapter position matches the index in imageItems because the
                            // placeholder, the only item left out, always sits after the real
                            // photos.
                            intent.putExtra("selected_image_position", helper.getPosition());
                            intent.putExtra("extra_from_items", true);
                            startActivityForResult(intent, REQUEST_CODE_PREVIEW);
                        }
                    }
                }
            });
            delete_ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The layout position is read at click time because rows shift after earlier
                    // removals.
                    int position = helper.getLayoutPosition();
                    remove(position);
                    // Restores the add tile after a delete. For example, deleting one of five
                    // photos leaves four and no placeholder, so one is appended.
                    addEmptyPic();
                }
            });
        }
    };

    /**
     * Returns a new list of the real photos in adapter order, without the placeholder; it is
     * empty, not null, when there are none.
     */
    private ArrayList<ImageItem> getNoEmptyImages() {
        ArrayList<ImageItem> imageItems = new ArrayList<>();
        List<ImageItem> allData = picAdapter.getData();
        if (FormatUtil.checkListEmpty(allData)) {
            for (ImageItem imageItem : allData) {
                if (!TextUtils.isEmpty(imageItem.path)) {
                    imageItems.add(imageItem);
                }
            }
        }
        return imageItems;
    }

    /**
     * 移除空图片
     */
    private void removeEmptyPic() {
        // Only the first placeholder found is removed; with none present the adapter is left
        // unchanged.
        int emptyIndex = -1;
        int itemCount = picAdapter.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            ImageItem item = picAdapter.getItem(i);
            if (TextUtils.isEmpty(item.path)) {
                emptyIndex = i;
                break;
            }
        }
        if (emptyIndex != -1) {
            picAdapter.remove(emptyIndex);
        }
    }

    //添加空图片
    private void addEmptyPic() {
        int picCount = 0;
        boolean hasEmpty = false;
        List<ImageItem> allData = picAdapter.getData();
        for (ImageItem imageItem : allData) {
            if (TextUtils.isEmpty(imageItem.path)) {
                hasEmpty = true;
            } else {
                picCount++;
            }
        }
        // Example: with 4 photos and no placeholder, the tile is appended; with 5 photos, or with
        // a placeholder already present, nothing is added.
        if (picCount < maxImgCount && !hasEmpty) {
            picAdapter.addData(emptyImage);
        }
    }

    @OnClick({R.id.price_LinearLayout, R.id.reason_LinearLayout, R.id.commit_TextView})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.price_LinearLayout:
                // The current amount is passed without its yuan sign, so only the number is
                // edited, and the hint carries the maximum once loaded. Request code 99 routes the
                // result back to the amount branch.
                Compile compile1 = new Compile("退款金额(¥)",
                        price_TextView.getText().toString().trim().replace("¥", ""), price_TextView.getHint().toString().trim(), 20, "3");
                CompileInputActivity.startAction(this, compile1, 99);
                break;
            case R.id.reason_LinearLayout:
                Compile compile2 = new Compile("退款原因",
                        reason_TextView.getText().toString().trim(), 200, "");
                // Request code 98 routes the edited reason back to onActivityResult.
                CompileInputActivity.startAction(this, compile2, 98);
                break;
            case R.id.commit_TextView://-----------------提交数据
                refundPrice = price_TextView.getText().toString().trim();
                if (TextUtils.isEmpty(refundPrice)) {
                    ToastUitl.showShort("请输入退款金额");
                    return;
                }
                content = reason_TextView.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUitl.showShort("请输入退款原因");
                    return;
                }

                // Upload state is reset on each submit, so a retry after a failed upload starts
                // again from the first photo with an empty URL list.
                uploadPosition = 0;
                localPicPathList = getNoEmptyImages();
                picUrlList = new ArrayList<>();
                DialogUtil.showDoubleDialog(this, "", "确定提交吗？", "取消", "确定", true, new Listener<Integer, String>() {
                    @Override
                    public void onCallBack(Integer ret, String s) {
                        // Only a callback value of 1 starts the upload; any other value leaves the
                        // form as it was.
                        if (ret == 1) {
                            showDialog(RepairApplyRefundActivity.this);
                            checkuploadPicCount();//上传图片
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    ArrayList<String> picUrlList;
    private String refundPrice;
    private String orderid;
    private String applyId;
    private String content;

    private ArrayList<ImageItem> localPicPathList;
    private int uploadPosition;

    private void checkuploadPicCount() {
        // The upload callback calls this method again, and each success advances uploadPosition.
        // Once uploadPosition equals the list size (at once when there are no photos), the refund
        // itself is sent. Example: with 2 photos, uploads run for indexes 0 and 1, then
        // maintainOrderRefundAdd runs.
        if (uploadPosition == localPicPathList.size()) {
            udapteDialog("正在上传数据");
            maintainOrderRefundAdd();
        } else {
            final ImageItem imageItem = localPicPathList.get(uploadPosition);
            if (imageItem == null) {
                return;
            }
            udapteDialog("正在上传图片" + (uploadPosition + 1));
            String url = imageItem.path;
            BaseInterfaceManager.uploadPic(this, url, new Listener<Integer, String>() {
                @Override
                public void onCallBack(Integer result, String url) {
                    if (result == 200) {
                        uploadPosition++;
                        picUrlList.add(url);
                        checkuploadPicCount();
                    } else {
                        // A failed upload stops the chain and closes the progress dialog; the next
                        // submit starts over with fresh lists.
                        dismissDialog();
                    }
                }
            });
        }
    }

    private void maintainOrderRefundAdd() {
        if (!TextUtils.isEmpty(orderid) && !TextUtils.isEmpty(applyId)) {
            // Removes the yuan sign added for display in onActivityResult, so the server receives
            // the bare number.
            String finalPrice = refundPrice.replace("¥", "");
            String pics = null;
            if (FormatUtil.checkListEmpty(picUrlList)) {
                // pics stays null when no photo was uploaded; otherwise listToString joins the
                // URLs into one string.
                pics = BaseUtil.listToString(picUrlList);
            }
            BaseInterfaceManager.maintainOrderRefundAdd(this, orderid, applyId, finalPrice, content, pics, new Listener<Integer, String>() {
                @Override
                public void onCallBack(Integer integer, String s) {
                    dismissDialog();
                    // On success the server message is shown and RESULT_OK tells the caller a
                    // refund was filed; on failure the form stays open for another try.
                    if (integer == 200) {
                        ToastUitl.showShort(s);
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // A RESULT_OK with no data is ignored.
            if (data == null) {
                return;
            }

            String result = data.getStringExtra(CompileInputActivity.RESULT_TEXT);
            if (requestCode == 99) {//退款金额
                String text = "";
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // Non-numeric input is rejected with a toast and leaves the field
                        // unchanged, and a value above maxPrice shows the hint as the error and is
                        // dropped too. Example: with maxPrice 100, entering 120 is refused, while
                        // 80 is shown behind a yuan sign.
                        double price = Double.parseDouble(result);
                        if (maxPrice != null && price > maxPrice) {
                            ToastUitl.showShort(price_TextView.getHint().toString().trim());
                            return;
                        }
                    } catch (Exception e) {
                        ToastUitl.showShort("输入的金额格式不正确，请重新输入");
                        return;
                    }
                    text = "¥" + FormatUtil.reserveCapital(result);
                }

                price_TextView.setText(FormatUtil.checkValue(text));
            } else if (requestCode == 98) {//退款原因
                reason_TextView.setText(FormatUtil.checkValue(result));
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {

                // The placeholder is removed first so new photos are appended after the real ones;
                // it is added back at the end if room remains.
                removeEmptyPic();
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                for (ImageItem imageItem : images) {
                    // Each picked image is compressed into a new JPEG in the user folder, named by
                    // the current timestamp. The item's path is then pointed at that copy, so
                    // uploads send the compressed file.
                    String userFolderPath = FileUtils.createUserFolderPath();
                    final File imageFile = new File(userFolderPath, TimeUtil.getCurrentTimeStamp() + ".jpg");
                    NativeUtil.compressBitmap(imageItem.path, imageFile.getAbsolutePath());
                    imageItem.path = imageFile.getAbsolutePath();
                    picAdapter.addData(imageItem);
                }
                addEmptyPic();
            } else {
                // Also shown when the picker's result code arrives for a request other than
                // REQUEST_CODE_SELECT.
                ToastUitl.showShort("没有数据");
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {//预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                removeEmptyPic();
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    // The preview screen returns the photo list after its own deletions, and that
                    // list replaces the adapter data outright.
                    picAdapter.replaceData(images);//更新当前预览的图片展示
                    addEmptyPic();//判断是否需要添加空图片
                }
            }
        }
    }
}
