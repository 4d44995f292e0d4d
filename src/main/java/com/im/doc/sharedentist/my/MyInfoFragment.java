/*
 * Shows the logged-in user's profile from AppCache and lets the user edit the nickname, sex, city,
 * intro and avatar. Text edits go out to CompileActivity and return through onActivityResult under
 * request codes 1 and 2. Sex and city come from ChoosePickerUtil callbacks. The avatar goes
 * through the image picker, is compressed into a per-uid folder, is uploaded by upLoadPic, and its
 * returned path is then saved. Every change ends in saveUserInfo, which sends only the changed
 * field as non-null, updates the cached User on success and posts it on EventBus. City data is
 * parsed on a worker thread started through mHandler, and isLoaded gates the city picker until
 * that parse reports success.
 */
package com.im.doc.sharedentist.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.bean.Compile;
import com.im.doc.sharedentist.bean.FileUploadResponse;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Picture;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.compile.CompileActivity;
import com.im.doc.sharedentist.erweima.MyQRcodeActivity;
import com.im.doc.sharedentist.main.MainActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.im.doc.sharedentist.utils.FileUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.bither.util.NativeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyInfoFragment extends Fragment {
    @Bind(R.id.photo_ImageView)
    ImageView photo_ImageView;
    @Bind(R.id.cityName_TextView)
    TextView cityName_TextView;
    @Bind(R.id.phone_TextView)
    TextView phone_TextView;
    @Bind(R.id.nickName_TextView)
    TextView nickName_TextView;
    @Bind(R.id.intro_EditText)
    TextView intro_EditText;
    @Bind(R.id.visitorNum_TextView)
    TextView visitorNum_TextView;
    /**
     * REQUEST_CODE_PIC_SEL starts the picker grid. REQUEST_CODE_PIC_PRE is only checked when a
     * preview returns. CompileActivity results use the separate codes 1 and 2.
     */
    public static final int REQUEST_CODE_PIC_SEL = 100;
    public static final int REQUEST_CODE_PIC_PRE = 101;
    /**
     * Parallel lists that are always cleared and refilled together, so the same index refers to
     * the same image. Index 0 is the avatar that gets displayed and uploaded.
     */
    List<Picture> avatarPicList = new ArrayList();
    ArrayList<ImageItem> avatarImagesList = new ArrayList<>();
    @Bind(R.id.myErweima_LinearLayout)
    LinearLayout myErweima_LinearLayout;
    /**
     * Set true only by MSG_LOAD_CITY_SUCCESS. Until then, taps on the city row do nothing.
     */
    private boolean isLoaded;
    private View rootView;
    private Thread thread;
    /**
     * Captured once in initView. Its uid names the avatar folder and is sent with every modify
     * request.
     */
    private User user;
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();
    private MainActivity homeActivity;
    @Bind(R.id.sex_TextView)
    TextView sex_TextView;
    /**
     * Drives city loading in steps: LOAD_CITY_DATA starts the parse, then SUCCESS or FAILED is
     * handled here on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppConstant.MSG_LOAD_CITY_DATA:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Parsing runs off the main thread and is handed mHandler, the handler
                            // whose success and failure cases follow.
                            choosePickerUtil.initCityData(getActivity(), mHandler);
                        }
                    }).start();
                    break;
                case AppConstant.MSG_LOAD_CITY_SUCCESS:
                    isLoaded = true;
                    break;
                case AppConstant.MSG_LOAD_CITY_FAILED:
                    ToastUitl.showShort("Parse Failed");
                    break;
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated, bound and initialised only once, and later calls return the same
        // cached rootView. Because of this, initView and the city parse do not rerun when the view
        // is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_info, container, false);
            // A view can have only one parent, so the cached rootView is detached from any earlier
            // container before it is returned.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            ButterKnife.bind(this, rootView);
            initView(savedInstanceState);
        }
        // onCreateView can run more than once for the same instance, and EventBus rejects a second
        // register of the same subscriber, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    /**
     * Receives the User posted by saveUserInfo, including posts made by this fragment; the body is
     * empty, so nothing refreshes here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(User user) {
    }

    /**
     * Runs once per inflation. It caches the user and host activity, queues the city-data load and
     * applies the picker settings.
     */
    public void initView(Bundle savedInstanceState) {
        user = AppCache.getInstance().getUser();
        homeActivity = (MainActivity) getActivity();
        mHandler.sendEmptyMessage(AppConstant.MSG_LOAD_CITY_DATA);
        initImagepickers();
    }

    /**
     * Re-reads the cached User rather than the field, so it shows the latest saved values. It
     * returns without touching the views if no user is cached.
     */
    public void setViewData() {
        User user = AppCache.getInstance().getUser();
        if (user == null) return;
        ImageLoaderUtils.displayCornerAvatar(getActivity(), photo_ImageView, user.photo);
        nickName_TextView.setText(FormatUtil.checkValue(user.nickName));
        phone_TextView.setText(FormatUtil.checkValue(user.phone));
        sex_TextView.setText(FormatUtil.checkValue(user.sex));
        cityName_TextView.setText(FormatUtil.checkValue(user.cityName));
        intro_EditText.setText(FormatUtil.checkValue(user.intro));
    }

    @OnClick({R.id.photo_ImageView, R.id.myErweima_LinearLayout, R.id.nickName_LinearLayout, R.id.sex_LinearLayout, R.id.cityName_LinearLayout, R.id.keyword_LinearLayout, R.id.intro_LinearLayout, R.id.visitor_LinearLayout, R.id.myManage_TextView})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.photo_ImageView://点击头像
                // ImagePicker.getInstance() is a shared instance, so the single-select crop
                // settings are reapplied right before the grid opens.
                initImagepickers();
                startActivityForResult(new Intent(getActivity(), ImageGridActivity.class), REQUEST_CODE_PIC_SEL);
                break;
            case R.id.myErweima_LinearLayout://我的二维码
                startActivity(new Intent(getActivity(), MyQRcodeActivity.class));
                break;
            case R.id.nickName_LinearLayout:
                String nickName = nickName_TextView.getText().toString().trim();
                // Request code 1 makes onActivityResult treat the returned text as the nickname.
                Compile tempCompile = new Compile("昵称", nickName, "请输入昵称", 15, "");
                CompileActivity.startAction(this, tempCompile, 1);
                break;
            case R.id.keyword_LinearLayout:
                startActivity(new Intent(getActivity(), MyKeyWordActivity.class));
                break;
            case R.id.sex_LinearLayout:
                // The picker writes the chosen label into sex_TextView itself; the callback only
                // sends sex, leaving the other fields null so they are not changed in the cache.
                choosePickerUtil.ShowOptionsPickerViewCallBack(getActivity(),sex_TextView, "请选择性别", getResources().getStringArray(R.array.sex_array), new Listener<Integer, String>() {
                    @Override
                    public void onCallBack(Integer aInteger, String s) {
                       saveUserInfo(null,null,s,null,null);
                    }
                });
                break;
            case R.id.cityName_LinearLayout:
                // Taps before the city data has loaded are silently ignored.
                if (isLoaded) {
                    choosePickerUtil.ShowCityPickerCallBack(cityName_TextView, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer aInteger, String s) {
                            saveUserInfo(null,null,null,s,null);
                        }
                    });
                }
                break;
            case R.id.intro_LinearLayout:
                String intro = intro_EditText.getText().toString().trim();
                Compile tempCompile2 = new Compile("自我介绍", intro, "请输入自我介绍", 200, "");
                // Request code 2 routes the returned text to the intro branch.
                CompileActivity.startAction(this, tempCompile2, 2);
                break;
            case R.id.visitor_LinearLayout://访问详情
                startActivity(new Intent(getActivity(), VisitorActivity.class));
                break;
            case R.id.myManage_TextView://点击我的管理
                startActivity(new Intent(getActivity(), MyPublishManagementActivity.class));
                break;
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CompileActivity returns its text in the "text" extra. An empty nickname is refused with
        // a dialog and never sent. An empty intro is displayed and sent, but on success the cached
        // intro keeps its old value because empty arguments are skipped.
        if (resultCode == Activity.RESULT_OK) {
            String text = data.getStringExtra("text");
            if (requestCode == 1) {
                if (TextUtils.isEmpty(text)) {
                    new AlertDialog.Builder(getActivity()).setTitle("温馨提示")
                            .setMessage("昵称不能为空")
                            .setPositiveButton("我知道了", null).show();
                    return;
                }
                nickName_TextView.setText(FormatUtil.checkValue(text));
                saveUserInfo(text, null, null, null,null);
            } else if (requestCode == 2) {
                intro_EditText.setText(FormatUtil.checkValue(text));
                saveUserInfo(null, null, null, null,text);
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_PIC_SEL) {// 选择头像
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS); //选中图片的集合
                avatarImagesList.clear();
                avatarPicList.clear();
                // With the select limit of 1 this loop runs once. Each image is compressed into a
                // new file, for example ShareDentist/42/<timestamp>.jpg for uid 42, and item.path
                // is repointed to that copy.
                for (ImageItem item : images) {
                    String saveDir = "";
                    // Uses external storage when the card is available, otherwise falls back to
                    // the system root directory.
                    if (FileUtils.isSdCardAvailable()) {
                        saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ShareDentist/" + user.uid;
                    } else {
                        saveDir = Environment.getRootDirectory().getAbsolutePath() + "/ShareDentist/" + user.uid;
                    }
                    File photoDir = new File(saveDir);
                    if (!photoDir.exists()) {
                        photoDir.mkdirs();// 创建照片的存储目录
                    }
                    // Timestamp file names keep a new avatar from overwriting an earlier one in
                    // the same folder.
                    File file = new File(saveDir, TimeUtil.getCurrentTimeStamp() + ".jpg");
                    NativeUtil.compressBitmap(item.path, file.getAbsolutePath());
                    item.path = file.getAbsolutePath();
                    Picture picture = new Picture();
                    picture.localPath = file.getAbsolutePath();
                    avatarPicList.add(picture);
                    avatarImagesList.add(item);
                }
                // The compressed image is shown at once, before the upload and save have
                // confirmed.
                ImageLoaderUtils.displayCornerAvatar(getActivity(), photo_ImageView, avatarPicList.get(0).localPath);
                upLoadPic(avatarPicList.get(0).localPath);
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK && data != null && requestCode == REQUEST_CODE_PIC_PRE) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
            if (images != null) {
                avatarPicList.clear();
                avatarImagesList.clear();
                for (ImageItem item : images) {
                    Picture picture = new Picture();
                    picture.localPath = item.path;
                    avatarPicList.add(picture);
                    avatarImagesList.add(item);
                }
                if (avatarPicList.size() == 0) {
                    photo_ImageView.setImageResource(0);
                } else {
                    ImageLoaderUtils.displayCornerAvatar(getActivity(), photo_ImageView, avatarPicList.get(0).localPath);
                }

            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The second callback value is the visitor count, shown with the "人" suffix. The null check
     * covers a callback that arrives after the views are unbound.
     */
    public void getVisitorNum() {
        BaseInterfaceManager.getVisitorNum(getActivity(), new Listener<Integer, Integer>() {
            @Override
            public void onCallBack(Integer aInteger, Integer integer) {
                if (visitorNum_TextView != null)
                    visitorNum_TextView.setText(integer + "人");
            }
        });
    }

    /**
     * Every argument may be null, and callers pass exactly one non-null value. The request is
     * tagged with this fragment so that onDestroy can cancel it.
     */
    private void saveUserInfo(final String nickName, final String photo, final String sex, final String cityName,final String intro) {
        PostRequest postRequest= OkGo.<LzyResponse>post("http://203.0.113.10:8082/user/modify").tag(this);
        postRequest.params("uid", user.uid);
        postRequest.params("nickName", nickName);
        postRequest.params("photo", photo);
        postRequest.params("sex", sex);
        postRequest.params("cityName", cityName);
        postRequest.params("intro", intro);
        postRequest.execute(new JsonCallback<LzyResponse>() {
                @Override
                public void onSuccess(Response<LzyResponse> response) {
                    LzyResponse lzyResponse = response.body();
                    // ret 0 marks success; any other value shows the server's msg and leaves the
                    // cache unchanged.
                    if (lzyResponse.ret==0) {
                        User user = AppCache.getInstance().getUser();
                        if (user == null)
                            return;
                        // Only non-empty arguments are copied, so the null fields of a
                        // single-field save keep their cached values.
                        if (!TextUtils.isEmpty(nickName)) {
                            user.nickName = nickName;
                        }
                        if (!TextUtils.isEmpty(sex)) {
                            user.sex = sex;
                        }
                        if (!TextUtils.isEmpty(cityName)) {
                            user.cityName = cityName;
                        }
                        if (!TextUtils.isEmpty(intro)) {
                            user.intro = intro;
                        }
                        if (!TextUtils.isEmpty(photo)) {
                            // The server path is stored with a fixed image-host prefix, so
                            // user.photo holds a full address for ImageLoaderUtils.
                            user.photo = "http://img.example" + photo;
                        }
                        AppCache.getInstance().setUser(user);
                        ToastUitl.showShort("保存成功");
                        // Broadcasting the updated User lets other subscribers refresh; this
                        // fragment receives it too.
                        EventBus.getDefault().post(user);
                    } else {
                        ToastUitl.showShort(lzyResponse.msg);
                    }
                }
                @Override
                public void onError(Response<LzyResponse> response) {
                    super.onError(response);
                    // Shows the exception message from the failed response.
                    ToastUitl.showShort(response.getException().getMessage());
                }
            });


    }


    /**
     * 上传图片
     *
     * @param picturePath
     */
    private void upLoadPic(final String picturePath) {
        // Sends the compressed file as the "file" part. On success, the returned filePath is
        // chained into saveUserInfo as the photo.
        PostRequest postRequest = OkGo.<LzyResponse<FileUploadResponse>>post("http://api.example/upload").tag(this);
        postRequest.params("file", new File(picturePath));
        postRequest.execute(new JsonCallback<LzyResponse<FileUploadResponse>>() {
            @Override
            public void onStart(Request<LzyResponse<FileUploadResponse>, ? extends Request> request) {
                // The progress dialog belongs to the host MainActivity and is dismissed on both
                // success and error.
                homeActivity.showDialog(homeActivity,"正在上传头像...");
            }

            @Override
            public void onSuccess(Response<LzyResponse<FileUploadResponse>> response) {
                homeActivity.dismissDialog();
                FileUploadResponse data = response.body().data;
                // The upload result is only stored on the profile once saveUserInfo itself
                // succeeds.
                saveUserInfo(null, data.filePath,null,null,null);
            }

            @Override
            public void onError(Response<LzyResponse<FileUploadResponse>> response) {
                System.out.println("上传出错:" + response.message());
                ToastUitl.showShort("图片上传出错");
                homeActivity.dismissDialog();
            }

            @Override
            public void uploadProgress(Progress progress) {
                System.out.println("uploadProgress: " + progress);
            }
        });
    }

    private void initImagepickers() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(false);//单选
        imagePicker.setCrop(true);// 是否裁减
        // The crop frame and output are square at 80% of the screen width; a 1080 px wide screen
        // gives 864 × 864.
        int width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        imagePicker.setFocusWidth(width);//裁剪宽
        imagePicker.setFocusHeight(width);// 裁剪高
        imagePicker.setOutPutX(width);// 输出宽
        imagePicker.setOutPutY(width);// 输出高
        imagePicker.setSelectLimit(1);// 只可选择一张
    }


    @Override
    public void onDestroy() {
        // Cancelling by tag stops pending modify and upload callbacks from running after the
        // fragment is gone. Unregistering and unbinding then release EventBus and the bound views.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The cached rootView is removed from its container so the next onCreateView can attach it
        // again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
        super.onDestroyView();
    }
}
