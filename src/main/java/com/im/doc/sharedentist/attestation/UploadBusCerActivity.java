/*
 * Collects four pictures for a merchant certification request (ID card front, ID card back,
 * business licence front and one further certificate) and submits them with the text fields of the
 * Clinic passed in the launching Intent. Each tap on a picture area opens a local picker, which
 * stores the chosen file path and shows a thumbnail. Tapping Next checks that all four paths are
 * set, opens a progress dialog and starts lastPicCheck. lastPicCheck and the callback of upLoadPic
 * call each other until every picture has a server URL. submitData then sends everything, and on
 * success it opens the result screen and closes this one.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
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
import java.util.List;

import net.bither.util.NativeUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：上传商家认证资料
 * 包名:com.im.doc.sharedentist.attestation
 */

public class UploadBusCerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys written by startAction and read back in initView, so both sides must use
     * these constants.
     */
    private static final String CLINIC = "clinic";
    private static final String ISFROMMALL = "isFromMall";
    /**
     * 身份证正面
     */
    public static final int REQUEST_CODE_CARDFRONT_SEL = 400;
    /**
     * 身份证反面
     */
    public static final int REQUEST_CODE_CARDBACK_SEL = 401;
    /**
     * 营业执照正面
     */
    public static final int REQUEST_CODE_BZLICENCEFRONT_SEL = 100;

    /**
     * 其他证书
     */
    public static final int REQUEST_CODE_OTHERCERTPHOTO_SEL = 200;
    /**
     * Stays false unless the three-argument startAction passed true; the only effect in this class
     * is a different label on data_TextView.
     */
    private boolean isFromMall;
    /**
     * Supplies every text field that submitData sends, and submitData reads it without a null
     * check, so the activity must be started with a Clinic extra.
     */
    private Clinic clinic;

    /**
     * Like the other *Loc fields, set by a picker callback or by onActivityResult; Next refuses to
     * submit while any of the four is empty.
     */
    private String bzLicenceFrontLoc;//营业执照正面本地图片
    private ImageView cardFrontPhoto_ImageView;//身份证照正面
    private ImageView cardBackPhoto_ImageView;//身份证反面照
    private ImageView bzLicenceFrontPhoto_ImageView;//营业执照正面照
    private ImageView otherCertPhoto_ImageView;//其他证书照片
    private TextView next_TextView;
    private TextView data_TextView;

    /**
     * Server URLs written by the upload callback. lastPicCheck treats an empty value as still to
     * upload, so pictures that already uploaded are skipped when a failed chain is restarted with
     * Next.
     */
    private String cardfrontPhoto;//提交图片地址
    private String cardbackPhoto;
    private String bzLicenceFrontPhoto;
    private String othercertPhoto;
    private String cardfrontLoc;//身份证正面本地图片
    private String cardbackLoc;//身份证反面本地图片
    private String othercertLoc;//其他证书本地图片
    /**
     * One params object shared by the four ImageViews; the adapter also reads its width and height
     * to size each cell, so it must be built in initView before any item is bound.
     */
    private RelativeLayout.LayoutParams piclayoutParams;
    private List<String> otherCertPhotoList;


    /**
     * Holds the other-certificate slots, where an empty string marks the add-picture slot that
     * opens the picker.
     */
    Adater adater = new Adater();


    /**
     * Leaves out the mall flag, so initView reads the default false.
     */
    public static void startAction(Context context, Clinic clinic) {
        Intent intent = new Intent(context, UploadBusCerActivity.class);
        intent.putExtra(CLINIC, clinic);
        context.startActivity(intent);
    }

    public static void startAction(Context context, Clinic clinic, boolean isFromMall) {
        Intent intent = new Intent(context, UploadBusCerActivity.class);
        intent.putExtra(CLINIC, clinic);
        intent.putExtra(ISFROMMALL, isFromMall);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_bus_cer;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar back icon goes through onBackPressed, so it also shows the exit dialog
        // rather than closing at once.
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView title_TextView = (TextView) toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("\u5546\u5bb6\u8ba4\u8bc1");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        data_TextView = (TextView) findViewById(R.id.data_TextView);
        cardFrontPhoto_ImageView = (ImageView) findViewById(R.id.cardFrontPhoto_ImageView);
        cardFrontPhoto_ImageView.setOnClickListener(this);
        findViewById(R.id.iv_front_card_example).setOnClickListener(this);

        cardBackPhoto_ImageView = (ImageView) findViewById(R.id.cardBackPhoto_ImageView);
        cardBackPhoto_ImageView.setOnClickListener(this);
        findViewById(R.id.iv_back_card_example).setOnClickListener(this);

        otherCertPhoto_ImageView = (ImageView) findViewById(R.id.otherCertPhoto_ImageView);
        otherCertPhoto_ImageView.setOnClickListener(this);
        findViewById(R.id.iv_otherCert_example).setOnClickListener(this);

        bzLicenceFrontPhoto_ImageView = (ImageView) findViewById(R.id.bzLicenceFrontPhoto_ImageView);
        bzLicenceFrontPhoto_ImageView.setOnClickListener(this);
        findViewById(R.id.iv_bzLicenceFront_example).setOnClickListener(this);

        next_TextView = (TextView) findViewById(R.id.next_TextView);
        next_TextView.setOnClickListener(this);

        // Two pictures per row, with a 5:8 height. For example, a 1080 px screen with a 50 mm
        // margin of 80 px gives (1080 - 80) / 2 = 500 wide and 500 * 5 / 8 = 312 high, using
        // integer division.
        int width = DisplayUtil.getScreenWidth(this) - DisplayUtil.mm2px(this, 50.0F);
        width = width / 2;
        int height = width * 5 / 8;
        piclayoutParams = new RelativeLayout.LayoutParams(width, height);
        cardFrontPhoto_ImageView.setLayoutParams(piclayoutParams);
        cardBackPhoto_ImageView.setLayoutParams(piclayoutParams);
        otherCertPhoto_ImageView.setLayoutParams(piclayoutParams);
        bzLicenceFrontPhoto_ImageView.setLayoutParams(piclayoutParams);
        // Read after the views are bound, because the mall flag changes data_TextView.
        clinic = getIntent().getParcelableExtra(CLINIC);
        isFromMall = getIntent().getBooleanExtra(ISFROMMALL, false);
        if (isFromMall) {
            data_TextView.setText("\u4e0a\u4f20\u8d44\u6599");
        }

    }

    @Override
    public void attachPresenterView() {

    }

    /**
     * Uploads at most one pending picture per call, in a fixed order: ID front, ID back, licence,
     * other certificate. The upload callback calls this method again, so the calls form a chain.
     * With all four pending, the upload of the ID front succeeds, the next call finds the ID back,
     * and so on, until the fifth call reaches submitData.
     */
    private void lastPicCheck() {
        if (!TextUtils.isEmpty(cardfrontLoc) && TextUtils.isEmpty(cardfrontPhoto)) {//身份证正面本地图片不空但是上传地址为空，先上传
            upLoadPic(cardfrontLoc, "\u8eab\u4efd\u8bc1\u6b63\u9762");
        } else if (!TextUtils.isEmpty(cardbackLoc) && TextUtils.isEmpty(cardbackPhoto)) {//身份证反面本地图片不空但是上传地址为空，先上传
            upLoadPic(cardbackLoc, "\u8eab\u4efd\u8bc1\u53cd\u9762");
        } else if (!TextUtils.isEmpty(bzLicenceFrontLoc) && TextUtils.isEmpty(bzLicenceFrontPhoto)) {//营业执照本地图片不空但是上传地址为空，先上传
            upLoadPic(bzLicenceFrontLoc, "\u8425\u4e1a\u6267\u7167");
        } else if (!TextUtils.isEmpty(othercertLoc) && TextUtils.isEmpty(othercertPhoto)) {//其他证书本地图片不空但是上传地址为空，先上传
            upLoadPic(othercertLoc, "\u533b\u7597\u5668\u68b0\u751f\u4ea7/\u7ecf\u8425\u8bb8\u53ef\u8bc1");
        } else {//都有了，调用提交接口
            submitData();
        }
    }

    /**
     * 获取其他证书照片集合
     *
     * @return
     */
    private List<String> getOtherCertPhotoData() {
        // Skips empty strings so the add-picture placeholder never counts as a certificate.
        List<String> data = adater.getData();
        List<String> otherCertPhotoList = new ArrayList<>();
        for (String s : data) {
            if (!TextUtils.isEmpty(s)) {
                otherCertPhotoList.add(s);
            }
        }
        return otherCertPhotoList;
    }


    /**
     * 上传图片
     *
     * @param filePath
     */
    private void upLoadPic(String filePath, final String tag) {

        // Updates the dialog opened in onClick instead of opening a new one, so a single dialog
        // stays up for the whole chain.
        udapteDialog("\u6b63\u5728\u4e0a\u4f20" + tag + "\u7167\u7247...");
        BaseInterfaceManager.uploadPic(this, filePath, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer what, String url) {
                // The tag must equal one of the strings passed by lastPicCheck exactly. Otherwise
                // no URL field is set, and the next lastPicCheck would upload the same picture
                // again. On a non-200 result the dialog closes and the chain stops, but URLs
                // stored earlier are kept.
                if (what == 200) {
                    if ("\u8eab\u4efd\u8bc1\u6b63\u9762".equals(tag)) {//身份证
                        cardfrontPhoto = url;
                    } else if ("\u8eab\u4efd\u8bc1\u53cd\u9762".equals(tag)) {//身份证反面
                        cardbackPhoto = url;
                    } else if ("\u8425\u4e1a\u6267\u7167".equals(tag)) {//营业执照
                        bzLicenceFrontPhoto = url;
                    } else if ("\u533b\u7597\u5668\u68b0\u751f\u4ea7/\u7ecf\u8425\u8bb8\u53ef\u8bc1".equals(tag)) {//其他证书
                        othercertPhoto = url;
                    }
                    lastPicCheck();
                } else {
                    dismissDialog();
                }

            }
        });
    }


    /**
     * 提交申请
     */
    private void submitData() {
        udapteDialog("\u6b63\u5728\u4e0a\u4f20\u6570\u636e...");
        // Comma-joined in the order ID front, ID back, other certificate; the licence URL goes in
        // its own argument before it.
        String picUrl = cardfrontPhoto + "," + cardbackPhoto+ "," + othercertPhoto;
        BaseInterfaceManager.applyBusiness(this, clinic.inviterPhone, clinic.clientUid,
                clinic.clinicName, clinic.name, clinic.intro, clinic.mobile, clinic.account,
                clinic.realname, clinic.cityName, clinic.address, bzLicenceFrontPhoto, picUrl, new Listener<Integer, Integer>() {
                    @Override
                    public void onCallBack(Integer code, Integer result) {
                        // Closed for every result code. On failure the user stays on this screen
                        // and can press Next again, which resubmits without uploading again.
                        dismissDialog();
                        if (code == 200) {
                            ToastUitl.showShort("\u60a8\u5df2\u6210\u529f\u63d0\u4ea4\u5ba1\u6838");
                            Attestation attestation = new Attestation();
                            // A new Attestation is posted to EventBus subscribers, and status 0 is
                            // set on that same object only after posting; the same object is then
                            // passed to the result screen.
                            EventBus.getDefault().post(attestation);
                            attestation.status = 0;
                            CertificationResultsActivity.startAction(UploadBusCerActivity.this, attestation);
                            finish();
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // Reset on every click so each picker opened from here returns a single picture.
        ImagePicker.getInstance().setSelectLimit(1);
        switch (v.getId()) {
            case R.id.iv_front_card_example://身份证正面示例
                // Each example button opens a pager of one bundled drawable, starting at index 0.
                List<Integer> list = new ArrayList<>();
                list.add(R.drawable.front_card_example);
                BigImagePagerActivity.startActivity(this, list, 0);
                break;
            case R.id.iv_back_card_example://身份证反面示例
                List<Integer> list2 = new ArrayList<>();
                list2.add(R.drawable.back_card_example);
                BigImagePagerActivity.startActivity(this, list2, 0);
                break;
            case R.id.iv_bzLicenceFront_example://营业执照正面示例
                List<Integer> list3 = new ArrayList<>();
                list3.add(R.drawable.yyzz);
                BigImagePagerActivity.startActivity(this, list3, 0);
                break;
            case R.id.iv_otherCert_example://其他证书示例
                List<Integer> list4 = new ArrayList<>();
                list4.add(R.drawable.xljyscxkzyt);
                BigImagePagerActivity.startActivity(this, list4, 0);
                break;
            case R.id.cardFrontPhoto_ImageView://身份证正面照
                // The callback reads only the first item, so the picker must return a non-empty
                // list. A new pick replaces the previous path and thumbnail.
                GetLocalPicUtil.getPicList(mContext, 1, new Listener<Integer, List<MyLocalMedia>>() {
                    @Override
                    public void onCallBack(Integer what, List<MyLocalMedia> list) {
                        cardfrontLoc = list.get(0).getRealPath();
                        ImageLoaderUtils.displayThumbnail(mContext, cardFrontPhoto_ImageView, cardfrontLoc);
                    }
                });
                break;
            case R.id.cardBackPhoto_ImageView://身份证反面照
                GetLocalPicUtil.getPicList(mContext, 1, new Listener<Integer, List<MyLocalMedia>>() {
                    @Override
                    public void onCallBack(Integer what, List<MyLocalMedia> list) {
                        cardbackLoc = list.get(0).getRealPath();
                        ImageLoaderUtils.displayThumbnail(mContext, cardBackPhoto_ImageView, cardbackLoc);
                    }
                });
                break;
            case R.id.bzLicenceFrontPhoto_ImageView://营业执照正面照
                GetLocalPicUtil.getPicList(mContext, 1, new Listener<Integer, List<MyLocalMedia>>() {
                    @Override
                    public void onCallBack(Integer what, List<MyLocalMedia> list) {
                        bzLicenceFrontLoc = list.get(0).getRealPath();
                        ImageLoaderUtils.displayThumbnail(mContext, bzLicenceFrontPhoto_ImageView, bzLicenceFrontLoc);
                    }
                });
                break;
            case R.id.otherCertPhoto_ImageView://资质证书
                GetLocalPicUtil.getPicList(mContext, 1, new Listener<Integer, List<MyLocalMedia>>() {
                    @Override
                    public void onCallBack(Integer what, List<MyLocalMedia> list) {
                        othercertLoc = list.get(0).getRealPath();
                        ImageLoaderUtils.displayThumbnail(mContext, otherCertPhoto_ImageView, othercertLoc);
                    }
                });
                break;
            case R.id.next_TextView://提交
                // Checked in display order, and only the first missing picture is reported in a
                // toast.
                if (TextUtils.isEmpty(cardfrontLoc)) {
                    ToastUitl.showShort("\u7f3a\u5c11\u8eab\u4efd\u8bc1\u6b63\u9762\u7167\u7247");
                } else if (TextUtils.isEmpty(cardbackLoc)) {
                    ToastUitl.showShort("\u7f3a\u5c11\u8eab\u4efd\u8bc1\u53cd\u9762\u7167\u7247");
                } else if (TextUtils.isEmpty(bzLicenceFrontLoc)) {
                    ToastUitl.showShort("\u7f3a\u5c11\u8425\u4e1a\u6267\u7167\u7167\u7247");
                } else if (TextUtils.isEmpty(othercertLoc)) {
                    ToastUitl.showShort("\u7f3a\u5c11\u533b\u7597\u5668\u68b0\u751f\u4ea7/\u7ecf\u8425\u8bb8\u53ef\u8bc1");
                } else {
                    // Opened here and closed either by an upload failure in upLoadPic or by the
                    // callback of submitData.
                    showDialog(this);
                    otherCertPhotoList = new ArrayList<>();
                    lastPicCheck();//每张图片传值判断
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker grid's result is handled. Any other result, including a
        // cancel, leaves the current pictures unchanged.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                // Each returned image is compressed into a new JPEG in the user folder, named by
                // the current timestamp. If several images come back, each one overwrites the same
                // field, so the last one wins.
                List<ImageItem> images = (List<ImageItem>) data.getSerializableExtra("extra_result_items");
                for (ImageItem imageItem : images) {
                    String loc = imageItem.path;
                    String cacheDir = FileUtils.createUserFolderPath();
                    File file = new File(cacheDir, TimeUtil.getCurrentTimeStamp() + ".jpg");
                    NativeUtil.compressBitmap(imageItem.path, file.getAbsolutePath());
                    // The request code chosen when the picker was started decides which of the
                    // four slots receives the compressed file.
                    if (requestCode == REQUEST_CODE_BZLICENCEFRONT_SEL) {//营业执照正面
                        ImageLoaderUtils.displayThumbnail(this, bzLicenceFrontPhoto_ImageView, file.getAbsolutePath());
                        bzLicenceFrontLoc = file.getAbsolutePath();
                    } else if (requestCode == REQUEST_CODE_CARDFRONT_SEL) {//身份证正面照
                        ImageLoaderUtils.displayThumbnail(this, cardFrontPhoto_ImageView, file.getAbsolutePath());
                        cardfrontLoc = file.getAbsolutePath();
                    } else if (requestCode == REQUEST_CODE_CARDBACK_SEL) {
                        ImageLoaderUtils.displayThumbnail(this, cardBackPhoto_ImageView, file.getAbsolutePath());
                        cardbackLoc = file.getAbsolutePath();
                    } else if (requestCode == REQUEST_CODE_OTHERCERTPHOTO_SEL) {//资质证书
                        ImageLoaderUtils.displayThumbnail(this, otherCertPhoto_ImageView, file.getAbsolutePath());
                        othercertLoc = file.getAbsolutePath();
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly; leaving depends on DialogUtil's exit dialog.
        DialogUtil.showExitSaveDialog(mContext);
    }

    /**
     * Lays out the other-certificate slots as a two-column grid of string paths, where an empty
     * string draws the add button instead of a picture.
     */
    public class Adater extends BaseQuickAdapter<String, BaseViewHolder> {

        public Adater() {
            super(R.layout.other_cer_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, final String item) {
            View root_view = helper.getConvertView();
            RelativeLayout pic_RelativeLayout = helper.getView(R.id.pic_RelativeLayout);
            int addX = DisplayUtil.dip2px(8.0F);
            // Each cell is the shared picture size plus 8 dp in both directions, and the extra
            // room is used by the inner margins set below.
            LinearLayout.LayoutParams root_view_params = new LinearLayout.LayoutParams(piclayoutParams.width + addX, piclayoutParams.height + addX);
            int position = helper.getPosition();
            int bottom = DisplayUtil.dip2px(18.0F);
            int left = DisplayUtil.dip2px(10.0F);
            // Even positions start a row with no left margin, and odd positions get a 10 dp gap.
            // For example, positions 0 and 1 form the first row and positions 2 and 3 the second.
            if (position % 2 == 0) {
                root_view_params.setMargins(0, 0, 0, bottom);
            } else {
                root_view_params.setMargins(left, 0, 0, bottom);
            }
            root_view.setLayoutParams(root_view_params);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(piclayoutParams.width, piclayoutParams.height);
            // Shifts the picture down and keeps it away from the right edge by the same 8 dp
            // inside the larger cell.
            layoutParams.setMargins(0, addX, addX, 0);
            pic_RelativeLayout.setLayoutParams(layoutParams);

            TextView add_TextView = helper.getView(R.id.add_TextView);
            ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);
            ImageView delete_ImageView = helper.getView(R.id.delete_ImageView);
            // Empty items show only the add text; filled items hide it and show the picture and
            // its delete icon.
            if (TextUtils.isEmpty(item)) {
                add_TextView.setVisibility(View.VISIBLE);
                pic_ImageView.setVisibility(View.GONE);
                delete_ImageView.setVisibility(View.GONE);
            } else {
                add_TextView.setVisibility(View.GONE);
                pic_ImageView.setVisibility(View.VISIBLE);
                delete_ImageView.setVisibility(View.VISIBLE);
            }
            ImageLoaderUtils.displayThumbnail(UploadBusCerActivity.this, pic_ImageView, item);

            //图片
            root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty slot starts the grid picker with REQUEST_CODE_OTHERCERTPHOTO_SEL,
                    // so its result is handled in onActivityResult and stored in othercertLoc.
                    if (TextUtils.isEmpty(item)) {
                        startActivityForResult(new Intent(UploadBusCerActivity.this, ImageGridActivity.class), REQUEST_CODE_OTHERCERTPHOTO_SEL);
                    } else {
                        List<String> list = new ArrayList<>();
                        list.add(item);
                        BigImagePagerActivity.startImagePagerActivity(UploadBusCerActivity.this, list, position);
                    }
                }
            });

            //删除图片
            delete_ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After removing the item, one empty slot is appended if none is left, so the
                    // add button never disappears. For example, deleting "a" from ["a", "b"]
                    // leaves ["b"], which becomes ["b", ""].
                    remove(position);
                    boolean hasEmptySlot = false;
                    for (String pic : adater.getData()) {
                        if (TextUtils.isEmpty(pic)) {
                            hasEmptySlot = true;
                            break;
                        }
                    }
                    if (!hasEmptySlot) {//看有没有要填充的位置
                        addData("");
                    }
                }
            });
        }
    }
}
