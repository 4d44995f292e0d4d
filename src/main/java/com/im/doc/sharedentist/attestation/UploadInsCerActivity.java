/*
 * Gathers the photos an institution certification needs (ID card front and back, business licence,
 * practice licence, plus optional extra certificates), uploads them one at a time, then submits
 * them with the Clinic passed in the Intent. Picking a photo stores its local path in a *Loc field
 * and shows a thumbnail. The next button checks that all four required paths exist, opens the
 * progress dialog and calls lastPicCheck. lastPicCheck and upLoadPic then call each other until
 * every path has a returned URL, and submitData sends the application and opens the result screen.
 */
package com.im.doc.sharedentist.attestation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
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
import com.im.doc.sharedentist.bean.Clinic;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.dentistRing.BigImagePagerActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.pictureselector.GetLocalPicUtil;
import com.im.doc.sharedentist.pictureselector.MyLocalMedia;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.FileUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.bither.util.NativeUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 上传 申请机构认证所需证件照片
 */
public class UploadInsCerActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Holds extra-certificate entries as path strings; an empty string marks an "add" slot that
     * getOtherCertPhotoData skips.
     */
    Adater adater = new Adater();
    private ImageView cardFrontPhoto_ImageView;
    private ImageView cardBackPhoto_ImageView;
    private ImageView bzLicenceFrontPhoto_ImageView;
    private ImageView medicalBusinessLicensePhoto_ImageView;
    private TextView next_TextView;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to decide
     * which slot a compressed picture fills; 300 is used by the adapter's add slot.
     */
    public static final int REQUEST_CODE_BZLICENCEFRONT_SEL = 100;
    public static final int REQUEST_CODE_MEDICALBUSINESSLICENSE_SEL = 200;
    public static final int REQUEST_CODE_OTHERCERTPHOTO_SEL = 300;
    public static final int REQUEST_CODE_CARDFRONT_SEL = 400;
    public static final int REQUEST_CODE_CARDBACK_SEL = 401;
    /**
     * Shared size for the four fixed pictures; Adater.convert reads its width and height to size
     * each extra-certificate cell to match.
     */
    private RelativeLayout.LayoutParams piclayoutParams;

    /**
     * Intent extra key; startAction writes the Clinic under it and initView reads it back.
     */
    private static final String CLINIC = "clinic";
    private Clinic clinic;

    /**
     * Clinic must be Parcelable because initView reads it with getParcelableExtra; submitData
     * reads its fields, so the activity expects to be launched through this method.
     */
    public static void startAction(Context context, Clinic clinic) {
        Intent intent = new Intent(context, UploadInsCerActivity.class);
        intent.putExtra(CLINIC, clinic);
        context.startActivity(intent);
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_ins_cer;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar back arrow goes through onBackPressed, so it shows the same exit dialog as
        // the system back key.
        ImageView back_ImageView = (ImageView) toolBar.findViewById(R.id.back_ImageView);
        back_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView title_TextView = (TextView) toolBar.findViewById(R.id.title_TextView);
        title_TextView.setText("机构认证");
        setStatusBarFull(toolBar);
        setSupportActionBar(toolBar);

        cardFrontPhoto_ImageView = (ImageView) findViewById(R.id.cardFrontPhoto_ImageView);
        cardFrontPhoto_ImageView.setOnClickListener(this);
        findViewById(R.id.iv_front_card_example).setOnClickListener(this);
        cardBackPhoto_ImageView = (ImageView) findViewById(R.id.cardBackPhoto_ImageView);
        cardBackPhoto_ImageView.setOnClickListener(this);
        findViewById(R.id.iv_back_card_example).setOnClickListener(this);
        bzLicenceFrontPhoto_ImageView = (ImageView) findViewById(R.id.bzLicenceFrontPhoto_ImageView);
        bzLicenceFrontPhoto_ImageView.setOnClickListener(this);
        findViewById(R.id.iv_bzLicenceFront_example).setOnClickListener(this);
        medicalBusinessLicensePhoto_ImageView = (ImageView) findViewById(R.id.medicalBusinessLicensePhoto_ImageView);
        medicalBusinessLicensePhoto_ImageView.setOnClickListener(this);
        findViewById(R.id.iv_business_example).setOnClickListener(this);

        RecyclerView recy = (RecyclerView) findViewById(R.id.recy);


        next_TextView = (TextView) findViewById(R.id.next_TextView);
        next_TextView.setOnClickListener(this);

        // Kept for submitData, which reads its fields when the application is sent.
        clinic = getIntent().getParcelableExtra(CLINIC);

        // Each picture takes half the width left after a 50 mm margin converted to pixels; e.g. a
        // 1080 px screen with mm2px giving 100 gives (1080 - 100) / 2 = 490 px.
        int width = (DisplayUtil.getScreenWidth(this) - DisplayUtil.mm2px(this, 50)) / 2;
        // Fixes a 5:8 height-to-width ratio; with width 490, 490 * 5 / 8 = 306 after integer
        // division.
        int height = width * 5 / 8;
        piclayoutParams = new RelativeLayout.LayoutParams(width, height);
        cardFrontPhoto_ImageView.setLayoutParams(piclayoutParams);
        cardBackPhoto_ImageView.setLayoutParams(piclayoutParams);
        bzLicenceFrontPhoto_ImageView.setLayoutParams(piclayoutParams);
        medicalBusinessLicensePhoto_ImageView.setLayoutParams(piclayoutParams);
    }

    /**
     * Adapter for the extra-certificate entries; each cell shows an add label for an empty string,
     * or a thumbnail with a delete button for a path.
     */
    public class Adater extends BaseQuickAdapter<String, BaseViewHolder> {

        public Adater() {
            super(R.layout.other_cer_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, final String item) {
            View convertView = helper.getConvertView();
            RelativeLayout pic_RelativeLayout = helper.getView(R.id.pic_RelativeLayout);
            int space = DisplayUtil.dip2px(8);
            // The cell is `space` pixels larger than the picture in both directions, so the
            // picture placed below can be inset without shrinking.
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(piclayoutParams.width + space, piclayoutParams.height + space);
            final int position = helper.getPosition();
            int leftMargin = DisplayUtil.dip2px(10);
            int bottomMargin = DisplayUtil.dip2px(18);
            // Even positions get no left margin and odd ones a 10 dp left margin, so cells
            // alternate between the two sides with a gap between them.
            if (position % 2 == 0) {
                ((LinearLayout.LayoutParams) layoutParams).setMargins(0, 0, 0, bottomMargin);
            } else {
                ((LinearLayout.LayoutParams) layoutParams).setMargins(leftMargin, 0, 0, bottomMargin);
            }
            convertView.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(piclayoutParams.width, piclayoutParams.height);
            // Places the picture `space` px below the cell's top and `space` px in from its right
            // edge, leaving a band above and to the right of it.
            rlParams.setMargins(0, space, space, 0);
            pic_RelativeLayout.setLayoutParams(rlParams);

            TextView add_TextView = helper.getView(R.id.add_TextView);
            ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);
            ImageView delete_ImageView = helper.getView(R.id.delete_ImageView);
            if (TextUtils.isEmpty(item)) {
                add_TextView.setVisibility(View.VISIBLE);
                pic_ImageView.setVisibility(View.GONE);
                delete_ImageView.setVisibility(View.GONE);
            } else {
                add_TextView.setVisibility(View.GONE);
                pic_ImageView.setVisibility(View.VISIBLE);
                delete_ImageView.setVisibility(View.VISIBLE);
            }
            // Called for empty items too; visibility above has already hidden the image view in
            // that case.
            ImageLoaderUtils.displayThumbnail(UploadInsCerActivity.this, pic_ImageView, item);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add slot opens the image grid for one picture; a filled slot shows its
                    // path in the big image viewer.
                    if (TextUtils.isEmpty(item)) {
                        startActivityForResult(new Intent(UploadInsCerActivity.this, ImageGridActivity.class), REQUEST_CODE_OTHERCERTPHOTO_SEL);
                    } else {
                        List<String> urls = new ArrayList<String>();
                        urls.add(item);
                        BigImagePagerActivity.startImagePagerActivity(UploadInsCerActivity.this, urls, position);
                    }
                }
            });

            delete_ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured when the cell was bound.
                    remove(position);
                    // Scans the data after removal; for example, deleting from a full list with no
                    // empty entry leaves no add slot, so one is appended.
                    List<String> data = adater.getData();
                    boolean hasEmpty = false;
                    for (String temp : data) {
                        if (TextUtils.isEmpty(temp)) {
                            hasEmpty = true;
                            break;
                        }
                    }
                    // 保证列表末尾始终留有一个"添加"占位项
                    if (!hasEmpty) {
                        addData("");
                    }
                }
            });
        }
    }


    /**
     * Returns a new list of only the non-empty paths, so add slots never reach the upload chain;
     * an adapter with only "" gives an empty list.
     */
    private List<String> getOtherCertPhotoData() {
        List<String> list = new ArrayList<String>();
        List<String> data = adater.getData();
        for (String temp : data) {
            if (!TextUtils.isEmpty(temp)) {
                list.add(temp);
            }
        }
        return list;
    }

    /**
     * Each *Loc holds a local file path chosen by the user; the matching *Photo holds the string
     * the upload callback returned for it.
     */
    private String cardfrontLoc;
    private String cardfrontPhoto;
    private String cardbackLoc;
    private String cardbackPhoto;
    private String bzLicenceFrontLoc;
    private String bzLicenceFrontPhoto;
    private String medicalBusinessLicenseLoc;
    private String medicalBusinessLicensePhoto;
    /**
     * URLs of uploaded extra certificates in upload order; its size is also the index of the next
     * extra photo to send, so it is reset before each submit attempt.
     */
    private List<String> otherCertPhotoList;

    /**
     * Uploads the first required photo, checked in a fixed order, that has a local path but no URL
     * yet; each successful upload calls back here, so photos go one at a time. A photo is sent
     * only while its URL field is empty, so after a failed run pressing next again skips photos
     * already uploaded.
     */
    private void lastPicCheck() {

        if (!TextUtils.isEmpty(cardfrontLoc) && TextUtils.isEmpty(cardfrontPhoto)) {
            upLoadPic(cardfrontLoc, "身份证正面");
        } else if (!TextUtils.isEmpty(cardbackLoc) && TextUtils.isEmpty(cardbackPhoto)) {
            upLoadPic(cardbackLoc, "身份证反面");
        } else if (!TextUtils.isEmpty(bzLicenceFrontLoc) && TextUtils.isEmpty(bzLicenceFrontPhoto)) {
            upLoadPic(bzLicenceFrontLoc, "营业执照");
        } else if (!TextUtils.isEmpty(medicalBusinessLicenseLoc) && TextUtils.isEmpty(medicalBusinessLicensePhoto)) {
            upLoadPic(medicalBusinessLicenseLoc, "执业许可证");
        } else {
            List<String> otherCertPhotoData = getOtherCertPhotoData();
            if (FormatUtil.checkListEmpty(otherCertPhotoData)) {//有其他证书照片
                // Equal sizes mean every extra path has a URL; e.g. with three extra paths and one
                // URL stored, index 1 is uploaded next under the tag "其他证书2".
                if (otherCertPhotoList.size() == otherCertPhotoData.size()) {
                    submitData();
                } else {
                    upLoadPic(otherCertPhotoData.get(otherCertPhotoList.size()), "其他证书" + (otherCertPhotoList.size() + 1));
                }
            } else {
                submitData();
            }
        }

    }

    /**
     * The tag is both the dialog text and the key telling the callback which field to fill, so
     * callers must pass exactly the literals tested below.
     */
    private void upLoadPic(String loc, final String tag) {

        udapteDialog("正在上传" + tag + "照片...");

        BaseInterfaceManager.uploadPic(this, loc, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer t, String s) {
                // On a non-200 code the chain stops and only the dialog closes; no field changes,
                // so the user can press next again.
                if (t == 200) {

                    if ("身份证正面".equals(tag)) {
                        cardfrontPhoto = s;
                    } else if ("身份证反面".equals(tag)) {
                        cardbackPhoto = s;
                    } else if ("营业执照".equals(tag)) {
                        bzLicenceFrontPhoto = s;
                    } else if ("执业许可证".equals(tag)) {
                        medicalBusinessLicensePhoto = s;
                    } else if (tag.contains("其他证书")) {
                        otherCertPhotoList.add(s);
                    }

                    // Continues the chain with the next photo still missing a URL, or reaches
                    // submitData once none remain.
                    lastPicCheck();
                } else {
                    dismissDialog();
                }
            }
        });
    }

    private void submitData() {

        udapteDialog("正在上传数据...");

        // Both ID card URLs are sent as one comma-joined string, front first.
        String carPhotos = cardfrontPhoto + "," + cardbackPhoto;
        BaseInterfaceManager.applyClinic(UploadInsCerActivity.this, clinic.inviterPhone, clinic.clientUid, clinic.clinicName, clinic.name, clinic.mobile,
                clinic.account, clinic.realname, clinic.idCard, clinic.cityName, clinic.address,
                bzLicenceFrontPhoto, medicalBusinessLicensePhoto, carPhotos, new Listener<Integer, Integer>() {
                    @Override
                    public void onCallBack(Integer t, Integer integer) {
                        dismissDialog();
                        // Only a 200 response leaves the screen; on any other code the dialog is
                        // closed and the user stays here.
                        if (t == 200) {
                            ToastUitl.showShort("您已成功提交审核");

                            Attestation attestation = new Attestation();
                            // The Attestation is posted on the default EventBus, then given status
                            // 0 and passed to the result screen before this activity finishes.
                            EventBus.getDefault().post(attestation);
                            attestation.status = 0;
                            CertificationResultsActivity.startAction(UploadInsCerActivity.this, attestation);
                            finish();
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // The picker is a shared singleton, so the one-picture limit is set again on each click.
        ImagePicker.getInstance().setSelectLimit(1);
        switch (v.getId()) {
            case R.id.cardFrontPhoto_ImageView:
                // The picker callback takes the first item's real path without compressing it,
                // stores it as the local path and shows it in the slot.
                GetLocalPicUtil.getPicList(mContext, 1, new Listener<Integer, List<MyLocalMedia>>() {
                    @Override
                    public void onCallBack(Integer t, List<MyLocalMedia> medias) {
                        cardfrontLoc = medias.get(0).getRealPath();
                        ImageLoaderUtils.displayThumbnail(mContext, cardFrontPhoto_ImageView, medias.get(0).getRealPath());
                    }
                });
                break;
            case R.id.iv_front_card_example:
                List<Integer> ids = new ArrayList<>();
                ids.add(R.drawable.front_card_example);
                // Example buttons open the big image viewer on a bundled sample drawable, starting
                // at index 0.
                BigImagePagerActivity.startActivity(this, ids, 0);
                break;
            case R.id.cardBackPhoto_ImageView:
                GetLocalPicUtil.getPicList(mContext, 1, new Listener<Integer, List<MyLocalMedia>>() {
                    @Override
                    public void onCallBack(Integer t, List<MyLocalMedia> medias) {
                        cardbackLoc = medias.get(0).getRealPath();

                        ImageLoaderUtils.displayThumbnail(mContext, cardBackPhoto_ImageView, medias.get(0).getRealPath());
                    }
                });
                break;
            case R.id.iv_back_card_example:
                List<Integer> ids2 = new ArrayList<>();
                ids2.add(R.drawable.back_card_example);
                BigImagePagerActivity.startActivity(this, ids2, 0);
                break;
            case R.id.bzLicenceFrontPhoto_ImageView:
                GetLocalPicUtil.getPicList(mContext, 1, new Listener<Integer, List<MyLocalMedia>>() {
                    @Override
                    public void onCallBack(Integer t, List<MyLocalMedia> medias) {
                        bzLicenceFrontLoc = medias.get(0).getRealPath();
                        ImageLoaderUtils.displayThumbnail(mContext, bzLicenceFrontPhoto_ImageView, medias.get(0).getRealPath());
                    }
                });
                break;
            case R.id.iv_bzLicenceFront_example:
                List<Integer> ids3 = new ArrayList<>();
                ids3.add(R.drawable.yyzz);
                BigImagePagerActivity.startActivity(this, ids3, 0);
                break;
            case R.id.medicalBusinessLicensePhoto_ImageView:
                GetLocalPicUtil.getPicList(mContext, 1, new Listener<Integer, List<MyLocalMedia>>() {
                    @Override
                    public void onCallBack(Integer t, List<MyLocalMedia> medias) {
                        medicalBusinessLicenseLoc = medias.get(0).getRealPath();
                        ImageLoaderUtils.displayThumbnail(mContext, medicalBusinessLicensePhoto_ImageView, medias.get(0).getRealPath());
                    }
                });
                break;
            case R.id.iv_business_example:
                List<Integer> ids4 = new ArrayList<>();
                ids4.add(R.drawable.zhiyexukezheng);
                BigImagePagerActivity.startActivity(this, ids4, 0);
                break;
            case R.id.next_TextView:

                // Required photos are checked in the same order lastPicCheck uploads them, and the
                // first missing one is named in a toast.
                if (TextUtils.isEmpty(cardfrontLoc)) {
                    ToastUitl.showShort("缺少身份证正面照片");
                    return;
                } else if (TextUtils.isEmpty(cardbackLoc)) {
                    ToastUitl.showShort("缺少身份证反面照片");
                    return;
                } else if (TextUtils.isEmpty(bzLicenceFrontLoc)) {
                    ToastUitl.showShort("缺少营业执照");
                    return;
                } else if (TextUtils.isEmpty(medicalBusinessLicenseLoc)) {
                    ToastUitl.showShort("缺少执业许可证书");
                    return;
                }

                showDialog(this);

                // Must be reset before lastPicCheck, which uses this list's size as the index of
                // the next extra photo to upload.
                otherCertPhotoList = new ArrayList<>();

                lastPicCheck();

                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying picked items are handled; a cancelled pick returns no data and
        // leaves every slot as it was.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            String path = images.get(0).path;
            // The first picked image is compressed into the user folder under a timestamp-named
            // .jpg for any matching result, before the request code is checked.
            String smallPic = FileUtils.createUserFolderPath();
            String fileName = TimeUtil.getCurrentTimeStamp();
            File file = new File(smallPic, fileName + ".jpg");
            NativeUtil.compressBitmap(images.get(0).path, file.getAbsolutePath());
            // The compressed copy, not the original, becomes the local path, so that is the file
            // upLoadPic later sends.
            if (requestCode == REQUEST_CODE_CARDFRONT_SEL) {
                ImageLoaderUtils.displayThumbnail(UploadInsCerActivity.this, cardFrontPhoto_ImageView, file.getAbsolutePath());
                cardfrontLoc = file.getAbsolutePath();
            } else if (requestCode == REQUEST_CODE_CARDBACK_SEL) {
                ImageLoaderUtils.displayThumbnail(UploadInsCerActivity.this, cardBackPhoto_ImageView, file.getAbsolutePath());
                cardbackLoc = file.getAbsolutePath();
            } else if (requestCode == REQUEST_CODE_BZLICENCEFRONT_SEL) {
                ImageLoaderUtils.displayThumbnail(UploadInsCerActivity.this, bzLicenceFrontPhoto_ImageView, file.getAbsolutePath());
                bzLicenceFrontLoc = file.getAbsolutePath();
            } else if (requestCode == REQUEST_CODE_MEDICALBUSINESSLICENSE_SEL) {
                ImageLoaderUtils.displayThumbnail(UploadInsCerActivity.this, medicalBusinessLicensePhoto_ImageView, file.getAbsolutePath());
                medicalBusinessLicenseLoc = file.getAbsolutePath();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is replaced by the exit dialog, so neither the system back key nor the toolbar
        // arrow closes the screen directly.
        DialogUtil.showExitSaveDialog(mContext);
    }
}
