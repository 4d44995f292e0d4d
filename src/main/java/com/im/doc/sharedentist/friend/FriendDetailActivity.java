/*
 * Shows another user's profile page and lets the viewer follow, chat, block, mute or reward that
 * user. initView reads the logged-in user from AppCache and the target from the intent "user"
 * extra, checks the browse permission, and then starts five independent requests: profile, recent
 * post pictures, follow status, shop and latest case. Each reply fills only its own section, and
 * replies can arrive in any order. The profile reply sets `friend`, and OnClick ignores every tap
 * until then. The shop and case callbacks call check(), which spaces the report row from whatever
 * sections are showing.
 */
package com.im.doc.sharedentist.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.CaseResponse;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.ExpertCase;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallShop;
import com.im.doc.sharedentist.bean.News;
import com.im.doc.sharedentist.bean.Notice;
import com.im.doc.sharedentist.bean.Recruit;
import com.im.doc.sharedentist.bean.Resume;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.DialogCallback;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.chat.ChattingActivity;
import com.im.doc.sharedentist.dentistRing.BigImagePagerActivity;
import com.im.doc.sharedentist.dentistRing.DentistRingActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.mall.utils.StoreHomeGoUtil;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.manager.JaxmppManager;
import com.im.doc.sharedentist.onlineExperts.CaseListActivity;
import com.im.doc.sharedentist.recruit.PersonRecruitListActivity;
import com.im.doc.sharedentist.recruit.ResumeDetailsActivity;
import com.im.doc.sharedentist.setting.ReportReasonListActivity;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 他人主页
 */

public class FriendDetailActivity extends BaseActivity {

    @BindView(R.id.pic_ImageView)
    ImageView pic_ImageView;
    @BindView(R.id.nickName_TextView)
    TextView nickName_TextView;
    @BindView(R.id.userType_ImageView)
    ImageView userType_ImageView;
    @BindView(R.id.sex_ImageView)
    ImageView sex_ImageView;
    @BindView(R.id.keywords_TextView)
    TextView keywords_TextView;
    @BindView(R.id.remarks_LinearLayout)
    LinearLayout remarks_LinearLayout;
    @BindView(R.id.remarks_TextView)
    TextView remarks_TextView;
    @BindView(R.id.cityName_TextView)
    TextView cityName_TextView;
    @BindView(R.id.visitorNum_TextView)
    TextView visitorNum_TextView;
    @BindView(R.id.intro_TextView)
    TextView intro_TextView;
    @BindView(R.id.adminBan_LinearLayout)
    LinearLayout adminBan_LinearLayout;
    @BindView(R.id.dongtai_TextView)
    TextView dongtai_TextView;
    @BindView(R.id.pic_RecyclerView)
    RecyclerView pic_RecyclerView;
    @BindView(R.id.blacklist_ToggleButton)
    ToggleButton blacklist_ToggleButton;
    @BindView(R.id.chat_Button)
    Button chat_Button;
    @BindView(R.id.redpacket_LinearLayout)
    LinearLayout redpacket_LinearLayout;
    @BindView(R.id.report_LinearLayout)
    LinearLayout report_LinearLayout;
    @BindView(R.id.banned_ToggleButton)
    ToggleButton banned_ToggleButton;
    @BindView(R.id.recruit_LinearLayout)
    LinearLayout recruit_LinearLayout;
    @BindView(R.id.case_LinearLayout)
    LinearLayout case_LinearLayout;
    @BindView(R.id.case_RecyclerView)
    RecyclerView case_RecyclerView;
    /**
     * Toolbar title; setViewData overwrites the fixed "详细资料" with the user's nickname once the
     * profile arrives.
     */
    TextView title_TextView;
    /**
     * Holds the follow state as its text: empty until getInterDetail answers, then "关注" or "取消关注".
     * notice() reads this text to decide whether to follow or unfollow.
     */
    TextView right_TextView;
    /**
     * Shared by the chat and dynamics launches; each overwrites it before calling startActivity.
     */
    private Intent intent;
    @BindView(R.id.shop_LinearLayout)
    LinearLayout shop_LinearLayout;
    @BindView(R.id.resume_LinearLayout)
    LinearLayout resume_LinearLayout;
    @BindView(R.id.refuseAccept_ToggleButton)
    ToggleButton refuseAccept_ToggleButton;

    /**
     * The logged-in user from AppCache. Its uid is the "uid" parameter of the follow requests and
     * the local part of the chat owner id.
     */
    private User user;
    /**
     * The profile returned by getUserDetail. It stays null until that request succeeds, and
     * OnClick returns early while it is null.
     */
    private User friend;
    /**
     * The four fields below are each left null until their request finds content. check() adds the
     * gap above the report row only when at least one of them is non-null.
     */
    private MallShop mallShop;
    private Recruit recruit;
    private Resume resume;
    private ExpertCase expertCase;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title_TextView = mToolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("详细资料");

        right_TextView = mToolbar.findViewById(R.id.right_TextView);
        right_TextView.setVisibility(View.VISIBLE);
        // Starts empty so that a tap before getInterDetail answers does nothing; notice() skips an
        // empty label.
        right_TextView.setText("");
        right_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notice();
            }
        });

        setStatusBarFull(mToolbar);
        setSupportActionBar(mToolbar);

        user = AppCache.getInstance().getUser();

        // The caller must pass a serializable User under "user". Only its uid and free fields are
        // read here; the full profile comes from the server.
        User targetUser = (User) getIntent().getSerializableExtra("user");
        // The permission check with FRIENDDETAIL_BROWSE closes the page when it fails. Returning here skips
        // every request below.
        if (!BaseUtil.isAllowedAndFinish(this, AppConstant.FRIENDDETAIL_BROWSE)) {
            return;
        }

        // The post-picture grid gets its GridLayoutManager only in getData, once the number of
        // pictures is known.
        picStringAdater = new PicStringAdater();
        picStringAdater.bindToRecyclerView(pic_RecyclerView);

        // The case grid starts with itemCount columns; doctorcaseList replaces the manager once
        // the case's picture count is known.
        casePicStringAdater = new PicStringAdater();
        case_RecyclerView.setLayoutManager(new GridLayoutManager(this, itemCount));
        casePicStringAdater.bindToRecyclerView(case_RecyclerView);

        // Touches on the case pictures are handed to the case row and that row's result is
        // returned. Tapping a thumbnail therefore acts like tapping the row, which opens
        // CaseListActivity.
        case_RecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return case_LinearLayout.onTouchEvent(event);
            }
        });

        // The remark row is hidden on one's own profile. setViewData repeats this test with the
        // uid the server returns.
        remarks_LinearLayout.setVisibility(user.uid.equals(targetUser.uid) ? View.GONE : View.VISIBLE);

        // Sets dongtaiItemWith before any adapter binds an item. The items only arrive from the
        // asynchronous requests below, so the width is ready by then.
        initPicitemWith();

        // The five requests run concurrently, and each callback touches only its own views. No
        // request depends on another's result.
        getUserDetail(targetUser.uid, targetUser.free);
        getData(targetUser.uid);//获取动态中最新的图片

        getInterDetail(targetUser.uid);
        mallShopInfo(targetUser.uid);
        doctorcaseList(targetUser.uid);

        // Asks the chat manager for the blacklist. No result is handled in this class.
        JaxmppManager.getInstance().getBlacklist();
    }

    /**
     * Side length in pixels of every thumbnail in both grids, square because convert sets width
     * and height to this value.
     */
    int dongtaiItemWith;

    /**
     * Subtracts the two fixed margins, converted by mm2px, from the screen width and splits the
     * rest among itemCount columns. For example, if the margins come to 240px on a 1080px screen,
     * (1080 − 240) / 4 gives 210px per thumbnail; the cast to int drops any fraction.
     */
    private void initPicitemWith() {
        //屏幕宽度
        float screenWidth = (float) DisplayUtil.getScreenWidth(this);
        //总的水平方向的空隙px
        float width = screenWidth - DisplayUtil.mm2px(this, 150f) - DisplayUtil.mm2px(this, 12f);
        dongtaiItemWith = (int) (width / itemCount);
    }

    private void mallShopInfo(String uid) {
        // A 200 code keeps the shop and shows its row; any other code hides the row. The field
        // keeps its earlier value, initially null, in that case.
        BaseInterfaceManager.mallShopInfo(false, this, uid, null, new Listener<Integer, MallShop>() {
            @Override
            public void onCallBack(Integer integer, MallShop mallShop) {
                if (integer == 200) {
                    FriendDetailActivity.this.mallShop = mallShop;
                    shop_LinearLayout.setVisibility(View.VISIBLE);
                } else {
                    shop_LinearLayout.setVisibility(View.GONE);
                }
                check();
            }
        });
    }

    /**
     * Gives the report row a top margin of 10 mm2px when at least one of shop, recruit, resume or
     * case is present, and zero when all four are null. Each section callback re-runs it because
     * the replies arrive in any order, so the last one to finish decides the final margin.
     */
    private void check() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) report_LinearLayout.getLayoutParams();
        if (mallShop == null && recruit == null && resume == null && expertCase==null) {
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            layoutParams.setMargins(0, DisplayUtil.mm2px(this, 10f), 0, 0);
        }
        report_LinearLayout.setLayoutParams(layoutParams);
    }

    /**
     * 病历列表
     */
    private void doctorcaseList(String uid) {
        // Passes curpage and 1 as the paging arguments, and only the first case of the returned
        // list is used.
        BaseInterfaceManager.doctorcaseList(this, uid, null, null, null, null,null,curpage, 1, new Listener<Integer, CaseResponse>() {
            @Override
            public void onCallBack(Integer responseCode, CaseResponse caseResponse) {

                if (responseCode == 200) {
                    List<ExpertCase> list = caseResponse.list;
                    // The true branch reads list.get(0), so it is the branch for a list that has
                    // entries; an empty result hides the case row.
                    if (FormatUtil.checkListEmpty(list)) {
                        case_LinearLayout.setVisibility(View.VISIBLE);

                        // Collects the case's three comma-separated picture strings in a fixed
                        // order (check, imaging, operation), skipping any that are empty.
                        List<String> temp = new ArrayList<>();
                        expertCase = list.get(0);
                        String checkPictures = expertCase.checkPictures;
                        if (!TextUtils.isEmpty(checkPictures)) {
                            temp.add(checkPictures);
                        }
                        String imagingPictures = expertCase.imagingPictures;
                        if (!TextUtils.isEmpty(imagingPictures)) {
                            temp.add(imagingPictures);
                        }
                        String operationPictures = expertCase.operationPictures;
                        if (!TextUtils.isEmpty(operationPictures)) {
                            temp.add(operationPictures);
                        }

                        // Flattens the strings into at most itemCount picture URLs, skipping
                        // blanks. For example, check "a,b" and imaging "c,,d,e" give a, b, c, d:
                        // the empty piece is skipped and e is cut off at four.
                        List<String> list1 = new ArrayList<>();
                        for (String str : temp) {
                            if (list1.size() >= itemCount) {
                                break;
                            }
                            String[] split = str.split(",");
                            if (split != null && split.length > 0) {
                                for (String pic : split) {
                                    if (list1.size() >= itemCount) {
                                        break;
                                    }
                                    if (!TextUtils.isEmpty(pic)) {
                                        list1.add(pic);
                                    }
                                }

                            }
                        }

                        if (FormatUtil.checkListEmpty(list1)) {
                            // Because list1 never exceeds itemCount, the column count equals the
                            // number of pictures. Two pictures make a two-column grid, so the
                            // thumbnails stay left-aligned at their fixed width.
                            case_RecyclerView.setLayoutManager(new GridLayoutManager(FriendDetailActivity.this, list1.size() > itemCount ? itemCount : list1.size()));
                        } else {
                            case_RecyclerView.setLayoutManager(new GridLayoutManager(FriendDetailActivity.this, itemCount));
                        }
                        casePicStringAdater.replaceData(list1);
                    } else {
                        case_LinearLayout.setVisibility(View.GONE);
                    }
                    // Only a 200 response re-runs check(); any other code leaves the case row and
                    // the margin as they were.
                    check();
                }
            }
        });
    }

    /**
     * The follow record from the server. Its id is the only parameter deleteInter sends. It is set
     * in the same two branches that set the label to "取消关注".
     */
    private Notice notice;

    /**
     * 是否已关注该人
     */
    private void getInterDetail(String interestId) {

        // A ret of 0 means the viewer already follows this user, so the record is kept and the
        // label offers to unfollow. Any other ret, or a failed request, leaves the label at "关注".
        OkGo.<LzyResponse<Notice>>get("http://203.0.113.1:8083/inter/detail")
                .tag(this)
                .params("uid", user.uid)
                .params("interestId", interestId)
                .execute(new JsonCallback<LzyResponse<Notice>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<Notice>> response) {
                        LzyResponse<Notice> body = response.body();
                        if (body.ret == 0) {
                            notice = body.data;
                            right_TextView.setText("取消关注");
                        } else {
                            right_TextView.setText("关注");
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<Notice>> response) {
                        super.onError(response);
                        right_TextView.setText("关注");
                    }
                });
    }

    /**
     * Fills the header from the server profile. Admins see "phone-nickname" (phone "123" and
     * nickname "A" show "123-A") along with the reward and admin-ban rows, which are hidden for
     * everyone else.
     */
    public void setViewData(User user) {
        title_TextView.setText(FormatUtil.checkValue(user.nickName));

        ImageLoaderUtils.displayAvatar(this, pic_ImageView, FormatUtil.checkValue(user.photo));

        if (BaseUtil.isAdmin()) {
            nickName_TextView.setText(FormatUtil.checkValue(user.phone) + "-" + FormatUtil.checkValue(user.nickName));
            redpacket_LinearLayout.setVisibility(View.VISIBLE);
            adminBan_LinearLayout.setVisibility(View.VISIBLE);
        } else {
            nickName_TextView.setText(FormatUtil.checkValue(user.nickName));
            redpacket_LinearLayout.setVisibility(View.GONE);
            adminBan_LinearLayout.setVisibility(View.GONE);
        }
        // Only userType values 1 to 4 get a badge; any other value hides the badge view.
        if (user.userType == 1) {//商家注册
            userType_ImageView.setVisibility(View.VISIBLE);
            ImageLoaderUtils.display(this, userType_ImageView, R.drawable.icon_renmaituisong_guanfangrenzheng_shangjiarenzheng);//商家
        } else if (user.userType == 2) {//医生实名认证
            userType_ImageView.setVisibility(View.VISIBLE);
            ImageLoaderUtils.display(this, userType_ImageView, R.drawable.icon_renmaituisong_yishengrenzheng);//实名认证
        } else if (user.userType == 3) {//门诊注册
            userType_ImageView.setVisibility(View.VISIBLE);
            ImageLoaderUtils.display(this, userType_ImageView,R.drawable.icon_renmaituisong_guanfangrenzheng_menzhenrenzheng);
        } else if (user.userType == 4) {//门诊医生实名认证
            userType_ImageView.setVisibility(View.VISIBLE);
            ImageLoaderUtils.display(this, userType_ImageView, R.drawable.icon_renmaituisong_yishengrenzheng_menzhenrenzheng);//门诊医生实名认证
        } else {
            userType_ImageView.setVisibility(View.GONE);
        }
        // Matches the exact sex strings; any other value, null included, hides the icon.
        if ("男".equals(user.sex)) {
            sex_ImageView.setVisibility(View.VISIBLE);
            sex_ImageView.setImageResource(R.drawable.icon_pim_man);
        } else if ("女".equals(user.sex)) {
            sex_ImageView.setVisibility(View.VISIBLE);
            sex_ImageView.setImageResource(R.drawable.icon_pim_woman);
        } else {
            sex_ImageView.setVisibility(View.GONE);
        }

        keywords_TextView.setText(FormatUtil.checkValue(user.keywords));

        // Repeats the own-profile test from initView, this time with the uid the server returned.
        remarks_LinearLayout.setVisibility(AppCache.getInstance().getUser().uid.equals(user.uid) ? View.GONE : View.VISIBLE);
        remarks_TextView.setText(FormatUtil.checkValue(user.friendRemark));
        cityName_TextView.setText(FormatUtil.checkValue(user.cityName));
        // The visit count is shown with a "人" suffix, so a hit of 12 shows "12人".
        visitorNum_TextView.setText(user.hit + "人");
        intro_TextView.setText(FormatUtil.checkValue(user.intro));


        //0-未拉黑  1-已拉黑
        blacklist_ToggleButton.setChecked(user.isBlack == 1);
        //0-解禁  1-禁言
        banned_ToggleButton.setChecked(user.stoppub == 1);
    }


    @OnClick({R.id.pic_ImageView, R.id.dongtai_LinearLayout, R.id.chat_Button, R.id.case_LinearLayout, R.id.recruit_LinearLayout, R.id.blacklist_ToggleButton, R.id.remarks_LinearLayout,
            R.id.banned_ToggleButton, R.id.clearComments_LinearLayout, R.id.redpacket_LinearLayout, R.id.report_LinearLayout,
            R.id.shop_LinearLayout, R.id.resume_LinearLayout, R.id.refuseAccept_LinearLayout})
    public void OnClick(View view) {
        // Until getUserDetail succeeds, every tap in this handler is ignored, so the branches
        // below can use friend freely.
        if (friend == null) return;
        switch (view.getId()) {
            case R.id.pic_ImageView:
                List<String> temp = new ArrayList<>();
                // Opens the pager on a one-item list holding the avatar URL, starting at index 0.
                temp.add(friend.photo);
                BigImagePagerActivity.startImagePagerActivity(this, temp, 0);
                break;

            case R.id.resume_LinearLayout://简历
                if (resume != null) {
                    Intent intent = new Intent(this, ResumeDetailsActivity.class);
                    intent.putExtra("Resume", resume);
                    startActivity(intent);
                }
                break;
            case R.id.shop_LinearLayout://店铺
                // The shop id is friend.uid parsed as an int and then turned back into a string
                // for StoreHomeGoUtil. A uid that is not a decimal integer throws
                // NumberFormatException here.
                MallShop shop = new MallShop();
                shop.id = Integer.parseInt(friend.uid);
                StoreHomeGoUtil.whereGoto(this, shop.id + "");
                break;
            case R.id.chat_Button://进入单聊
                // Chat needs the permission with FRIENDDETAIL_CHAT.
                if (!BaseUtil.isAllowed(this, AppConstant.FRIENDDETAIL_CHAT)) {
                    return;
                }
                Contacts contacts = new Contacts();
                contacts.nickName = friend.nickName;
                contacts.photo = friend.photo;
                contacts.loginUserUid = user.uid;
                // Both chat ids add the chat domain suffix to a uid. For uids 5 (self) and 9
                // (friend), jid is 9 plus the suffix, and myId is 5 plus the suffix, a plus sign,
                // and that jid.
                contacts.jid = friend.uid + "@chat.example";
                contacts.myId = contacts.loginUserUid + "@chat.example" + "+" + contacts.jid;
                intent = new Intent(this, ChattingActivity.class);
                intent.putExtra("CHAT_WITH_USER_KEY", contacts);
                startActivity(intent);
                break;
            case R.id.dongtai_LinearLayout://ta的动态
                intent = new Intent(this, DentistRingActivity.class);
                intent.putExtra("friendUid", friend.uid);
                startActivity(intent);
                break;
            case R.id.remarks_LinearLayout:
                // The trimmed remark currently on screen is passed along so the editor can start
                // from it.
                FriendRemarkActivity.startAction(FriendDetailActivity.this, friend.uid, remarks_TextView.getText().toString().trim());
                break;
            case R.id.case_LinearLayout:
                CaseListActivity.startAction(this, friend.uid, null);
                break;
            case R.id.recruit_LinearLayout:
                if (friend != null) {
                    PersonRecruitListActivity.startAction(this, friend);
                }
                break;
            case R.id.refuseAccept_LinearLayout:
                // The click lands on the surrounding row, not on the toggle, so isChecked is the
                // current state rather than a flipped one. Removing from the blacklist happens at
                // once with no dialog, and the toggle is unchecked without waiting for any result.
                if (refuseAccept_ToggleButton.isChecked()) {
                    JaxmppManager.getInstance().removeBlacklist(friend.uid);
                    refuseAccept_ToggleButton.setChecked(false);
                    ToastUitl.showShort("已恢复接收对方消息");
                } else {
                    // The dialog's "确定" button reports 1. The contact is only blacklisted, and
                    // the toggle checked, after the user confirms.
                    DialogUtil.showDoubleDialog(mContext, null, "是否确认拒收对方消息？\n（拒收后可重新开启接收对方信息）", "取消", "确定", true, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer integer, String s) {
                            if (integer == 1) {
                                JaxmppManager.getInstance().addBlacklist(friend.uid);
                                refuseAccept_ToggleButton.setChecked(true);
                            }
                        }
                    });
                }
                break;
            case R.id.blacklist_ToggleButton:
                // Here the toggle itself was tapped, and a ToggleButton flips its state before the
                // click listener runs. So "checked" means the user asked to block. The request
                // callback then sets the toggle to the real outcome.
                if (blacklist_ToggleButton.isChecked()) {
                    blackAdd(friend.uid);
                } else {
                    blackDel(friend.uid);
                }


                break;
            case R.id.banned_ToggleButton:
                // As with the blacklist toggle, isChecked is already the requested new state;
                // checked sends the mute request and unchecked the unmute request.
                if (banned_ToggleButton.isChecked()) {
                    friendStoppub(friend.uid);
                } else {
                    friendOpenpub(friend.uid);
                }
                break;
            case R.id.clearComments_LinearLayout:
                // The confirm label is the second button here, and the callback acts only on 1.
                DialogUtil.showDoubleDialog(this, "", "确定删除该用户的所有评论？", "取消", "确定", true, new Listener<Integer, String>() {
                    @Override
                    public void onCallBack(Integer integer, String s) {
                        if (integer == 1) {
                            systemCommentDel(friend.uid);
                        }
                    }
                });
                break;
            case R.id.redpacket_LinearLayout://打赏
                // The labels are passed in the reverse order of the other dialogs, so this
                // callback acts on 0, the position of "确定".
                DialogUtil.showDoubleDialog(this, "", "确定要对此用户进行奖赏？", "确定", "取消", true, new Listener<Integer, String>() {
                    @Override
                    public void onCallBack(Integer integer, String s) {
                        if (integer == 0) {
                            redpacketRewardNew();
                        }
                    }
                });
                break;
            case R.id.report_LinearLayout:
                ReportReasonListActivity.startAction(FriendDetailActivity.this, friend.uid);
                break;
        }
    }

    /**
     * 加入黑名单
     *
     * @param uid
     */
    private void blackAdd(String uid) {
        // A 200 code confirms the checked state and shows the server message. Any other code
        // unchecks the toggle, undoing the flip the tap caused.
        BaseInterfaceManager.blackAdd(this, uid,
                new Listener<Integer, String>() {
                    @Override
                    public void onCallBack(Integer integer, String s) {
                        if (200 == integer) {
                            blacklist_ToggleButton.setChecked(true);
                            ToastUitl.showShort(s);
                        } else {
                            blacklist_ToggleButton.setChecked(false);
                        }
                    }
                });
    }

    /**
     * 从黑名单取消
     *
     * @param uid
     */
    private void blackDel(String uid) {
        // The mirror of blackAdd: success keeps the toggle unchecked, and failure re-checks it so
        // it matches the state before the tap.
        BaseInterfaceManager.blackDel(this, uid,
                new Listener<Integer, String>() {
                    @Override
                    public void onCallBack(Integer integer, String s) {
                        if (200 == integer) {
                            blacklist_ToggleButton.setChecked(false);
                            ToastUitl.showShort(s);
                        } else {
                            blacklist_ToggleButton.setChecked(true);
                        }

                    }
                });
    }

    /**
     * 禁言
     *
     * @param uid
     */
    private void friendStoppub(String uid) {
        // Success keeps the mute toggle checked and shows the message; any other code unchecks it
        // again.
        BaseInterfaceManager.friendStoppub(this, uid, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String s) {
                if (200 == integer) {
                    banned_ToggleButton.setChecked(true);
                    ToastUitl.showShort(s);
                } else {
                    banned_ToggleButton.setChecked(false);
                }
            }
        });
    }

    private void friendOpenpub(String uid) {
        // Success keeps the mute toggle unchecked; any other code re-checks it to undo the tap.
        BaseInterfaceManager.friendOpenpub(this, uid, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String s) {
                if (200 == integer) {
                    banned_ToggleButton.setChecked(false);
                    ToastUitl.showShort(s);
                } else {
                    banned_ToggleButton.setChecked(true);
                }
            }
        });
    }

    private void systemCommentDel(String uid) {
        // Only a 200 code gives feedback; any other result passes without a message from this
        // callback.
        BaseInterfaceManager.systemCommentDel(this, uid, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String s) {
                if (200 == integer) {
                    ToastUitl.showShort("操作成功");
                }
            }
        });
    }

    private void redpacketRewardNew() {
        // Sends the friend's uid and the fixed string "1", and shows the server message only on a
        // 200 code.
        BaseInterfaceManager.redpacketRewardNew(this, friend.uid, "1", new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String s) {
                if (integer == 200) {
                    ToastUitl.showShort(s);
                }
            }
        });
    }

    /**
     * Opens the friend's dynamics the same way as the dongtai row in OnClick; friend must already
     * be loaded.
     */
    private void goDentistRing() {
        intent = new Intent(this, DentistRingActivity.class);
        intent.putExtra("friendUid", friend.uid);
        startActivity(intent);
    }

    private void getUserDetail(String uid, String free) {
        // On success with data, friend is set before setViewData runs, so taps are accepted from
        // then on. A reply whose data is null leaves friend null, and the page stays unresponsive
        // to taps.
        OkGo.<LzyResponse<User>>get("http://203.0.113.1:8083/user/detail")
                .tag(this)
                .params("uid", uid)
                .params("free", free)
                .execute(new DialogCallback<LzyResponse<User>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<User>> response) {
                        LzyResponse<User> body = response.body();
                        if (body.data != null) {
                            friend = body.data;
                            setViewData(body.data);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<User>> response) {
                        super.onError(response);
                        // Shows the exception's message after the base callback's own error
                        // handling runs.
                        ToastUitl.showShort(response.getException().getMessage());
                    }
                });
    }

    /**
     * The page number for getData and doctorcaseList; nothing in this class changes it, so both
     * always ask for page 1.
     */
    int curpage = 1;
    int pageSize = 20;


    /**
     * Fills picStrList with up to itemCount thumbnails from the user's posts, newest first as
     * returned. Picture posts (type 1) add each non-empty comma-separated URL, and video posts
     * (type 2) add their cover. For example, posts "a,b,c", a video with cover v, and "d,e" give
     * a, b, c, v.
     */
    public void getData(String uid) {

        OkGo.<LzyResponse<ArrayList<News>>>get("http://203.0.113.1:8083/friend/u/list")
                .tag(this)
                .params("uid", uid)
                .params("curpage", curpage)
                .params("pageSize", pageSize)
                .execute(new DialogCallback<LzyResponse<ArrayList<News>>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<ArrayList<News>>> response) {
                        LzyResponse<ArrayList<News>> body = response.body();
                        if (body.ret == 0) {
                            ArrayList<News> sharedList = body.data;
                            // A successful reply with no list leaves the grid untouched and
                            // without a layout manager.
                            if (sharedList == null) return;

                            for (News share : sharedList) {
                                // Checked both before each post and before each picture, so the
                                // list stops at itemCount even partway through one post's
                                // pictures.
                                if (picStrList.size() >= itemCount) {
                                    break;
                                }
                                if (share.type == 1) {
                                    String pictures = share.pictures;//图片

                                    if (!TextUtils.isEmpty(pictures)) {
                                        String[] temp = pictures.split(",");
                                        for (String str : temp) {
                                            if (picStrList.size() >= itemCount) {
                                                break;
                                            }
                                            if (!TextUtils.isEmpty(str)) {
                                                picStrList.add(str);
                                            }
                                        }

                                    }
                                } else if (share.type == 2) {//视频
                                    String videoCover = share.videoCover;
                                    if (!TextUtils.isEmpty(videoCover)) {
                                        // This break ends the whole post loop, not just this post,
                                        // once the list is full.
                                        if (picStrList.size() >= itemCount) {
                                            break;
                                        }
                                        picStrList.add(videoCover);
                                    }
                                }
                            }
                            // As in the case grid, the column count equals the number of
                            // thumbnails (never more than itemCount); an empty list falls back to
                            // itemCount columns.
                            if (FormatUtil.checkListEmpty(picStrList)) {
                                pic_RecyclerView.setLayoutManager(new GridLayoutManager(FriendDetailActivity.this, picStrList.size() > itemCount ? itemCount : picStrList.size()));
                            } else {
                                pic_RecyclerView.setLayoutManager(new GridLayoutManager(FriendDetailActivity.this, itemCount));
                            }
                            // picStrList is a field that is appended to rather than cleared, so a
                            // second call would add to the pictures already collected, still up to
                            // itemCount.
                            picStringAdater.replaceData(picStrList);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<ArrayList<News>>> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * One adapter per grid; both use the same item layout and the same square size.
     */
    private PicStringAdater picStringAdater;
    private PicStringAdater casePicStringAdater;

    /**
     * Caps the thumbnails in each grid, sets the default column count, and divides the free width
     * in initPicitemWith.
     */
    int itemCount = 4;
    /**
     * The post pictures collected by getData, kept across calls.
     */
    private List<String> picStrList = new ArrayList<>();

    /**
     * Binds picture URLs to pic_item3 cells. Each cell's image is forced to a dongtaiItemWith
     * square and loaded as a thumbnail.
     */
    public class PicStringAdater extends BaseQuickAdapter<String, BaseViewHolder> {

        public PicStringAdater() {
            super(R.layout.pic_item3);
        }

        @Override
        protected void convert(BaseViewHolder helper, String s) {

            ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);
            // The cast needs the image in pic_item3 to sit directly inside a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pic_ImageView.getLayoutParams();
            layoutParams.width = dongtaiItemWith;
            layoutParams.height = dongtaiItemWith;
            pic_ImageView.setLayoutParams(layoutParams);
            ImageLoaderUtils.displayThumbnail(FriendDetailActivity.this, pic_ImageView, s);

        }
    }

    /**
     * 添加关注
     */
    private void inter() {
        // Needs friend to be loaded, since it sends the friend's uid and doctorLevel.
        OkGo.<LzyResponse<Notice>>post("http://203.0.113.1:8083/inter")
                .tag(FriendDetailActivity.this)
                .params("uid", user.uid)
                .params("interestUid", friend.uid)
                .params("doctorLevel", friend.doctorLevel)
                .execute(new DialogCallback<LzyResponse<Notice>>(FriendDetailActivity.this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Notice>> response) {
                        LzyResponse<Notice> body = response.body();
                        // On success it raises the cached follow count by one and posts the
                        // "my_interest_num_change" string on EventBus so other screens can
                        // refresh. It then keeps the new record, whose id deleteInter will need.
                        if (body.ret == 0) {
                            ToastUitl.showShort("关注成功");
                            int newNum = AppCache.getInstance().getMyInterestNum() + 1;
                            AppCache.getInstance().setMyInterestNum(newNum);
                            EventBus.getDefault().post("my_interest_num_change");

                            notice = body.data;
                            right_TextView.setText("取消关注");
                        } else {
                            ToastUitl.showShort(body.msg);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<Notice>> response) {
                        // This error handler does not call super.onError; it only shows the
                        // exception message.
                        ToastUitl.showShort(response.getException().getMessage());
                    }
                });
    }


    /**
     * 从关注中取消
     */
    private void deleteInter() {
        // notice is non-null whenever the label reads "取消关注", because both places that set that
        // label also assign notice from a ret 0 reply.
        OkGo.<LzyResponse>post("http://203.0.113.1:8083/inter/delete")
                .tag(FriendDetailActivity.this)
                .params("id", notice.id)
                .execute(new DialogCallback<LzyResponse>(FriendDetailActivity.this) {
                    @Override
                    public void onSuccess(Response<LzyResponse> response) {
                        LzyResponse body = response.body();
                        // On success it lowers the cached follow count by one and posts the same
                        // EventBus string as inter(). It resets the label to "关注" but leaves the
                        // old record in notice until a new follow replaces it.
                        if (body.ret == 0) {
                            ToastUitl.showShort("取消关注成功");
                            int newNum = AppCache.getInstance().getMyInterestNum() - 1;
                            AppCache.getInstance().setMyInterestNum(newNum);
                            EventBus.getDefault().post("my_interest_num_change");

                            right_TextView.setText("关注");
                        } else {
                            ToastUitl.showShort(body.msg);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse> response) {
                        ToastUitl.showShort(response.getException().getMessage());
                    }
                });
    }

    /**
     * 获取该用户的招聘
     */
    public void getRecruitList() {
        // Asks for page 1 with size 1 and keeps only the first recruit. It reads friend.uid, so
        // friend must be loaded first.
        OkGo.<LzyResponse<ArrayList<Recruit>>>get("http://203.0.113.1:8083/jobs/recruit/uid")
                .tag(this)
                .params("curpage", 1)
                .params("pageSize", 1)
                .params("uid", friend.uid)
                .execute(new JsonCallback<LzyResponse<ArrayList<Recruit>>>() {

                    @Override
                    public void onSuccess(Response<LzyResponse<ArrayList<Recruit>>> response) {
                        LzyResponse<ArrayList<Recruit>> data = response.body();
                        // A non-empty list stores its first recruit and shows the row. Both the
                        // empty and error paths hide the row and re-run check() to adjust the
                        // report margin.
                        if (FormatUtil.checkListEmpty(data.data)) {
                            recruit = data.data.get(0);
                            recruit_LinearLayout.setVisibility(View.VISIBLE);
                        } else {
                            recruit_LinearLayout.setVisibility(View.GONE);
                        }
                        check();
                    }

                    @Override
                    public void onError(Response<LzyResponse<ArrayList<Recruit>>> response) {
                        super.onError(response);
                        recruit_LinearLayout.setVisibility(View.GONE);
                        check();
                    }
                });
    }

    /**
     * 获取该用户的简历
     */
    public void getResumeList() {
        // Same paging as getRecruitList: one resume for friend.uid, which must already be loaded.
        OkGo.<LzyResponse<ArrayList<Resume>>>get("http://203.0.113.1:8083/jobs/resume/uid")
                .tag(this)
                .params("curpage", 1)
                .params("pageSize", 1)
                .params("uid", friend.uid)
                .execute(new JsonCallback<LzyResponse<ArrayList<Resume>>>() {

                    @Override
                    public void onSuccess(Response<LzyResponse<ArrayList<Resume>>> response) {
                        LzyResponse<ArrayList<Resume>> data = response.body();
                        // The first resume is kept for the resume row's click, which opens
                        // ResumeDetailsActivity only when resume is non-null.
                        if (FormatUtil.checkListEmpty(data.data)) {
                            resume = data.data.get(0);
                            resume_LinearLayout.setVisibility(View.VISIBLE);
                        } else {
                            resume_LinearLayout.setVisibility(View.GONE);
                        }
                        check();
                    }

                    @Override
                    public void onError(Response<LzyResponse<ArrayList<Resume>>> response) {
                        super.onError(response);
                        resume_LinearLayout.setVisibility(View.GONE);
                        check();
                    }
                });
    }


    /**
     * Following needs the permission with FRIENDDETAIL_NOTICE. The current label picks the action: "关注"
     * follows, and any other non-empty label unfollows.
     */
    private void notice() {
        if (!BaseUtil.isAllowed(this, AppConstant.FRIENDDETAIL_NOTICE)) {
            return;
        }
        String title = right_TextView.getText().toString().trim();
        if (!TextUtils.isEmpty(title)) {
            if ("关注".equals(title)) {
                inter();
            } else {
                deleteInter();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String content = data.getStringExtra("remark");
            remarks_TextView.setText(content);
        }
    }

    @Override
    public void attachPresenterView() {
    }
}
