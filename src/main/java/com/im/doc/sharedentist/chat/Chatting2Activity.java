/*
 * Runs a one-to-one chat screen. Messages stored under the pair key built from the user's and the
 * contact's JIDs are paged from the local SQLite store into a multi-type RecyclerView adapter,
 * starting from the last rows, and pull-to-refresh prepends older pages. Outgoing text, emoji,
 * image, voice, location and shop messages all go through senMessage. It saves the message and the
 * contact's preview, posts the contact on EventBus, and either sends through JaxmppManager
 * directly or uploads the file first. Incoming messages and send-status changes arrive as XiaoXi
 * events on the main thread.
 */
package com.im.doc.sharedentist.chat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.ittiger.database.SQLiteDB;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.activity.BaseActivity;
import com.im.doc.baselibrary.bean.Body;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ImageUtil;
import com.im.doc.baselibrary.utils.JsonUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppApplication;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Recorder;
import com.im.doc.sharedentist.bean.Shop;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.bean.XiaoXi;
import com.im.doc.sharedentist.dentistRing.BigImagePagerActivity;
import com.im.doc.sharedentist.friend.FriendDetailActivity;
import com.im.doc.sharedentist.location.LocationInfoActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.manager.JaxmppManager;
import com.im.doc.sharedentist.manager.MediaManager;
import com.im.doc.sharedentist.recorder.AudioRecordButton;
import com.im.doc.sharedentist.shop.ShopDetailActivity;
import com.im.doc.sharedentist.transfer.TransferDetailActivity;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.FileUtils;
import com.im.doc.sharedentist.utils.SoftKeyBoardListener;
import com.im.doc.sharedentist.view.PopupWindowList;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.sj.emoji.EmojiBean;
import com.zejian.emotionkeyboard.utils.SpanStringUtils;

import java.io.File;
import java.math.BigDecimal;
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

public class Chatting2Activity extends BaseActivity implements FuncLayout.OnFuncKeyBoardListener {

    /**
     * The fraction of the screen height given to the longer edge of an image bubble in
     * setImageLayout.
     */
    private static final float IMAGE_MAX_HEIGHTORWIDTH = 0.3f;
    public SQLiteDB tigerDB = AppApplication.getTigerDB();
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.keyboard)
    SimpleUserdefEmoticonsKeyBoard ekBar;
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @Bind(R.id.recy)
    RecyclerView recy;

    /**
     * The logged-in user is captured when the activity is constructed. Its xmppJid is the first
     * half of every bothJid key this screen reads or writes.
     */
    User user = AppCache.getInstance().getUser();
    private Contacts contacts;
    private MultipleItemQuickAdapter multipleItemQuickAdapter;
    private List<XiaoXi> xiaoXiList = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    int curpage = 1;
    /**
     * The row count for the next page read. initXizoXiList overwrites it: it is reset to 10 while
     * more than a full page remains, and set to the leftover count on the last page.
     */
    int pageSize = 10;
    private View title_TextView;
    private int screenWidth = 0;
    /**
     * Filled from the default display in initView and read by setImageLayout to size image
     * bubbles.
     */
    private int screenHeight = 0;
    private PopupWindowList mPopupWindowList;
    private View voiceAnim;
    private AnimationDrawable animation;


    @Override
    public int getLayoutId() {
        return R.layout.activity_chatting1;
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title_TextView = toolbar.findViewById(R.id.title_TextView);
        // Both extras must be present before the toolbar title is set. contacts is dereferenced
        // right away, and on every send and load. shop may be null, and then no banner is shown.
        contacts = (Contacts) getIntent().getSerializableExtra("CHAT_WITH_USER_KEY");
        shop = (Shop) getIntent().getSerializableExtra("shop");
        toolbar.setTitle(contacts.nickName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setOnMenuItemClickListener(onMenuItemClick);
        // The display size is read once here. Rotating the screen later does not update these
        // values.
        screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        screenHeight = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        //弹出光菜单获取键盘高度
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //软件盘弹起后所占高度
                AppCache.getInstance().setKeyboardHeight(height);
            }

            @Override
            public void keyBoardHide(int height) {

            }
        });
        // The keyboard bar is wired before the list is set up, so the send, voice and emoticon
        // listeners exist before any message is shown.
        initEmoticonsKeyBoardBar();
        linearLayoutManager = new LinearLayoutManager(this);
        recy.setLayoutManager(linearLayoutManager);
        // Touching the list collapses the emoticon keyboard or the function panel. Returning false
        // lets the RecyclerView still handle the touch for scrolling.
        recy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (ekBar != null) {
                    ekBar.reset();
                }

                return false;
            }
        });
        swipeLayout.setColorSchemeResources(R.color.base_orange_font,
                R.color.colorAccent, R.color.red);
        // A pull means "load older". initXizoXiList(true) prepends the rows just before the ones
        // already shown and then stops the refresh spinner.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                curpage++;
                initXizoXiList(true);
            }
        });
        // The adapter must exist before initXizoXiList runs, because the paging offset is derived
        // from its item count.
        multipleItemQuickAdapter = new MultipleItemQuickAdapter(this, xiaoXiList);
        recy.setAdapter(multipleItemQuickAdapter);
        // Registration here is matched by the unregister in onDestroy. Without it,
        // onEventMainThread never receives incoming messages or status updates.
        EventBus.getDefault().register(this);
        initXizoXiList(false);
    }


    /**
     * Shows a modal list anchored to the tapped bubble, with the labels in dataList. Only the copy
     * label (复制) and the delete label (删除) trigger an action. xxPosition is the adapter position
     * captured when the long-click fired.
     */
    private void showPopWindows(final XiaoXi xiaoXi, final int xxPosition, final List<String> dataList, View mview, final String copyText) {
        mPopupWindowList = new PopupWindowList(mview.getContext());
        mPopupWindowList.setAnchorView(mview);
        mPopupWindowList.setItemData(dataList);

        mPopupWindowList.setModal(true);
        mPopupWindowList.show();
        //设置ListView的点击事件
        mPopupWindowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is hidden before acting, so a confirmation dialog does not stack on
                // top of it.
                mPopupWindowList.hide();
                if ("复制".equals(dataList.get(position))) {
                    //得到剪贴板管理器
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setText(copyText);
                } else if ("删除".equals(dataList.get(position))) {
                    AlertDialog.Builder normalDialog = new AlertDialog.Builder(Chatting2Activity.this);
                    normalDialog.setTitle("温馨提示");
                    normalDialog.setMessage("确定删除该条聊天记录吗?");
                    normalDialog.setPositiveButton("确定",

                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The order matters: the row leaves the adapter first, then
                                    // the database. Only after that is the contact preview
                                    // recomputed, so the preview reflects whichever message is now
                                    // last.
                                    multipleItemQuickAdapter.remove(xxPosition);
                                    tigerDB.delete(xiaoXi);
                                    //更新Contacts
                                    multipleItemQuickAdapter.updataContactslatestMessage(xxPosition);
                                }
                            });

                    normalDialog.setNegativeButton("取消",
                            null);
                    // 显示
                    normalDialog.show();

                }


            }
        });
        //设置对话框消失的监听
        mPopupWindowList.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });


    }

    /**
     * Builds a product banner under the toolbar for the shop passed in the intent. A null shop
     * shows nothing. Tapping the chat button sends the shop as JSON with message type 4.
     */
    private void initPopupWindow(final Shop item) {
        if (item != null) {

            final PopupWindow popupWindow = new PopupWindow(this);
            View view = LayoutInflater.from(this).inflate(R.layout.shop_list_chat_item, null);
            ImageView pic_ImageView = (ImageView) view.findViewById(R.id.pictures_ImageView);
            TextView title_TextView = (TextView) view.findViewById(R.id.title_TextView);
            ImageView close_ImageView = (ImageView) view.findViewById(R.id.close_ImageView);
            TextView price_TextView = (TextView) view.findViewById(R.id.price_TextView);
            TextView cityName_TextView = (TextView) view.findViewById(R.id.cityName_TextView);

            Button chat_Button = (Button) view.findViewById(R.id.chat_Button);
            String pictures = item.pictures;
            String url = "";
            // Only the first entry of the comma-separated picture list is used as the thumbnail.
            // An empty list leaves the url empty.
            if (!TextUtils.isEmpty(pictures)) {
                url = BaseUtil.getNetPic(pictures.split(",")[0]);
            }
            ImageLoaderUtils.displayThumbnail(this, pic_ImageView, url);
            title_TextView.setText(FormatUtil.checkValue(item.title));
            // The price is rounded half-up to a whole number for display. For example, 12.5 shows
            // as 13 and 12.4 as 12.
            BigDecimal bigDecimal = new BigDecimal(item.price);
            price_TextView.setText("￥：" + bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP));
            cityName_TextView.setText(FormatUtil.checkValue(item.cityName));
            close_ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            chat_Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    String text = JsonUtils.toJson(item);
                    senMessage("", text, 0, null, null, null, null,"4");
                }
            });

            // 设置宽度
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

            // 设置高度
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setContentView(view);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // With outside touch and focus both off, the banner stays until the close icon or the
            // chat button dismisses it, and the input field underneath keeps focus.
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(false);
            popupWindow.showAsDropDown(toolbar, 0, 30);
        }
    }

    /**
     * Paging works from the end of the table backwards. If more rows remain than one page beyond
     * those already shown, the offset is total minus those rows minus pageSize. Otherwise the last partial
     * page is read from offset 0 and pull-to-refresh is turned off. For example, total 25 and page
     * 2 gives an offset of 5.
     */
    private void initXizoXiList(final boolean loadMore) {
        // All paging is done by row offset on the bothJid key, user JID plus "+" plus contact JID,
        // counted against what the adapter already holds. The query has no ORDER BY, so the page
        // order is whatever order the store returns rows for that key.
        int offset = 0;
        final String[] args = new String[]{user.xmppJid + "+" + contacts.jid};
        int total = (int) tigerDB.queryTotal(XiaoXi.class, "bothJid=?", args);
        int currentSum = multipleItemQuickAdapter.getItemCount();
        if (total > pageSize + currentSum) {
            offset = total - currentSum - pageSize;
            pageSize = 10;
            swipeLayout.setEnabled(true);
        } else {
            offset = 0;
            // On the last partial page, pageSize shrinks to the rows left. For example, with total
            // 15 and 10 shown, offset 0 and pageSize 5 read the remaining five rows, and refresh
            // is disabled because nothing older is left.
            pageSize = total - currentSum;
            swipeLayout.setEnabled(false);
        }
        final int finalOffset = offset;
        // The count above runs on the calling thread, but the page query runs on a background
        // thread. Adapter changes are posted back with runOnUiThread, because RecyclerView must be
        // touched on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<XiaoXi> query = tigerDB.queryBySQL(XiaoXi.class,
                        "select * from XiaoXi where bothJid=? limit " + finalOffset + "," + pageSize, args);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (query != null) {
                            // When loading more, the older rows are inserted at index 0. The
                            // scroll to pageSize - 1 keeps the view at the boundary between the
                            // new block and the messages already shown, instead of jumping to the
                            // top.
                            if (loadMore) {
                                multipleItemQuickAdapter.addData(0, query);
                                recy.requestLayout();
                                recy.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        recy.scrollToPosition(pageSize - 1);
                                    }
                                });
                            } else {
                                // The first load replaces the whole list and then jumps to the
                                // newest message.
                                multipleItemQuickAdapter.replaceData(query);
                                scrollToBottom();
                            }
                        }

                        // The spinner is cleared even when the query returned null, so a pull
                        // never stays stuck refreshing.
                        swipeLayout.setRefreshing(false);
                    }
                });
            }
        }).start();
    }

    private Shop shop;
    /**
     * Ensures the shop banner is created only on the first focus gain. Showing a PopupWindow
     * anchored to the toolbar needs the toolbar attached to a window, which holds by the time
     * focus arrives.
     */
    boolean isFirst = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && isFirst) {
            isFirst = false;
            initPopupWindow(shop);
        }
    }

    /**
     * Loads an image bubble. The cache file name is taken from item.text and looked up in the
     * directory from FileUtils.createFilePath. A download starts only when a progress bar exists
     * in this layout and item.text is a network image.
     */
    private void setPic(final ProgressBar receive_ProgressBar, final ImageView img, final XiaoXi item) {
        String fileName = FileUtils.getFileNameByPath(item.text);
        String filePath = FileUtils.createFilePath();
        final File saveFile = new File(filePath, fileName);
        if (receive_ProgressBar != null) {
            receive_ProgressBar.setVisibility(View.GONE);
        }
        // When the cached file already exists, the image is loaded straight from item.text.
        if (saveFile.exists()) {
            setImageLayout(item.text, img);
        } else {
            if (receive_ProgressBar != null && ImageUtil.isNetImg(item.text)) {
                receive_ProgressBar.setVisibility(View.VISIBLE);
                BaseInterfaceManager.downloadFile(this, item.text, filePath, fileName, new Listener<Integer, String>() {
                    @Override
                    public void onCallBack(Integer integer, String reply) {
                        if (receive_ProgressBar != null) {
                            receive_ProgressBar.setVisibility(View.GONE);
                        }
                        // On status 200, the reply string replaces item.text and is written to the
                        // database, so later binds of this row find a local path instead of
                        // downloading again.
                        if (integer != null && integer == 200) {
                            item.text = reply;
                            tigerDB.update(item);
                            setImageLayout(reply, img);
                        }
                    }
                });
            }
        }
    }

    /**
     * Downloads a voice message only when the file is neither in the cache directory under its
     * derived name nor present at item.text itself. On success, the stored text is replaced with
     * the reply, as in setPic.
     */
    public void setVoice(final XiaoXi item) {
        String fileName = FileUtils.getFileNameByPath(item.text);
        String filePath = FileUtils.createFilePath();
        final File saveFile = new File(filePath, fileName);
        if (!saveFile.exists() && !new File(item.text).exists()) {
            BaseInterfaceManager.downloadFile(this, item.text, filePath, fileName, new Listener<Integer, String>() {
                @Override
                public void onCallBack(Integer integer, String reply) {
                    if (integer != null && integer == 200) {
                        item.text = reply;
                        tigerDB.update(item);
                    }
                }
            });
        }
    }

    /**
     * Sizes the bubble to the bitmap's aspect ratio, giving the longer edge 30% of the screen
     * height. For example, with a 1920 px screen, maxwh is 576: an 800x400 image becomes 576x288,
     * and a 300x600 image becomes 288x576.
     */
    private void setImageLayout(String url, final ImageView img) {
        Glide.with(Chatting2Activity.this).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {

                ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
                // 设置图片相对于屏幕的宽高比
                int bw = resource.getWidth();
                int bh = resource.getHeight();
                float maxwh = screenHeight * IMAGE_MAX_HEIGHTORWIDTH;
                if (bw >= bh) {
                    layoutParams.width = (int) maxwh;
                    layoutParams.height = (int) (bh * maxwh / bw);
                } else {
                    layoutParams.height = (int) (maxwh);
                    layoutParams.width = (int) (bw * maxwh / bh);
                }
                img.setLayoutParams(layoutParams);
                img.setImageBitmap(resource);
            }
        });
    }

    /**
     * The only menu item handled opens the contact's profile. The uid is the part of the contact
     * JID before "@"; for example, "123@host" gives "123".
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.publish_item:
                    Intent intent = new Intent(Chatting2Activity.this, FriendDetailActivity.class);
                    User user = new User();
                    user.uid = contacts.jid.split("@")[0];
                    intent.putExtra("user", user);

                    startActivity(intent);
                    break;
            }
            return true;
        }
    };

    /**
     * Routes emoticon-panel taps. The delete key removes from the input field. A big-image
     * emoticon is sent immediately as an image reference. Emoji and other emoticons are inserted
     * at the cursor.
     */
    EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {

        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {

            if (isDelBtn) {
                SimpleCommonUtils.delClick(ekBar.getEtChat());
            } else {

                if (o == null) {
                    return;
                }

                // Big-image emoticons skip the input field entirely. OnSendImage sends the icon
                // URI, prefixed with "[img]", as a text message.
                if (actionType == Constants.EMOTICON_CLICK_BIGIMAGE) {//大表情
                    if (o instanceof EmoticonEntity) {
                        OnSendImage(((EmoticonEntity) o).getIconUri());
                    }

                } else {
                    String content = null;
                    if (o instanceof EmojiBean) {//emoji表情
                        content = ((EmojiBean) o).emoji;
                    } else if (o instanceof EmoticonEntity) {//大表情
                        content = ((EmoticonEntity) o).getContent();
                    }

                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    // Inserts the content at the cursor, re-renders the whole text with emotion
                    // spans, and moves the cursor past the insert. For example, "ab" with the
                    // cursor at 1 plus "X" becomes "aXb" with the cursor at 2.
                    int index = ekBar.getEtChat().getSelectionStart();
                    StringBuilder builder = new StringBuilder(ekBar.getEtChat().getText().toString());
                    builder.insert(index, content);
                    SpannableString spannableString = SpanStringUtils.getEmotionContent(1, mContext, ekBar.getEtChat(), builder.toString());
                    ekBar.getEtChat().setText(spannableString);
                    ekBar.getEtChat().setSelection(index + content.length());
                }
            }
        }
    };


    /**
     * Connects the emoticon keyboard to this activity. The activity receives the function-panel
     * open and close callbacks, the apps grid becomes the function view, the send button sends the
     * typed text, and the voice button hands finished recordings to senMessage.
     */
    private void initEmoticonsKeyBoardBar() {

        SimpleCommonUtils.initEmoticonsEditText(ekBar.getEtChat());
        ekBar.setAdapter(SimpleCommonUtils.getCommonAdapter(this, emoticonClickListener));
        //监听功能区域
        ekBar.addOnFuncKeyBoardListener(this);
        ekBar.addFuncView(new SimpleUserDefAppsGridView(this));

        // When the input field grows, for example on a new line, the list is scrolled so the
        // newest message stays visible above it.
        ekBar.getEtChat().setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                scrollToBottom();
            }
        });
        //发送按钮
        ekBar.getBtnSend().setBackground(getResources().getDrawable(R.drawable.bottom_sent));
        ekBar.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //文本发送
                OnSendBtnClick(multipleItemQuickAdapter.getItemCount() - 1,
                        ekBar.getEtChat().getText().toString());

            }
        });

        //语音按钮
        ekBar.getBtnVoice().setLongClickable(true);
        AudioRecordButton btnVoice = (AudioRecordButton) ekBar.getBtnVoice();
        btnVoice.setAudioRecordFinishListener(new MyAudioRecordFinishListener());

    }


    /**
     * requestLayout followed by post runs the scroll after the pending layout pass, so an item
     * added just before still counts in getItemCount and can be scrolled to.
     */
    private void scrollToBottom() {
        recy.requestLayout();
        recy.post(new Runnable() {
            @Override
            public void run() {
                recy.scrollToPosition(multipleItemQuickAdapter.getItemCount() - 1);
                LinearLayoutManager mLayoutManager =
                        (LinearLayoutManager) recy.getLayoutManager();
                // The scroll is repeated through the layout manager with offset 0, which places
                // the last item at the edge of the list rather than leaving it partly visible.
                mLayoutManager.scrollToPositionWithOffset(multipleItemQuickAdapter.getItemCount() - 1, 0);
            }
        });
    }

    /**
     * Receives a finished recording and forwards its path and duration in seconds to senMessage as
     * type 2. The duration becomes voiceTime and is shown rounded in the bubble.
     */
    class MyAudioRecordFinishListener implements AudioRecordButton.AudioRecordFinishListener {
        @Override
        public void onFinish(float second, String filePath) {
            Recorder recorder = new Recorder(second, filePath);
            XiaoXi xiaoXi = new XiaoXi();
            xiaoXi.id = UUID.randomUUID().toString();
            xiaoXi.bothJid = user.xmppJid + "+" + contacts.jid;
            xiaoXi.time = TimeUtil.getCurrentTime();
            xiaoXi.text = filePath;
            xiaoXi.senderJid = user.xmppJid;
            xiaoXi.xiaoXiType = "2";
            xiaoXi.fromType = 2;
            xiaoXi.voiceTime = second;
            senMessage("", filePath, second, null, null, null, null,"2");
        }
    }

    /**
     * Chooses a bubble layout from the item's view type. Types 101 to 105 use the *_his layouts
     * and 201 to 205 the *_my layouts, for text, image, voice, location and shop. convert fills
     * whichever widgets the chosen layout contains, which is why each one is null-checked.
     */
    public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<XiaoXi, BaseViewHolder> {

        /**
         * The data list is not passed to the superclass. Rows reach the adapter only later,
         * through replaceData and addData.
         */
        public MultipleItemQuickAdapter(Context context, List data) {
            super(null);
            addItemType(101, R.layout.wechatcell_text_his);
            addItemType(102, R.layout.wechatcell_image_his);
            addItemType(103, R.layout.wechatcell_voice_his);
            addItemType(104, R.layout.wechatcell_location_his);
            addItemType(105, R.layout.wechatcell_shop_his);
            addItemType(201, R.layout.wechatcell_text_my);
            addItemType(202, R.layout.wechatcell_image_my);
            addItemType(203, R.layout.wechatcell_voice_my);
            addItemType(204, R.layout.wechatcell_location_my);
            addItemType(205, R.layout.wechatcell_shop_my);

        }

        @Override
        protected void convert(final BaseViewHolder helper, final XiaoXi item) {
            List<XiaoXi> data = getData();

            final RelativeLayout content_RelativeLayout = helper.getView(R.id.content_RelativeLayout);
            // A time header is shown for the first row, or when this message is at least one
            // minute after the previous one by TimeUtil.getOffectMinutes. For example, two
            // messages both stamped 10:00 show the header only above the first.
            int position = helper.getLayoutPosition();
            TextView time_TextView = helper.getView(R.id.time_TextView);
            long datelongMills = 0;
            String newChatTime = null;
            try {
                // If parsing fails, datelongMills stays 0 and newChatTime stays null, and a toast
                // shows the error instead of crashing the bind.
                datelongMills = TimeUtil.stringToLong(item.time, "yyyy-MM-dd HH:mm");
                newChatTime = TimeUtil.getNewChatTime(datelongMills);
            } catch (ParseException e) {
                e.printStackTrace();
                ToastUitl.showShort(e.toString());
            }
            time_TextView.setVisibility(View.VISIBLE);
            if (position == 0) {
                time_TextView.setText(newChatTime);
            } else {
                XiaoXi xxi = data.get(position - 1);
                try {
                    long lastTime = TimeUtil.stringToLong(xxi.time, "yyyy-MM-dd HH:mm");
                    int offectMinutes = TimeUtil.getOffectMinutes(datelongMills, lastTime);
                    if (offectMinutes >= 1) {
                        time_TextView.setText(newChatTime);
                    } else {
                        time_TextView.setVisibility(View.GONE);
                    }
                } catch (ParseException e) {
                    ToastUitl.showShort(e.toString());
                }
            }
            ImageView icon_ImageView = helper.getView(R.id.icon_ImageView);
            // fromType 1 shows the avatar stored on the message. fromType 2 is set by senMessage
            // for this user's own messages and shows the logged-in user's photo.
            if (item.fromType == 1) {
                ImageLoaderUtils.displayAvatar(mContext, icon_ImageView, FormatUtil.checkValue(item.photo));
            } else if (item.fromType == 2) {
                ImageLoaderUtils.displayAvatar(mContext, icon_ImageView, FormatUtil.checkValue(user.photo));
            }
            // Opens the sender's profile. The uid is derived from senderJid up to "@", and the
            // name and photo come from the message itself.
            icon_ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Chatting2Activity.this, FriendDetailActivity.class);
                    User user = new User();
                    user.uid = item.senderJid.split("@")[0];
                    user.nickName = item.senderNickName;
                    user.photo = item.photo;
                    intent.putExtra("user", user);
                    startActivity(intent);
                }
            });
            final TextView text_TextView = helper.getView(R.id.text_TextView);
            if (text_TextView != null) {
                SpannableString spannableString = SpanStringUtils.getExpressionString(mContext, 1, item.text);
                text_TextView.setText(spannableString);

            }

            // Only image layouts have this view. A tap opens a single-image pager on item.text,
            // and a long-press offers delete only.
            final ImageView pic_BubbleImageView = helper.getView(R.id.pic_BubbleImageView);
            if (pic_BubbleImageView != null) {
                ProgressBar receive_ProgressBar = helper.getView(R.id.receive_ProgressBar);
                setPic(receive_ProgressBar, pic_BubbleImageView, item);
                pic_BubbleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> picList = new ArrayList<String>();
                        picList.add(item.text);
                        BigImagePagerActivity.startImagePagerActivity(Chatting2Activity.this, picList, 0);
                    }
                });

                pic_BubbleImageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        List<String> dataList = new ArrayList();
                        dataList.add("删除");
                        showPopWindows(item, helper.getPosition(), dataList, content_RelativeLayout,"");
                        return true;
                    }
                });
            }
            // Only voice layouts have this view. The received layout also shows an unread marker
            // while isRead is "0".
            final ImageView voice_ImageView = helper.getView(R.id.voice_ImageView);
            final TextView isRead_TextView = helper.getView(R.id.isRead_TextView);
            if (voice_ImageView != null) {
                setVoice(item);
                if (1 == item.fromType) {
                    voice_ImageView.setImageDrawable(getResources().
                            getDrawable(R.drawable.wechatvoice3));
                    if ("0".equals(item.isRead)) {
                        isRead_TextView.setVisibility(View.VISIBLE);
                    } else if ("1".equals(item.isRead)) {
                        isRead_TextView.setVisibility(View.GONE);
                    }
                } else {
                    voice_ImageView.setImageDrawable(getResources().
                            getDrawable(R.drawable.wechatvoice4));
                }
                final TextView persistTime_TextView = helper.getView(R.id.persistTime_TextView);
                // Shows the duration rounded to whole seconds, followed by a double quote. For
                // example, 3.6 shows as 4".
                persistTime_TextView.setText(Math.round(item.voiceTime) + "\"");
            }

            // Shop bubbles store the shop as JSON in item.text. The thumbnail and price are parsed
            // and formatted as in initPopupWindow.
            final ImageView shopPic_ImageView = helper.getView(R.id.shopPic_ImageView);
            if (shopPic_ImageView != null) {
                String text = item.text;
                Shop shop = JsonUtils.fromJson(text, Shop.class);
                String pictures = shop.pictures;
                String url = "";
                if (!TextUtils.isEmpty(pictures)) {
                    url = BaseUtil.getNetPic(pictures.split(",")[0]);
                }
                ImageLoaderUtils.displayThumbnail(Chatting2Activity.this, shopPic_ImageView, url);
                helper.setText(R.id.title_TextView, FormatUtil.checkValue(shop.title));
                TextView price_TextView = helper.getView(R.id.price_TextView);
                BigDecimal bigDecimal = new BigDecimal(shop.price);
                price_TextView.setText("￥：" + bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP));
            }

            // For location bubbles, item.text holds the map screenshot path set in
            // onActivityResult and is shown as the thumbnail.
            final LinearLayout location_LinearLayout = helper.getView(R.id.location_LinearLayout);
            if (location_LinearLayout != null) {
                helper.setText(R.id.locationName_TextView, item.locationName);
                helper.setText(R.id.locationAddress_TextView, item.locationAddress);
                final ImageView location_ImageView = helper.getView(R.id.location_ImageView);
                ImageLoaderUtils.displayThumbnail(Chatting2Activity.this, location_ImageView, item.text);
            }
            final View status_View = helper.getView(R.id.status_View);
            if (status_View != null) {
                ProgressBar send_ProgressBar = helper.getView(R.id.send_ProgressBar);
                // Send status: 1 shows the progress bar (set by senMessage), 2 shows neither view,
                // and 3 shows the retry view, set by uploadFile on failure. Any other value leaves
                // both views as they were.
                if (item.status == 1) {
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
                    public void onClick(View view) {
                        AlertDialog.Builder normalDialog =
                                new AlertDialog.Builder(Chatting2Activity.this);
                        normalDialog.setTitle("温馨提示");
                        normalDialog.setMessage("是否重新发送?");
                        normalDialog.setPositiveButton("确定",

                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // A resend reuses item.id. senMessage then finds the
                                        // existing row and updates it instead of adding a second
                                        // bubble.
                                        senMessage(item.id, item.text, item.voiceTime, item.locationLatitude, item.locationLongitude, item.locationName, item.locationAddress,item.xiaoXiType);
                                    }
                                });

                        normalDialog.setNegativeButton("取消",
                                null);
                        // 显示
                        normalDialog.show();

                    }
                });
            }

            // The view type is read once at bind time, so the click handlers below switch on it
            // without looking the item up again.
            final int itemViewType = helper.getItemViewType();
            content_RelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Playing a voice message marks it read in the database, swaps in the animated
                    // drawable and restarts it. When playback completes, the static icon returns.
                    if (103 == itemViewType || 203 == itemViewType) {
                        item.isRead = "1";
                        tigerDB.update(item);
                        if (isRead_TextView != null) {
                            isRead_TextView.setVisibility(View.GONE);
                        }
                        if (1 == item.fromType) {
                            voice_ImageView.setImageDrawable(getResources().
                                    getDrawable(R.drawable.play_voice_hantu));
                        } else {
                            voice_ImageView.setImageDrawable(getResources().
                                    getDrawable(R.drawable.play_voice_user));
                        }
                        // This cast depends on play_voice_hantu and play_voice_user being
                        // animation drawables.
                        final AnimationDrawable animationDrawable = (AnimationDrawable) voice_ImageView.getDrawable();
                        if (animationDrawable.isRunning()) {
                            animationDrawable.stop();
                        }
                        animationDrawable.start();
                        MediaManager.playSound(item.text, new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if (1 == item.fromType) {
                                    voice_ImageView.setImageDrawable(getResources().
                                            getDrawable(R.drawable.wechatvoice3));
                                } else {
                                    voice_ImageView.setImageDrawable(getResources().
                                            getDrawable(R.drawable.wechatvoice4));
                                }
                                animationDrawable.stop();

                            }
                        });
                    } else if (104 == itemViewType || 204 == itemViewType) {
                        Intent intent = new Intent(Chatting2Activity.this, LocationInfoActivity.class);
                        intent.putExtra("locationLatitude", item.locationLatitude);
                        intent.putExtra("locationLongitude", item.locationLongitude);
                        intent.putExtra("locationName", item.locationName);
                        intent.putExtra("locationAddress", item.locationAddress);
                        startActivity(intent);
                    } else if (105 == itemViewType || 205 == itemViewType) {
                        String text = item.text;
                        Shop shop = JsonUtils.fromJson(text, Shop.class);
                        Intent intent = null;
                        if (shop.isZhuanRang == 0) {
                            intent =new Intent(Chatting2Activity.this, ShopDetailActivity.class);
                        } else if (shop.isZhuanRang == 1) {
                            intent = new Intent(Chatting2Activity.this, TransferDetailActivity.class);
                        }
                        intent.putExtra("Shop", shop);
                        startActivity(intent);
                    }
                }
            });
            content_RelativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    List<String> dataList = new ArrayList();
                    String copyText = "";
                    // Only text bubbles get the copy entry. The copied text is what the TextView
                    // shows, after emoji span rendering.
                    if (101 == itemViewType || 201 == itemViewType) {
                        dataList.add("复制");
                        if (text_TextView != null) {
                            copyText = text_TextView.getText().toString();

                        }
                    }
                    dataList.add("删除");
                    showPopWindows(item, helper.getPosition(), dataList, content_RelativeLayout,copyText);
                    return true;
                }
            });

        }

        /**
         * Recomputes the contact's preview after a deletion. When more than one item remains, the
         * last item's text becomes the preview, or a bracketed placeholder for types 1 to 4.
         * Otherwise the preview is cleared. The contact is then stored and posted on EventBus for
         * other subscribers.
         */
        private void updataContactslatestMessage(int position) {
            if (multipleItemQuickAdapter.getItemCount() > 1) {
                XiaoXi xiaoXi = getItem(multipleItemQuickAdapter.getItemCount() - 1);
                contacts.latestMessage = xiaoXi.text;
                if (xiaoXi.xiaoXiType.equals("1")) {
                    contacts.latestMessage = "[图片]";
                } else if (xiaoXi.xiaoXiType.equals("2")) {
                    contacts.latestMessage = "[语音]";
                } else if (xiaoXi.xiaoXiType.equals("3")) {
                    contacts.latestMessage = "[位置]";
                } else if (xiaoXi.xiaoXiType.equals("4")) {
                    contacts.latestMessage = "[商品]";
                }
            } else {
                XiaoXi xiaoXi = multipleItemQuickAdapter.getItem(0);
                contacts.latestMessage = "";
            }
            tigerDB.update(contacts);
            EventBus.getDefault().post(contacts);

        }
    }

    /**
     * The single send path for every message type. It clears the input, builds a Body for the wire
     * and a XiaoXi for local storage, saves or updates that row, refreshes the contact's preview,
     * and dispatches. An empty text stops after clearing the input.
     */
    public void senMessage(String id, String text, float second, String locationLatitude, String locationLongitude, String locationName, String locationAddress,String type) {
        ekBar.getEtChat().setText("");

        if (!TextUtils.isEmpty(text)) {
            Body body = new Body();
            body.content = text;
            body.myName = user.nickName;
            body.uid = user.uid;
            body.type = type;// 0:文本,1:图片,2:语音,3:位置,4:商品
            body.voiceTime = second;
            body.myAvatar = user.photo;
            body.locationLatitude = locationLatitude;
            body.locationLongitude = locationLongitude;
            body.locationName = locationName;
            body.locationAddress = locationAddress;

            final XiaoXi xiaoXi = new XiaoXi();
            // An empty id means a new message and gets a random UUID. A non-empty id comes from a
            // resend and keeps the existing row's identity.
            if (TextUtils.isEmpty(id)) {
                xiaoXi.id = UUID.randomUUID().toString();
            } else {
                xiaoXi.id = id;
            }
            xiaoXi.bothJid = user.xmppJid + "+" + contacts.jid;
            String currentTime = TimeUtil.getCurrentTimeStamp1();
            xiaoXi.time = currentTime;
            xiaoXi.text = text;
            xiaoXi.senderJid = user.xmppJid;
            xiaoXi.fromType = 2;
            xiaoXi.xiaoXiType = type;// 0:文本,1:图片,2:语音,3:位置,4:商品
            xiaoXi.voiceTime = body.voiceTime;
            xiaoXi.photo = user.photo;
            xiaoXi.status = 1;
            xiaoXi.loginUserUid = user.uid;
            xiaoXi.locationLatitude = locationLatitude;
            xiaoXi.locationLongitude = locationLongitude;
            xiaoXi.locationName = locationName;
            xiaoXi.locationAddress = locationAddress;

            // Only a new id adds a row to the database and to the adapter. A resend updates the
            // stored row and leaves the adapter's existing item in place.
            final XiaoXi x = tigerDB.query(XiaoXi.class, xiaoXi.id);

            if (x == null) {
                tigerDB.save(xiaoXi);
                multipleItemQuickAdapter.addData(xiaoXi);
                recy.scrollToPosition(multipleItemQuickAdapter.getItemCount() - 1);
            } else {
                tigerDB.update(xiaoXi);
            }
            // The contact's latest time and preview are set here. Non-text types get a bracketed
            // placeholder in place of the raw path or JSON, for example [图片] for type 1.
            contacts.latestTime = xiaoXi.time;

            contacts.latestMessage = text;
            if (xiaoXi.xiaoXiType.equals("1")) {
                contacts.latestMessage = "[图片]";
            } else if (xiaoXi.xiaoXiType.equals("2")) {
                contacts.latestMessage = "[语音]";
            } else if (xiaoXi.xiaoXiType.equals("3")) {
                contacts.latestMessage = "[位置]";
            } else if (xiaoXi.xiaoXiType.equals("4")) {
                contacts.latestMessage = "[商品]";
            }
            // The contact row is upserted by myId, so the first message to a new contact creates
            // its row.
            Contacts query = tigerDB.query(Contacts.class, contacts.myId);
            if (query == null) {
                tigerDB.save(contacts);
            } else {
                tigerDB.update(contacts);
            }


            // The contact is posted so other EventBus subscribers see the new preview.
            EventBus.getDefault().post(contacts);


            // Image, voice and location messages carry a local file path, so they are uploaded
            // before sending. Text and shop messages go to JaxmppManager directly.
            if (xiaoXi.xiaoXiType.equals("1") || xiaoXi.xiaoXiType.equals("2") || xiaoXi.xiaoXiType.equals("3")) {
                uploadFile(contacts, xiaoXi, body);
            } else {
                JaxmppManager.getShareJaxmppManager().sendMessage(contacts, xiaoXi, body);
            }

        }
    }

    /**
     * An empty image reference sends nothing. Otherwise the reference is prefixed with "[img]" and
     * sent as a text message.
     */
    private void OnSendImage(String image) {
        if (!TextUtils.isEmpty(image)) {
            OnSendBtnClick(multipleItemQuickAdapter.getItemCount() - 1, "[img]" + image);
        }
    }


    /**
     * 发送按钮
     *
     * @param s
     */
    private void OnSendBtnClick(final int position, String s) {
        senMessage("", s, 0,null,null,null,null,"0");
    }

    /**
     * When the function panel opens, the list is scrolled so the newest message stays visible
     * above it.
     */
    @Override
    public void OnFuncPop(int height) {

        scrollToBottom();
    }

    @Override
    public void OnFuncClose() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the image picker with request code 2222 are each compressed to a JPEG under
        // ShareDentist/<uid>, and the compressed path is sent as a type 1 message.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 2222) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(
                        "extra_result_items");
                for (ImageItem imageItem : images) {
                    String filePath;
                    // The target directory is on external storage when an SD card is available and
                    // under the system root directory otherwise. It is created on first use.
                    if (FileUtils.isSdCardAvailable()) {
                        filePath = Environment.getExternalStorageDirectory()
                                .getAbsolutePath() +
                                "/ShareDentist/" + user.uid;
                    } else {
                        filePath = Environment.getRootDirectory()
                                .getAbsolutePath() +
                                "/ShareDentist/" + user.uid;
                    }
                    File file = new File(filePath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The file name is the current timestamp plus ".jpg". imageItem.path is
                    // replaced with the compressed copy, so that copy is what gets uploaded.
                    File saveFile = new File(filePath, TimeUtil.getCurrentTimeStamp() + ".jpg");
                    NativeUtil.compressBitmap(imageItem.path, saveFile.getAbsolutePath());
                    imageItem.path = saveFile.getAbsolutePath();
                    senMessage("", imageItem.path, 0,null,null,null,null,"1");
                }
            } else {
                ToastUitl.showShort("没有数据");
            }

        } else if (resultCode == Activity.RESULT_OK && data != null && requestCode == ChattingAppsAdapter.REQUEST_LOCATION) {
            // A location result sends the map screenshot path as the message text, with the
            // coordinates, name and address, as type 3.
            String locationLatitude = data.getStringExtra("locationLatitude");
            String locationLongitude = data.getStringExtra("locationLongitude");
            String locationName = data.getStringExtra("locationName");
            String locationAddress = data.getStringExtra("locationAddress");
            String mapScreenShotPath = data.getStringExtra("mapScreenShotPath");
            senMessage("", mapScreenShotPath, 0, locationLatitude, locationLongitude, locationName, locationAddress,"3");
        }


    }


    /**
     * Uploads the local file in body.content. On a non-200 result, the message is marked status 3
     * in the database and in the adapter, which shows the retry view. The adapter is searched from
     * the end by id, since new messages are appended.
     */
    private void uploadFile(final Contacts contacts, final XiaoXi xiaoXi, final Body body) {
        BaseInterfaceManager.uploadPic(this, body.content, new Listener<Integer, String>() {

            @Override
            public void onCallBack(Integer integer, String reply) {
                if (integer != 200) {
                    xiaoXi.status = 3;
                    AppApplication.getTigerDB().update(xiaoXi);
                    List<XiaoXi> data = multipleItemQuickAdapter.getData();
                    for (int i = data.size() - 1; i >= 0; i--) {
                        XiaoXi item = data.get(i);
                        if (item.id.equals(xiaoXi.id)) {
                            item.status = xiaoXi.status;
                            multipleItemQuickAdapter.notifyItemChanged(i, item);
                            break;
                        }
                    }
                    return;
                }
                // On success, only body.content is switched to the network picture form before
                // sending. The stored XiaoXi keeps its local text.
                body.content = BaseUtil.getNetPic(reply);
                JaxmppManager.getShareJaxmppManager().sendMessage(contacts, xiaoXi, body);
            }
        });
    }

    /**
     * 一旦有消息来了就调用这个方法
     *
     * @param xiaoXi
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(XiaoXi xiaoXi) {
        // Events whose fromType is not 1 are treated as status updates for this user's own
        // messages: the status is copied onto the matching adapter row by id and the row is
        // redrawn.
        if (xiaoXi.fromType != 1) {//判断消息是否自己发的
            List<XiaoXi> data = multipleItemQuickAdapter.getData();
            for (int i = data.size() - 1; i >= 0; i--) {
                XiaoXi item = data.get(i);
                if (item.id.equals(xiaoXi.id)) {
                    item.status = xiaoXi.status;
                    multipleItemQuickAdapter.notifyItemChanged(i, item);
                    break;
                }
            }

            return;
        } else {
            // Incoming messages are appended only when the sender is the contact this screen is
            // chatting with. Messages from other contacts are ignored here.
            if (contacts.jid.equals(xiaoXi.senderJid)) {//判断消息来自于哪个好友
                multipleItemQuickAdapter.addData(xiaoXi);
                scrollToBottom();
            }
        }

    }

    /**
     * 显示右上角 发布按钮
     *
     * @param menu
     * @return
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_recruit, menu);
        // The menu item is given its icon here. Its click is handled by onMenuItemClick, which is
        // attached to the toolbar in initView.
        MenuItem gMenuItem = menu.findItem(R.id.publish_item);
        gMenuItem.setIcon(getResources().getDrawable(R.drawable.icon_lt_gerenxinxi));
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from delivering messages to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Leaving the chat resets the stored unread count for this contact. This happens only when
        // myId is set and a stored contact row is found.
        if (!TextUtils.isEmpty(contacts.myId)) {
            Contacts query = tigerDB.query(Contacts.class, contacts.myId);
            if (query != null) {
                query.noReadMsgCount = 0;
                AppApplication.getTigerDB().update(query);
            }
        }
        super.onBackPressed();
    }

}
