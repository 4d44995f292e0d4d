/*
 * Shows a paged, pull-to-refresh list of expert cases and lets the user buy and open them. Intent
 * extras choose the mode: a browse-all view with job-title, category and sort pop-ups, or a
 * per-user or keyword-search view with the filter bar hidden. doctorcaseList reads the current
 * filter labels, fetches one page through BaseInterfaceManager and fills the adapter. The same
 * response also refreshes the title and category choices that the pop-ups show. Tapping an
 * unbought case runs doctorcaseBuy, after a pay-way dialog when the case has a price; Alipay,
 * WeChat Pay and the doctor wallet all end in gotoNext, which relies on clickCase and
 * clickPosition still holding the tapped case when the asynchronous result arrives.
 */
package com.im.doc.sharedentist.onlineExperts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.GridDividerItemDecoration;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.AlipayInfo;
import com.im.doc.sharedentist.bean.Attestation;
import com.im.doc.sharedentist.bean.CaseResponse;
import com.im.doc.sharedentist.bean.Commision;
import com.im.doc.sharedentist.bean.ExpertCase;
import com.im.doc.sharedentist.bean.Extras;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.PayResult;
import com.im.doc.sharedentist.bean.WXPayResult;
import com.im.doc.sharedentist.bean.WxPayInfo;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CaseListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Opens this screen. A non-empty searchKeyword gives search results and a non-empty uid gives
     * one user's cases; in both, the filter bar is hidden. When both are empty, the full list is
     * shown with filters.
     */
    public static void startAction(Context context, String uid, String searchKeyword) {
        Intent intent = new Intent(context, CaseListActivity.class);
        intent.putExtra(UID, uid);
        intent.putExtra(SEARCHKEYWORD, searchKeyword);
        context.startActivity(intent);
    }

    /**
     * Intent extra keys, shared by startAction and initView so the sender and the reader agree.
     */
    private static String SEARCHKEYWORD = "searchKeyword";
    private static String UID = "uid";
    LinearLayout choose_LinearLayout;
    RecyclerView recy;
    /**
     * One-based page index. A refresh resets it to 1, load-more increments it before the request,
     * and a failed load-more steps it back.
     */
    int curpage = 1;
    /**
     * A page returned with fewer rows than this is treated as the last page.
     */
    int pageSize = 20;
    SwipeRefreshLayout swipeLayout;
    TextView room_TextView;//科室
    TextView hot_TextView;//热门最新
    TextView etitle_TextView;//职称
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();

    /**
     * Null until the first successful response brings extras1. After that, index 0 is an added
     * "all" entry with only a value, and onClick ignores the title pop-up while this is null.
     */
    List<Extras> titleList;//职称
    List<Extras> departmentList;//科室
    /**
     * Built only in browse-all mode, the only mode where the bar holding the sort pop-up is
     * visible.
     */
    List<String> hotList;//热门最新

    private String searchKeyword = null;
    private String uid = null;
    /**
     * One decoration instance is shared by every thumbnail grid in the list; convert removes it
     * before adding it so that a recycled row never holds it twice.
     */
    private GridDividerItemDecoration gridDividerItemDecoration;
    /**
     * Side length in pixels of each square thumbnail, computed once in initView.
     */
    int picWith;


    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.findViewById(R.id.search_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(CaseSearchActivity.class);
            }
        });
        toolbar.findViewById(R.id.right_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(AddCaseActivity.class);
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        choose_LinearLayout = findViewById(R.id.choose_LinearLayout);
        hot_TextView = findViewById(R.id.hot_TextView);

        searchKeyword = getIntent().getStringExtra(SEARCHKEYWORD);
        uid = getIntent().getStringExtra(UID);
        // Only when both extras are empty does the filter bar show and the sort choices get built.
        // A keyword or a uid hides the bar, so those lists stay fixed for the whole visit.
        if (TextUtils.isEmpty(searchKeyword)) {
            if (TextUtils.isEmpty(uid)) {//全部，没搜到
                choose_LinearLayout.setVisibility(View.VISIBLE);
                hotList = new ArrayList<>();
                hotList.add("最新");
                hotList.add("热门");
            } else {//个人主页
                choose_LinearLayout.setVisibility(View.GONE);
                sortKey = null;
                sortType = null;
            }
        } else {
            choose_LinearLayout.setVisibility(View.GONE);
            sortKey = null;
            sortType = null;
        }

        findViewById(R.id.title_LinearLayout).setOnClickListener(this);//职称，
        etitle_TextView = findViewById(R.id.etitle_TextView);
        findViewById(R.id.room_LinearLayout).setOnClickListener(this);//科室
        room_TextView = findViewById(R.id.room_TextView);
        findViewById(R.id.hot_LinearLayout).setOnClickListener(this);//热门最新

        swipeLayout = findViewById(R.id.swipe);
        recy = findViewById(R.id.recy);
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recy.setLayoutManager(linearLayoutManager);

        adapter.bindToRecyclerView(recy);
        // Load-more asks for the next page and appends it; doctorcaseList undoes the page
        // increment if the request fails.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                curpage++;
                doctorcaseList(false);
            }
        }, recy);
        // The tapped row is stored in clickCase and clickPosition for the purchase flow. An
        // unbought paid case opens the pay-way dialog. An unbought free case goes straight to
        // doctorcaseBuy, which is expected to answer "FREE". A bought case opens its detail.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickPosition = position;
                clickCase = (ExpertCase) adapter.getItem(position);
                if (clickCase.isBought == 0) {
                    if (clickCase.price > 0.0) {//收费
                        showPayWayDialog();
                    } else {
                        doctorcaseBuy();
                    }
                } else {
                    CaseDetailActivity.startAction(CaseListActivity.this, "" + clickCase.id);
                }
            }
        });
        gridDividerItemDecoration = new GridDividerItemDecoration(DisplayUtil.mm2px(this, 5),
                getResources().getColor(R.color.white));
        // Splits the screen width, minus DisplayUtil.mm2px(this, 60), into five columns. For
        // instance, if the screen is 1080 px and that call returned 120, each thumbnail would be
        // 192 px square.
        picWith = (DisplayUtil.getScreenWidth(this) - DisplayUtil.mm2px(this, 60)) / 5;
        // Registration is needed so onEventMainThread receives the WeChat Pay result. It happens
        // before the first load, so no purchase can start before it.
        EventBus.getDefault().register(this);
        // Shows the spinner and loads page 1 as soon as the views are ready.
        onRefresh();
    }

    /**
     * Sort parameters sent with each request. sortKey keeps its previous value when the sort label
     * is neither of the two known choices.
     */
    String sortKey;
    String sortType;

    /**
     * Builds the query from the visible filter labels, not from stored selections. isRefresh
     * decides whether the page replaces the list or is appended to it.
     */
    private void doctorcaseList(boolean isRefresh) {
        String etitle = etitle_TextView.getText().toString().trim();
        // A placeholder label, the "all" label, an empty label or the state of titleList sends no
        // title filter. Otherwise the displayed value is mapped back to its server key.
        if ("职称".equals(etitle) || "全部".equals(etitle) || TextUtils.isEmpty(etitle)
                || !FormatUtil.checkListEmpty(titleList)) {
            etitle = null;
        } else {
            // If no entry matches, etitle keeps the label text and that text is sent as the
            // filter.
            for (Extras e : titleList) {
                if (etitle.equals(e.value)) {
                    etitle = e.key;
                    break;
                }
            }
        }
        String department = room_TextView.getText().toString().trim();
        // Unlike the title, the category is sent as its displayed text, with no key lookup.
        if ("类别".equals(department) || "全部".equals(department) || TextUtils.isEmpty(department)) {
            department = null;
        }
        String status = hot_TextView.getText().toString().trim();
        // The label picked in the sort pop-up selects the server sort field: the hot label gives
        // "hits" and the newest label gives "new". Descending order is forced on every request.
        if ("热门".equals(status)) {
            sortKey = "hits";
        } else if ("最新".equals(status)) {
            sortKey = "new";
        }
        sortType = "DESC";
        BaseInterfaceManager.doctorcaseList(this, uid, searchKeyword, etitle, department, sortKey, sortType, curpage, pageSize, new Listener<Integer, CaseResponse>() {
            @Override
            public void onCallBack(Integer integer, CaseResponse entityListBasic) {
                if (integer == 200) {
                    List<Extras> extras1 = entityListBasic.extras1;
                    // Each successful response that carries choices replaces the cached list and
                    // puts an "all" entry at index 0. Because the pop-ups read their list only
                    // when first built, a pop-up already shown keeps its earlier entries.
                    if (FormatUtil.checkListEmpty(extras1)) {
                        titleList = extras1;
                        Extras extras = new Extras();
                        extras.value = "全部";
                        titleList.add(0, extras);
                    }
                    List<Extras> extras2 = entityListBasic.extras2;
                    if (FormatUtil.checkListEmpty(extras2)) {
                        departmentList = extras2;
                        Extras extras = new Extras();
                        extras.value = "全部";
                        departmentList.add(0, extras);
                    }
                    List<ExpertCase> dataList = entityListBasic.list;
                    if (dataList != null) {
                        // The empty view is set only when the first page itself has no rows.
                        if (curpage == 1 && dataList.size() == 0) {
                            adapter.setEmptyView(R.layout.base_empty_layout);
                        }
                        // A refresh swaps in the new page, while load-more appends it to the rows
                        // already shown.
                        if (isRefresh) {
                            adapter.setNewData(dataList);
                        } else {
                            adapter.addData(dataList);
                        }
                        // With pageSize 20, a page of 20 rows leaves load-more active and a page
                        // of 7 ends it. A page of exactly 20 that happens to be the last triggers
                        // one more request, which comes back empty and then ends paging.
                        if (dataList.size() < pageSize) {
                            adapter.loadMoreEnd(false);
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }
                } else if (!isRefresh) {
                    curpage--;
                    adapter.loadMoreFail();
                }
                // This runs for any status, so a failed request still stops the spinner and turns
                // load-more back on after a refresh disabled it. A failed load-more steps curpage
                // back, so the retry asks for the same page.
                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Binds one case row: the author, the keyword chips, the expert badge, the chief complaint,
     * the price, the purchase count, a date, and up to five picture thumbnails in a nested grid.
     */
    BaseQuickAdapter<ExpertCase, BaseViewHolder> adapter = new BaseQuickAdapter<ExpertCase, BaseViewHolder>(R.layout.expert_case_new_item) {
        @Override
        protected void convert(BaseViewHolder helper, ExpertCase item) {
            ImageView userPhoto_ImageView = (ImageView) helper.getView(R.id.userPhoto_ImageView);
            ImageLoaderUtils.displayRound(CaseListActivity.this, userPhoto_ImageView, FormatUtil.checkValue(item.userPhoto));

            helper.setText(R.id.nickName_TextView, FormatUtil.checkValue(item.nickName));

            TextView keywords_TextView = (TextView) helper.getView(R.id.keywords_TextView);
            String keywords = item.keywords;
            // When there are no keywords, the chip view is hidden.
            if (TextUtils.isEmpty(keywords)) {
                keywords_TextView.setVisibility(View.GONE);
                keywords_TextView.setText(FormatUtil.checkValue(item.keywords));
            } else {
                keywords_TextView.setVisibility(View.VISIBLE);
                // Pads each keyword and tints each padded piece. For example, "a,bc" becomes " a
                // bc  " (9 chars). The spans cover 0–3 (" a ") and 4–8 (" bc "), so each chip has
                // a space on both sides. The last space of each piece stays unstyled and acts as
                // the gap between chips.
                String[] kws = keywords.split(",");
                String words = "";
                for (int i = 0; i < kws.length; i++) {
                    words += " " + kws[i] + "  ,";
                }
                words = words.substring(0, words.length() - 1);
                String[] split = words.split(",");
                words = words.replaceAll(",", "");
                SpannableString spannableString = new SpannableString(words);
                int endposition = 0;
                for (int i = 0; i < split.length; i++) {
                    int startposition = endposition;
                    endposition += split[i].length();
                    ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.colorAccent));
                    // The end index is endposition - 1, which leaves the final padding space of
                    // each piece outside the span.
                    spannableString.setSpan(span, startposition, endposition - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    BackgroundColorSpan bgSpan = new BackgroundColorSpan(Color.parseColor("#EAF9FA"));
                    spannableString.setSpan(bgSpan, startposition, endposition - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                keywords_TextView.setText(spannableString);
            }
            ImageView expertTag_ImageView = (ImageView) helper.getView(R.id.expertTag_ImageView);
            // The badge shows only for doctorLevel 6 and is set explicitly both ways, because row
            // views are recycled.
            expertTag_ImageView.setVisibility(item.doctorLevel == 6 ? View.VISIBLE : View.GONE);

            helper.setText(R.id.mainDesc_TextView, "主诉：" + FormatUtil.checkValue(item.mainDesc));

            // A price of zero or less shows the free label, matching the rule in the click handler
            // that skips the pay dialog.
            helper.setText(R.id.sells_TextView, item.price > 0.0 ? "¥" + FormatUtil.reserveCapital(item.price) : "免费");
            helper.setText(R.id.hits_TextView, item.hits + "人购买");
            TextView finishDt_TextView = (TextView) helper.getView(R.id.finishDt_TextView);
            // Prefers finishDt, falls back to updateDt, and then to createDt, whichever is first
            // non-empty.
            if (!TextUtils.isEmpty(item.finishDt)) {
                finishDt_TextView.setText(FormatUtil.checkValue(item.finishDt));
            } else if (!TextUtils.isEmpty(item.updateDt)) {
                finishDt_TextView.setText(FormatUtil.checkValue(item.updateDt));
            } else {
                finishDt_TextView.setText(FormatUtil.checkValue(item.createDt));
            }

            //pic_RecyclerView
            RecyclerView pic_RecyclerView = (RecyclerView) helper.getView(R.id.pic_RecyclerView);
            // Passes touches on the thumbnail grid to the row view and returns its result. Tapping
            // a picture therefore counts as tapping the row, so the row's click listener fires
            // instead of the grid taking the touch.
            pic_RecyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return helper.getConvertView().onTouchEvent(event);
                }
            });
            // A new inner adapter is created on every bind. Each cell and its image are forced to
            // picWith square so that five fit in a row.
            BaseQuickAdapter<String, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.experts_case_list_item) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    helper.getConvertView().setLayoutParams(new ViewGroup.LayoutParams(picWith, picWith));
                    ImageView case_ImageView = (ImageView) helper.getView(R.id.case_ImageView);

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) case_ImageView.getLayoutParams();
                    layoutParams.width = picWith;
                    layoutParams.height = picWith;
                    case_ImageView.setLayoutParams(layoutParams);

                    ImageLoaderUtils.displayThumbnail(CaseListActivity.this, case_ImageView, item);
                }
            };
            // Five columns, matching the divisor used for picWith.
            pic_RecyclerView.setLayoutManager(new GridLayoutManager(CaseListActivity.this, 5));
            // Removing the shared decoration first keeps a recycled grid from collecting duplicate
            // dividers on every rebind.
            pic_RecyclerView.removeItemDecoration(gridDividerItemDecoration);
            pic_RecyclerView.addItemDecoration(gridDividerItemDecoration);
            baseQuickAdapter.bindToRecyclerView(pic_RecyclerView);

            // Picture groups are taken in a fixed order (check, imaging, operation), and empty
            // fields are skipped.
            ArrayList<String> images = new ArrayList<>();
            String checkPictures = item.checkPictures;
            if (!TextUtils.isEmpty(checkPictures)) {
                images.add(checkPictures);
            }
            String imagingPictures = item.imagingPictures;
            if (!TextUtils.isEmpty(imagingPictures)) {
                images.add(imagingPictures);
            }
            String operationPictures = item.operationPictures;
            if (!TextUtils.isEmpty(operationPictures)) {
                images.add(operationPictures);
            }
            // Splits each group on commas, drops empty entries and stops at five. For example,
            // "a,b" then "c,,d,e,f" gives a,b,c,d,e; f and the empty entry are left out.
            ArrayList<String> picList = new ArrayList<>();
            for (String s : images) {
                if (picList.size() >= 5) {
                    break;
                }
                String[] split = s.split(",");
                if (split != null && split.length > 0) {
                    for (String s1 : split) {
                        if (picList.size() >= 5) {
                            break;
                        }
                        if (!TextUtils.isEmpty(s1)) {
                            picList.add(s1);
                        }
                    }
                }
            }
            baseQuickAdapter.replaceData(picList);
        }
    };

    /**
     * A refresh goes back to page 1 and turns load-more off while it runs, so a scroll cannot fire
     * a page-2 request in parallel. doctorcaseList turns it back on when the request finishes.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            curpage = 1;
            adapter.setEnableLoadMore(false);
            doctorcaseList(true);
        }
    };

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_case_list;
    }

    /**
     * setRefreshing does not call the listener, so this method shows the spinner and then runs the
     * refresh itself. It is used for the first load and after each filter change.
     */
    private void onRefresh() {
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    /**
     * The title and category pop-ups open only after a response has filled their lists. The sort
     * pop-up opens whenever the bar is visible.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_LinearLayout:
                if (titleList != null) {
                    showTitlePop();
                }
                break;
            case R.id.room_LinearLayout:
                if (departmentList != null) {
                    showRoomPop();
                }
                break;
            case R.id.hot_LinearLayout:
                showHotPop();
                break;
        }
    }

    /**
     * Built the first time it is needed and then reused, so its entries are the titleList that
     * existed at that moment.
     */
    private PopupWindow titlePop;
    /**
     * Starts at 0, so the added "all" entry is highlighted until the user picks another.
     */
    int titleClickPosition;

    private void showTitlePop() {
        if (titlePop == null) {
            View popView = LayoutInflater.from(this).inflate(R.layout.choose_title_pop_view, null);
            View cancale_View = popView.findViewById(R.id.cancale_View);
            cancale_View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    titlePop.dismiss();
                }
            });

            RecyclerView title_RecyclerView = popView.findViewById(R.id.title_RecyclerView);
            BaseQuickAdapter<Extras, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<Extras, BaseViewHolder>(R.layout.choose_title_pop_list_item) {
                @Override
                protected void convert(BaseViewHolder helper, Extras item) {
                    // The position is captured at bind time, and the click handler stores it as
                    // the new highlighted index.
                    int layoutPosition = helper.getLayoutPosition();
                    helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            titleClickPosition = layoutPosition;
                            // Redraws every row so that only the new pick is highlighted.
                            notifyDataSetChanged();
                            titlePop.dismiss();

                            // The label text is the selection state that doctorcaseList reads
                            // back, so the label must show exactly an entry value for the key
                            // lookup to match.
                            etitle_TextView.setText(FormatUtil.checkValue(item.value));
                            etitle_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                            onRefresh();
                        }
                    });

                    TextView title_TextView = helper.getView(R.id.title_TextView);
                    title_TextView.setText(FormatUtil.checkValue(item.value));
                    if (layoutPosition == titleClickPosition) {
                        title_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        title_TextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                    }
                }
            };
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            title_RecyclerView.setLayoutManager(layoutManager);
            baseQuickAdapter.bindToRecyclerView(title_RecyclerView);
            baseQuickAdapter.replaceData(titleList);
            titlePop = new PopupWindow(this);
            titlePop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            titlePop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            titlePop.setContentView(popView);
            // A background drawable, here fully transparent, is set together with
            // outside-touchable and focusable so that a tap outside or the back key dismisses the
            // pop-up.
            ColorDrawable cd = new ColorDrawable(0x0000000);
            titlePop.setBackgroundDrawable(cd);
            titlePop.setOutsideTouchable(true);
            titlePop.setFocusable(true);
        }
        // Anchored under the filter bar, so the list drops down beneath the three filter buttons.
        titlePop.showAsDropDown(choose_LinearLayout);
    }

    private PopupWindow roomPop;
    int roomClickPosition;

    /**
     * Same pattern as the title pop-up, using departmentList and roomClickPosition. The chosen
     * label goes to the server as text.
     */
    private void showRoomPop() {
        if (roomPop == null) {
            View popView = LayoutInflater.from(this).inflate(R.layout.choose_title_pop_view, null);
            View cancale_View = popView.findViewById(R.id.cancale_View);
            cancale_View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    roomPop.dismiss();
                }
            });

            RecyclerView title_RecyclerView = popView.findViewById(R.id.title_RecyclerView);
            BaseQuickAdapter<Extras, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<Extras, BaseViewHolder>(R.layout.choose_title_pop_list_item) {
                @Override
                protected void convert(BaseViewHolder helper, Extras item) {
                    int layoutPosition = helper.getLayoutPosition();
                    helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            roomClickPosition = layoutPosition;
                            notifyDataSetChanged();
                            roomPop.dismiss();

                            room_TextView.setText(FormatUtil.checkValue(item.value));
                            room_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                            onRefresh();
                        }
                    });

                    TextView title_TextView = helper.getView(R.id.title_TextView);
                    title_TextView.setText(FormatUtil.checkValue(item.value));
                    if (layoutPosition == roomClickPosition) {
                        title_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        title_TextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                    }
                }
            };
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            title_RecyclerView.setLayoutManager(layoutManager);
            baseQuickAdapter.bindToRecyclerView(title_RecyclerView);
            baseQuickAdapter.replaceData(departmentList);
            roomPop = new PopupWindow(this);
            roomPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            roomPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            roomPop.setContentView(popView);
            ColorDrawable cd = new ColorDrawable(0x0000000);
            roomPop.setBackgroundDrawable(cd);
            roomPop.setOutsideTouchable(true);
            roomPop.setFocusable(true);
        }
        roomPop.showAsDropDown(choose_LinearLayout);
    }

    private PopupWindow hotPop;
    int hotClickPosition;

    /**
     * Same pattern, listing the hotList strings. The chosen label becomes the text that
     * doctorcaseList turns into sortKey.
     */
    private void showHotPop() {
        if (hotPop == null) {
            View popView = LayoutInflater.from(this).inflate(R.layout.choose_title_pop_view, null);
            View cancale_View = popView.findViewById(R.id.cancale_View);
            cancale_View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hotPop.dismiss();
                }
            });

            RecyclerView title_RecyclerView = popView.findViewById(R.id.title_RecyclerView);
            BaseQuickAdapter<String, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.choose_title_pop_list_item) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    int layoutPosition = helper.getLayoutPosition();
                    helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hotClickPosition = layoutPosition;
                            notifyDataSetChanged();
                            hotPop.dismiss();

                            hot_TextView.setText(FormatUtil.checkValue(item));
                            hot_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                            onRefresh();
                        }
                    });

                    TextView title_TextView = helper.getView(R.id.title_TextView);
                    title_TextView.setText(FormatUtil.checkValue(item));
                    if (layoutPosition == hotClickPosition) {
                        title_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        title_TextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                    }
                }
            };
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            title_RecyclerView.setLayoutManager(layoutManager);
            baseQuickAdapter.bindToRecyclerView(title_RecyclerView);
            baseQuickAdapter.replaceData(hotList);
            hotPop = new PopupWindow(this);
            hotPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            hotPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            hotPop.setContentView(popView);
            ColorDrawable cd = new ColorDrawable(0x0000000);
            hotPop.setBackgroundDrawable(cd);
            hotPop.setOutsideTouchable(true);
            hotPop.setFocusable(true);
        }
        hotPop.showAsDropDown(choose_LinearLayout);
    }


    /**
     * The case a purchase is in progress for, with its adapter position. A later row tap
     * overwrites both, and gotoNext acts on whatever they hold when the result arrives.
     */
    private ExpertCase clickCase;
    private int clickPosition;

    /**
     * Builds a bottom-sheet dialog for picking Alipay, WeChat Pay or the wallet. Alipay is
     * preselected. The wallet row stays hidden until the certification and balance lookups return.
     */
    private void showPayWayDialog() {
        // Resets the choice to match the Alipay box that is checked below, so a pick from an
        // earlier dialog does not carry over.
        payWay = 1;
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.pay_way, null);
        CheckBox Alipay_CheckBox = view.findViewById(R.id.Alipay_CheckBox);
        CheckBox WeChat_CheckBox = view.findViewById(R.id.WeChat_CheckBox);
        CheckBox wallet_CheckBox = view.findViewById(R.id.wallet_CheckBox);
        TextView price_TextView = view.findViewById(R.id.price_TextView);
        Alipay_CheckBox.setBackground(getResources().getDrawable(R.drawable.blue_gary_checkbox_selector));
        Alipay_CheckBox.setChecked(true);
        WeChat_CheckBox.setBackground(getResources().getDrawable(R.drawable.blue_gary_checkbox_selector));
        WeChat_CheckBox.setChecked(false);
        wallet_CheckBox.setBackground(getResources().getDrawable(R.drawable.blue_gary_checkbox_selector));
        wallet_CheckBox.setChecked(false);
        price_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
        price_TextView.setText("¥" + FormatUtil.reserveCapital(clickCase.price));
        LinearLayout wallet_LinearLayout = view.findViewById(R.id.wallet_LinearLayout);
        wallet_LinearLayout.setVisibility(View.INVISIBLE);
        ImageView wallet_ImageView = view.findViewById(R.id.wallet_ImageView);
        TextView wallet_TextView = view.findViewById(R.id.wallet_TextView);
        // Two chained calls. The balance is fetched only when the certificate status is 1. A
        // status other than 1 shows the row as not certified, and a failed call leaves the row
        // hidden.
        BaseInterfaceManager.getCertLast(this, false, new Listener<Integer, Attestation>() {
            @Override
            public void onCallBack(Integer integer, Attestation attestation) {
                if (integer == 200) {
                    if (attestation != null && attestation.status == 1) {
                        BaseInterfaceManager.commisionUid(CaseListActivity.this, new Listener<Integer, Commision>() {
                            @Override
                            public void onCallBack(Integer integer, Commision commision) {
                                if (integer == 200) {
                                    Double commisionCapital = commision.commision;
                                    if (commisionCapital != null) {
                                        wallet_LinearLayout.setVisibility(View.VISIBLE);
                                        wallet_TextView.setText("医生钱包（余额" + commisionCapital + "）");
                                        // The row stays visible but is disabled when the balance
                                        // is below the price. For example, a balance of 30.0
                                        // against a price of 50.0 disables it, while 50.0 against
                                        // 50.0 enables it.
                                        if (commisionCapital < clickCase.price) {
                                            // A disabled view does not fire its click listener on
                                            // touch, so the wallet choice cannot be selected from
                                            // this row.
                                            wallet_LinearLayout.setEnabled(false);
                                            wallet_ImageView.setImageResource(R.drawable.maiquan_icon_pay_moneyless);
                                            wallet_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                                        } else {
                                            wallet_LinearLayout.setEnabled(true);
                                            wallet_ImageView.setImageResource(R.drawable.maiquan_icon_pay_money);
                                            wallet_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
                                        }
                                    } else {
                                        wallet_LinearLayout.setEnabled(false);
                                        wallet_LinearLayout.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        });
                    } else {
                        // Uncertified users see the row, greyed out and disabled, with the
                        // not-certified label.
                        wallet_LinearLayout.setEnabled(false);
                        wallet_LinearLayout.setVisibility(View.VISIBLE);
                        wallet_TextView.setText("医生钱包（未认证）");
                        wallet_ImageView.setImageResource(R.drawable.maiquan_icon_pay_moneyless);
                        wallet_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                    }
                }
            }
        });
        view.findViewById(R.id.close_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.Alipay_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alipay_CheckBox.setChecked(true);
                WeChat_CheckBox.setChecked(false);
                wallet_CheckBox.setChecked(false);
                payWay = 1;
            }
        });
        view.findViewById(R.id.WeChat_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alipay_CheckBox.setChecked(false);
                WeChat_CheckBox.setChecked(true);
                wallet_CheckBox.setChecked(false);
                payWay = 2;
            }
        });
        wallet_LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alipay_CheckBox.setChecked(false);
                WeChat_CheckBox.setChecked(false);
                wallet_CheckBox.setChecked(true);
                payWay = 3;
            }
        });
        TextView toPay_TextView = view.findViewById(R.id.toPay_TextView);
        toPay_TextView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        toPay_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // payWay is set to 1 when the dialog opens and only changed by the three rows, so
                // it is never 0 here and checkout goes ahead.
                if (payWay == 0) {
                    ToastUitl.showShort("请选择支付方式");
                } else {
                    // The dialog closes before the purchase request, and the chosen route is read
                    // from payWay when the response comes back.
                    dialog.dismiss();
                    doctorcaseBuy();
                }
            }
        });

        dialog.setView(view);
        // Shows the dialog as a full-width sheet at the bottom with no padding, sized
        // DisplayUtil.mm2px(this, 400) high.
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DisplayUtil.getScreenWidth(this);
        lp.height = DisplayUtil.mm2px(this, 400);
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * Asks the server to buy clickCase. The reply string is "FREE" for a case that needs no
     * payment, otherwise it is the amount to pay. An empty reply or a non-200 status does nothing.
     */
    private void doctorcaseBuy() {
        BaseInterfaceManager.doctorcaseBuy(this, clickCase.id + "", new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String price) {
                if (integer == 200) {
                    if (!TextUtils.isEmpty(price)) {
                        // A free purchase counts as already paid and opens the case at once.
                        if ("FREE".equals(price)) {
                            gotoNext(true);
                        } else {
                            // The amount string is passed unchanged to the route held in payWay.
                            // Any value outside 1–3 starts no payment.
                            if (payWay == 1) {
                                getAlipayPayPrepay(price);
                            } else if (payWay == 2) {
                                getWxPayPrepay(price);//微信支付
                            } else if (payWay == 3) {
                                commisionPay(price);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Pays from the doctor wallet with the same literal "4" the other two routes pass. Success
     * opens the case, and any other status does nothing.
     */
    public void commisionPay(String capitalsum) {
        BaseInterfaceManager.commisionPay(this, "4", capitalsum, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String s) {
                if (integer == 200) {
                    gotoNext(true);
                }
            }
        });
    }

    /**
     * Gets prepay fields from the server and hands them to the WeChat SDK. The outcome arrives
     * later as a WXPayResult event, not through this callback.
     */
    private void getWxPayPrepay(String moneys) {
        BaseInterfaceManager.getWxPayPrepay(this, moneys, "4", new Listener<Integer, WxPayInfo>() {
            @Override
            public void onCallBack(Integer integer, WxPayInfo wxPayInfo) {
                if (integer == 200) {
                    IWXAPI api = WXAPIFactory.createWXAPI(CaseListActivity.this, "YOUR_WECHAT_APP_ID", false);
                    api.registerApp("YOUR_WECHAT_APP_ID");
                    PayReq req = new PayReq();
                    req.appId = wxPayInfo.appid;
                    req.partnerId = wxPayInfo.partnerid;
                    req.prepayId = wxPayInfo.prepayid;
                    req.nonceStr = wxPayInfo.noncestr;
                    req.timeStamp = wxPayInfo.timestamp;
                    // The package value is a fixed literal, while every other request field comes
                    // from the server response.
                    req.packageValue = "Sign=WXPay";
                    req.sign = wxPayInfo.sign;
                    api.sendReq(req);
                }
            }
        });
    }

    /**
     * Gets the signed order string from the server and runs the Alipay SDK with it. Nothing
     * happens when the string is empty or the status is not 200.
     */
    private void getAlipayPayPrepay(String moneys) {
        BaseInterfaceManager.getAlipayPayPrepay(this, moneys, "4", new Listener<Integer, AlipayInfo>() {
            @Override
            public void onCallBack(Integer integer, AlipayInfo alipayInfo) {
                if (integer == 200) {
                    String data = alipayInfo.data;
                    if (!TextUtils.isEmpty(data)) {
                        // payV2 blocks until the payment UI finishes, so it runs on a new thread.
                        // Its result map goes back to the main thread through mHandler.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(CaseListActivity.this);
                                Map<String, String> result = alipay.payV2(data, false);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                }
            }
        });
    }

    /**
     * Selected route: 1 Alipay, 2 WeChat Pay, 3 wallet. Set by the pay-way dialog and read by
     * doctorcaseBuy.
     */
    int payWay = 1;

    /**
     * Delivered on the main thread, so gotoNext can touch the adapter and start an activity
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WXPayResult wxPayResult) {
        gotoNext(wxPayResult.isPaySucceed);
    }

    /**
     * On success, marks the case as bought, redraws its row and opens the detail screen. On
     * failure it does nothing, so the row stays unbought and a new tap starts over.
     */
    private void gotoNext(boolean isPaySucceed) {
        if (isPaySucceed) {
            clickCase.isBought = 1;
            // Updates only the tapped row. This depends on clickPosition still matching the row,
            // which a refresh during payment could change.
            adapter.notifyItemChanged(clickPosition, clickCase);
            CaseDetailActivity.startAction(this, clickCase.id + "");
        }
    }

    /**
     * The message code the payment thread uses, matched in handleMessage to identify its result.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created on the main thread when the activity is built, so its messages are handled on the
     * main looper, where UI updates are allowed.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // "9000" shows the success toast and opens the case. "6001" shows the cancel
                    // toast, and any other status shows the failure toast with the result. Both of
                    // those leave the case unbought.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUitl.showShort("支付成功");
                        gotoNext(true);
                    } else {
                        if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUitl.showShort("用户取消支付");
                        } else {
                            ToastUitl.showShort("支付失败:" + payResult);
                        }
                        gotoNext(false);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
