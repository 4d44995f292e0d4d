/*
 * Shows a paged, searchable list of illness cases that the user can filter by keyword and city,
 * open, chat about, or apply for. initView builds the adapter and its search header, starts
 * background city-data parsing through mHandler, then calls refresh. refresh shows the spinner and
 * runs OnRefreshListener, which resets to page 1 and fetches through getIillness. Scrolling to the
 * end bumps curpage and appends the next page, and the id of page 1's first item is kept and sent
 * with later pages. Relief text fetched into AppCache is shown in a popup before applyIllness
 * posts an application, and the certification dialog's buttons are wired only after
 * CertifiedDialogFragment calls back.
 */
package com.im.doc.sharedentist.illness;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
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
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.Doctor;
import com.im.doc.sharedentist.bean.Illness;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.DialogCallback;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.chat.ChattingActivity;
import com.im.doc.sharedentist.doctor.ApplyDoctorActivity;
import com.im.doc.sharedentist.fragment.CertifiedDialogFragment;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.im.doc.sharedentist.utils.KeyBoardUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;

/*
* 接诊宝
 */
public class ReceptionActivity extends BaseActivity implements CertifiedDialogFragment.DialogFragmentListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    /**
     * One-based page number: load-more increments it, a refresh resets it to 1, and a failed
     * load-more rolls it back.
     */
    int curpage = 1;
    /**
     * Page size sent to the server; a page returning fewer items than this is treated as the end
     * of the list.
     */
    int pageSize = 10;
    /**
     * Id of the first item on page 1, sent with every later page request and left unchanged by
     * them.
     */
    int illnessId = 0;
    private BaseQuickAdapter<Illness, BaseViewHolder> adapter;
    private TextView area_TextView;
    private EditText keyword_EditText;
    private TextView search_TextView;
    @BindView(R.id.base_empty_layout)
    LinearLayout base_empty_layout;
    private User user;
    /**
     * Becomes true only when mHandler receives MSG_LOAD_CITY_SUCCESS; until then the area picker
     * shows a toast instead of opening.
     */
    private boolean isLoaded;
    @BindView(R.id.recy)
    RecyclerView recy;
    /**
     * Shared by the background parsing thread, which fills its city data, and by the area picker,
     * which reads it once isLoaded is set.
     */
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();
    /**
     * Replaced on every showPopupWindow call, so its button listeners always dismiss the newest
     * popup.
     */
    private PopupWindow reliefPopupWindow;
    /**
     * Set by showCertifyDialog and read in DialogFragmentComplete to attach the dialog's button
     * listeners.
     */
    private CertifiedDialogFragment certifiedDialog;

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBarFull(toolbar);
        toolbar.setTitle("接诊宝");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // When the browse permission check fails, initView returns here, so no adapter, listeners
        // or requests are set up and onRefreshListener stays null.
        if (!BaseUtil.isAllowedAndFinish(this, AppConstant.RECEPTION_BROWSE)) {
            return;
        }
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
        user = AppCache.getInstance().getUser();
        adapter = new BaseQuickAdapter<Illness, BaseViewHolder>(R.layout.illness_list_item) {
            @Override
            protected void convert(BaseViewHolder helper, final Illness item) {
                // convert runs once for each row bound, filling the case fields from the Illness
                // item.
                helper.setText(R.id.projectName_TextView, FormatUtil.checkValue(item.projectName));
                helper.setText(R.id.visitDt_TextView, "就诊时间:  " + FormatUtil.checkValue(item.visitDt));
                helper.setText(R.id.doctorLevel_TextView, "职称要求:  " + BaseUtil.getTextByLevel(item.doctorLevel));
                helper.setText(R.id.visitCost_TextView, FormatUtil.checkValue(item.visitCost + "元"));
                helper.setText(R.id.clinicName_TextView, FormatUtil.checkValue(item.clinicName));

                TextView textView = helper.getView(R.id.address_TextView);
                // If the city and address are both present and the address already begins with the
                // city, the address is shown alone to avoid repeating it. For example, city "A"
                // with address "A Rd 1" shows "A Rd 1", while address "Rd 1" shows "ARd 1".
                // Otherwise both checked values are joined as they are.
                if (!TextUtils.isEmpty(item.cityName) && !TextUtils.isEmpty(item.address)) {
                    if (item.address.startsWith(item.cityName)) {
                        textView.setText(FormatUtil.checkValue(item.address));
                    } else {
                        textView.setText(FormatUtil.checkValue(item.cityName) + FormatUtil.checkValue(item.address));
                    }
                } else {
                    textView.setText(FormatUtil.checkValue(item.cityName) + FormatUtil.checkValue(item.address));
                }

                helper.setText(R.id.applyCount_TextView, "申请人数:  " + FormatUtil.checkValue(item.applyCount + ""));

                helper.setVisible(R.id.status_TextView, false);

                ImageView finish_ImageView = helper.getView(R.id.finish_ImageView);
                Button apply_Button = helper.getView(R.id.apply_Button);
                Button chat_Button = helper.getView(R.id.chat_Button);
                // Status 2 shows the finished marker and hides both buttons; any other status
                // shows the chat button.
                if (item.status == 2) {
                    finish_ImageView.setVisibility(View.VISIBLE);
                    apply_Button.setVisibility(View.GONE);
                    chat_Button.setVisibility(View.GONE);
                } else {
                    finish_ImageView.setVisibility(View.GONE);
                    chat_Button.setVisibility(View.VISIBLE);
                }
                apply_Button.setVisibility(View.GONE);
                apply_Button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showPopupWindow(item);
                    }
                });

                chat_Button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Checked on every tap, separately from the browse permission checked in
                        // initView.
                        if (!BaseUtil.isAllowed(ReceptionActivity.this, AppConstant.RECEPTION_CHAT)) {
                            return;
                        }
                        // Builds the chat peer: jid is the case author's uid plus a fixed chat
                        // domain, and myId joins the logged-in user's id in the same form with the
                        // peer jid using "+". For example, uid 5 chatting with author 9 gives
                        // "5@<domain>+9@<domain>".
                        Contacts chat = new Contacts();
                        chat.nickName = item.nickName;
                        chat.photo = item.userPhoto;
                        // user is read once in initView, so this needs the cached user set before
                        // the list was built.
                        chat.loginUserUid = user.uid;
                        chat.jid = item.uid + "@chat.example";//对方主键id
                        chat.myId = chat.loginUserUid + "@chat.example+" + chat.jid;
                        Intent intent = new Intent(ReceptionActivity.this, ChattingActivity.class);
                        intent.putExtra("CHAT_WITH_USER_KEY", chat);
                        startActivity(intent);
                    }
                });
            }

        };
        // Starts city parsing; the handler runs it on its own thread so initView is not blocked.
        mHandler.sendEmptyMessage(AppConstant.MSG_LOAD_CITY_DATA);

        View topView = LayoutInflater.from(this).inflate(R.layout.share_dentis_search, null);
        area_TextView = (TextView) topView.findViewById(R.id.area_TextView);
        keyword_EditText = (EditText) topView.findViewById(R.id.keyword_EditText);
        search_TextView = (TextView) topView.findViewById(R.id.search_TextView);
        area_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before the picker opens over the header.
                KeyBoardUtils.closeKeybord(ReceptionActivity.this, search_TextView);
                if (isLoaded) {
                    choosePickerUtil.ShowCityPickerViewAll(area_TextView);
                } else {
                    Toast.makeText(ReceptionActivity.this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        search_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyBoardUtils.closeKeybord(ReceptionActivity.this, search_TextView);
                // A search reloads from page 1, reading the keyword and city text fresh inside
                // getIillness.
                refresh();
            }
        });
        // The search bar is added as a list header, so it scrolls with the rows.
        adapter.addHeaderView(topView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //1.验证权限
                if (!BaseUtil.isAllowed(ReceptionActivity.this, AppConstant.RECEPTION_BROWSE)) {
                    return;
                }

                // The tapped case is passed whole to PublishCaseActivity under the key "Illness".
                Illness item = (Illness) adapter.getItem(position);
                Intent intent = new Intent(ReceptionActivity.this, PublishCaseActivity.class);
                intent.putExtra("Illness", item);
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is incremented before the request; getIillness's error path decrements
                // it again.
                curpage++;
                getIillness(false);
            }
        }, recy);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recy.setLayoutManager(manager);
        recy.setAdapter(adapter);

        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        // 下拉刷新
        onRefreshListener = new OnRefreshListener();
        swipeLayout.setOnRefreshListener(onRefreshListener);
        // 开始刷新
        refresh();

        // Relief text is requested only when the cache is empty, so it is fetched once and reused
        // by showPopupWindow afterward.
        if (TextUtils.isEmpty(AppCache.getInstance().getIllnessRelief())) {
            getReliefIllness();
        }
    }

    /**
     * Created on the activity's thread, so the success and failure messages posted from the
     * parsing thread are handled back on it.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppConstant.MSG_LOAD_CITY_DATA:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // mHandler is passed in so the parser can report MSG_LOAD_CITY_SUCCESS
                            // or MSG_LOAD_CITY_FAILED back to this handler.
                            choosePickerUtil.initCityDataAll(ReceptionActivity.this, mHandler);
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

    private OnRefreshListener onRefreshListener;

    class OnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Load-more is disabled so a scroll cannot fire a page request while page 1 reloads;
            // both request callbacks turn it back on.
            curpage = 1;
            adapter.setEnableLoadMore(false); //这里的作用是防止下拉刷新的时候还可以上拉加载
            getIillness(true);
        }
    }

    private void refresh() {
        // setRefreshing(true) only shows the indicator and does not call the listener, so the
        // listener is invoked directly afterward.
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    /**
     * Returns true for every item, so all toolbar clicks are consumed even when the id does not
     * match.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.publish_item) {
                //去接诊列表
                startActivity(ReceivedOrderActivity.class);
            }
            return true;
        }
    };

    /**
     * Shows the relief text full-screen and applies for the case only when the user confirms.
     */
    private void showPopupWindow(final Illness item) {
        View view = getLayoutInflater().inflate(R.layout.relief_illness, null);
        TextView content_TextView = (TextView) view.findViewById(R.id.content_TextView);
        Button cancel_Button = (Button) view.findViewById(R.id.cancel_Button);
        Button commit_Button = (Button) view.findViewById(R.id.commit_Button);
        AppCache.getInstance().getIllnessRelief();
        content_TextView.setText(Html.fromHtml(AppCache.getInstance().getIllnessRelief()));

        reliefPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // A transparent background drawable, outside touch and focus let touches outside or the
        // back key dismiss it; disabling clipping lets it reach past the screen bounds.
        reliefPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        reliefPopupWindow.setOutsideTouchable(true);
        reliefPopupWindow.setFocusable(true);
        reliefPopupWindow.setClippingEnabled(false);
        cancel_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reliefPopupWindow.dismiss();
            }
        });
        commit_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reliefPopupWindow.dismiss();
                // The popup is dismissed before the request, and the case id is sent as a string.
                applyIllness(item.illnessId + "");
            }
        });
        reliefPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    private void getIillness(final boolean isRefresh) {
        // The empty view is hidden first and shown again below only if page 1 comes back empty.
        base_empty_layout.setVisibility(View.GONE);
        String keyword = keyword_EditText.getText().toString().trim();
        String cityName = area_TextView.getText().toString().trim();
        // This area label value is sent as an empty city, so no city filter is applied.
        if ("全国".equals(cityName)) {
            cityName = "";
        }
        GetRequest<LzyResponse<ArrayList<Illness>>> request = OkGo.<LzyResponse<ArrayList<Illness>>>get("http://203.0.113.10:8083/illness")
                .tag(this)
                .params("keyword", keyword)
                .params("cityName", cityName)
                .params("curpage", curpage)
                .params("pageSize", pageSize)
                .params("illnessId", curpage == 1 ? null : illnessId + "");

        request.execute(new JsonCallback<LzyResponse<ArrayList<Illness>>>() {
            @Override
            public void onSuccess(Response<LzyResponse<ArrayList<Illness>>> response) {
                LzyResponse<ArrayList<Illness>> data = response.body();
                // When the body has no list, nothing is added, and load-more is only marked
                // complete so scrolling still works.
                if (data.data != null) {
                    if (isRefresh) {
                        // A refresh replaces the list while load-more appends, so curpage and the
                        // adapter contents stay in step.
                        adapter.setNewData(data.data);
                    } else {
                        adapter.addData(data.data);
                    }

                    if (curpage == 1) {
                        //获取illnesId
                        if (data.data.size() > 0) {
                            illnessId = data.data.get(0).illnessId;
                            // The anchor id is also stored in AppCache, but only when page 1 has
                            // at least one item.
                            AppCache.getInstance().setLastIllnessId(illnessId);
                        } else {
                            //1.调整空布局位置&显示
                            ViewGroup.MarginLayoutParams topLayout = new RelativeLayout.LayoutParams(base_empty_layout.getLayoutParams());
                            topLayout.setMargins(0, DisplayUtil.dip2px(58), 0, 0);
                            base_empty_layout.setLayoutParams(topLayout);
                            base_empty_layout.setVisibility(View.VISIBLE);
                        }
                    }

                    // For example, 7 items on a 10-item page calls loadMoreEnd and stops further
                    // loading, while exactly 10 allows another request.
                    if (data.data.size() < pageSize) {
                        adapter.loadMoreEnd(false);
                    } else {//每次10个数据
                        adapter.loadMoreComplete();
                    }
                } else {
                    adapter.loadMoreComplete();//如果空布局没数据设置可以滚动到最下面
                }
                // Re-enabled after every success, undoing the disable done when the refresh
                // started.
                adapter.setEnableLoadMore(true);
                if (swipeLayout != null) {
                    swipeLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Response<LzyResponse<ArrayList<Illness>>> response) {
                super.onError(response);
                // A failed load-more rolls back the page so the next attempt asks for the same
                // page; a failed refresh keeps page 1.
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
     * Posts the user's uid and the case id, then refreshes the list on success so the case's new
     * state is loaded.
     */
    private void applyIllness(String illnessId) {
        PostRequest<LzyResponse> request = OkGo.<LzyResponse>post("http://203.0.113.10:8083/illness/apply")
                .tag(this)
                .params("uid", user.uid)
                .params("illnessId", illnessId);

        request.execute(new DialogCallback<LzyResponse>(this) {
            @Override
            public void onSuccess(Response<LzyResponse> response) {
                LzyResponse data = response.body();
                // ret 0 means success; any other value shows the server's msg as a toast.
                if (data.ret == 0) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(ReceptionActivity.this);
                    dialog.setTitle("温馨提示");
                    dialog.setMessage("申请成功，请等待对方确认");
                    // The empty listener leaves the button's default behaviour, which dismisses
                    // the dialog.
                    dialog.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog.show();
                    //刷新列表
                    refresh();
                } else {
                    ToastUitl.showShort(data.msg);
                }
            }

            @Override
            public void onError(Response<LzyResponse> response) {
                ToastUitl.showShort(response.getException().getMessage());
            }
        });
    }

    /**
     * Fetches the relief text shown in the apply popup; on success it comes in the msg field, not
     * in data.
     */
    private void getReliefIllness() {
        GetRequest<LzyResponse> request = OkGo.<LzyResponse>get("http://203.0.113.10:8083/relief/illness").tag(this);

        request.execute(new JsonCallback<LzyResponse>() {
            @Override
            public void onSuccess(Response<LzyResponse> response) {
                LzyResponse data = response.body();
                if (data.ret == 0) {
                    String jsonData = data.msg;
                    // Cached in AppCache so later popups and later openings of this screen skip
                    // the request.
                    AppCache.getInstance().setIllnessRelief(jsonData);
                } else {
                    ToastUitl.showShort(data.msg);
                }
            }

            @Override
            public void onError(Response<LzyResponse> response) {
                ToastUitl.showShort(response.getException().getMessage());
            }
        });
    }

    /**
     * Shows the certification dialog when no doctor record is returned, when its status is not 1,
     * or when the error message contains the not-certified text.
     */
    private void getMyDoctorDetail() {
        GetRequest<LzyResponse<Doctor>> request = OkGo.<LzyResponse<Doctor>>get("http://203.0.113.10:8083/doctor/detail")
                .tag(this)
                .params("uid", user.uid);

        request.execute(new JsonCallback<LzyResponse<Doctor>>() {
            @Override
            public void onSuccess(Response<LzyResponse<Doctor>> response) {
                LzyResponse<Doctor> data = response.body();
                if (data.ret == 0) {
                    //判断是否已经认证
                    Doctor doctor = data.data;
                    if (doctor != null) {
                        if (doctor.status != 1) {//1已通过
                            //show dialog
                            showCertifyDialog();
                        }
                    } else {
                        //show dialog
                        showCertifyDialog();
                    }
                } else {
                    ToastUitl.showShort(data.msg);
                }
            }

            @Override
            public void onError(Response<LzyResponse<Doctor>> response) {
                // The error text is matched as a substring, so any message containing that phrase
                // opens the dialog instead of a toast.
                if (response.getException().getMessage().contains("还没有进行医生认证")) {
                    showCertifyDialog();
                } else {
                    ToastUitl.showShort(response.getException().getMessage());
                }
            }

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the recruit menu and retitles publish_item, which onMenuItemClick routes to
        // ReceivedOrderActivity.
        getMenuInflater().inflate(R.menu.menu_recruit, menu);
        menu.findItem(R.id.publish_item).setTitle("接诊历史");
        return true;
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        // Supplies the layout that the @BindView fields above are bound to.
        return R.layout.activity_reception;
    }

    private void showCertifyDialog() {
        certifiedDialog = CertifiedDialogFragment.getInstance("认证提醒", "您还未通过医生认证，" +
                "请尽快上传资料审核，认证通过的用户将得到以下权益：" +
                "\n\n\n1.平台信息优先推送" +
                "\n\n2.您的发布信息显示官方认证" +
                "\n\n3.其他用户对您的信任度增加" +
                "\n\n4.享受平台提供的特权");
        // Not cancelable, so only the dialog's own buttons close it, and both of them also finish
        // this activity.
        certifiedDialog.setCancelable(false);
        certifiedDialog.show(getSupportFragmentManager(), "threedialog");
    }

    @Override
    public void DialogFragmentComplete() {
        if (certifiedDialog != null) {
            certifiedDialog.sure_Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //去认证
                    //3.去认证界面
                    Intent intent = new Intent(ReceptionActivity.this, ApplyDoctorActivity.class);
                    // alter is passed as false when the user comes here from the certification
                    // prompt.
                    intent.putExtra("alter", false);
                    startActivity(intent);
                    // This screen is finished after the certification screen opens, so going back
                    // does not return to the unverified list.
                    finish();
                }
            });
            certifiedDialog.cancle_ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }
}
