package com.im.doc.sharedentist.chat;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppApplication;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.GroupTopic;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.fragment.BaseFragment;
import com.im.doc.sharedentist.guanjia.QunFaMsgListActivity;
import com.im.doc.sharedentist.illness.PublishCaseActivity;
import com.im.doc.sharedentist.illness.ReceptionActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.notice.MyNoticeListActivity;
import com.im.doc.sharedentist.notification.NotifitionListActivity;
import com.im.doc.sharedentist.recruit.RecruitListActivity;
import com.im.doc.sharedentist.recruit.ResumeListActivity;
import com.im.doc.sharedentist.repair.CanApplyRepairOrderListActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Message tab of the older main screen (MainActivity1): fixed rows for the assistant, cases,
 * repair orders, group sends, jobs, news and followed members above the conversation list.
 */
public class ChatMessageFragment extends BaseFragment {

    /**
     * Set after a recruitment is published, so the job row shows its dot on the next resume.
     */
    public static boolean isPublishRecruited;

    @BindView(R.id.netStatus_LinearLayout)
    public LinearLayout netStatus_LinearLayout;
    @BindView(R.id.noticeDian_TextView)
    TextView noticeDian_TextView;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.interestNum_TextView)
    TextView interestNum_TextView;
    @BindView(R.id.jobDain_TextView)
    TextView jobDain_TextView;
    @BindView(R.id.newJob_TextView)
    TextView newJob_TextView;
    @BindView(R.id.case_linearlayout)
    LinearLayout case_linearlayout;
    @BindView(R.id.caseDian_TextView)
    TextView caseDian_TextView;
    @BindView(R.id.case_TextView)
    TextView case_TextView;
    @BindView(R.id.casetime_TextView)
    TextView casetime_TextView;
    @BindView(R.id.repair_linearlayout)
    LinearLayout repair_linearlayout;
    @BindView(R.id.repairDriver_View)
    View repairDriver_View;
    @BindView(R.id.guanJia_linearlayout)
    LinearLayout guanJia_linearlayout;
    @BindView(R.id.guanJiaDian_TextView)
    TextView guanJiaDian_TextView;
    @BindView(R.id.guanJiaDriver_View)
    View guanJiaDriver_View;
    @BindView(R.id.newsDian_TextView)
    TextView newsDian_TextView;
    @BindView(R.id.news_TextView)
    TextView news_TextView;
    @BindView(R.id.caseDriver_View)
    View caseDriver_View;
    @BindView(R.id.xzsnotRead_TextView)
    TextView xzsnotRead_TextView;
    @BindView(R.id.xzs_ImageView)
    ImageView xzs_ImageView;
    @BindView(R.id.xzsName_TextView)
    TextView xzsName_TextView;
    @BindView(R.id.xzstime_TextView)
    TextView xzstime_TextView;
    @BindView(R.id.xzsmessage_TextView)
    TextView xzsmessage_TextView;

    /**
     * Null until initView runs; initContacts and notifyFriend return early until then.
     */
    private ContactsAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_message;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        recy.setLayoutManager(new LinearLayoutManager(parentActivity));
        adapter = new ContactsAdapter(parentActivity);
        adapter.bindToRecyclerView(recy);
        // initView can run again on the same fragment, and EventBus throws when the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The rows start from the cached user; the public setters let the host work them out again
        // later.
        setCaselinearlayoutVisibility();
        setRepairLinearlayoutVisibility();
        setGuanJiaVisibility();
        initContacts();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static flag is cleared as soon as it is read, so one publish shows the dot once,
        // whichever instance resumes first.
        if (isPublishRecruited) {
            isPublishRecruited = false;
            jobDain_TextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads the conversations and the assistant row.
     */
    public void initContacts() {
        if (adapter == null) {
            return;
        }
        // Runs before the user check, so the list is emptied even when nobody is logged in.
        adapter.load();
        User user = AppCache.getInstance().getUser();
        if (user == null) {
            return;
        }
        // The key must have the same "<uid>@chat.example+<jid>" form that the assistant tap builds
        // as myId.
        String xzsJid = user.serviceId + "@chat.example";
        Contacts xzs = AppApplication.getTigerDB().query(Contacts.class, user.uid + "@chat.example+" + xzsJid);
        // With no stored row, the assistant row keeps whatever it showed before.
        if (xzs != null) {
            xzsName_TextView.setText(FormatUtil.checkValue(xzs.nickName));
            xzsmessage_TextView.setText(FormatUtil.checkValue(xzs.latestMessage));
            xzstime_TextView.setText(FormatUtil.checkValue(xzs.latestTime));
            // INVISIBLE keeps the badge's space, so the row layout does not shift.
            xzsnotRead_TextView.setVisibility(xzs.noReadMsgCount > 0 ? View.VISIBLE : View.INVISIBLE);
            xzsnotRead_TextView.setText(xzs.noReadMsgCount + "");
        }
    }

    public void notifyFriend() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The label is unbound before initView, and the count is dropped then.
     */
    public void setInterestNum(int interestNum) {
        if (interestNum_TextView != null) {
            interestNum_TextView.setText(interestNum + "");
        }
    }

    /**
     * The case row is for experts.
     */
    public void setCaselinearlayoutVisibility() {
        User user = AppCache.getInstance().getUser();
        // A non-null expert field is enough; its value is not checked.
        int visibility = user != null && user.expert != null ? View.VISIBLE : View.GONE;
        // The views are null before binding, so this call makes no change until then.
        if (case_linearlayout != null) {
            case_linearlayout.setVisibility(visibility);
            caseDriver_View.setVisibility(visibility);
        }
    }

    public void setRepairLinearlayoutVisibility() {
        User user = AppCache.getInstance().getUser();
        int visibility = user != null && user.repairman == 1 ? View.VISIBLE : View.GONE;
        if (repair_linearlayout != null) {
            repair_linearlayout.setVisibility(visibility);
            repairDriver_View.setVisibility(visibility);
        }
    }

    public void setGuanJiaVisibility() {
        User user = AppCache.getInstance().getUser();
        int visibility = user != null && user.manager == 1 ? View.VISIBLE : View.GONE;
        if (guanJia_linearlayout != null) {
            guanJia_linearlayout.setVisibility(visibility);
            guanJiaDriver_View.setVisibility(visibility);
        }
    }

    /**
     * Shows the news dot when a topic circle of the user has unread replies.
     */
    public void groupTopicLastMsgHasNew() {
        if (getActivity() == null) {
            return;
        }
        // Asks for the first 100 topics only; a topic past them never lights the dot.
        BaseInterfaceManager.groupTopicList(getActivity(), 1, 100, null, "0", new Listener<Integer, List<GroupTopic>>() {
            @Override
            public void onCallBack(Integer code, List<GroupTopic> topicList) {
                // Any other code or a null list leaves the dot as it was; the view check covers a
                // callback arriving after the view is gone.
                if (code == 200 && topicList != null && newsDian_TextView != null) {
                    boolean hasNew = false;
                    for (GroupTopic topic : topicList) {
                        // Goes through every topic; one topic with unread replies is enough to
                        // show the dot.
                        hasNew |= topic.unreadNum > 0;
                    }
                    newsDian_TextView.setVisibility(hasNew ? View.VISIBLE : View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Each tap clears its row's dot before opening the screen, so returning does not show it
     * again.
     */
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.netStatus_LinearLayout:
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                break;
            case R.id.case_linearlayout:
                caseDian_TextView.setVisibility(View.INVISIBLE);
                startActivity(ReceptionActivity.class);
                break;
            case R.id.repair_linearlayout:
                startActivity(CanApplyRepairOrderListActivity.class);
                break;
            case R.id.guanJia_linearlayout:
                guanJiaDian_TextView.setVisibility(View.INVISIBLE);
                startActivity(QunFaMsgListActivity.class);
                break;
            case R.id.myfocus_LinearLayout:
                noticeDian_TextView.setVisibility(View.INVISIBLE);
                startActivity(MyNoticeListActivity.class);
                break;
            case R.id.job_LinearLayout:
                jobDain_TextView.setVisibility(View.INVISIBLE);
                showChooseJobDialog();
                break;
            case R.id.casepub_linearlayout:
                startActivity(PublishCaseActivity.class);
                break;
            case R.id.news_linearlayout:
                newsDian_TextView.setVisibility(View.INVISIBLE);
                startActivity(NotifitionListActivity.class);
                break;
            case R.id.xzs_LinearLayout:
                // Builds the assistant contact with the same myId form that initContacts queries.
                User user = AppCache.getInstance().getUser();
                Contacts contact = new Contacts();
                contact.jid = user.serviceId + "@chat.example";
                contact.nickName = "云诊小助手";
                contact.loginUserUid = user.uid;
                contact.myId = user.uid + "@chat.example+" + contact.jid;
                Intent intent = new Intent(parentActivity, ChattingActivity.class);
                intent.putExtra("CHAT_WITH_USER_KEY", contact);
                startActivity(intent);
                break;
        }
    }

    /**
     * 就业招聘选择框
     */
    private void showChooseJobDialog() {
        // Final so the listeners can dismiss the dialog before opening a list.
        final AlertDialog dialog = new AlertDialog.Builder(parentActivity).create();
        View view = getLayoutInflater().inflate(R.layout.job_choose, null);
        view.findViewById(R.id.close_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.recruitment_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(ResumeListActivity.class);
            }
        });
        view.findViewById(R.id.resume_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(RecruitListActivity.class);
            }
        });
        dialog.setView(view);
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Contacts contacts) {
        initContacts();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
