/*
 * Shows one resume's details and offers either owner actions (edit, refresh, take online or
 * offline, open deliveries and interview invites) or viewer actions (chat, phone, invite to
 * interview), chosen by the canEdit flag of the Resume passed in the launching intent. initView
 * binds views and adapters, registers with EventBus and reads the intent extras; getResumeDetail
 * then fetches the full record and setViewData renders it. The field resume is the shared current
 * state that every click handler and callback reads and updates. Each viewer action may first go
 * through a purchase dialog and buyResume, and always ends in getMyRecruitList, which either runs
 * the action or shows the no-recruit dialog. EventBus events re-render after an invite or re-fetch
 * after an edit.
 */
package com.im.doc.sharedentist.recruit;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.BuyResult;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.EduExperience;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Recruit;
import com.im.doc.sharedentist.bean.Resume;
import com.im.doc.sharedentist.bean.Share;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.bean.Wallet;
import com.im.doc.sharedentist.bean.WorkExperience;
import com.im.doc.sharedentist.callback.DialogCallback;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.chat.ChattingActivity;
import com.im.doc.sharedentist.dentistRing.BigImagePagerActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.WeiXinShareUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 简历详情
 */
public class ResumeDetailsActivity extends BaseActivity {

    @BindView(R.id.title1_TextView)
    TextView title_TextView;

    @BindView(R.id.position_TextView)
    TextView position_TextView;
    @BindView(R.id.salary_TextView)
    TextView salary_TextView;
    /**
     * Set only when resume.status is 2 or more; lower values leave whatever text the view already
     * holds.
     */
    @BindView(R.id.status_TextView)
    TextView status_TextView;
    @BindView(R.id.familyName_TextView)
    TextView familyName_TextView;
    @BindView(R.id.type_TextView)
    TextView type_TextView;
    /**
     * One-line summary built in setViewData: city, work years, education, age and sex joined by "
     * | ".
     */
    @BindView(R.id.others_TextView)
    TextView others_TextView;
    @BindView(R.id.photo_ImageView)
    ImageView photo_ImageView;
    @BindView(R.id.workExperience_RecyclerView)
    RecyclerView workExperience_RecyclerView;

    @BindView(R.id.workPlace_TextView)
    TextView workPlace_TextView;
    @BindView(R.id.goodat_TextView)
    TextView goodat_TextView;
    @BindView(R.id.selfAppraisal_TextView)
    TextView selfAppraisal_TextView;
    @BindView(R.id.eduExperience_RecyclerView)
    RecyclerView eduExperience_RecyclerView;
    //编辑按钮
    @BindView(R.id.my_operation_LinearLayout)
    LinearLayout my_operation_LinearLayout;
    //底部我的简历操作
    @BindView(R.id.my_operation_bottom_LinearLayout)
    LinearLayout my_operation_bottom_LinearLayout;
    //底部他人简历操作
    @BindView(R.id.others_operation_LinearLayout)
    LinearLayout others_operation_LinearLayout;

    //邀请状态
    @BindView(R.id.inviteInterview_ImageView)
    ImageView inviteInterview_ImageView;
    /**
     * Switched between the invite and the already-invited look by resume.isInvite in setViewData.
     */
    @BindView(R.id.inviteInterview_TextView)
    TextView inviteInterview_TextView;
    //下线
    @BindView(R.id.offline_TextView)
    TextView offline_TextView;
    private PopupWindow mBottomSheetPop;

    /**
     * Both adapters must exist before the first setViewData, which calls replaceData on them.
     */
    WorkExperienceAdapter workExperienceAdapter;
    EduExperienceAdapter eduExperienceAdapter;

    /**
     * Starts as the intent's Resume and is replaced by the server copy in setViewData; click
     * handlers, purchase and network callbacks all read and change this one object.
     */
    private Resume resume;
    /**
     * Read from the "isShowShare" extra (default false); together with isFirst it opens the share
     * popup once after the first render.
     */
    private boolean isShowShare;
    private String whereFrom;
    private IWXAPI api;
    /**
     * Created lazily on the first share and reused after that.
     */
    private WeiXinShareUtil weiXinShareUtil;

    @Override
    public int getLayoutId() {
        return R.layout.activity_resume_details;
    }

    @Override
    public void attachPresenterView() {
    }

    /**
     * Order matters: adapters are bound and the intent is read before getResumeDetail, because the
     * response callback renders into those views and copies canEdit and bePost from the intent's
     * Resume.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Final so the title text can be set after the resume extra is read below.
        final TextView titleView = toolbar.findViewById(R.id.title_TextView);

        ImageView rightImageView = toolbar.findViewById(R.id.right_ImageView);
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setImageResource(R.drawable.case_icon_details_share);
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSharePopupWindow();
            }
        });

        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);


        workExperience_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        workExperienceAdapter = new WorkExperienceAdapter();
        workExperienceAdapter.bindToRecyclerView(workExperience_RecyclerView);

        eduExperience_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        eduExperienceAdapter = new EduExperienceAdapter();
        eduExperienceAdapter.bindToRecyclerView(eduExperience_RecyclerView);

        // Needed for the two onEventMainThread handlers to receive posted Resume and String
        // events.
        EventBus.getDefault().register(this);

        // The "Resume" extra is required: the next line dereferences it, and before the detail
        // arrives only its id, outid, canEdit and bePost are used.
        resume = (Resume) getIntent().getSerializableExtra("Resume");
        // canEdit picks owner mode (manage title, edit button, owner bottom bar) or viewer mode
        // (detail title, chat, phone and invite bar).
        if (resume.canEdit) {
            titleView.setText("简历管理");
            others_operation_LinearLayout.setVisibility(View.GONE);
            my_operation_LinearLayout.setVisibility(View.VISIBLE);

            my_operation_bottom_LinearLayout.setVisibility(View.VISIBLE);
        } else {
            titleView.setText("简历详情");
            others_operation_LinearLayout.setVisibility(View.VISIBLE);
            my_operation_LinearLayout.setVisibility(View.GONE);

            my_operation_bottom_LinearLayout.setVisibility(View.GONE);
        }

        whereFrom = getIntent().getStringExtra("whereFrom");
        isShowShare = getIntent().getBooleanExtra("isShowShare", false);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        // Called last, once every view the response callback renders into is ready.
        getResumeDetail();
    }

    //设置数据源
    private void setViewData(Resume resume) {
        // Replaces the shared field, so later clicks act on the server copy.
        this.resume = resume;
        if (resume.canEdit) {
            // Only the owner's own resume is cached in AppCache as the last resume.
            AppCache.getInstance().setMyLastResum(this.resume);
        }
        familyName_TextView.setText(FormatUtil.checkValue(this.resume.familyName));
        // Type 0 is full-time (orange, fillet131) and type 1 is multi-site practice (colorAccent,
        // fillet132); type 2 and unknown values set only the text, so colour and background keep
        // the layout's values or those of an earlier render.
        if (resume.type == 0) {//全职
            type_TextView.setText("全职");
            type_TextView.setTextColor(Color.parseColor("#F89204"));
            type_TextView.setBackgroundResource(R.drawable.fillet131);
        } else if (resume.type == 1) {//多点执业
            type_TextView.setText("多点执业");
            type_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
            type_TextView.setBackgroundResource(R.drawable.fillet132);
        } else if (resume.type == 2) {//实习
            type_TextView.setText("实习");
        } else {
            type_TextView.setText("未知");
        }
        String workPlace = null;
        if (!TextUtils.isEmpty(resume.workPlace)) {
            workPlace = resume.workPlace.replace("/", "");
            // The catch keeps the slash-stripped full string when the province or city marker is
            // missing in a way that breaks substring.
            try {
                // Takes the text between the province marker 省 and the city marker 市. For example
                // "广东省/深圳市/南山区" becomes "广东省深圳市南山区" and then "深圳". With no 省, indexOf gives -1, so
                // the start is 0: "北京市朝阳区" gives "北京". With no 市, the end index is -1, substring
                // throws, and the full string stays.
                workPlace = workPlace.substring(workPlace.indexOf("省") + 1, workPlace.indexOf("市"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // age is printed raw with the 岁 suffix, while the other parts go through
        // FormatUtil.checkValue.
        others_TextView.setText(FormatUtil.checkValue(workPlace) + " | " + FormatUtil.checkValue(this.resume.workYear)
                + " | " + FormatUtil.checkValue(this.resume.maxEducation) + " | " + resume.age + "岁" + " | " + FormatUtil.checkValue(this.resume.sex));
        // A missing photo shows the gray placeholder instead of loading an image.
        if (TextUtils.isEmpty(resume.photo))
            photo_ImageView.setImageResource(R.drawable.radius_gray_bg);
        else
            ImageLoaderUtils.displayRound(this, photo_ImageView, resume.photo);
        position_TextView.setText(FormatUtil.checkValue(this.resume.position));
        workPlace_TextView.setText(FormatUtil.checkValue(this.resume.workPlace));
        salary_TextView.setText(FormatUtil.checkValue(this.resume.salary));
        // Status values start at 2 in the string array: status 3 shows element 1 of
        // job_search_status_array.
        int statusIndex = this.resume.status;
        if (statusIndex >= 2) {
            String[] status = getResources().getStringArray(R.array.job_search_status_array);
            status_TextView.setText(status[statusIndex - 2]);
        }
        // These three use checkValueReturnWu, a different fallback from checkValue used above.
        title_TextView.setText(FormatUtil.checkValueReturnWu(this.resume.title));
        goodat_TextView.setText(FormatUtil.checkValueReturnWu(this.resume.goodat));
        selfAppraisal_TextView.setText(FormatUtil.checkValueReturnWu(this.resume.selfAppraisal));
        List<WorkExperience> workExperiences = this.resume.resumeWorkList;
        // Null lists become empty lists so replaceData still clears rows from an earlier render.
        if (workExperiences == null) {
            workExperiences = new ArrayList<>();
        }
        workExperienceAdapter.replaceData(workExperiences);
        List<EduExperience> eduExperiences = this.resume.resumeEduList;
        if (eduExperiences == null) {
            eduExperiences = new ArrayList<>();
        }
        eduExperienceAdapter.replaceData(eduExperiences);

        //是否被邀请
        if (this.resume.isInvite == 0) {
            //未邀请
            inviteInterview_TextView.setText("邀请面试");
            // isInvite 0 shows the clickable invite look; any other value shows the greyed invited
            // look, and the invite click returns early when isInvite is 1.
            inviteInterview_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
            inviteInterview_ImageView.setImageResource(R.drawable.bar_icon_interview);
        } else {
            //已邀请
            inviteInterview_TextView.setText("已邀请");
            inviteInterview_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
            inviteInterview_ImageView.setImageResource(R.drawable.bar_icon_interview_unclickable_state);
        }

        //offline 0上线，1下线
        offline_TextView.setText(this.resume.offline == 0 ? "下线" : "上线");
        // isFirst is cleared here, so re-renders after an invite event or an edit re-fetch do not
        // open the share popup again.
        if (isFirst && isShowShare) {
            isFirst = false;
            showSharePopupWindow();
        }
    }

    /***
     * 查询简历详情
     */
    public void getResumeDetail() {
        // An id of 0 counts as no id and is sent as null, so the lookup then depends on outid; for
        // example id 5 is sent as "5".
        String id = resume.id == 0 ? null : resume.id + "";
        String outid = resume.outid;
        // Tagged with this activity, like every request here, so OkGo can find or cancel it by
        // tag.
        OkGo.<LzyResponse<Resume>>get("http://203.0.113.1:8083/jobs/resume/detail")//
                .tag(this)//
                .params("id", id)
                .params("outid", outid)
                .execute(new DialogCallback<LzyResponse<Resume>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Resume>> response) {
                        LzyResponse<Resume> lzyResponse = response.body();
                        if (lzyResponse.ret == 0) {//请求信息成功
                            Resume resume = lzyResponse.data;
                            if (resume != null) {
                                // canEdit and bePost are copied from the current object, so the
                                // server copy keeps the owner or viewer mode and the purchase
                                // bypass chosen at launch.
                                resume.canEdit = ResumeDetailsActivity.this.resume.canEdit;
                                resume.bePost = ResumeDetailsActivity.this.resume.bePost;
                                setViewData(resume);
                            } else {
                                // A success code with null data shows response.message() from the
                                // HTTP response rather than the body's msg.
                                ToastUitl.showShort(response.message());
                            }
                        } else {
                            ToastUitl.showShort(response.message());
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<Resume>> response) {
                        super.onError(response);
                        ToastUitl.showShort(response.getException().getMessage());
                    }
                });
    }

    // 简历上下线
    // offline 0上线，1下线
    private void jobsResumeOffline() {
        // Sends the opposite of the current state: offline 0 sends "1", 1 sends "0", and any other
        // value sends null.
        final String offline;
        if (resume.offline == 0) {
            offline = "1";
        } else if (resume.offline == 1) {
            offline = "0";
        } else {
            offline = null;
        }

        OkGo.<LzyResponse>post("http://203.0.113.1:8083/jobs/resume/setoffline")//
                .tag(this)//
                .params("offline", offline)
                .execute(new DialogCallback<LzyResponse>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse> response) {
                        LzyResponse lzyResponse = response.body();
                        if (lzyResponse.ret == 0) {//请求信息成功
                            // Button text and resume.offline change only on success and only for
                            // "0" or "1"; a null request leaves both as they were.
                            if ("0".equals(offline)) {
                                ToastUitl.showShort("上线成功");
                                // The button text names the next action, so an online resume shows
                                // 下线 (take offline).
                                offline_TextView.setText("下线");
                                resume.offline = 0;
                            } else if ("1".equals(offline)) {
                                ToastUitl.showShort("下线成功");
                                offline_TextView.setText("上线");
                                resume.offline = 1;
                            }
                        } else {
                            // A server-side failure shows the server's msg in a single-button
                            // dialog, while network errors below show the exception message.
                            DialogUtil.showSimpleSingleDialog(ResumeDetailsActivity.this, lzyResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse> response) {
                        DialogUtil.showSimpleSingleDialog(ResumeDetailsActivity.this, response.getException().getMessage());
                    }
                });
    }

    //刷新简历
    // 参数名：resumeId 简历id
    private void jobsResumeFlush() {
        // Sends resume.id as a string; success only shows a toast and changes no local state.
        OkGo.<LzyResponse>get("http://203.0.113.1:8083/jobs/resume/flush")//
                .tag(this)//
                .params("resumeId", resume.id + "")
                .execute(new DialogCallback<LzyResponse>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse> response) {
                        LzyResponse lzyResponse = response.body();
                        if (lzyResponse.ret == 0) {//请求信息成功
                            //刷新成功
                            ToastUitl.showShort( "刷新成功");
                        } else {
                            DialogUtil.showSimpleSingleDialog(ResumeDetailsActivity.this, lzyResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse> response) {
                        DialogUtil.showSimpleSingleDialog(ResumeDetailsActivity.this, response.getException().getMessage());
                    }
                });
    }


    /**
     * ButterKnife binds these ids to this handler. The first five belong to the owner layout and
     * the next three to the viewer layout; the photo works in both.
     */
    @OnClick({R.id.myDelivery_LinearLayout,//我的投递
            R.id.interviewNotice_LinearLayout,//面试邀请
            R.id.refresh_LinearLayout,//刷新
            R.id.edit_LinearLayout,//编辑
            R.id.offline_TextView,//上下线
            R.id.chat_LinearLayout,//聊天
            R.id.inviteInterview_LinearLayout,//邀请面试
            R.id.phone_LinearLayout,//电话
            R.id.photo_ImageView})//头像
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.myDelivery_LinearLayout://我的投递
                // Opens MyDeliveryActivity with 0 for deliveries; the next case passes 1 for
                // interview invites.
                MyDeliveryActivity.startAction(ResumeDetailsActivity.this, 0);
                break;
            case R.id.interviewNotice_LinearLayout://面试邀请
                MyDeliveryActivity.startAction(ResumeDetailsActivity.this, 1);
                break;
            case R.id.refresh_LinearLayout://刷新
                jobsResumeFlush();
                break;
            case R.id.edit_LinearLayout://编辑
                // After an edit, a posted "resume_modify" string event makes this screen re-fetch
                // the resume.
                PublishResumeActivity.startAction(this, resume);
                break;
            case R.id.offline_TextView://上下线
                jobsResumeOffline();
                break;
            case R.id.chat_LinearLayout://聊天   我是否发布过招聘信息
                // Chat and phone check a permission first; the invite case does not.
                if (!BaseUtil.isAllowed(this, AppConstant.RECRUITMENT_CHAT)) {
                    return;
                }
                // bePost skips payment. Otherwise a priced resume for a non-VIP user who has not
                // bought it opens the purchase dialog; every other case goes straight to the
                // recruit-list check.
                if (resume.bePost) {
                    checkMyRecruitListToChat();
                } else {
                    if (resume.price > 0 && !AppCache.getInstance().getIsVip()) {
                        if (resume.isBought == 0) {
                            // The number given to the dialog is the buy type that BuyListen passes
                            // on to buyResume: 0 phone, 1 chat, 2 invite.
                            DialogUtil.showMtbDialog(this, "" + resume.price, "购买此份简历", 1, new BuyListen());
                        } else {
                            checkMyRecruitListToChat();
                        }
                    } else {
                        checkMyRecruitListToChat();
                    }
                }
                break;
            case R.id.inviteInterview_LinearLayout://邀请面试
                // An already-invited resume ignores the tap, matching the greyed look set in
                // setViewData.
                if (resume.isInvite == 1) {
                    return;
                }
                if (resume.bePost) {
                    checkMyRecruitListToInvite();
                } else {
                    if (resume.price > 0 && !AppCache.getInstance().getIsVip()) {
                        if (resume.isBought == 0) {
                            DialogUtil.showMtbDialog(this, "" + resume.price, "购买此份简历", 2, new BuyListen());
                        } else {
                            checkMyRecruitListToInvite();
                        }
                    } else {
                        checkMyRecruitListToInvite();
                    }
                }
                break;
            case R.id.phone_LinearLayout://电话
                if (!BaseUtil.isAllowed(this, AppConstant.RECRUITMENT_PHONE)) {
                    return;
                }
                if (resume.bePost) {
                    checkMyRecruitListToCall();
                } else {
                    if (resume.price > 0 && !AppCache.getInstance().getIsVip()) {
                        if (resume.isBought == 0) {
                            DialogUtil.showMtbDialog(this, "" + resume.price, "购买此份简历", 0, new BuyListen());
                        } else {
                            checkMyRecruitListToCall();
                        }
                    } else {
                        checkMyRecruitListToCall();
                    }
                }
                break;
            case R.id.photo_ImageView://头像
                // Opens the single photo, converted by BaseUtil.getNetPic, in the image pager at
                // position 0.
                String netPic = BaseUtil.getNetPic(resume.photo);
                List<String> images = new ArrayList<>();
                images.add(netPic);
                BigImagePagerActivity.startImagePagerActivity(this, images, 0);
                break;
        }
    }

    /**
     * Runs only when getMyRecruitList reports 200. It opens the dialer with the number filled in,
     * not a placed call, and does nothing when the phone is empty.
     */
    private void checkMyRecruitListToCall() {
        getMyRecruitList(new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String result) {
                if (integer == 200) {
                    if (resume != null && !TextUtils.isEmpty(resume.phone)) {
                        // 打电话
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + resume.phone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * After the recruit check passes, opens the invite screen; its Resume event later marks this
     * resume invited.
     */
    private void checkMyRecruitListToInvite() {
        getMyRecruitList(new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String result) {
                if (integer == 200) {
                    InviteInterviewActivity.startAction(ResumeDetailsActivity.this, resume);
                }
            }
        });
    }

    /**
     * Builds the chat contact from the resume: jid is the resume owner's uid plus the fixed chat
     * domain suffix, and myId joins the login user's jid and the peer jid with "+".
     */
    private void checkMyRecruitListToChat() {
        getMyRecruitList(new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String result) {
                if (integer == 200) {
                    Contacts contact = new Contacts();
                    User loginUser = AppCache.getInstance().getUser();
                    contact.nickName = resume.nickName;
                    contact.photo = resume.userPhoto;
                    contact.loginUserUid = loginUser.uid;
                    contact.jid = resume.uid + "@chat.example";
                    contact.myId = contact.loginUserUid + "@chat.example" + "+" + contact.jid;
                    Intent intent = new Intent(ResumeDetailsActivity.this, ChattingActivity.class);
                    intent.putExtra("CHAT_WITH_USER_KEY", contact);
                    ResumeDetailsActivity.this.startActivity(intent);
                }
            }
        });
    }

    /**
     * The type parameters are named Integer and String, so inside this class those names are type
     * variables; the explicit java.lang.Integer cast is what unboxes the buy-type code for
     * buyResume.
     */
    class BuyListen<Integer, String> extends Listener<Integer, String> {
        @Override
        public void onCallBack(Integer o, String result) {
            buyResume((java.lang.Integer) o);
        }
    }

    /**
     * On 200, stores the returned account balance in the cached user's wallet, sets isBought to 1
     * so later taps skip the dialog, then resumes the action chosen by buyType.
     */
    private void buyResume(int buyType) {
        BaseInterfaceManager.buyResume(this, resume.id + "", new Listener<Integer, BuyResult>() {
            @Override
            public void onCallBack(Integer integer, BuyResult result) {
                if (integer == 200) {
                    int account = result.account;
                    User user = AppCache.getInstance().getUser();
                    Wallet wallet = user.wallet;
                    // With no wallet the cache is left alone, but the purchase still counts and
                    // the action still continues.
                    if (wallet != null) {
                        wallet.mbi = account;
                        user.wallet = wallet;
                        AppCache.getInstance().setUser(user);
                    }
                    ToastUitl.showShort("购买成功");
                    resume.isBought = 1;
                    if (buyType == 0) {
                        //电话
                        checkMyRecruitListToCall();
                    } else if (buyType == 1) {
                        //聊天
                        checkMyRecruitListToChat();
                    } else if (buyType == 2) {
                        //邀请面试
                        checkMyRecruitListToInvite();
                    }
                }
            }
        });
    }

    /**
     * 当前用户是否发布过招聘信息
     */
    public void getMyRecruitList(Listener<Integer, String> recruitListener) {
        // Asks for page 1 with page size 1 of the current user's recruit posts; one row is enough
        // for the check below.
        OkGo.<LzyResponse<ArrayList<Recruit>>>get("http://203.0.113.1:8083/jobs/recruit/uid")//
                .tag(this)
                .params("curpage", 1)
                .params("pageSize", 1)
                .params("uid", AppCache.getInstance().getUser().uid)
                .execute(new JsonCallback<LzyResponse<ArrayList<Recruit>>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<ArrayList<Recruit>>> response) {
                        ArrayList<Recruit> data = response.body().data;
                        // The check is decided by FormatUtil.checkListEmpty(data): true calls the
                        // listener with 200, false shows the no-recruit dialog and the action
                        // stops.
                        if (FormatUtil.checkListEmpty(data)) {
                            recruitListener.onCallBack(200, "");
                        } else {
                            //邀请面试或者聊天要发布招聘
                            showNoRecruit(true);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<ArrayList<Recruit>>> response) {
                        super.onError(response);
                        // A failed request also shows the no-recruit dialog, so the action never
                        // runs without a successful response.
                        showNoRecruit(true);
                    }
                });
    }

    /**
     * Work rows show dates with "-" changed to ".", joined by "-": "2018-09" and "2019-07" give
     * "2018.09-2019.07".
     */
    class WorkExperienceAdapter extends BaseQuickAdapter<WorkExperience, BaseViewHolder> {

        public WorkExperienceAdapter() {
            super(R.layout.resume_details_work_experience_list_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, WorkExperience item) {
            helper.setText(R.id.company_TextView, FormatUtil.checkValue(item.company));
            helper.setText(R.id.startDt_endDt_TextView, FormatUtil.checkValue(item.startDt).replace("-", ".") + "-" + FormatUtil.checkValue(item.endDt).replace("-", "."));
            helper.setText(R.id.department_TextView, "所属部门：" + FormatUtil.checkValue(item.department));
            helper.setText(R.id.content_TextView, FormatUtil.checkValue(item.content));
        }
    }

    /**
     * Education rows use the same date format and join education and major with a space.
     */
    class EduExperienceAdapter extends BaseQuickAdapter<EduExperience, BaseViewHolder> {

        public EduExperienceAdapter() {
            super(R.layout.resume_details_edu_experience_list_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, EduExperience item) {
            helper.setText(R.id.school_TextView, FormatUtil.checkValue(item.school));
            helper.setText(R.id.education_major_TextView, FormatUtil.checkValue(item.education) + " " + FormatUtil.checkValue(item.major));
            helper.setText(R.id.startDt_endDt_TextView, FormatUtil.checkValue(item.startDt).replace("-", ".") + "-" + FormatUtil.checkValue(item.endDt).replace("-", "."));
        }
    }

    /**
     * 显示没有招职信息
     */
    private void showNoRecruit(boolean canCancle) {
        // The dialog cannot be dismissed by back or an outside tap. When canCancle is false,
        // cancel also finishes the activity and publish leaves the dialog open; every call here
        // passes true.
        AlertDialog.Builder builder = new AlertDialog.Builder(ResumeDetailsActivity.this);
        builder.setCancelable(false);
        final AlertDialog noRecruitDialog = builder.create();
        View vView = getLayoutInflater().inflate(R.layout.no_public_recruit, null);
        vView.findViewById(R.id.cancale_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noRecruitDialog.dismiss();
                if (!canCancle) {
                    ResumeDetailsActivity.this.finish();
                }
            }
        });
        vView.findViewById(R.id.publish_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //发布招聘
                PublishRecruitOneActivity.startAction(ResumeDetailsActivity.this, false);
                if (canCancle) {
                    noRecruitDialog.dismiss();
                }
            }
        });

        //没有招聘信息的提示
        noRecruitDialog.setView(vView);
        Window window = noRecruitDialog.getWindow();
        // A transparent window background lets the custom layout's own shape show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Width is set after show(), when the dialog window exists; it is 80% of the display
        // width, for example 1080 px gives 864.
        noRecruitDialog.show();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8f); // 设置宽度
        window.setAttributes(wl);
    }

    //删除简历
    // 参数名：id 简历id
    private void resumeModify(int id) {
        // Marks the resume with status 1. On success it returns RESULT_OK to the caller and closes
        // this screen.
        OkGo.<LzyResponse>post("http://203.0.113.1:8083/jobs/resume/modify")//
                .tag(this)
                .params("id", id)
                .params("status", 1)
                .execute(new DialogCallback<LzyResponse>(this) {

                    @Override
                    public void onSuccess(Response<LzyResponse> response) {
                        LzyResponse lzyResponse = response.body();
                        if (lzyResponse.ret == 0) {
                            ToastUitl.showShort("删除成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUitl.showShort(lzyResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse> response) {
                        // Errors are shown only when a body with a msg exists; otherwise nothing
                        // is shown.
                        if (response.body() != null && response.body().msg != null) {
                            ToastUitl.showShort(response.body().msg);
                        }
                    }
                });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Set to false after the first automatic share in setViewData.
     */
    boolean isFirst = true;

    /**
     * 显示分享
     */
    private void showSharePopupWindow() {
        // Sharing, whether tapped or automatic, first checks the share permission and stops
        // silently if it is refused.
        if (!BaseUtil.isAllowed(this, AppConstant.RECRUITMENT_SHARE)) {
            return;
        }
        // The share fields come from the last rendered resume, so before the detail arrives they
        // are whatever the intent's Resume held.
        Share share = new Share();
        share.shareUrl = resume.shareUrl;
        share.shareTitle = resume.shareTitle;
        share.shareLogo = resume.shareLogo;
        share.shareDesc = resume.shareDesc;

        if (weiXinShareUtil == null) {
            weiXinShareUtil = new WeiXinShareUtil(this);
        }
        weiXinShareUtil.showSharePopupWindow(this, "", true, share.shareUrl, share.shareTitle, share.shareDesc, share.shareLogo, -1);
    }

    /**
     * The event's own Resume is ignored: the current resume is marked invited and re-rendered. It
     * runs on the main thread, so views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Resume resume) {
        this.resume.isInvite = 1;
        setViewData(this.resume);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String str) {
        // Only the "resume_modify" string triggers a re-fetch; any other posted string is ignored.
        if ("resume_modify".equals(str)) {
            getResumeDetail();
        }
    }

}
