/*
 * Collects photos of a doctor's identity card, certificates and clinic licences, uploads them one
 * by one, and submits them with the doctor's details for review. Tapping an image slot opens the
 * image picker with a request code. onActivityResult compresses the chosen image into the user
 * folder, shows a thumbnail and stores the local path in the matching *Loc field. The next button
 * checks the required paths, then lastPicCheck and upLoadPic call each other: each successful
 * upload stores the returned value and triggers the next check, until nothing is left and
 * submitData sends everything. A two-column grid adapter holds extra certificate paths plus an
 * empty string that acts as the add slot.
 */
package com.im.doc.sharedentist.attestation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Attestation;
import com.im.doc.sharedentist.bean.Doctor;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.dentistRing.BigImagePagerActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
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
 * 上传医生临床证件照片
 */

public class UploadDocCliCerActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Fixed document slots; each one is bound in initView, sized with the shared piclayoutParams
     * and routed through onClick by its view id.
     */
    private ImageView cardFrontPhoto_ImageView,cardBackPhoto_ImageView,certFrontPhoto_ImageView,
            licenseFrontPhoto_ImageView,bzLicenceFrontPhoto_ImageView,medicalBusinessLicensePhoto_ImageView;
    private ImageView titleFrontPhoto_ImageView;
    /**
     * Width and height of one photo slot, computed once in initView and reused by the grid adapter
     * to size its items to match.
     */
    private RelativeLayout.LayoutParams piclayoutParams;
    private TextView next_TextView;

    /**
     * Local paths of the compressed images, set in onActivityResult; an empty value means that
     * document has not been picked yet.
     */
    private String cardfrontLoc,cardbackLoc,certfrontLoc,licensefrontLoc,titlefrontLoc,
            bzLicenceFrontLoc,medicalBusinessLicenseLoc;
    /**
     * Values returned by the upload call, one per document; lastPicCheck skips any document whose
     * value is already set, so pressing next again after a failed upload only re-sends the
     * documents still missing.
     */
    private String cardFrontPhoto,cardBackPhoto,certFrontPhoto,licenseFrontPhoto,titleFrontPhoto,
            bzLicenceFrontPhoto,medicalBusinessLicensePhoto;
    /**
     * Upload results for the extra certificates, in adapter order; it is recreated on every
     * submit, and its size is the index of the next extra photo to upload.
     */
    private List<String> otherCertPhotoList;

    private static final String DOCTOR = "doctor";
    private Doctor doctor;
    /**
     * Starts this screen with the doctor passed as an extra; initView reads it back with
     * getParcelableExtra, and submitData reads its fields, so the extra must be supplied.
     */
    public static void startAction(Context context, Doctor doctor){
        Intent intent = new Intent(context,UploadDocCliCerActivity.class);
        intent.putExtra(DOCTOR,doctor);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv = (TextView) toolbar.findViewById(R.id.title_TextView);
        tv.setText("双重认证");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        cardFrontPhoto_ImageView = (ImageView) findViewById(R.id.cardFrontPhoto_ImageView);
        cardFrontPhoto_ImageView.setOnClickListener(this);
        cardBackPhoto_ImageView = (ImageView) findViewById(R.id.cardBackPhoto_ImageView);
        cardBackPhoto_ImageView.setOnClickListener(this);
        certFrontPhoto_ImageView = (ImageView) findViewById(R.id.certFrontPhoto_ImageView);
        certFrontPhoto_ImageView.setOnClickListener(this);
        licenseFrontPhoto_ImageView = (ImageView) findViewById(R.id.licenseFrontPhoto_ImageView);
        licenseFrontPhoto_ImageView.setOnClickListener(this);
        titleFrontPhoto_ImageView = (ImageView) findViewById(R.id.titleFrontPhoto_ImageView);
        titleFrontPhoto_ImageView.setOnClickListener(this);

        bzLicenceFrontPhoto_ImageView = (ImageView) findViewById(R.id.bzLicenceFrontPhoto_ImageView);
        bzLicenceFrontPhoto_ImageView.setOnClickListener(this);
        medicalBusinessLicensePhoto_ImageView = (ImageView) findViewById(R.id.medicalBusinessLicensePhoto_ImageView);
        medicalBusinessLicensePhoto_ImageView.setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recy);
        next_TextView = (TextView) findViewById(R.id.next_TextView);
        next_TextView.setOnClickListener(this);

        // Two slots share the screen width minus 55dp, at a 4:3 aspect ratio. For example, a
        // 1080px screen at 2x density gives (1080 - 110) / 2 = 485px wide and 485 * 3 / 4 = 363px
        // high, since integer division drops the fraction.
        int commWith = (DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(55)) / 2;
        int commHeight = commWith * 3 / 4;
        piclayoutParams = new RelativeLayout.LayoutParams(commWith, commHeight);
        cardFrontPhoto_ImageView.setLayoutParams(piclayoutParams);
        cardBackPhoto_ImageView.setLayoutParams(piclayoutParams);
        certFrontPhoto_ImageView.setLayoutParams(piclayoutParams);
        licenseFrontPhoto_ImageView.setLayoutParams(piclayoutParams);
        titleFrontPhoto_ImageView.setLayoutParams(piclayoutParams);
        bzLicenceFrontPhoto_ImageView.setLayoutParams(piclayoutParams);
        medicalBusinessLicensePhoto_ImageView.setLayoutParams(piclayoutParams);

        // Two columns match the fixed slots above; with nested scrolling disabled, the grid
        // scrolls with the outer page instead of on its own.
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adater);
        // Seeds the grid with one empty string, which the adapter draws as the add slot.
        adater.addData("");

        doctor = getIntent().getParcelableExtra(DOCTOR);
    }

    /**
     * Returns the adapter items without the empty add slot, so the result holds only the paths of
     * the extra photos that were picked.
     */
    private List<String> getOtherCertPhotoData(){
        List<String> dataSet = adater.getData();
        List<String> otherLSit = new ArrayList<>();
        for(String data:dataSet){
            if(!TextUtils.isEmpty(data)){
                otherLSit.add(data);
            }
        }
        return otherLSit;
    }


    @Override
    public void onClick(View v) {
        // Limits the picker to one image on every tap, because onActivityResult only reads the
        // first returned item.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setSelectLimit(1);
        switch (v.getId()){
            case R.id.cardFrontPhoto_ImageView://身份证正面
                startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_CODE_CARDFRONT_SEL);
                break;
            case R.id.cardBackPhoto_ImageView://身份证反面
                startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_CODE_CARDBACK_SEL);
                break;
            case R.id.certFrontPhoto_ImageView://资格证
                startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_CODE_CERTFRONT_SEL);
                break;
            case R.id.licenseFrontPhoto_ImageView://执业证
                startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_CODE_LICENSEFRONT_SEL);
                break;
            case R.id.titleFrontPhoto_ImageView://职称证
                startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_CODE_TITLEFRONT_SEL);
                break;
            case R.id.bzLicenceFrontPhoto_ImageView://营业执照
                startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_CODE_BZLICENCEFRONT_SEL);
                break;
            case R.id.medicalBusinessLicensePhoto_ImageView://医疗机构执业许可证
                startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_CODE_MEDICALBUSINESSLICENSE_SEL);
                break;
            // Checks the required documents in a fixed order and shows only the first one missing.
            // The title certificate and the extra certificates are optional, so they are not
            // checked here.
            case R.id.next_TextView:
                if (TextUtils.isEmpty(cardfrontLoc)) {
                    ToastUitl.showShort("缺少身份证正面照片");
                    return;
                }else if (TextUtils.isEmpty(cardbackLoc)) {
                    ToastUitl.showShort("缺少身份证反面照片");
                    return;
                }
                else if (TextUtils.isEmpty(certfrontLoc)) {
                    ToastUitl.showShort("缺少资格证照片");
                    return;
                }else if (TextUtils.isEmpty(licensefrontLoc)) {
                    ToastUitl.showShort("缺少执业证照片");
                    return;
                }else if (TextUtils.isEmpty(bzLicenceFrontLoc)) {
                    ToastUitl.showShort("缺少营业执照照片");
                    return;
                }else if (TextUtils.isEmpty(medicalBusinessLicenseLoc)) {
                    ToastUitl.showShort("缺少医疗机构执业许可证照片");
                    return;
                }

                // The dialog stays open through the whole upload chain. The extra list is reset,
                // so extra photos are uploaded again from the first one on each press.
                showDialog(this);
                otherCertPhotoList = new ArrayList<>();
                lastPicCheck();


                break;
        }
    }


    /**
     * Picks the first document, in fixed order, that has a local path but no upload result, and
     * uploads it; the upload callback calls back here, so the documents go up one at a time. When
     * none are left, the extra photos are uploaded by index: with 3 extras and 1 already done, it
     * uploads index 1 tagged "其他证书2". Once every extra is done, or when FormatUtil.checkListEmpty
     * does not pass, the data is submitted.
     */
    private void lastPicCheck(){
        if(!TextUtils.isEmpty(cardfrontLoc)&&TextUtils.isEmpty(cardFrontPhoto)){
            upLoadPic(cardfrontLoc,"身份证正面");
        }else if(!TextUtils.isEmpty(cardbackLoc)&&TextUtils.isEmpty(cardBackPhoto)){
            upLoadPic(cardbackLoc,"身份证反面");
        }else if(!TextUtils.isEmpty(certfrontLoc)&&TextUtils.isEmpty(certFrontPhoto)){
            upLoadPic(certfrontLoc,"资格证");
        }else if(!TextUtils.isEmpty(licensefrontLoc)&&TextUtils.isEmpty(licenseFrontPhoto)){
            upLoadPic(licensefrontLoc,"执业证");
        }else if(!TextUtils.isEmpty(titlefrontLoc)&&TextUtils.isEmpty(titleFrontPhoto)){
            upLoadPic(titlefrontLoc,"职称证");
        }else if(!TextUtils.isEmpty(bzLicenceFrontLoc)&&TextUtils.isEmpty(bzLicenceFrontPhoto)){
            upLoadPic(bzLicenceFrontLoc,"营业执照");
        }else if(!TextUtils.isEmpty(medicalBusinessLicenseLoc)&&TextUtils.isEmpty(medicalBusinessLicensePhoto)){
            upLoadPic(medicalBusinessLicenseLoc,"医疗机构执业许可证");
        }else{
            List<String> otherDataSet = getOtherCertPhotoData();
            if(FormatUtil.checkListEmpty(otherDataSet)){
                if(otherCertPhotoList.size() != otherDataSet.size()){
                    upLoadPic(otherDataSet.get(otherCertPhotoList.size()),"其他证书"+(otherCertPhotoList.size()+1));
                }else{
                    submitData();
                }
            }else{
                submitData();
            }
        }

    }

    /**
     * The tag is both the dialog label and the key that decides which field gets the server value.
     * The fixed tags must match the strings used in lastPicCheck exactly, while extra photos are
     * matched by the "其他证书" prefix. Any code other than 200 closes the dialog and stops the chain,
     * leaving the values gathered so far in place.
     */
    private void upLoadPic(String localLoc, final String tag){
        udapteDialog("正在上传"+tag+"照片...");
        BaseInterfaceManager.uploadPic(this, localLoc, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String response) {
                if(code == 200){
                    if("身份证正面".equals(tag)){
                        cardFrontPhoto = response;
                    }else if("身份证反面".equals(tag)){
                        cardBackPhoto = response;
                    }else if("资格证".equals(tag)){
                        certFrontPhoto = response;
                    }else if("执业证".equals(tag)){
                        licenseFrontPhoto = response;
                    }else if("职称证".equals(tag)){
                        titleFrontPhoto = response;
                    }else if("营业执照".equals(tag)){
                        bzLicenceFrontPhoto  =response;
                    }else if("医疗机构执业许可证".equals(tag)){
                        medicalBusinessLicensePhoto = response;
                    }else if(tag.contains("其他证书")){
                        otherCertPhotoList.add(response);
                    }

                    lastPicCheck();
                }else{
                    dismissDialog();
                }
            }
        });
    }

    /**
     * Joins the extra values with BaseUtil.listToString, or sends null when there are none. Then
     * it sends them with the doctor's fields and the seven document values, where the title value
     * may be null if it was never picked.
     */
    private void submitData(){
        udapteDialog("正在上传数据...");
        String otherCertPhoto = null;
        if(FormatUtil.checkListEmpty(otherCertPhotoList)){
            otherCertPhoto = BaseUtil.listToString(otherCertPhotoList);
        }
        BaseInterfaceManager.applyDctorClinic(this, doctor.familyName, doctor.idCard, doctor.titleLevel,
                doctor.clinicName, doctor.name, doctor.mobile, doctor.cityName,
                doctor.address, cardFrontPhoto, cardBackPhoto, certFrontPhoto, licenseFrontPhoto, titleFrontPhoto,
                bzLicenceFrontPhoto, medicalBusinessLicensePhoto, otherCertPhoto, new Listener<Integer, Integer>() {
                    @Override
                    public void onCallBack(Integer code, Integer response) {
                        // The dialog is closed whatever the outcome; a null or non-200 code
                        // returns without a message and keeps this screen open.
                        dismissDialog();
                        if(code == null || code != 200){
                            return;
                        }
                        ToastUitl.showShort("您已成功提交审核");
                        // A new Attestation is posted on the EventBus and also passed, with status
                        // 0, to the results screen before this screen closes.
                        Attestation attestation = new Attestation();
                        EventBus.getDefault().post(attestation);
                        attestation.status = 0;
                        CertificationResultsActivity.startAction(UploadDocCliCerActivity.this,attestation);
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the picker returns items; a cancel leaves every slot unchanged. The image
        // is compressed to a new timestamp-named .jpg, and the compressed copy, not the original,
        // is shown and later uploaded.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            String originalPath = images.get(0).path;
            String userFolderPath = FileUtils.createUserFolderPath();
            //保存选择图片到本地
            File outFile = new File(userFolderPath, TimeUtil.getCurrentTimeStamp() + ".jpg");
            NativeUtil.compressBitmap(images.get(0).path, outFile.getAbsolutePath());
            if(requestCode == REQUEST_CODE_CARDFRONT_SEL){//身份证正面
                ImageLoaderUtils.displayThumbnail(this, cardFrontPhoto_ImageView, outFile.getAbsolutePath());
                cardfrontLoc = outFile.getAbsolutePath();
            }else if(requestCode == REQUEST_CODE_CARDBACK_SEL){//身份证反面
                ImageLoaderUtils.displayThumbnail(this, cardBackPhoto_ImageView, outFile.getAbsolutePath());
                cardbackLoc = outFile.getAbsolutePath();
            }else if(requestCode == REQUEST_CODE_CERTFRONT_SEL){//资格证
                ImageLoaderUtils.displayThumbnail(this, certFrontPhoto_ImageView, outFile.getAbsolutePath());
                certfrontLoc = outFile.getAbsolutePath();
            }else if(requestCode == REQUEST_CODE_LICENSEFRONT_SEL){//执业证
                ImageLoaderUtils.displayThumbnail(this, licenseFrontPhoto_ImageView, outFile.getAbsolutePath());
                licensefrontLoc = outFile.getAbsolutePath();
            }else if(requestCode == REQUEST_CODE_TITLEFRONT_SEL){//职称证
                ImageLoaderUtils.displayThumbnail(this, titleFrontPhoto_ImageView, outFile.getAbsolutePath());
                titlefrontLoc = outFile.getAbsolutePath();
            }else if(requestCode == REQUEST_CODE_BZLICENCEFRONT_SEL){//营业执照
                ImageLoaderUtils.displayThumbnail(this, bzLicenceFrontPhoto_ImageView, outFile.getAbsolutePath());
                bzLicenceFrontLoc = outFile.getAbsolutePath();
            }else if(requestCode == REQUEST_CODE_MEDICALBUSINESSLICENSE_SEL){//医疗机构执业许可证
                ImageLoaderUtils.displayThumbnail(this, medicalBusinessLicensePhoto_ImageView, outFile.getAbsolutePath());
                medicalBusinessLicenseLoc = outFile.getAbsolutePath();
            }else if(requestCode == REQUEST_CODE_OTHERCERTPHOTO_SEL){//其他资格证
                // Replaces the trailing add slot with the new path, then appends a new add slot
                // while there are fewer than 5 items. For example, [a, b, c, ""] becomes [a, b, c,
                // d] and then [a, b, c, d, ""]; the next pick gives 5 photos and no add slot,
                // which caps the extras at 5.
                int count = adater.getItemCount();
                adater.remove(count-1);
                adater.addData(outFile.getAbsolutePath());
                if(adater.getItemCount() < 5){
                    adater.addData("");
                }
            }

        }
    }


    /**
     * Distinct request codes let onActivityResult tell which slot the picked image belongs to.
     */
    public static final int REQUEST_CODE_CARDFRONT_SEL = 100;//身份证正面
    public static final int REQUEST_CODE_CARDBACK_SEL = 101;//身份证反面
    public static final int REQUEST_CODE_CERTFRONT_SEL = 200;//资格证
    public static final int REQUEST_CODE_LICENSEFRONT_SEL = 300;//执业证
    public static final int REQUEST_CODE_TITLEFRONT_SEL = 400;//职称证
    public static final int REQUEST_CODE_BZLICENCEFRONT_SEL = 500;//营业执照
    public static final int REQUEST_CODE_MEDICALBUSINESSLICENSE_SEL = 600;//医疗机构执业许可证
    public static final int REQUEST_CODE_OTHERCERTPHOTO_SEL = 700;//其他资格证
    Adater adater = new Adater();
    /**
     * Grid adapter whose items are local image paths; an empty string marks the add slot, which is
     * kept as the last item.
     */
    public class Adater extends BaseQuickAdapter<String,BaseViewHolder> {

        public Adater() {
            super(R.layout.other_cer_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, final String item) {
            View convertView = helper.getConvertView();
            RelativeLayout containerLay = (RelativeLayout) helper.getView(R.id.pic_RelativeLayout);
            int commMargin = DisplayUtil.dip2px(8);
            // Each item is the slot size plus 8dp. Even positions form the left column with no
            // left margin, odd positions get a 10dp left gap, and every item has an 18dp bottom
            // gap.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(piclayoutParams.width + commMargin, piclayoutParams.height + commMargin);
            final int position = helper.getPosition();
            int commtopM = DisplayUtil.dip2px(18);
            int commlm = DisplayUtil.dip2px(10);
            if(position % 2 == 0){//变量用作左右两边的控制
                params.setMargins(0,0,0,commtopM);
            }else{
                params.setMargins(commlm,0,0,commtopM);
            }
            convertView.setLayoutParams(params);
            // The picture container keeps the slot size and is inset 8dp from the top and right
            // edges of the item.
            RelativeLayout.LayoutParams containerLp = new RelativeLayout.LayoutParams(piclayoutParams.width, piclayoutParams.height);
            containerLp.setMargins(0,commMargin,commMargin,0);
            containerLay.setLayoutParams(containerLp);

            TextView addTv = (TextView) helper.getView(R.id.add_TextView);
            ImageView picImg = (ImageView) helper.getView(R.id.pic_ImageView);
            ImageView deleteImg = (ImageView) helper.getView(R.id.delete_ImageView);
            // An empty item shows only the add label, while a path shows the picture and the
            // delete button.
            if(TextUtils.isEmpty(item)){
                addTv.setVisibility(View.VISIBLE);
                picImg.setVisibility(View.GONE);
                deleteImg.setVisibility(View.GONE);
            }else{
                addTv.setVisibility(View.GONE);
                picImg.setVisibility(View.VISIBLE);
                deleteImg.setVisibility(View.VISIBLE);
            }
            ImageLoaderUtils.displayThumbnail(UploadDocCliCerActivity.this,picImg,item);

            // Tapping the add slot opens the picker with the extra-photo request code, and tapping
            // a photo opens the large-image viewer for it.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(TextUtils.isEmpty(item)){
                        startActivityForResult(new Intent(UploadDocCliCerActivity.this, ImageGridActivity.class), REQUEST_CODE_OTHERCERTPHOTO_SEL);
                    }else{
                        List<String> imgList = new ArrayList<>();
                        imgList.add(item);
                        BigImagePagerActivity.startImagePagerActivity(UploadDocCliCerActivity.this, imgList, position);
                    }
                }
            });
            deleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the tapped item, then appends an empty add slot only if none is
                    // left. For example, a full list of 5 photos has no slot, so deleting one
                    // leaves 4 photos plus a new add slot.
                    remove(position);
                    // Re-add the empty "add" slot if none is left
                    boolean isAddToEnd = false;
                    for(String pic:adater.getData()){
                        if(TextUtils.isEmpty(pic)){
                            isAddToEnd = true;
                            break;
                        }
                    }
                    if(!isAddToEnd){
                        addData("");
                    }
                }
            });
        }

    }


    /**
     * Layout that BaseActivity inflates for this screen; it must contain every view id looked up
     * in initView.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_doc_cli_cer;
    }

    /**
     * Left empty because this screen has no presenter to attach.
     */
    @Override
    public void attachPresenterView() {

    }

}
