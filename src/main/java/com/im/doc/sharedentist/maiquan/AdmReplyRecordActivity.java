/*
 * Shows, in a single list, the replies that one member made in a topic. startAction passes the
 * topic and user ids as extras. initView reads them, sets up the toolbar and list, and loads the
 * replies once through BaseInterfaceManager when both ids are non-empty. Each row shows the
 * avatar, nickname, time and a text preview derived from the reply content, and tapping a row
 * opens CheckReplyRecordActivity for that reply. There is no paging or refresh; only that single
 * request fills the list.
 */
package com.im.doc.sharedentist.maiquan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.bean.Body;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.JsonUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.TopicReply;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.List;

public class AdmReplyRecordActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_adm_reply_record;
    }

    /**
     * These extra keys are shared by startAction and initView, so both sides must use the same
     * constants.
     */
    private static String TOPICID = "topicId";
    private static String UID = "uid";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.admreply_RecyclerView)
    RecyclerView admreply_RecyclerView;

    private SearchReplyResultAdater replyAdater;

    public static void startAction(Context context, String topicId, String uid) {
        Intent intent = new Intent(context, AdmReplyRecordActivity.class);
        intent.putExtra(TOPICID, topicId);
        intent.putExtra(UID, uid);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) toolbar.findViewById(R.id.title_TextView)).setText("按管理员查找");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        admreply_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        replyAdater = new SearchReplyResultAdater();
        replyAdater.bindToRecyclerView(admreply_RecyclerView);
        // This sets the field, not a local, so row click listeners can pass the topic id on.
        topicId = getIntent().getStringExtra(TOPICID);
        String uid = getIntent().getStringExtra(UID);
        // If either extra is missing or empty, no request is made and the list stays empty.
        if (!TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(uid)) {
            groupTopicReplyList(topicId, uid);
        }
    }

    @Override
    public void attachPresenterView() {

    }

    /**
     * Set in initView before the load starts and read by the adapter's row click handler.
     */
    String topicId;

    private void groupTopicReplyList(String topicId, String creater) {
        showDialog(this);
        // The uid arrives as creater and goes into the request alongside the topic id; the other
        // optional arguments are null.
        BaseInterfaceManager.groupTopicReplyList(this, topicId, null, null,
                99999999, null, null, creater, new Listener<Integer, List<TopicReply>>() {
                    @Override
                    public void onCallBack(Integer integer, List<TopicReply> topicReplys) {
                        // The loading dialog closes whatever the result. Only a 200 replaces the
                        // rows, so after a failure the list keeps its previous content.
                        dismissDialog();
                        if (integer == 200) {
                            replyAdater.replaceData(topicReplys);
                        }
                    }
                });
    }

    class SearchReplyResultAdater extends BaseQuickAdapter<TopicReply, BaseViewHolder> {

        public SearchReplyResultAdater() {
            super(R.layout.search_topic_reply_record_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, TopicReply item) {
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ids are sent as strings. The reply id and author uid come from the row item;
                    // the topic id comes from the activity field.
                    CheckReplyRecordActivity.startAction(AdmReplyRecordActivity.this, topicId, item.id + "", item.uid + "");
                }
            });
            ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);
            ImageLoaderUtils.displayCornerAvatar(AdmReplyRecordActivity.this, pic_ImageView, item.userPhoto);
            helper.setText(R.id.nickName_TextView, FormatUtil.checkValue(item.nickName));
            helper.setText(R.id.time_TextView, TimeUtil.getTimeStr(item.createDt, true));
            TextView content_TextView = helper.getView(R.id.content_TextView);
            // Content may hold a JSON Body. When fromJson returns null, the raw content becomes
            // body.content and type keeps its Body default, so plain text still renders.
            Body body = JsonUtils.fromJson(item.content, Body.class);
            if (body == null) {
                body = new Body();
                body.content = item.content;
            }
            // BaseUtil chooses the preview text from both the content and its type.
            String string = BaseUtil.getLatestMessageTextByType(body.content, body.type);
            content_TextView.setText(string);
        }
    }



}
