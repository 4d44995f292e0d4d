package com.im.doc.sharedentist.dentistRing;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.view.RecyclerViewDriverLine;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppApplication;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.SystemNotification;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.main.BaseActivity;

import java.text.ParseException;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 未读的动态消息（评论 5、点赞 6），打开即标为已读
 */
public class NoReadActivity extends BaseActivity {

    @BindView(R.id.recy)
    RecyclerView recy;

    private User user;
    private QuickAdapter quickAdapter = new QuickAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.activity_no_read;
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
        ((TextView) toolbar.findViewById(R.id.title_TextView)).setText("消息");
        toolbar.findViewById(R.id.right_TextView).setVisibility(View.GONE);
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        user = AppCache.getInstance().getUser();

        recy.setLayoutManager(new LinearLayoutManager(this));
        recy.setNestedScrollingEnabled(false);
        recy.setAdapter(quickAdapter);
        RecyclerViewDriverLine driverLine = new RecyclerViewDriverLine(1);
        driverLine.setColor(ContextCompat.getColor(this, R.color.driver_line));
        driverLine.setSize(DisplayUtil.dip2px(1.0F));
        recy.addItemDecoration(driverLine);

        initNoRead();
    }

    @Override
    public void attachPresenterView() {

    }

    private void initNoRead() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] args = {user.uid, "5", "6", "0"};
                final List<SystemNotification> query = AppApplication.getTigerDB().queryBySQL(SystemNotification.class, "select * from SystemNotification where loginUserUid=? and (type=? or type=?) and isReaded=? order by createDt desc", args);
                if (query != null) {
                    for (SystemNotification notification : query) {
                        notification.isReaded = "1";
                        AppApplication.getTigerDB().update(notification);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (query != null) {
                            quickAdapter.replaceData(query);
                            EventBus.getDefault().post("dongtai_about_me_change");
                        }
                    }
                });
            }
        }).start();
    }

    class QuickAdapter extends BaseQuickAdapter<SystemNotification, BaseViewHolder> {

        public QuickAdapter() {
            super(R.layout.message_item);
        }

        @Override
        protected void convert(BaseViewHolder holder, final SystemNotification item) {
            ImageView pic_ImageView = holder.getView(R.id.pic_ImageView);
            ImageLoaderUtils.displayCornerAvatar(NoReadActivity.this, pic_ImageView, item.userPhoto);
            holder.getView(R.id.notRead_TextView).setVisibility(View.INVISIBLE);

            TextView userName_TextView = holder.getView(R.id.userName_TextView);
            Map<String, String> friendRemark = AppCache.getInstance().getMyFriendRemark();
            String remark = friendRemark == null ? null : friendRemark.get("" + item.uid);
            userName_TextView.setText(TextUtils.isEmpty(remark) ? FormatUtil.checkValue(item.nickName) : remark);

            TextView message_TextView = holder.getView(R.id.message_TextView);
            ImageView zan_ImageView = holder.getView(R.id.zan_ImageView);
            if ("5".equals(item.type)) {
                message_TextView.setVisibility(View.VISIBLE);
                message_TextView.setText(FormatUtil.checkValue(item.content));
                zan_ImageView.setVisibility(View.GONE);
            } else {
                message_TextView.setVisibility(View.GONE);
                zan_ImageView.setVisibility(View.VISIBLE);
            }

            String s = null;
            if (!TextUtils.isEmpty(item.createDt)) {
                try {
                    s = TimeUtil.getNewChatTime(TimeUtil.stringToLong(item.createDt, "yyyy-MM-dd HH:mm")).split(" ")[0];
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            holder.setText(R.id.time_TextView, FormatUtil.checkValue(s));

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(NoReadActivity.this, CommentDetailActivity.class);
                    intent.putExtra("dongtaiId", item.id);
                    startActivity(intent);
                }
            });
        }
    }
}
