/*
 * Runs a user search screen. A keyword plus an optional province, city or area filter is sent to
 * BaseInterfaceManager.queryUser, and the results are paged into a list with pull-to-refresh and
 * load-more. Past keywords are stored in AppCache and packed into at most four width-limited rows.
 * The city picker is a three-column popup fed by city data that is parsed on a worker thread and
 * reported back through mHandler; it opens only after the success message arrives. A single
 * Tencent location fix is saved to AppCache, and the screen only sets itself up when a cached
 * location already exists.
 */
package com.im.doc.sharedentist.friend;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.RecyclerViewDriverLine;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.bean.JsonBean;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MtLocation;
import com.im.doc.sharedentist.bean.ProductSearchName;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.KeyBoardUtils;
import com.lzy.okgo.model.Response;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Switches between two panels: the history panel (history_LinearLayout) and the results panel
 * (swipeLayout). gotoNext shows results and showHistory returns to history. It also receives
 * Tencent location callbacks on the main looper.
 */
public class SearchFriendActivity extends BaseActivity implements TencentLocationListener {

    @BindView(R.id.history_RecyclerView)
    RecyclerView history_RecyclerView;
    @BindView(R.id.keyword_EditText)
    EditText keyword_EditText;
    @BindView(R.id.clear_ImageView)
    ImageView clear_ImageView;
    @BindView(R.id.cityName_TextView)
    TextView cityName_TextView;
    @BindView(R.id.cityName_LinearLayout)
    LinearLayout cityName_LinearLayout;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recy)
    RecyclerView recy;

    /**
     * Non-null only between initLocation and stopLocation; stopLocation uses the null check to
     * skip removeUpdates.
     */
    private TencentLocationManager locationManager;

    private TencentLocationRequest locationRequest;
    /**
     * Set from the EditText on every query, so it reflects the field at request time, not the
     * argument passed to gotoNext.
     */
    String keyword;
    /**
     * null means no city filter; queryUser maps the label "全国" to null.
     */
    String cityName;
    String phone;
    /**
     * One-based page index. A refresh resets it to 1, load-more increments it before the request,
     * and a failed load-more decrements it again so the next attempt repeats the same page.
     */
    int curpage = 1;
    /**
     * A page with fewer than this many users tells the adapter that no more pages exist.
     */
    int pageSize = 20;
    /**
     * After a successful parse, options1Items holds the province list that the popup columns index
     * into with the three click-position fields.
     */
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();

    @BindView(R.id.history_LinearLayout)
    LinearLayout history_LinearLayout;
    @BindView(R.id.measure_TextView)
    TextView measure_TextView;

    /**
     * 是否地址解析完成
     */
    private boolean isLoaded;
    /**
     * Created with no Looper argument, so it is bound to the thread that builds the activity.
     * Parse results posted from the worker thread are therefore handled on the main thread, where
     * isLoaded and the views are touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppConstant.MSG_LOAD_CITY_DATA:
                    // Parsing runs on a worker thread. The result comes back through mHandler,
                    // MSG_LOAD_CITY_SUCCESS or MSG_LOAD_CITY_FAILED, and the handler runs on the
                    // main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            choosePickerUtil.initCityDataAll(SearchFriendActivity.this, mHandler);
                        }
                    }).start();
                    break;
                case AppConstant.MSG_LOAD_CITY_SUCCESS:
                    // Unlocks the city popup in OnClick; until then, tapping the city label only
                    // shows a waiting toast.
                    isLoaded = true;
                    break;
                case AppConstant.MSG_LOAD_CITY_FAILED:
                    //解析失败
                    ToastUitl.showShort("Parse Failed");
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_friend1;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The order matters: location permission is requested first, then the cached-location
        // check may stop setup, and only then are the parse, adapters, listeners and EventBus
        // registration wired.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        //设置状态栏
        setStatusBarFull(toolbar);
        //设置ActionBar
        setSupportActionBar(toolbar);

        // Location callbacks are delivered on the main looper, so none can arrive before the null
        // check below. That check therefore sees only a location cached earlier.
        checkLocation();

        // Without a cached location the dialog is shown and setup returns early. Adapters,
        // listeners, the city parse and the EventBus registration are all skipped, and choosing
        // option 1 closes the screen.
        if (AppCache.getInstance().getLocation() == null) {
            DialogUtil.showSimpleSingleCallBackDialog(this, "无法获取到当前位置，请检查是否开启了GPS和定位权限", false, new Listener<Integer, String>() {
                @Override
                public void onCallBack(Integer pos, String showText) {
                    if (pos == 1) {
                        finish();
                    }
                }
            });
            return;
        }

        // MSG_LOAD_CITY_DATA starts parsing the city data off the main thread. The city picker
        // stays blocked until the handler receives MSG_LOAD_CITY_SUCCESS.
        mHandler.sendEmptyMessage(AppConstant.MSG_LOAD_CITY_DATA);

        // Passes the tapped User to FriendDetailActivity under the extra key "user".
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                User user = (User) adapter.getItem(position);
                Intent intent = new Intent(SearchFriendActivity.this, FriendDetailActivity.class);
                intent.putExtra("user", user);
                startActivity(intent);
            }
        });

        keyword_EditText.requestFocus();
        // The search key is consumed even when the trimmed text is empty, but nothing happens
        // then. Other IME actions return false and keep their default handling.
        keyword_EditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = keyword_EditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        KeyBoardUtils.closeKeybord(SearchFriendActivity.this, recy);
                        gotoNext(keyword);
                    }
                    return true;
                }
                return false;
            }
        });

        // Shows the clear icon only while the trimmed text is non-empty. A field of only spaces
        // keeps it hidden.
        keyword_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString().trim())) {
                    clear_ImageView.setVisibility(View.GONE);
                } else {
                    clear_ImageView.setVisibility(View.VISIBLE);
                }
            }
        });

        history_RecyclerView.setLayoutManager(new LinearLayoutManager(this));


        // Binding attaches historyAdater as the adapter of history_RecyclerView, so a separate
        // setAdapter call is not needed.
        historyAdater.bindToRecyclerView(history_RecyclerView);

        List<String> historyList = AppCache.getInstance().getHistoryFriendSearchList();
        // Widths are measured with measure_TextView's Paint, which works before the view is laid
        // out.
        List<ProductSearchName> list = measureTextLength(historyList);
        // Caps each history chip's width in the row adapter. It is set before the rows are bound,
        // so the nested adapters read the final value.
        maxitemWith = DisplayUtil.getScreenWidth(this) - DisplayUtil.mm2px(this, 20);

        List<ProductSearchName> dataList;
        // Only the first four rows are displayed. The stored keyword list is left untrimmed until
        // the next gotoNext rewrites it.
        if (list.size() > 4) {
            dataList = list.subList(0, 4);
        } else {
            dataList = list;
        }
        historyAdater.replaceData(dataList);

        recy.setLayoutManager(new LinearLayoutManager(this));
        recy.setAdapter(baseQuickAdapter);

        //设置在RecyclerView中设置分隔线
        RecyclerViewDriverLine decoration = new RecyclerViewDriverLine(LinearLayout.VERTICAL);
        decoration.setColor(ContextCompat.getColor(this, R.color.driver_line3));
        decoration.setSize(1);
        recy.addItemDecoration(decoration);

        //添加加载更多事件
        baseQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                curpage++;
                queryUser(false);
            }
        }, recy);//recyclerview id

        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);


        EventBus.getDefault().register(this);
    }

    private int maxitemWith;//每个条目最大宽度

    /**
     * 按一行可显示的宽度将关键词分组，每组为一行
     *
     * @param hpsNameList 关键词列表
     * @return 分行后的列表
     */
    private List<ProductSearchName> measureTextLength(List<String> hpsNameList) {
        List<ProductSearchName> productSearchNameList = new ArrayList<>();

        // The body runs only when FormatUtil.checkListEmpty returns true; otherwise an empty row
        // list is returned.
        if (FormatUtil.checkListEmpty(hpsNameList)) {
            int hpsNamMarginLeft = DisplayUtil.mm2px(this, 15);//每个名字左右margin的距离
            int paddingLeft = DisplayUtil.mm2px(this, 16);
            int screenWidth_item = DisplayUtil.getScreenWidth(SearchFriendActivity.this) - DisplayUtil.mm2px(this, 5);//屏幕宽度
            float totalWidth = 0;
            List<String> list = new ArrayList<>();

            for (int i = 0; i < hpsNameList.size(); i++) {//计算全部名称的总宽度
                String value = hpsNameList.get(i);
                measure_TextView.setText(FormatUtil.checkValue(value));
                float wValue = measure_TextView.getPaint().measureText(value);
                wValue += paddingLeft;
                wValue += hpsNamMarginLeft;

                //计算下一个条目的宽度
                float wPerValue = 0;
                if (i < hpsNameList.size() - 1) {
                    String perValue = hpsNameList.get(i + 1);
                    measure_TextView.setText(FormatUtil.checkValue(perValue));
                    wPerValue = measure_TextView.getPaint().measureText(perValue);
                    wPerValue += paddingLeft;
                    wPerValue += hpsNamMarginLeft;
                }

                totalWidth += wValue;
                list.add(value);


                // totalWidth already includes the current item, so this tests whether the next
                // item would overflow. Because the check runs after adding, every row holds at
                // least one item.
                if (totalWidth + wPerValue >= screenWidth_item) {
                    //不可以一行显示完,加入hpsNameList

                    ProductSearchName productSearchName = new ProductSearchName();
                    productSearchName.hpsNameList = list;
                    productSearchNameList.add(productSearchName);
                    list = new ArrayList<>();
                    totalWidth = 0;
                } else if (wPerValue == 0) {//最后一个条目
                    ProductSearchName productSearchName = new ProductSearchName();
                    productSearchName.hpsNameList = list;
                    productSearchNameList.add(productSearchName);
                    list = new ArrayList<>();
                    totalWidth = 0;
                }
            }
        }
        return productSearchNameList;
    }

    /**
     * setRefreshing(true) only shows the spinner and does not fire the listener, so the listener
     * is called directly to start the query.
     */
    private void onRefresh() {
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    /**
     * The keyword argument only updates history. The query itself reads keyword_EditText, which is
     * why history taps set the field text before calling this.
     */
    private void gotoNext(String keyword) {
        KeyBoardUtils.hideSoftKeyboard(SearchFriendActivity.this);
        //隐藏历史界面
        history_LinearLayout.setVisibility(View.GONE);

        //显示结果界面
        swipeLayout.setVisibility(View.VISIBLE);
        clear_ImageView.setVisibility(View.GONE);

        // Blocks editing while results are shown. showHistory restores focusability and focus.
        keyword_EditText.setFocusable(false);
        //添加到历史搜索
        List<String> list = AppCache.getInstance().getHistoryFriendSearchList();
        if (list == null) {
            list = new ArrayList<>();
        }
        // Removing before inserting at index 0 keeps each keyword once, newest first. For example,
        // [b, a] searched with "a" becomes [a, b].
        if (list.contains(keyword)) {
            list.remove(keyword);
        }
        list.add(0, keyword);
        List<ProductSearchName> productSearchNameList = measureTextLength(list);

        //最多保存4行
        if (productSearchNameList.size() > 4) {
            productSearchNameList = productSearchNameList.subList(0, 4);
            List<String> resultList = new ArrayList<String>();
            for (ProductSearchName productSearchName : productSearchNameList) {
                List<String> hpsNameList = productSearchName.hpsNameList;
                if (FormatUtil.checkListEmpty(hpsNameList)) {
                    resultList.addAll(hpsNameList);
                }
            }
            if (FormatUtil.checkListEmpty(resultList)) {
                list = resultList;
            }
        }

        historyAdater.replaceData(productSearchNameList);

        AppCache.getInstance().setHistoryFriendSearchList(list);
        onRefresh();
    }

    /**
     * isRefresh chooses between replacing the list (refresh) and appending to it (load-more).
     * phone is always null, so only the keyword and city go to the server.
     */
    private void queryUser(boolean isRefresh) {
        keyword = keyword_EditText.getText().toString().trim();
        cityName = cityName_TextView.getText().toString().trim();
        if ("全国".equals(cityName)) {
            cityName = null;
        }
        phone = null;

        BaseInterfaceManager.queryUser(SearchFriendActivity.this, false, cityName, phone, keyword, curpage, pageSize,
                new Listener<Integer, Response>() {
                    @Override
                    public void onCallBack(Integer pos, Response response) {
                        boolean loaded = false;
                        // Only a 200 result with a non-null body and data counts as loaded. Any
                        // other outcome leaves the adapter data unchanged.
                        if (pos == 200) {
                            LzyResponse<ArrayList<User>> lzyResponse = (LzyResponse) response.body();
                            if (lzyResponse != null && lzyResponse.data != null) {
                                ArrayList<User> list = lzyResponse.data;
                                loaded = true;
                                if (curpage == 1) {//当前是第一页
                                    // An empty first page shows base_empty_layout.
                                    if (list.size() == 0) {//展示空页面
                                        baseQuickAdapter.setEmptyView(R.layout.base_empty_layout);
                                    }
                                }
                                if (isRefresh) {
                                    baseQuickAdapter.setNewData(list);
                                } else {
                                    baseQuickAdapter.addData(list);
                                }
                                //当前可没有更多
                                if (list.size() < pageSize) {
                                    baseQuickAdapter.loadMoreEnd(false);
                                } else {
                                    baseQuickAdapter.loadMoreComplete();
                                }
                            }
                        }
                        // A failed refresh only stops the spinner and keeps the old data. A failed
                        // load-more rolls back curpage and marks the footer as failed so it can be
                        // retried.
                        if (!loaded && !isRefresh) {
                            curpage--;
                            baseQuickAdapter.loadMoreFail();
                        }
                        // Runs on every outcome. It undoes the setEnableLoadMore(false) from the
                        // refresh listener and ends the spinner.
                        baseQuickAdapter.setEnableLoadMore(true);
                        swipeLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Each row is a ProductSearchName from measureTextLength. Its words go into a horizontal
     * nested RecyclerView with a new string adapter built on every bind; a null word list is shown
     * as an empty row.
     */
    BaseQuickAdapter<ProductSearchName, BaseViewHolder> historyAdater = new BaseQuickAdapter<ProductSearchName, BaseViewHolder>(R.layout.experts_good_parent_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, ProductSearchName item) {
            RecyclerView goodat_chail_RecyclerView = helper.getView(R.id.goodat_chail_RecyclerView);
            goodat_chail_RecyclerView.setLayoutManager(new LinearLayoutManager(SearchFriendActivity.this, LinearLayoutManager.HORIZONTAL, false));

            BaseQuickAdapter<String, BaseViewHolder> adater = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.case_search_history_keyword_item) {
                @Override
                protected void convert(BaseViewHolder helper, final String item) {
                    TextView name_TextView = helper.getView(R.id.name_TextView);
                    name_TextView.setMaxWidth(maxitemWith);
                    name_TextView.setText(FormatUtil.checkValue(item));

                    name_TextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The text is set first because gotoNext leads to queryUser, which
                            // reads the keyword from this field.
                            keyword_EditText.setText(item);

                            gotoNext(item);
                        }
                    });
                }
            };

            adater.bindToRecyclerView(goodat_chail_RecyclerView);
            List<String> list = item.hpsNameList;
            if (list == null) {
                list = new ArrayList<>();
            }
            adater.replaceData(list);
        }
    };

    /**
     * 展示person
     */
    BaseQuickAdapter<User, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<User, BaseViewHolder>(R.layout.renmai_search_item) {
        @Override
        protected void convert(BaseViewHolder helper, User item) {
            final ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);
            ImageLoaderUtils.displayCornerAvatar(SearchFriendActivity.this, pic_ImageView, item.photo);
            //v 马 盾
            ImageView search_userType_ImageView = helper.getView(R.id.search_userType_ImageView);
            //用户类型(1:总平台认证   2:职业认证  3:门诊认证    4:职业和门诊认证)
            if (item.userType == 1) {
                search_userType_ImageView.setVisibility(View.VISIBLE);
                ImageLoaderUtils.display(SearchFriendActivity.this, search_userType_ImageView, R.drawable.icon_renmaituisong_guanfangrenzheng_shangjiarenzheng);
            } else if (item.userType == 2) {
                search_userType_ImageView.setVisibility(View.VISIBLE);
                ImageLoaderUtils.display(SearchFriendActivity.this, search_userType_ImageView, R.drawable.icon_renmaituisong_yishengrenzheng);
            } else if (item.userType == 3) {
                search_userType_ImageView.setVisibility(View.VISIBLE);
                ImageLoaderUtils.display(SearchFriendActivity.this, search_userType_ImageView, R.drawable.icon_renmaituisong_guanfangrenzheng_menzhenrenzheng);
            } else if (item.userType == 4) {
                search_userType_ImageView.setVisibility(View.VISIBLE);
                ImageLoaderUtils.display(SearchFriendActivity.this, search_userType_ImageView, R.drawable.icon_renmaituisong_yishengrenzheng_menzhenrenzheng);
            } else {
                search_userType_ImageView.setVisibility(View.GONE);
            }

            TextView nickName_TextView = helper.getView(R.id.nickName_TextView);
            Map<String, String> map = AppCache.getInstance().getMyFriendRemark();
            if (map == null) {
                nickName_TextView.setText(FormatUtil.checkValue(item.nickName));
            } else {
                String remark = map.get("" + item.uid);
                if (TextUtils.isEmpty(remark)) {
                    nickName_TextView.setText(FormatUtil.checkValue(item.nickName));
                } else {
                    nickName_TextView.setText(remark);
                }
            }

            TextView keywords_TextView = helper.getView(R.id.keywords_TextView);
            String keywords = item.keywords;

            if (TextUtils.isEmpty(keywords)) {
                keywords_TextView.setVisibility(View.GONE);
                keywords_TextView.setText(FormatUtil.checkValue(keywords));

            } else {
                keywords_TextView.setVisibility(View.VISIBLE);
                //关键词以逗号分隔
                String[] keywordsList = keywords.split(",");

                String keywordsTmp = "";
                for (int i = 0; i < keywordsList.length; i++) {
                    keywordsTmp += " " + keywordsList[i] + "  ,";
                }
                // Drops only the final comma, so splitting gives exactly one segment per keyword.
                keywordsTmp = keywordsTmp.substring(0, keywordsTmp.length() - 1);

                String[] keywordsTmpList = keywordsTmp.split(",");
                String text = keywordsTmp.replaceAll(",", "");
                SpannableString span = new SpannableString(text);

                int start_tmp = 0;
                for (int i = 0; i < keywordsTmpList.length; i++) {
                    int end_tmp = start_tmp + keywordsTmpList[i].length() - 1;
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), start_tmp, end_tmp, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(new BackgroundColorSpan(Color.parseColor("#EAF9FA")), start_tmp, end_tmp, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start_tmp = end_tmp + 1;//终点加1是下一次循环的起点
                }
                keywords_TextView.setText(span);
            }

            TextView distanceStr_TextView = helper.getView(R.id.distanceStr_TextView);

            if (!TextUtils.isEmpty(item.distanceStr)) {
                distanceStr_TextView.setVisibility(View.VISIBLE);
            } else {
                distanceStr_TextView.setVisibility(View.GONE);
            }

            // The text is set even when the view is hidden, so a recycled row never keeps a
            // previous user's distance.
            distanceStr_TextView.setText(FormatUtil.checkValue(item.distanceStr));
        }
    };

    /**
     * Selection state shared by the three popup columns. Province starts at 0, and -1 means no
     * city or area is chosen. Because the popup is built once, these values persist between
     * openings.
     */
    int provincesClickPosition = 0, cityClickPosition = -1, countyClickPosition = -1;
    /**
     * Disabling load-more during a refresh stops a page-2 request from racing the page-1 reload;
     * queryUser enables it again when the response arrives.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            curpage = 1;
            baseQuickAdapter.setEnableLoadMore(false);
            queryUser(true);
        }
    };

    @Override
    public void onBackPressed() {
        toggle();
    }

    @OnClick({R.id.clear_ImageView, R.id.cityName_LinearLayout, R.id.keyword_EditText, R.id.right_TextView, R.id.delete_TextView})
    public void OnClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.clear_ImageView) {
            keyword_EditText.setText("");
        } else if (viewId == R.id.cityName_LinearLayout) {
            KeyBoardUtils.hideSoftKeyboard(SearchFriendActivity.this);
            if (isLoaded) {
                showCityPop();
            } else {
                Toast.makeText(this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
            }
        } else if (viewId == R.id.keyword_EditText) {// 搜索
            //显示历史界面
            if (swipeLayout.getVisibility() == View.VISIBLE) {
                showHistory();
            }

        } else if (viewId == R.id.right_TextView) {// 取消
            toggle();

        } else if (viewId == R.id.delete_TextView) {
            List<String> historyFriendSearchList = AppCache.getInstance().getHistoryFriendSearchList();
            if (FormatUtil.checkListEmpty(historyFriendSearchList)) {
                final String showStr = "确认删除全部历史记录？";
                DialogUtil.showDoubleDialog(this, null, showStr, "取消", "确定", true, new Listener() {
                    @Override
                    public void onCallBack(Object pos, Object showText) {
                        if ((int) pos == 1) {
                            AppCache.getInstance().setHistoryFriendSearchList(new ArrayList<String>());
                            List<ProductSearchName> list = new ArrayList<ProductSearchName>();
                            historyAdater.replaceData(list);
                        }
                    }
                });
            }

        }
    }

    /**
     * The visible panel decides the action: history closes the screen, results switch to history.
     */
    private void toggle() {
        if (history_LinearLayout.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            showHistory();
        }
    }

    /**
     * Resets the search state. The city label becomes "全国", which queryUser treats as no city
     * filter, the keyword is cleared, and the keyboard is opened on the field again.
     */
    private void showHistory() {
        //显示历史界面
        history_LinearLayout.setVisibility(View.VISIBLE);

        //隐藏结果界面
        swipeLayout.setVisibility(View.GONE);
        clear_ImageView.setVisibility(View.GONE);

        cityName_TextView.setText("全国");

        keyword_EditText.setFocusable(true);
        keyword_EditText.setFocusableInTouchMode(true);
        keyword_EditText.requestFocus();
        keyword_EditText.setText("");
        KeyBoardUtils.openKeybord(keyword_EditText, SearchFriendActivity.this);
    }

    /**
     * Built lazily on the first showCityPop and then reused, so its column contents and highlights
     * carry over between openings.
     */
    private PopupWindow cityPop;

    /**
     * 省市区PopuWindow
     */
    private void showCityPop() {
        if (cityPop == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.choose_city_pop_view, null);
            view.findViewById(R.id.cancale_View).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cityPop.dismiss();

                }
            });
            RecyclerView provinces_RecyclerView = (RecyclerView) view.findViewById(R.id.provinces_RecyclerView);//省
            RecyclerView city_RecyclerView = (RecyclerView) view.findViewById(R.id.city_RecyclerView);//市
            RecyclerView county_RecyclerView = (RecyclerView) view.findViewById(R.id.county_RecyclerView);//县

            provinces_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
            city_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
            county_RecyclerView.setLayoutManager(new LinearLayoutManager(this));

            BaseQuickAdapter<JsonBean.AreaBean, BaseViewHolder> countyAdapter = new BaseQuickAdapter<JsonBean.AreaBean, BaseViewHolder>(R.layout.choose_city_pop_list_item) {
                @Override
                protected void convert(BaseViewHolder helper, final JsonBean.AreaBean item) {
                    // The position is captured at bind time, and the click listener uses it both
                    // to highlight the item and to check for the first entry.
                    final int layoutPosition = helper.getLayoutPosition();
                    View convertView = helper.getConvertView();
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            countyClickPosition = layoutPosition;
                            notifyDataSetChanged();

                            String name = item.getName();
                            // Only the first entry has a leading "全" removed before it becomes the
                            // label.
                            if (layoutPosition == 0 && name.startsWith("全")) {
                                name = name.substring(1);
                            }
                            cityName_TextView.setText(FormatUtil.checkValue(name));
                            if (!TextUtils.isEmpty(keyword_EditText.getText().toString().trim())) {
                                onRefresh();
                            }
                            cityPop.dismiss();
                        }
                    });
                    convertView.setBackgroundColor(Color.parseColor("#F5F5F5"));

                    View Indication_View = helper.getView(R.id.Indication_View);
                    Indication_View.setVisibility(View.INVISIBLE);

                    TextView name_TextView = helper.getView(R.id.name_TextView);
                    if (helper.getLayoutPosition() == countyClickPosition) {
                        name_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        name_TextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                    }

                    name_TextView.setText(FormatUtil.checkValue(item.getName()));
                }
            };


            BaseQuickAdapter<JsonBean.CityBean, BaseViewHolder> cityAdapter = new BaseQuickAdapter<JsonBean.CityBean, BaseViewHolder>(R.layout.choose_city_pop_list_item) {
                @Override
                protected void convert(BaseViewHolder helper, final JsonBean.CityBean item) {
                    final int layoutPosition = helper.getLayoutPosition();
                    View convertView = helper.getConvertView();
                    convertView.setBackgroundColor(Color.parseColor("#F5F5F5"));

                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cityClickPosition = layoutPosition;
                            countyClickPosition = -1;
                            notifyDataSetChanged();

                            // Indexes the parsed data with provincesClickPosition and the new
                            // cityClickPosition. This relies on cityAdapter currently holding
                            // exactly the chosen province's city list.
                            List<JsonBean.AreaBean> areaBeanList = choosePickerUtil.options1Items.get(provincesClickPosition).getCityList().get(cityClickPosition).getArea();
                            if (areaBeanList.size() == 1 && TextUtils.isEmpty(areaBeanList.get(0).getName())) {
                                String name = item.getName();
                                if (layoutPosition == 0 && name.startsWith("全")) {
                                    name = name.substring(1);
                                }
                                cityName_TextView.setText(name);
                                if (!TextUtils.isEmpty(keyword_EditText.getText().toString().trim())) {
                                    onRefresh();
                                }
                                cityPop.dismiss();
                                // The area column is emptied, so a later opening does not show
                                // areas from an earlier choice.
                                countyAdapter.replaceData(new ArrayList<JsonBean.AreaBean>());
                            } else {
                                countyAdapter.replaceData(areaBeanList);
                                county_RecyclerView.scrollToPosition(0);
                            }
                        }
                    });

                    View Indication_View = helper.getView(R.id.Indication_View);
                    Indication_View.setVisibility(View.INVISIBLE);

                    TextView name_TextView = helper.getView(R.id.name_TextView);
                    if (layoutPosition == cityClickPosition) {
                        name_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        name_TextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                    }

                    name_TextView.setText(FormatUtil.checkValue(item.getName()));
                }
            };

            BaseQuickAdapter<JsonBean, BaseViewHolder> provinceAdapter = new BaseQuickAdapter<JsonBean, BaseViewHolder>(R.layout.choose_city_pop_list_item) {
                @Override
                protected void convert(BaseViewHolder helper, final JsonBean item) {
                    final int layoutPosition = helper.getLayoutPosition();
                    View convertView = helper.getConvertView();

                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Changing the province clears the city and area picks.
                            // notifyDataSetChanged then repaints the highlight.
                            provincesClickPosition = layoutPosition;
                            cityClickPosition = -1;
                            countyClickPosition = -1;
                            notifyDataSetChanged();

                            //如果没有市级数据
                            List<JsonBean.CityBean> cityBeanList = choosePickerUtil.options1Items.get(provincesClickPosition).getCityList();
                            if (cityBeanList.size() == 1 && TextUtils.isEmpty(cityBeanList.get(0).getName())) {
                                cityName_TextView.setText(FormatUtil.checkValue(item.getName()));
                                if (!TextUtils.isEmpty(keyword_EditText.getText().toString().trim())) {
                                    onRefresh();
                                }

                                cityPop.dismiss();
                                cityAdapter.replaceData(new ArrayList<JsonBean.CityBean>());
                            } else {
                                cityAdapter.replaceData(cityBeanList);
                                city_RecyclerView.scrollToPosition(0);
                            }

                            // Runs for both branches, so the area column never shows areas
                            // belonging to a different province.
                            countyAdapter.replaceData(new ArrayList<JsonBean.AreaBean>());
                        }
                    });

                    View Indication_View = helper.getView(R.id.Indication_View);
                    TextView name_TextView = helper.getView(R.id.name_TextView);
                    // Only the province column shows the indicator and the grey background for the
                    // current pick; the other columns mark a pick by text colour only.
                    if (layoutPosition == provincesClickPosition) {
                        convertView.setBackgroundColor(Color.parseColor("#F5F5F5"));
                        Indication_View.setVisibility(View.VISIBLE);
                        name_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        convertView.setBackgroundColor(getResources().getColor(R.color.white));
                        Indication_View.setVisibility(View.INVISIBLE);
                        name_TextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                    }

                    name_TextView.setText(FormatUtil.checkValue(item.getName()));
                }
            };


            provinceAdapter.bindToRecyclerView(provinces_RecyclerView);
            cityAdapter.bindToRecyclerView(city_RecyclerView);
            countyAdapter.bindToRecyclerView(county_RecyclerView);

            // Safe to read here only because showCityPop is reached after isLoaded is set, by
            // which point initCityDataAll has filled options1Items.
            provinceAdapter.replaceData(choosePickerUtil.options1Items);


            cityPop = new PopupWindow(this);
            cityPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            cityPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            cityPop.setContentView(view);

            // A background drawable is set together with outside-touchable, so touches outside
            // close the popup. Focusable lets the popup take the back key first.
            cityPop.setBackgroundDrawable(new ColorDrawable(0x00000000));
            cityPop.setOutsideTouchable(true);
            cityPop.setFocusable(true);
        }


        //显示在指定视图的左下方
        cityPop.showAsDropDown(cityName_LinearLayout);
    }

    //拿权限
    private void checkLocation() {
        checkPermission(this, new AcpListener() {
            @Override
            public void onGranted() {
                initLocation();
            }

            @Override
            public void onDenied(List<String> permissions) {
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
    }


    /**
     * 检查权限
     *
     * @param context
     * @param listener
     * @param permissions
     */
    public void checkPermission(Context context, AcpListener listener, String... permissions) {
        // Wraps Acp: builds options holding the given permissions and reports the outcome to
        // listener.
        Acp.getInstance(context).request(new AcpOptions.Builder().setPermissions(permissions).build(), listener);
    }

    /**
     * Requests GCJ-02 coordinates at the admin-area level so that province and city are filled,
     * with GPS allowed and callbacks on the main looper. The 60 s interval rarely matters because
     * the first callback stops updates.
     */
    private void initLocation() {
        // 获取腾讯定位管理类的实例
        locationManager = TencentLocationManager.getInstance(this);
        locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        // 初始化定位参数
        locationRequest = TencentLocationRequest.create();
        // 设置定位周期（位置监听器回调周期）为60s
        locationRequest.setInterval(60 * 1000);
        // 设置请求级别，结果包含行政区划信息
        locationRequest.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
        // 允许使用GPS定位
        locationRequest.setAllowGPS(true);
        // 调用腾讯定位服务开始定位。
        // 第一个参数：TencentLocationRequest对象
        // 第二个参数：定位结果回调监听器
        // 第三个参数：Looper对象，定位结果回调将在这个Looper对应的线程中执行
        // Looper.getMainLooper()将获得主线程的Looper对象。
        int error = locationManager.requestLocationUpdates(locationRequest, this, Looper.getMainLooper());
        // Return codes 1 to 3 each show their own toast. Any other code shows nothing.
        switch (error) {
            case 1:
                Toast.makeText(this, "设备缺少使用腾讯定位服务需要的基本条件", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this, "manifest 中配置的 key 不正确", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(this, "自动加载libtencentloc.so失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    //关闭定位
    private void stopLocation() {
        // Removes this listener before dropping the references. A repeated call only sets both
        // fields to null again.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        locationManager = null;
        locationRequest = null;
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        if (i == TencentLocation.ERROR_OK) {
            if (tencentLocation != null) {
                double lat = tencentLocation.getLatitude();
                double lng = tencentLocation.getLongitude();
                if (lat > 0 && lng > 0) {
                    //设置坐标 市区
                    MtLocation location = new MtLocation();

                    location.setLatitude(tencentLocation.getLatitude());
                    location.setLongitude(tencentLocation.getLongitude());
                    location.setProvince(tencentLocation.getProvince());
                    location.setCity(tencentLocation.getCity());

                    // The saved MtLocation is what initView checks on a later opening of this
                    // screen.
                    AppCache.getInstance().setLocation(location);
                } else {
                    DialogUtil.showSimpleSingleDialog(this, "为了计算您搜索的人脉与您的距离，共享牙医需要您授权获取您的位置信息，请前往设置");
                }
            }
            stopLocation();
        } else {
            // 定位失败
            String reason = "location failed:" + s;
            Log.e("location", reason);
            DialogUtil.showSimpleSingleDialog(this, "为了计算您搜索的人脉与您的距离，共享牙医需要您授权获取您的位置信息，请前往设置");
            stopLocation();
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {
    }

    @Override
    public void attachPresenterView() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if("friend_remarks_change".equals(event)){
            baseQuickAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        stopLocation();
        super.onDestroy();
    }
}
