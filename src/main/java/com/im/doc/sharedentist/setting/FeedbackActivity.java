/*
 * Collects a feedback or report text with up to five images and submits it to the server. Launch
 * extras choose the mode: a reason string makes it a report with that text prefilled, a mall flag
 * restyles the screen, and otherwise it is plain user feedback. Chosen images are compressed and
 * listed in a grid that ends with an add placeholder. On a confirmed submit they are uploaded one
 * by one through upLoadPic and lastPicCheck, which share the index i and fill pic1 to pic5 before
 * feedback sends everything.
 */
package com.im.doc.sharedentist.setting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Picture;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.FileUtils;
import com.im.doc.sharedentist.utils.SoftKeyBoardListener;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.bither.util.NativeUtil;

public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.reporttitle_TextView)
    TextView reporttitle_TextView;
    @BindView(R.id.content_EditText)
    EditText content_EditText;
    @BindView(R.id.photo_RecyclerView)
    RecyclerView photo_RecyclerView;
    @BindView(R.id.submit_TextView)
    TextView submit_TextView;

    /**
     * Request codes for the picker grid and for the preview/delete screen. onActivityResult checks
     * them together with ImagePicker's result codes.
     */
    public final static int REQUEST_CODE_SELECT = 100;
    public final static int REQUEST_CODE_PREVIEW = 101;
    private static String CONTENT = "content";
    private static String OBJID = "objid";
    private static String ISFROMMALL="isFromMall";
    /**
     * Upper bound on attached images, not counting the add placeholder. It matches the five pic
     * fields that upLoadPic fills.
     */
    private int maxImgCount = 5;
    /**
     * Grid data: the chosen images in order, with emptyPicture kept as the last entry by initView
     * and by both onActivityResult branches.
     */
    List<Picture> pictureList = new ArrayList<>();
    /**
     * Picker items for the same images in the same order, without the placeholder, so a grid
     * position also indexes this list for the preview screen.
     */
    ArrayList<ImageItem> ImagesList = new ArrayList<>();
    Picture emptyPicture;
    /**
     * An entry with neither a local nor an online path is the placeholder and shows the add icon.
     * Any other entry shows a thumbnail of its local path.
     */
    BaseQuickAdapter pictureAdapter = new BaseQuickAdapter<Picture, BaseViewHolder>(R.layout.pic_item) {
        @Override
        protected void convert(BaseViewHolder helper, Picture item) {
            ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);
            String localPath = item.localPath;

            if (TextUtils.isEmpty(localPath)&&TextUtils.isEmpty(item.onlinePath)) {
                pic_ImageView.setImageResource(R.mipmap.addphoto);
            } else {
                ImageLoaderUtils.displayThumbnail(FeedbackActivity.this, pic_ImageView, localPath);
            }

        }
    };
    private String objid;
    private String reportContent;

    private boolean isFromMall;

    BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Picture picture = (Picture) adapter.getItem(position);
            String localPath = picture.localPath;
            if (TextUtils.isEmpty(localPath)) {
                // An empty local path marks the placeholder tile. pictureList.size() - 1 counts
                // the real images, so once five are chosen no more can be added.
                if (pictureList.size() - 1 == maxImgCount) {
                    ToastUitl.showShort("不能再添加更多图片");
                    return;
                }
                // Limits the picker to the free slots. For example, with two images plus the
                // placeholder the size is 3, and the limit is 5 - 3 + 1 = 3.
                ImagePicker.getInstance().setSelectLimit(maxImgCount - pictureList.size() + 1);
                Intent intent = new Intent(FeedbackActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
            } else {//点击已经添加的图片，预览或者删除
                Intent intent = new Intent(FeedbackActivity.this, ImagePreviewDelActivity.class);
                // The tapped grid position is passed as the start index into ImagesList. This
                // lines up because the placeholder sits after all real images.
                intent.putExtra("extra_image_items", ImagesList);
                intent.putExtra("selected_image_position", position);
                intent.putExtra("extra_from_items", true);
                startActivityForResult(intent, REQUEST_CODE_PREVIEW);
            }
        }
    };
    /**
     * Server paths of the uploaded images, filled by upLoadPic in upload order and passed to
     * feedback.
     */
    private String pic1;
    private String pic2;
    private String pic3;
    private String pic4;
    private String pic5;
    private String content;

    /**
     * 举报跳转
     * @param context
     */
    public static void startAction(Context context, String content,String objid) {
        Intent intent =new Intent(context,FeedbackActivity.class);
        intent.putExtra(CONTENT, content);
        intent.putExtra(OBJID, objid);
        ((Activity)context).startActivityForResult(intent,1);

    }

    /**
     * 意见反馈跳转
     * @param context
     */
    public static void startAction(Context context, boolean isFromMall) {
        Intent intent =new Intent(context,FeedbackActivity.class);
        intent.putExtra(ISFROMMALL, isFromMall);
        context.startActivity(intent);
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView backImageView = toolbar.findViewById(R.id.back_ImageView);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView titleView = toolbar.findViewById(R.id.title_TextView);
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // A missing extra leaves reportContent and objid null and isFromMall false, which selects
        // plain user feedback.
        reportContent = getIntent().getStringExtra(CONTENT);
        objid = getIntent().getStringExtra(OBJID);
        isFromMall = getIntent().getBooleanExtra(ISFROMMALL, false);

        //来自商城
        if (isFromMall){
            int colorSecondary = getResources().getColor(R.color.mall_main_color);
            toolbar.setBackgroundColor(colorSecondary);
            backImageView.setImageResource(R.drawable.white_back);

            titleView.setText("意见反馈");
            titleView.setTextColor(getResources().getColor(R.color.white));
            reporttitle_TextView.setText("问题和建议");
            submit_TextView.setBackgroundColor(colorSecondary);
            submit_TextView.setTextColor(getResources().getColor(R.color.white));
        } else {
            // A non-empty reason switches the titles to report wording and prefills the text box
            // with the reason, which the user can still edit.
            if (TextUtils.isEmpty(reportContent)) {
                titleView.setText("用户反馈");
                reporttitle_TextView.setText("问题和建议");
            } else {
                titleView.setText("举报");
                reporttitle_TextView.setText("举报原因");
                content_EditText.setText(reportContent);
            }
        }

        // The submit button is hidden while the soft keyboard is open and shown again when the
        // keyboard closes.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                submit_TextView.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                submit_TextView.setVisibility(View.VISIBLE);
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        photo_RecyclerView.setLayoutManager(gridLayoutManager);
        photo_RecyclerView.setNestedScrollingEnabled(false);
        photo_RecyclerView.setAdapter(pictureAdapter);
        pictureAdapter.setOnItemClickListener(onItemClickListener);
        // One placeholder instance is reused throughout, so pictureList.remove(emptyPicture) can
        // find it. It gets a random uid and no paths.
        emptyPicture = new Picture();
        emptyPicture.uid = UUID.randomUUID().toString();
        pictureList.add(emptyPicture);
        pictureAdapter.addData(pictureList);
    }

    @OnClick({R.id.submit_TextView})
    public void OnClick(View view) {
        if (view.getId() == R.id.submit_TextView) {
            // Whitespace-only input counts as empty and blocks the submit before the confirm
            // dialog appears.
            content = content_EditText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUitl.showShort("请输入您的反馈内容");
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("温馨提示");
            builder.setMessage("确定要发布该信息吗？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    showDialog(FeedbackActivity.this);
                    //先传图，后提交反馈
                    if (pictureList.size() > 1) {
                        upLoadPic();
                    } else {
                        feedback();
                    }
                }
            });
            builder.setNegativeButton("取消", null);
            builder.show();

        }
    }

    /**
     * 提交反馈
     */
    private void feedback() {
        udapteDialog("上传数据中...");
        //有举报内容时为举报，否则为一般意见反馈
        int type = TextUtils.isEmpty(reportContent) ? 0 : 1;
        // Type 1 marks a report and type 0 plain feedback. Only code 200 closes the screen with
        // RESULT_OK; any other code just dismisses the progress dialog and leaves the form open.
        BaseInterfaceManager.feedback(this, content,pic1, pic2, pic3, pic4, pic5, type, objid, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String message) {
                dismissDialog();
                if (code == 200) {
                    ToastUitl.showShort("提交成功");

                    FeedbackActivity.this.setResult(RESULT_OK);
                    finish();

                }
            }
        });

    }

    /**
     * Index in pictureList of the image being uploaded. upLoadPic and lastPicCheck share it, and
     * it is reset to 0 when all uploads finish or one fails, so the next submit starts from the
     * first image.
     */
    int i = 0;

    private void upLoadPic() {
        udapteDialog("正在上传图片" + (i + 1) + "中...");
        String path = pictureList.get(i).localPath;
        BaseInterfaceManager.uploadPic(this, path, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String pic) {
                if (integer == 200) {
                    // Stores the returned server path in the slot that matches the upload index,
                    // then advances i and lets lastPicCheck choose between the next upload and the
                    // final submit.
                    if (i==0){
                        pic1=pic;
                    }else if (i==1){
                        pic2=pic;
                    }else if (i==2){
                        pic3=pic;
                    }else if (i==3){
                        pic4=pic;
                    } else if (i==4){
                        pic5=pic;
                    }
                    i++;
                    lastPicCheck();

                } else {
                    // A failed upload stops the chain. Paths already stored in earlier slots are
                    // kept until a later attempt overwrites them.
                    i = 0;
                    dismissDialog();
                    ToastUitl.showShort("图片上传失败");
                }
            }
        });

    }

    /**
     * 最后一张图片检测以及是否开始上传反馈
     */
    private void lastPicCheck() {
        // Ends the chain when i reaches the number of real images. For example, with two images
        // and a trailing placeholder the size is 3, so after uploads at i = 0 and i = 1 the check
        // i == 2 sends feedback. If the last entry is a real image, the full size is used as the
        // count instead.
        Picture picture = pictureList.get(pictureList.size() - 1);
        if (TextUtils.isEmpty(picture.localPath)&&TextUtils.isEmpty(picture.onlinePath)) {//最后一个如果是空，则不算在其中
            if (i == pictureList.size() - 1) {//所有图片都已上传完毕
                i=0;
                feedback();
            } else {
                upLoadPic();
            }

        } else {
            if (i == pictureList.size()) {//所有图片都已上传完毕
                i=0;
                feedback();
            } else {
                upLoadPic();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ImagePicker's result code shows which screen returned: RESULT_CODE_ITEMS comes from the
        // picker grid and RESULT_CODE_BACK from the preview.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // The placeholder is removed first and appended again after the loop, so new
                // images go before it and it stays last.
                pictureList.remove(emptyPicture);
                for (ImageItem image : images) {
                    String oldPath = image.path;
                    String userFolderPath = FileUtils.createUserFolderPath();
                    File outputImage = new File(userFolderPath, TimeUtil.getCurrentTimeStamp() + ".jpg");
                    // Each pick is compressed into a new timestamp-named JPEG in the user folder.
                    // Both the picker item and the grid entry point to that copy, so preview and
                    // upload use the compressed file.
                    NativeUtil.compressBitmap(image.path, outputImage.getAbsolutePath());
                    image.path = outputImage.getAbsolutePath();
                    Picture picture = new Picture();
                    picture.localPath = outputImage.getAbsolutePath();
                    pictureList.add(picture);
                    ImagesList.add(image);
                }
                pictureList.add(emptyPicture);
                pictureAdapter.replaceData(pictureList);
            } else {
                ToastUitl.showShort("没有数据");
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                // The preview returns the images left after deletions, so both lists are rebuilt
                // from it in the same order, which keeps them aligned.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    pictureList.clear();
                    ImagesList.clear();
                    for (ImageItem image : images) {
                        Picture picture = new Picture();
                        picture.localPath = image.path;
                        pictureList.add(picture);
                        ImagesList.add(image);
                    }
                    pictureList.add(emptyPicture);
                    pictureAdapter.replaceData(pictureList);
                }
            }
        }

    }
}
