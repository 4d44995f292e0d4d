/*
 * Lets a user fill in and publish a job posting. Saving checks the text fields and option pickers,
 * uploads any attached photos one at a time, and then posts the whole form as a recruit record.
 * The photo grid is backed by pictureList, whose last entry is always the shared emptyPicture
 * placeholder that acts as the add button, and ImagesList is kept in the same order for the
 * preview screen. A worker thread started through mHandler parses the province/city/area asset
 * into three parallel lists, and the city picker only opens after the handler has set isLoaded.
 */
package com.im.doc.sharedentist.recruit;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.GetJsonDataUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.FileUploadResponse;
import com.im.doc.sharedentist.bean.JsonBean;
import com.im.doc.sharedentist.bean.Picture;
import com.im.doc.sharedentist.bean.Recruit;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.DialogCallback;
import com.im.doc.sharedentist.chat.ChatMessageFragment;
import com.im.doc.sharedentist.main.BaseActivity;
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
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.bither.util.NativeUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * 招聘发布
 */
public class PublishRecruitActivity extends BaseActivity {
    /**
     * Request codes for the image picker grid and the preview screen. POSITIONDESC_CODE and
     * TREATMENT_CODE below reuse the same values 100 and 101, so onActivityResult checks the
     * result code first to tell these screens apart.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    //消息请求码集合
    private static final int MSG_LOAD_DATA = 0x0001;
    /**
     * Message codes handled by mHandler: MSG_LOAD_DATA starts the parsing thread, MSG_LOAD_SUCCESS
     * marks the city data as ready, and MSG_LOAD_FAILED shows a parse error toast.
     */
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.title_EditText)
    EditText title_EditText;
    @Bind(R.id.type_TextView)
    TextView type_TextView;
    @Bind(R.id.positionDesc_EditText)
    EditText positionDesc_EditText;
    @Bind(R.id.treatment_EditText)
    EditText treatment_EditText;
    @Bind(R.id.salary_TextView)
    TextView salary_TextView;
    @Bind(R.id.workYear_TextView)
    TextView workYear_TextView;
    @Bind(R.id.education_TextView)
    TextView education_TextView;
    @Bind(R.id.corFullName_EditText)
    EditText corFullName_EditText;
    @Bind(R.id.cityName_TextView)
    TextView cityName_TextView;
    @Bind(R.id.corAddress_EditText)
    EditText corAddress_EditText;
    @Bind(R.id.phone_EditText)
    EditText phone_EditText;
    @Bind(R.id.photo_RecyclerView)
    RecyclerView photo_RecyclerView;
    @Bind(R.id.intro_EditText)
    EditText intro_EditText;

    @Bind(R.id.save_Button)
    Button save_Button;

    /**
     * Grid contents: the real pictures in order, followed by emptyPicture as the last entry, so
     * size() - 1 is the number of real pictures.
     */
    List<Picture> pictureList = new ArrayList<>();
    /**
     * Holds the same real pictures as pictureList, without the placeholder and in the same order,
     * so a grid position is also a valid index into this list for the preview screen.
     */
    ArrayList<ImageItem> ImagesList = new ArrayList();
    /**
     * Server file paths collected in upload order and sent as workEvn; cleared each time a publish
     * with photos is confirmed.
     */
    List<String> picStringList = new ArrayList();
    private BaseQuickAdapter<Picture, BaseViewHolder> pictureAdapter;
    private User user;
    private Picture emptyPicture;
    /**
     * Upper limit of real pictures; the add button refuses once pictureList holds this many plus
     * the placeholder.
     */
    private int maxImgCount = 5;
    /**
     * Index into pictureList of the picture currently being uploaded; upLoadPic and lastPicCheck
     * advance it until it reaches the real picture count.
     */
    int uploadIndex = 0;
    /**
     * Form values captured by the save click and read later by submitData, which can run after the
     * asynchronous photo uploads.
     */
    private String title;
    private String positionDesc;
    private String treatment;
    private String salary;
    private String workYear;
    private String education;
    private String corFullName;
    private String cityName;
    private String corAddress;
    private String phone;
    private String intro;
    /**
     * Request codes for the description and benefits editor screens; their results come back with
     * RESULT_OK.
     */
    int POSITIONDESC_CODE = 100;//职位描述的返回码
    int TREATMENT_CODE = 101;//福利待遇返回码
    /**
     * Shared by the description and benefits clicks; each click creates a new Intent and stores it
     * here before starting the screen.
     */
    private Intent intent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_recruit;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBarFull(toolbar);
        // The cached user must be non-null here, because its uid is used in the photo folder path
        // and in the submitted form.
        user = AppCache.getInstance().getUser();
        toolbar.setTitle("发布新职位");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //请求解析数据
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        photo_RecyclerView.setLayoutManager(gridLayoutManager);

        // The placeholder gets no localPath, so the adapter and click listener treat it as the add
        // button; it is re-added at the end after every change to the list.
        emptyPicture = new Picture();
        emptyPicture.uid = UUID.randomUUID().toString();
        pictureList.add(emptyPicture);

        // Entries with an empty localPath (only the placeholder) show the add-photo icon, and all
        // others show a thumbnail of their local file.
        pictureAdapter = new BaseQuickAdapter<Picture, BaseViewHolder>(R.layout.pic_item, pictureList) {
            @Override
            protected void convert(BaseViewHolder helper, Picture item) {
                ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);
                String localPath = item.localPath;
                if (TextUtils.isEmpty(localPath)) {
                    ImageLoaderUtils.display(PublishRecruitActivity.this, pic_ImageView, R.mipmap.addphoto);
                } else {
                    ImageLoaderUtils.displayThumbnail(PublishRecruitActivity.this, pic_ImageView, localPath);
                }
            }
        };
        photo_RecyclerView.setAdapter(pictureAdapter);
        pictureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // An empty path means the placeholder was tapped, so the picker opens; any other
                // position opens the preview of the selected pictures.
                String localPath = pictureList.get(position).localPath;
                if (TextUtils.isEmpty(localPath)) {
                    // size() - 1 counts the real pictures: with five pictures the list has six
                    // entries, so 6 - 1 == 5 stops further additions.
                    if (pictureList.size() - 1 == maxImgCount) {

                        ToastUitl.showShort("不能再添加更多图片");
                        return;
                    }

                    // Allows only the remaining slots: with two pictures the list has three
                    // entries, so 5 - 3 + 1 = 3 more can be picked.
                    ImagePicker.getInstance().setSelectLimit(maxImgCount - pictureList.size() + 1);
                    Intent intent = new Intent(PublishRecruitActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                } else {
                    //打开预览
                    Intent intentPreview = new Intent(PublishRecruitActivity.this, ImagePreviewDelActivity.class);
                    // ImagesList has no placeholder but the placeholder is always last in the
                    // grid, so any tapped real picture's position matches its index here.
                    intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, ImagesList);
                    intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                    intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                }
            }
        });
    }

    @Override
    public void attachPresenterView() {
    }

    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();

    /**
     * One handler serves saving and all field pickers; the description and benefits fields open
     * editor screens instead of taking typed input.
     */
    @OnClick({R.id.cityName_TextView, R.id.save_Button, R.id.type_TextView,
            R.id.positionDesc_EditText, R.id.salary_TextView,
            R.id.treatment_EditText, R.id.workYear_TextView, R.id.education_TextView})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.save_Button://发布新职位
                // Each required field is checked in screen order, and the first empty one shows a
                // toast and ends the click without publishing.
                title = title_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    ToastUitl.showShort("请输入招聘标题");
                    return;
                }

                // The type label is only checked for presence here; submitData reads the text view
                // again to turn it into a number.
                if (TextUtils.isEmpty(type_TextView.getText().toString().trim())) {
                    ToastUitl.showShort("请选择招聘类型");
                    return;
                }

                positionDesc = positionDesc_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(positionDesc)) {
                    ToastUitl.showShort("请输入职业描述");
                    return;
                }

                treatment = treatment_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(treatment)) {
                    ToastUitl.showShort("请输入福利待遇");
                    return;
                }

                salary = salary_TextView.getText().toString().trim();
                if (TextUtils.isEmpty(salary)) {
                    ToastUitl.showShort("请输入薪资待遇");
                    return;
                }
                workYear = workYear_TextView.getText().toString().trim();
                if (TextUtils.isEmpty(workYear)) {
                    ToastUitl.showShort("请输入工作经验");
                    return;
                }
                education = education_TextView.getText().toString().trim();
                if (TextUtils.isEmpty(education)) {
                    ToastUitl.showShort("请输入学历要求");
                    return;
                }

                corFullName = corFullName_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(corFullName)) {
                    ToastUitl.showShort("请输入企业全称");
                    return;
                }
                cityName = cityName_TextView.getText().toString().trim();
                if (TextUtils.isEmpty(cityName)) {
                    ToastUitl.showShort("请输入地址区域");
                    return;
                }
                corAddress = corAddress_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(corAddress)) {
                    ToastUitl.showShort("请输入详细地点");
                    return;
                }
                phone = phone_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUitl.showShort("请输入招聘电话");
                    return;
                }
                // The introduction is optional and may be sent empty.
                intro = intro_EditText.getText().toString().trim();
                AlertDialog.Builder builder = new AlertDialog.Builder(PublishRecruitActivity.this);
                builder.setTitle("温馨提示");
                builder.setMessage("确定要发布该信息吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // With only the placeholder in the list there is nothing to upload, so the
                        // form is posted directly. Otherwise the index and collected paths are
                        // reset so that a retry after a failure starts from the first picture.
                        showDialog(PublishRecruitActivity.this);
                        if (pictureList.size() <= 1) {
                            submitData();
                        } else {
                            uploadIndex = 0;
                            picStringList.clear();
                            upLoadPic();
                        }
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
                break;
            case R.id.type_TextView://招聘类型
                //隐藏键盘
                KeyBoardUtils.closeKeybord(PublishRecruitActivity.this,salary_TextView);
                // The picker is given the target text view, a title and the recruit type choices
                // from the string array resource.
                choosePickerUtil.ShowOptionsPickerView(PublishRecruitActivity.this, type_TextView, "请选择招聘类型", getResources().getStringArray(R.array.recruittype_array));
                break;
            case R.id.cityName_TextView://选择城市
                //隐藏键盘
                KeyBoardUtils.closeKeybord(PublishRecruitActivity.this,salary_TextView);
                // isLoaded only becomes true once mHandler receives MSG_LOAD_SUCCESS from the
                // parsing thread; until then a tap only shows a waiting toast.
                if (isLoaded) {
                    //城市选择控件
                    ShowPickerView();
                } else {
                    Toast.makeText(PublishRecruitActivity.this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.salary_TextView://选择薪资待遇
                //隐藏键盘
                KeyBoardUtils.closeKeybord(PublishRecruitActivity.this,salary_TextView);
                choosePickerUtil.ShowOptionsPickerView(PublishRecruitActivity.this, salary_TextView, "请选择薪资待遇", getResources().getStringArray(R.array.salary_array));
                break;
            case R.id.positionDesc_EditText://职能描述
                // The description is edited on its own screen, which gets the current text under
                // "positionDesc"; onActivityResult writes the returned text back. The local
                // variable shadows the field, which is only filled on save.
                intent = new Intent(PublishRecruitActivity.this, PositionDescActivity.class);
                String positionDesc = positionDesc_EditText.getText().toString().trim();
                intent.putExtra("positionDesc", positionDesc);
                startActivityForResult(intent, POSITIONDESC_CODE);
                break;
            case R.id.treatment_EditText://福利待遇
                // Same round trip as the description, using the "treatment" extra and
                // TREATMENT_CODE.
                intent = new Intent(PublishRecruitActivity.this, TreatmentActivity.class);
                String treatment = treatment_EditText.getText().toString().trim();
                intent.putExtra("treatment", treatment);
                startActivityForResult(intent, TREATMENT_CODE);
                break;
            case R.id.workYear_TextView://选择工作经验
                //隐藏键盘
                KeyBoardUtils.closeKeybord(PublishRecruitActivity.this,salary_TextView);
                choosePickerUtil.ShowOptionsPickerView(PublishRecruitActivity.this, workYear_TextView, "请选择工作经验", getResources().getStringArray(R.array.workYear_array));
                break;
            case R.id.education_TextView://选择学历要求
                //隐藏键盘
                KeyBoardUtils.closeKeybord(PublishRecruitActivity.this,salary_TextView);
                choosePickerUtil.ShowOptionsPickerView(PublishRecruitActivity.this, education_TextView, "请选择学历要求", getResources().getStringArray(R.array.education_array));
                break;
        }
    }

    /**
     * 发布招聘数据提交
     */
    private void submitData() {
        // Only the exact label "全职" maps to type 0, and every other label maps to 1.
        int type = 1;
        if ("全职".equals(type_TextView.getText().toString().trim())) {
            type = 0;
        }
        udapteDialog("正在上传数据...");
        // picList is built from picStringList, which is empty when no photos were attached.
        String picList = FormatUtil.listToString(picStringList);
        // corAddress is sent with the chosen region prefixed: region "A/B/C" and detail "X" are
        // sent as "A/B/CX". The request is tagged with the activity so onDestroy can cancel it.
        OkGo.<LzyResponse<Recruit>>post("http://203.0.113.10:8082/jobs/recruit")//
                .tag(this)//
                .params("title", title)//
                .params("type", type)//
                .params("positionDesc", positionDesc)//
                .params("treatment", treatment)//
                .params("salary", salary)//
                .params("workYear", workYear)//
                .params("education", education)//
                .params("corFullName", corFullName)//
                .params("cityName", cityName)//
                .params("corAddress", cityName + corAddress)//
                .params("phone", phone)//
                .params("uid", user.uid)//
                .params("workEvn", picList)//
                .params("intro", intro)//
                .execute(new DialogCallback<LzyResponse<Recruit>>(this) {
                    @Override
                    public void onSuccess(final Response<LzyResponse<Recruit>> response) {
                        // The progress dialog is dismissed before ret is checked, so it closes on
                        // both success and server-side rejection.
                        PublishRecruitActivity.this.dismissDialog();
                        final LzyResponse<Recruit> body = response.body();
                        // ret 0 means published: a static flag is set on ChatMessageFragment and
                        // an empty Recruit is posted on the EventBus as a change notice, and then
                        // the user is asked whether to share.
                        if (body.ret == 0) {
                            ChatMessageFragment.isPublishRecruited = true;
                            EventBus.getDefault().post(new Recruit());
                            AlertDialog.Builder builder = new AlertDialog.Builder(PublishRecruitActivity.this);
                            builder.setTitle("温馨提示");
                            builder.setMessage("发布成功，是否分享到朋友圈");
                            builder.setPositiveButton("分享", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The returned record is handed to the details screen with
                                    // isShowShare set; both dialog buttons finish this screen.
                                    Recruit recruit = body.data;
                                    Intent intent = new Intent(PublishRecruitActivity.this, RecruitDetailsActivity.class);
                                    intent.putExtra("Recruit", recruit);
                                    intent.putExtra("isShowShare", true);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                            builder.show();
                        } else {
                            // On rejection the server message is shown and the form stays open, so
                            // the user can edit and confirm again.
                            ToastUitl.showShort(body.msg);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<Recruit>> response) {
                        // Network or parse failures show the exception message and close the
                        // progress dialog.
                        ToastUitl.showShort(response.getException().getMessage());
                        PublishRecruitActivity.this.dismissDialog();
                    }
                });
    }

    /**
     * Uploads pictureList[uploadIndex] as a file. The dialog shows a 1-based number, so
     * uploadIndex 0 shows picture 1. Each success schedules the next upload, so uploads run one at
     * a time in grid order.
     */
    private void upLoadPic() {
        udapteDialog("正在上传图片" + (uploadIndex + 1) + "...");
        OkGo.<LzyResponse<FileUploadResponse>>post("http://files.example/upload")
                .tag(this)
                .params("file", new File(pictureList.get(uploadIndex).localPath))
                .execute(new DialogCallback<LzyResponse<FileUploadResponse>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<FileUploadResponse>> response) {
                        final LzyResponse<FileUploadResponse> mobjectLzyResponse = response.body();
                        final FileUploadResponse data = mobjectLzyResponse.data;
                        // Appending in completion order keeps picStringList in grid order because
                        // only one upload is in flight at a time.
                        picStringList.add(data.filePath);
                        System.out.println("上传完成");
                        uploadIndex++;
                        lastPicCheck();
                    }

                    @Override
                    public void onError(Response<LzyResponse<FileUploadResponse>> response) {
                        // A failed upload stops the chain and closes the dialog; paths already in
                        // picStringList are discarded when the next confirm clears the list.
                        System.out.println("上传出错:" + response.message());
                        ToastUitl.showShort("图片上传出错");
                        PublishRecruitActivity.this.dismissDialog();
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        System.out.println("uploadProgress: " + progress);
                    }


                    @Override
                    public void onStart(Request<LzyResponse<FileUploadResponse>, ? extends Request> request) {

                    }
                });
    }


    /**
     * Compares the uploaded count with the real picture count: with three pictures the list has
     * four entries, so after the third success uploadIndex == 3 and the form is posted.
     */
    private void lastPicCheck() {
        if (uploadIndex == pictureList.size() - 1) {
            ToastUitl.showShort("全部图片上传完成");
            uploadIndex = 0;
            submitData();
        } else {
            upLoadPic();
        }
    }

    /**
     * 处理页面返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Branches on resultCode first because the request codes overlap: picker results use
        // ImagePicker codes and the editor screens use RESULT_OK.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // The placeholder is removed before appending new pictures and re-added at the
                // end, so it stays last.
                pictureList.remove(emptyPicture);
                for (ImageItem item : images) {
                    String original_path = item.path;
                    String path = "";
                    // Compressed copies go into a per-user folder under external storage, or under
                    // the system root directory when no SD card is available; the folder is
                    // created if missing.
                    if (FileUtils.isSdCardAvailable()) {
                        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ShareDentist/" + user.uid;
                    } else {
                        path = Environment.getRootDirectory().getAbsolutePath() + "/ShareDentist/" + user.uid;
                    }
                    File mFolder = new File(path);
                    if (!mFolder.exists()) {
                        mFolder.mkdirs();
                    }

                    // Each copy is named by the current timestamp, and item.path is pointed at the
                    // compressed file so the preview shows the same file that will be uploaded.
                    File pic = new File(path, TimeUtil.getCurrentTimeStamp() + ".jpg");
                    NativeUtil.compressBitmap(item.path, pic.getAbsolutePath());
                    item.path = pic.getAbsolutePath();

                    Picture picture = new Picture();
                    picture.localPath = pic.getAbsolutePath();
                    pictureList.add(picture);
                    ImagesList.add(item);

                }
                pictureList.add(emptyPicture);
                pictureAdapter.replaceData(pictureList);
            } else {
                ToastUitl.showShort("没有数据");
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                // The preview returns the pictures left after any deletions, and both lists are
                // rebuilt from it with the placeholder appended last. A null list leaves them
                // unchanged.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    pictureList.clear();
                    ImagesList.clear();
                    for (ImageItem item : images) {
                        Picture picture = new Picture();
                        picture.localPath = item.path;
                        pictureList.add(picture);
                        ImagesList.add(item);

                    }
                    pictureList.add(emptyPicture);
                    pictureAdapter.replaceData(pictureList);
                }
            }
        } else if (resultCode == RESULT_OK) {
            //职位描述返回
            if (requestCode == POSITIONDESC_CODE && data != null) {
                // Editor results replace the field text; an absent extra sets the field to empty
                // text.
                String pDesc = data.getStringExtra("positionDesc");
                positionDesc_EditText.setText(pDesc);
                //福利待遇返回
            } else if (requestCode == TREATMENT_CODE && data != null) {
                String treat = data.getStringExtra("treatment");
                treatment_EditText.setText(treat);
            }
        }

    }

    /**
     * Three parallel picker lists: options2Items.get(p) holds the city names of province p, and
     * options3Items.get(p).get(c) holds the area names of city c in that province.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Opens a three-level region picker over the parsed lists; it is only called after isLoaded is
     * set.
     */
    private void ShowPickerView() {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + "/" + options2Items.get(options1).get(options2)
                        + "/" + options3Items.get(options1).get(options2).get(options3);
                // Joins the three selections with "/"; province "A", city "B" and area "C" give
                // "A/B/C", which later prefixes corAddress on submit.
                cityName_TextView.setText(tx);
            }
        })

                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        // The three lists must have matching nesting, which initJsonData ensures by giving every
        // city at least one area entry.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    private Thread thread;

    /**
     * Runs on the worker thread started by mHandler: it reads the province asset, parses it, and
     * builds the city and area lists to match options1Items.
     */
    private void initJsonData() {//解析数据

        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        // For each province, builds its list of city names and, in the same order, one list of
        // area names per city.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    // A city without areas gets a single empty entry, so the third level always
                    // has an entry at each city index.
                    City_AreaList.add("");
                } else {

                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d).getName();

                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }

        // Posted even when parseData reported a failure, so isLoaded becomes true with whatever
        // provinces were parsed.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Written only on the handler's thread when MSG_LOAD_SUCCESS arrives and read by the city
     * click.
     */
    private boolean isLoaded = false;

    /**
     * Created on the activity's thread, so messages sent from the parsing thread are handled
     * there, where showing toasts and setting isLoaded is allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // The thread is created only once, so a repeated MSG_LOAD_DATA does not parse
                    // the asset again.
                    if (thread == null) {//如果已创建就不再重新创建子线程了

                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 写子线程中的操作,解析省市区数据
                                initJsonData();

                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;

                case MSG_LOAD_FAILED:
                    Toast.makeText(PublishRecruitActivity.this, "Parse Failed", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Converts a JSON array string into JsonBean entries one element at a time with Gson.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PublishRecruitActivity.this);
        builder.setTitle("温馨提示");
        builder.setMessage("信息未保存，确定要退出吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    @Override
    protected void onDestroy() {
        // Cancels every request tagged with this activity, such as a photo upload or the form post
        // still in progress.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();

    }
}
