/*
 * Shows one job posting's full details and lets the viewer act on it, with one set of controls for
 * the posting's owner and another for everyone else. initView reads the Recruit passed in the
 * starting Intent, wires the three lists and then calls getRecruitDetail, whose successful reply
 * is drawn by setViewData. The field recruit is the shared state: every later action (posting a
 * resume, switching the posting online or offline, a "recruit_modify" event) changes it or
 * refetches it and then runs setViewData again. Visitor actions first fetch the user's resume
 * through getMyResumeList and continue only when one exists.
 */
package com.im.doc.sharedentist.recruit;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Recruit;
import com.im.doc.sharedentist.bean.Resume;
import com.im.doc.sharedentist.bean.Share;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.DialogCallback;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.chat.ChattingActivity;
import com.im.doc.sharedentist.dentistRing.BigImagePagerActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.recruit.adapter.RecruitOtherListAdapter;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.WeiXinShareUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Depends on BaseActivity calling getLayoutId and then initView, and on the Butterknife bindings
 * below being filled before initView runs. The field title_TextView is bound to mtitle_TextView in
 * the content, not to the toolbar title.
 */
public class RecruitDetailsActivity extends BaseActivity {
    @BindView(R.id.mtitle_TextView) TextView title_TextView;
    @BindView(R.id.salary_TextView) TextView salary_TextView;
    @BindView(R.id.type_TextView) TextView type_TextView;
    @BindView(R.id.others_TextView) TextView others_TextView;
    @BindView(R.id.userPhoto_ImageView) ImageView userPhoto_ImageView;
    @BindView(R.id.positionDesc_TextView) TextView positionDesc_TextView;
    @BindView(R.id.treatment_RecyclerView) RecyclerView treatment_RecyclerView;
    @BindView(R.id.doctorTitle_TextView) TextView doctorTitle_TextView;
    @BindView(R.id.corFullName_TextView) TextView corFullName_TextView;
    @BindView(R.id.corFullName1_TextView) TextView corFullName1_TextView;
    @BindView(R.id.isCert_ImageView) ImageView isCert_ImageView;
    @BindView(R.id.corAddress_TextView) TextView corAddress_TextView;
    @BindView(R.id.intro_TextView) TextView intro_TextView;
    @BindView(R.id.photo_RecyclerView) RecyclerView photo_RecyclerView;
    @BindView(R.id.others_RecyclerView) RecyclerView others_RecyclerView;
    @BindView(R.id.receiveResume_TextView) TextView receiveResume_TextView;
    @BindView(R.id.delivery_TextView) TextView delivery_TextView;
    @BindView(R.id.delivery_ImageView) ImageView delivery_ImageView;
    @BindView(R.id.delivery_LinearLayout) LinearLayout delivery_LinearLayout;
    @BindView(R.id.my_recruit_operation_LinearLayout) LinearLayout my_recruit_operation_LinearLayout;
    @BindView(R.id.others_recruit_operation_LinearLayout) LinearLayout others_recruit_operation_LinearLayout;
    @BindView(R.id.offline_TextView) TextView offline_TextView;
    @BindView(R.id.nopic_TextView) TextView nopic_TextView;
    @BindView(R.id.other_LinearLayout) LinearLayout other_LinearLayout;
    @BindView(R.id.status_ImageView) ImageView status_ImageView;

    /**
     * Holds the Intent's copy until the detail request returns, and from then on the server's
     * copy, which setViewData stores. Methods that run before the fetch completes only see the
     * fields the caller put in the Intent.
     */
    private Recruit recruit;
    private RecruitOtherListAdapter recruitOtherListAdapter;
    private WeiXinShareUtil weiXinShareUtil;

    /**
     * Read from the Intent but only compared against one screen name, with an empty branch, so it
     * has no effect on the screen.
     */
    private String whereFrom;
    /**
     * When true, the share popup opens by itself once, after the first successful load.
     */
    private boolean isShowShare;
    private IWXAPI api;

    /**
     * Guards the automatic share so it fires on the first setViewData call only, even though
     * setViewData runs again after every post, status change or refetch.
     */
    boolean isFirst = true;
    @Override
    public int getLayoutId() {
        return R.layout.activity_recruit_details;
    }

    @Override
    public void attachPresenterView() {

    }

    /**
     * Order matters here: the adapters must be attached before getRecruitDetail runs, because its
     * callback fills them through setViewData.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        View back_ImageView = toolbar.findViewById(R.id.back_ImageView);
        back_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This local name hides the bound field of the same name; it is the toolbar's title, set
        // to a fixed heading, while the field shows the posting's title.
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("招聘详情");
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

        // Registered so onEventMainThread can refetch the posting when a "recruit_modify" string
        // is posted on the default bus.
        EventBus.getDefault().register(this);

        // The starting Intent must carry a Recruit under the key "Recruit"; if it is absent, the
        // next line throws a NullPointerException.
        recruit = (Recruit) getIntent().getSerializableExtra("Recruit");


        // canEdit chooses owner mode (edit, refresh, online/offline controls plus the status
        // badge) or visitor mode (post resume and chat). getRecruitDetail copies this flag onto
        // the fetched object, so the mode set here holds for the whole screen.
        if(recruit.canEdit){
            others_recruit_operation_LinearLayout.setVisibility(View.GONE);
            my_recruit_operation_LinearLayout.setVisibility(View.VISIBLE);
            status_ImageView.setVisibility(View.VISIBLE);
        } else {
            others_recruit_operation_LinearLayout.setVisibility(View.VISIBLE);
            my_recruit_operation_LinearLayout.setVisibility(View.GONE);
            status_ImageView.setVisibility(View.GONE);
        }
        whereFrom = getIntent().getStringExtra("whereFrom");
        isShowShare = getIntent().getBooleanExtra("isShowShare",false);

        if ("RecruitManagementActivity".equals(whereFrom)){
        }
        // Lays the benefit labels out left to right and wraps them into new rows. Turning off
        // vertical scrolling keeps the labels from scrolling inside their own view.
        FlexboxLayoutManager fbl = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        treatment_RecyclerView.setLayoutManager(fbl);
        // treatmentAdapter is a field initializer, so it already exists when this line runs.
        // pictureAdapter, by contrast, is created just below.
        treatment_RecyclerView.setAdapter(treatmentAdapter);

        // Shows the workplace photos five per row; tapping one opens the full-screen pager at that
        // index, with the whole URL list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,5);
        photo_RecyclerView.setLayoutManager(gridLayoutManager);
         pictureAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.pic_item_new) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                ImageView imageView = helper.getView(R.id.pic_ImageView);
                ImageLoaderUtils.displayThumbnail(RecruitDetailsActivity.this, imageView, item);
            }
        };
        pictureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<String> data = adapter.getData();
                BigImagePagerActivity.startImagePagerActivity(RecruitDetailsActivity.this ,data,position);
            }
        });
        photo_RecyclerView.setAdapter(pictureAdapter);

        others_RecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recruitOtherListAdapter = new RecruitOtherListAdapter(this);
        // Each entry opens another instance of this screen for that posting, but only after the
        // browse permission check passes. No whereFrom or isShowShare extras are passed, so the
        // new screen never opens the share popup by itself.
        recruitOtherListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!BaseUtil.isAllowed(mContext,AppConstant.RECRUITMENT_BROWSE)){
                    return;
                }
                Recruit item = (Recruit) adapter.getItem(position);
                Intent intent = new Intent(mContext, RecruitDetailsActivity.class);
                intent.putExtra("Recruit",item);
                startActivity(intent);
            }
        });
        others_RecyclerView.setAdapter(recruitOtherListAdapter);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        // The screen stays mostly blank until this request succeeds; on failure it shows only a
        // toast.
        getRecruitDetail();
    }

    /**
     * Redraws every part of the screen from recruit1 and makes it the current recruit. It is safe
     * to call repeatedly: each branch sets both the visible and the hidden state of the views it
     * touches. The one exception is the photo list, which is not cleared when workEvn becomes
     * empty.
     */
    private void setViewData(Recruit recruit1) {
        recruit = recruit1;
        title_TextView.setText(FormatUtil.checkValueReturnWu(recruit.title));
        salary_TextView.setText(FormatUtil.checkValue(recruit.salary));

        // 0, 1 and 2 map to full-time, multi-site practice and internship. Only the first two set
        // their own text color and background; type 2 and unknown values keep whatever colors the
        // view already had.
        if(recruit.type == 0) {
            type_TextView.setText("全职");
            type_TextView.setTextColor(Color.parseColor("#F89204"));
            type_TextView.setBackgroundResource(R.drawable.fillet131);
        } else if(recruit.type == 1) {
            type_TextView.setText("多点执业");
            type_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
            type_TextView.setBackgroundResource(R.drawable.fillet132);
        } else if(recruit.type == 2) {
            type_TextView.setText("实习");
        } else {
            type_TextView.setText("未知");
        }

        // Strips slashes, then keeps the text between the province mark and the city mark.
        // Example: "广东省/深圳市" becomes "广东省深圳市"; the province mark is at index 2 and the city mark
        // at 5, so substring(3,5) gives "深圳". Without a province mark, indexOf gives -1+1=0, so
        // "北京市" gives "北京". Without a city mark, substring throws and the slash-stripped text is
        // kept.
        String cityName = null;
        if(!TextUtils.isEmpty(recruit.cityName)) {
            cityName = recruit.cityName.replace("/", "");
            try {
                cityName = cityName.substring(cityName.indexOf("省") + 1, cityName.indexOf("市"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Builds one summary line of city, experience, education and title, joined by " | ". Each
        // value is passed through FormatUtil.checkValue first.
        others_TextView.setText(FormatUtil.checkValue(cityName)+" | "+FormatUtil.checkValue(recruit.workYear)
                +" | "+FormatUtil.checkValue(recruit.education)+" | "+FormatUtil.checkValue(recruit.doctorTitle));

        ImageLoaderUtils.displayRound(this ,userPhoto_ImageView ,BaseUtil.getNetPic(recruit.userPhoto));
        positionDesc_TextView.setText(FormatUtil.checkValue(recruit.positionDesc));
        String treatment = recruit.treatment;
        if(!TextUtils.isEmpty(treatment)) {
            try {
                // The benefits arrive as one comma-separated string, and each piece becomes a
                // label. An empty string leaves the adapter's earlier data in place.
                List<String> strs = Arrays.asList(treatment.split(","));
                treatmentAdapter.replaceData(strs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The list is shown exactly when FormatUtil.checkListEmpty returns true for the adapter
        // data, the same test used below before reading or showing otherList.
        treatment_RecyclerView.setVisibility(FormatUtil.checkListEmpty(treatmentAdapter.getData())?View.VISIBLE:View.GONE);
        doctorTitle_TextView.setText(FormatUtil.checkValueReturnWu(recruit.doctorTitle));
        // Caps the company name's width at screen width minus mm2px(104). When the certified badge
        // is shown, it subtracts mm2px(144) instead, which keeps 40 more units free beside the
        // name for the badge.
        if(recruit.isCert == 0) {
            isCert_ImageView.setVisibility(View.GONE);
            int width = DisplayUtil.getScreenWidth(this) - DisplayUtil.mm2px(this, 104);
            corFullName_TextView.setMaxWidth(width);
        } else {
            isCert_ImageView.setVisibility(View.VISIBLE);
            int width = DisplayUtil.getScreenWidth(this) - DisplayUtil.mm2px(this, 104 + 40);
            corFullName_TextView.setMaxWidth(width);
        }
        corFullName_TextView.setText(FormatUtil.checkValue(recruit.corFullName));
        corFullName1_TextView.setText(FormatUtil.checkValue(recruit.corFullName));

        // Uses the raw cityName, not the trimmed one above. If the address already begins with it,
        // the address is shown alone; otherwise the city is put in front. When either value is
        // empty, both pass through checkValue and are joined.
        if(!TextUtils.isEmpty(recruit.cityName) && !TextUtils.isEmpty(recruit.corAddress)) {
            if (recruit.corAddress.startsWith(recruit.cityName)){
                corAddress_TextView.setText(FormatUtil.checkValue(recruit.corAddress));
            } else {
                corAddress_TextView.setText(FormatUtil.checkValue(recruit.cityName) + FormatUtil.checkValue(recruit.corAddress));
            }
        } else {
            corAddress_TextView.setText(FormatUtil.checkValue(recruit.cityName) + FormatUtil.checkValue(recruit.corAddress));
        }
        if(TextUtils.isEmpty(recruit.intro)){
            intro_TextView.setText("该企业还没有填写介绍");
        }else {
            intro_TextView.setText(FormatUtil.checkValue(recruit.intro));
        }

        // Photo paths are comma-separated, and each is turned into a full URL through
        // BaseUtil.getNetPic before it reaches the grid.
        String workEvn = recruit.workEvn;
        if(!TextUtils.isEmpty(workEvn)) {
            nopic_TextView.setVisibility(View.GONE);
            String[] split = workEvn.split(",");
            List<String> urls = new ArrayList<>();
            for (String str:
                    split) {
                urls.add(BaseUtil.getNetPic(str));
            }
            pictureAdapter.replaceData(urls);
        }else {
            nopic_TextView.setVisibility(View.VISIBLE);
        }

        if (FormatUtil.checkListEmpty(recruit.otherList)){
            other_LinearLayout.setVisibility(View.VISIBLE);
            recruitOtherListAdapter.replaceData(recruit.otherList);
        }else {
            other_LinearLayout.setVisibility(View.GONE);
        }


        // isPost 1 greys the button and hides its icon; the text says a repeat post is blocked for
        // 7 days. On this screen that limit is only text: the click handler simply ignores taps
        // while isPost is 1.
        if(recruit.isPost == 1) {
            delivery_LinearLayout.setBackgroundColor(getResources().getColor(R.color.base_light_gray_font));
            delivery_ImageView.setVisibility(View.GONE);
            delivery_TextView.setText("已经投递\n7天之内不能重复投递");
        } else {
            delivery_LinearLayout.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            delivery_ImageView.setVisibility(View.VISIBLE);
            delivery_TextView.setText("投递简历");
        }
        // Status 0 means online, so the button offers going offline; status 2 means offline, so it
        // offers going online. Any other value leaves the button text and badge as they were.
        if(recruit.status == 0) {
            offline_TextView.setText("下线");
            status_ImageView.setImageResource(R.drawable.resume_icon_online);
        } else if(recruit.status == 2){
            offline_TextView.setText("上线");
            status_ImageView.setImageResource(R.drawable.resume_icon_offline);
        }
        receiveResume_TextView.setText("收到简历:"+recruit.posts+"\n"+"发出邀请:"+recruit.invites);
        // Runs here instead of in initView because the share fields (URL, title, logo,
        // description) only exist on the fetched copy of the posting.
        if (isFirst && isShowShare){
            isFirst = false;
            showSharePopupWindow();
        }
    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Handles the bottom-bar and header actions for both modes; which ones can be tapped depends
     * on the layout chosen from canEdit.
     */
    @OnClick({R.id.refresh_LinearLayout, R.id.delivery_LinearLayout, R.id.offline_TextView, R.id.edit_LinearLayout, R.id.chat_LinearLayout,R.id.receiveResume_TextView})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.delivery_LinearLayout: {
                if (recruit.isPost == 1){
                }else {
                    // Posting needs a resume id, so the user's first resume is fetched first. The
                    // callback runs only with code 200; when there is no resume, getMyResumeList
                    // shows its own dialog and never calls back.
                    getMyResumeList(new Listener<Integer, Integer>() {
                        @Override
                        public void onCallBack(Integer resultCode, Integer resumeId) {
                            if(resultCode==200){
                                jobsPost(resumeId);
                            }
                        }
                    });
                }
            } break;
            case R.id.refresh_LinearLayout: {
                jobsRecruitFlush();
            } break;
            // Maps the current status to its opposite: 0 becomes 2 and 2 becomes 0. With any other
            // status the request sends 0 and the dialog has no message. The change is sent only
            // after the positive button is pressed.
            case R.id.offline_TextView: {
                int status = 0;
                String title = null;
                if (recruit.status == 0) {
                    status = 2;
                    title = "确定下线该招聘吗?";
                } else if (recruit.status == 2) {
                    status = 0;
                    title = "确定上线该招聘吗?";
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("温馨提示");
                builder.setMessage(title);
                final int finalStatus = status;
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        recruitModify(recruit.id, finalStatus);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            } break;
            case R.id.receiveResume_TextView: {
                ReceiveResumeActivity.startAction(this,recruit);
            } break;
            case R.id.edit_LinearLayout: {
                PublishRecruitOneActivity.startAction(this,recruit);
            } break;
            // Chat is allowed only for users who have at least one resume, and only after the chat
            // permission check inside the callback passes.
            case R.id.chat_LinearLayout: {
                getMyResumeList(new Listener<Integer, Integer>() {
                    @Override
                    public void onCallBack(Integer resultCode, Integer data) {
                        if(resultCode==200){
                            if (!BaseUtil.isAllowed(RecruitDetailsActivity.this,AppConstant.RECRUITMENT_CHAT)){
                                return;
                            }
                            Contacts contacts = new Contacts();
                            User user = AppCache.getInstance().getUser();
                            contacts.nickName = recruit.nickName;
                            contacts.photo = recruit.userPhoto;
                            contacts.loginUserUid = user.uid;
                            contacts.jid = recruit.uid + "@chat.example";
                            contacts.myId = contacts.loginUserUid + "@chat.example" + "+" + contacts.jid;
                            Intent intent = new Intent(RecruitDetailsActivity.this, ChattingActivity.class);
                            intent.putExtra("CHAT_WITH_USER_KEY", contacts);
                            startActivity(intent);
                        }
                    }
                });
            } break;
        }
    }

    /**
     * Reached from the toolbar share icon or automatically from setViewData; does nothing if the
     * share permission check fails. The share helper is created on first use and reused
     * afterwards.
     */
    private void showSharePopupWindow() {

        if (!BaseUtil.isAllowed(this,AppConstant.RECRUITMENT_SHARE)){
            return;
        }
        Share share = new Share();
        share.shareUrl = recruit.shareUrl;
        share.shareTitle = recruit.shareTitle;
        share.shareLogo = recruit.shareLogo;
        share.shareDesc = recruit.shareDesc;

        if (weiXinShareUtil == null){
            weiXinShareUtil = new WeiXinShareUtil(this);
        }
        weiXinShareUtil.showSharePopupWindow(this,"",true,share.shareUrl,share.shareTitle,share.shareDesc,share.shareLogo,-1);
    }

    /**
     * 招聘详情获取
     */
    public void getRecruitDetail(){
        // An id of 0 is sent as null, so the server relies on outid alone; this lets a screen
        // opened with only an external id still load.
        String id = recruit.id+"";
        if(recruit.id == 0) {
            id = null;
        }
        String outid = recruit.outid;
        OkGo.<LzyResponse<Recruit>>get("http://203.0.113.10:8083/jobs/recruit/detail")
                .tag(this)
                .params("id", id)
                .params("outid", outid)
                .execute(new DialogCallback<LzyResponse<Recruit>>(this){
                    @Override
                    public void onSuccess(Response<LzyResponse<Recruit>> response) {
                        Recruit data = response.body().data;
                        if(data != null) {
                            // Copies the caller's canEdit onto the fetched copy before it replaces
                            // recruit, so the owner or visitor mode chosen in initView keeps
                            // matching the data. A null data body is treated as a failed load.
                            data.canEdit = recruit.canEdit;
                            setViewData(data);
                        } else {
                            ToastUitl.showShort("下载失败："+response.message());
                        }

                    }

                    @Override
                    public void onError(Response<LzyResponse<Recruit>> response) {
                        super.onError(response);
                        ToastUitl.showShort("下载失败："+response.message());
                    }
                });
    }
    /**
     * 投递简历
     */
    private void jobsPost(int resumeId){
        // On result 200, marks the local copy as posted and redraws it without refetching, which
        // switches the button to its greyed state. Any other result shows the returned message in
        // a dialog.
        BaseInterfaceManager.jobsPost(this,recruit.id+"",resumeId+"",new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer resultCode, String msg) {
                if(resultCode==200){
                    ToastUitl.showShort("投递成功");
                    recruit.isPost = 1;
                    setViewData(recruit);
                }else {
                    DialogUtil.showSimpleSingleDialog(RecruitDetailsActivity.this,msg);
                }
            }
        });

    }

    /**
     * 招聘上下线
     */
    private void recruitModify(int id, int status){
        // The status argument is captured by the callback, so the local status set after ret 0 is
        // the value requested, not one read back from the server.
        OkGo.<LzyResponse>post("http://203.0.113.10:8083/jobs/recruit/modify")
                .tag(this)
                .params("id", id)
                .params("status", status)
                .execute(new DialogCallback<LzyResponse>(this){
                    @Override
                    public void onSuccess(Response<LzyResponse> response) {
                        LzyResponse body = response.body();
                        if( body.ret == 0) {
                            if(status == 2) {
                                ToastUitl.showShort("下线成功");
                                recruit.status = 2;
                            } else if(status == 0) {
                                recruit.status = 0;
                                ToastUitl.showShort("上线成功");
                            }
                            setViewData(recruit);
                        } else {
                            ToastUitl.showShort(body.msg);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse> response) {
                        // Stays silent when the error response has no body or message.
                        if(response.body() != null && response.body().msg != null) {
                            ToastUitl.showShort(response.body().msg);
                        }
                    }
                });
    }

    /**
     * 招聘刷新
     */
    private void jobsRecruitFlush(){
        // Only reports the outcome: a toast on ret 0 or a dialog with the server message
        // otherwise. No fields or views change, so nothing is redrawn.
        OkGo.<LzyResponse>get("http://203.0.113.10:8083/jobs/recruit/flush")
                .tag(this)
                .params("recruitId", recruit.id+"")
                .execute(new DialogCallback<LzyResponse>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse> response) {
                        LzyResponse body = response.body();
                        if(body.ret == 0) {
                            ToastUitl.showShort("刷新成功");
                        } else {
                            DialogUtil.showSimpleSingleDialog(RecruitDetailsActivity.this,body.msg);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse> response) {
                        // Shows the exception's message from the failed response in a
                        // single-button dialog.
                        DialogUtil.showSimpleSingleDialog(RecruitDetailsActivity.this,response.getException().getMessage());
                    }
                });
    }

    /**
     * Created at field initialization so it exists before initView attaches it to the benefits
     * list. Each item is one comma-separated piece of the treatment string.
     */
    BaseQuickAdapter<String,BaseViewHolder> treatmentAdapter = new BaseQuickAdapter<String,BaseViewHolder>(R.layout.recruit_detail_treatment_item) {

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView treatment_TextView = helper.getView(R.id.treatment_TextView);
            treatment_TextView.setText(item);
        }
    };
    /**
     * Assigned in initView before the first fetch; setViewData would throw if it ran before that.
     */
    private BaseQuickAdapter<String,BaseViewHolder> pictureAdapter;

    /**
     * Any String event other than "recruit_modify" is ignored. The match triggers a full refetch,
     * which redraws the screen with the server's current data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String value) {
        if("recruit_modify".equals(value)) {
            getRecruitDetail();
        }
    }

    /**
     * Requests page 1 with a page size of 1, so at most the first resume of the logged-in user is
     * used. The listener gets the fixed code 200 and that resume's id only when the list has an
     * entry. On an empty list or a request error it shows showNoResume instead, and the listener
     * is never called.
     */
    public void getMyResumeList(Listener<Integer,Integer> listener) {

        OkGo.<LzyResponse<ArrayList<Resume>>>get("http://203.0.113.10:8083/jobs/resume/uid")
                .tag(this)
                .params("curpage", 1)
                .params("pageSize", 1)
                .params("uid", AppCache.getInstance().getUser().uid)
                .execute(new JsonCallback<LzyResponse<ArrayList<Resume>>>() {

                    @Override
                    public void onSuccess(Response<LzyResponse<ArrayList<Resume>>> response) {
                        LzyResponse<ArrayList<Resume>> body = response.body();
                        List<Resume> datas = body.data;
                        if(FormatUtil.checkListEmpty(datas)) {
                            Resume resume = datas.get(0);
                            listener.onCallBack(200,resume.id);
                        }else {
                            showNoResume();
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<ArrayList<Resume>>> response) {
                        super.onError(response);
                        showNoResume();
                    }

                });
    }

    /**
     * The dialog cannot be dismissed by back press or an outside tap, so only its two buttons
     * close it. Publish opens PublishResumeActivity and then closes the dialog.
     */
    private void showNoResume() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        View inflate = getLayoutInflater().inflate(R.layout.no_public_resume, null);
        inflate.findViewById(R.id.cancale_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.publish_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(PublishResumeActivity.class);
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(inflate);
        Window window = alertDialog.getWindow();
        // A fully transparent background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(0));//去除window默认背景
        alertDialog.show();
        //要在AlertDialog的show()方法后才能修改window参数
        WindowManager.LayoutParams params = window.getAttributes();
        // Sets the dialog to 80% of the display width; on a 1080-pixel-wide screen, 1080 × 0.8
        // gives 864.
        params.width = (int) (getWindowManager().getDefaultDisplay().getWidth()*0.8f);
        window.setAttributes(params);
    }
}
