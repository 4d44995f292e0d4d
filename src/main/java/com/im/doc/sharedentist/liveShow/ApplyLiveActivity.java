/*
 * Collects a live-broadcast application form, uploads one cover image, then sends the form to the
 * server. initView may prefill the fields from a Live passed by startAction, and it fetches the
 * live categories into AppCache; both the category picker and uploadData read that cache. Clicks
 * on the form's views open pickers or the image picker, and onActivityResult keeps the two cover
 * lists in step. On submit the fields are checked in order and copied into member fields. After
 * the user confirms, uploadPic sends the cover; on success uploadData maps the category and length
 * and calls applyLive, which on success posts a refresh event and closes the screen.
 */
package com.im.doc.sharedentist.liveShow;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Live;
import com.im.doc.sharedentist.bean.LiveType;
import com.im.doc.sharedentist.bean.Picture;
import com.im.doc.sharedentist.bean.User;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.bither.util.NativeUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * getLayoutId, initView and attachPresenterView override BaseActivity hooks, and showDialog,
 * udapteDialog and dismissDialog are inherited from it to show upload progress.
 */
public class ApplyLiveActivity extends BaseActivity {
    @BindView(R.id.teacher_EditText)
    EditText teacher_EditText;
    @BindView(R.id.categoryid_TextView)
    TextView categoryid_TextView;
    @BindView(R.id.title_EditText)
    EditText title_EditText;
    @BindView(R.id.startDt_TextView)
    TextView startDt_TextView;
    @BindView(R.id.starttime_TextView)
    TextView starttime_TextView;
    @BindView(R.id.length_TextView)
    TextView length_TextView;
    @BindView(R.id.coverurl_ImageView)
    ImageView coverurl_ImageView;
    @BindView(R.id.teaIntro_EditText)
    EditText teaIntro_EditText;
    @BindView(R.id.intro_EditText)
    EditText intro_EditText;
    @BindView(R.id.submit_Button)
    Button submit_Button;
    /**
     * Intent extra key shared by startAction, which writes the Live, and initView, which reads it
     * back.
     */
    private static final String LIVE = "Live";
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();
    /**
     * teacher through length, plus teaIntro and intro, are filled by the submit click and read
     * later by uploadData inside the upload callback, so they hold the values from the last
     * submit.
     */
    private String teacher;
    private String categoryTitle;
    private String title;
    Calendar calendar = Calendar.getInstance(Locale.CHINA);
    private String startDt;
    private String starttime;
    private String length;
    /**
     * Request codes that onActivityResult uses, together with the picker's result codes, to tell a
     * new selection from a preview that may have deleted the cover.
     */
    public static final int REQUEST_CODE_PIC_SEL = 100;
    public static final int REQUEST_CODE_PIC_PRE = 101;
    /**
     * Kept parallel to coverImagesList with the same count and order. The Picture entries
     * supply the upload path and the ImageItem entries feed the preview screen.
     */
    List<Picture> coverPicList = new ArrayList<>();
    ArrayList<ImageItem> coverImagesList = new ArrayList<>();
    private String teaIntro;
    private String intro;
    /**
     * Read once when the activity is created; only its uid is used, as the applicant in applyLive.
     */
    User user = AppCache.getInstance().getUser();

    /**
     * live may be null, which opens a blank form; it travels as a Serializable extra under LIVE.
     */
    public static void startAction(Context activity, Live live) {
        Intent intent = new Intent(activity, ApplyLiveActivity.class);
        intent.putExtra(LIVE, live);
        activity.startActivity(intent);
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
        ((TextView) toolbar.findViewById(R.id.title_TextView)).setText("申请直播");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        initImagepickers();

        // A null extra leaves every field empty for a new application.
        Live live = (Live) getIntent().getSerializableExtra(LIVE);
        if (live != null) {
            setData(live);
        }

        // Fetched every time the screen opens; the cache is replaced only on a 200 reply.
        getLiveCategoryList();
    }

    private void setData(Live live) {
        teacher_EditText.setText(FormatUtil.checkValue(live.teacher));
        categoryid_TextView.setText(FormatUtil.checkValue(live.category));
        title_EditText.setText(FormatUtil.checkValue(live.title));
        startDt_TextView.setText(FormatUtil.checkValue(live.startDt));
        String starttime = live.starttime;
        // Keeps hours and minutes only, e.g. "14:30:00" becomes "14:30"; submit appends ":00"
        // again.
        if (!TextUtils.isEmpty(starttime) && starttime.length() > 5) {
            starttime = starttime.substring(0, 5);
        }
        starttime_TextView.setText(FormatUtil.checkValue(starttime));
        int length = live.length;
        // Shown with the minutes suffix so uploadData can parse it back, e.g. 90 is shown as
        // "90分钟" and later sent as 90.
        length_TextView.setText(length + "分钟");
        teaIntro_EditText.setText(FormatUtil.checkValue(live.teaIntro));
        intro_EditText.setText(FormatUtil.checkValue(live.intro));
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_live;
    }

    @OnClick({R.id.categoryid_TextView, R.id.startDt_TextView, R.id.starttime_TextView, R.id.length_TextView, R.id.coverurl_ImageView, R.id.submit_Button})
    public void OnClick(View view) {
        // The keyboard is closed first for every handled click, so it is not left open over a
        // picker or dialog.
        KeyBoardUtils.closeKeybord(this, categoryid_TextView);
        switch (view.getId()) {
            case R.id.categoryid_TextView:
                List<LiveType> liveTypeList = AppCache.getInstance().getLiveTypeList();
                // The category picker opens only when BaseUtil.checkListEmpty accepts the cached
                // list; otherwise this click does nothing.
                if (BaseUtil.checkListEmpty(liveTypeList)) {
                    String[] str = new String[liveTypeList.size()];
                    for (int i = 0; i < liveTypeList.size(); i++) {
                        str[i] = liveTypeList.get(i).title;
                    }
                    String title = "请选择直播类型";
                    choosePickerUtil.ShowOptionsPickerView(this, categoryid_TextView, title, str);
                }
                break;
            case R.id.startDt_TextView:
                choosePickerUtil.ShowYMDPickerView(this, startDt_TextView);
                break;
            case R.id.starttime_TextView:
                choosePickerUtil.ShowHMPickerView(this, starttime_TextView);
                break;
            case R.id.length_TextView:
                choosePickerUtil.ShowOptionsPickerView(this, length_TextView, "请选择直播时长", getResources().getStringArray(R.array.liveLength));
                break;
            case R.id.coverurl_ImageView:
                //选择照片activity
                if (coverPicList.size() == 0) {
                    // The shared picker's limit is set to one again right before the grid opens,
                    // in case it changed since initImagepickers.
                    ImagePicker.getInstance().setSelectLimit(1);
                    Intent intent = new Intent(ApplyLiveActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_PIC_SEL);
                } else {
                    //预览照片-删除
                    Intent intent = new Intent(ApplyLiveActivity.this, ImagePreviewDelActivity.class);
                    // Once a cover exists, a tap opens the preview at the first image instead of a
                    // new selection, so at most one cover is kept.
                    intent.putExtra("extra_image_items", coverImagesList);
                    intent.putExtra("selected_image_position", 0);
                    intent.putExtra("extra_from_items", true);
                    startActivityForResult(intent, REQUEST_CODE_PIC_PRE);
                }
                break;
            case R.id.submit_Button:
                // Checks run in form order and the first empty value shows its own toast and
                // stops; teaIntro and intro are optional and may be sent empty.
                teacher = teacher_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(teacher)) {
                    ToastUitl.showShort("请输入讲师名称");
                    return;
                }
                categoryTitle = categoryid_TextView.getText().toString().trim();
                if (TextUtils.isEmpty(categoryTitle)) {
                    ToastUitl.showShort("请选择直播类型");
                    return;
                }
                title = title_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    ToastUitl.showShort("请输入直播主题");
                    return;
                }
                startDt = startDt_TextView.getText().toString().trim();
                if (TextUtils.isEmpty(startDt)) {
                    ToastUitl.showShort("请选择开播日期");
                    return;
                }
                starttime = starttime_TextView.getText().toString().trim();
                if (TextUtils.isEmpty(starttime)) {
                    ToastUitl.showShort("请选择开始时间");
                    return;
                }
                // Adds seconds, e.g. "14:30" becomes "14:30:00"; this runs only after the empty
                // check, so a blank field never turns into ":00".
                starttime = starttime + ":00";
                length = length_TextView.getText().toString().trim();
                if (TextUtils.isEmpty(length)) {
                    ToastUitl.showShort("请选择直播时长");
                    return;
                }
                // A cover image is required before the confirm dialog can appear.
                if (coverPicList.size() == 0) {
                    ToastUitl.showShort("请选择直播时长封面");
                    return;
                }
                teaIntro = teaIntro_EditText.getText().toString().trim();
                intro = intro_EditText.getText().toString().trim();
                final AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
                normalDialog.setTitle("温馨提示");
                normalDialog.setMessage("确定要发布该信息吗？");
                normalDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The progress dialog closes when the upload fails, with a message, or
                        // when applyLive answers; a failed applyLive closes it silently.
                        showDialog(ApplyLiveActivity.this);
                        //开始上传数据
                        uploadPic();
                    }
                });
                normalDialog.setNegativeButton("取消", null);
                normalDialog.show();
                break;
        }
    }

    private void uploadPic() {
        udapteDialog("上传图片中...");
        // Only the first, locally compressed picture is uploaded; submit has already made sure the
        // list is not empty.
        String path = coverPicList.get(0).localPath;
        BaseInterfaceManager.uploadPic(ApplyLiveActivity.this, path, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String coverUrl) {
                // On any code other than 200 no form is sent, the dialog closes and a message is
                // shown.
                if (code == 200) {
                    uploadData(coverUrl);
                } else {
                    dismissDialog();
                    ToastUitl.showShort("图片上传失败，请重试");
                }
            }
        });
    }

    /**
     * coverUrl is the value returned by the image upload. It is sent as the cover.
     */
    private void uploadData(String coverUrl) {
        List<LiveType> liveTypeList = AppCache.getInstance().getLiveTypeList();
        // categoryid stays 0 when no cached type's title equals the chosen text.
        int categoryid = 0;
        for (LiveType liveType : liveTypeList) {
            if (categoryTitle.equals(liveType.title)) {
                categoryid = liveType.id;
                break;
            }
        }
        // Drops the last two characters, the unit: "90分钟" gives 90, and "1.5小时" gives 1.5, which
        // is multiplied to 90 minutes. Double.parseDouble throws NumberFormatException if what
        // remains is not a number.
        String str = length.substring(0, length.length() - 2);
        double lengthDouble = Double.parseDouble(str);
        if (!length.endsWith("分钟") && length.endsWith("小时")) {
            lengthDouble = lengthDouble * 60;
        }
        // The cast truncates toward zero, e.g. "0.33小时" gives 19.8 and then 19 minutes.
        int l = (int) lengthDouble;

        udapteDialog("上传数据中...");
        BaseInterfaceManager.applyLive(ApplyLiveActivity.this,
                user.uid,
                teacher, categoryid, title, startDt, starttime, l, coverUrl, teaIntro, intro, new Listener<Integer, LzyResponse>() {
                    @Override
                    public void onCallBack(Integer code, LzyResponse lzyResponse) {
                        // The progress dialog is closed before the code is checked, so it closes
                        // on success and failure alike.
                        dismissDialog();
                        // Only a 200 shows success, posts the plain string "refresh_mylive" on the
                        // default EventBus and finishes; any other code leaves the form filled for
                        // another try.
                        if (code == 200) {
                            ToastUitl.showShort("申请成功");
                            //通知刷新我的直播
                            EventBus.getDefault().post("refresh_mylive");

                            finish();
                        }
                    }
                });
    }

    private void getLiveCategoryList() {
        BaseInterfaceManager.getLiveCategoryList(this, new Listener<Integer, List<LiveType>>() {
            @Override
            public void onCallBack(Integer code, List<LiveType> liveTypes) {
                if (code == 200) {
                    AppCache.getInstance().setLiveTypeList(liveTypes);
                }
            }
        });
    }

    /**
     * Configures the shared ImagePicker instance for one image at a time, with cropping on.
     */
    private void initImagepickers() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(true);
        WindowManager wm = this.getWindowManager();

        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        imagePicker.setFocusWidth(width);
        // The crop frame and the output are full screen width by one third of screen height, e.g.
        // a 1080x1920 display gives 1080x640.
        imagePicker.setFocusHeight(height / 3);
        imagePicker.setOutPutX(width);
        imagePicker.setOutPutY(height / 3);
        imagePicker.setSelectLimit(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // ImageGridActivity 中 返回选中的图片
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (intent != null && requestCode == REQUEST_CODE_PIC_SEL) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) intent.
                        getSerializableExtra("extra_result_items");
                // Each chosen image is compressed into the user folder, and item.path is pointed
                // at the copy so the preview shows the same file that will be uploaded. Both lists
                // are appended together so they stay parallel.
                for (ImageItem item : images) {
                    //压缩图片
                    String path1 = item.path;
                    String path = FileUtils.createUserFolderPath();  //本地用户文件夹地址
                    // The file name comes from the current timestamp.
                    File file = new File(path, TimeUtil.getCurrentTimeStamp() + ".jpg");

                    NativeUtil.compressBitmap(item.path, file.getAbsolutePath());
                    item.path = file.getAbsolutePath();

                    Picture picture = new Picture();
                    picture.localPath = file.getAbsolutePath();   //本地压缩好的图片地址
                    coverPicList.add(picture);
                    coverImagesList.add(item);
                }
                // The view shows the first cover; with a single-image limit this is the one just
                // chosen.
                ImageLoaderUtils.displayCornerAvatar(ApplyLiveActivity.this, coverurl_ImageView, coverPicList.get(0).localPath);

            }
        }
        // ImagePreviewDelActivity 中 返回图片（预览后可能已删除）
        else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (intent != null && requestCode == REQUEST_CODE_PIC_PRE) {
                List<ImageItem> images = (ArrayList<ImageItem>) intent.getSerializableExtra("extra_image_items");
                if (images != null) {
                    // Both lists are cleared and rebuilt from what the preview returns, so a cover
                    // deleted there is gone here too, and the lists stay in step.
                    coverPicList.clear();
                    coverImagesList.clear();
                    for (ImageItem imageItem : images) {
                        Picture picture = new Picture();
                        picture.localPath = imageItem.path;
                        coverPicList.add(picture);
                        coverImagesList.add(imageItem);
                    }
                    if (coverPicList.size() == 0) {
                        // Resource id 0 clears the displayed cover when the preview removed it.
                        coverurl_ImageView.setImageResource(0);
                    } else
                        ImageLoaderUtils.displayCornerAvatar(ApplyLiveActivity.this, coverurl_ImageView, coverPicList.get(0).localPath);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        final AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle("温馨提示");
        normalDialog.setMessage("信息未保存，确定要退出吗？");
        normalDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        normalDialog.setNegativeButton("取消", null);
        normalDialog.show();
    }
}
