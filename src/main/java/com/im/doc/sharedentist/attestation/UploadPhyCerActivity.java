/*
 * Collects a doctor's certification photos, uploads any newly chosen ones, and submits the
 * application to the server. Each photo slot has a local path (the *Loc fields), an uploaded flag,
 * and a server picture ID (the *Photo fields). When next is pressed, the three required slots are
 * checked. lastPicCheck and upLoadPic then call each other, uploading one pending slot at a time
 * in a fixed order, and finally submitData sends the Doctor's fields with the five picture IDs.
 */
package com.im.doc.sharedentist.attestation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.im.doc.baselibrary.utils.DisplayUtil;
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
import com.im.doc.sharedentist.pictureselector.GetLocalPicUtil;
import com.im.doc.sharedentist.pictureselector.MyLocalMedia;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.FileUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.bither.util.NativeUtil;

import org.greenrobot.eventbus.EventBus;

public class UploadPhyCerActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Extra key that startAction writes the Doctor under and initView reads it back from.
     */
    private static final String DOCTOR = "doctor";
    private TextView next_TextView;


    private ImageView cardFrontPhoto_ImageView;
    private ImageView cardBackPhoto_ImageView;
    private ImageView certFrontPhoto_ImageView;
    private ImageView licenseFrontPhoto_ImageView;
    private ImageView titleFrontPhoto_ImageView;


    /**
     * Server picture IDs sent by submitData; each is filled either from the existing Doctor in
     * setViewData or from the picId returned by a successful upload.
     */
    private String cardFrontPhoto;
    private String cardBackPhoto;
    private String certFrontPhoto;
    private String licenseFrontPhoto;
    private String titleFrontPhoto;


    private Doctor doctor;
    /**
     * Request codes that onActivityResult compares against to choose which slot a returned image
     * belongs to; the five values are distinct.
     */
    public static final int REQUEST_CODE_CARDFRONT_SEL = 100;
    public static final int REQUEST_CODE_CARDBACK_SEL = 101;
    public static final int REQUEST_CODE_CERTFRONT_SEL = 200;
    public static final int REQUEST_CODE_LICENSEFRONT_SEL = 300;
    public static final int REQUEST_CODE_TITLEFRONT_SEL = 400;

    /**
     * Local file paths of images the user picked; a non-empty path means that slot has an upload
     * pending or already done.
     */
    private String cardbackLoc;
    private String cardfrontLoc;
    private String certfrontLoc;

    private String licensefrontLoc;

    private String titlefrontLoc;


    /**
     * Set after a successful upload so lastPicCheck skips that slot when the chain resumes or next
     * is pressed again; nothing in this class resets them.
     */
    private boolean cardfrontLocUploaded;
    private boolean cardbackLocUploaded;
    private boolean certfrontLocUploaded;
    private boolean licensefrontLocUploaded;
    private boolean titlefrontLocUploaded;


    /**
     * Entry point; the Doctor travels as a Parcelable extra because initView reads it with
     * getParcelableExtra.
     */
    public static void startAction(Context context, Doctor doctor) {
        Intent starter = new Intent(context, UploadPhyCerActivity.class);
        starter.putExtra(DOCTOR, doctor);
        context.startActivity(starter);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_phy_cer;
    }

    /**
     * Binds the toolbar, the photo slots and their example thumbnails to this listener, sizes the
     * first three slots, and then reads the Doctor.
     */
    @Override
    public void initView(Bundle savedInstanceState) {

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("个人认证");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        cardFrontPhoto_ImageView = (ImageView) findViewById(R.id.cardFrontPhoto_ImageView);
        cardFrontPhoto_ImageView.setOnClickListener(this);
        findViewById(R.id.iv_front_card_example).setOnClickListener(this);


        cardBackPhoto_ImageView = (ImageView) findViewById(R.id.cardBackPhoto_ImageView);
        cardBackPhoto_ImageView.setOnClickListener(this);
        findViewById(R.id.iv_back_card_example).setOnClickListener(this);


        certFrontPhoto_ImageView = (ImageView) findViewById(R.id.certFrontPhoto_ImageView);
        certFrontPhoto_ImageView.setOnClickListener(this);
        findViewById(R.id.iv_cert_example).setOnClickListener(this);


        licenseFrontPhoto_ImageView = (ImageView) findViewById(R.id.licenseFrontPhoto_ImageView);
        licenseFrontPhoto_ImageView.setOnClickListener(this);


        titleFrontPhoto_ImageView = (ImageView) findViewById(R.id.titleFrontPhoto_ImageView);
        titleFrontPhoto_ImageView.setOnClickListener(this);


        next_TextView = (TextView) findViewById(R.id.next_TextView);
        next_TextView.setOnClickListener(this);

        // Two slots share a row: with a screen width of 1080 px and a gap of 150 px, itemWidth is
        // (1080 - 150) / 2 = 465 and itemHeight is 465 * 5 / 8 = 290 after integer division.
        int space = DisplayUtil.mm2px(mContext, 50);

        int itemWidth = (DisplayUtil.getScreenWidth(mContext) - space) / 2;
        int itemHeight = itemWidth * 5 / 8;


        DisplayUtil.setSize(cardFrontPhoto_ImageView, itemWidth, itemHeight);
        DisplayUtil.setSize(cardBackPhoto_ImageView, itemWidth, itemHeight);
        // Only the ID-card and certificate slots get this computed size; the license and title
        // slots keep their layout size.
        DisplayUtil.setSize(certFrontPhoto_ImageView, itemWidth, itemHeight);


        // submitData dereferences doctor, so it must be present in the starting intent.
        doctor = getIntent().getParcelableExtra(DOCTOR);

    }

    /**
     * Copies any picture IDs the Doctor already has into the upload fields, so the required-photo
     * check in onClick passes without a new local pick; thumbnails are resolved from the ID
     * through BaseUtil.getNetPic, and empty IDs leave a slot untouched.
     */
    private void setViewData() {
        if (!TextUtils.isEmpty(doctor.cardFrontPhoto)) {
            cardFrontPhoto = doctor.cardFrontPhoto;
            ImageLoaderUtils.displayThumbnail(this, cardFrontPhoto_ImageView, BaseUtil.getNetPic(doctor.cardFrontPhoto));
        }
        if (!TextUtils.isEmpty(doctor.cardBackPhoto)) {
            cardBackPhoto = doctor.cardBackPhoto;
            ImageLoaderUtils.displayThumbnail(this, cardBackPhoto_ImageView, BaseUtil.getNetPic(doctor.cardBackPhoto));
        }
        if (!TextUtils.isEmpty(doctor.certFrontPhoto)) {
            certFrontPhoto = doctor.certFrontPhoto;
            ImageLoaderUtils.displayThumbnail(this, certFrontPhoto_ImageView, BaseUtil.getNetPic(doctor.certFrontPhoto));
        }
        if (!TextUtils.isEmpty(doctor.licenseFrontPhoto)) {
            licenseFrontPhoto = doctor.licenseFrontPhoto;
            ImageLoaderUtils.displayThumbnail(this, licenseFrontPhoto_ImageView, BaseUtil.getNetPic(doctor.licenseFrontPhoto));
        }
        if (!TextUtils.isEmpty(doctor.titleFrontPhoto)) {
            titleFrontPhoto = doctor.titleFrontPhoto;
            ImageLoaderUtils.displayThumbnail(this, titleFrontPhoto_ImageView, BaseUtil.getNetPic(doctor.titleFrontPhoto));
        }


    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public void onClick(View v) {
        // The picker limit is set on every click, while the slot cases themselves pick through
        // GetLocalPicUtil with a count of 1.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setSelectLimit(1);


        switch (v.getId()) {


            case R.id.cardFrontPhoto_ImageView:
                GetLocalPicUtil.getPicList(mContext, 1, new Listener<Integer, List<MyLocalMedia>>() {
                    @Override
                    public void onCallBack(Integer resultCode, List<MyLocalMedia> result) {
                        // Takes the first item without checking resultCode or list size, so the
                        // callback relies on getting at least one result; the path only waits for
                        // upload here and is not sent until next is pressed.
                        cardfrontLoc = result.get(0).getRealPath();
                        ImageLoaderUtils.displayThumbnail(mContext, cardFrontPhoto_ImageView, cardfrontLoc);
                    }
                });

                break;

            // Example buttons open the pager at index 0 over a one-item list holding a bundled
            // drawable, showing what the photo should look like.
            case R.id.iv_front_card_example:
                List<Integer> lst = new ArrayList<>();
                lst.add(R.drawable.front_card_example);
                BigImagePagerActivity.startActivity(UploadPhyCerActivity.this, lst, 0);
                break;

            case R.id.cardBackPhoto_ImageView:


                GetLocalPicUtil.getPicList(mContext, 1, new Listener<Integer, List<MyLocalMedia>>() {
                    @Override
                    public void onCallBack(Integer resultCode, List<MyLocalMedia> result) {
                        cardbackLoc = result.get(0).getRealPath();
                        ImageLoaderUtils.displayThumbnail(mContext, cardBackPhoto_ImageView, cardbackLoc);
                    }
                });


                break;

            case R.id.iv_back_card_example:
                List<Integer> backlst = new ArrayList<>();
                backlst.add(R.drawable.back_card_example);
                BigImagePagerActivity.startActivity(UploadPhyCerActivity.this, backlst, 0);
                break;

            case R.id.certFrontPhoto_ImageView:
                GetLocalPicUtil.getPicList(mContext, 1, new Listener<Integer, List<MyLocalMedia>>() {
                    @Override
                    public void onCallBack(Integer resultCode, List<MyLocalMedia> result) {
                        certfrontLoc = result.get(0).getRealPath();
                        ImageLoaderUtils.displayThumbnail(mContext, certFrontPhoto_ImageView, certfrontLoc);
                    }
                });
                break;

            case R.id.iv_cert_example:
                List<Integer> certlst = new ArrayList<>();
                certlst.add(R.drawable.gqhtzsyt);
                BigImagePagerActivity.startActivity(UploadPhyCerActivity.this, certlst, 0);
                break;

            case R.id.licenseFrontPhoto_ImageView:


                GetLocalPicUtil.getPicList(mContext, 1, new Listener<Integer, List<MyLocalMedia>>() {
                    @Override
                    public void onCallBack(Integer resultCode, List<MyLocalMedia> result) {
                        licensefrontLoc = result.get(0).getRealPath();
                        ImageLoaderUtils.displayThumbnail(mContext, licenseFrontPhoto_ImageView, licensefrontLoc);
                    }
                });


                break;

            case R.id.titleFrontPhoto_ImageView:


                GetLocalPicUtil.getPicList(mContext, 1, new Listener<Integer, List<MyLocalMedia>>() {
                    @Override
                    public void onCallBack(Integer resultCode, List<MyLocalMedia> result) {
                        titlefrontLoc = result.get(0).getRealPath();
                        ImageLoaderUtils.displayThumbnail(mContext, titleFrontPhoto_ImageView, result.get(0).getRealPath());
                    }
                });


                break;


            case R.id.next_TextView:

                // A required slot passes if it has either a newly picked local path or an existing
                // server picture ID; license and title photos are optional and not checked.
                if (TextUtils.isEmpty(cardfrontLoc) && TextUtils.isEmpty(cardFrontPhoto)) {
                    ToastUitl.showShort("缺少身份证正面照片");
                    return;
                }

                if (TextUtils.isEmpty(cardbackLoc) && TextUtils.isEmpty(cardBackPhoto)) {
                    ToastUitl.showShort("缺少身份证反面照片");
                    return;
                }

                if (TextUtils.isEmpty(certfrontLoc) && TextUtils.isEmpty(certFrontPhoto)) {
                    ToastUitl.showShort("缺少相关口腔行业证书");
                    return;
                }


                // The dialog is opened before the chain starts because upLoadPic and submitData
                // only change its text; it is dismissed by an upload failure or by the submit
                // callback.
                showDialog(this);
                lastPicCheck();

                break;

            default:
                break;
        }

    }

    /**
     * Finds the first slot, in the order front, back, cert, license, title, whose local path is
     * set and not yet uploaded; the upload callback calls back in, so only one upload runs at a
     * time. For example, with new front and cert paths and the back already on the server, it
     * uploads the front, then the cert, then submits.
     */
    private void lastPicCheck() {


        if (!TextUtils.isEmpty(cardfrontLoc) && !cardfrontLocUploaded) {
            upLoadPic(cardfrontLoc, "身份证正面");
        } else if (!TextUtils.isEmpty(cardbackLoc) && !cardbackLocUploaded) {
            upLoadPic(cardbackLoc, "身份证反面");
        } else if (!TextUtils.isEmpty(certfrontLoc) && !certfrontLocUploaded) {
            upLoadPic(certfrontLoc, "行业证书");
        } else if (!TextUtils.isEmpty(licensefrontLoc) && !licensefrontLocUploaded) {
            upLoadPic(licensefrontLoc, "执业证");
        } else if (!TextUtils.isEmpty(titlefrontLoc) && !titlefrontLocUploaded) {
            upLoadPic(titlefrontLoc, "职称证");
        } else {
            submitData();

        }

    }


    /**
     * Sends the five picture-ID fields as they stand, whether they came from the Doctor or from
     * uploads; optional slots never filled are passed as their default value.
     */
    private void submitData() {

        udapteDialog("正在上传数据...");

        BaseInterfaceManager.applyDoctor(this, doctor.inviterPhone, doctor.clientUid, doctor.occupation, doctor.familyName, doctor.idCard, doctor.titleLevel, doctor.cityName, doctor.account, doctor.familyName, cardFrontPhoto, cardBackPhoto, certFrontPhoto, licenseFrontPhoto, titleFrontPhoto, new Listener<Integer, Integer>() {
            @Override
            public void onCallBack(Integer resultCode, Integer data) {

                dismissDialog();
                // Only code 200 moves on; any other code just dismisses the dialog, and pressing
                // next again reuses already uploaded IDs because of the uploaded flags.
                if (200 == resultCode) {
                    ToastUitl.showShort("您已成功提交审核");
                    // The Attestation is posted on the EventBus first, then given status 0 and
                    // handed to the result screen before this activity finishes.
                    Attestation attestation = new Attestation();
                    EventBus.getDefault().post(attestation);
                    attestation.status = 0;
                    CertificationResultsActivity.startAction(UploadPhyCerActivity.this, attestation);
                    finish();
                }
            }
        });

    }

    /**
     * The tag serves both as progress text and as the key that maps the returned picId to its
     * slot, so it must be one of the five strings lastPicCheck passes; with any other tag no flag
     * would be set, and lastPicCheck would pick the same slot again.
     */
    private void upLoadPic(String path, final String tag) {

        udapteDialog("正在上传" + tag + "照片...");
        BaseInterfaceManager.uploadPic(this, path, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer resultCode, String picId) {
                // Storing the ID and setting the flag before calling lastPicCheck is what moves
                // the chain on to the next slot instead of repeating this one.
                if (200 == resultCode) {
                    if ("身份证正面".equals(tag)) {
                        cardFrontPhoto = picId;
                        cardfrontLocUploaded = true;
                    } else if ("身份证反面".equals(tag)) {
                        cardbackLocUploaded = true;
                        cardBackPhoto = picId;
                    } else if ("行业证书".equals(tag)) {
                        certfrontLocUploaded = true;
                        certFrontPhoto = picId;
                    } else if ("执业证".equals(tag)) {
                        licensefrontLocUploaded = true;
                        licenseFrontPhoto = picId;
                    } else if ("职称证".equals(tag)) {
                        titlefrontLocUploaded = true;
                        titleFrontPhoto = picId;
                    }
                    lastPicCheck();
                } else {
                    // A failed upload stops the chain here; slots uploaded earlier keep their
                    // flags and IDs for the next attempt.
                    dismissDialog();
                }
            }
        });
    }


    /**
     * Handles an ImagePicker result: compresses the first chosen image into a new JPEG and stores
     * that compressed path, not the original, in the slot matched by requestCode. Results with
     * another result code or null data are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {

                // The cast and get(0) assume the extra holds a non-empty list of ImageItem.
                List<ImageItem> images = (List<ImageItem>) data.getSerializableExtra("extra_result_items");
                ImageItem image = images.get(0);
                String path = image.path;


                String file_path = FileUtils.createUserFolderPath();
                // The file name comes from the current time stamp, so each pick writes a separate
                // file in the user folder.
                File f = new File(file_path, TimeUtil.getCurrentTimeStamp() + ".jpg");
                NativeUtil.compressBitmap(image.path, f.getAbsolutePath());


                // If requestCode matches none of the five codes, the compressed file is still
                // written but no slot uses it.
                if (requestCode == REQUEST_CODE_CARDFRONT_SEL) {

                    ImageLoaderUtils.displayThumbnail(UploadPhyCerActivity.this, cardFrontPhoto_ImageView, f.getAbsolutePath());
                    cardfrontLoc = f.getAbsolutePath();
                } else if (requestCode == REQUEST_CODE_CARDBACK_SEL) {
                    ImageLoaderUtils.displayThumbnail(UploadPhyCerActivity.this, cardBackPhoto_ImageView, f.getAbsolutePath());
                    cardbackLoc = f.getAbsolutePath();
                } else if (requestCode == REQUEST_CODE_CERTFRONT_SEL) {
                    ImageLoaderUtils.displayThumbnail(UploadPhyCerActivity.this, certFrontPhoto_ImageView, f.getAbsolutePath());
                    certfrontLoc = f.getAbsolutePath();
                } else if (requestCode == REQUEST_CODE_LICENSEFRONT_SEL) {

                    ImageLoaderUtils.displayThumbnail(UploadPhyCerActivity.this, licenseFrontPhoto_ImageView, f.getAbsolutePath());
                    licensefrontLoc = f.getAbsolutePath();
                } else if (requestCode == REQUEST_CODE_TITLEFRONT_SEL) {
                    ImageLoaderUtils.displayThumbnail(UploadPhyCerActivity.this, titleFrontPhoto_ImageView, f.getAbsolutePath());
                    titlefrontLoc = f.getAbsolutePath();
                }


            }
        }
    }


    /**
     * Both the system back key and the toolbar back icon go through here, so leaving always shows
     * the exit-save dialog instead of closing at once.
     */
    @Override
    public void onBackPressed() {
        DialogUtil.showExitSaveDialog(mContext);
    }
}
