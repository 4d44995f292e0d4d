/*
 * Lets a user compose and publish a post made of text with emoticons plus one of three
 * attachments: a shared link, a single shared picture passed in by URL, or up to nine picked or
 * captured images or one video shown in a grid. The chosen mode decides which views appear and
 * which upload chain send() starts. A video uploads its cover, then the video, then the post form.
 * Images upload one by one through upLoadPic and lastPicCheck, then the form. Links, shared
 * pictures and text-only posts go straight to upLoadData. localPictureList, ImagesList,
 * picStringList and the upload fields are state shared across this chain of callbacks.
 */
package com.im.doc.sharedentist.dentistRing;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblevex.mediapicker.activity.WeiXinVideoActivity;
import com.oblevex.mediapicker.entity.Photo;
import com.oblevex.mediapicker.util.GalleryFinal;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ImageUtil;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.activePermissions.utils.StoragePermissionUtil;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.FileUploadResponse;
import com.im.doc.sharedentist.bean.Link;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Picture;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.chat.Constants;
import com.im.doc.sharedentist.chat.SimpleCommonUtils;
import com.im.doc.sharedentist.chat.SimpleUserdefEmoticonsKeyBoard2;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.FileUtils;
import com.im.doc.sharedentist.utils.SoftKeyBoardListener;
import com.im.doc.sharedentist.utils.UrlUtil;
import com.im.doc.sharedentist.view.NineGridTestLayout;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.callback.ConfigItems;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.ItemsParams;
import com.sj.emoji.EmojiBean;
import com.zejian.emotionkeyboard.utils.SpanStringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.bither.util.NativeUtil;

import org.greenrobot.eventbus.EventBus;

import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.widget.EmoticonsEditText;

public class PublishDynamicActivity extends BaseActivity {

    @BindView(R.id.root_LinearLayout)
    LinearLayout root_LinearLayout;
    @BindView(R.id.rule_TextView)
    TextView rule_TextView;
    @BindView(R.id.content_EditText)
    EmoticonsEditText content_EditText;
    @BindView(R.id.photo_RecyclerView)
    RecyclerView photo_RecyclerView;
    @BindView(R.id.keyboard)
    SimpleUserdefEmoticonsKeyBoard2 ekBar;
    @BindView(R.id.link_LinearLayout)
    LinearLayout link_LinearLayout;
    @BindView(R.id.linkLogo_ImageView)
    ImageView linkLogo_ImageView;
    @BindView(R.id.linkTitle_TextView)
    TextView linkTitle_TextView;

    /**
     * Created only in grid mode, when the intent carries neither a link nor a shared picture; in
     * the other two modes it stays null, so grid-only paths such as gotoPick and onActivityResult
     * rely on grid mode.
     */
    private BaseQuickAdapter<Picture, BaseViewHolder> pictureAdapter;
    /**
     * Intent extra key for the Link passed by the first startAction; when present it takes
     * priority over a shared picture in initView.
     */
    private final static String LINK="link";
    private Link link;
    /**
     * Intent extra key for the already-hosted picture path; a non-empty value selects
     * share-picture mode.
     */
    private static final String SHAREPIC = "sharePic";
    private String sharePic;
    private static final String IMAGEWIDTHHEIGHT = "imageWidthHeight";
    /**
     * Two-element {width, height} array sent as picWidth and picHeight; it comes from the intent
     * in share-picture mode and is measured from the local file after a single-image or cover
     * upload.
     */
    private int[] imageWidthHeight;

    @BindView(R.id.sharePic_NineGridTestLayout)
    NineGridTestLayout sharePic_NineGridTestLayout;

    /**
     * Opens the screen in link mode; the Link is put as an extra and read back with
     * getSerializableExtra, so it must survive Intent serialization.
     */
    public static void startAction(Context context, Link link) {
        Intent intent = new Intent(context, PublishDynamicActivity.class);
        intent.putExtra(LINK, link);
        context.startActivity(intent);
    }

    /**
     * Opens the screen in share-picture mode; initView reads imageWidthHeight[0] and [1], so
     * callers must pass at least two entries.
     */
    public static void startAction(Context context, String pic, int[] imageWidthHeight) {
        Intent intent = new Intent(context, PublishDynamicActivity.class);
        intent.putExtra(SHAREPIC, pic);
        intent.putExtra(IMAGEWIDTHHEIGHT, imageWidthHeight);
        context.startActivity(intent);
    }

    /**
     * Opens the posting rules page through UrlUtil; the underline set in initView marks this text
     * as clickable.
     */
    @OnClick(R.id.rule_TextView)
    public void OnClick(View view) {
        UrlUtil.skipByLink(this, "http://m.app-site.example/friend/rule.html");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_dynamic;
    }

    @Override
    public void attachPresenterView() {

    }

    /**
     * Sets up the toolbar, where back goes through onBackPressed and the right-hand text triggers
     * send(), and the emoticon bar, then chooses one of three layouts from the intent extras.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView title_TextView = (TextView) toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("发布");
        TextView right_TextView = toolbar.findViewById(R.id.right_TextView);
        right_TextView.setText("发送");
        right_TextView.setVisibility(View.VISIBLE);
        right_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        initEmoticonsKeyBoardBar();

        // Mode selection: a non-null link wins, then a non-empty sharePic, and only when both are
        // absent is the editable picture grid built.
        link = (Link) getIntent().getSerializableExtra(LINK);
        sharePic = getIntent().getStringExtra(SHAREPIC);
        rule_TextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        if (link != null) {
            link_LinearLayout.setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayThumbnail(this, linkLogo_ImageView, link.linkLogo);
            linkTitle_TextView.setText(FormatUtil.checkValue(link.linkTitle));
        } else if(!TextUtils.isEmpty(sharePic)){
            sharePic_NineGridTestLayout.setVisibility(View.VISIBLE);
            imageWidthHeight = getIntent().getIntArrayExtra(IMAGEWIDTHHEIGHT);
            // Sizes the single-image grid from the caller's dimensions so it is laid out at the
            // shared picture's aspect before it loads.
            sharePic_NineGridTestLayout.setSize(imageWidthHeight[0], imageWidthHeight[1]);
            sharePic_NineGridTestLayout.setTag(1);
            ArrayList<String> list = new ArrayList<String>();
            list.add(sharePic);
            sharePic_NineGridTestLayout.setUrlList(list);

            // The shared picture is already a server path, so it goes straight into picStringList;
            // send() then finds localPictureList empty and calls upLoadData, which posts this path
            // without uploading anything.
            picStringList.add(sharePic);
        }else {
            photo_RecyclerView.setVisibility(View.VISIBLE);
            // Four columns; the list always ends with the add tile, so 9 items plus the tile fill
            // two full rows and part of a third.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
            photo_RecyclerView.setLayoutManager(gridLayoutManager);
            // Placeholder with no localPath that acts as the "add" tile; every later change
            // removes it and appends it again so it stays the last element.
            emptyPicture = new Picture();
            emptyPicture.uid = UUID.randomUUID().toString();

            localPictureList.add(emptyPicture);
            // Binds each tile: a video shows its cover with the play icon, an image shows its
            // localPath, and an empty path (the placeholder) shows the add icon without a delete
            // button.
            pictureAdapter = new BaseQuickAdapter<Picture, BaseViewHolder>(R.layout.pic_item, localPictureList) {
                @Override
                protected void convert(BaseViewHolder helper, final Picture item) {
                    ImageView imageView = helper.getView(R.id.pic_ImageView);
                    ImageView iv_play = helper.getView(R.id.iv_play);
                    final ImageView delete_ImageView = helper.getView(R.id.delete_ImageView);
                    String painPath;
                    if (item.mimeType != null && item.mimeType.startsWith("video")) {
                        iv_play.setVisibility(View.VISIBLE);
                        painPath = item.cover;
                    } else {
                        iv_play.setVisibility(View.GONE);
                        painPath = item.localPath;
                    }

                    if (TextUtils.isEmpty(painPath)) {
                        imageView.setImageResource(R.mipmap.addphoto);
                        delete_ImageView.setVisibility(View.GONE);
                    } else {
                        ImageLoaderUtils.displayThumbnail(PublishDynamicActivity.this, imageView, painPath);
                        delete_ImageView.setVisibility(View.VISIBLE);
                    }


                    // Deleting removes the same index from the adapter and from ImagesList, which
                    // relies on both lists holding real items in the same order, then deletes the
                    // local file and any cover file from disk.
                    delete_ImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(PublishDynamicActivity.this);
                            builder.setTitle("温馨提示");
                            builder.setMessage("确定删除吗？");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    int position = helper.getPosition();
                                    pictureAdapter.remove(position);
                                    ImagesList.remove(position);
                                    FileUtils.deleteSingleFile(item.localPath);
                                    if (!TextUtils.isEmpty(item.cover)) {
                                        FileUtils.deleteSingleFile(item.cover);
                                    }
                                }
                            });
                            builder.setNegativeButton("取消", null);
                            builder.show();
                        }
                    });
                }
            };
            photo_RecyclerView.setAdapter(pictureAdapter);

            pictureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // An empty localPath means the add tile was tapped; anything else is a real
                    // image or video.
                    if (TextUtils.isEmpty(localPictureList.get(position).localPath)) {
                        // A video is only ever first in the list, so a first item with a video
                        // MIME type means the single allowed video is already present and nothing
                        // more may be added.
                        if (localPictureList.size() > 1) {
                            if (localPictureList.get(0).mimeType != null && localPictureList.get(0).mimeType.contains("video")) {
                                ToastUitl.showShort("一次只能发布一个视频");
                                return;
                            }
                        }
                        // The tile count includes the placeholder, so 9 real items give size 10
                        // and 10 - 1 == maxImgCount blocks further additions.
                        if (localPictureList.size() - 1 == maxImgCount) {
                            ToastUitl.showShort("不能再添加更多图片");
                            return;
                        }

                        // The camera mode is chosen from the first item: 1 when it is a .jpg file,
                        // otherwise 3 (including when the grid is empty), and it is stored in the
                        // features field that getPermissions and onRequestPermissionsResult pass
                        // to CameraActivity.
                        Picture item = pictureAdapter.getItem(0);
                        if (!TextUtils.isEmpty(item.localPath) && item.localPath.endsWith(".jpg")) {
                            features=1;
                            showPickDialog();
                        } else {
                            features=3;
                            showPickDialog();
                        }

                    } else {
                        // Tapping a real item checks only the first ImagesList entry: a video
                        // opens the player with its file and cover, otherwise the image preview
                        // opens with the whole ImagesList and the tapped position.
                        ImageItem imageItem = ImagesList.get(0);
                        if (imageItem.mimeType != null && imageItem.mimeType.contains("video")) {
                            String fileNameByPath = FileUtils.getFileNameByPath(imageItem.path);
                            Picture item = pictureAdapter.getItem(0);
                            String coverPath = item.cover;
                            WeiXinVideoActivity.startAction(PublishDynamicActivity.this, imageItem.path, coverPath, 0, 0);
                        } else {
                            Intent intent = new Intent(PublishDynamicActivity.this, ImagePreviewDelActivity.class);
                            intent.putExtra("extra_image_items", ImagesList);
                            intent.putExtra("selected_image_position", position);
                            intent.putExtra("extra_from_items", true);
                            startActivityForResult(intent, REQUEST_CODE_PREVIEW);
                        }

                    }
                }
            });
        }


        // Keeps the latest soft-keyboard height in AppCache; on hide it resets the emoticon bar
        // only when it is in mode -2, the mode the text field click switches to.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                AppCache.getInstance().setKeyboardHeight(height);
            }

            @Override
            public void keyBoardHide(int height) {
                if (ekBar != null && ekBar.func_type == -2) {
                    ekBar.reset();
                }
            }
        });
    }

    /**
     * Connects the emoticon bar to the text field, hides its panel at start, and installs the
     * listener that inserts emoticons at the cursor.
     */
    private void initEmoticonsKeyBoardBar() {
        ekBar.setEditText(content_EditText);

        ekBar.invalidate();

        // Touching the page collapses the emoticon panel and resets the bar; returning false lets
        // the touch continue to the views underneath.
        root_LinearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ekBar.showContentLayoutVisibility(false);
                ekBar.setContentLayoutVisibility(false);
                ekBar.reset();
                return false;
            }
        });
        // Tapping the text field shows the content area, raises the soft keyboard and switches the
        // bar to mode -2, which keyBoardHide checks later.
        content_EditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ekBar.setContentLayoutVisibility(true);
                ekBar.setSoftKeyboardPop();
                ekBar.toggleFuncView(-2);
            }
        });
        SimpleCommonUtils.initEmoticonsEditText(ekBar.getEtChat());
        ekBar.showContentLayoutVisibility(false);
        ekBar.setContentLayoutVisibility(false);
        ekBar.setAdapter(SimpleCommonUtils.getCommonAdapter(this, new EmoticonClickListener() {

            @Override
            public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {

                // The delete key removes text through SimpleCommonUtils; big-image emoticons are
                // ignored, and only emoji or emoticon text is inserted.
                if (isDelBtn) {
                    SimpleCommonUtils.delClick(ekBar.getEtChat());
                } else {
                    if (o == null) {
                        return;
                    }
                    if (actionType == Constants.EMOTICON_CLICK_BIGIMAGE) {
                        if (o instanceof EmoticonEntity) {

                        }
                    } else {
                        String content = null;
                        if (o instanceof EmojiBean) {
                            content = ((EmojiBean) o).emoji;
                        } else if (o instanceof EmoticonEntity) {
                            content = ((EmoticonEntity) o).getContent();
                        }
                        if (TextUtils.isEmpty(content)) {
                            return;
                        }
                        // Inserts at the cursor, re-renders the whole text as emotion spans, then
                        // puts the cursor after the insert: with "hello", cursor at 2 and content
                        // of length 4, the cursor ends at 6.
                        int index = ekBar.getEtChat().getSelectionStart();
                        StringBuilder stringBuilder = new StringBuilder(ekBar.getEtChat().getText().toString());
                        stringBuilder.insert(index, content);
                        ekBar.getEtChat().setText(SpanStringUtils.getEmotionContent(1, mContext, ekBar.getEtChat(), stringBuilder.toString()));
                        ekBar.getEtChat().setSelection(index + content.length());
                    }
                }
            }

        }));
    }

    /**
     * Shows a two-item sheet: position 0 captures with the camera, position 1 picks from the
     * gallery.
     */
    private void showPickDialog() {
        final String[] items = new String[]{"拍摄", "从相册选择"};
        new CircleDialog.Builder(this)
                .configDialog(new ConfigDialog() {
                    @Override
                    public void onConfig(DialogParams params) {
                    }
                })
                .configItems(new ConfigItems() {
                    @Override
                    public void onConfig(ItemsParams params) {
                        params.textColor = Color.BLUE;
                    }
                })
                .setItems(items, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                gotoCapture();
                                break;
                            case 1:
                                gotoPick();
                                break;
                        }
                    }
                }).setNegative("取消", null).configNegative(new ConfigButton() {
            @Override
            public void onConfig(ButtonParams params) {
                params.textColor = Color.BLUE;
            }
        })
                .show();
    }


    /**
     * Capturing always goes through the runtime permission check, which opens the camera itself
     * once access is granted.
     */
    private void gotoCapture() {
        getPermissions();
    }

    /**
     * REQUEST_CODE_SELECT and GET_PERMISSION_REQUEST are both 100 but go to different APIs,
     * activity results and permission requests, so they do not collide.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码
    /**
     * After the storage permission check returns 200, opens the media picker; the local features
     * variable is 1 when the first item is a .jpg or .png file and 3 otherwise, and it does not
     * change the features field.
     */
    private void gotoPick() {

        StoragePermissionUtil.checkPermission(this, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String msg) {
                if (code == 200) {
                    Picture item = pictureAdapter.getItem(0);
                    int features = 1;
                    if (!TextUtils.isEmpty(item.localPath)) {
                        if (item.localPath.endsWith(".jpg") || item.localPath.endsWith(".png")) {
                            features = 1;
                        } else {
                            features = 3;
                        }
                    } else {
                        features = 3;
                    }

                    String fileName = FileUtils.getUserFolderPath() + "/" + TimeUtil.getCurrentTimeStamp() + ".mp4";
                    // The limit counts the placeholder in getItemCount, so with 3 images plus the
                    // tile it is 9 - 4 + 1 = 6; fileName is a timestamped .mp4 path in the user
                    // folder handed to the picker.
                    GalleryFinal.selectMedias(PublishDynamicActivity.this, features, maxImgCount - pictureAdapter.getItemCount() + 1, fileName, new GalleryFinal.OnSelectMediaListener() {
                        @Override
                        public void onSelected(final ArrayList<Photo> files, final ProgressDialog progressDialog) {

                            Log.d("lyg", files.toString());
                            // Compression and frame extraction in updateOnSelectMedia run on this
                            // worker thread, and that method returns to the UI thread itself for
                            // the adapter update.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    List<ImageItem> streamList = new ArrayList<ImageItem>();
                                    for (Photo photo : files) {
                                        ImageItem item = new ImageItem();
                                        item.path = photo.getPath();
                                        item.mimeType = photo.getMimetype();
                                        streamList.add(item);
                                    }
                                    updateOnSelectMedia(streamList, progressDialog);
                                }


                            }).start();
                        }
                    });

                }

            }
        });
    }

    /**
     * Grid data: in grid mode real items sit at indices 0..size-2 and emptyPicture is last;
     * ImagesList below holds the same real items as ImageItems, in the same order, for preview and
     * video playback.
     */
    List<Picture> localPictureList = new ArrayList<>();
    ArrayList<ImageItem> ImagesList = new ArrayList<>();

    private Picture emptyPicture;

    /**
     * Runs on the worker thread: the placeholder is taken off, each picked item is converted and
     * appended, and the placeholder goes back at the end so the add tile stays last.
     */
    private void updateOnSelectMedia(List<ImageItem> images, final ProgressDialog progressDialog) {

        localPictureList.remove(emptyPicture);
        for (ImageItem imageItem : images) {
            String path = imageItem.path;
            String mimeType = imageItem.mimeType;
            if (mimeType != null && mimeType.startsWith("video")) {
                Picture picture = new Picture();
                picture.localPath = imageItem.path;
                // The duration text from FileUtils must parse as a decimal integer, otherwise
                // parseInt throws on this worker thread; the value is sent later as videoTime.
                videoTime = Integer.parseInt(FileUtils.getRingDuring(picture.localPath));

                picture.mimeType = imageItem.mimeType;
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(path);
                // The video's first available frame becomes its cover, compressed to a .jpg named
                // after the video file in the user folder; Picture.cover being non-empty is what
                // later marks the item as a video in send().
                Bitmap bitmap = media.getFrameAtTime();

                String fileNameByPath = FileUtils.getFileNameWithOutExtensionByPath(path);
                String coverPath = FileUtils.createUserFolderPath() + "/" + fileNameByPath+".jpg";
                NativeUtil.compressBitmap(bitmap, coverPath);
                picture.cover = coverPath;
                localPictureList.add(picture);
            } else {
                String folderPath = FileUtils.createUserFolderPath();
                // Each image is recompressed to a timestamped .jpg, and imageItem.path is pointed
                // at that copy so the grid, the preview and the upload all use the compressed
                // file.
                File file = new File(folderPath, TimeUtil.getCurrentTimeStamp() + ".jpg");
                NativeUtil.compressBitmap(imageItem.path, file.getAbsolutePath());
                imageItem.path = file.getAbsolutePath();

                Picture picture = new Picture();
                picture.mimeType = imageItem.mimeType;
                picture.localPath = file.getAbsolutePath();
                localPictureList.add(picture);
            }

            ImagesList.add(imageItem);
        }
        localPictureList.add(emptyPicture);

        // The adapter and the dialog belong to the UI thread; an empty ArrayList<Picture> is then
        // posted on the EventBus.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pictureAdapter.replaceData(localPictureList);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                EventBus.getDefault().post(new ArrayList<Picture>());
            }
        });


    }


    /**
     * Publishing requires BaseUtil permission for TRENDS_PUBLISH, then at least one of: text, a
     * real grid item (size above 1, since the placeholder counts), a link or a shared picture.
     */
    private void send() {
        if (!BaseUtil.isAllowed(this, AppConstant.TRENDS_PUBLISH)) {
            return;
        }
        if (TextUtils.isEmpty(content_EditText.getText().toString().trim()) && localPictureList.size() <= 1 && link == null && TextUtils.isEmpty(sharePic)) {
            ToastUitl.showShort("至少写点东西或者拍点照片吧");
        } else {
            showDialog(this);
            // Size 0 or 1 covers link mode, share-picture mode and text-only grid posts, none of
            // which need a file upload.
            if (localPictureList.size() <= 1) {
                upLoadData();
            } else {
                // A cover on the first item means it is a video, which takes the cover, video,
                // form chain; otherwise the counter and collected paths are reset and image
                // uploads start at index 0.
                if (!TextUtils.isEmpty(localPictureList.get(0).cover)) {
                    upLoadCover();
                } else {
                    uploadIndex = 0;
                    picStringList.clear();
                    upLoadPic();
                }
            }

        }
    }

    /**
     * Index into localPictureList of the next image to upload; picStringList gathers server paths
     * in upload order, and in share-picture mode it holds the shared path instead.
     */
    int uploadIndex = 0;
    List<String> picStringList = new ArrayList<>();
    private int maxImgCount = 9;

    /**
     * Uploads the image at uploadIndex as multipart field "file"; the dialog shows the 1-based
     * number, and tag(this) groups the request under this activity in OkGo.
     */
    private void upLoadPic() {

        udapteDialog("正在上传图片" + (uploadIndex + 1) + "...");
        PostRequest<LzyResponse<FileUploadResponse>> post = OkGo.<LzyResponse<FileUploadResponse>>post("http://api.app-server.example/upload")
                .tag(this)
                .params("file", new File(localPictureList.get(uploadIndex).localPath));
        post.execute(new JsonCallback<LzyResponse<FileUploadResponse>>() {
            @Override
            public void onStart(Request<LzyResponse<FileUploadResponse>, ? extends Request> request) {
                System.out.println("正在上传中..: ");
            }

            @Override
            public void onSuccess(Response<LzyResponse<FileUploadResponse>> response) {
                FileUploadResponse app = response.body().data;

                picStringList.add(app.filePath);
                // Size 2 means exactly one image plus the placeholder, so only a single image gets
                // its width and height measured; posts with several images leave imageWidthHeight
                // unchanged.
                if (localPictureList.size() == 2) {
                    String filePath = localPictureList.get(0).localPath;
                    PublishDynamicActivity.this.imageWidthHeight = ImageUtil.getImageWidthHeight(filePath);
                }
                System.out.println("上传完成");
                // Advancing before lastPicCheck means the check compares the count of completed
                // uploads with the count of real items.
                uploadIndex++;
                lastPicCheck();

            }

            // A failed upload ends the chain and closes the dialog; the next send() clears
            // picStringList and starts again from index 0.
            @Override
            public void onError(Response<LzyResponse<FileUploadResponse>> response) {
                System.out.println("上传出错:" + response.message());
                ToastUitl.showShort("图片上传出错");
                dismissDialog();
            }

            @Override
            public void uploadProgress(Progress progress) {
                System.out.println("uploadProgress: " + progress);
            }
        });
    }

    private String videoCover = null;
    private String videoUrl = null;

    /**
     * First step for a video: uploads the cover, keeps its server path in videoCover, measures the
     * cover for picWidth/picHeight, then starts the video upload.
     */
    private void upLoadCover() {
        udapteDialog("正在上传封面...");
        PostRequest<LzyResponse<FileUploadResponse>> post = OkGo.<LzyResponse<FileUploadResponse>>post("http://api.app-server.example/upload")
                .tag(this)
                .params("file", new File(localPictureList.get(0).cover));
        post.execute(new JsonCallback<LzyResponse<FileUploadResponse>>() {
            @Override
            public void onStart(Request<LzyResponse<FileUploadResponse>, ? extends Request> request) {

            }

            @Override
            public void onSuccess(Response<LzyResponse<FileUploadResponse>> response) {
                FileUploadResponse app = response.body().data;
                videoCover = app.filePath;
                imageWidthHeight = ImageUtil.getImageWidthHeight(localPictureList.get(0).cover);
                upLoadVideo();
            }

            @Override
            public void onError(Response<LzyResponse<FileUploadResponse>> response) {
                dismissDialog();
            }

            @Override
            public void uploadProgress(Progress progress) {

            }
        });

    }

    /**
     * Uploads the video file of item 0, keeps its server path in videoUrl, then sends the form; an
     * error only closes the dialog.
     */
    private void upLoadVideo() {
        udapteDialog("正在上传视频...");
        PostRequest<LzyResponse<FileUploadResponse>> post = OkGo.<LzyResponse<FileUploadResponse>>post("http://api.app-server.example/upload")
                .tag(this)
                .params("file", new File(localPictureList.get(0).localPath));
        post.execute(new JsonCallback<LzyResponse<FileUploadResponse>>() {
            @Override
            public void onStart(Request<LzyResponse<FileUploadResponse>, ? extends Request> request) {

            }

            @Override
            public void onSuccess(Response<LzyResponse<FileUploadResponse>> response) {
                FileUploadResponse app = response.body().data;
                videoUrl = app.filePath;
                upLoadData();
            }

            @Override
            public void onError(Response<LzyResponse<FileUploadResponse>> response) {
                dismissDialog();
            }

            @Override
            public void uploadProgress(Progress progress) {

            }
        });
    }


    /**
     * Three images give size 4 with the placeholder; after the third success uploadIndex is 3,
     * which equals 4 - 1, so the form is sent, otherwise the next image uploads.
     */
    private void lastPicCheck() {
        if (uploadIndex == localPictureList.size() - 1) {
            ToastUitl.showShort("全部图片上传完成");
            uploadIndex = 0;
            upLoadData();
        } else {
            upLoadPic();
        }
    }

    /**
     * Duration set when a video is picked or recorded and sent as-is; it stays 0 when no video was
     * added.
     */
    private int videoTime;

    /**
     * Builds the post form: type "3" with link fields for a link, "2" when a video URL was
     * uploaded, otherwise null; pictures is the joined list of uploaded paths and the width and
     * height default to 0 when nothing was measured.
     */
    private void upLoadData() {
        udapteDialog("正在上传数据...");
        String picPath = FormatUtil.listToString(picStringList);
        String url=null, title=null, desc=null, logo=null;
        String type= null;
        if (link != null) {
            url = link.linkUrl;
            title = link.linkTitle;

            desc = link.linkDesc;
            logo = link.linkLogo;
            type="3";
        } else if(!TextUtils.isEmpty(videoUrl)) {
            desc=null;
            type="2";
        }
        String content = content_EditText.getText().toString().trim();

        int imgWidth = 0, imgHeight = 0;
        if (imageWidthHeight != null) {
            imgWidth = imageWidthHeight[0];
            imgHeight = imageWidthHeight[1];
        }

        // The author fields come from the user cached in AppCache.
        User user = AppCache.getInstance().getUser();
        PostRequest<LzyResponse> post = OkGo.<LzyResponse>post("http://203.0.113.10:8083/friend")
                .tag(this)
                .params("nickName", user.nickName)
                .params("uid", user.uid)
                .params("pictures", picPath)
                .params("content", content)
                .params("videoCover", videoCover)
                .params("videoUrl", videoUrl)
                .params("videoTime", videoTime)
                .params("linkUrl", url)
                .params("linkTitle", title)
                .params("linkLogo", logo)
                .params("picWidth", imgWidth)
                .params("picHeight", imgHeight)
                .params("type", type);

        post.execute(new JsonCallback<LzyResponse>() {
            @Override
            public void onSuccess(Response<LzyResponse> response) {
                dismissDialog();
                LzyResponse lzyResponse = response.body();
                // ret 0 counts as success: the "my_dongtai_change" string event is posted on the
                // EventBus and the screen closes; any other ret shows the server's message and
                // keeps the draft.
                if (lzyResponse.ret == 0) {
                    ToastUitl.showShort("发送成功");
                    EventBus.getDefault().post("my_dongtai_change");
                    finish();
                }else {
                    ToastUitl.showShort(lzyResponse.msg);
                }
            }

            @Override
            public void onError(Response<LzyResponse> response) {
                // Shows the server message only when the error response has a body with a message;
                // otherwise the dialog just closes.
                dismissDialog();
                if(response.body() != null && response.body().msg!=null) {
                    ToastUitl.showShort(response.body().msg);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 101) {//拍照图片
            String picPath = data.getStringExtra("picPath");
            // Same rule as updateOnSelectMedia: the placeholder is taken off, the new item
            // appended, and the placeholder put back last, with a matching ImageItem added so both
            // lists stay aligned.
            localPictureList.remove(emptyPicture);
            Picture picture = new Picture();
            picture.localPath = picPath;
            String mimeType = FileUtils.getMIMEType(picPath);
            picture.mimeType = mimeType;
            localPictureList.add(picture);
            localPictureList.add(emptyPicture);

            ImageItem imageItem = new ImageItem();
            imageItem.path = picture.localPath;
            imageItem.mimeType = picture.mimeType;
            ImagesList.add(imageItem);
            pictureAdapter.replaceData(localPictureList);
        } else if (resultCode == 102) {//视频录制
            String picPath = data.getStringExtra("picPath");
            String picPath2 = data.getStringExtra("videoPath");
            localPictureList.remove(emptyPicture);
            Picture picture = new Picture();
            picture.localPath = picPath2;
            picture.cover = picPath;
            String mimeType = FileUtils.getMIMEType(picPath2);
            picture.mimeType = mimeType;
            localPictureList.add(picture);
            localPictureList.add(emptyPicture);

            ImageItem imageItem = new ImageItem();
            imageItem.path = picture.localPath;
            imageItem.mimeType = picture.mimeType;
            ImagesList.add(imageItem);
            pictureAdapter.replaceData(localPictureList);

            // Recorded videos take their duration from the video file, not from the cover image.
            videoTime = Integer.parseInt(FileUtils.getRingDuring(picPath2));
        } else if (resultCode == 103) {
            Toast.makeText(this, "请检查相机权限~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The link card is only made visible when link is non-null, so this click runs only in link
     * mode.
     */
    @OnClick(R.id.link_LinearLayout)
    public void onClick() {
        UrlUtil.skipByLink(this, link.linkUrl);
    }

    /**
     * Back, from the system or the toolbar arrow, shows the exit dialog from DialogUtil instead of
     * closing at once.
     */
    @Override
    public void onBackPressed() {
        DialogUtil.showExitSaveDialog(this);
    }

    /**
     * On Android 6.0 and later all three of storage, audio and camera must be granted before the
     * camera opens, otherwise they are requested together; earlier versions grant them at install,
     * so the camera opens directly.
     */
    private void getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                CameraActivity.startAction(this, REQUEST_CODE_SELECT, features);

            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, GET_PERMISSION_REQUEST);
            }
        } else {
            CameraActivity.startAction(this, REQUEST_CODE_SELECT, features);
        }
    }


    /**
     * Camera mode passed to CameraActivity, default 3; it is set by the add-tile click and read by
     * both camera entry points.
     */
    int features = 3;
    /**
     * Reads results in the order requested in getPermissions (storage, audio, camera), collects
     * the names of any denied ones, and opens the camera only when none was denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GET_PERMISSION_REQUEST) {
            if (grantResults.length >= 1) {
                int writeResult = grantResults[0];
                //读写内存权限
                boolean writeGranted = writeResult == PackageManager.PERMISSION_GRANTED;//读写内存权限

                int recordPermissionResult = grantResults[1];
                boolean recordPermissionGranted = recordPermissionResult == PackageManager.PERMISSION_GRANTED;//录音权限

                int cameraPermissionResult = grantResults[2];
                boolean cameraPermissionGranted = cameraPermissionResult == PackageManager.PERMISSION_GRANTED;//使用照相权限


                int count = 0;
                String lackedPermission = "";
                if (!writeGranted) {
                    count++;
                    lackedPermission += "读写存储空间权限";
                }

                if (!recordPermissionGranted) {
                    count++;
                    lackedPermission += "、录音权限";
                }


                if (!cameraPermissionGranted) {
                    count++;
                    lackedPermission += "、使用相机权限";
                }

                if (count == 0) {//权限打开
                    CameraActivity.startAction(this, REQUEST_CODE_SELECT, features);
                } else {//权限被禁止
                    // When anything was denied, the dialog's callback opens this app's system
                    // settings page with request code 99 so the user can grant access by hand.
                    String msg = "您拒绝了" + lackedPermission + "，为了您的正常使用，请手动去设置授予";
                    DialogUtil.showSimpleSingleCallBackDialog(this, msg, false, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer code, String msg) {
                            Uri packageURI = Uri.parse("package:" + getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivityForResult(intent, 99);
                        }
                    });
                }
            }
        }
    }
}
