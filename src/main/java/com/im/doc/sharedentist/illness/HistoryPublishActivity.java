/*
 * Shows the signed-in user's published illness cases as a paged list with pull-to-refresh, fetched
 * from a server ten at a time. initView builds the row adapter and its click handlers, wires swipe
 * refresh and load-more, registers with EventBus and starts a first refresh. The swipe listener,
 * refresh(), the load-more listener and EventBus events all end in getIillness, which shares
 * curpage and illnessId with them. Rows with status 0 or 1 open the received-applications screen,
 * status 2 rows open a bottom popup to chat with or dial the receiver, and a deletion goes through
 * a confirm dialog and a server call before the list reloads.
 */
package com.im.doc.sharedentist.illness;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.Illness;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Receiver;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.chat.ChattingActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryPublishActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.base_empty_layout)
    LinearLayout base_empty_layout;

    /**
     * Read once in initView; getIillness sends its uid on every request, so it must be non-null
     * before the first refresh.
     */
    private User user;
    private BaseQuickAdapter<Illness, BaseViewHolder> adapter;
    /**
     * Kept in a field so refresh() can run the same logic as a user swipe.
     */
    private OnRefreshListener onRefreshListener;


    @Override
    public void attachPresenterView() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBarFull(toolbar);
        toolbar.setTitle("历史发布");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Set before the refresh at the end of initView, which needs user.uid.
        user = AppCache.getInstance().getUser();

        // convert runs each time a row is bound, so click listeners are reattached to the recycled
        // buttons and always capture the current item.
        adapter = new BaseQuickAdapter<Illness, BaseViewHolder>(R.layout.history_publish_list_item) {
            @Override
            protected void convert(BaseViewHolder helper, final Illness item) {

                helper.setText(R.id.projectName_TextView, FormatUtil.checkValue(item.projectName));//项目名称
                helper.setText(R.id.nickname_TextView, "患者名称: " + FormatUtil.checkValue(item.name));//昵称
                helper.setText(R.id.visitDt_TextView, "手术时间: " + FormatUtil.checkValue(TimeUtil.getTimeStr(item.visitDt, true)));//手术时间

                // Concatenating with an empty string turns the numeric cost into text before it
                // reaches checkValue.
                helper.setText(R.id.visitCost_TextView, FormatUtil.checkValue("" + item.visitCost));//诊疗费用

                helper.setText(R.id.clinicName_TextView, FormatUtil.checkValue(item.clinicName));//诊所

                TextView address_TextView = helper.getView(R.id.address_TextView);
                // Avoids printing the city twice: with city "Beijing" and address "Beijing
                // Chaoyang" the address is shown alone, but with address "Chaoyang" the row shows
                // "BeijingChaoyang".
                if (!TextUtils.isEmpty(item.cityName) && !TextUtils.isEmpty(item.address)) {
                    if (item.address.startsWith(item.cityName))
                        address_TextView.setText(FormatUtil.checkValue(item.address));// 地址
                    else
                        address_TextView.setText(FormatUtil.checkValue(item.cityName) + FormatUtil.checkValue(item.address));// 地址
                } else {
                    address_TextView.setText(FormatUtil.checkValue(item.cityName) + FormatUtil.checkValue(item.address));// 地址
                }

                TextView status_TextView = helper.getView(R.id.status_TextView);
                Button chat_Button = helper.getView(R.id.chat_Button);
                Button delete_Button = helper.getView(R.id.delete_Button);

                // Only statuses 0, 1 and 2 set the button text and chat listener; any other status
                // leaves them as they were.
                if (item.status == 0 || item.status == 1) {
                    status_TextView.setText("求助中...");
                    chat_Button.setText(item.applyCount + "人申请");
                    chat_Button.setBackground(getResources().getDrawable(R.drawable.bottom_sent));
                    delete_Button.setVisibility(View.VISIBLE);

                    chat_Button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With zero applications the click does nothing.
                            if (item.applyCount > 0) {
                                Intent intent = new Intent(HistoryPublishActivity.this, ReceivedApplyActivity.class);
                                intent.putExtra("Illness", item);
                                startActivity(intent);
                            }
                        }
                    });

                } else if (item.status == 2) {
                    status_TextView.setText("接诊成功...");
                    chat_Button.setText("联系对方");
                    chat_Button.setBackground(getResources().getDrawable(R.drawable.orange_5fillet_bg));

                    chat_Button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Receiver receiver = item.receiver;
                            // Both popup actions read fields of this receiver, so status 2 rows
                            // need a non-null receiver.
                            showChooseContactView(receiver);
                        }
                    });
                }

                // Attached for every row, whatever its status.
                delete_Button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(HistoryPublishActivity.this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("病例删除后不可恢复，确定要删除吗？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only response code 200 counts as success; any other code leaves
                                // the list as it was and shows no message.
                                BaseInterfaceManager.deletePublishedIllness(HistoryPublishActivity.this, item.illnessId, new Listener<Integer, Response>() {
                                    @Override
                                    public void onCallBack(Integer responseCode, Response response) {
                                        if (responseCode == 200) {
                                            ToastUitl.showShort("删除成功");
                                            // The row is removed at once for visible feedback,
                                            // then refresh reloads page 1, which also resets
                                            // curpage and the illnessId anchor.
                                            remove(helper.getPosition());
                                            refresh();
                                        }

                                    }
                                });
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();

                    }
                });

            }
        };

        // Tapping a row opens PublishCaseActivity for that case.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Illness item = (Illness) adapter.getItem(position);
                Intent intent = new Intent(HistoryPublishActivity.this, PublishCaseActivity.class);
                // Sets the flag on the adapter's own item before it is put in the intent, so the
                // item in the list keeps canNext false too.
                item.canNext = false;
                intent.putExtra("Illness", item);
                startActivity(intent);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request; onError steps it back if the load
                // fails.
                curpage++;
                getIillness(false);
            }
        }, recy);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recy.setLayoutManager(manager);
        recy.setAdapter(adapter);

        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        onRefreshListener = new OnRefreshListener();
        // Uses the same listener object that refresh() calls directly.
        swipeLayout.setOnRefreshListener(onRefreshListener);

        // Registered after the adapter and refresh listener exist, because the event handler calls
        // refresh().
        EventBus.getDefault().register(this);

        refresh();
    }

    /**
     * curpage counts from 1; illnessId holds the first case id of page 1 and is sent with every
     * later page.
     */
    int curpage = 1;
    int pageSize = 10;
    int illnessId = 0;

    class OnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            HistoryPublishActivity.this.curpage = 1;
            adapter.setEnableLoadMore(false);// 这里的作用是防止下拉刷新的时候还可以上拉加载
            getIillness(true);
        }
    }
    /**
     * Calling the listener in code does not show the spinner on its own, so it is switched on here
     * first.
     */
    private void refresh() {
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    /**
     * isRefresh true replaces the list with the returned page; false appends it.
     */
    private void getIillness(final boolean isRefresh) {
        // Hidden before every request and shown again only when page 1 comes back empty.
        base_empty_layout.setVisibility(View.GONE);
        OkGo.<LzyResponse<ArrayList<Illness>>>get("http://203.0.113.10:8083/illness")
                .tag(this)
                .params("uid", user.uid)
                .params("curpage", curpage)
                .params("pageSize", pageSize)
                .params("illnessId", curpage == 1 ? null : illnessId + "")
                .execute(new JsonCallback<LzyResponse<ArrayList<Illness>>>() {

                    @Override
                    public void onSuccess(Response<LzyResponse<ArrayList<Illness>>> response) {
                        LzyResponse<ArrayList<Illness>> body = response.body();

                        // A null data field counts as a finished load with no change to the list.
                        if (body.data != null) {
                            if (isRefresh)
                                adapter.setNewData(body.data);
                            else
                                adapter.addData(body.data);

                            if (curpage == 1) {//第一页
                                if (body.data.size() > 0)
                                    illnessId = body.data.get(0).illnessId;//记录首条病例ID，供后续分页使用
                                else
                                    base_empty_layout.setVisibility(View.VISIBLE);
                            }
                            // A short page ends paging: with 10 per page, a page of 7 stops
                            // load-more, while a full page of 10 allows another request. With
                            // exactly 20 cases, page 3 returns 0 items and then ends it.
                            if (body.data.size() < pageSize) {//没有剩余数据
                                adapter.loadMoreEnd(false);
                            } else {
                                adapter.loadMoreComplete();
                            }
                        } else {
                            // Here the list and the page counter stay as they were.
                            adapter.loadMoreComplete();
                        }
                        // Re-enables load-more, which onRefresh switched off; done on success and
                        // on error.
                        adapter.setEnableLoadMore(true);
                        swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Response<LzyResponse<ArrayList<Illness>>> response) {
                        super.onError(response);
                        // Only a failed load-more rolls the page back; a failed refresh leaves
                        // curpage at 1.
                        if (!isRefresh)
                            curpage--;
                        adapter.loadMoreFail();
                        ToastUitl.showShort("下载失败：" + response.message());
                        adapter.setEnableLoadMore(true);
                        swipeLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Builds a new full-screen popup on every call, anchored to the bottom of the window.
     */
    private void showChooseContactView(final Receiver receiver){
        View inflate = LayoutInflater.from(this).inflate(R.layout.choose_contact, null);

        final PopupWindow mBottomSheetPop = new PopupWindow(this);
        mBottomSheetPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mBottomSheetPop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mBottomSheetPop.setContentView(inflate);
        // A background drawable together with outside-touchable lets taps outside the content
        // dismiss the popup.
        mBottomSheetPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mBottomSheetPop.setOutsideTouchable(true);
        // Focusable lets the popup take key events such as back, which dismisses it.
        mBottomSheetPop.setFocusable(true);
        // Without clipping the MATCH_PARENT popup may extend past the window bounds.
        mBottomSheetPop.setClippingEnabled(false);

        // cancel_View and cancle_btn both only dismiss the popup.
        inflate.findViewById(R.id.cancel_View).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetPop.dismiss();
            }
        });
        // The popup is dismissed before the chat screen starts.
        inflate.findViewById(R.id.chat_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetPop.dismiss();

                chatYiChat(receiver);
            }
        });
        inflate.findViewById(R.id.call_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetPop.dismiss();

                // An empty phone number just closes the popup.
                if(!TextUtils.isEmpty(receiver.phone)){

                    // ACTION_DIAL only fills in the dialer; the user still has to place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + receiver.phone));
                    // The new-task flag is set on the dial intent.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
        inflate.findViewById(R.id.cancle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetPop.dismiss();
            }
        });
        mBottomSheetPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Builds the chat contact from the receiver and opens ChattingActivity with it.
     */
    private void chatYiChat(Receiver receiver) {
        Contacts contacts = new Contacts();
        // Reads the user from the cache again instead of the field.
        User user = AppCache.getInstance().getUser();
        contacts.nickName = receiver.nickName;
        contacts.photo = receiver.photo;
        contacts.loginUserUid = user.uid;
        // The contact id is the receiver uid followed by a fixed suffix, e.g. uid 34 gives "34"
        // plus that suffix.
        contacts.jid = receiver.uid + "@chat.example";
        // myId joins the login user's address and the receiver's jid with "+", so it differs for
        // each pair of users.
        contacts.myId = contacts.loginUserUid + "@chat.example" + "+" + contacts.jid;
        Intent intent = new Intent(this, ChattingActivity.class);
        intent.putExtra("CHAT_WITH_USER_KEY", contacts);
        startActivity(intent);
    }


    /**
     * Any Illness posted on EventBus reloads the list from page 1; the event's content is not
     * used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Illness illness) {
        refresh();
    }

    @Override
    public void onDestroy() {
        // Cancels pending requests tagged with this activity so their callbacks do not touch the
        // list after destruction.
        OkGo.getInstance().cancelTag(this);
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_history_publish;
    }
}
