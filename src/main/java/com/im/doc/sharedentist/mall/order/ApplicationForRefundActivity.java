/*
 * Collects a refund request for one purchased mall product and submits it. The screen shows the
 * product, a cargo-state row (only when refundType is 1), a refund reason, an explanation text and
 * up to five photos. The photo grid's adapter list holds the picked images plus at most one
 * trailing placeholder item with an empty path, which acts as the add tile. On submit the screen
 * validates its fields and snapshots the picked images. It then uploads them one at a time through
 * chained callbacks that share a counter and a result list, and only then sends the refund
 * request. On success it posts a "refund_change" event and closes.
 */
package com.im.doc.sharedentist.mall.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Compile;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallProduct;
import com.im.doc.sharedentist.compile.CompileInputActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.FileUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.bither.util.NativeUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the click listener for the cargo-state row, reason row, explanation row and submit
 * button, which onClick tells apart by view id.
 */
public class ApplicationForRefundActivity extends BaseActivity implements View.OnClickListener{

    private ImageView pic_ImageView;
    private TextView ptitle_TextView;
    private TextView specName_TextView;
    private LinearLayout CargoState_LinearLayout;
    private LinearLayout smallCargoState_LinearLayout;
    private TextView smallCargoState_TextView;
    private LinearLayout refundReason_LinearLayout;
    private TextView refundReason_TextView;
    private TextView price_TextView;
    private LinearLayout content_LinearLayout;
    private TextView content_TextView;
    private RecyclerView pic_RecyclerView;
    private TextView submit_TextView;
    private MallProduct product;
    /**
     * Extra key shared by startAction, which writes the product, and initView, which reads it back
     * as a Parcelable.
     */
    private static String MALLPRODUCT="product";
    private AlertDialog cargoStateDialog;
    private String orderStatus;
    private String reason;
    private String content;
    /**
     * Caps the number of grid tiles. Once the adapter list reaches this size, no placeholder is
     * added, so at most five real photos can be held.
     */
    private  int maxImgCount = 5;
    /**
     * Both request codes are checked together with the picker's result code in onActivityResult,
     * so a result only counts when both match.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Snapshot of the real (non-placeholder) images taken at submit; upLoadPic reads it by index.
     */
    private List<ImageItem> allLocalImageList=new ArrayList<>();
    /**
     * Server paths returned by uploads, in the same order as allLocalImageList, joined into one
     * string when the request is sent.
     */
    private List<String> allUploadedImageList=new ArrayList<>();
    /**
     * Both the index of the next image to upload and the count already uploaded; it is reset to 0
     * on every submit.
     */
    int uploadedPicCount;

    /**
     * The product must be Parcelable, because initView reads it with getParcelableExtra under the
     * MALLPRODUCT key.
     */
    public static void startAction(Context context, MallProduct product){
        Intent intent=new Intent(context,ApplicationForRefundActivity.class);
        intent.putExtra(MALLPRODUCT,product);
        context.startActivity(intent);
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar mToolbar = (Toolbar)findViewById(R.id.toolbar);
        View back_ImageView= mToolbar.findViewById(R.id.back_ImageView);
        back_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title_TextView= (TextView) mToolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("申请退款");
        setStatusBarFull(mToolbar);
        setSupportActionBar(mToolbar);

        pic_ImageView= (ImageView) findViewById(R.id.pic_ImageView);
        ptitle_TextView= (TextView) findViewById(R.id.ptitle_TextView);
        specName_TextView= (TextView) findViewById(R.id.specName_TextView);
        CargoState_LinearLayout= (LinearLayout) findViewById(R.id.CargoState_LinearLayout);
        smallCargoState_LinearLayout= (LinearLayout) findViewById(R.id.smallCargoState_LinearLayout);
        smallCargoState_LinearLayout.setOnClickListener(this);
        smallCargoState_TextView= (TextView) findViewById(R.id.smallCargoState_TextView);
        refundReason_LinearLayout= (LinearLayout) findViewById(R.id.refundReason_LinearLayout);
        refundReason_LinearLayout.setOnClickListener(this);
        refundReason_TextView= (TextView) findViewById(R.id.refundReason_TextView);
        price_TextView= (TextView) findViewById(R.id.price_TextView);
        content_LinearLayout= (LinearLayout) findViewById(R.id.content_LinearLayout);
        content_LinearLayout.setOnClickListener(this);
        content_TextView= (TextView) findViewById(R.id.content_TextView);
        pic_RecyclerView= (RecyclerView) findViewById(R.id.pic_RecyclerView);
        // Three-column grid whose first and only item at start is an empty ImageItem, i.e. the add
        // tile; picAdapter is a field initializer, so it already exists here.
        pic_RecyclerView.setLayoutManager(new GridLayoutManager(this,3));
        picAdapter.bindToRecyclerView(pic_RecyclerView);
        picAdapter.addData(new ImageItem());
        submit_TextView= (TextView) findViewById(R.id.submit_TextView);
        submit_TextView.setOnClickListener(this);

        // The product is read after the views are bound because setViewData both dereferences it
        // and writes into those views.
        product= (MallProduct) getIntent().getParcelableExtra(MALLPRODUCT);
        setViewData();

    }

    private void setViewData(){
        ImageLoaderUtils.displayThumbnail(this,pic_ImageView,product.productPhoto);
        ptitle_TextView.setText(FormatUtil.checkValue(product.productName));
        specName_TextView.setText(FormatUtil.checkValue(product.specName));
        // refundType 1 shows the cargo-state row. Submit later checks that row's visibility, not
        // refundType, to decide whether a state is required.
        if(product.refundType==1){
            CargoState_LinearLayout.setVisibility(View.VISIBLE);
        }else {
            CargoState_LinearLayout.setVisibility(View.GONE);
        }
        // Shows payAmount, while the amount actually submitted is computed separately in
        // mallOrderSrviceAdd from price and num.
        price_TextView.setText("¥"+ FormatUtil.reserveCapital(product.payAmount));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CODE_ITEMS and RESULT_CODE_BACK are the result codes this screen expects from the picker
        // grid and the preview/delete screen. Each is paired with its own request code.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // A selection result is only accepted with its own request code; any other
            // combination, or null data, shows a "no data" toast.
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                List<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // Each picked file is compressed into a new timestamp-named jpg in the user
                // folder, and the item's path is swapped to it, so later uploads send the
                // compressed copy.
                for(ImageItem bean:images){
                    String sl = bean.path;
                    String path = FileUtils.createUserFolderPath();
                    File outFile = new File(path, TimeUtil.getCurrentTimeStamp() + ".jpg");
                    NativeUtil.compressBitmap(bean.path, outFile.getAbsolutePath());
                    bean.path = outFile.getAbsolutePath();
                }
                // Drops the placeholder, appends the new picks and replaces the data, so the
                // re-added placeholder lands at the end.
                ArrayList<ImageItem> noEmptyImages = getNoEmptyImageList(picAdapter.getData());
                noEmptyImages.addAll(images);
                picAdapter.replaceData(noEmptyImages);
                //重新添加“加号”图片
                addOrRemoveEmptyImage();
            } else {
                ToastUitl.showShort("没有数据");
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            // The preview screen returns the real images that remain after its deletions, so they
            // replace the grid wholesale before the placeholder is restored.
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    picAdapter.replaceData(images);
                    addOrRemoveEmptyImage();
                }
            }
        }
    }

    /**
     * Returns a fresh list of items whose path is non-empty, so callers can append to it without
     * changing the adapter's own list.
     */
    private ArrayList<ImageItem> getNoEmptyImageList(List<ImageItem> oldList){
        ArrayList<ImageItem> noEmptyImages = new ArrayList<>();
        if(FormatUtil.checkListEmpty(oldList)){
            for(ImageItem bean:oldList){
                if(!TextUtils.isEmpty(bean.path)){
                    noEmptyImages.add(bean);
                }
            }
        }
        return noEmptyImages;
    }

    /**
     * Keeps the placeholder rule. Below five items with no placeholder, one is appended; at five
     * or more with one present, the last item is removed. For example, four images give size 4, a
     * placeholder is added and size becomes 5; five images leave the list unchanged.
     */
    private List<ImageItem> addOrRemoveEmptyImage() {
        List<ImageItem> emptyImagelist = picAdapter.getData();
        if (emptyImagelist.size() < maxImgCount) {
            boolean existEmptyImage = existEmptyImage(emptyImagelist);
            if (!existEmptyImage) {
                // 加号
                picAdapter.addData(new ImageItem());
            }
        } else {
            if (existEmptyImage(emptyImagelist)) {
                picAdapter.remove(emptyImagelist.size() - 1);
            }
        }
        return emptyImagelist;
    }

    /**
     * True as soon as any item has an empty path, meaning the placeholder is present.
     */
    private boolean existEmptyImage(List<ImageItem> photos) {
        boolean isEmpty = false;
        if (FormatUtil.checkListEmpty(photos)) {
            for (ImageItem bean : photos) {
                if (TextUtils.isEmpty(bean.path)) {
                    isEmpty = true;
                    break;
                }
            }
        }
        return isEmpty;
    }


    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_application_for_refund;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.smallCargoState_LinearLayout://选择状态
                showCargoStateDialog();
                break;
            case R.id.refundReason_LinearLayout://退款原因
                // With refundType 1 the reason list depends on the chosen cargo state, so the
                // reason picker stays blocked until a state is set.
                if(product.refundType==1){
                    if(TextUtils.isEmpty(smallCargoState_TextView.getText().toString().trim())){
                        ToastUitl.showShort("请先选择货物状态");
                        return;
                    }
                }
                showReasonDialog();
                break;
            case R.id.content_LinearLayout:
                // Opens the input screen titled as the refund explanation, prefilled with the
                // current text, limited to 200 characters and given content_TextView itself;
                // submit later reads the text from that view.
                CompileInputActivity.startAction(this,new Compile("退款说明",content_TextView.getText().toString().trim(),200,""),content_TextView,getResources().getColor(R.color.red2));
                break;
            case R.id.submit_TextView://提交
                // Resetting the progress here means a retry after a failed upload starts again
                // from the first image and does not keep stale server paths.
                uploadedPicCount=0;
                allUploadedImageList.clear();
                // isShown reflects the visibility set in setViewData, so a cargo state is only
                // required when refundType is 1.
                if(CargoState_LinearLayout.isShown()){
                    orderStatus=smallCargoState_TextView.getText().toString().trim();
                    if(TextUtils.isEmpty(orderStatus)){
                        ToastUitl.showShort("请选择货物状态");
                        return;
                    }
                }
                reason=refundReason_TextView.getText().toString().trim();
                if(TextUtils.isEmpty(reason)){
                    ToastUitl.showShort("请选择退款原因");
                    return;
                }
                content=content_TextView.getText().toString().trim();
                // Opens the progress dialog that upLoadPic and mallOrderSrviceAdd relabel with
                // udapteDialog and that the callbacks close with dismissDialog.
                showDialog(this);
                allLocalImageList=getNoEmptyImageList(picAdapter.getData());
                // Starts the upload chain. With no photos the request is sent at once.
                lastPicCheck();
                break;
        }
    }

    /**
     * Drives the sequential uploads: each successful upload calls back here. With three photos it
     * runs four times, uploading at counts 0, 1 and 2, then submitting when the count equals 3.
     */
    private void lastPicCheck(){
        if(uploadedPicCount==allLocalImageList.size()){
            mallOrderSrviceAdd();
        }else {
            upLoadPic();
        }
    }

    /**
     * pic1 stays null when nothing was uploaded, so the request carries no picture field value in
     * that case.
     */
    private void mallOrderSrviceAdd(){
        String pic1=null;
        if(FormatUtil.checkListEmpty(allUploadedImageList)){
            pic1= BaseUtil.listToString(allUploadedImageList);
        }
        udapteDialog("提交申请中...");
        // The submitted amount is price times num in BigDecimal. For example, price 12.5 and num 2
        // give 25.0 before reserveCapital formats it; num goes through Integer.toString to build
        // the BigDecimal.
        BigDecimal productNumB = new BigDecimal(Integer.toString(product.num));
        BigDecimal productPriceB = new BigDecimal(product.price);
        BigDecimal price = productPriceB.multiply(productNumB);
        // Numeric ids are turned into strings by concatenating them with an empty string.
        // orderStatus stays null when the cargo row is hidden and it was never assigned.
        BaseInterfaceManager.mallOrderSrviceAdd(this, product.shopId + "", product.orderId + "",
                product.productId + "", product.specId + "", product.refundType + "",orderStatus, reason,
                FormatUtil.reserveCapital(price), content, pic1, new Listener<Integer, Integer>() {
                    @Override
                    public void onCallBack(Integer code, Integer integer1) {
                        dismissDialog();
                        // Only code 200 posts the change event and closes. Any other code just
                        // closes the dialog and leaves the form filled in for another try.
                        if (code == 200) {
                            EventBus.getDefault().post("refund_change");
                            finish();
                        }
                    }
                });
    }

    /**
     * Uploads the image at index uploadedPicCount and labels the dialog 1-based, so count 1 reads
     * as the second image. A failure stops the chain and shows a toast; the next submit restarts
     * from zero.
     */
    private void upLoadPic(){
        udapteDialog("正在上传图片"+(uploadedPicCount+1)+"中..."  );
        BaseInterfaceManager.uploadPic(ApplicationForRefundActivity.this, allLocalImageList.get(uploadedPicCount).path, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String path) {
                if(code==200){
                    uploadedPicCount+=1;
                    allUploadedImageList.add(path);
                    lastPicCheck();
                }else {
                    dismissDialog();
                    ToastUitl.showShort("图片上传失败");
                }
            }
        });
    }

    /**
     * Built anew on each open because the reason options depend on the cargo state at that moment;
     * tapping a reason writes it into the row and dismisses the dialog.
     */
    private void showReasonDialog(){
        final AlertDialog reasonDialog = new AlertDialog.Builder(this).create();
        View reasonView = getLayoutInflater().inflate(R.layout.refund_reason, null);
        RecyclerView reason_RecyclerView = (RecyclerView) reasonView.findViewById(R.id.refundReason_RecyclerView);
        reasonView.findViewById(R.id.close_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reasonDialog.dismiss();
            }
        });

        BaseQuickAdapter reasonAdapter=new BaseQuickAdapter<String, BaseViewHolder>(R.layout.refund_reason_item) {
            @Override
            protected void convert(BaseViewHolder helper,final String item) {
                helper.setText(R.id.refundReason_TextView,item);
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        refundReason_TextView.setText(item);
                        reasonDialog.dismiss();
                    }
                });
            }
        };

        reason_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        reasonAdapter.bindToRecyclerView(reason_RecyclerView);
        List<String> datalist=new ArrayList<>();
        // With refundType 1 the list follows the chosen state: "not received" gives six reasons
        // and "received" gives three. An unset state would give an empty list, but onClick blocks
        // that case. Other refund types always get the three received-goods reasons.
        if(product.refundType==1){
            String state=smallCargoState_TextView.getText().toString().trim();
            if("未收到货".equals(state)){
                datalist.add("拍错/多拍");
                datalist.add("快递一直未送到");
                datalist.add("未按约定时间发货");
                datalist.add("快递无跟踪记录");
                datalist.add("空包裹/少货");
                datalist.add("其他");
            }else if("已收到货".equals(state)){
                datalist.add("卖家发错货");
                datalist.add("商品破损");
                datalist.add("其他");
            }
        }else {
            datalist.add("卖家发错货");
            datalist.add("商品破损");
            datalist.add("其他");
        }

        reasonAdapter.replaceData(datalist);

        reasonDialog.setView(reasonView);
        // Turns the dialog into a bottom sheet: transparent background, bottom gravity, no decor
        // padding, custom animation and full screen width.
        Window dialogWindow = reasonDialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DisplayUtil.getScreenWidth(this);
        dialogWindow.setAttributes(lp);
        reasonDialog.show();
    }

    /**
     * Created lazily once and reused on later taps. Picking a state also clears the chosen reason,
     * because the valid reasons change with the state.
     */
    private void showCargoStateDialog(){

        if (null == cargoStateDialog) {
            cargoStateDialog = new AlertDialog.Builder(this).create();
            View stateView = getLayoutInflater().inflate(R.layout.refund_reason, null);
            RecyclerView reason_RecyclerView = (RecyclerView) stateView.findViewById(R.id.refundReason_RecyclerView);
            stateView.findViewById(R.id.close_TextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cargoStateDialog.dismiss();
                }
            });
            BaseQuickAdapter stateAdapter=new BaseQuickAdapter<String, BaseViewHolder>(R.layout.refund_reason_item) {
                @Override
                protected void convert(BaseViewHolder helper,final String item) {
                    helper.setText(R.id.refundReason_TextView,item);
                    helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            smallCargoState_TextView.setText(item);
                            refundReason_TextView.setText("");
                            cargoStateDialog.dismiss();
                        }
                    });
                }
            };
            reason_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
            stateAdapter.bindToRecyclerView(reason_RecyclerView);

            List<String> datalist=new ArrayList<>();
            datalist.add("未收到货");
            datalist.add("已收到货");
            stateAdapter.replaceData(datalist);

            cargoStateDialog.setView(stateView);
            Window dialogWindow = cargoStateDialog.getWindow();
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = DisplayUtil.getScreenWidth(this);
            dialogWindow.setAttributes(lp);
        }
        cargoStateDialog.show();
    }

    /**
     * Renders a placeholder item as the add icon with its delete button hidden, and a real image
     * as a thumbnail with its delete button shown.
     */
    BaseQuickAdapter picAdapter=new BaseQuickAdapter<ImageItem, BaseViewHolder>(R.layout.refund_pic_item){
        @Override
        protected void convert(BaseViewHolder helper, final ImageItem item) {
            ImageView evaluationpic_ImageView=helper.getView(R.id.evaluationpic_ImageView);
            final ImageView delete_ImageView=helper.getView(R.id.delete_ImageView);
            if (TextUtils.isEmpty(item.path)) {
                evaluationpic_ImageView.setImageResource(R.drawable.imag_shangcheng_add_iamg);
                delete_ImageView.setVisibility(View.INVISIBLE);
            } else {
                ImageLoaderUtils.displayThumbnail(ApplicationForRefundActivity.this, evaluationpic_ImageView, item.path);
                delete_ImageView.setVisibility(View.VISIBLE);
            }

            evaluationpic_ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(item.path)) {
                        //打开选择,本次允许选择的数量
                        ImagePicker.getInstance().setSelectLimit(maxImgCount - getItemCount() + 1);
                        Intent intent = new Intent(ApplicationForRefundActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                    } else {
                        Intent intentPreview = new Intent(ApplicationForRefundActivity.this, ImagePreviewDelActivity.class);
                        // Only real images are passed. The layout position still matches their
                        // indexes because the placeholder is always the last item.
                        intentPreview.putExtra("extra_image_items", getNoEmptyImageList(getData()));
                        intentPreview.putExtra("selected_image_position", helper.getLayoutPosition());
                        intentPreview.putExtra("extra_from_items", true);
                        startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                    }
                }
            });
            delete_ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the tapped image, then restores the placeholder if the list dropped
                    // below five and had none.
                    int position = helper.getLayoutPosition();
                    remove(position);
                    addOrRemoveEmptyImage();
                }
            });

        }
    };
}
