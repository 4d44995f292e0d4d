/*
 * Shows the paged list of group messages already sent, fetched one page at a time from
 * BaseInterfaceManager.managerGroupMsgList into a multi-type RecyclerView adapter. A swipe refresh
 * resets curpage to 1 and replaces the data, and load-more advances curpage and appends. Each row
 * decodes its JSON content into a Body and fills whichever text, image or video, location, voice
 * or link views its layout contains. Voice playback relies on the shared fields voicePlayingId and
 * voiceToggleRequested: a tap sets them and calls notifyDataSetChanged, and convert then starts,
 * pauses or resumes the static MediaManager player. The toolbar button loads message types into a
 * bottom dialog, a String event on EventBus triggers a refresh, and onPause and onDestroy release
 * the player.
 */
package com.im.doc.sharedentist.guanjia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblevex.mediapicker.activity.WeiXinVideoActivity;
import com.im.doc.baselibrary.bean.Body;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.JsonUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.LinkClickListener;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.NoUnderlineSpan;
import com.im.doc.sharedentist.bean.UrlLink;
import com.im.doc.sharedentist.bean.Video;
import com.im.doc.sharedentist.dentistRing.BigImagePagerActivity;
import com.im.doc.sharedentist.guanjia.bean.Customer;
import com.im.doc.sharedentist.guanjia.bean.MsgType;
import com.im.doc.sharedentist.guanjia.bean.QuanFaMsg;
import com.im.doc.sharedentist.location.LocationInfoActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.manager.MediaManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.FileUtils;
import com.im.doc.sharedentist.utils.LinkMovementMethodEx;
import com.im.doc.sharedentist.utils.UrlUtil;
import com.im.doc.sharedentist.view.PopupWindowList;
import com.zejian.emotionkeyboard.utils.SpanStringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QunFaMsgListActivity extends BaseActivity {
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    private MultipleItemQuickAdapter adapter;

    /**
     * One-based page number shared by refresh and load-more. managerGroupMsgList always requests
     * the value it holds when it is called.
     */
    int curpage = 1;
    /**
     * Also the end-of-list threshold. With 35 messages, page 1 returns 20 and calls
     * loadMoreComplete, then page 2 returns 15, which is fewer than 20, so loadMoreEnd stops
     * further paging.
     */
    int pageSize = 20;
    /**
     * Resets paging and disables load-more while the refresh request is pending, so a scroll
     * cannot advance curpage during the refresh. The request callback always re-enables it.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener(){

        @Override
        public void onRefresh() {
            curpage = 1;
            adapter.setEnableLoadMore(false);
            managerGroupMsgList(true);
        }
    };
    /**
     * Id of the row whose voice is current, stored as a string and compared with "" + item.id in
     * convert. The empty string means no row. A tap sets it, and playback completion and onPause
     * clear it.
     */
    String voicePlayingId = "";
    /**
     * Set by a tap on a voice row and cleared by the next bind of the playing row. While it is
     * false, rebinds caused by scrolling or refresh only redraw the icon and never start, pause or
     * resume playback.
     */
    boolean voiceToggleRequested = false;

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        View back_ImageView = toolbar.findViewById(R.id.back_ImageView);
        back_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_TextView = (TextView) toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("消息群发");
        TextView right_TextView = (TextView) toolbar.findViewById(R.id.right_TextView);
        right_TextView.setText("新建群发");
        right_TextView.setVisibility(View.VISIBLE);
        right_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message types are fetched before any dialog opens. The dialog only appears when
                // that request succeeds with a list.
                managerGroupMsgType();
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // Registration lets onEventMainThread receive the refresh flag posted on the default bus.
        EventBus.getDefault().register(this);

        recy.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultipleItemQuickAdapter();
        // The adapter is bound to recy before the load-more listener and the empty view are set,
        // because both of those work against the attached RecyclerView.
        adapter.bindToRecyclerView(recy);

        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is advanced before the request. A failed request rolls it back,
                // so the next load-more asks for the same page again.
                curpage++;
                managerGroupMsgList(false);
            }
        }, recy);
        // The first load goes through refresh, so the spinner shows while page 1 is fetched.
        refresh();
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.guanjia_activity_qun_fa_msg_list;
    }

    /**
     * setRefreshing(true) only shows the spinner and does not call the listener, so onRefresh is
     * invoked directly. The null check skips the call when the bound view is not present.
     */
    public void refresh() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(true);
            onRefreshListener.onRefresh();
        }
    }

    /**
     * Kept as a field so that the item listener can hide the popup it belongs to. Each call
     * replaces it with a new popup.
     */
    private PopupWindowList mPopupWindowList;
    /**
     * Anchors a modal list popup to view and shows dataList. Choosing the "复制" entry puts copyText
     * on the clipboard, and any other entry only closes the popup.
     */
    private void showPopWindows(int itemIndex, List<String> dataList, View view, String copyText) {
        mPopupWindowList = new PopupWindowList(view.getContext());
        //设置触发view
        mPopupWindowList.setAnchorView(view);
        //设置数据
        mPopupWindowList.setItemData(dataList);
        mPopupWindowList.setModal(true);
        mPopupWindowList.show();

        //设置弹窗item监听
        mPopupWindowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopupWindowList.hide();
                String key = dataList.get(position);
                if ("复制".equals(key)){
                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    cmb.setText(copyText);
                }
            }
        });
    }

    /**
     * Makes sure a local copy of the voice file exists in the user folder, named after the last
     * path part of body.content. It downloads only when the file is absent, and on a 200 result it
     * points body.content at the downloaded path.
     */
    public void setVoice(final Body body) {
        final String fileName = FileUtils.getFileNameByPath(body.content);
        final String filePath = FileUtils.createUserFolderPath();
        File file = new File(filePath, fileName);
        if (!file.exists()) {
            BaseInterfaceManager.downloadFile(this, body.content, filePath, fileName, new Listener<Integer, String>() {
                @Override
                public void onCallBack(Integer integer, String voicePath) {
                    if (integer == 200){
                        body.content = voicePath;
                    }
                }
            });
        }
    }

    /**
     * For type "5", body.content holds Video JSON, so the cover image is shown with the duration
     * and the play icon. Any other type, or Video JSON that fails to parse, loads body.content
     * itself as the image and blanks the duration.
     */
    private void setPic(ProgressBar progressBar, ImageView imageView, RelativeLayout relativeLayout, ImageView play_ImageView, TextView videoTime_TextView, Body body) {
        String content = body.content;
        boolean isVideo = false;

        Video video = null;
        if ("5".equals(body.type)){
            content = body.content;

            video = JsonUtils.fromJson(content, Video.class);
            if (video != null){
                content = video.coverImageUrl;
                isVideo = true;
            }
        }

        if (videoTime_TextView != null){
            if (video != null){
                try{
                    String videoTimeLength = video.videoTimeLength;
                    // The length string is parsed as a double and truncated to an int before
                    // formatting, so "12.7" becomes 12. A missing or non-numeric value throws, and
                    // the exception is caught, so the label keeps its previous text.
                    String time = TimeUtil.calculateTime((int) Double.parseDouble(videoTimeLength));
                    videoTime_TextView.setText(FormatUtil.checkValue(time));
                }catch (Exception e){
                    e.printStackTrace();
                }

            } else {
                videoTime_TextView.setText("");
            }
        }
        setImageLayout(progressBar, isVideo, content, imageView, relativeLayout, play_ImageView, body);
    }

    /**
     * 设置媒体图片的宽高并加载图片
     */
    private void setImageLayout(final ProgressBar progressBar, boolean isVideo, String path,
                                final ImageView imageView, final RelativeLayout relativeLayout, ImageView play_ImageView, final Body body) {
        // The view is resized only when both dimensions are present, and both must then be integer
        // strings for parseInt. Otherwise the view keeps its layout size.
        String mWidth = body.imageWidth;
        String mHeight = body.imageHeight;

        if (!TextUtils.isEmpty(mWidth) && !TextUtils.isEmpty(mHeight)) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

            int width = Integer.parseInt(mWidth);
            int height = Integer.parseInt(mHeight);
            // Rows with isAdv "1" fill the screen width minus a fixed margin and keep the aspect
            // ratio. On a 1080 px screen with a 200 px margin, a 1000x500 image becomes 880 wide
            // and 880*500/1000 = 440 high.
            if ("1".equals(body.isAdv)){
                layoutParams.width = DisplayUtil.getScreenWidth(this) - DisplayUtil.mm2px(mContext, 107);
                layoutParams.height = layoutParams.width * height / width;
            } else {
                // Every other image has its longer side capped at 30% of the screen height. With a
                // 2000 px screen the cap is 600, so 800x400 becomes 600x300 and 400x800 becomes
                // 300x600.
                float maxSize = DisplayUtil.getScreenHeight(this) * 0.3f;

                if (width >= height) {
                    layoutParams.width = (int) maxSize;
                    layoutParams.height = (int) (height * maxSize / width);

                } else {
                    layoutParams.height = (int) maxSize;
                    layoutParams.width = (int) (width * maxSize / height);
                }
            }

            // The video overlay gets new params 10dp narrower than the image and the same height.
            // Because these are new params, any earlier layout rules on the overlay are dropped.
            if (relativeLayout != null) {
                int pad = DisplayUtil.dip2px(10);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(layoutParams.width - pad, layoutParams.height);
                lp.setMargins(0, 0, 0, 0);
                relativeLayout.setLayoutParams(lp);
            }

            imageView.setLayoutParams(layoutParams);
        }

        // The progress bar stays visible until Glide reports either success or failure.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // Decoding always uses ARGB_8888 bitmaps, and the same default_pic serves as both
        // placeholder and error image. Both listener methods return false, so Glide still sets the
        // loaded bitmap or the error drawable on the view.
        Glide.with(this).asBitmap().load(path).format(DecodeFormat.PREFER_ARGB_8888)
                .priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_pic).error(R.drawable.default_pic)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> target, boolean b) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        return false;
                    }
                }).into(imageView);

        // The play icon follows isVideo, so a recycled row always drops a stale icon.
        play_ImageView.setVisibility(isVideo ? View.VISIBLE : View.GONE);
    }

    /**
     * Requests page curpage. On success each item gets its msgType, then a refresh replaces the
     * data and an append adds it. A page shorter than pageSize ends load-more.
     */
    private void managerGroupMsgList(final boolean isRefresh) {
        BaseInterfaceManager.managerGroupMsgList(this, curpage, pageSize, new Listener<Integer, List<QuanFaMsg>>() {
            @Override
            public void onCallBack(Integer integer, List<QuanFaMsg> data) {
                if (integer == 200) {
                    // The empty layout is installed only when the first page comes back empty.
                    if (curpage == 1) {
                        if (data.size() == 0) {
                            adapter.setEmptyView(R.layout.base_empty_layout);
                        }
                    }
                    // msgType has to be filled before the adapter binds the items, because the
                    // click handlers in convert branch on it.
                    for (QuanFaMsg item : data) {
                        setMsg(item);
                    }
                    if (isRefresh) {
                        adapter.replaceData(data);
                        recy.requestLayout();
                        // The scroll is posted so that it runs after the layout pass for the
                        // replaced data.
                        recy.post(new Runnable() {
                            @Override
                            public void run() {
                                recy.scrollToPosition(0);
                            }
                        });
                    }else {
                        adapter.addData(data);
                    }


                    if (data.size() < pageSize){
                        adapter.loadMoreEnd(false);
                    }else{
                        adapter.loadMoreComplete();
                    }
                } else if (!isRefresh) {
                    curpage--;
                    adapter.loadMoreFail();
                }
                // Runs on every outcome, undoing the disable made in onRefresh.
                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Content that does not parse as Body is treated as type "0", with the raw string as content.
     * For example, plain "hello" gets msgType "0".
     */
    private void setMsg(QuanFaMsg item) {
        Body body = JsonUtils.fromJson(item.content, Body.class);
        if (body == null) {
            body = new Body();
            body.type = "0";
            body.content = item.content;
        }

        String msgType = body.type;
        item.msgType = msgType;
    }

    /**
     * Registers layouts for item types 201, 202, 203, 204, 206 and 207, with 202 and 206 sharing
     * the image layout. getView returns null for ids a layout lacks, so each block in convert runs
     * only for layouts that contain its views.
     */
    public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<QuanFaMsg, BaseViewHolder> {

        public MultipleItemQuickAdapter() {
            // Starts with no data. replaceData and addData in managerGroupMsgList supply the rows.
            super(null);
            addItemType(201, R.layout.guanjian_msg_text_my);
            addItemType(202, R.layout.guanjian_msg_image_my);
            addItemType(206, R.layout.guanjian_msg_image_my);
            addItemType(203, R.layout.guanjian_msg_voice_my);
            addItemType(204, R.layout.guanjian_msg_location_my);
            addItemType(207, R.layout.guanjian_msg_link_my);
        }

        @Override
        protected void convert(BaseViewHolder helper, final QuanFaMsg item) {
            helper.setText(R.id.time_TextView, FormatUtil.checkValue(item.createDt));
            TextView receiverList_TextView = helper.getView(R.id.receiverList_TextView);

            // Receiver names are joined with commas, the trailing comma is dropped, and the count
            // and a line break are prefixed. Two customers A and B give "2位收信人\nA,B".
            final ArrayList<Customer> customerList = item.receiverList;
            String nickNames = "";
            if (FormatUtil.checkListEmpty(customerList)){
                for (Customer customer : customerList){
                    nickNames += customer.nickName + ",";
                }
                if (!TextUtils.isEmpty(nickNames) && nickNames.endsWith(",")){
                    nickNames = nickNames.substring(0, nickNames.length() - 1);
                    nickNames = customerList.size() + "位收信人\n" + nickNames;
                }
            }
            receiverList_TextView.setText(FormatUtil.checkValue(nickNames));

            // Opens SendQuanFaMsgActivity with the same receiver list, but only when the list
            // check passes.
            helper.getView(R.id.sendAgain_TextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FormatUtil.checkListEmpty(customerList)){
                        SendQuanFaMsgActivity.startAction(QunFaMsgListActivity.this, customerList);
                    }
                }
            });

            ImageView icon_ImageView = helper.getView(R.id.icon_ImageView);
            // Every row shows the logged-in user's avatar from AppCache, whatever the receivers
            // are.
            ImageLoaderUtils.displayAvatar(mContext, icon_ImageView, FormatUtil.checkValue(AppCache.getInstance().getUser().photo));

            // Uses the same plain-text fallback as setMsg, so body.type agrees with item.msgType
            // for unparseable content. Empty content skips parsing entirely.
            Body body = null;
            if (!TextUtils.isEmpty(item.content)){
                body = JsonUtils.fromJson(item.content, Body.class);
            }
            if (body == null) {
                body = new Body();
                body.type = "0";
                body.content = item.content;
            }
            // The parsed body is copied into a final variable so the anonymous click listeners
            // below can read it.
            final Body finalBody = body;

            final View content_RelativeLayout = helper.getView(R.id.content_RelativeLayout);

            final TextView text_TextView = helper.getView(R.id.text_TextView);
            if (text_TextView != null) {
                // Expression spans are built from the content, then the whole range is coloured
                // black. When the content is empty the text is not set, so the view keeps whatever
                // it held.
                if (!TextUtils.isEmpty(body.content)) {
                    SpannableString spannableString = SpanStringUtils.getExpressionString(mContext, 1, body.content);
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.base_black_font)), 0, body.content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text_TextView.setText(spannableString);
                }

                // Each URLSpan found in the text gets a NoUnderlineSpan with the same URL over the
                // same start and end.
                if (text_TextView.getText() instanceof Spannable) {
                    URLSpan[] spans = ((Spannable) text_TextView.getText()).getSpans(0, text_TextView.getText().length()-1, URLSpan.class);
                    for (URLSpan span : spans) {
                        String linkName = span.getURL();
                        int start = ((Spannable) text_TextView.getText()).getSpanStart(span);
                        int end = ((Spannable) text_TextView.getText()).getSpanEnd(span);
                        NoUnderlineSpan mURLSpan = new NoUnderlineSpan(linkName);
                        ((Spannable) text_TextView.getText()).setSpan(mURLSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }
                // Web URLs open through UrlUtil.skipByLink and count as handled. For any other
                // link, returning false leaves the click to LinkMovementMethodEx.
                text_TextView.setMovementMethod(new LinkMovementMethodEx(new LinkClickListener() {
                    @Override
                    public boolean onLinkClick(String url) {
                        if (UrlUtil.isWebUrl(url)) {
                            UrlUtil.skipByLink(QunFaMsgListActivity.this, url);
                            return true;
                        }
                        return false;
                    }
                }));

                // A long press offers the copy popup, anchored to the bubble, with the text as
                // currently displayed.
                text_TextView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        List<String> list = new ArrayList<>();
                        list.add("复制");
                        String copyText = text_TextView.getText().toString();
                        showPopWindows(helper.getPosition(), list, content_RelativeLayout, copyText);

                        return true;
                    }
                });
            }

            // The image or video block has no progress bar, so null is passed. A click on a video
            // opens the player, and a type "1" item opens advUrl when it has one or otherwise
            // shows the image full screen.
            final ImageView pic_BubbleImageView = (ImageView) helper.getView(R.id.pic_BubbleImageView);
            if (pic_BubbleImageView != null) {
                RelativeLayout video_RelativeLayout = (RelativeLayout) helper.getView(R.id.video_RelativeLayout);
                ImageView iv_play = (ImageView) helper.getView(R.id.iv_play);
                TextView videoTime_TextView = (TextView) helper.getView(R.id.videoTime_TextView);
                setPic(null, pic_BubbleImageView, video_RelativeLayout, iv_play, videoTime_TextView, body);

                pic_BubbleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("5".equals(item.msgType)){
                            String content = finalBody.content;

                            Video video = JsonUtils.fromJson(content, Video.class);
                            if (video != null){
                                FileUtils.createUserFolderPath();
                                FileUtils.getFileNameByPath(video.videoUrl);
                                String coverImageUrl = video.coverImageUrl;

                                String imageHeight = finalBody.imageHeight;
                                String imageWidth = finalBody.imageWidth;
                                if (!TextUtils.isEmpty(imageHeight) && !TextUtils.isEmpty(imageWidth)){
                                    try{
                                        // Height is passed before width. If the dimensions do not
                                        // parse, the exception is caught and the player opens with
                                        // 0, 0, the same as when they are missing.
                                        WeiXinVideoActivity.startAction(QunFaMsgListActivity.this, video.videoUrl,
                                                coverImageUrl,
                                                Integer.parseInt(finalBody.imageHeight), Integer.parseInt(finalBody.imageWidth));
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        WeiXinVideoActivity.startAction(QunFaMsgListActivity.this, video.videoUrl,
                                                coverImageUrl,
                                                0, 0);
                                    }
                                }else {
                                    WeiXinVideoActivity.startAction(QunFaMsgListActivity.this, video.videoUrl,
                                            coverImageUrl,
                                            0, 0);
                                }
                            }
                        }else if ("1".equals(finalBody.type)) {
                            if (!TextUtils.isEmpty(finalBody.advUrl)){
                                UrlUtil.skipByLink(QunFaMsgListActivity.this, finalBody.advUrl);
                            }else {
                                ArrayList<String> list = new ArrayList<String>();
                                list.add(finalBody.content);
                                BigImagePagerActivity.startImagePagerActivity(QunFaMsgListActivity.this, list, 0);
                            }
                        }
                    }
                });
            }

            // Location rows show name and address, and load body.content as the map thumbnail
            // image.
            LinearLayout location_LinearLayout = (LinearLayout) helper.getView(R.id.location_LinearLayout);
            if (location_LinearLayout != null){
                helper.setText(R.id.locationName_TextView, body.locationName);
                helper.setText(R.id.locationAddress_TextView, body.locationAddress);

                ImageView location_ImageView = helper.getView(R.id.location_ImageView);
                ImageLoaderUtils.displayThumbnail(QunFaMsgListActivity.this, location_ImageView, body.content);
            }

            final ImageView voice_ImageView = helper.getView(R.id.voice_ImageView);
            if (voice_ImageView != null) {
                // Runs on every bind, so a voice row missing its local file starts a download each
                // time it is bound until the file exists.
                setVoice(body);

                // Only the row matching voicePlayingId gets the animated drawable. Any running
                // animation is stopped first, so each branch below decides afresh whether it runs.
                if (voicePlayingId.equals("" + item.id)) {
                    voice_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.play_voice_user));
                    final AnimationDrawable animationDrawable = (AnimationDrawable) voice_ImageView.getDrawable();
                    if (animationDrawable.isRunning()){
                        animationDrawable.stop();
                    }
                    // A null player means nothing is loaded, so playback starts from body.content.
                    // A paused player is resumed, and any other state is taken as playing and is
                    // paused. Only a rebind that follows a tap toggles playback.
                    if (MediaManager.mediaPlayer == null){
                        animationDrawable.start();
                        MediaManager.release();
                        // On completion the player is released, the icon reset and voicePlayingId
                        // cleared. No rebind is requested, so only this view is updated directly.
                        MediaManager.playSound(body.content, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MediaManager.release();
                                voice_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.wechatvoice4));
                                animationDrawable.stop();
                                voicePlayingId = "";
                            }
                        });
                    }else if (!voiceToggleRequested) {
                        if (MediaManager.isPause) {
                            voice_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.wechatvoice4));
                        } else {
                            animationDrawable.start();
                        }
                    }else if (MediaManager.isPause) {
                        animationDrawable.start();
                        MediaManager.resume();
                    }else {
                        MediaManager.pause();
                        voice_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.wechatvoice4));
                    }
                    // Cleared after any bind of the playing row, so that one tap toggles playback
                    // at most once.
                    voiceToggleRequested = false;
                } else {
                    voice_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.wechatvoice4));
                }

                TextView persistTime_TextView = (TextView) helper.getView(R.id.persistTime_TextView);
                // The voice length is rounded and shown with a trailing quote mark, so 3.6 is
                // displayed as 4".
                persistTime_TextView.setText((Math.round(body.voiceTime)) + "\"");  //语音的长度
            }

            final TextView urlTitle_TextView = helper.getView(R.id.urlTitle_TextView);
            final TextView urlDesc_TextView = helper.getView(R.id.urlDesc_TextView);
            ImageView urlLogo_ImageView = helper.getView(R.id.urlLogo_ImageView);
            // Link rows need all three views. Content that does not parse as UrlLink leaves the
            // views as they were last bound.
            if (urlTitle_TextView != null && urlDesc_TextView != null && urlLogo_ImageView != null){
                UrlLink urlLink = JsonUtils.fromJson(body.content, UrlLink.class);
                if (urlLink != null){
                    urlTitle_TextView.setText(FormatUtil.checkValue(urlLink.urlTitle));
                    urlDesc_TextView.setText(FormatUtil.checkValue(urlLink.urlDesc));
                    ImageLoaderUtils.displayThumbnail(QunFaMsgListActivity.this, urlLogo_ImageView, urlLink.urlLogo);
                }
            }

            content_RelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For a voice row, the player is released only when a different row is tapped,
                    // so tapping the playing row again keeps the player and lets convert pause or
                    // resume it. For example, tapping row 7 while row 3 plays releases the player,
                    // sets "7" and the flag, and the rebind starts playback. Tapping row 7 again
                    // pauses it.
                    if ("2".equals(item.msgType)) {
                        final String fileName = FileUtils.getFileNameByPath(finalBody.content);
                        final String filePath = FileUtils.createUserFolderPath();
                        File file = new File(filePath, fileName);
                        if (file.exists()){
                            if (!voicePlayingId.equals("" + item.id)) {
                                MediaManager.release();
                            }

                            voicePlayingId = "" + item.id;
                            voiceToggleRequested = true;
                            adapter.notifyDataSetChanged();
                        }else {
                            // When the file is absent, the row state changes only after a
                            // successful download. A failed download leaves the playing row
                            // untouched.
                            BaseInterfaceManager.downloadFile(QunFaMsgListActivity.this, finalBody.content, filePath, fileName, new Listener<Integer, String>() {
                                @Override
                                public void onCallBack(Integer integer, String voicePath) {
                                    if (integer == 200){
                                        if (!voicePlayingId.equals("" + item.id)) {
                                            MediaManager.release();
                                        }
                                        voicePlayingId = "" + item.id;
                                        voiceToggleRequested = true;
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    }else if ("3".equals(item.msgType)) {
                        // Passes the four location fields from the body as extras to
                        // LocationInfoActivity.
                        Intent intent = new Intent(QunFaMsgListActivity.this, LocationInfoActivity.class);
                        intent.putExtra("locationLatitude", finalBody.locationLatitude);
                        intent.putExtra("locationLongitude", finalBody.locationLongitude);
                        intent.putExtra("locationName", finalBody.locationName);
                        intent.putExtra("locationAddress", finalBody.locationAddress);
                        startActivity(intent);
                    }else if ("6".equals(item.msgType)) {
                        // Link content that does not parse as UrlLink makes the tap do nothing.
                        UrlLink urlLink = JsonUtils.fromJson(finalBody.content, UrlLink.class);
                        if (urlLink == null){
                            return;
                        }
                        UrlUtil.skipByLink(QunFaMsgListActivity.this, urlLink.urlAddress);
                    }
                }
            });

            // This long press handler belongs to the whole bubble. In the text layout it copies
            // the same text as the text view's own long press.
            content_RelativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    List<String> list = new ArrayList<>();
                    list.add("复制");
                    // text_TextView is null in layouts that have no text view. A long press on
                    // those rows shows no popup.
                    if (text_TextView == null) {
                        return true;
                    }
                    String copyText = text_TextView.getText().toString();
                    showPopWindows(helper.getPosition(), list, content_RelativeLayout, copyText);

                    return true;
                }
            });
        }
    }

    /**
     * A failed request or a list that does not pass the check leaves the screen unchanged, with no
     * message shown.
     */
    private void managerGroupMsgType(){
        BaseInterfaceManager.managerGroupMsgType(this, new Listener<Integer, List<MsgType>>() {
            @Override
            public void onCallBack(Integer integer, List<MsgType> data) {
                if (200 == integer && FormatUtil.checkListEmpty(data)){
                    showMsgTypeDialog(data);
                }
            }
        });
    }

    /**
     * Shows a bottom-anchored dialog listing the message types. Picking one opens
     * ChooseCustomerActivity with the type key as a string and dismisses the dialog. The local
     * recy and adapter here shadow the activity fields and belong only to the dialog.
     */
    private void showMsgTypeDialog(final List<MsgType> list) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.guanjia_msg_type_choose_dia, null);
        view.findViewById(R.id.cancale_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RecyclerView recy = (RecyclerView) view.findViewById(R.id.recy);
        recy.setLayoutManager(new LinearLayoutManager(this));
        BaseQuickAdapter<MsgType, BaseViewHolder> adapter = new BaseQuickAdapter<MsgType, BaseViewHolder>(R.layout.guanjia_msg_type_choose_dia_item) {
            @Override
            protected void convert(BaseViewHolder helper, final MsgType item) {
                helper.setText(R.id.name_TextView, FormatUtil.checkValue(item.name));

                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChooseCustomerActivity.startAction(QunFaMsgListActivity.this, "" + item.key);
                        dialog.dismiss();
                    }
                });
            }
        };
        adapter.bindToRecyclerView(recy);
        adapter.replaceData(list);

        int screenWidth = DisplayUtil.getScreenWidth(this);
        dialog.setView(view);
        Window window = dialog.getWindow();
        // A transparent background, zero decor padding and full screen width together let the
        // dialog layout fill the bottom edge of the window.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setGravity(Gravity.BOTTOM);
        View decorView = window.getDecorView();
        decorView.setPadding(0,0,0,0);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = screenWidth;
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * Every String posted on the default bus arrives here, but only this flag triggers a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String flag) {
        if ("guanjia_my_qunfa_msg_change".equals(flag)) {
            refresh();
        }
    }

    @Override
    protected void onPause() {
        // Stopping playback and clearing the id means no row resumes or animates when the screen
        // returns.
        MediaManager.release();
        voicePlayingId = "";
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the player a second time in case playback was started after onPause.
        MediaManager.release();
        super.onDestroy();
    }
}
