/*
 * Shows the logged-in user's application history as a paged list fetched over HTTP, with
 * pull-to-refresh and load-more sharing the curpage counter. initView builds the adapter, wires up
 * refresh and paging, and starts the first fetch. getIillness then replaces or appends rows
 * depending on isRefresh. Each row's buttons store that row's order in the illness field before
 * opening a chat, a contact popup or a cancel confirmation. showChooseContactView reads that field
 * later, so a row button must set it first. deleteApply reloads the list once the server confirms.
 */
package com.im.doc.sharedentist.illness;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.DoctorApply;
import com.im.doc.sharedentist.bean.Illness;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.chat.ChattingActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

/**
 * 接诊历史
 */
public class ReceivedOrderActivity extends BaseActivity {
    /**
     * ButterKnife injects these three views by id from the layout returned by getLayoutId, so they
     * must not be touched before binding has happened.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recy)
    RecyclerView recy;

    /**
     * Holds DoctorApply rows; the nested order of each row supplies nearly all the text shown,
     * while the status and the id used for cancelling come from the DoctorApply itself.
     */
    private BaseQuickAdapter<DoctorApply, BaseViewHolder> adapter;

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_received_order;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBarFull(toolbar);
        toolbar.setTitle("接诊历史");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The cached user is read once here; its uid is sent with every list request and becomes
        // the local side of every chat, so it is expected to be non-null from here on.
        user = AppCache.getInstance().getUser();

        adapter = new BaseQuickAdapter<DoctorApply, BaseViewHolder>(R.layout.received_order_list_item) {
            @Override
            protected void convert(BaseViewHolder holder, DoctorApply doctorApply) {
                Illness item = doctorApply.order;
                // Binding happens only when the order is present; with a null order every view of
                // the row is left as it was.
                if (item != null) {
                    holder.setText(R.id.projectName_TextView, FormatUtil.checkValue(item.projectName));
                    holder.setText(R.id.nickname_TextView, "患者名称: " + FormatUtil.checkValue(item.nickName));
                    holder.setText(R.id.visitDt_TextView, "手术时间: " + FormatUtil.checkValue(item.visitDt));
                    holder.setText(R.id.visitCost_TextView, FormatUtil.checkValue("" + item.visitCost));
                    holder.setText(R.id.clinicName_TextView, FormatUtil.checkValue(item.clinicName));
                    TextView addressTextView = holder.getView(R.id.address_TextView);
                    // The city is prefixed only when the address does not already start with it,
                    // to avoid showing it twice. For example, city "Alpha" with address "Alpha
                    // North St" shows "Alpha North St", while address "North St" shows "AlphaNorth
                    // St", with no separator.
                    if (!TextUtils.isEmpty(item.cityName) && !TextUtils.isEmpty(item.address)) {
                        if (item.address.startsWith(item.cityName))
                            addressTextView.setText(FormatUtil.checkValue(item.address));
                        else
                            addressTextView.setText(FormatUtil.checkValue(item.cityName) + FormatUtil.checkValue(item.address));
                    } else {
                        addressTextView.setText(FormatUtil.checkValue(item.cityName) + FormatUtil.checkValue(item.address));
                    }
                    holder.setText(R.id.applyCount_TextView, "申请人数: " + FormatUtil.checkValue("" + item.applyCount));
                    TextView status_TextView = holder.getView(R.id.status_TextView);

                    // The confirmation sends the application's own id, not the order's, to
                    // deleteApply; the negative button has no listener, so it only closes the
                    // dialog.
                    View delete_TextView = holder.getView(R.id.delete_Button);
                    delete_TextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Every row button stores its order in the shared field, so a later
                            // popup action always works on the last row tapped.
                            illness = item;
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ReceivedOrderActivity.this);
                            builder.setTitle("温馨提示");
                            builder.setMessage("取消申请后不可恢复，确定要取消吗？");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteApply(doctorApply.id);
                                }
                            });
                            builder.setNegativeButton("取消", null);
                            builder.show();
                        }
                    });

                    // isAgree: 0 = pending, 1 = approved, 2 = rejected
                    Button chat_TextView = holder.getView(R.id.chat_Button);
                    // Pending and rejected applications open a chat straight away; only an
                    // approved one shows the popup that can also dial. Any other isAgree value
                    // leaves the status text and the button's listener as the recycled view last
                    // had them.
                    if (doctorApply.isAgree == 0) {
                        status_TextView.setText("申请中");
                        chat_TextView.setText("聊一聊");
                        chat_TextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                illness = item;
                                chatYiChat(item);
                            }
                        });
                    } else if (doctorApply.isAgree == 1) {
                        status_TextView.setText("已通过");
                        chat_TextView.setText("联系对方");
                        chat_TextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                illness = item;
                                showChooseContactView();
                            }
                        });
                    } else if (doctorApply.isAgree == 2) {
                        status_TextView.setText("已拒绝");
                        chat_TextView.setText("聊一聊");
                        chat_TextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                illness = item;
                                chatYiChat(item);
                            }
                        });
                    }
                }
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Row taps open the order in PublishCaseActivity; a row without an order does
                // nothing.
                DoctorApply doctorApply = (DoctorApply) adapter.getItem(position);
                Intent intent = new Intent(ReceivedOrderActivity.this, PublishCaseActivity.class);

                Illness order = doctorApply.order;
                if (order == null) return;
                // The flag is cleared on the list's own order object before it is put into the
                // intent, so it also stays false on the row held by the adapter.
                order.canNext = false;
                intent.putExtra("Illness", order);
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is advanced before the fetch; getIillness rolls it back on
                // failure, so the next attempt asks for the same page. For example, if fetching
                // page 3 fails, curpage goes back to 2.
                curpage += 1;
                getIillness(false);
            }
        }, recy);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recy.setLayoutManager(layoutManager);
        recy.setAdapter(adapter);

        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and turns load-more off so that paging cannot move
                // curpage while the refresh is running; both callbacks of getIillness turn it back
                // on.
                curpage = 1;
                adapter.setEnableLoadMore(false);
                getIillness(true);
            }
        });
        // The spinner is shown by hand because calling getIillness directly does not trigger the
        // refresh listener.
        swipeLayout.setRefreshing(true);
        getIillness(true);
    }

    /**
     * Builds a Contacts record for the order's poster from the order and the cached user. jid is
     * the poster's uid plus a fixed suffix, and myId joins the local uid, a suffix and that jid,
     * so it combines both sides of the chat.
     */
    private void chatYiChat(Illness illness) {
        Contacts contacts = new Contacts();
        contacts.nickName = illness.nickName;
        contacts.photo = illness.userPhoto;
        contacts.loginUserUid = user.uid;
        contacts.jid = illness.uid + "@chat.example";
        contacts.myId = contacts.loginUserUid + "@chat.example+" + contacts.jid;
        Intent intent = new Intent(this, ChattingActivity.class);
        intent.putExtra("CHAT_WITH_USER_KEY", contacts);
        startActivity(intent);
    }

    /**
     * The order of the last row whose button was tapped; it is read later by the popup's chat and
     * call actions.
     */
    private Illness illness;

    /**
     * Full-screen popup offering chat or phone contact for the stored order; every button
     * dismisses it before doing anything else.
     */
    private void showChooseContactView() {
        @SuppressLint("InflateParams") View rootView = LayoutInflater.from(this).inflate(R.layout.choose_contact, null);

        final PopupWindow mBottomSheetPop = new PopupWindow(this);
        mBottomSheetPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mBottomSheetPop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mBottomSheetPop.setContentView(rootView);
        // A background is set, here fully transparent, together with outside-touchable and
        // focusable, so that a tap outside the content or the back key dismisses the popup.
        mBottomSheetPop.setBackgroundDrawable(new ColorDrawable(0x0000000));
        mBottomSheetPop.setOutsideTouchable(true);
        mBottomSheetPop.setFocusable(true);
        // With clipping disabled, the match-parent popup is allowed to extend past the normal
        // screen bounds instead of being clamped to them.
        mBottomSheetPop.setClippingEnabled(false);

        rootView.findViewById(R.id.cancel_View).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetPop.dismiss();
            }
        });

        rootView.findViewById(R.id.chat_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetPop.dismiss();
                chatYiChat(illness);
            }
        });

        rootView.findViewById(R.id.call_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetPop.dismiss();
                // An empty phone number just closes the popup. ACTION_DIAL only opens the dialer
                // with the number filled in and never places the call itself.
                if (!TextUtils.isEmpty(illness.phone)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + illness.phone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });

        // This button and cancel_View both do nothing but dismiss.
        rootView.findViewById(R.id.cancle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetPop.dismiss();
            }
        });

        // The popup is anchored to the window's decor view, so it does not depend on any row view
        // still being on screen.
        mBottomSheetPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private User user;
    /**
     * A 1-based page index shared by refresh and load-more; pageSize also decides when paging
     * stops.
     */
    int curpage = 1;
    int pageSize = 10;

    /**
     * Fetches page curpage for the cached user's uid. isRefresh decides whether the result
     * replaces the list or is appended, and whether a failure rolls curpage back. The tag lets
     * requests be looked up by this activity.
     */
    private void getIillness(final boolean isRefresh) {
        OkGo.<LzyResponse<ArrayList<DoctorApply>>>get("http://203.0.113.10:8083/illness/doctorApply/list")
                .tag(this)
                .params("uid", user.uid)
                .params("curpage", curpage)
                .params("pageSize", pageSize)
                .execute(new JsonCallback<LzyResponse<ArrayList<DoctorApply>>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<ArrayList<DoctorApply>>> response) {
                        LzyResponse<ArrayList<DoctorApply>> res = response.body();
                        // A null data field leaves the current rows untouched and only ends the
                        // load-more spinner.
                        if (res.data != null) {
                            if (isRefresh)
                                adapter.setNewData(res.data);
                            else
                                adapter.addData(res.data);
                            // The empty view is installed only when the first page comes back
                            // empty; an empty later page just ends paging below.
                            if (curpage == 1 && res.data.size() == 0) {
                                View view = getLayoutInflater().inflate(R.layout.base_empty_layout, null);
                                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT));
                                adapter.setEmptyView(view);
                            }
                            // A short page means there is nothing further. With pageSize 10, a
                            // page of 7 rows ends paging, while a page of 10 keeps load-more armed
                            // for page curpage + 1.
                            if (res.data.size() < pageSize)
                                adapter.loadMoreEnd(false);
                            else
                                adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreComplete();
                        }
                        // Load-more is re-enabled in every outcome, undoing the switch-off made by
                        // onRefresh.
                        adapter.setEnableLoadMore(true);
                        swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Response<LzyResponse<ArrayList<DoctorApply>>> response) {
                        super.onError(response);
                        // A failed refresh keeps curpage unchanged; only a failed load-more steps
                        // it back, matching the increment made in onLoadMoreRequested.
                        if (!isRefresh)
                            curpage -= 1;
                        adapter.loadMoreFail();
                        ToastUitl.showShort("下载失败：" + response.message());
                        adapter.setEnableLoadMore(true);
                        swipeLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Asks the server to delete the application with this id. ret 0 counts as success and reloads
     * the list; any other ret shows the server's msg.
     */
    private void deleteApply(int id) {
        OkGo.<LzyResponse>post("http://203.0.113.10:8083/illness/apply/delete")
                .tag(this)
                .params("id", id)
                .execute(new JsonCallback<LzyResponse>() {
                    @Override
                    public void onSuccess(Response<LzyResponse> response) {
                        LzyResponse res = response.body();
                        if (res.ret == 0) {
                            ToastUitl.showShort("取消成功");
                            swipeLayout.setRefreshing(true);
                            // The reload reuses the current curpage and replaces the adapter's
                            // data with that page.
                            getIillness(true);
                        } else {
                            ToastUitl.showShort(res.msg);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse> response) {
                        // A network error shows a toast only when a parsed body with a message is
                        // present; otherwise it fails silently.
                        if (response.body() != null && response.body().msg != null)
                            ToastUitl.showShort(response.body().msg);
                    }
                });
    }
}
