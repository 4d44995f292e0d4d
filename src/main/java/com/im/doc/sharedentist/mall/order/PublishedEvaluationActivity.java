/*
 * Lets a buyer rate and review each product of a mall order, give two order-wide star ratings,
 * attach photos, and submit it all. initView reads the order from the intent, sets every product's
 * score to 5, and fills three lists: the products, the service stars and the logistics stars. Each
 * star row is a StarAdapter whose callback writes the chosen 1–5 score into a field or a product.
 * Comment text comes back from CompileInputActivity and photos come back from the image picker
 * through onActivityResult, routed by productPosition, which is set just before each screen opens.
 * Submitting validates the products, then uploads photos one at a time, with upLoadPic and
 * lastPicCheck calling each other until every photo is done, and finally posts the JSON through
 * mallProductCommentAdd.
 */
package com.im.doc.sharedentist.mall.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.JsonUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Compile;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallOrder;
import com.im.doc.sharedentist.bean.MallProduct;
import com.im.doc.sharedentist.bean.MallProductUpload;
import com.im.doc.sharedentist.bean.Star;
import com.im.doc.sharedentist.compile.CompileInputActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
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

public class PublishedEvaluationActivity extends BaseActivity {

    /**
     * Intent extra key shared by startAction, which writes the parcelable order, and initView,
     * which reads it back.
     */
    private static String MALLORDER = "mallorder";

    @BindView(R.id.evaluateProduct_RecyclerView)
    RecyclerView evaluateProduct_RecyclerView;
    @BindView(R.id.service_RecyclerView)
    RecyclerView service_RecyclerView;
    @BindView(R.id.Logistics_RecyclerView)
    RecyclerView Logistics_RecyclerView;
    private MallOrder mallOrder;
    private StarAdapter serviceAdapter;
    /**
     * 1–5; starts at 5 to match the five stars that start lit, and changes when a service star is
     * tapped. 0 is sent as no value.
     */
    int shopScore = 5;
    private StarAdapter logisticsAdapter;
    /**
     * Same rules as shopScore, but for the logistics star row.
     */
    int deliveryScore = 5;
    /**
     * Photo cap per product. The photo grid holds an empty "add" placeholder only while fewer than
     * this many photos are present.
     */
    private int maxImgCount = 5;
    /**
     * Request codes for the picker and preview screens; onActivityResult also uses the literal 96
     * for the comment editor.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Upload queue built on confirm, with entries shaped "productId_specId:localPath". upLoadPic
     * reads it by index uploadedPicCount.
     */
    private ArrayList<String> allLocalImageList = new ArrayList<>();
    /**
     * Number of successful uploads, which is also the index of the next entry to upload. It is
     * reset to 0 on every submit.
     */
    int uploadedPicCount;
    /**
     * Same key as the queue, but with the server's upload result in place of the local path.
     * lastPicCheck groups these entries back per product.
     */
    private ArrayList<String> allUploadedImageList = new ArrayList<>();
    /**
     * Adapter position of the product whose editor, picker or preview was last opened. Because it
     * is a single int, each returning result is applied to whichever product was tapped most
     * recently.
     */
    private int productPosition;

    /**
     * The order must be parcelable and present, because initView reads its productList straight
     * from this extra.
     */
    public static void startAction(Activity activity, MallOrder mallOrder) {
        Intent intent = new Intent(activity, PublishedEvaluationActivity.class);
        intent.putExtra(MALLORDER, mallOrder);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_published_evaluation;
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        View back_ImageView = toolbar.findViewById(R.id.back_ImageView);
        back_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_TextView = (TextView) toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("发表评价");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // Every product starts at score 5, matching the five lit stars that the product card draws
        // from product.score.
        mallOrder = getIntent().getParcelableExtra(MALLORDER);
        evaluateProduct_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // productadapter is a field initializer, so it already exists by the time initView runs.
        productadapter.bindToRecyclerView(evaluateProduct_RecyclerView);
        List<MallProduct> productList = mallOrder.productList;
        if (productList != null) {
            for (MallProduct product : productList) {
                product.score = 5;
            }
            productadapter.replaceData(productList);
        }
        //服务态度
        service_RecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        // The callback receives the zero-based index of the tapped star, so tapping the third star
        // gives index 2 and shopScore 3.
        serviceAdapter = new StarAdapter(new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String s) {
                shopScore = integer + 1;
            }
        });
        serviceAdapter.bindToRecyclerView(service_RecyclerView);
        List<Star> servicestarList = new ArrayList<>();
        // All five stars start lit, consistent with the initial shopScore of 5.
        for (int i = 0; i <5;i++) {
            Star star = new Star();
            star.id=i;
            star.check=true;
            servicestarList.add(star);
        }
        serviceAdapter.replaceData(servicestarList);

        //物流态度
        Logistics_RecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        // Same mapping as the service row: the index plus 1 becomes deliveryScore.
        logisticsAdapter = new StarAdapter(new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String s) {
                deliveryScore = integer + 1;
            }
        });
        logisticsAdapter.bindToRecyclerView(Logistics_RecyclerView);
        List<Star> logisticsstarList = new ArrayList<>();
        for (int i = 0; i <5;i++) {
            Star star = new Star();
            star.id=i;
            star.check=true;
            logisticsstarList.add(star);
        }
        logisticsAdapter.replaceData(logisticsstarList);
    }

    /**
     * Row of five Star items in which the lit stars always form a prefix. A tap rewrites the check
     * flags in the adapter's own data list and reports the index and a level label to the
     * listener.
     */
    class StarAdapter extends BaseQuickAdapter<Star, BaseViewHolder> {

        private final Listener<Integer, String> listener;

        public StarAdapter(Listener<Integer, String> listener) {
            super(R.layout.service_star_item);
            this.listener = listener;
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, final Star star) {
            final ImageView star_ImageView = baseViewHolder.getView(R.id.star_ImageView);
            // Each star is drawn lit or unlit from its check flag.
            star_ImageView.setImageResource(star.check ? R.drawable.icon_shangcheng_shoucang_press : R.drawable.icon_shangcheng_shoucang);
            star_ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than bind time, so it matches the
                    // current layout.
                    int index = baseViewHolder.getLayoutPosition();
                    List<Star> data = getData();
                    // Tapping a lit star turns off every star after it; tapping an unlit star
                    // lights it and every star before it. Either way stars 0..index end up lit, so
                    // the reported score is index+1. Example: with all five lit, tapping index 2
                    // clears 3 and 4; tapping index 3 next lights 0 through 3.
                    if (star.check) {
                        for (int i = data.size() - 1; i > index; i--) {
                            data.get(i).check = false;
                        }
                    } else {
                        for (int i = 0; i < index + 1; i++) {
                            data.get(i).check = true;
                        }
                    }
                    // A full refresh is needed because one tap can change several stars.
                    notifyDataSetChanged();
                    if (listener != null) {
                        // For example, index 4 yields the top level label.
                        String evaluationLevelText = getEvaluationLevelText(index);
                        listener.onCallBack(index, evaluationLevelText);
                    }

                }
            });
        }
    }

    /**
     * Binds one product card: photo, name, spec, comment, its own star row and a photo grid.
     * Nested adapters are rebuilt on every bind, so anything that must survive a rebind (score,
     * content, localEvaluationPicList) is kept on the MallProduct.
     */
    BaseQuickAdapter productadapter = new BaseQuickAdapter<MallProduct, BaseViewHolder>(R.layout.publish_evaluation_product_item) {
        @Override
        protected void convert(final BaseViewHolder productHelper, final MallProduct product) {
            ImageView productPhoto_ImageView = productHelper.getView(R.id.productPhoto_ImageView);
            ImageLoaderUtils.displayThumbnail(PublishedEvaluationActivity.this, productPhoto_ImageView, product.productPhoto);
            productHelper.setText(R.id.productName_TextView, FormatUtil.checkValue(product.productName));
            productHelper.setText(R.id.specName_TextView, FormatUtil.checkValue(product.specName));
            RecyclerView productEvaluation_RecyclerView = productHelper.getView(R.id.productEvaluation_RecyclerView);
            final TextView productEvaluation_TextView = productHelper.getView(R.id.productEvaluation_TextView);
            //评论
            final TextView evacontent_TextView = productHelper.getView(R.id.evacontent_TextView);
            evacontent_TextView.setText(FormatUtil.checkValue(product.content));
            evacontent_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Records which product the editor belongs to; the text returns in
                    // onActivityResult under request code 96.
                    productPosition = productHelper.getLayoutPosition();
                    String content = evacontent_TextView.getText().toString().trim();
                    // The current text is passed in, so the editor opens with what was written
                    // before.
                    Compile compile = new Compile("发表评价", content, "说说宝贝的使用感受吧，大家都在等着你的心得呢", 200, "");
                    CompileInputActivity.startAction(PublishedEvaluationActivity.this, compile, 96, getResources().getColor(R.color.red2));
                }
            });
            productEvaluation_RecyclerView.setLayoutManager(new GridLayoutManager(PublishedEvaluationActivity.this, 5));
            // Writes the label and product.score at once, so the choice survives recycling of this
            // card.
            StarAdapter productEvaluationadapter = new StarAdapter(new Listener<Integer, String>() {
                @Override
                public void onCallBack(Integer index, String evaluationLevelText) {
                    productEvaluation_TextView.setText(FormatUtil.checkValue(evaluationLevelText));
                    product.score = index + 1;
                }
            });
            productEvaluationadapter.bindToRecyclerView(productEvaluation_RecyclerView);
            int score = product.score;
            // Shows the label for the stored score; score 5 maps to index 4.
            productEvaluation_TextView.setText(FormatUtil.checkValue(getEvaluationLevelText(score - 1)));
            List<Star> servicestarList = new ArrayList<>();
            for (int i = 0; i <5;i++) {
                Star star = new Star();
                star.id=i;
                // The first score stars are lit; for example, score 3 lights stars 0, 1 and 2.
                if (i < score) {
                    star.check = true;
                } else {
                    star.check = false;
                }
                servicestarList.add(star);
            }
            productEvaluationadapter.replaceData(servicestarList);
            RecyclerView pic_RecyclerView = productHelper.getView(R.id.pic_RecyclerView);
            pic_RecyclerView.setLayoutManager(new GridLayoutManager(PublishedEvaluationActivity.this, 5));
            // Photo grid for this product. An ImageItem with an empty path is the "add"
            // placeholder.
            BaseQuickAdapter picadapter = new BaseQuickAdapter<ImageItem, BaseViewHolder>(R.layout.publish_evaluation_pic_item) {
                @Override
                protected void convert(final BaseViewHolder helper, final ImageItem item) {
                    final ImageView evaluationpic_ImageView = helper.getView(R.id.evaluationpic_ImageView);
                    final ImageView delete_ImageView = helper.getView(R.id.delete_ImageView);
                    // The placeholder shows the add icon and hides the delete button; real photos
                    // show a thumbnail and the delete button.
                    if (TextUtils.isEmpty(item.path)) {
                        evaluationpic_ImageView.setImageResource(R.drawable.imag_shangcheng_add_iamg);
                        delete_ImageView.setVisibility(View.INVISIBLE);
                    } else {
                        ImageLoaderUtils.displayThumbnail(PublishedEvaluationActivity.this, evaluationpic_ImageView, item.path);
                        delete_ImageView.setVisibility(View.VISIBLE);
                    }
                    evaluationpic_ImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Set before both the picker and the preview, so the result lands on
                            // this product.
                            productPosition = productHelper.getLayoutPosition();
                            if (TextUtils.isEmpty(item.path)) {
                                // The limit is the number of free slots. getItemCount includes the
                                // placeholder, so 2 photos plus the placeholder (3 items) give 5 −
                                // 3 + 1 = 3.
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - getItemCount() + 1);
                                Intent intent = new Intent(PublishedEvaluationActivity.this, ImageGridActivity.class);
                                startActivityForResult(intent, REQUEST_CODE_SELECT);
                            } else {
                                Intent intent = new Intent(PublishedEvaluationActivity.this, ImagePreviewDelActivity.class);
                                // The preview receives only real photos. The tapped position still
                                // indexes that filtered list because the placeholder always sits
                                // last.
                                intent.putExtra("extra_image_items", getNoEmptyImageList(getData()));
                                intent.putExtra("selected_image_position", helper.getLayoutPosition());
                                intent.putExtra("extra_from_items", true);
                                startActivityForResult(intent, REQUEST_CODE_PREVIEW);
                            }
                        }
                    });

                    delete_ImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Removes the photo, re-adds a placeholder if the list is now under
                            // the cap, and stores the list back on the product. Example: 5 photos
                            // with no placeholder, minus one, gives 4 photos plus a placeholder.
                            int adapterPosition = helper.getLayoutPosition();
                            remove(adapterPosition);
                            List<ImageItem> data = getData();
                            List<ImageItem> addOrremoved = addOrRemoveEmptypic(data);
                            product.localEvaluationPicList = addOrremoved;
                            notifyDataSetChanged();
                        }
                    });

                }
            };
            picadapter.bindToRecyclerView(pic_RecyclerView);
            List<ImageItem> imagelist = new ArrayList<>();
            // Works on a copy, then saves the normalized list back to the product. When under the
            // cap that list ends in the placeholder, which onActivityResult removes before
            // appending new picks.
            if (FormatUtil.checkListEmpty(product.localEvaluationPicList)) {
                imagelist.addAll(product.localEvaluationPicList);
            }
            product.localEvaluationPicList = addOrRemoveEmptypic(imagelist);
            picadapter.replaceData(product.localEvaluationPicList);


        }
    };

    /**
     * Returns false when no item has an empty path.
     */
    private boolean existEmptyImage(List<ImageItem> data) {
        if (FormatUtil.checkListEmpty(data)) {
            for (ImageItem item : data) {
                if (TextUtils.isEmpty(item.path)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Copies the items that have a path, keeping their order and dropping the placeholder.
     */
    private ArrayList<ImageItem> getNoEmptyImageList(List<ImageItem> data) {
        ArrayList<ImageItem> imageItems = new ArrayList<>();
        if (FormatUtil.checkListEmpty(data)) {
            for (ImageItem item : data) {
                if (!TextUtils.isEmpty(item.path)) {
                    imageItems.add(item);
                }
            }
        }
        return imageItems;
    }

    /**
     * Returns the index of the first item with an empty path, or −1 if there is none.
     */
    private int getEmptyImagePosition(List<ImageItem> data) {
        for (int i = 0; i < data.size(); i++) {
            if (TextUtils.isEmpty(data.get(i).path)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Normalizes the list in place and returns the same list. Under the cap, a placeholder is
     * appended if none exists. At or over the cap with a placeholder present, the last element is
     * removed, since that is where placeholders are appended. Example: 5 photos plus a placeholder
     * (6 items) drops back to 5.
     */
    private List<ImageItem> addOrRemoveEmptypic(List<ImageItem> data) {
        if (data.size() < maxImgCount) {
            if (!existEmptyImage(data)) {
                ImageItem empty = new ImageItem();
                data.add(empty);
            }
        } else {
            boolean existEmptyImage = existEmptyImage(data);
            if (existEmptyImage) {
                int emptyImagePosition = data.size() - 1;
                data.remove(emptyImagePosition);
            }
        }
        return data;
    }


    /**
     * Checks each product and stops at the first one with score 0 or empty content, showing a
     * toast. Otherwise it asks for confirmation. The dialog listener then flattens every real
     * photo into the keyed upload queue, shows progress and starts the upload chain.
     */
    @OnClick(R.id.submit_TextView)
    public void onViewClicked() {
        // Resetting before each attempt means a retry after a failed upload starts again from the
        // first photo.
        uploadedPicCount = 0;
        allUploadedImageList.clear();
        boolean isFinished = true;
        final List<MallProduct> data = productadapter.getData();
        for (MallProduct mallProduct : data) {
            if (mallProduct.score == 0) {
                ToastUitl.showShort("请为所有商品打星");
                isFinished = false;
                break;
            } else if (TextUtils.isEmpty(mallProduct.content)) {
                ToastUitl.showShort("请填写商品评论");
                isFinished = false;
                break;
            }
        }

        if (isFinished) {
            DialogUtil.showDoubleDialog(this, "", "确定提交评价？", "取消", "确定", true, new Listener<Integer, String>() {
                @Override
                public void onCallBack(Integer t, String s) {
                    allLocalImageList = new ArrayList<>();
                    for (MallProduct product : data) {
                        List<ImageItem> localEvaluationPicList = product.localEvaluationPicList;
                        if (FormatUtil.checkListEmpty(localEvaluationPicList)) {
                            for (ImageItem item : localEvaluationPicList) {
                                if (!TextUtils.isEmpty(item.path)) {
                                    // Example key: "12_3:/path/a.jpg". Later steps split on ':'
                                    // and use only the first two pieces.
                                    allLocalImageList.add(product.productId + "_" + product.specId + ":" + item.path);
                                }
                            }
                        }
                    }
                    showDialog(PublishedEvaluationActivity.this);
                    // With no photos, both counts are 0, so lastPicCheck submits straight away.
                    lastPicCheck();

                }
            });
        }
    }

    /**
     * Drives the upload loop. Once uploadedPicCount equals the queue size it builds the payload
     * and submits; otherwise it uploads the next photo, whose callback calls back here.
     */
    private void lastPicCheck() {
        if (uploadedPicCount == allLocalImageList.size()) {
            List<MallProduct> data = productadapter.getData();
            List<MallProductUpload> mallProductUploads = new ArrayList<>();
            for (MallProduct product : data) {
                String picurl = "";
                // Joins the uploaded results whose key matches this product; two matches give
                // "u1,u2" after the trailing comma is cut. A product with no photos gets "".
                for (String uploadurl : allUploadedImageList) {
                    String[] split = uploadurl.split(":");
                    String idSpec = split[0];
                    if (idSpec.equals(product.productId+"_"+product.specId)) {
                        picurl += split[1] + ",";
                    }
                }
                if (picurl.endsWith(",")) {
                    picurl = picurl.substring(0, picurl.length() - 1);
                }
                product.picurls = picurl;
                // The payload carries productId, score, content and picurls. specId is used only
                // to group photos by key.
                MallProductUpload productUpload = new MallProductUpload();
                productUpload.productId=product.productId;
                productUpload.score=product.score;
                productUpload.content=product.content;
                productUpload.picurls=product.picurls;
                mallProductUploads.add(productUpload);
            }
            // This JSON array is the product part of the request sent by mallProductCommentAdd.
            String jsonArray = JsonUtils.toJson(mallProductUploads);
            Log.d("jsonArray", jsonArray);
            mallProductCommentAdd(jsonArray);
        } else {
            //上传图片
            upLoadPic();
        }
    }

    /**
     * Sends the two order-wide scores as strings (null when 0) with the order id. On code 200 it
     * opens the success screen and finishes; any other code only closes the progress dialog.
     */
    private void mallProductCommentAdd(String jsonArray) {
        String shopScoreStr = null;
        String deliveryScoreStr = null;
        if (shopScore!=0) {
            shopScoreStr = "" + shopScore;
        }
        if (deliveryScore!=0) {
            deliveryScoreStr = "" + deliveryScore;
        }
        udapteDialog("提交评论中...");
        BaseInterfaceManager.mallProductCommentAdd(PublishedEvaluationActivity.this, jsonArray, shopScoreStr, deliveryScoreStr, mallOrder.id + "", new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String msg) {
                dismissDialog();
                if (code == 200) {
                    EvaluationPublishSuccedActivity.startAction(PublishedEvaluationActivity.this,mallOrder);
                    PublishedEvaluationActivity.this.finish();
                }
            }
        });

    }

    /**
     * Uploads the file at index uploadedPicCount. On 200 it bumps the count, records "key:result"
     * and returns to lastPicCheck. On any other code it ends the chain with a toast. Three queued
     * photos therefore mean three uploads in sequence, followed by one submit.
     */
    private void upLoadPic() {
        udapteDialog("正在上传图片"+(uploadedPicCount + 1)+"中...");
        String uploadUrl = allLocalImageList.get(uploadedPicCount);
        final String[] split = uploadUrl.split(":");
        String pathFile = split[1];
        BaseInterfaceManager.uploadPic(PublishedEvaluationActivity.this, pathFile, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String result) {
                if (code == 200) {
                    uploadedPicCount++;
                    String idSpec = split[0];
                    // The server result replaces the local path but keeps the product key, so
                    // lastPicCheck can regroup it.
                    allUploadedImageList.add(split[0]+":"+result);
                    lastPicCheck();
                } else {
                    dismissDialog();
                    ToastUitl.showShort("图片上传失败");
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 96) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra(CompileInputActivity.RESULT_TEXT);
                // productPosition picks the product, and notifyItemChanged rebinds only that card.
                MallProduct item = (MallProduct) productadapter.getItem(productPosition);
                item.content = result;
                productadapter.notifyItemChanged(productPosition, item);
            }
        }
        else if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // Each pick is compressed into a new timestamp-named .jpg in the user folder, and
                // its path is replaced so that uploads use the compressed copy.
                for (ImageItem item : images) {
                    String originalPath = item.path;
                    String compressFileToUserFolder = FileUtils.createUserFolderPath();
                    File collectingPic = new File(compressFileToUserFolder, TimeUtil.getCurrentTimeStamp() + ".jpg");
                    NativeUtil.compressBitmap(item.path, collectingPic.getAbsolutePath());
                    item.path = collectingPic.getAbsolutePath();
                }
                MallProduct item = (MallProduct) productadapter.getItem(productPosition);
                // An existing list ends in the placeholder left by the last bind, so that element
                // is removed before the new picks are appended. The next bind re-normalizes the
                // list.
                if (FormatUtil.checkListEmpty(item.localEvaluationPicList)) {
                    //删除空额对象占位
                    item.localEvaluationPicList.remove(item.localEvaluationPicList.size() - 1);
                    item.localEvaluationPicList.addAll(images);
                } else {
                    // Otherwise the picks become the list, and the next bind adds a placeholder if
                    // it is under the cap.
                    item.localEvaluationPicList = images;
                }
                productadapter.notifyItemChanged(productPosition, item);
            } else {
                ToastUitl.showShort("没有数据");
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                // The preview returns the surviving photos, which replace the list wholesale; the
                // rebind re-adds the placeholder.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    MallProduct item = (MallProduct) productadapter.getItem(productPosition);
                    item.localEvaluationPicList = images;
                    productadapter.notifyItemChanged(productPosition, item);
                }
            }
        }
    }

    /**
     * Maps a zero-based star index to its level label. Any value outside 0..4, such as −1 for a
     * score of 0, gives the fallback prompt label.
     */
    private String getEvaluationLevelText(int position) {
        return position == 0 ? "非常差" :
                position == 1 ? "差" :
                        position == 2 ? "一般" :
                                position == 3 ? "好" : position == 4 ? "非常好" : "请评价";
    }
}
