/*
 * Lets the user search the replies of one topic by keyword, and also lists the topic's members in
 * a grid. The caller passes the topic id through `startAction`. `initView` wires the search box
 * and both lists, and loads the member grid when an id is present. A search runs from the
 * keyboard's search key or by tapping the keyword label. It swaps the member panel for the result
 * list, and cancel switches back. `topicId` is shared by both requests and by the row clicks. The
 * result rows read the search box again at bind time, to colour the keyword.
 */
package com.im.doc.sharedentist.maiquan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.bean.Body;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.JsonUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.view.GridDividerItemDecoration;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.TopicMember;
import com.im.doc.sharedentist.bean.TopicReply;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.zejian.emotionkeyboard.utils.SpanStringUtils;

import java.util.List;

public class SearchRecordHomeActivity extends BaseActivity{
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.search_EditText)
    EditText search_EditText;
    @BindView(R.id.clear_ImageView)
    ImageView clear_ImageView;
    @BindView(R.id.adm_LinearLayout)
    LinearLayout adm_LinearLayout;
    @BindView(R.id.adm_RecyclerView)
    RecyclerView adm_RecyclerView;
    @BindView(R.id.keyword_TextView)
    TextView keyword_TextView;
    @BindView(R.id.reply_RecyclerView)
    RecyclerView reply_RecyclerView;

    /**
     * Grid adapter for topic members; it is filled once, by `groupTopicManagerList`, and only when
     * that call returns 200.
     */
    AdmAdater admAdater;

    /**
     * Intent extra key; `startAction` writes it and `initView` reads it back, so the two must stay
     * the same.
     */
    private static String TOPICID = "topicId";
    /**
     * Stays null or empty when the extra is missing; the member grid is then not loaded, but
     * searches still pass this value as it is.
     */
    String topicId;
    private SearchReplyResultAdater replyAdater;


    /**
     * Starts this screen for the given topic, carrying the id under `TOPICID`.
     */
    public static void startAction(Context context, String topicId) {
        Intent intent = new Intent(context, SearchRecordHomeActivity.class);
        intent.putExtra(TOPICID, topicId);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        search_EditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. It returns true even for an empty
                // keyword, so the key is consumed without starting a request. Other actions return
                // false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyWord = search_EditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyWord)) {
                        groupTopicReplyList(keyWord);
                    }
                    return true;
                }
                return false;
            }
        });
        search_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text hides both the member panel and the result list, leaving the
                // "search" label as the only content. Emptying the text hides the label and the
                // clear button but brings neither panel back; only cancel does that.
                String keyWord = s.toString().trim();
                if (TextUtils.isEmpty(keyWord)) {
                    clear_ImageView.setVisibility(View.GONE);
                    keyword_TextView.setVisibility(View.GONE);
                } else {
                    clear_ImageView.setVisibility(View.VISIBLE);
                    keyword_TextView.setVisibility(View.VISIBLE);
                    // Label text wraps the trimmed keyword in quotes; tapping this label runs the
                    // same search as the keyboard action.
                    keyword_TextView.setText("搜索：“" + keyWord + "”");

                    adm_LinearLayout.setVisibility(View.GONE);
                    reply_RecyclerView.setVisibility(View.GONE);
                }
            }
        });

        // Four members per row, with a light divider whose 20 mm width `DisplayUtil.mm2px`
        // converts to pixels.
        adm_RecyclerView.setLayoutManager(new GridLayoutManager(SearchRecordHomeActivity.this, 4));
        adm_RecyclerView.addItemDecoration(new GridDividerItemDecoration(DisplayUtil.mm2px(SearchRecordHomeActivity.this, 20f), Color.parseColor("#F0F0F0")));
        admAdater = new AdmAdater();
        admAdater.bindToRecyclerView(adm_RecyclerView);


        reply_RecyclerView.setLayoutManager(new LinearLayoutManager(SearchRecordHomeActivity.this));
        replyAdater = new SearchReplyResultAdater();
        replyAdater.bindToRecyclerView(reply_RecyclerView);

        // Read only after both adapters exist, so the member callback always finds `admAdater`
        // ready to fill.
        topicId = getIntent().getStringExtra(TOPICID);
        if (!TextUtils.isEmpty(topicId)) {
            groupTopicManagerList(topicId);
        }
    }

    /**
     * Shows a blocking dialog, then asks for the topic's replies that match the keyword. The
     * callback always dismisses the dialog and shows the result list. Data is replaced only on
     * code 200, so a failed search leaves the earlier rows on screen.
     */
    private void groupTopicReplyList(String keyword) {
        showDialog(this);
        BaseInterfaceManager.groupTopicReplyList(this, topicId, null, null, 99999999, keyword, null, null, new Listener<Integer, List<TopicReply>>() {
            @Override
            public void onCallBack(Integer code, List<TopicReply> data) {
                dismissDialog();
                adm_LinearLayout.setVisibility(View.GONE);
                keyword_TextView.setVisibility(View.GONE);
                reply_RecyclerView.setVisibility(View.VISIBLE);
                if (code == 200) {
                    replyAdater.replaceData(data);
                }
            }
        });
    }

    /**
     * Loads the topic's members without a dialog; any code other than 200 leaves the grid as it
     * was.
     */
    private void groupTopicManagerList(String topicId) {
        BaseInterfaceManager.groupTopicManagerList(this, topicId, new Listener<Integer, List<TopicMember>>() {
            @Override
            public void onCallBack(Integer code, List<TopicMember> data) {
                if (code == 200) {
                    admAdater.replaceData(data);
                }
            }
        });
    }

    /**
     * Shared click handler for the clear button, the keyword label and the cancel text;
     * `SearchRecordHomeActivity_ViewBinding` attaches it.
     */
    @OnClick({R.id.clear_ImageView, R.id.keyword_TextView, R.id.cancale_TextView})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.clear_ImageView:
                // Setting empty text fires `afterTextChanged`, which hides the clear button and
                // the label.
                search_EditText.setText("");
                break;
            case R.id.keyword_TextView:
                String keyWord = search_EditText.getText().toString().trim();
                if (!TextUtils.isEmpty(keyWord)) {
                    groupTopicReplyList(keyWord);
                }
                break;
            case R.id.cancale_TextView:
                // `isShown` is true only when the panel and all its ancestors are visible. From
                // the member panel, cancel leaves the screen; from results or while typing, it
                // returns to the member panel.
                if (adm_LinearLayout.isShown()) {
                    onBackPressed();
                } else {
                    keyword_TextView.setVisibility(View.GONE);
                    adm_LinearLayout.setVisibility(View.VISIBLE);
                    reply_RecyclerView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_record_home;
    }

    /**
     * Binds one search result row per `TopicReply`: avatar, nickname, time and content with the
     * keyword coloured.
     */
    class SearchReplyResultAdater extends BaseQuickAdapter<TopicReply, BaseViewHolder> {
        public SearchReplyResultAdater() {
            super(R.layout.search_topic_reply_record_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, final TopicReply item) {

            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the reply record for this topic, with the reply id turned into a
                    // string by concatenation.
                    CheckReplyRecordActivity.startAction(SearchRecordHomeActivity.this, topicId, item.id + "", null);
                }
            });
            ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);
            ImageLoaderUtils.displayCornerAvatar(SearchRecordHomeActivity.this, pic_ImageView, item.userPhoto);

            helper.setText(R.id.nickName_TextView, FormatUtil.checkValue(item.nickName));
            helper.setText(R.id.time_TextView, TimeUtil.getTimeStr(item.createDt, true));

            TextView content_TextView = helper.getView(R.id.content_TextView);
            // Content may be a JSON `Body` or plain text. When parsing gives null, the raw string
            // is wrapped in a new `Body`, so plain text still displays.
            Body content = JsonUtils.fromJson(item.content, Body.class);
            if (content == null) {
                content = new Body();
                content.content = item.content;
            }
            String contentStr = FormatUtil.checkValue(content.content);
            // Builds the spannable through the emotion keyboard's expression helper; the colour
            // spans below are added on top of it.
            SpannableString contentspannableString = SpanStringUtils.getExpressionString(SearchRecordHomeActivity.this, 1, content.content);

            // Highlight the first occurrence of the search keyword
            String keyWord = search_EditText.getText().toString().trim();
            boolean hasKeyWord = contentStr.contains(keyWord);
            if (hasKeyWord) {
                int keyWordStart = contentStr.indexOf(keyWord);
                contentspannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.base_black_font)), 0, keyWordStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentspannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), keyWordStart, keyWordStart + keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentspannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.base_black_font)), keyWordStart + keyWord.length(), contentStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            content_TextView.setText(contentspannableString);

            // Hides the divider on the last row only, keeping its space: with 5 items, position 4
            // gets INVISIBLE.
            helper.getView(R.id.driver_View).setVisibility(helper.getLayoutPosition() == (getItemCount() - 1) ? View.INVISIBLE: View.VISIBLE);
        }
    }

    /**
     * Binds one member cell per `TopicMember`. A tap opens that member's reply record in this
     * topic, passing the uid as a string.
     */
    class AdmAdater extends BaseQuickAdapter<TopicMember, BaseViewHolder> {
        public AdmAdater() {
            super(R.layout.search_record_adm_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, final TopicMember item) {
            ImageView photo_ImageView = helper.getView(R.id.photo_ImageView);
            ImageLoaderUtils.displayCornerAvatar(SearchRecordHomeActivity.this, photo_ImageView, item.userPhoto);
            TextView nickName_TextView = helper.getView(R.id.nickName_TextView);
            helper.setText(R.id.nickName_TextView, FormatUtil.checkValue(item.nickName));
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdmReplyRecordActivity.startAction(SearchRecordHomeActivity.this, topicId, item.uid + "");
                }
            });
        }
    }
}
