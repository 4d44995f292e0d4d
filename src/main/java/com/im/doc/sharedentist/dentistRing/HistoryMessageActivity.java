/*
 * Lists the logged-in user's stored SystemNotification rows of type "5" or "6", newest first, and
 * lets the user open the related post or clear them all. initView builds the toolbar, reads the
 * cached user and sets up the list, then initSystemNotification queries the local database on a
 * background thread and hands the rows to QuickAdapter on the UI thread. QuickAdapter shows each
 * row's avatar, display name, type-dependent body and short time, and a tap opens
 * CommentDetailActivity with the row's id. delete asks for confirmation, removes the same rows,
 * posts an EventBus string and closes the screen.
 */
package com.im.doc.sharedentist.dentistRing;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import com.im.doc.baselibrary.utils.ToastUitl;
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
 * 历史消息
 */

public class HistoryMessageActivity extends BaseActivity {

    /**
     * Assigned by the binding class before initView runs, since initView uses it directly.
     */
    @BindView(R.id.recy)
    RecyclerView recy;

    /**
     * Read in initView; both the query and delete dereference user.uid, so a null cached user
     * makes them throw.
     */
    private User user;
    /**
     * Created when the field is initialised, so it already exists when initView attaches it to the
     * list.
     */
    private QuickAdapter quickAdapter = new QuickAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.activity_no_read;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The back arrow only finishes the activity; there is no other exit logic here.
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titletextview = (TextView) toolbar.findViewById(R.id.title_TextView);
        titletextview.setText("历史消息");
        TextView rightTextView = (TextView) toolbar.findViewById(R.id.right_TextView);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText("清空");
        // The right toolbar text is the only entry point to delete.
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete();

            }
        });

        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // Must be set before initSystemNotification starts its thread, which reads user.uid.
        user = AppCache.getInstance().getUser();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recy.setLayoutManager(layoutManager);
        // Nested scrolling is turned off for the list.
        recy.setNestedScrollingEnabled(false);
        recy.setAdapter(quickAdapter);
        // Adds a divider 1dp thick in the driver_line colour between rows.
        RecyclerViewDriverLine driverLine = new RecyclerViewDriverLine(1);
        driverLine.setColor(ContextCompat.getColor(this, R.color.driver_line));
        driverLine.setSize(DisplayUtil.dip2px(1.0F));
        recy.addItemDecoration(driverLine);

        initSystemNotification();

    }

    /**
     * The screen needs no presenter, so this hook stays empty.
     */
    @Override
    public void attachPresenterView() {

    }

    /**
     * The database query runs off the main thread; only the adapter update is posted back with
     * runOnUiThread, because views must be changed on the UI thread.
     */
    public void initSystemNotification() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Binds the three placeholders in order: the user's uid, then the two type values.
                String[] args = {user.uid, "5", "6"};
                final List<SystemNotification> query = AppApplication.getTigerDB().queryBySQL(SystemNotification.class, "select * from SystemNotification where loginUserUid=? and (type=? or type=?) order by createDt desc", args);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A null result leaves the list as it was, while an empty list replaces
                        // the rows with nothing.
                        if (query != null) {
                            quickAdapter.replaceData(query);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Declared as an inner class so it can use HistoryMessageActivity.this to load images and
     * start activities.
     */
    class QuickAdapter extends BaseQuickAdapter<SystemNotification, BaseViewHolder> {


        public QuickAdapter() {
            super(R.layout.message_item);
        }

        @Override
        protected void convert(BaseViewHolder holder, final SystemNotification item) {


            ImageView pic_ImageView = holder.getView(R.id.pic_ImageView);
            ImageLoaderUtils.displayCornerAvatar(HistoryMessageActivity.this, pic_ImageView, item.userPhoto);
            TextView notRead_TextView = holder.getView(R.id.notRead_TextView);
            // INVISIBLE rather than GONE keeps the unread badge's space, so rows stay aligned.
            notRead_TextView.setVisibility(View.INVISIBLE);

            TextView userName_TextView = holder.getView(R.id.userName_TextView);
            // The friend-remark map is keyed by uid as a string, so "" + item.uid is used to match
            // it. A null map or an empty remark falls back to the nickname.
            Map<String, String> friendRemark = AppCache.getInstance().getMyFriendRemark();
            if (friendRemark == null) {
                userName_TextView.setText(FormatUtil.checkValue(item.nickName));
            } else {
                String remark = friendRemark.get("" + item.uid);
                if (TextUtils.isEmpty(remark)) {
                    userName_TextView.setText(FormatUtil.checkValue(item.nickName));
                } else {
                    userName_TextView.setText(remark);
                }
            }

            TextView message_TextView = holder.getView(R.id.message_TextView);
            ImageView zan_ImageView = holder.getView(R.id.zan_ImageView);

            // The query returns only these two types, so every row takes one of the two branches
            // and both views get a visibility set.
            if ("5".equals(item.type)) {
                message_TextView.setVisibility(View.VISIBLE);
                message_TextView.setText(FormatUtil.checkValue(item.content));
                zan_ImageView.setVisibility(View.GONE);
            } else if ("6".equals(item.type)) {
                message_TextView.setVisibility(View.GONE);
                zan_ImageView.setVisibility(View.VISIBLE);
            }

            // Stays null when createDt is empty or cannot be parsed, and checkValue then decides
            // what the time view shows.
            String s = null;
            if (!TextUtils.isEmpty(item.createDt)) {

                try {
                    // Parses createDt with the pattern "yyyy-MM-dd HH:mm", formats it with
                    // getNewChatTime and keeps only the text before the first space. If the
                    // formatted text has no space, it is kept whole.
                    String s1 = TimeUtil.getNewChatTime(TimeUtil.stringToLong(item.createDt, "yyyy-MM-dd HH:mm"));
                    s = s1.split(" ")[0];
                } catch (ParseException e) {
                    e.printStackTrace();
                    // A parse failure is also shown as a toast, and the row is still bound.
                    ToastUitl.showShort(e.toString());
                }

            }
            holder.setText(R.id.time_TextView, FormatUtil.checkValue(s));


            // The listener is replaced on every bind, so a recycled row always opens the post of
            // the item it currently shows.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 跳转到相关朋友圈详情
                    Intent intent = new Intent(HistoryMessageActivity.this, CommentDetailActivity.class);
                    // Passes the notification's id under the key "dongtaiId" for
                    // CommentDetailActivity to load.
                    intent.putExtra("dongtaiId", item.id);
                    startActivity(intent);

                }
            });


        }
    }

    /**
     * Shows a confirm dialog; only the positive button deletes anything.
     */
    private void delete() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage("确定清空吗?");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                String[] args = {user.uid, "5", "6"};
                // Uses the same filter as the query, so it removes exactly the set of rows this
                // screen lists, and it runs on the UI thread.
                AppApplication.getTigerDB().delete("delete from SystemNotification where loginUserUid=? and (type=? or type=?)", args);

                ToastUitl.showShort("删除成功");
                // Other EventBus subscribers listening for this string learn that the notification
                // set changed. The screen finishes rather than reloading its own list.
                EventBus.getDefault().post("dongtai_about_me_change");
                HistoryMessageActivity.this.finish();
            }
        });

        // A null listener means the cancel button just dismisses the dialog.
        dialog.setNegativeButton("取消", null);
        dialog.show();
    }
}
