package com.im.doc.sharedentist.mall.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.bean.Body;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.JsonUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.RecycleViewDivider;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.app.MallSess;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallChatContacts;
import com.im.doc.sharedentist.bean.MallChatMessage;
import com.im.doc.sharedentist.bean.PublicEventBusEvent;
import com.im.doc.sharedentist.bean.SystemNotification;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.fragment.BaseFragment;
import com.im.doc.sharedentist.mall.home.MallHomeActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商城聊天消息列表
 */
public class MallChatMessageFragment extends BaseFragment {
    @BindView(R.id.mallmessage_SwipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.mallmessage_RecyclerView)
    RecyclerView recyclerView;
    ChatAdapter chatAdapter;
    private MyOnRefreshListener onRefreshListener;
    MallHomeActivity parentActivity;
    int pageSize = 50;
    private String startSessId = "0";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mall_chat_message;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        parentActivity = (MallHomeActivity) getActivity();
        recyclerView.setLayoutManager(new LinearLayoutManager(parentActivity));
        int px = DisplayUtil.mm2px(parentActivity, 0.694f);
        recyclerView.addItemDecoration(new RecycleViewDivider(parentActivity, LinearLayoutManager.VERTICAL, px, getResources().getColor(R.color.driver_line3)));
        chatAdapter = new ChatAdapter();
        chatAdapter.bindToRecyclerView(recyclerView);
        chatAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                List<MallSess> list = chatAdapter.getData();
                if (FormatUtil.checkListEmpty(list)) {
                    MallSess mallSess = list.get(list.size() - 1);
                    startSessId = mallSess.id + "";
                }
                mallConsultSessNextUid(false);

            }
        }, recyclerView);
        swipeRefreshLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        onRefreshListener = new MyOnRefreshListener();
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        EventBus.getDefault().register(this);
        refresh();
    }

    @Override
    public void initPresenter() {

    }

    public void refresh() {
        startSessId = "0";
        chatAdapter.setEnableLoadMore(false);
        mallConsultSessNextUid(true);
        mallConsultMsgNumUnread();
    }

    public void mallConsultMsgRead(String sessId, String shopId) {
        BaseInterfaceManager.mallConsultMsgRead(parentActivity, sessId, shopId, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer resultCode, String obj) {
                if (resultCode == 200) {
                    mallConsultMsgNumUnread();
                }
            }
        });
    }

    private void mallConsultSessDel(final int position, String id) {
        BaseInterfaceManager.mallConsultSessDel(parentActivity, id, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer resultCode, String obj) {
                if (resultCode == 200) {
                    ToastUitl.showShort("删除成功");
                    chatAdapter.remove(position);
                }
            }
        });

    }

    public void mallConsultMsgNumUnread() {
        BaseInterfaceManager.mallConsultMsgNumUnread(parentActivity, null, new Listener<Integer, Integer>() {
            @Override
            public void onCallBack(Integer resultCode, Integer noReadNum) {
                if (resultCode == 200) {
                    parentActivity.setMessageNoReadCount(noReadNum);
                }
            }

        });
    }

    private void mallConsultSessNextUid(final boolean isPull) {
        BaseInterfaceManager.mallConsultSessNextUid(parentActivity, pageSize, startSessId, new Listener<Integer, List<MallSess>>() {
            @Override
            public void onCallBack(Integer resultCode, List<MallSess> list) {
                if (resultCode == 200) {
                    if ("0".equals(startSessId)) {
                        if (list.size() == 0) {
                            chatAdapter.setEmptyView(R.layout.base_empty_layout);
                        }
                    }
                    if (isPull) {
                        chatAdapter.replaceData(list);
                    } else {
                        chatAdapter.addData(list);
                    }
                    if (list.size() < pageSize) {
                        chatAdapter.loadMoreEnd(false);
                    } else {
                        chatAdapter.loadMoreComplete();
                    }
                } else if (!isPull) {
                    chatAdapter.loadMoreFail();
                }
                chatAdapter.setEnableLoadMore(true);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublicEventBusEvent event) {
        // otherData is "sessId_shopId"
        if ("mall_chat_no_read_change".equals(event.tag)) {
            String[] split = event.otherData.split("_");
            mallConsultMsgRead(split[0], split[1]);
        } else if ("mall_chat_clear_sess_noread".equals(event.tag)) {
            clearSessUnRead(event.otherData.split("_")[0]);
        }
    }

    private void clearSessUnRead(String otherData) {
        List<MallSess> list = chatAdapter.getData();
        if (FormatUtil.checkListEmpty(list)) {
            for (int i = 0, size = list.size(); i < size; i++) {
                MallSess mallSess = list.get(i);
                if (otherData.equals(mallSess.id + "")) {
                    mallSess.numUnread = 0;
                    chatAdapter.setData(i, mallSess);
                    break;

                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShotEventMainThread(SystemNotification mess) {
        if ("21".equals(mess.type)) {
            mallConsultMsgNumUnread();
            String content = mess.content;
            if (!TextUtils.isEmpty(content)) {
                MallChatMessage mallChatMessage = JsonUtils.fromJson(content, MallChatMessage.class);
                notifySessList(mallChatMessage);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShotEventMainThread(MallChatMessage myLatestMessage) {
        notifySessList(myLatestMessage);
    }

    private void notifySessList(MallChatMessage lastMessage) {
        if (lastMessage != null) {
            List<MallSess> data = chatAdapter.getData();
            if (data == null) {
                data = new ArrayList<>();
            }
            int index = -1;
            if (FormatUtil.checkListEmpty(data)) {
                for (int i = 0, size = data.size(); i < size; i++) {
                    MallSess sess = data.get(i);
                    if (sess.id == lastMessage.sessId) {
                        index = i;
                        break;
                    }
                }
            }

            MallSess sess;
            if (index > -1) {
                sess = chatAdapter.getItem(index);
            } else {
                sess = new MallSess();
            }
            sess.id = lastMessage.sessId;
            sess.shopId = lastMessage.shopId;
            sess.lastMessage = lastMessage;
            sess.updateDt = lastMessage.createDt;
            User user1 = new User();
            user1.uid = lastMessage.uid1 + "";
            user1.nickName = lastMessage.senderNickName;
            user1.photo = lastMessage.senderPhoto;
            User user2 = new User();
            sess.user1 = user1;
            sess.user2 = user2;
            if (!lastMessage.isMy) {
                sess.numUnread++;
            }
            if (index > -1) {
                data.set(index, sess);
            } else {
                data.add(sess);
            }

            try {
                // newest session first
                Collections.sort(data, new Comparator<MallSess>() {
                    @Override
                    public int compare(MallSess o1, MallSess o2) {
                        if (TextUtils.isEmpty(o1.updateDt)) {
                            o1.updateDt = TimeUtil.getCurrentTimeByFormat("yyyy-MM-dd HH:mm:ss");
                        }
                        if (TextUtils.isEmpty(o2.updateDt)) {
                            o2.updateDt = TimeUtil.getCurrentTimeByFormat("yyyy-MM-dd HH:mm:ss");
                        }
                        Date date1 = TimeUtil.getDateByFormat(o1.updateDt, "yyyy-MM-dd HH:mm:ss");
                        Date date2 = TimeUtil.getDateByFormat(o2.updateDt, "yyyy-MM-dd HH:mm:ss");
                        if (date1 != null && date2 != null && date1.before(date2)) {
                            return 1;
                        }
                        return -1;
                    }
                });
                chatAdapter.replaceData(data);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUitl.showShort("排序最近联系人异常:" + e.getMessage());
            }

        }
    }

    class ChatAdapter extends BaseQuickAdapter<MallSess, BaseViewHolder> {

        public ChatAdapter() {
            super(R.layout.swipedel_message_item);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final MallSess item) {
            LinearLayout contentLayout = helper.getView(R.id.ll_content);
            final TextView deleteTextView = helper.getView(R.id.delete_TextView);
            if (deleteTextView != null) {
                deleteTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mallConsultSessDel(helper.getLayoutPosition(), item.id + "");
                    }
                });
            }

            TextView userName_tv = helper.getView(R.id.userName_TextView);
            ImageView ivIcon = helper.getView(R.id.pic_ImageView);
            User loginUser = AppCache.getInstance().getUser();
            final String otherId;
            final String otherName;
            final String otherIcon;
            if (item.user1 != null && item.user2 != null) {
                if (!loginUser.uid.equals(item.user1.uid)) {
                    otherId = item.user1.uid;
                    otherName = item.user1.nickName;
                    otherIcon = item.user1.photo;
                } else {
                    otherId = item.user2.uid;
                    otherName = item.user2.nickName;
                    otherIcon = item.user2.photo;
                }
            } else {
                otherId = "";
                otherName = "";
                otherIcon = "";
            }
            userName_tv.setText(FormatUtil.checkValue(otherName));
            ImageLoaderUtils.displayCornerAvatar(getActivity(), ivIcon, FormatUtil.checkValue(otherIcon));

            final TextView notRead_tv = helper.getView(R.id.notRead_TextView);
            int numUnread = item.numUnread;
            if (numUnread == 0) {
                notRead_tv.setVisibility(View.INVISIBLE);
            } else {
                notRead_tv.setVisibility(View.VISIBLE);
                notRead_tv.setText(numUnread + "");
            }

            String messText = "";
            MallChatMessage messageBean = item.lastMessage;
            if (messageBean != null) {
                Body body = JsonUtils.fromJson(messageBean.content, Body.class);
                if (body != null) {
                    messText = BaseUtil.getLatestMessageTextByType(body.content, body.type);
                }
            }
            helper.setText(R.id.message_TextView, FormatUtil.checkValue(messText));

            String time = "";
            if (!TextUtils.isEmpty(item.updateDt)) {
                try {
                    time = TimeUtil.getNewChatTime(TimeUtil.stringToLong(item.updateDt, "yyyy-MM-dd HH:mm"));
                    String[] split = time.split(" ");
                    time = split[0];
                } catch (ParseException e) {
                    e.printStackTrace();
                    ToastUitl.showShort(e.toString());
                }
            }
            helper.setText(R.id.time_TextView, FormatUtil.checkValue(time));

            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        MallChatContacts contacts = new MallChatContacts();
                        contacts.sessId = item.id;
                        contacts.shopId = item.shopId;
                        contacts.uid = Integer.parseInt(otherId);
                        contacts.nickName = otherName;
                        contacts.photo = otherIcon;
                        MallChattingActivity.startAction(parentActivity, contacts);
                        item.numUnread = 0;
                        notRead_tv.setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            refresh();
        }
    }
}
