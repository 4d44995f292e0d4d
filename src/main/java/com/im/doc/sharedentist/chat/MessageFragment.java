package com.im.doc.sharedentist.chat;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.view.RecycleViewDivider;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.GroupTopic;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.RepairOrder;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.fragment.BaseFragment;
import com.im.doc.sharedentist.guanjia.QunFaMsgListActivity;
import com.im.doc.sharedentist.main.MainActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.repair.CanApplyRepairOrderListActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Message tab of MainActivity: the conversations stored on this device, below a header with the
 * net-error bar, the repair-order row (technicians) and the group-send row (managers).
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.title_RelativeLayout)
    View title_RelativeLayout;
    @BindView(R.id.rv)
    RecyclerView rv;

    public LinearLayout netStatus_LinearLayout;
    public boolean inited;

    private LinearLayout repair_linearlayout;
    private TextView repairNum_TextView;
    private LinearLayout guanJia_linearlayout;
    private ContactsAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The title bar is padded down by the safe-area height, so it clears the status bar or
        // cutout.
        DisplayUtil.setTopPaddingAndHeight(title_RelativeLayout, AppCache.getInstance().getSafeAreaHeight());
        rv.setLayoutManager(new LinearLayoutManager(parentActivity));
        rv.addItemDecoration(new RecycleViewDivider(parentActivity, LinearLayoutManager.VERTICAL,
                DisplayUtil.mm2px(parentActivity, 0.694f), getResources().getColor(R.color.driver_line3)));
        adapter = new ContactsAdapter(parentActivity);

        // The header holds the net-status, repair and group-send rows. It must be added before
        // bindToRecyclerView.
        View header = getLayoutInflater().inflate(R.layout.message_list_header, null);
        netStatus_LinearLayout = header.findViewById(R.id.netStatus_LinearLayout);
        repair_linearlayout = header.findViewById(R.id.repair_linearlayout);
        repairNum_TextView = header.findViewById(R.id.repairNum_TextView);
        guanJia_linearlayout = header.findViewById(R.id.guanJia_linearlayout);
        netStatus_LinearLayout.setOnClickListener(this);
        repair_linearlayout.setOnClickListener(this);
        guanJia_linearlayout.setOnClickListener(this);
        adapter.addHeaderView(header);
        adapter.bindToRecyclerView(rv);

        // EventBus throws if the same subscriber registers twice, so a repeated initView must not
        // register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setRepairLinearlayoutVisibility();
        setGuanJiaVisibility();
        initContacts(false);
        maiQuanUnread();
        // inited is set last, once the adapter and header rows exist, so callers that check it can
        // use them.
        inited = true;
    }

    /**
     * Reloads the conversations and the unread badge of the tab; scrollToTop shows the newest.
     */
    public void initContacts(boolean scrollToTop) {
        // Before initView there is no adapter, so early calls from MainActivity do nothing.
        if (adapter == null) {
            return;
        }
        // load() refills the list and returns the unread count shown on the tab.
        int noRead = adapter.load();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setMsgNoReadCount(noRead);
        }
        if (scrollToTop) {
            // Position 0 is the header, so the list shows from the top and the newest
            // conversation.
            rv.scrollToPosition(0);
        }
    }

    /**
     * Friend remarks or admin ids changed: redraw the names.
     */
    public void notifyFriend() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unread replies over the user's topic circles, shown on the tab bar.
     */
    public void maiQuanUnread() {
        // Both here and in the callback the fragment may have no activity yet or any longer; the
        // reply is then dropped.
        if (getActivity() == null) {
            return;
        }
        // Only page 1, at 100 per page, is fetched, so unread replies in topics beyond that are
        // not counted.
        BaseInterfaceManager.groupTopicList(getActivity(), 1, 100, null, "0", new Listener<Integer, List<GroupTopic>>() {
            @Override
            public void onCallBack(Integer code, List<GroupTopic> topicList) {
                if (code == 200 && topicList != null && getActivity() instanceof MainActivity) {
                    int unread = 0;
                    for (GroupTopic topic : topicList) {
                        // Sums unreadNum over the topics returned. A failed request or a null list
                        // leaves the tab count unchanged.
                        unread += topic.unreadNum;
                    }
                    ((MainActivity) getActivity()).setMaiQuanMsgNoReadCount(unread);
                }
            }
        });
    }

    /**
     * The repair row is for technicians. MainActivity is asked for the location for every user (the
     * position is cached for the screens that read it, such as the experts list); it comes back
     * through repairOrder.
     */
    public void setRepairLinearlayoutVisibility() {
        if (repair_linearlayout == null) {
            return;
        }
        // checkLocation runs for every user, not only technicians, because other screens read the
        // cached position.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).checkLocation();
        }
        User user = AppCache.getInstance().getUser();
        if (user != null && user.repairman == 1) {
            repair_linearlayout.setVisibility(View.VISIBLE);
        } else {
            repair_linearlayout.setVisibility(View.GONE);
        }
    }

    /**
     * Counts the open repair orders near the technician.
     */
    public void repairOrder(String city, String lat, String lng) {
        // Only page 1, at 20 per page, is requested, so the badge counts at most that page.
        BaseInterfaceManager.maintainOrderList(getActivity(), null, city, lat, lng, null, 1, 20, new Listener<Integer, List<RepairOrder>>() {
            @Override
            public void onCallBack(Integer code, List<RepairOrder> list) {
                if (code == 200 && repairNum_TextView != null) {
                    // When the check fails, the badge is hidden instead of showing 0. A non-200
                    // reply leaves it as it was.
                    if (FormatUtil.checkListEmpty(list)) {
                        repairNum_TextView.setVisibility(View.VISIBLE);
                        repairNum_TextView.setText(list.size() + "");
                    } else {
                        repairNum_TextView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * The group-send row is for platform managers.
     */
    public void setGuanJiaVisibility() {
        if (guanJia_linearlayout == null) {
            return;
        }
        User user = AppCache.getInstance().getUser();
        guanJia_linearlayout.setVisibility(user != null && user.manager == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.netStatus_LinearLayout:
                // A net-error tap opens the system wireless settings.
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                break;
            case R.id.repair_linearlayout:
                // The badge is cleared as soon as the list is opened.
                repairNum_TextView.setVisibility(View.INVISIBLE);
                startActivity(CanApplyRepairOrderListActivity.class);
                break;
            case R.id.guanJia_linearlayout:
                startActivity(QunFaMsgListActivity.class);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Contacts contacts) {
        initContacts(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if ("mall_message_remind".equals(event)) {
            initContacts(false);
        } else if ("maiquan_unread_remind".equals(event)) {
            maiQuanUnread();
        } else if ("friend_remarks_change".equals(event)) {
            notifyFriend();
        }
    }

    @Override
    public void onDestroy() {
        // This pairs with the register in initView, so no event reaches the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
