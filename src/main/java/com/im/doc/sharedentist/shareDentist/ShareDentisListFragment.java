/*
 * Shows a paginated, pull-to-refresh list of shared-dentist posts loaded from the server, in one
 * of two modes chosen by the parent activity's uid. With no uid it is a public browser: it has a
 * search header with a keyword box and a city picker, call and chat buttons on each row, and opens
 * a detail screen when a row is tapped. With a uid it lists only that user's posts, and each row
 * gets a delete button instead. Paging is driven by curpage: OnRefreshListener resets it to 1,
 * load-more increments it, and getData either replaces or appends the adapter data. City picker
 * data is parsed on a worker thread and reported back through mHandler, and the picker stays
 * blocked until that succeeds. Any ShareDentis EventBus event reloads the first page; onDestroy
 * cancels pending requests and unregisters from EventBus.
 */
package com.im.doc.sharedentist.shareDentist;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.ShareDentis;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.chat.ChattingActivity;
import com.im.doc.sharedentist.fragment.BaseFragment;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.im.doc.sharedentist.utils.KeyBoardUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareDentisListFragment extends BaseFragment {
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.base_empty_layout)
    LinearLayout base_empty_layout;
    /**
     * Kept as a field so that refresh(), the swipe gesture and the EventBus handler all run the
     * same page-1 reset logic.
     */
    private OnRefreshListener onRefreshListener;
    private BaseQuickAdapter<ShareDentis, BaseViewHolder> adapter;
    /**
     * Its uid selects the mode everywhere in this class, and it is also passed as the owner when
     * deleting.
     */
    private ShareDentisActivity parentActivity;

    private TextView area_TextView;
    private TextView search_TextView;
    EditText keyword_EditText;
    String keyword;
    String cityName;
    /**
     * In list mode this is the shareId of the first item on page 1, sent with later pages; it is
     * cleared whenever curpage returns to 1.
     */
    String shareId;
    /**
     * Set only when mHandler receives MSG_LOAD_CITY_SUCCESS; until then the area picker shows a
     * toast instead of opening.
     */
    private boolean isLoaded;

    /**
     * Page numbers start at 1; after two successful load-mores this is 3.
     */
    int curpage = 1;
    int pageSize = 10;
    private User user;
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();

    @Override
    public int getLayoutId() {
        return R.layout.base_list_layout;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Read once here; the chat button later reads user.uid, so a user must be cached before a
        // chat row is tapped.
        user = AppCache.getInstance().getUser();
        parentActivity = (ShareDentisActivity) getActivity();
        adapter = new BaseQuickAdapter<ShareDentis, BaseViewHolder>(R.layout.share_dentist_list_item) {
            @Override
            protected void convert(BaseViewHolder helper, final ShareDentis item) {
                helper.setText(R.id.familyName_TextView, FormatUtil.checkValue(item.familyName));
                helper.setText(R.id.titleLevel_TextView, FormatUtil.checkValue(item.titleLevel));
                // The title level is still bound to its view but always hidden.
                helper.setVisible(R.id.titleLevel_TextView, false);
                helper.setText(R.id.good_TextView, "擅长领域: " + FormatUtil.checkValue(item.good));
                helper.setText(R.id.salary_TextView, FormatUtil.checkValue(item.salary));
                helper.setText(R.id.dentalTime_TextView, FormatUtil.checkValue(item.dentalTime));
                helper.setText(R.id.cityName_TextView, FormatUtil.checkValue(item.cityName));
                helper.setText(R.id.createDt_TextView, FormatUtil.checkValue(item.createDt));
                Button call_Button = helper.getView(R.id.call_Button);
                Button chat_Button = helper.getView(R.id.chat_Button);
                // Decided per row: browse mode offers call and chat, while own-posts mode turns
                // the chat button into a delete button.
                if (TextUtils.isEmpty(parentActivity.uid)) {
                    call_Button.setVisibility(View.VISIBLE);
                    call_Button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(item.contactPhone)) {
                                // ACTION_DIAL only opens the dialer with the number filled in and
                                // does not place the call; an empty contactPhone makes the tap do
                                // nothing.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.contactPhone));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }
                    });
                    chat_Button.setText("聊一聊");
                    chat_Button.setBackground(getResources().getDrawable(R.drawable.bottom_sent));
                    chat_Button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty("" + item.uid)) {
                                Contacts contacts = new Contacts();
                                contacts.nickName = item.nickName;
                                contacts.photo = item.userPhoto;
                                contacts.loginUserUid = user.uid;
                                // The chat address is the poster's uid plus a fixed domain suffix;
                                // myId joins both parties' addresses with "+", e.g. user 5
                                // chatting with poster 7 gives "5@…+7@…".
                                contacts.jid = item.uid + "@chat.example";
                                contacts.myId = contacts.loginUserUid + "@chat.example" + "+" + contacts.jid;
                                Intent intent = new Intent(getActivity(), ChattingActivity.class);
                                intent.putExtra("CHAT_WITH_USER_KEY", contacts);
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    // INVISIBLE rather than GONE keeps the button's space, so the delete button
                    // stays where the chat button would be.
                    call_Button.setVisibility(View.INVISIBLE);
                    chat_Button.setText("删除");
                    chat_Button.setBackground(getResources().getDrawable(R.drawable.red_5fillet_bg));
                    chat_Button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("温馨提示");
                            builder.setMessage("确定删除该条共享牙医信息吗?");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Deletes by this row's shareId and the parent's uid; the list
                                    // reloads only when the server answers 200.
                                    deleteShareDoctor(item.shareId, parentActivity.uid);
                                }
                            });
                            builder.setNegativeButton("取消", null);
                            builder.show();
                        }
                    });
                }
            }
        };

        // The search header, city loading and detail navigation exist only in browse mode;
        // own-posts mode has no header.
        if (TextUtils.isEmpty(parentActivity.uid)) {
            // Starts city data parsing through the handler, which moves the work onto a worker
            // thread.
            mHandler.sendEmptyMessage(AppConstant.MSG_LOAD_CITY_DATA);
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.share_dentis_search, null);
            area_TextView = headerView.findViewById(R.id.area_TextView);
            keyword_EditText = headerView.findViewById(R.id.keyword_EditText);
            search_TextView = headerView.findViewById(R.id.search_TextView);
            area_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyBoardUtils.closeKeybord(getActivity(), search_TextView);
                    // The picker needs the parsed city data, so taps before MSG_LOAD_CITY_SUCCESS
                    // only show a wait message.
                    if (isLoaded)
                        choosePickerUtil.ShowCityPickerViewAll(area_TextView);
                    else
                        Toast.makeText(getActivity(), "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
                }
            });

            search_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyBoardUtils.closeKeybord(getActivity(), search_TextView);
                    // A search reloads from page 1, so the keyword and city are re-read from the
                    // header and the shareId anchor is reset.
                    refresh();
                }
            });

            adapter.addHeaderView(headerView);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ShareDentis shareDentis = (ShareDentis) adapter.getItem(position);
                    Intent intent = new Intent(getActivity(), ShareDentisDetailsActivity.class);
                    intent.putExtra("ShareDentis", shareDentis);
                    startActivity(intent);
                }
            });
        }

        //上拉加载更多时回调，加载下一页
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number moves forward before the request is sent; onError moves it back
                // when a load-more fails, so a retry asks for the same page.
                curpage++;
                getData(false);
            }
        }, recy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recy.setLayoutManager(layoutManager);
        recy.setAdapter(adapter);
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        onRefreshListener = new OnRefreshListener();
        swipeLayout.setOnRefreshListener(onRefreshListener);
        // Registered before the first load and unregistered in onDestroy; an event arriving at any
        // time reloads page 1.
        EventBus.getDefault().register(this);
        refresh();
    }

    private void refresh() {
        // Calling onRefresh directly does not animate the spinner, so it is switched on here to
        // match a swipe.
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    private void deleteShareDoctor(int shareId, String uid) {
        BaseInterfaceManager.deleteShareDoctor(parentActivity, shareId, uid, new Listener<Integer, Response>() {
            @Override
            public void onCallBack(Integer id, Response param) {
                // The first callback argument is treated as a status code, and only 200 counts as
                // success.
                if (id == 200) {
                    ToastUitl.showShort("删除成功");
                    refresh();
                } else {
                    // Any other code shows the message of the exception carried in the Response.
                    ToastUitl.showShort(param.getException().getMessage());
                }
            }
        });
    }

    public void getData(final boolean isRefresh) {
        // The empty view is hidden while a load is in flight and shown again only when page 1
        // comes back empty.
        base_empty_layout.setVisibility(View.GONE);
        String url;
        // Own-posts mode sends no keyword, anchor or city; the uid parameter alone selects the
        // rows.
        if (!TextUtils.isEmpty(parentActivity.uid)) {
            url = "http://203.0.113.10:8083/shareDoctor/uid";
            keyword = null;
            shareId = null;
            cityName = null;
        } else {
            url = "http://203.0.113.10:8083/shareDoctor/list";
            // The anchor is cleared only for page 1, so the reloaded first page can set a new one
            // and later pages keep using it.
            if (curpage == 1) {
                shareId = null;
            }
            // These header views are read only in browse mode, which is the only mode that creates
            // them.
            keyword = keyword_EditText.getText().toString().trim();
            cityName = area_TextView.getText().toString().trim();
            // The nationwide label 全国 is sent as an empty city filter.
            if ("全国".equals(cityName))
                cityName = "";
        }
        // Tagging with this fragment lets onDestroy cancel every request still pending from it.
        OkGo.<LzyResponse<ArrayList<ShareDentis>>>get(url)
                .tag(this)
                .params("keyword", keyword)
                .params("cityName", cityName)
                .params("shareId", shareId)
                .params("curpage", curpage)
                .params("pageSize", pageSize)
                .params("uid", parentActivity.uid)
                .execute(new JsonCallback<LzyResponse<ArrayList<ShareDentis>>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<ArrayList<ShareDentis>>> response) {
                        LzyResponse<ArrayList<ShareDentis>> body = response.body();
                        if (body.data != null) {
                            // A refresh replaces all rows, while a load-more appends the next page
                            // after the existing ones.
                            if (isRefresh) {
                                adapter.setNewData(body.data);
                            } else {
                                adapter.addData(body.data);
                            }
                            if (curpage == 1) {
                                if (body.data.size() > 0) {
                                    // The newest post's id becomes the paging anchor and is stored
                                    // in AppCache as the last share id, with its read state set to
                                    // 2.
                                    shareId = body.data.get(0).shareId + "";
                                    AppCache.getInstance().setLastShareId(Integer.parseInt(shareId));
                                    AppCache.getInstance().setLastShareIsRead(2);
                                } else {
                                    if (TextUtils.isEmpty(parentActivity.uid)) {
                                        // In browse mode the empty view is pushed down 53dp, below
                                        // the search header.
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(base_empty_layout.getLayoutParams());
                                        params.setMargins(0, DisplayUtil.dip2px(53), 0, 0);
                                        base_empty_layout.setLayoutParams(params);
                                    }
                                    base_empty_layout.setVisibility(View.VISIBLE);
                                }
                            }
                            //调用loadMoreComplete()能够重新开启上拉加载的功能
                            if (body.data.size() < pageSize) {
                                adapter.loadMoreEnd(false);
                            } else {
                                adapter.loadMoreComplete();
                            }
                        } else {
                            // A null data list ends this load without marking the end, so
                            // scrolling can ask for more again.
                            adapter.loadMoreComplete();
                        }
                        // Turns load-more back on after onRefresh disabled it, on both the data
                        // and the null-data paths.
                        adapter.setEnableLoadMore(true);
                        swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Response<LzyResponse<ArrayList<ShareDentis>>> response) {
                        super.onError(response);
                        // Only a failed load-more rolls the page back; a failed refresh stays on
                        // page 1.
                        if (!isRefresh) {
                            curpage--;
                        }
                        adapter.loadMoreFail();
                        ToastUitl.showShort(response.getException().getMessage());
                        adapter.setEnableLoadMore(true);
                        swipeLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Created on the main thread, so the worker's success and failure messages are handled here on
     * the UI thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppConstant.MSG_LOAD_CITY_DATA:
                    // City parsing runs off the main thread; initCityDataAll gets mHandler so it
                    // can send its result message back.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            choosePickerUtil.initCityDataAll(getActivity(), mHandler);
                        }
                    }).start();
                    break;
                case AppConstant.MSG_LOAD_CITY_SUCCESS:
                    isLoaded = true;
                    break;

                case AppConstant.MSG_LOAD_CITY_FAILED:
                    ToastUitl.showShort("Parse Failed");
                    break;
            }
        }
    };

    class OnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            curpage = 1;
            // Load-more is switched off during a refresh so that a next-page request cannot append
            // to a list that is being replaced.
            adapter.setEnableLoadMore(false);
            getData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareDentis shareDentis) {
        onRefreshListener.onRefresh();
    }

    @Override
    public void onDestroy() {
        // Pending requests are cancelled first so their callbacks cannot touch the views of a
        // destroyed fragment.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
