/*
 * Shows one expert's detail page for the id passed in the intent. Once the expert record loads, it
 * fills the header, organization, good-at and intro views and requests the first page of the
 * expert's cases, then loads more pages when the outer scroll view reaches its bottom. The loaded
 * Experts object is shared state: clicks, sharing and paging all wait until it is non-null.
 * Booking runs through dialogs (service list, then disclaimer and pay-way choice, then order
 * creation), and the payWay field routes the new order id to Alipay, WeChat Pay or wallet payment.
 * Alipay results return through a main-thread Handler and WeChat results through an EventBus
 * event.
 */
package com.im.doc.sharedentist.onlineExperts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.GridDividerItemDecoration;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.AlipayInfo;
import com.im.doc.sharedentist.bean.Attestation;
import com.im.doc.sharedentist.bean.CaseResponse;
import com.im.doc.sharedentist.bean.Commision;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.ExpertCase;
import com.im.doc.sharedentist.bean.Experts;
import com.im.doc.sharedentist.bean.ExpertsGoodAt;
import com.im.doc.sharedentist.bean.ExpertsService;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.PayResult;
import com.im.doc.sharedentist.bean.Share;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.bean.WXPayResult;
import com.im.doc.sharedentist.bean.WxPayInfo;
import com.im.doc.sharedentist.chat.ChattingActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.WeiXinShareUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the more-comments, chat and start views registered in initView,
 * and dispatches on the view id in onClick.
 */
public class ExpertsDetailActivity extends BaseActivity implements View.OnClickListener{

    RecyclerView organization_RecyclerView;
    TextView orderCount_TextView;
    RecyclerView Vga_RecyclerView;
    TextView intro_TextView;

    private GridDividerItemDecoration gridDividerItemDecoration;
    /**
     * Side length in pixels of each square case thumbnail. It is computed once in initView, before
     * any case data arrives, so it is set by the time caseAdapter binds a row.
     */
    private int picWith;
    ImageView photo_ImageView;
    TextView goodComment_TextView;
    TextView cname_TextView;
    TextView doctorTitle_TextView;
    NestedScrollView nestedScrollView;
    TextView cityName_TextView;
    RecyclerView case_RecyclerView;
    /**
     * Intent extra key that startAction writes and initView reads, so both sides must use this
     * same constant.
     */
    private static String EXPORTID = "exportId";
    private String exportId;
    /**
     * Stays null until consultDetail gets a 200 reply. onClick, the scroll pager and
     * showSharePopupWindow check it before doing anything.
     */
    private Experts experts;
    private WeiXinShareUtil weiXinShareUtil;
    /**
     * Organization rows for the header. setViewData feeds it at most three items.
     */
    BaseQuickAdapter<Experts.Organization, BaseViewHolder> oadapter = new BaseQuickAdapter<Experts.Organization, BaseViewHolder>(R.layout.experts_organization_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, final Experts.Organization item) {
            TextView organization_TextView = helper.getView(R.id.organization_TextView);
            organization_TextView.setText(FormatUtil.checkValue(item.cname));
        }
    };

    /**
     * One row per expert case. Each row builds its own five-column thumbnail grid from the case's
     * picture fields, and tapping the row opens CaseDetailActivity with the case id.
     */
    BaseQuickAdapter<ExpertCase, BaseViewHolder>caseAdapter = new BaseQuickAdapter<ExpertCase, BaseViewHolder>(R.layout.expert_case_detail_item) {
        @Override
        protected void convert(final BaseViewHolder helper, final ExpertCase item) {
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CaseDetailActivity.startAction(ExpertsDetailActivity.this, "" + item.id);
                }
            });
            helper.setText(R.id.mainDesc_TextView,"主诉："+ FormatUtil.checkValue(item.mainDesc));
            RecyclerView pic_RecyclerView = helper.getView(R.id.pic_RecyclerView);
            //绑定图片时，点击图片上下滑动时，因为嵌套导致的点击时间被拦截的问题
            pic_RecyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Hands the touch to the row's own view and returns that view's result, so
                    // taps on the thumbnails reach the row's click listener and open the case
                    // detail.
                    return helper.getConvertView().onTouchEvent(event);
                }
            });
            //图片固定显示5列
            BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.experts_case_list_item) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    ImageView case_ImageView = helper.getView(R.id.case_ImageView);
                    LinearLayout.LayoutParams pictureLayoutParams = (LinearLayout.LayoutParams) case_ImageView.getLayoutParams();
                    // Width and height are both set to picWith, so thumbnails are square and five
                    // of them fill the row width computed in initView.
                    pictureLayoutParams.width = picWith;
                    pictureLayoutParams.height = picWith;
                    case_ImageView.setLayoutParams(pictureLayoutParams);
                    ImageLoaderUtils.displayThumbnail(ExpertsDetailActivity.this, case_ImageView, item);
                }
            };
            pic_RecyclerView.setLayoutManager(new GridLayoutManager(ExpertsDetailActivity.this, 5));
            // Rows are recycled and convert runs again on the same inner RecyclerView. Removing
            // the shared decoration first keeps it from being added more than once, which would
            // stack the spacing.
            pic_RecyclerView.removeItemDecoration(gridDividerItemDecoration);
            pic_RecyclerView.addItemDecoration(gridDividerItemDecoration);
            adapter.bindToRecyclerView(pic_RecyclerView);

            // Picture groups are taken in a fixed order (check, imaging, operation), and only the
            // groups that are not empty are kept.
            List<String>pictures = new ArrayList<>();
            String checkPictures = item.checkPictures;
            if (!TextUtils.isEmpty(checkPictures)) {
                pictures.add(checkPictures);
            }
            String imagingPictures = item.imagingPictures;
            if (!TextUtils.isEmpty(imagingPictures)) {
                pictures.add(imagingPictures);
            }
            String operationPictures = item.operationPictures;
            if (!TextUtils.isEmpty(operationPictures)) {
                pictures.add(operationPictures);
            }

            // Takes at most five paths across all groups, in order. For example, check "a,b,c" and
            // imaging "d,e,f" give a,b,c,d,e, and f is dropped. The outer check also stops the
            // loop before it splits the next group once five are collected.
            List<String>temp = new ArrayList<>();
            for (String paths : pictures) {
                if (temp.size() >= 5) {
                    break;
                }
                String[] split = paths.split(",");
                if (split != null && split.length > 0) {
                    for (String path : split) {
                        if (temp.size() >= 5) {
                            break;
                        }
                        // Empty tokens come from doubled or trailing commas, as in "a,,b", and are
                        // skipped so they take no thumbnail slot.
                        if (!TextUtils.isEmpty(path)) {
                            temp.add(path);
                        }
                    }
                }
            }

            adapter.replaceData(temp);
        }
    };
    /**
     * Expertise tags, shown in a wrapping flexbox layout.
     */
    BaseQuickAdapter<ExpertsGoodAt, BaseViewHolder>Vgadapter = new BaseQuickAdapter<ExpertsGoodAt, BaseViewHolder>(R.layout.experts_good_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, ExpertsGoodAt item) {
            TextView goodAt_TextView = helper.getView(R.id.cgoodAt_TextView);
            goodAt_TextView.setText(FormatUtil.checkValue(item.goodat));
        }
    };
    /**
     * The page number of the most recent case request. The first request uses page 1, and the
     * scroll listener increments it before each later request.
     */
    int curpage = 1;
    int pageSize = 20;
    /**
     * Becomes true once a page comes back shorter than pageSize or a request fails, and from then
     * on the scroll listener stops paging.
     */
    boolean lcNoMoreData;
    // Set while a case page request is pending, so scrolling to the bottom asks for no other page.
    boolean lcLoading;
    @Override
    public int getLayoutId() {
        return R.layout.activity_experts_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar =  findViewById(R.id.toolbar);
        View back_ImageView = toolbar.findViewById(R.id.back_ImageView);
        back_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("医生详情");
        ImageView right_ImageView = toolbar.findViewById(R.id.right_ImageView);
        right_ImageView.setVisibility(View.VISIBLE);
        right_ImageView.setImageResource(R.drawable.case_icon_details_share);
        right_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePopupWindow();
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Loads the next page of cases only when the scroll view reaches its exact bottom,
                // meaning scrollY equals content height minus viewport height, and while
                // lcNoMoreData is false, no page is pending and the expert has loaded. curpage is
                // incremented before the request, so the request always asks for the page after the
                // last one loaded.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) && !lcNoMoreData && !lcLoading && experts != null) {
                    curpage++;
                    doctorcaseList();
                }
            }
        });
        photo_ImageView = (ImageView) findViewById(R.id.photo_ImageView);
        cname_TextView = (TextView) findViewById(R.id.cname_TextView);
        doctorTitle_TextView = (TextView) findViewById(R.id.doctorTitle_TextView);
        cityName_TextView = (TextView) findViewById(R.id.cityName_TextView);
        organization_RecyclerView = (RecyclerView) findViewById(R.id.organization_RecyclerView);
        organization_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        oadapter.bindToRecyclerView(organization_RecyclerView);
        orderCount_TextView = (TextView) findViewById(R.id.orderCount_TextView);
        goodComment_TextView = (TextView) findViewById(R.id.goodComment_TextView);
        findViewById(R.id.moreComment_TextView).setOnClickListener(this);
        Vga_RecyclerView = (RecyclerView) findViewById(R.id.V_ga_RecyclerView);
        // Vertical scrolling is turned off, so the tags wrap into rows at full height and the
        // outer NestedScrollView does all the scrolling.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        Vga_RecyclerView.setLayoutManager(flexboxLayoutManager);
        Vgadapter.bindToRecyclerView(Vga_RecyclerView);
        case_RecyclerView = (RecyclerView) findViewById(R.id.case_RecyclerView);
        case_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        caseAdapter.bindToRecyclerView(case_RecyclerView);
        // Paging is driven by the NestedScrollView listener above, so the adapter's own load-more
        // callback does nothing. The adapter still shows the load-more footer states set in
        // doctorcaseList.
        caseAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
            }
        }, case_RecyclerView);
        // Kept off until the expert has loaded. setViewData switches it on just before it requests
        // the first page.
        caseAdapter.setEnableLoadMore(false);
        intro_TextView = (TextView) findViewById(R.id.intro_TextView);
        findViewById(R.id.chat_LinearLayout).setOnClickListener(this);
        findViewById(R.id.start_TextView).setOnClickListener(this);

        // Registration lets onEventMainThread receive the WXPayResult posted after a WeChat
        // payment.
        EventBus.getDefault().register(this);
        exportId = getIntent().getStringExtra(EXPORTID);
        gridDividerItemDecoration = new GridDividerItemDecoration(DisplayUtil.mm2px(this, 5), getResources().getColor(R.color.white));
        // Five thumbnails share the screen width minus a 40mm-based margin. For example, if the
        // screen is 1080px wide and mm2px gives 120, each side is (1080 − 120) / 5 = 192px.
        // Integer division drops any remainder.
        picWith = (DisplayUtil.getScreenWidth(this)-DisplayUtil.mm2px(this, 10 + 15 + 15))/5;
        lcNoMoreData = false;
        // Everything else on the page, including the first case page, waits for this request to
        // return.
        consultDetail(exportId);
    }

    @Override
    public void attachPresenterView() {
    }

    /**
     * Entry point for opening the page. The id passed here is the one later used for consultDetail
     * and for EvaluateForExpertActivity.
     */
    public static void startAction(Context context, String exportId){
        Intent intent = new Intent(context, ExpertsDetailActivity.class);
        intent.putExtra(EXPORTID, exportId);
        context.startActivity(intent);
    }

    /**
     * Only a 200 reply stores the expert and fills the views. Any other code leaves experts null,
     * so the page stays empty and its buttons and paging do nothing.
     */
    private void consultDetail(String exportId){
        BaseInterfaceManager.consultDetail(this, exportId, new Listener<Integer, Experts>() {
            @Override
            public void onCallBack(Integer code, Experts item) {
                if (code == 200) {
                    experts = item;
                    setViewData();
                }
            }
        });
    }

    /**
     * Sets lcLoading before the request and clears it in the callback, so the scroll listener
     * cannot start a second request for the same page. A full page of 20 marks the adapter as
     * ready for more. A page of 13 is taken as the last page and stops paging. A non-200 reply
     * also stops paging. A 200 reply whose list the check rejects changes neither the data nor
     * lcNoMoreData.
     */
    private void doctorcaseList(){
        lcLoading = true;
        // Filters by the loaded expert's uid only. The five other filters are passed as null, and
        // page and size come from curpage and pageSize.
        BaseInterfaceManager.doctorcaseList(this, experts.uid + "", null, null, null, null, null, curpage, pageSize, new Listener<Integer, CaseResponse>() {
            @Override
            public void onCallBack(Integer code, CaseResponse item) {
                lcLoading = false;
                if (code == 200) {
                    List<ExpertCase> list = item.list;
                    if (FormatUtil.checkListEmpty(list)) {
                        caseAdapter.addData(list);
                        if (list.size() < pageSize) {
                            caseAdapter.loadMoreEnd(false);
                            lcNoMoreData = true;
                        }else {
                            caseAdapter.loadMoreComplete();
                            lcNoMoreData = false;
                        }
                    }
                } else {
                    caseAdapter.loadMoreEnd(false);
                    lcNoMoreData = true;
                }
            }
        });
    }

    /**
     * Uses the freshly loaded experts to fill the page. The first case request goes out here with
     * curpage still 1, and later pages come from the scroll listener.
     */
    private void setViewData(){
        if (experts == null) {
            return;
        }
        caseAdapter.setEnableLoadMore(true);
        doctorcaseList();
        ImageLoaderUtils.displayCornerThumbnailNoPlaceholder(this, photo_ImageView, experts.photo);
        cname_TextView.setText(FormatUtil.checkValue(experts.cname));
        doctorTitle_TextView.setText(FormatUtil.checkValue(experts.doctorTitle));
        List<Experts.Organization> organizationList = experts.organizationList;
        // When FormatUtil.checkListEmpty rejects the list, including when it is null, an empty
        // list takes its place, so the size check and replaceData below always get a list.
        if (!FormatUtil.checkListEmpty(organizationList)) {
            organizationList = new ArrayList<>();
        }
        List<Experts.Organization> oItemList;
        // Caps the header at three organizations. For example, five entries show only the first
        // three. subList returns a view backed by the expert's own list, not a copy.
        if (organizationList.size() > 3) {
            oItemList = organizationList.subList(0, 3);
        }else {
            oItemList = organizationList;
        }
        oadapter.replaceData(oItemList);
        orderCount_TextView.setText("求助量：" + experts.orderCount + "人");
        goodComment_TextView.setText("好评率：" + FormatUtil.checkValue(experts.goodCommentRate));
        cityName_TextView.setText(FormatUtil.checkValue(experts.cityName));
        List<ExpertsGoodAt> goodatList = experts.goodatList;
        // A null tag list becomes an empty one, so replaceData clears any old tags.
        if (goodatList == null) {
            goodatList = new ArrayList<>();
        }
        Vgadapter.replaceData(goodatList);
        intro_TextView.setText(FormatUtil.checkValue(experts.intro));
    }

    @Override
    public void onClick(View v) {
        // Covers every button: until the expert has loaded, taps on more comments, chat and start
        // do nothing.
        if (experts == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.moreComment_TextView:
                EvaluateForExpertActivity.startAction(this, exportId);
                break;
            case R.id.chat_LinearLayout:
                if (experts != null) {
                    // Fetches the expert's user profile first, because the chat screen needs the
                    // expert's nickname and photo along with the ids.
                    BaseInterfaceManager.getUserDetail(this, "" + experts.uid, new Listener<Integer, User>() {
                        @Override
                        public void onCallBack(Integer code, User item) {
                            if (code == 200) {
                                Contacts contacts = new Contacts();
                                contacts.nickName = item.nickName;
                                contacts.photo = item.photo;
                                User user = AppCache.getInstance().getUser();
                                contacts.loginUserUid = user.uid;
                                // Chat ids are uids plus a fixed domain suffix. For example, if
                                // the logged-in uid is 7 and the expert's uid is 42, jid is "42"
                                // plus the suffix, and myId is "7" plus the suffix, then "+", then
                                // the jid.
                                contacts.jid = item.uid + "@chat.example";
                                contacts.myId = contacts.loginUserUid+"@chat.example" + "+" + contacts.jid;
                                Intent intent = new Intent(ExpertsDetailActivity.this, ChattingActivity.class);
                                intent.putExtra("CHAT_WITH_USER_KEY", contacts);
                                startActivity(intent);
                            }
                        }
                    });
                }
                break;
            case R.id.start_TextView:
                showAskForHelpDialog();
                break;
        }
    }

    private void showAskForHelpDialog() {
        // The dialog opens only when FormatUtil.checkListEmpty accepts the service list. Otherwise
        // a toast says the expert has no services and the method returns.
        List<ExpertsService> serviceList = experts.serviceList;//开放的服务列表
        if (!FormatUtil.checkListEmpty(serviceList)) {
            ToastUitl.showShort("该专家没有可服务的项目");
            return;
        }

        final AlertDialog askForHelpDialog = new AlertDialog.Builder(this).create();
        View askForHelpView = getLayoutInflater().inflate(R.layout.ask_for_experts_list1, null);
        //关闭按钮
        askForHelpView.findViewById(R.id.close_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askForHelpDialog.dismiss();
            }
        });
        TextView cityName_TextView = (TextView) askForHelpView.findViewById(R.id.cityName_TextView);
        cityName_TextView.setText("合作区域："+FormatUtil.checkValue(experts.cityName));
        // Dialog width in pixels derived from 295mm. It is applied after show() further down.
        int width = DisplayUtil.mm2px(this, 295);
        //可选服务列表
        RecyclerView list_RecyclerView = (RecyclerView) askForHelpView.findViewById(R.id.service_RecyclerView);
        BaseQuickAdapter<ExpertsService, BaseViewHolder> serviceAdapter = new BaseQuickAdapter<ExpertsService, BaseViewHolder>(R.layout.experts_service_list_item1) {
            @Override
            protected void convert(BaseViewHolder helper, ExpertsService item) {
                ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);
                TextView title_TextView = helper.getView(R.id.title_TextView);
                TextView unit_TextView = helper.getView(R.id.unit_TextView);
                TextView price_TextView = helper.getView(R.id.price_TextView);
                TextView area_TextView = helper.getView(R.id.area_TextView);
                int serviceId = item.serviceId;
                int status = item.status;
                // A status of 0 marks a service as unavailable. Its texts are greyed here, and the
                // item click handler below refuses it.
                if (status == 0){
                    title_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                    unit_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                    price_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                }else {
                    title_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
                    unit_TextView.setTextColor(Color.parseColor("#F5A623"));
                    price_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
                }
                // Service ids 1 to 3 pick a dark or light icon by status, and id 3 also colours
                // the area line. Ids 4 and 5 always use a fixed icon. Any other id clears the
                // image with resource 0.
                if (serviceId == 1) {
                    if (status == 0) {
                        pic_ImageView.setImageResource(R.drawable.icon_zhuanjiazaixian_dianhua_black);
                    }else {
                        pic_ImageView.setImageResource(R.drawable.icon_zhuanjiazaixian_dianhua_white);
                    }
                }else if (serviceId == 2) {
                    if (status == 0) {
                        pic_ImageView.setImageResource(R.drawable.icon_zhuanjiazaixian_fangan_black);
                    }else {
                        pic_ImageView.setImageResource(R.drawable.icon_zhuanjiazaixian_fangan__white);
                    }
                }else if (serviceId == 3) {
                    if (status == 0) {
                        pic_ImageView.setImageResource(R.drawable.icon_zhuanjiazaixian_zuozhen_black);
                        area_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                    }else {
                        pic_ImageView.setImageResource(R.drawable.icon_zhuanjiazaixian_zuozhen_white);
                        area_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                }else if (serviceId == 4) {
                    pic_ImageView.setImageResource(R.drawable.expert_icon_record_visit_blue1);
                }else if (serviceId == 5) {
                    pic_ImageView.setImageResource(R.drawable.expert_icon_record_project_blue1);
                }else {
                    pic_ImageView.setImageResource(0);
                }
                title_TextView.setText(FormatUtil.checkValue(item.title));
                // Shows price and unit joined by a slash. For example, a price of 200 with unit
                // "次" shows "200/次".
                price_TextView.setText(item.price + "/"+item.unit);
                // Every "/" in the area string is removed. For example, "A/B" is shown as "AB"
                // after the prefix.
                area_TextView.setText("坐诊区域："+FormatUtil.checkValue(item.area).replaceAll("/", ""));
            }
        };
        // Only services whose status is not 0 continue. The dialog is closed first, then the
        // service goes on to ChooseExpertTimeActivity.
        serviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ExpertsService item = (ExpertsService) adapter.getItem(position);
                if (item.status != 0) {
                    askForHelpDialog.dismiss();
                    // Copies the expert's uid, name and photo onto the service object itself, so
                    // the next screen gets everything it needs in that one object.
                    item.uid = experts.uid;
                    item.cname = experts.cname;
                    item.photo = experts.photo;
                    ChooseExpertTimeActivity.startAction(ExpertsDetailActivity.this, item);
                } else {
                    ToastUitl.showShort("不可用");
                }
            }
        });
        list_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        serviceAdapter.bindToRecyclerView(list_RecyclerView);
        serviceAdapter.replaceData(serviceList);
        askForHelpDialog.setView(askForHelpView);
        askForHelpDialog.show();
        // The window's layout attributes are changed after show(), and the width set here
        // overrides the dialog's default width.
        Window dialogWindow = askForHelpDialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = width;
        dialogWindow.setAttributes(layoutParams);
    }

    /**
     * A bottom-sheet style dialog for choosing Alipay, WeChat or wallet. The choice is kept in
     * payWay, and the pay button sends the service on to consultOrderAdd.
     */
    private void showPayWayDialog(final ExpertsService service) {
        // Resets the choice to Alipay on every opening, to match the checkbox states set just
        // below.
        payWay = 1;
        final AlertDialog payDialog = new AlertDialog.Builder(this).create();
        View popupView = getLayoutInflater().inflate(R.layout.pay_way, null);
        final CheckBox alipay_CheckBox = (CheckBox) popupView.findViewById(R.id.Alipay_CheckBox);
        final CheckBox weChat_CheckBox = (CheckBox) popupView.findViewById(R.id.WeChat_CheckBox);
        final CheckBox wallet_CheckBox = (CheckBox) popupView.findViewById(R.id.wallet_CheckBox);
        TextView price_TextView = (TextView) popupView.findViewById(R.id.price_TextView);
        alipay_CheckBox.setBackground(getResources().getDrawable(R.drawable.blue_gary_checkbox_selector));
        alipay_CheckBox.setChecked(true);
        weChat_CheckBox.setBackground(getResources().getDrawable(R.drawable.blue_gary_checkbox_selector));
        weChat_CheckBox.setChecked(false);
        wallet_CheckBox.setBackground(getResources().getDrawable(R.drawable.blue_gary_checkbox_selector));
        wallet_CheckBox.setChecked(false);
        price_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
        price_TextView.setText("¥" + FormatUtil.reserveCapital(service.price));

        final LinearLayout wallet_LinearLayout = (LinearLayout) popupView.findViewById(R.id.wallet_LinearLayout);
        // The wallet row is hidden, and so takes no taps, until the certification and balance
        // requests below decide how to show it.
        wallet_LinearLayout.setVisibility(View.INVISIBLE);
        final ImageView wallet_ImageView = (ImageView) popupView.findViewById(R.id.wallet_ImageView);
        final TextView wallet_TextView = (TextView) popupView.findViewById(R.id.wallet_TextView);
        // The wallet balance is fetched only when the latest certification has status 1. Any other
        // certification shows the wallet as not certified and disabled.
        BaseInterfaceManager.getCertLast(this, false, new Listener<Integer, Attestation>() {
            @Override
            public void onCallBack(Integer code, Attestation item) {
                if (code == 200) {
                    if (item != null && item.status == 1) {
                        BaseInterfaceManager.commisionUid(ExpertsDetailActivity.this, new Listener<Integer, Commision>() {
                            @Override
                            public void onCallBack(Integer code, Commision item) {
                                if (code == 200) {
                                    Double commision = item.commision;
                                    if (commision != null) {
                                        wallet_LinearLayout.setVisibility(View.VISIBLE);
                                        wallet_TextView.setText("医生钱包（余额" + commision + "）");
                                        // The wallet is usable only when the balance covers the
                                        // price. For example, a balance of 50.0 against a price of
                                        // 80 disables the row and greys it out, while 80.0 or more
                                        // enables it. A disabled row does not deliver taps to its
                                        // click listener, so payWay cannot become 3.
                                        if (commision < service.price) {
                                            wallet_LinearLayout.setEnabled(false);
                                            wallet_ImageView.setImageResource(R.drawable.maiquan_icon_pay_moneyless);
                                            wallet_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                                        }else {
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
                        wallet_LinearLayout.setEnabled(false);
                        wallet_LinearLayout.setVisibility(View.VISIBLE);
                        wallet_TextView.setText("医生钱包（未认证）");
                        wallet_ImageView.setImageResource(R.drawable.maiquan_icon_pay_moneyless);
                        wallet_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                    }
                }
            }
        });

        popupView.findViewById(R.id.close_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        });
        // The three rows act as radio buttons. Each tap checks one box, unchecks the other two and
        // sets payWay: 1 for Alipay, 2 for WeChat, 3 for wallet.
        popupView.findViewById(R.id.Alipay_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipay_CheckBox.setChecked(true);
                weChat_CheckBox.setChecked(false);
                wallet_CheckBox.setChecked(false);
                payWay = 1;
            }
        });
        popupView.findViewById(R.id.WeChat_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipay_CheckBox.setChecked(false);
                weChat_CheckBox.setChecked(true);
                wallet_CheckBox.setChecked(false);
                payWay = 2;
            }
        });
        wallet_LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipay_CheckBox.setChecked(false);
                weChat_CheckBox.setChecked(false);
                wallet_CheckBox.setChecked(true);
                payWay = 3;
            }
        });
        TextView toPay_TextView = (TextView) popupView.findViewById(R.id.toPay_TextView);
        toPay_TextView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        toPay_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A choice of 0 is refused with a toast. Otherwise the dialog closes before the
                // order request is sent.
                if (payWay == 0) {
                    ToastUitl.showShort("请选择支付方式");
                    return;
                }
                payDialog.dismiss();
                consultOrderAdd(service);
            }
        });
        payDialog.setView(popupView);
        Window dialogWindow = payDialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Bottom gravity, zero decor padding and full screen width make the dialog span the bottom
        // edge like a sheet, 400mm (converted to pixels) tall, with the popup animation style.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);

        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        wl.width = DisplayUtil.getScreenWidth(this);
        wl.height = DisplayUtil.mm2px(this, 400);
        dialogWindow.setAttributes(wl);
        payDialog.show();
    }

    /**
     * The id of the most recently created order, set in consultOrderAdd when the server returns a
     * non-empty id.
     */
    private String orderId;
    //复选框只能选一个，初始化默认是1，0：为未选中状态
    private int payWay = 1;
    /**
     * Shows the expert's contract text as a disclaimer. Confirming it closes this dialog and opens
     * the pay-way dialog for the same service, and cancelling or tapping outside simply closes it.
     */
    private void showExonerateDialog(final ExpertsService service) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View relief_attestationView = getLayoutInflater().inflate(R.layout.relief_attestation, null);
        TextView title_TextView = (TextView) relief_attestationView.findViewById(R.id.title_TextView);
        TextView content_TextView = (TextView) relief_attestationView.findViewById(R.id.content_TextView);
        title_TextView.setText("免责条约");
        content_TextView.setText(FormatUtil.checkValue(experts.contract));
        View cancel_Button = relief_attestationView.findViewById(R.id.cancel_Button);
        View commit_Button = relief_attestationView.findViewById(R.id.commit_Button);
        cancel_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        commit_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showPayWayDialog(service);
            }
        });
        dialog.setView(relief_attestationView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Width is 70% of the display width, truncated to an int. For example, 1080px gives 756px.
        layoutParams.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.7F);
        dialogWindow.setAttributes(layoutParams);
    }

    /**
     * Creates the order from the expert id and service id, with the three optional fields null. A
     * 200 reply with a non-empty order id is stored, then routed by payWay to Alipay (1), WeChat
     * (2) or wallet (3). Any other reply does nothing.
     */
    private void consultOrderAdd(ExpertsService service){
        BaseInterfaceManager.consultOrderAdd(this, experts.id + "", service.serviceId + "", null, null, null, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String item) {
                if (code == 200) {
                    if (!TextUtils.isEmpty(item)) {
                        orderId = item;
                        if (payWay == 1) {
                            getAlipayPayPrepay(item);
                        }else if (payWay == 2) {
                            getWxPayPrepay(item);
                        }else if (payWay == 3) {
                            commisionPay("3", item);
                        }
                    }
                }
            }
        });
    }

    /**
     * Pays the order from the wallet. Only a 200 reply goes on to gotoNext, with success.
     */
    public void commisionPay(String payType, String orderId) {
        BaseInterfaceManager.commisionPay(this, payType, orderId, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String item) {
                if (code == 200) {
                    gotoNext(true);
                }
            }
        });
    }

    /**
     * Asks the server for WeChat prepay fields and sends a PayReq to the WeChat app. The outcome
     * returns later as a WXPayResult event, not through this callback.
     */
    private void getWxPayPrepay(String orderId){
        BaseInterfaceManager.getWxPayPrepay(this, orderId,"3", new Listener<Integer, WxPayInfo>() {
            @Override
            public void onCallBack(Integer code, WxPayInfo item) {
                if (code == 200) {
                    IWXAPI api = WXAPIFactory.createWXAPI(ExpertsDetailActivity.this, "YOUR_WECHAT_APP_ID", false);
                    api.registerApp("YOUR_WECHAT_APP_ID");
                    PayReq req = new PayReq();
                    req.appId = item.appid;
                    req.partnerId = item.partnerid;
                    req.prepayId = item.prepayid;
                    req.nonceStr = item.noncestr;
                    req.timeStamp = item.timestamp;
                    // The WeChat SDK requires this fixed package value for app payments.
                    req.packageValue = "Sign=WXPay";
                    req.sign = item.sign;
                    api.sendReq(req);
                }
            }
        });
    }

    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created while the activity is being built on the main thread, so the no-argument Handler
     * binds to the main looper. The Alipay result posted from the worker thread is therefore
     * handled where toasts and views can be used.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUitl.showShort("支付成功");
                        gotoNext(true);
                    } else {
                        // The 6001 status is reported as a user cancellation. Any other status
                        // that is not success shows the whole result. Both cases then call
                        // gotoNext with false.
                        if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUitl.showShort("用户取消支付");
                        }else {
                            ToastUitl.showShort("支付失败:" + payResult);
                        }
                        gotoNext(false);
                    }
                    break;
                }
            }
        };
    };

    /**
     * Asks the server for the signed Alipay order string and starts payment only when it is
     * non-empty.
     */
    private void getAlipayPayPrepay(String orderId){
        BaseInterfaceManager.getAlipayPayPrepay(this, orderId, "3", new Listener<Integer, AlipayInfo>() {
            @Override
            public void onCallBack(Integer code, AlipayInfo item) {
                if (code == 200) {
                    final String orderInfo = item.data;   // 订单信息
                    if (!TextUtils.isEmpty(orderInfo)) {
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(ExpertsDetailActivity.this);
                                // payV2 blocks until the Alipay flow ends, which is why it runs on
                                // the new thread created below. Its result map is passed back in a
                                // message tagged with SDK_PAY_FLAG.
                                Map<String, String> result = alipay.payV2(orderInfo, false);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        // 在子线程中调用支付
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                }
            }
        });
    }

    /**
     * Delivered on the main thread, because of ThreadMode.MAIN, once the WeChat payment finishes.
     * It passes the success flag straight to gotoNext.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WXPayResult wxPayResult) {
        gotoNext(wxPayResult.isPaySucceed);
    }

    private void gotoNext(boolean isSucceed){
    }

    /**
     * Does nothing until the expert has loaded with a share object. The share helper is created on
     * first use and reused after that.
     */
    private void showSharePopupWindow(){
        if (experts == null || experts.shareObject == null) {
            return;
        }
        Share shareObject = experts.shareObject;
        if (weiXinShareUtil == null) {
            weiXinShareUtil = new WeiXinShareUtil(this);
        }
        weiXinShareUtil.showSharePopupWindow(this, "", true, shareObject.shareUrl, shareObject.shareTitle, shareObject.shareDesc, shareObject.shareLogo, -1);
    }
}
