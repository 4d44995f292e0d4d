/*
 * Shows the signed-in user's stored system notifications in a pull-to-refresh list, newest first,
 * and opens a dialog or another screen depending on the tapped item's type. initView builds the
 * adapter and the click routing, then starts the first load. initSystemNotification reads the
 * local database on a worker thread, marks each loaded row read, and hands the list back to the UI
 * thread. The list also reloads on each pull-down and whenever a SystemNotification event arrives
 * on the EventBus, which the activity listens to from initView until onDestroy.
 */
package com.im.doc.sharedentist.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.ittiger.database.SQLiteDB;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppApplication;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.attestation.CertificationResultsActivity;
import com.im.doc.sharedentist.bean.Live;
import com.im.doc.sharedentist.bean.SystemNotification;
import com.im.doc.sharedentist.doctor.ApplyDoctorActivity;
import com.im.doc.sharedentist.illness.HistoryPublishActivity;
import com.im.doc.sharedentist.illness.ReceivedOrderActivity;
import com.im.doc.sharedentist.liveShow.LiveDetailActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotifitionListActivity extends BaseActivity{
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recy)
    RecyclerView recy;

    /**
     * Created in initView and the only holder of the list data; initSystemNotification replaces
     * its contents as a whole.
     */
    private BaseQuickAdapter<SystemNotification,BaseViewHolder> adapter;
    @Override
    public int getLayoutId() {
        return R.layout.activity_notifition_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBarFull(toolbar);
        toolbar.setTitle("通知");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Each row shows the title, the formatted creation time and the content, each passed
        // through FormatUtil.checkValue before display.
        adapter = new BaseQuickAdapter<SystemNotification, BaseViewHolder>(R.layout.notifition_list_item) {
            @Override
            protected void convert(BaseViewHolder helper, SystemNotification item) {
                helper.setText(R.id.title_TextView,FormatUtil.checkValue(item.title));
                helper.setText(R.id.createDt_TextView,FormatUtil.checkValue(TimeUtil.getTimeStr(item.createDt,true)));
                helper.setText(R.id.content_TextView, FormatUtil.checkValue(item.content));
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SystemNotification notification = (SystemNotification) adapter.getItem(position);
                String notificationType = notification.type;
                // The type is compared as a string. Types 0, 13 and 14 only show the title and
                // content in a dialog with a single dismiss button, and a type matched by no
                // branch does nothing on tap.
                if ("0".equals(notificationType) || "13".equals(notificationType)|| "14".equals(notificationType)) {
                    new AlertDialog.Builder(NotifitionListActivity.this).setTitle(notification.title).setMessage(notification.content).setPositiveButton("我知道了", null).show();
                } else if ("1".equals(notificationType)) {

                } else if ("2".equals(notificationType)) {
                    Intent intent = new Intent(NotifitionListActivity.this, ApplyDoctorActivity.class);
                    // ApplyDoctorActivity is opened with the "alter" extra set to true.
                    intent.putExtra("alter", true);
                    startActivity(intent);
                }else if ("3".equals(notificationType)) {
                    startActivity(HistoryPublishActivity.class);
                }else if (("4").equals(notificationType)) {
                    startActivity(ReceivedOrderActivity.class);
                }else if (("10").equals(notificationType)) {
                }else if (("11").equals(notificationType)) {
                    Live live = new Live();
                    // The notification's id is parsed as the live id, so for this type it must be
                    // a decimal number; otherwise Long.parseLong throws NumberFormatException
                    // inside the click handler.
                    live.id = Long.parseLong(notification.id);
                    live.isMy = false;
                    LiveDetailActivity.startAction(NotifitionListActivity.this,live);
                }else if (("15").equals(notificationType)) {
                    // Passes null as the second argument to
                    // CertificationResultsActivity.startAction.
                    CertificationResultsActivity.startAction(NotifitionListActivity.this,null);
                }

            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recy.setLayoutManager(linearLayoutManager);
        recy.setAdapter(adapter);

        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initSystemNotification();
            }
        });
        // setRefreshing(true) does not fire the refresh listener, so the spinner is shown here and
        // the first load is started by the direct call below.
        swipeLayout.setRefreshing(true);
        initSystemNotification();
        // Registration must happen before any SystemNotification event can be caught. The String
        // posted next goes to other subscribers; this activity has no String handler.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post("dongtai_about_me_change");
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops the bus from calling onEventMainThread on a destroyed activity;
        // this pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SystemNotification data){
        initSystemNotification();
    }

    @Override
    public void attachPresenterView() {

    }

    public void initSystemNotification() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteDB db = AppApplication.getTigerDB();
                    // Keeps rows of the current user, drops types "5" and "6", and sorts by
                    // createDt descending. AppCache must hold a user, since its uid is read here.
                    final List<SystemNotification> systemNotificationList = db.query(SystemNotification.class,"loginUserUid=? and type!=? and type!=? order by createDt desc", new String[]{AppCache.getInstance().getUser().uid,"5","6"});
                    // Each loaded row is written back with isReaded set to "1", so opening this
                    // screen counts as reading every listed notification.
                    for (SystemNotification n : systemNotificationList) {
                        n.isReaded = "1";
                        db.update(n);
                    }
                    // The adapter and SwipeRefreshLayout are view objects and must be touched on
                    // the UI thread, so the results are posted there. The list is final so the
                    // inner Runnable can capture it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.replaceData(systemNotificationList);
                            swipeLayout.setRefreshing(false);
                        }
                    });
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();

    }
}
