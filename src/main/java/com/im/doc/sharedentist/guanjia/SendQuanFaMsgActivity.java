/*
 * Composes one message and sends it as a group message to the customers passed in the launch
 * intent, showing the outgoing row in a chat-style list above an emoticon keyboard. Text,
 * emoticons, voice clips, picked or captured photos and videos, map locations and shared links all
 * go through senMessage, which builds a Body for the server and a XiaoXi row with status 1. Media
 * types 1, 2, 3 and 5 are first uploaded through uploadFile and uploadCover, which swap local
 * paths for server URLs in the Body. managerGroupMsgSend then posts the Body with every receiver
 * and closes the page on code 200; failures mark the row 3 so it can be resent under the same id.
 */
package com.im.doc.sharedentist.guanjia;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblevex.mediapicker.activity.WeiXinVideoActivity;
import com.oblevex.mediapicker.entity.Photo;
import com.oblevex.mediapicker.util.GalleryFinal;
import com.im.doc.baselibrary.bean.Body;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ImageUtil;
import com.im.doc.baselibrary.utils.JsonUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.app.Gallery;
import com.im.doc.sharedentist.bean.LinkClickListener;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.NoUnderlineSpan;
import com.im.doc.sharedentist.bean.Recorder;
import com.im.doc.sharedentist.bean.RemindWho;
import com.im.doc.sharedentist.bean.SendRedpacket;
import com.im.doc.sharedentist.bean.Share;
import com.im.doc.sharedentist.bean.Shop;
import com.im.doc.sharedentist.bean.UrlLink;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.bean.Video;
import com.im.doc.sharedentist.bean.XiaoXi;
import com.im.doc.sharedentist.chat.Constants;
import com.im.doc.sharedentist.chat.SimpleCommonUtils;
import com.im.doc.sharedentist.chat.SimpleUserDefAppsGridView;
import com.im.doc.sharedentist.chat.SimpleUserdefEmoticonsKeyBoard;
import com.im.doc.sharedentist.dentistRing.BigImagePagerActivity;
import com.im.doc.sharedentist.dentistRing.CameraActivity;
import com.im.doc.sharedentist.guanjia.bean.Customer;
import com.im.doc.sharedentist.illness.PublishCaseActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.manager.MediaManager;
import com.im.doc.sharedentist.manager.MusicMediaManager;
import com.im.doc.sharedentist.recorder.AudioRecordButton;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.FileUtils;
import com.im.doc.sharedentist.utils.LinkMovementMethodEx;
import com.im.doc.sharedentist.utils.SoftKeyBoardListener;
import com.im.doc.sharedentist.utils.UrlUtil;
import com.im.doc.sharedentist.view.PopupWindowList;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.okgo.model.HttpParams;
import com.sj.emoji.EmojiBean;
import com.zejian.emotionkeyboard.utils.SpanStringUtils;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.bither.util.NativeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.FuncLayout;

/**
 * 客户消息群发页面
 */
public class SendQuanFaMsgActivity extends BaseActivity implements FuncLayout.OnFuncKeyBoardListener {

    /**
     * Request code given to requestPermissions in getPermissions and matched again in
     * onRequestPermissionsResult before the camera screen is opened.
     */
    private final int GET_PERMISSION_REQUEST = 100;//权限申请自定义码
    // 缩略图最大宽度百分比（占屏幕宽度的多少）和高度百分比（占屏幕高度的多少）
    private static final float IMAGE_MAX_HEIGHTORWIDTH = 0.3f;
    /**
     * Message list; it holds an optional header naming all receivers, followed by the rows the
     * adapter's data list holds.
     */
    @BindView(R.id.recy)RecyclerView recy;
    @BindView(R.id.keyboard) SimpleUserdefEmoticonsKeyBoard ekBar;
    /**
     * Its getData() list is the one store of rows; senMessage, the upload callbacks and the send
     * callback all locate a row by scanning this list for a matching XiaoXi.id.
     */
    private MultipleItemQuickAdapter multipleItemQuickAdapter;
    private LinearLayoutManager linearLayoutManager;
    private int screenWidth;
    private int screenHeight;
    /**
     * Display width for rows whose isAdv is "1": the screen width minus 107 mm converted to
     * pixels, computed once in initView.
     */
    private int advMaxWidth;
    /**
     * Path of the first image returned for REQUEST_CODE_PIC_SEL; onActivityResult sets it only
     * when photo_ImageView is non-null.
     */
    private String localLovePhoto;
    private ImageView photo_ImageView;
    int pageSize = 20;
    /**
     * Feature flags passed unchanged to CameraActivity.startAction from both camera entry points.
     */
    int features = 3;
    /**
     * Intent extra keys shared by both startAction overloads and initView; they must match or
     * initView reads null.
     */
    private static String CUSTOMERLIST = "customerList";
    private static String SENDCONTENT = "sendcontent";
    public static final int REQUEST_CODE_PIC_SEL = 100;
    public static final int REQUEST_CODE_AGE_ = 99;
    /**
     * True from the moment the long-press menu is shown until its dismiss listener runs; the link
     * click handler in convert consumes link taps while it is set, so a link under the menu does
     * not open.
     */
    private boolean copyPopShow;
    /**
     * Set only when mHandler receives message 2, after ChoosePickerUtil reports the city data as
     * loaded.
     */
    private boolean isLoaded;
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();
    /**
     * 城市数据加载
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            choosePickerUtil.initCityData(SendQuanFaMsgActivity.this, mHandler);
                        }
                    }).start();
                    break;
                case 2:
                    isLoaded = true;
                    break;
                case 3:
                    ToastUitl.showShort("Parse Failed");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The customer list travels as a parcelable array extra; if it arrives empty or null, initView
     * adds no header and managerGroupMsgSend posts nothing.
     */
    public static void startAction(Context context, ArrayList<Customer> customerList) {
        Intent intent=new Intent(context,SendQuanFaMsgActivity.class);
        intent.putParcelableArrayListExtra(CUSTOMERLIST, customerList);
        context.startActivity(intent);
    }

    /**
     * sendcontent is a JSON-serialised Body; initView rebuilds a row from it and sends it once,
     * 500 ms after the screen opens, without any upload step.
     */
    public static void startAction(Context context, ArrayList<Customer> customerList,String sendcontent) {
        Intent intent=new Intent(context,SendQuanFaMsgActivity.class);
        intent.putParcelableArrayListExtra(CUSTOMERLIST, customerList);
        intent.putExtra(SENDCONTENT,sendcontent);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.guanjia_activity_send_quanfa_msg;
    }

    @Override
    public void attachPresenterView() {

    }

    TextView title_TextView;
    ArrayList<Customer> customerList;
    private String sendcontent;
    /**
     * Reads the intent extras before building the header and the prefilled message, since both
     * depend on them, and registers with EventBus so Gallery, Video, Share and string events reach
     * the subscribers below.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_TextView=toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("消息群发");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        Intent intent = getIntent();
        customerList= intent.getParcelableArrayListExtra(CUSTOMERLIST);
        sendcontent=intent.getStringExtra(SENDCONTENT);
        EventBus.getDefault().register(this);
        screenWidth = DisplayUtil.getScreenWidth(this);
        screenHeight = DisplayUtil.getScreenHeight(this);
        advMaxWidth = DisplayUtil.getScreenWidth(this) - DisplayUtil.mm2px(mContext, 107);

        // Stores the soft keyboard height in AppCache each time the keyboard opens, so the height
        // is available after the keyboard closes.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                AppCache.getInstance().setKeyboardHeight(height);
            }
            @Override
            public void keyBoardHide(int height) {

            }
        });
        initEmoticonsKeyBoardBar();
        linearLayoutManager = new LinearLayoutManager(this);
        recy.setLayoutManager(linearLayoutManager);
        // Any touch on the list collapses the keyboard and function panels; returning false leaves
        // the event to the RecyclerView so scrolling still works.
        recy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (ekBar != null) {
                    ekBar.reset();
                }
                return false;
            }
        });
        multipleItemQuickAdapter = new MultipleItemQuickAdapter(SendQuanFaMsgActivity.this);
        // Inflated with a null parent; the adapter supplies layout params when it attaches the
        // header.
        View headerView=getLayoutInflater().inflate(R.layout.guanjia_send_quanfa_msg_list_header,null);
        TextView nickName_TextView=headerView.findViewById(R.id.nickName_TextView);
        // The same checkListEmpty test gates managerGroupMsgSend, so the header appears exactly
        // when a send can be posted.
        if (FormatUtil.checkListEmpty(customerList)){
            // Joins nicknames with commas and trims the final one; for customers "A" and "B" the
            // loop builds "A,B," and the substring leaves "A,B".
            String nickName="";
            for (Customer customer:customerList){
                nickName+=customer.nickName+",";
            }
            if (!TextUtils.isEmpty(nickName)){
                if (nickName.endsWith(",")){
                    nickName=nickName.substring(0,nickName.length()-1);
                }
            }
            nickName_TextView.setText(nickName);
            multipleItemQuickAdapter.addHeaderView(headerView);
        }
        // Binding happens after the header is added; row positions in the list are therefore
        // header count plus data index, which convert subtracts again.
        multipleItemQuickAdapter.bindToRecyclerView(recy);
        // The prefilled Body is shown as an own message (fromType 2) with a fresh UUID and then
        // passed straight to managerGroupMsgSend, so its content is sent exactly as it arrived.
        // The 500 ms delay lets the activity finish starting before the request goes out.
        if (!TextUtils.isEmpty(sendcontent)){
            final Body body= JsonUtils.fromJson(sendcontent, Body.class);
            if (body!=null){
                final XiaoXi xiaoXi=new XiaoXi();
                xiaoXi.photo=body.myAvatar;
                xiaoXi.senderNickName=body.myName;
                xiaoXi.fromType=2;
                xiaoXi.xiaoXiType=body.type;
                // convert later parses this time string with the pattern yyyy-MM-dd HH:mm; if
                // parsing fails it shows a toast and the time label stays unset.
                xiaoXi.time=TimeUtil.getCurrentTimeStamp1();
                xiaoXi.text=body.content;
                xiaoXi.imageWidth=body.imageWidth;
                xiaoXi.imageHeight=body.imageHeight;
                xiaoXi.id= UUID.randomUUID().toString();
                multipleItemQuickAdapter.addData(xiaoXi);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        managerGroupMsgSend(xiaoXi, body);
                    }
                },500);
            }
        }
    }
    /**
     * Wires the emoticon adapter, the function grid, the send button and the voice recorder into
     * the keyboard bar; every path it sets up ends in senMessage.
     */
    private void initEmoticonsKeyBoardBar() {
        SimpleCommonUtils.initEmoticonsEditText(ekBar.getEtChat());
        ekBar.setAdapter(SimpleCommonUtils.getCommonAdapter(this, emoticonClickListener));
        ekBar.content_RelativeLayout.setVisibility(View.VISIBLE);
        ekBar.addOnFuncKeyBoardListener(this);
        SimpleUserDefAppsGridView gridView = new SimpleUserDefAppsGridView(this);
        ekBar.addFuncView(gridView);
        // When the input box grows or shrinks, the list is scrolled so the last row stays visible
        // above the keyboard.
        ekBar.getEtChat().setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                scrollToBottom();
            }
        });
        ekBar.getEtChat().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs only for a single-character deletion (before 1, count 0). If a RemindWho
                // span now ends exactly where the character was removed, and the text no longer
                // ends with its remindNickName, the rest of the mention is deleted in one step.
                // For example, with a mention spanning 0..4, deleting index 3 shrinks the span to
                // 0..3; its end equals start 3, so 0..3 is removed.
                if (before == 1 && count == 0) {
                    Editable editable = ekBar.getEtChat().getText();
                    int len = ekBar.getEtChat().getText().length();

                    // 检测整段文本中的RemindWho
                    RemindWho[] imageSpans = editable.getSpans(0, len, RemindWho.class);
                    for (RemindWho imageSpan : imageSpans) {
                        int start1 = ekBar.getEtChat().getText().getSpanStart(imageSpan);// 获得开始位置
                        int end = ekBar.getEtChat().getText().getSpanEnd(imageSpan);// 获得结束位置
                        if (end != start || s.toString().endsWith(imageSpan.remindNickName)) {
                            continue;
                        } else {
                            ekBar.getEtChat().getText().delete(start1, end);
                            // Returns after the first deletion, because removing text fires this
                            // watcher again with new positions.
                            return;
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The send button posts the whole input text as message type "0"; the position argument is
        // passed along but senMessage does not receive it.
        ekBar.getBtnSend().setBackground(getResources().getDrawable(R.drawable.bottom_sent));
        ekBar.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnSendBtnClick(multipleItemQuickAdapter.getItemCount() - 1, ekBar.getEtChat().getText().toString());
            }
        });
        // Long-click must stay enabled because AudioRecordButton records on a long press; the
        // finish listener sends the clip as type "2".
        ekBar.getBtnVoice().setLongClickable(true);
        ((AudioRecordButton) ekBar.getBtnVoice()).setAudioRecordFinishListener(new MyAudioRecordFinishListener());
    }
    /**
     * 表情点击监听
     */
    EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {
        @Override
        public void onEmoticonClick(Object o, int type, boolean isDelete) {
            if (isDelete) {
                SimpleCommonUtils.delClick(ekBar.getEtChat());
            } else {
                if (o == null) {
                    return;
                }
                if (type == Constants.EMOTICON_CLICK_BIGIMAGE) {
                    /**
                     * 大表情模式
                     */
                    if (o instanceof EmoticonEntity) {
                        // Big emoticons are sent immediately as an "[img]"-prefixed text message
                        // and never touch the input box.
                        OnSendImage(((EmoticonEntity) o).getIconUri());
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
                    // Inserts the emoticon code at the cursor, re-renders the whole text into
                    // emotion spans and moves the cursor past the insert. With "ab", the cursor at
                    // 1 and a 7-character code, the text becomes "a" + code + "b" and the
                    // selection lands at 8.
                    int index = ekBar.getEtChat().getSelectionStart();/*光标位置*/
                    StringBuilder sb = new StringBuilder(ekBar.getEtChat().getText().toString());
                    sb.insert(index, content);
                    SpannableString spannableString = SpanStringUtils.getEmotionContent(1, mContext, ekBar.getEtChat(), sb.toString());
                    ekBar.getEtChat().setText(spannableString);
                    ekBar.getEtChat().setSelection(index + content.length());
                }
            }
        }
    };

    /**
     * MessageInfo图片的类型
     */
    private void OnSendImage(String path) {
        if (!TextUtils.isEmpty(path)) {
            OnSendBtnClick(multipleItemQuickAdapter.getItemCount() - 1, "[img]" + path);
        }
    }
    /**
     * MessageInfo文本类型
     *
     * @param position
     */
    private void OnSendBtnClick(int position, final String text) {
        // Passes an empty id so senMessage creates a new UUID; an empty text only clears the input
        // box and adds nothing.
        senMessage("", text, 0.0f, null, null, null, null, "0");
    }
    /**
     * 【更多】按钮显示， 不代表键盘弹起时收缩也回调
     */
    @Override
    public void OnFuncPop(int height) {
        // Keeps the last row in view when a function panel opens and shrinks the visible list
        // area.
        scrollToBottom();
    }
    @Override
    public void OnFuncClose() {

    }
    /**
     * requestLayout is followed by a posted scroll, so the scroll runs after the new layout pass;
     * the target index itemCount - 1 already includes the header row.
     */
    private void scrollToBottom() {
        recy.requestLayout();
        recy.post(new Runnable() {
            @Override
            public void run() {
                try {
                    recy.scrollToPosition(multipleItemQuickAdapter.getItemCount() - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 定位View
     *
     * @param view
     * @return
     */
    public Rect locateView(View view) {
        Rect loc = null;
        if (view == null) {
            return null;
        }
        int[] location = new int[2];
        try {
            view.getLocationOnScreen(location);
        } catch (NullPointerException npe) {
            return loc;
        }
        loc = new Rect();
        loc.left = location[0];
        loc.top = location[1];
        loc.right = loc.left + view.getWidth();
        loc.bottom = loc.top + view.getHeight();
        return loc;
    }


    /**
     * Shows a modal list anchored on the message bubble. Any click hides the list, and the 复制
     * entry puts the bubble text on the clipboard through the text ClipboardManager. Dismissal
     * clears copyPopShow so link taps work again.
     */
    private void showPopWindows(final XiaoXi xiaoXi, final int position, final List<String> dataList, View contentView, final String text) {
        copyPopShow = true;
        final PopupWindowList mPopupWindowList = new PopupWindowList(contentView.getContext());
        mPopupWindowList.setAnchorView(contentView);
        mPopupWindowList.setItemData(dataList);
        mPopupWindowList.setModal(true);// 是否添加阴影背景
        mPopupWindowList.show();
        mPopupWindowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                mPopupWindowList.hide();
                if ("复制".equals(dataList.get(pos))) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(text);
                }
            }
        });
        mPopupWindowList.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                copyPopShow = false;
            }
        });
    }

    /**
     * Id of the row whose voice clip is in use; convert compares each voice row's id with it, and
     * both onPause and playback completion reset it to "".
     */
    String voicePlayingId = "";


    /**
     * For type "5", the row text is Video JSON, so the cover URL is loaded and the duration label
     * is filled. For any other type, or when the JSON does not parse, the text itself is used as
     * the image path or URL.
     */
    private void setPic(final ProgressBar pic_ProgressBar, ImageView imageView, RelativeLayout video_RelativeLayout, ImageView iv_play, TextView videoTime_TextView, XiaoXi xiaoXi) {
        boolean isVideo = false;
        String url = xiaoXi.text;
        Video video = null;
        if ("5".equals(xiaoXi.xiaoXiType)) {
            video = JsonUtils.fromJson(xiaoXi.text, Video.class);
            if (video != null) {
                url = video.coverImageUrl;
                isVideo = true;
            }
        }
        if (videoTime_TextView != null) {
            if (video != null) {
                try {
                    // The length is parsed as a double and truncated, so "12.7" becomes 12 seconds
                    // before formatting; on a parse error the label keeps whatever text it had.
                    videoTime_TextView.setText(FormatUtil.checkValue(TimeUtil.calculateTime((int) Double.parseDouble(video.videoTimeLength))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                videoTime_TextView.setText("");
            }
        }
        setImageLayout(pic_ProgressBar, isVideo, url, imageView, video_RelativeLayout, iv_play, xiaoXi);
    }

    /**
     * Sizes the bubble from the stored dimensions and then loads the image with Glide. Ordinary
     * images fit inside a square whose side is 30% of the screen height, which is 600 px on a 2000
     * px screen. An 800x400 image becomes 600x300 and a 400x800 image becomes 300x600. Both
     * dimensions must be integer strings; when either is empty, the layout params are left
     * untouched.
     */
    private void setImageLayout(final ProgressBar pic_ProgressBar, boolean isVideo, String url, ImageView imageView, RelativeLayout video_RelativeLayout, ImageView iv_play, XiaoXi xiaoXi) {
        if (!TextUtils.isEmpty(xiaoXi.imageWidth) && !TextUtils.isEmpty(xiaoXi.imageHeight)) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            //宽高适配
            int width = Integer.parseInt(xiaoXi.imageWidth);
            int height = Integer.parseInt(xiaoXi.imageHeight);
            if ("1".equals(xiaoXi.isAdv)) {
                // Ad images take the full advMaxWidth and keep their aspect ratio; with
                // advMaxWidth 900, a 1200x600 image becomes 900x450.
                params.width = advMaxWidth;
                params.height = height * advMaxWidth / width;
            } else {
                float maxsize = screenHeight * IMAGE_MAX_HEIGHTORWIDTH;
                if (width >= height) {
                    params.width = (int) maxsize;
                    params.height = (int) (height * maxsize / width);
                } else {
                    params.height = (int) maxsize;
                    params.width = (int) (width * maxsize / height);
                }
            }
            if (video_RelativeLayout != null) {
                //整体宽度校准
                int minusWidth = DisplayUtil.dip2px(10);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(params.width - minusWidth, params.height);
                if (1 == xiaoXi.fromType) {
                    layoutParams.setMargins(minusWidth, 0, 0, 0);
                } else {
                    layoutParams.setMargins(0, 0, 0, 0);
                }
                video_RelativeLayout.setLayoutParams(layoutParams);
            }
            imageView.setLayoutParams(params);
        }
        if (pic_ProgressBar != null) pic_ProgressBar.setVisibility(View.VISIBLE);
        // The progress bar shows until Glide reports success or failure. Both listener methods
        // return false so Glide still sets the bitmap or the error drawable itself.
        Glide.with(this).asBitmap().load(url).format(DecodeFormat.PREFER_ARGB_8888).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_pic).error(R.drawable.default_pic).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                if (pic_ProgressBar != null) pic_ProgressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                if (pic_ProgressBar != null) pic_ProgressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(imageView);
        // The play icon appears only when the row text parsed as Video JSON.
        iv_play.setVisibility(isVideo ? View.VISIBLE : View.GONE);
    }
    /**
     * Runs on every bind of a voice row. When no file with the URL's file name exists in the user
     * folder, it downloads one, and a 200 result replaces item.text with the local path, so later
     * binds and playback use the local file.
     */
    public void setVoice(final XiaoXi item) {
        String name = FileUtils.getFileNameByPath(item.text);
        String folderPath = FileUtils.createUserFolderPath();
        File file = new File(folderPath, name);
        if (!file.exists()) {
            BaseInterfaceManager.downloadFile(SendQuanFaMsgActivity.this,item.text, folderPath, name, new Listener<Integer, String>() {
                @Override
                public void onCallBack(Integer integer, String path) {
                    if (integer==200){
                        item.text = path;
                    }
                }
            });
        }
    }
    /**
     * EventBus string events; only "chat_click_publish_illness" is handled, and it opens
     * PublishCaseActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        switch (event) {
            case "chat_click_publish_illness":
                startActivity(PublishCaseActivity.class);
                break;
            default:
                break;
        }
    }
    /**
     * EventBus dispatches on the parameter type, so Gallery opens the media picker, Video opens
     * the camera flow and Share sends a link, even though two of these methods share a name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGalleryEventMainThread(Gallery gallery) {
        gotoPick();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShotEventMainThread(Video video) {
        gotoCapture();
    }

    /**
     * share事件处理
     *
     * @param share
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShotEventMainThread(Share share) {
        // Copies the shared title, description, URL and logo into a UrlLink and sends its JSON as
        // message type "6", which goes straight to managerGroupMsgSend with no upload.
        UrlLink urlLink = new UrlLink();
        urlLink.urlTitle = share.shareTitle;
        urlLink.urlDesc = share.shareDesc;
        urlLink.urlAddress = share.shareUrl;
        urlLink.urlLogo = share.shareLogo;
        senMessage("", JsonUtils.toJson(urlLink), 0.0f, null, null, null, null, "6");
    }

    /**
     * 多选,视频也可多选了
     */
    private void gotoPick() {
        // Picks several media items. The selection callback runs on a worker thread, because the
        // compression and video frame extraction below are slow, and each finished item is sent
        // back on the UI thread. Items with an empty MIME type are skipped.
        String videoOutPutPath = FileUtils.getUserFolderPath() + "/" + TimeUtil.getCurrentTimeStamp() + ".mp4";//视频导出目录
        GalleryFinal.selectMedias(this,3, 5, videoOutPutPath, new GalleryFinal.OnSelectMediaListener() {
            @Override
            public void onSelected(final ArrayList<Photo> photoArrayList, final ProgressDialog progressDialog) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (final Photo photo : photoArrayList) {
                            String mimetype = photo.getMimetype();
                            if (!TextUtils.isEmpty(mimetype)) {
                                if (mimetype.contains("video")) {
                                    //视频
                                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                                    mmr.setDataSource(photo.getPath());
                                    final Bitmap bitmap = mmr.getFrameAtTime();
                                    String videoPath = photo.getPath();
                                    String nameByPath = FileUtils.getFileNameWithOutExtensionByPath(videoPath);
                                    final String picPath = FileUtils.createUserFolderPath() + "/" + nameByPath + ".jpg";
                                    NativeUtil.compressBitmap(bitmap, picPath);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Video video = new Video();
                                            video.videoUrl = photo.getPath();
                                            video.coverImageUrl = picPath;
                                            video.videoTimeLength = FileUtils.getRingDuring(photo.getPath());
                                            String text = JsonUtils.toJson(video);
                                            senMessage("", text, 0f, null, null, null, null, "5");
                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                            }
                                            // Every sent item dismisses the picker's progress
                                            // dialog and posts an empty Photo list on EventBus;
                                            // both happen once per item, not once per selection.
                                            EventBus.getDefault().post(new ArrayList<Photo>());
                                        }
                                    });
                                } else {
                                    //图片
                                    final String imagePath = photo.getPath();
                                    String picPath = FileUtils.createUserFolderPath();
                                    picPath = new File(picPath, TimeUtil.getCurrentTimeStamp() + ".jpg").getAbsolutePath();
                                    NativeUtil.compressBitmap(imagePath, picPath);
                                    final String finalPicpath = picPath;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            senMessage("", finalPicpath, 0f, null, null, null, null, "1");
                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                            }
                                            EventBus.getDefault().post(new ArrayList<Photo>());
                                        }
                                    });
                                }
                            }
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * 拍摄视频和相机
     */
    private void gotoCapture() {
        // The camera flow opens only through the permission check in getPermissions.
        getPermissions();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CODE_ITEMS comes from the image picker. Request 2222 compresses and sends each
        // picked image. REQUEST_CODE_PIC_SEL only updates photo_ImageView with the first pick.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {//图片选择返回
            if (data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // Each picked image is compressed into a timestamped jpg, its ImageItem path is
                // replaced with the output file, and the image is sent as type "1", which uploads
                // it before the group send.
                if (requestCode == 2222) {// 上传照片
                    for (ImageItem imageItem : images) {
                        //可以压缩、旋转。
                        String picPath = FileUtils.createUserFolderPath();
                        File outputFile = new File(picPath, TimeUtil.getCurrentTimeStamp() + ".jpg");
                        NativeUtil.compressBitmap(imageItem.path, outputFile.getAbsolutePath());
                        imageItem.path = outputFile.getAbsolutePath();
                        senMessage("", imageItem.path, 0f, null, null, null, null, "1");
                    }
                } else if (requestCode == REQUEST_CODE_PIC_SEL) {
                    if (photo_ImageView != null) {
                        if (FormatUtil.checkListEmpty(images)) {
                            localLovePhoto = images.get(0).path;
                            ImageLoaderUtils.displayCornerAvatar(this, photo_ImageView, images.get(0).path);
                        }
                    }
                }
            } else {
                ToastUitl.showShort("没有数据");
            }
        } else if (resultCode == Activity.RESULT_OK) {//发送地理位置
            if (data != null) {
                // Location results carry the map screenshot path as the message text and the
                // coordinates, name and address as separate fields; type "3" uploads the
                // screenshot first.
                if (requestCode == 3333) {
                    String lat = data.getStringExtra("locationLatitude");
                    String lng = data.getStringExtra("locationLongitude");
                    String locationName = data.getStringExtra("locationName");
                    String address = data.getStringExtra("locationAddress");
                    String pathName = data.getStringExtra("mapScreenShotPath");
                    senMessage("", pathName, 0f, lat, lng, locationName, address, "3");
                }
            }
        } else if (resultCode == 101) {
            String picPath = data.getStringExtra("picPath");
            senMessage("", picPath, 0f, null, null, null, null, "1");
        } else if (resultCode == 102) {
            String picPath = data.getStringExtra("picPath");
            String videoPath = data.getStringExtra("videoPath");
            Video video = new Video();
            video.videoUrl = videoPath;
            video.coverImageUrl = picPath;
            video.videoTimeLength = FileUtils.getRingDuring(videoPath);
            String text = JsonUtils.toJson(video);
            senMessage("", text, 0f, null, null, null, null, "5");
        } else if (resultCode == 103) {//拍摄视频和图片相机的权限设置
            Toast.makeText(this, "请检查相机权限~", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 获取权限
     */
    private void getPermissions() {
        // The camera opens directly only when storage, audio and camera are all granted. Below
        // Build.VERSION_CODES.M it opens without a check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Requests storage, audio and camera in this order; onRequestPermissionsResult
                // reads grantResults at indexes 0, 1 and 2 in the same order.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, GET_PERMISSION_REQUEST);
            } else {
                CameraActivity.startAction(this, 100, features);
            }
        } else {
            CameraActivity.startAction(this, 100, features);
        }
    }

    /**
     * Builds a list of the denied permission names and counts them; the camera opens only when the
     * count is zero. With storage and camera denied, text becomes "读写存储空间权限、使用相机权限" and length is
     * 2. The dialog callback then opens the app's system settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GET_PERMISSION_REQUEST) {
            if (grantResults.length >= 1) {
                int length = 0;
                String text = "";
                boolean storageGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (!storageGranted) {
                    text = "读写存储空间权限";
                    length += 1;
                }
                boolean audioGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if (!audioGranted) {
                    text += "、录音权限";
                    length += 1;
                }
                boolean cameraGranted = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                if (!cameraGranted) {
                    text += "、使用相机权限";
                    length += 1;
                }
                if (length == 0) {
                    CameraActivity.startAction(this, 100, features);
                } else {
                    DialogUtil.showSimpleSingleCallBackDialog(this, "您拒绝了" + text + "，为了您的正常使用，请手动去设置授予", false, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer integer, String s) {
                            Uri uri = Uri.parse("package:" + getPackageName());
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
                            /* 打开应用详情设置页 */
                            startActivityForResult(intent, REQUEST_CODE_AGE_);
                        }
                    });
                }

            }
        }
    }
    /**
     * 发送消息  latitude 纬度   longitude 经度
     */
    public void senMessage(String id,
                           final String text, final float voiceTime, String latitude, String longitude, String locationName, String locationAddress, final String messageType/*图文视消息类型*/) {
        // An empty text only clears the input box, so no row, upload or request results from it.
        if (TextUtils.isEmpty(text)) {
            ekBar.getEtChat().setText("");
            return;
        }
        // The logged-in user from AppCache supplies the avatar, name and uid for both the server
        // Body and the local row; it must be non-null here.
        User loginMessage = AppCache.getInstance().getUser();
        // The Body is the payload the server receives; XiaoXi is the local row. Both start with
        // the same text, and the upload steps later change only body.content.
        final Body body = new Body();
        body.content = text;
        body.myAvatar = loginMessage.photo;
        body.myName = loginMessage.nickName;
        body.uid = loginMessage.uid;
        body.type = messageType;
        body.voiceTime = voiceTime;
        body.locationLatitude = latitude;
        body.locationLongitude = longitude;
        body.locationName = locationName;
        body.locationAddress = locationAddress;
        final XiaoXi xiaoXi=new XiaoXi();
        // An empty id gets a new UUID. A resend passes the failed row's id, so the row is found
        // again below instead of being duplicated.
        String messageId = id;
        if (TextUtils.isEmpty(messageId)) {
            messageId = UUID.randomUUID().toString();
            xiaoXi.id=messageId;
        }else {
            xiaoXi.id=id;
        }
        xiaoXi.time = TimeUtil.getCurrentTimeStamp1();
        xiaoXi.text = text;
        xiaoXi.senderJid = loginMessage.xmppJid;
        xiaoXi.senderUid = body.uid;
        xiaoXi.fromType = 2;
        xiaoXi.xiaoXiType = messageType;
        xiaoXi.voiceTime = body.voiceTime;
        xiaoXi.photo = loginMessage.photo;
        // Status 1 shows the send spinner; the callbacks later set 2 on success and 3 on failure.
        xiaoXi.status = 1;
        xiaoXi.loginUserUid = loginMessage.uid;
        xiaoXi.locationLatitude = latitude;
        xiaoXi.locationLongitude = longitude;
        xiaoXi.locationName = locationName;
        xiaoXi.locationAddress = locationAddress;
        // Image dimensions come from the local file for type "1" and from the local cover file for
        // type "5"; all other types keep the Body's default values.
        if (messageType.equals("1")){
            //获取图片宽高
            int[] widthHeight = ImageUtil.getImageWidthHeight(text);
            body.imageWidth = widthHeight[0] + "";
            body.imageHeight = widthHeight[1] + "";
        }else if (messageType.equals("5")){
            //获取视频宽高
            Video video = JsonUtils.fromJson(text, Video.class);
            int[] widthHeight = ImageUtil.getImageWidthHeight(video.coverImageUrl);
            body.imageWidth = widthHeight[0] + "";
            body.imageHeight = widthHeight[1] + "";
        }
        xiaoXi.imageWidth = body.imageWidth;
        xiaoXi.imageHeight = body.imageHeight;
        //一条消息可能会失败后重新发送
        if (thisXiaoXiexist(xiaoXi.id)) {
            notifyXiaoXiStatusAdapter(xiaoXi);
        } else {
            multipleItemQuickAdapter.addData(xiaoXi);
            recy.scrollToPosition(multipleItemQuickAdapter.getItemCount() - 1);
        }

        // These four types carry a local file path in the text (type "3" carries the map
        // screenshot), so that file is uploaded first. Every other type is posted directly.
        if (messageType.equals("1") || messageType.equals("2") || messageType.equals("3") || messageType.equals("5")) {
            uploadFile(xiaoXi, body);
        } else {
            managerGroupMsgSend(xiaoXi, body);
        }
        ekBar.getEtChat().setText("");
    }
    /**
     * Searches from the end, where the newest rows are, and copies only the status onto the
     * matching row before refreshing it through setData.
     */
    private void notifyXiaoXiStatusAdapter(XiaoXi xiaoXi) {
        List<XiaoXi> xiaoXis = multipleItemQuickAdapter.getData();
        for (int i = xiaoXis.size() - 1; i >= 0; i--) {
            XiaoXi xiaoXid = xiaoXis.get(i);
            if (xiaoXid.id.equals(xiaoXi.id)) {
                xiaoXid.status = xiaoXi.status;
                multipleItemQuickAdapter.setData(i, xiaoXid);
                break;
            }
        }
    }
    /**
     * 判断是哪条消息
     * @param id
     * @return
     */
    private boolean thisXiaoXiexist(String id) {
        List<XiaoXi> xiaoXis = multipleItemQuickAdapter.getData();
        if (xiaoXis != null) {
            for (XiaoXi xiaoXi : xiaoXis) {
                if (xiaoXi.id.equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uploads the file named in body.content, or for type "5" the videoUrl inside its JSON. A
     * non-200 result marks the row 3. On success, the returned path goes through
     * BaseUtil.getNetPic and replaces the local path in the Body. xiaoXi.text keeps the local
     * path, so the row still shows the local file and a resend uploads from it again.
     */
    private void uploadFile(final XiaoXi xiaoXi, final Body body) {
        String filePath = body.content;
        Video video = null;
        if ("5".equals(body.type)) {
            video = JsonUtils.fromJson(body.content, Video.class);
            filePath = video.videoUrl;
        }
        final Video finalVideo = video;
        BaseInterfaceManager.uploadPic(this, filePath, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, final String filePath) {
                if (integer != 200) {
                    xiaoXi.status = 3;
                    List<XiaoXi> xiaoXis = multipleItemQuickAdapter.getData();
                    for (int i = xiaoXis.size() - 1; i >= 0; i--) {
                        XiaoXi xiaoXid = xiaoXis.get(i);
                        if (xiaoXid.id.equals(xiaoXi.id)) {
                            xiaoXid.status = xiaoXi.status;
                            multipleItemQuickAdapter.notifyItemChanged(i, xiaoXid);
                            break;
                        }
                    }
                    return;
                }
                String photo = BaseUtil.getNetPic(filePath);
                // Videos need a second upload for the cover; only after uploadCover succeeds is
                // the group message posted.
                if ("5".equals(body.type)) {
                    finalVideo.videoUrl = photo;
                    String videoPath = JsonUtils.toJson(finalVideo);
                    body.content = videoPath;
                    uploadCover(finalVideo, xiaoXi, body);
                } else {
                    body.content = photo;
                    managerGroupMsgSend(xiaoXi, body);
                }
            }
        });
    }

    /**
     * On a 200 result, the cover URL and the Body's stored dimensions are written into the Video,
     * and its JSON becomes body.content before the group send. Any other result marks the row 3.
     */
    private void uploadCover(final Video video, final XiaoXi xiaoXi, final Body body) {
        BaseInterfaceManager.uploadPic(this, video.coverImageUrl, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, final String filePath) {
                if (integer == 200) {
                    String photo = BaseUtil.getNetPic(filePath);
                    String videoPath = body.content;
                    video.coverImageUrl = photo;
                    video.imageWidth = body.imageWidth;
                    video.imageHeight = body.imageHeight;
                    videoPath = JsonUtils.toJson(video);
                    body.content = videoPath;
                    managerGroupMsgSend(xiaoXi, body);
                } else {
                    xiaoXi.status = 3;
                    notifyXiaoXiStatusAdapter(xiaoXi);
                }
            }
        });
    }
    /**
     * Posts form fields with one indexed pair per receiver, followed by the whole Body as JSON.
     * With two customers the keys are receiverList[0].uid, receiverList[0].nickName,
     * receiverList[1].uid and receiverList[1].nickName. When the customer list fails
     * checkListEmpty, nothing is posted and the row stays at status 1.
     */
    private void managerGroupMsgSend(final XiaoXi xiaoXi, final Body body) {
        if (FormatUtil.checkListEmpty(customerList)){
            HttpParams params = new HttpParams();
            for(int i=0;i<customerList.size();i++){
                Customer customer=customerList.get(i);
                params.put("receiverList["+i+"].uid", customer.uid);
                params.put("receiverList["+i+"].nickName", customer.nickName);
            }
            params.put("content", JsonUtils.toJson(body));
            BaseInterfaceManager.managerGroupMsgSend(SendQuanFaMsgActivity.this,params, new Listener<Integer, String>() {
                @Override
                public void onCallBack(final Integer integer, String message) {
                    // Marks the matching row 2 on code 200 and 3 on any other code, so a failed
                    // row shows the resend icon.
                    List<XiaoXi> xiaoXis = multipleItemQuickAdapter.getData();
                    for (int i = xiaoXis.size() - 1; i >= 0; i--) {
                        XiaoXi xiaoXid = xiaoXis.get(i);
                        if (xiaoXid.id.equals(xiaoXi.id)) {
                            if (integer == 200) {
                                xiaoXid.status = 2;
                            } else {
                                xiaoXid.status = 3;
                            }
                            multipleItemQuickAdapter.setData(i, xiaoXid);
                            break;
                        }
                    }
                    // A successful send clears the input, shows the server message, tells
                    // listeners through EventBus that the group message list changed, and closes
                    // this page.
                    if (integer == 200) {
                        ekBar.getEtChat().setText("");
                        ToastUitl.showShort(message);
                        EventBus.getDefault().post("guanjia_my_qunfa_msg_change");
                        finish();
                    }
                }
            });
        }

    }

    /**
     * Multi-type adapter. Types 101 to 108 use the *_his layouts and 201 to 208 use the *_my
     * layouts; 102/106 and 202/206 share the image layouts. Each row's type comes from
     * XiaoXi.getItemType.
     */
    public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<XiaoXi, BaseViewHolder> {
        public MultipleItemQuickAdapter( Context mContext) {
            // Starts with no data; rows are added through addData from senMessage and from
            // initView.
            super(null);
            addItemType(101, R.layout.wechatcell_text_his_love);
            addItemType(102, R.layout.wechatcell_image_his_love);
            addItemType(103, R.layout.wechatcell_voice_his_love);
            addItemType(104, R.layout.wechatcell_location_his_love);
            addItemType(105, R.layout.wechatcell_shop_his_love);
            addItemType(106, R.layout.wechatcell_image_his_love);
            addItemType(107, R.layout.wechatcell_link_his_love);
            addItemType(108, R.layout.wechatcell_redpacket_his);
            addItemType(201, R.layout.wechatcell_text_my_love);
            addItemType(202, R.layout.wechatcell_image_my_love);
            addItemType(203, R.layout.wechatcell_voice_my_love);
            addItemType(204, R.layout.wechatcell_location_my_love);
            addItemType(205, R.layout.wechatcell_shop_my_love);
            addItemType(206, R.layout.wechatcell_image_my_love);
            addItemType(207, R.layout.wechatcell_link_my_love);
            addItemType(208, R.layout.wechatcell_redpacket_my);

        }

        /**
         * A single bind method serves all sixteen layouts. Each section first looks up its view
         * and does nothing when the current layout lacks it, so text, image, voice, shop,
         * location, link, red packet and status parts bind independently.
         */
        @Override
        protected void convert(final BaseViewHolder helper, final XiaoXi item) {
            final List<XiaoXi> data = getData();
            final View content_RelativeLayout = helper.getView(R.id.content_RelativeLayout);
            // Subtracts the header count so position1 indexes getData(); the first data row has
            // position1 0 whether or not the header exists.
            final int position1 = helper.getLayoutPosition() - getHeaderLayoutCount();
            int itemViewType = helper.getItemViewType();
            TextView timeView = helper.getView(R.id.time_TextView);
            long currentTimeMillis = 0;
            String chatTime = null;
            try {
                currentTimeMillis = TimeUtil.stringToLong(item.time, "yyyy-MM-dd HH:mm");
                chatTime = TimeUtil.getNewChatTime(currentTimeMillis);
            } catch (ParseException e) {
                e.printStackTrace();
                ToastUitl.showShort(e.toString());
            }
            timeView.setVisibility(View.VISIBLE);
            // The first row always shows its time. Later rows set the label only when at least one
            // minute lies between them and the previous row; for 10:00 after 10:00 no text is set.
            if (position1 == 0) {
                timeView.setText(chatTime);
            } else {
                XiaoXi preMessageInfo = data.get(position1 - 1);
                try {
                    long preCurrentTimeMillis = TimeUtil.stringToLong(preMessageInfo.time, "yyyy-MM-dd HH:mm");
                    if (TimeUtil.getOffectMinutes(currentTimeMillis, preCurrentTimeMillis) >= 1) {
                        timeView.setText(chatTime);
                    }
                } catch (ParseException e) {
                    ToastUitl.showShort(e.toString());
                }
            }
            TextView nickName_TextView = helper.getView(R.id.nickName_TextView);
            if (nickName_TextView != null) {
                nickName_TextView.setVisibility(View.VISIBLE);
                nickName_TextView.setText(FormatUtil.checkValue(item.senderNickName));
            }
            ImageView head_HeadImageView = helper.getView(R.id.icon_ImageView);
            final TextView text_TextView = helper.getView(R.id.text_TextView);
            TextView look_more_TextView = helper.getView(R.id.look_more_TextView);
            if (look_more_TextView != null) {
                look_more_TextView.setVisibility(View.GONE);
            }
            ImageLoaderUtils.displayAvatar(mContext, head_HeadImageView, FormatUtil.checkValue(item.photo));
            // Incoming rows (fromType 1). textColor holds a hex colour without the '#', so
            // "FF0000" becomes Color.parseColor("#FF0000"); an empty value falls back to the base
            // black font colour.
            if (item.fromType == 1) {
                //此处加个版本判断，版本不够，提示升级
                if (text_TextView != null) {
                    String content = item.text;
                    if (!TextUtils.isEmpty(item.text)) {
                        String xiaoXiType = item.xiaoXiType;
                        try {
                            // Incoming messages with a type number above XIXI_TYPE_MAX are replaced
                            // by an upgrade prompt. A non-numeric type leaves the original text
                            // unchanged.
                            if (Integer.parseInt(xiaoXiType) > AppConstant.XIXI_TYPE_MAX) {
                                content = "您的app版本不支持该消息类型，请升级";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        SpannableString spannableString = SpanStringUtils.getExpressionString(mContext, 1, content);
                        if (TextUtils.isEmpty(item.textColor)) {
                            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.base_black_font)), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#" + item.textColor)), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        text_TextView.setText(spannableString);
                    }
                }
            } else if (item.fromType == 2) {
                // Own rows get the same emoticon rendering and colour rules as incoming rows,
                // without the message type version check.
                if (text_TextView != null) {
                    if (!TextUtils.isEmpty(item.text)) {
                        SpannableString spannableString = SpanStringUtils.getExpressionString(mContext, 1, item.text);
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.base_black_font)), 0, item.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (TextUtils.isEmpty(item.textColor)) {
                            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.base_black_font)), 0, item.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#" + item.textColor)), 0, item.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        text_TextView.setText(spannableString);
                    }
                }
            }
            // URL spans already in the text are overlaid with NoUnderlineSpan over the same range.
            // The custom movement method consumes link taps while the long-press menu is open,
            // opens web URLs through UrlUtil and leaves other links unhandled by returning false.
            if (text_TextView != null) {
                //处理url地址
                if (text_TextView.getText() instanceof Spannable) {//html处理跳转
                    URLSpan[] spans = ((Spannable) text_TextView.getText()).getSpans(0, text_TextView.getText().length() - 1, URLSpan.class);
                    for (URLSpan span : spans) {
                        String url = span.getURL();
                        int start = ((Spannable) text_TextView.getText()).getSpanStart(span);
                        int end = ((Spannable) text_TextView.getText()).getSpanEnd(span);
                        NoUnderlineSpan myURLSpan = new NoUnderlineSpan(url);
                        ((Spannable) text_TextView.getText()).setSpan(myURLSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                text_TextView.setMovementMethod(new LinkMovementMethodEx(new LinkClickListener() {
                    @Override
                    public boolean onLinkClick(String link) {
                        if (copyPopShow){
                            return true;
                        }
                        if (UrlUtil.isWebUrl(link)) {
                            UrlUtil.skipByLink(SendQuanFaMsgActivity.this, link);
                            return true;
                        }

                        return false;
                    }
                }));
            }
            // The heart section of these layouts is always hidden on this screen.
            LinearLayout love_LinearLayout = helper.getView(R.id.love_LinearLayout);//爱心
            if (love_LinearLayout != null) {
                love_LinearLayout.setVisibility(View.GONE);
            }

            // Image and video bubbles. A tap on a type "5" row opens the video player, passing
            // height before width and falling back to 0, 0 when either value is missing or not a
            // number. A tap on a type "1" row opens its advUrl when set, or otherwise the image
            // pager.
            ImageView pic_ImageView = helper.getView(R.id.pic_BubbleImageView);
            if (pic_ImageView != null) {
                ProgressBar pic_ProgressBar = helper.getView(R.id.receive_ProgressBar);
                RelativeLayout video_RelativeLayout = helper.getView(R.id.video_RelativeLayout);
                ImageView iv_play = helper.getView(R.id.iv_play);
                TextView videoTime_TextView = helper.getView(R.id.videoTime_TextView);
                setPic(pic_ProgressBar, pic_ImageView, video_RelativeLayout, iv_play, videoTime_TextView, item);
                pic_ImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("5".equals(item.xiaoXiType)) {
                            Video video = JsonUtils.fromJson(item.text, Video.class);
                            if (video != null) {
                                FileUtils.createUserFolderPath();
                                FileUtils.getFileNameByPath(video.videoUrl);
                                String videoCoverPath = video.coverImageUrl;
                                String imageHeight = item.imageHeight;
                                String imageWidth = item.imageWidth;
                                if (TextUtils.isEmpty(imageHeight) || TextUtils.isEmpty(imageWidth)) {
                                    WeiXinVideoActivity.startAction(SendQuanFaMsgActivity.this, video.videoUrl, videoCoverPath, 0, 0);
                                } else {
                                    try {
                                        WeiXinVideoActivity.startAction(SendQuanFaMsgActivity.this, video.videoUrl, videoCoverPath, Integer.parseInt(item.imageHeight), Integer.parseInt(item.imageWidth));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        WeiXinVideoActivity.startAction(SendQuanFaMsgActivity.this, video.videoUrl, videoCoverPath, 0, 0);
                                    }
                                }
                            }
                        } else {
                            if ("1".equals(item.xiaoXiType)) {
                                if (TextUtils.isEmpty(item.advUrl)) {
                                    // Collects every type "1" text in list order and opens the
                                    // pager at the first entry equal to this row's text. With rows
                                    // [image a, text, image b, image a], tapping b gives images
                                    // [a, b, a] and position 1.
                                    List<XiaoXi> data = getData();
                                    int position = 0;
                                    int size = data.size();
                                    ArrayList<String> images = new ArrayList<>();
                                    for (int i = 0; i < size; i++) {
                                        XiaoXi xiaoXi = data.get(i);
                                        if ("1".equals(xiaoXi.xiaoXiType)) {
                                            images.add(xiaoXi.text);
                                        }
                                    }
                                    for (int i = 0; i < images.size(); i++) {
                                        if (images.get(i).equals(item.text)) {
                                            position = i;
                                            break;
                                        }
                                    }
                                    BigImagePagerActivity.startImagePagerActivity(SendQuanFaMsgActivity.this, images, position);
                                } else {
                                    UrlUtil.skipByLink(SendQuanFaMsgActivity.this, item.advUrl);
                                }
                            }
                        }
                    }
                });
                pic_ImageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The long-press menu uses the whole bubble as its anchor and the text
                        // view, when present, as the copy source.
                        return contentViewonLongClick(item, text_TextView, content_RelativeLayout, helper.getPosition());
                    }
                });
            }
            //语音
            final ImageView voice_ImageView = helper.getView(R.id.voice_ImageView);
            TextView isRead_TextView = helper.getView(R.id.isRead_TextView);
            if (voice_ImageView != null) {
                setVoice(item);
                if (1 == item.fromType) {
                    if (voicePlayingId.equals(item.id)) {
                        voice_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.play_voice_hantu));
                        final AnimationDrawable animationDrawable = (AnimationDrawable) voice_ImageView.getDrawable();
                        if (animationDrawable.isRunning()) {
                            animationDrawable.stop();
                        }
                        if (MediaManager.mediaPlayer == null) {
                            animationDrawable.start();
                            MediaManager.release();
                            MusicMediaManager.setVolume(0.1f);
                            MediaManager.playSound(item.text, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    MediaManager.release();
                                    MusicMediaManager.setVolume(1.0f);
                                    voice_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.wechatvoice3));
                                    animationDrawable.stop();
                                    voicePlayingId = "";
                                }
                            });
                        } else if (MediaManager.isPause) {
                            animationDrawable.start();
                            MediaManager.resume();
                            MusicMediaManager.setVolume(0.1f);
                        } else {
                            MediaManager.pause();
                            MusicMediaManager.setVolume(1.0f);
                            voice_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.wechatvoice3));
                        }
                    } else {
                        voice_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.wechatvoice3));
                    }
                } else {
                    if (voicePlayingId.equals(item.id)) {
                        voice_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.play_voice_user));
                        final AnimationDrawable animationDrawable = (AnimationDrawable) voice_ImageView.getDrawable();
                        if (animationDrawable.isRunning()) {
                            animationDrawable.stop();
                        }
                        if (MediaManager.mediaPlayer == null) {
                            animationDrawable.start();
                            MediaManager.release();
                            MusicMediaManager.setVolume(0.1f);
                            MediaManager.playSound(item.text, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    MediaManager.release();
                                    MusicMediaManager.setVolume(1.0f);
                                    voice_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.wechatvoice4));
                                    animationDrawable.stop();
                                    voicePlayingId = "";
                                }
                            });
                        } else if (MediaManager.isPause) {
                            animationDrawable.start();
                            MediaManager.resume();
                            MusicMediaManager.setVolume(0.1f);
                        } else {
                            MediaManager.pause();
                            MusicMediaManager.setVolume(1.0f);
                            voice_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.wechatvoice4));
                        }
                    } else {
                        voice_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.wechatvoice4));
                    }
                }
                // Unread marker: "0" shows it, "1" hides it, and any other value leaves the
                // recycled view's visibility unchanged.
                if (isRead_TextView != null) {
                    if ("0".equals(item.isRead)) {
                        isRead_TextView.setVisibility(View.VISIBLE);
                    } else if ("1".equals(item.isRead)) {
                        isRead_TextView.setVisibility(View.GONE);
                    }
                }
                //语音时长
                TextView time_TextView = helper.getView(R.id.persistTime_TextView);
                // The duration is rounded to whole seconds, so 3.6 is shown as 4".
                time_TextView.setText(Math.round(item.voiceTime) + "\"");
            }
            //商品
            ImageView shopPic_ImageView = helper.getView(R.id.shopPic_ImageView);
            // Shop cards parse the row text as Shop JSON. They show the first of the
            // comma-separated pictures through getNetPic, or an empty path when there are none,
            // and the price formatted from Double.valueOf(shop.price).
            if (shopPic_ImageView != null) {
                Shop shop = JsonUtils.fromJson(item.text, Shop.class);
                String photo = "";
                String pictures = shop.pictures;
                if (!TextUtils.isEmpty(pictures)) {
                    photo = BaseUtil.getNetPic(pictures.split(",")[0]);
                }
                ImageLoaderUtils.displayThumbnail(SendQuanFaMsgActivity.this, shopPic_ImageView, photo);
                helper.setText(R.id.title_TextView, FormatUtil.checkValue(shop.title));
                TextView price_TextView = helper.getView(R.id.price_TextView);
                price_TextView.setText("¥：" + FormatUtil.reserveCapital(Double.valueOf(shop.price)));
            }
            //位置
            LinearLayout location_LinearLayout = helper.getView(R.id.location_LinearLayout);
            // Location rows reuse the row text, the map screenshot path, as the thumbnail source.
            if (location_LinearLayout != null) {
                helper.setText(R.id.locationName_TextView, item.locationName);
                helper.setText(R.id.locationAddress_TextView, item.locationAddress);
                ImageView viewById = helper.getView(R.id.location_ImageView);
                ImageLoaderUtils.displayThumbnail(SendQuanFaMsgActivity.this, viewById, item.text);
            }
            //超链接
            TextView urlTitle_TextView = helper.getView(R.id.urlTitle_TextView);
            TextView urlDesc_TextView = helper.getView(R.id.urlDesc_TextView);
            ImageView urlLogo_ImageView = helper.getView(R.id.urlLogo_ImageView);
            // The link card binds only when all three link views exist and the text parses as
            // UrlLink JSON.
            if (urlTitle_TextView != null && urlDesc_TextView != null && urlLogo_ImageView != null) {
                UrlLink urlLink = JsonUtils.fromJson(item.text, UrlLink.class);
                if (urlLink != null) {
                    urlTitle_TextView.setText(FormatUtil.checkValue(urlLink.urlTitle));
                    urlDesc_TextView.setText(FormatUtil.checkValue(urlLink.urlDesc));
                    ImageLoaderUtils.displayThumbnail(SendQuanFaMsgActivity.this, urlLogo_ImageView, urlLink.urlLogo);
                }
            }
            //红包
            TextView packetMemo_TextView = helper.getView(R.id.packetMemo_TextView);
            if (packetMemo_TextView != null) {
                SendRedpacket redpacket = JsonUtils.fromJson(item.text, SendRedpacket.class);
                // When the red packet JSON does not parse, the method returns here, so the status
                // section below is skipped for this row.
                if (redpacket == null) return;
                TextView packetStatus_TextView = helper.getView(R.id.packetStatus_TextView);
                boolean claimable = false;
                // The status comes from AppCache's map keyed by packetId: 0 claimable, 1 claimed,
                // 2 expired, 3 all taken. A packet with no entry counts as claimable. The
                // claimable flag then picks between the default and pressed backgrounds on the
                // side set by fromType.
                Integer integer = AppCache.getInstance().getRedPacketStatusMap().get(redpacket.packetId);
                if (integer != null) {
                    if (integer == 0) {//可领
                        claimable = true;
                        packetStatus_TextView.setText("查看红包");
                    } else if (integer == 1) {//已领取
                        claimable = false;
                        packetStatus_TextView.setText("红包已领取");
                    } else if (integer == 2) {//已失效
                        claimable = false;
                        packetStatus_TextView.setText("红包已失效");
                    } else if (integer == 3) {//被领完
                        claimable = false;
                        packetStatus_TextView.setText("红包被领完");
                    }
                } else {
                    packetStatus_TextView.setText("查看红包");
                    claimable = true;
                }
                if (1 == item.fromType) {
                    content_RelativeLayout.setBackgroundResource(claimable ? R.drawable.maiquan_imag_default_red_packet_left : R.drawable.maiquan_imag_pressed_red_packet_left);
                } else {
                    content_RelativeLayout.setBackgroundResource(claimable ? R.drawable.maiquan_imag_default_red_packet_right : R.drawable.maiquan_imag_pressed_red_packet_right);
                }
                // Fallback memo used when the packet has none.
                String packetMemo ="恭喜发财，万事如意！";
                if (!TextUtils.isEmpty(redpacket.packetMemo)) {
                    packetMemo = redpacket.packetMemo;
                }
                packetMemo_TextView.setText(packetMemo);
            }
            View status_View = helper.getView(R.id.status_View);
            // Status 1 shows the spinner, 2 shows nothing and 3 shows the retry icon. The retry
            // dialog resends with the row's own id and fields, so senMessage updates this same row
            // instead of adding one.
            if (status_View != null) {
                ProgressBar send_ProgressBar = helper.getView(R.id.send_ProgressBar);
                if (item.status == 1) {//发送中
                    status_View.setVisibility(View.GONE);
                    send_ProgressBar.setVisibility(View.VISIBLE);
                } else if (item.status == 2) {
                    status_View.setVisibility(View.GONE);
                    send_ProgressBar.setVisibility(View.GONE);
                } else if (item.status == 3) {
                    status_View.setVisibility(View.VISIBLE);
                    send_ProgressBar.setVisibility(View.GONE);
                }
                status_View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SendQuanFaMsgActivity.this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("是否重新发送?");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                senMessage(item.id, item.text, item.voiceTime, item.locationLatitude, item.locationLongitude, item.locationName, item.locationAddress, item.xiaoXiType);
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();
                    }
                });
            }

        }

        /**
         * 长按菜单显示
         * @param item
         * @param messageInfo_TextView
         * @param content_RelativeLayout
         * @param layoutPosition
         * @return
         */
        private boolean contentViewonLongClick(XiaoXi item, TextView messageInfo_TextView, View content_RelativeLayout, int layoutPosition) {
                // Red packet rows (108/208) get no menu. Text rows (101/201) offer 复制, and own
                // rows with status 2 also offer 撤回. With neither entry, false is returned so the
                // long click is not consumed.
                int itemType = item.getItemType();
                if (108 == itemType || 208 == itemType) {
                    return false;
                }
                List<String> list = new ArrayList<>();
                String copy = "";
                String withDraw = "";
                if (101 == itemType || 201 == itemType) {
                    copy = "复制";//文本类
                }
                if (2 == item.fromType && item.status == 2){
                    withDraw="撤回";
                }
                if (TextUtils.isEmpty(copy) && TextUtils.isEmpty(withDraw)) {
                    return false;
                }
               if (!TextUtils.isEmpty(copy)){
                   list.add(copy);
               }
               if (!TextUtils.isEmpty(withDraw)){
                   list.add(withDraw);
               }
                // The copy text is what the text view currently displays, so it includes any
                // upgrade notice that replaced the original content.
                String text = "";
                if (messageInfo_TextView != null) {
                    text = messageInfo_TextView.getText().toString();
                }
                showPopWindows(item, layoutPosition, list, content_RelativeLayout, text);
                return true;
            }
    }


    /***
     * 录制完语音回调
     */
    class MyAudioRecordFinishListener implements AudioRecordButton.AudioRecordFinishListener {
        @Override
        public void onFinish(float seconds, String filePth) {
            new Recorder(seconds, filePth);
            XiaoXi xiaoXi = new XiaoXi();
            xiaoXi.text = filePth;
            xiaoXi.senderJid = AppCache.getInstance().getUser().xmppJid;
            xiaoXi.xiaoXiType = "2";
            xiaoXi.fromType = 2;
            xiaoXi.voiceTime =seconds;
            senMessage("", filePth, seconds, null, null, null, null, "2");
        }
    }
    @Override
    protected void onDestroy() {
        // Releases the voice player and the background music player when the screen is destroyed.
        MediaManager.release();
        MusicMediaManager.release();
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        // Mutes background music and stops any voice clip. Clearing voicePlayingId and rebinding
        // every row puts static icons back before the screen goes to the background.
        MusicMediaManager.setVolume(0);
        MediaManager.release();
        voicePlayingId = "";
        if (multipleItemQuickAdapter!=null){
            multipleItemQuickAdapter.notifyDataSetChanged();
        }
        super.onPause();
    }
    /**
     * Configures the shared ImagePicker for one image at a time with a square crop of 80% of the
     * screen width, so a 1080 px display gives 864 px for the crop box and the output.
     */
    private void initImagepickers() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(false);//选择模式，单选还是多选，多选后将不允许裁剪
        imagePicker.setCrop(true);        //是否按矩形区域裁剪（仅单选模式下有效）
        int wScreen = (int) (getWindowManager().getDefaultDisplay().getWidth()*0.8);
        imagePicker.setFocusWidth(wScreen);//裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(wScreen);//裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(wScreen);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(wScreen);//保存文件的高度。单位像素
        imagePicker.setSelectLimit(1);//选择图片的张数限制
    }
}
