/*
 * Lets the owner of a live room edit its name, description, start time and cover picture, and
 * start broadcasting. initView reads the room passed in the intent and fills the form and status
 * line. Picking a cover runs through the image picker and onActivityResult, which compresses the
 * chosen file and records it in two parallel lists. Saving from the toolbar uploads that file
 * first, if there is one, and then posts the form. The start button fetches a push URL and hands
 * the room to LiveShowingActivity.
 */
package com.im.doc.sharedentist.liveShow;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.OnClick;

import com.im.doc.baselibrary.activity.BaseActivity;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.manager.BaseApplication;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.FileUploadResponse;
import com.im.doc.sharedentist.bean.LiveRoom;
import com.im.doc.sharedentist.bean.Picture;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.DialogCallback;
import com.im.doc.sharedentist.utils.FileUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.bither.util.NativeUtil;

public class MyLiveRoomActivity extends BaseActivity {
    /**
     * Request codes that onActivityResult uses, together with the picker's result code, to tell a
     * fresh selection from a return from preview.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    @Bind(R.id.setIcon_ImageView)
    ImageView setIcon_ImageView;
    @Bind(R.id.startLive_Button)
    Button startLive_Button;
    @Bind(R.id.picture_ImageView)
    ImageView picture_ImageView;
    @Bind(R.id.nickName_EditText)
    EditText nickName_EditText;
    @Bind(R.id.liveContent_EditText)
    EditText liveContent_EditText;
    @Bind(R.id.liveTime_EditText)
    EditText liveTime_EditText;
    @Bind(R.id.roomName_EditText)
    EditText roomName_EditText;
    @Bind(R.id.countdown_TextView)
    TextView countdown_TextView;
    @Bind(R.id.liveContent_TextView)
    TextView liveContent_TextView;
    @Bind(R.id.chooseDate_Button)
    ImageView chooseDate_Button;
    @Bind(R.id.chooseTime_Button)
    ImageView chooseTime_Button;
    /**
     * Shared by the date and time dialogs, so a date chosen first is kept when a time is chosen
     * later. It starts at the moment the activity object is created and is not seeded from the
     * room's saved liveTime, so the dialogs open at the current date and time.
     */
    Calendar calendar = Calendar.getInstance(Locale.CHINA);
    /**
     * Kept parallel to ImagesList, so index i in both is the same image. This list drives the
     * upload and the choice between picking and previewing, and ImagesList is what gets handed to
     * the preview screen.
     */
    List<Picture> pictureList = new ArrayList<>();
    ArrayList<ImageItem> ImagesList = new ArrayList<>();
    /**
     * Server-side paths returned by the upload. Empty means submitData falls back to the room's
     * existing picture.
     */
    List<String> picStringList = new ArrayList<>();
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    private User user;
    private LiveRoom myLiveRoom;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_live_room;
    }

    @Override
    public void attachPresenterView() {

    }

    //状态：直播中，未开始，已结束，开播倒计时
    @Override
    public void initView(Bundle savedInstanceState) {
        // The user's uid names the folder that compressed covers are written to in
        // onActivityResult.
        user = AppCache.getInstance().getUser();
        toolbar.setTitle("我的直播间");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setOnMenuItemClickListener(onMenuItemClick);


        // Configures the ImagePicker singleton for one cropped image spanning the screen width and
        // a third of its height. On a 1080x1920 screen, for example, both the crop frame and the
        // output are 1080x640. onDestroy resets this global setup.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(true);
        int screenWidth = DisplayUtil.getScreenWidth(this);
        int screenHeight = DisplayUtil.getScreenHeight(this);
        imagePicker.setFocusWidth(screenWidth);
        imagePicker.setFocusHeight(screenHeight / 3);
        imagePicker.setOutPutX(screenWidth);
        imagePicker.setOutPutY(screenHeight / 3);
        imagePicker.setSelectLimit(1);
        myLiveRoom = (LiveRoom) getIntent().getSerializableExtra("myLiveRoom");
        if (myLiveRoom != null) {
            ImageLoaderUtils.display(this, picture_ImageView, FormatUtil.checkValue(myLiveRoom.picture));
        }
        String countdown = "";
        // The status line is chosen in order: liveStatus 1 means live now. Otherwise, an empty
        // liveTime means not started, a negative difference from TimeUtil.getdiffer means ended,
        // and any other value shows a countdown built from that difference.
        if (myLiveRoom.liveStatus == 1) {
            countdown = "正在直播...";
        } else {
            //首先判断liveTime
            if (TextUtils.isEmpty(myLiveRoom.liveTime)) {
                countdown = "直播未开始";
            } else {
                long getdiffer = TimeUtil.getdiffer(myLiveRoom.liveTime);
                if (getdiffer < 0) {
                    countdown = "直播结束";
                } else {
                    countdown = "距离开播还有:" + TimeUtil.getFriendTimeOffer2(getdiffer);
                }
            }

        }
        countdown_TextView.setText(FormatUtil.checkValue(countdown));
        liveContent_TextView.setText(FormatUtil.checkValue(myLiveRoom.liveContent));
        nickName_EditText.setText(FormatUtil.checkValue(myLiveRoom.nickName));
        liveContent_EditText.setText(FormatUtil.checkValue(myLiveRoom.liveContent));
        liveTime_EditText.setText(FormatUtil.checkValue(myLiveRoom.liveTime));
        roomName_EditText.setText(FormatUtil.checkValue(myLiveRoom.roomName));





    }

    @OnClick({R.id.setIcon_ImageView, R.id.startLive_Button, R.id.chooseDate_Button, R.id.chooseTime_Button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setIcon_ImageView:
                // An empty pictureList means nothing has been picked yet, so the grid picker
                // opens. Once an image exists, tapping opens the preview-with-delete screen at the
                // first item instead.
                if (pictureList.size() == 0) {
                    Intent intent1 = new Intent(this, ImageGridActivity.class);
                    startActivityForResult(intent1, REQUEST_CODE_SELECT);
                } else {
                    //预览大图
                    Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                    intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, ImagesList);
                    intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
                    intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                }
                break;
            case R.id.chooseDate_Button:
                DatePickerDialog datePickerDialog = new DatePickerDialog(MyLiveRoomActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker reports a zero-based month, which matches Calendar.MONTH, so
                        // it is stored unchanged. Hour, minute and second are left as they were.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        updateTimeShow();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.show();
                break;
            case R.id.chooseTime_Button:
                TimePickerDialog timePickerDialog = new TimePickerDialog(MyLiveRoomActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                        // Only hour and minute change. Seconds keep whatever the calendar held,
                        // and these still appear in the formatted text.
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        updateTimeShow();
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
                timePickerDialog.show();
                break;
            case R.id.startLive_Button:
                getPushurl();
                break;
        }

    }

    private void updateTimeShow() {
        // Writes the calendar into the editable liveTime field. This field, not the calendar, is
        // what submitData sends.
        String timeStr = TimeUtil.getStringByFormat(calendar.getTime(), TimeUtil.dateFormatYMDHMS);
        liveTime_EditText.setText(timeStr);
    }

    private void upLoadPic() {
        // Cleared first so a repeated save does not carry a path from an earlier upload.
        picStringList.clear();
        PostRequest<LzyResponse<FileUploadResponse>> post = OkGo.<LzyResponse<FileUploadResponse>>post("http://api.liveapp.example/upload");
        post.tag(this);
        // Only the first picked picture is uploaded. With the picker limited to one selection,
        // that is normally the whole list.
        post.params("file", new File(pictureList.get(0).localPath));
        post.execute(new DialogCallback<LzyResponse<FileUploadResponse>>(this) {
            @Override
            public void onStart(Request<LzyResponse<FileUploadResponse>, ? extends Request> request) {
                System.out.println("正在上传中..: ");
            }

            @Override
            public void onSuccess(Response<LzyResponse<FileUploadResponse>> response) {
                LzyResponse<FileUploadResponse> lzyResponse = response.body();
                FileUploadResponse data = lzyResponse.data;
                picStringList.add(data.filePath);
                System.out.println("图片上传完成");
                // The form is submitted only after the upload succeeds, so the new server path is
                // in picStringList. If the upload fails, nothing is saved and only a toast is
                // shown.
                submitData();


            }

            @Override
            public void onError(Response<LzyResponse<FileUploadResponse>> response) {
                System.out.println("上传出错:" + response.message());
                ToastUitl.showShort("图片上传出错");
            }

            @Override
            public void uploadProgress(Progress progress) {
                System.out.println("uploadProgress: " + progress);
            }

        });

    }

    private void submitData() {

        String roomName = roomName_EditText.getText().toString().trim();
        String liveContent = liveContent_EditText.getText().toString().trim();
        String liveTime = liveTime_EditText.getText().toString().trim();
        // The new upload path wins. Without one, the room's current picture is sent back so the
        // modify call does not change it.
        String picture = picStringList.isEmpty() ? FormatUtil.checkValue(myLiveRoom.picture) : FormatUtil.listToString(picStringList);


        PostRequest<LzyResponse> usersRequest = OkGo.<LzyResponse>post("http://api.liveapp.example/live/modify");
        usersRequest.tag(this);
        usersRequest.params("roomId", myLiveRoom.roomId);
        usersRequest.params("roomName", roomName);
        usersRequest.params("liveContent", liveContent);
        usersRequest.params("liveTime", liveTime);
        usersRequest.params("picture", picture);
        usersRequest.execute(new DialogCallback<LzyResponse>(this) {
            @Override
            public void onSuccess(Response<LzyResponse> response) {
                LzyResponse lzyResponse = response.body();
                // A ret of 0 means success. Any other value shows the server's msg.
                if (lzyResponse.ret == 0) {
                    ToastUitl.showShort("修改成功");
                } else {
                    ToastUitl.showShort(lzyResponse.msg);
                }

            }

            @Override
            public void onError(Response<LzyResponse> response) {
                ToastUitl.showShort(response.message());
            }
        });

    }

    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.publish_item:
                    // With no new picture the form is posted directly. Otherwise the upload runs
                    // first and its success callback posts the form.
                    if (pictureList.size() == 0) {
                        submitData();
                    } else {
                        upLoadPic();
                    }
                    break;
            }

            return true;
        }


    };

    private void getPushurl() {
        GetRequest<LzyResponse> post = OkGo.<LzyResponse>get("http://api.liveapp.example/live/room/pushurl");
        post.tag(this);
        post.params("roomId", myLiveRoom.roomId);
        post.execute(new DialogCallback<LzyResponse>(this) {
            @Override
            public void onSuccess(Response<LzyResponse> response) {
                LzyResponse lzyResponse = response.body();
                if (lzyResponse.ret == 0) {
                    Intent intent = new Intent(MyLiveRoomActivity.this, LiveShowingActivity.class);
                    // The response data, converted to a string, is stored as the room's push URL
                    // before the room object goes to the broadcasting screen under LIVEROOM_KEY.
                    myLiveRoom.pushurl = lzyResponse.data.toString();
                    intent.putExtra("LIVEROOM_KEY", myLiveRoom);
                    startActivity(intent);

                } else {
                    ToastUitl.showShort(lzyResponse.msg);
                }

            }

            @Override
            public void onError(Response<LzyResponse> response) {
                ToastUitl.showShort(response.message());
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_recruit, menu);//设置右上角的填充菜单
        // Reuses a shared menu resource and renames its publish item to "save" for this screen.
        menu.findItem(R.id.publish_item).setTitle("保存");
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                final ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);//添加
                // Each picked image is compressed into a per-user ShareDentist folder. That folder
                // sits on external storage when an SD card is available and under the system root
                // directory otherwise. The file is named by the current timestamp. The item's path
                // is then rewritten to the compressed copy, so preview and upload both use it.
                for (ImageItem imageItem : images) {
                    String path = imageItem.path;
                    String pathCompress;
                    if (FileUtils.isSdCardAvailable()) {
                        pathCompress = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ShareDentist/" + user.uid;

                    } else {
                        pathCompress = Environment.getRootDirectory().getAbsolutePath() + "/ShareDentist/" + user.uid;

                    }
                    File f = new File(pathCompress);
                    // mkdirs creates any missing parent folders as well. Its return value is not
                    // checked.
                    if (!f.exists()) {
                        f.mkdirs();
                    }

                    File file1 = new File(pathCompress, TimeUtil.getCurrentTimeStamp() + ".jpg");
                    NativeUtil.compressBitmap(imageItem.path, file1.getAbsolutePath());
                    imageItem.path = file1.getAbsolutePath();

                    Picture picture = new Picture();
                    picture.localPath = file1.getAbsolutePath();
                    pictureList.add(picture);
                    ImagesList.add(imageItem);
                }
                ImageLoaderUtils.displayThumbnail(this, setIcon_ImageView, pictureList.get(0).localPath);

            } else {

                ToastUitl.showShort("没有数据");
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                ArrayList<ImageItem> ListReturn = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);//修改
                if (ListReturn != null) {
                    pictureList.clear();
                    ImagesList.clear();
                    for (ImageItem imageItem : ListReturn) {
                        Picture picture = new Picture();
                        picture.localPath = imageItem.path;
                        pictureList.add(picture);
                        ImagesList.add(imageItem);
                    }
                    if (pictureList.size() > 0) {
                        ImageLoaderUtils.displayThumbnail(this, setIcon_ImageView, pictureList.get(0).localPath);
                    } else {
                        ImageLoaderUtils.display(this, setIcon_ImageView, R.mipmap.addphoto);
                    }
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        //重置图片选择器的配置
        BaseApplication.initImagepicker();
        // Undoes the single-image crop setup from initView on the shared picker, so other screens
        // get the application's default configuration.
        super.onDestroy();
    }
}
