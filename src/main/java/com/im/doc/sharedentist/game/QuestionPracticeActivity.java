/*
 * Lists question-bank chapters for a contest and sends each tap either to the chapter's download
 * screen or to an unlock flow. initView wires the toolbar, header drawing and list, reads the
 * Mycontest extra and the VIP flag, then requests the chapters. The server callback clears cached
 * chapter questions when the QUESTIONVER contest rule differs from the stored version, then fills
 * the adapter. Tapping a locked chapter stores it in questionCharter, checks the CONTEST_SHARE
 * permission and shows a price dialog whose callback calls contestExamUnlock. A successful unlock
 * updates the cached user's wallet balance, posts the user on EventBus and reloads the chapters so
 * the new lock state shows.
 */
package com.im.doc.sharedentist.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.view.RecycleViewDivider;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.ContestRules;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Mycontest;
import com.im.doc.sharedentist.bean.QuestionCharter;
import com.im.doc.sharedentist.bean.Share;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.bean.Wallet;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.my.MyAccountActivity;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.WeiXinShareUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  题库练习
 */
public class QuestionPracticeActivity extends BaseActivity  {
    public Share share;
    WeiXinShareUtil weiXinShareUtil;
    /**
     * Chapter last tapped in the list; onItemClickListener sets it and contestExamUnlock reads it,
     * so an unlock applies to the most recently tapped chapter.
     */
    private QuestionCharter questionCharter;
    /**
     * Intent extra key used by both startAction and initView; the Mycontest only arrives if both
     * use the same key.
     */
    private static String MYCONTEST = "mycontest";
    private Mycontest mycontest;
    /**
     * Read once in initView from AppCache, so a later change is not seen by this screen; when
     * true, every bound chapter is treated as unlocked.
     */
    boolean isVip;

    @BindView(R.id.semicircleDrawView)
    SemicircleDrawView semicircleDrawView;
    @BindView(R.id.recy)
    RecyclerView recy;
    /**
     * The Mycontest is read back with getSerializableExtra in initView and later forwarded to
     * DownLoadQuestionActivity when an unlocked chapter is tapped.
     */
    public static void startAction(Context context, Mycontest mycontest){
        Intent intent = new Intent(context, QuestionPracticeActivity.class);
        intent.putExtra(MYCONTEST, mycontest);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_question_practice;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.base_yellow));
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView textView = toolbar.findViewById(R.id.title_TextView);
        textView.setText("题库练习");
        setStatusBarFull(toolbar);
        //将toolbar与ActionBar关联
        setSupportActionBar(toolbar);
        // Header geometry scales with screen width. On a 1080 px wide display the centre x is 540
        // and the radius is 648 (0.6 × 1080, truncated to int).
        int windowWidth = getWindowManager().getDefaultDisplay().getWidth();
        semicircleDrawView.setFxPosition(windowWidth/2);
        semicircleDrawView.setRadius((int)(windowWidth*0.6));
        semicircleDrawView.invalidate();

        // Transparent 10 dp dividers act as vertical spacing between chapter rows.
        recy.addItemDecoration(new RecycleViewDivider(
                mContext, LinearLayoutManager.VERTICAL, DisplayUtil.dip2px(10), getResources().getColor(R.color.transparent)));
        LinearLayoutManager layoutManager =new LinearLayoutManager(this);
        recy.setLayoutManager(layoutManager);
        // The adapter and the click listener are field initialisers, so both already exist when
        // they are attached here.
        recy.setAdapter(adapter);
        adapter.setOnItemClickListener(onItemClickListener);

        mycontest = (Mycontest)getIntent().getSerializableExtra(MYCONTEST);
        // EventBus registration needs at least one @Subscribe method on the class, which
        // shareCallBack provides.
        EventBus.getDefault().register(this);
        isVip = AppCache.getInstance().getIsVip();
        // Chapters load asynchronously; the list stays empty until the callback calls replaceData.
        getQuestionCharter();
    }

    @Override
    public void attachPresenterView() {

    }
    BaseQuickAdapter adapter = new BaseQuickAdapter<QuestionCharter, BaseViewHolder>(R.layout.game_practice_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, QuestionCharter item) {
            // Row numbers are 1-based from the holder position, so the first chapter shows "1".
            int position = helper.getPosition();
            helper.setText(R.id.number_TextView,position+1+"");
            helper.setText(R.id.title_TextView, FormatUtil.checkValue(item.title));
            helper.setText(R.id.questionCount_TextView, FormatUtil.checkValue(item.questionCount)+"题");
            // This writes unlock = 1 onto the data item itself, not just the view.
            // onItemClickListener later reads the same item, so a VIP tap opens the chapter
            // directly.
            if(isVip){
                item.unlock = 1;
            }
            // unlock == 0 means locked, which shows both the overlay and the lock icon; any other
            // value hides them.
            helper.setVisible(R.id.unlock_View,item.unlock==0);
            helper.setVisible(R.id.unlock_ImageView,item.unlock==0);
        }
    };
    BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            questionCharter = (QuestionCharter) adapter.getItem(position);
            // Only unlock == 1 opens the chapter; every other value goes to the unlock path.
            if(questionCharter.unlock == 1){
                DownLoadQuestionActivity.startAction(QuestionPracticeActivity.this, mycontest, questionCharter);
            }else{
                // A denied CONTEST_SHARE check ends the tap here, before any dialog is shown.
                if (!BaseUtil.isAllowed(QuestionPracticeActivity.this, AppConstant.CONTEST_SHARE)) {
                    return;
                }
                // The price arrives as a string and is parsed to int before it is shown, so "30"
                // is displayed as 30.
                int price = Integer.parseInt(questionCharter.price);
                // The callback ignores both of its arguments and starts the unlock request for
                // questionCharter.
                DialogUtil.showMtbDialog(QuestionPracticeActivity.this, price + "", "解锁此章节", -1, new Listener<Integer, String>() {
                    @Override
                    public void onCallBack(Integer integer, String s) {
                        contestExamUnlock();
                    }
                });
            }
        }
    };
    private void showLessMtbDialog(){
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        final View view = getLayoutInflater().inflate(R.layout.less_mtb_remind, null);
        TextView mbi_TextView = view.findViewById(R.id.mbi_TextView);
        Wallet wallet = AppCache.getInstance().getUser().wallet;
        if(wallet!=null){
            mbi_TextView.setText("解题需要使用"+ questionCharter.price+ "个脉推币");
        }
        view.findViewById(R.id.close_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.sure_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(MyAccountActivity.class);
            }
        });
        dialog.setView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int windowWidth = getWindowManager().getDefaultDisplay().getWidth();
        layoutParams.width = (int)(windowWidth*0.72f);
        window.setAttributes(layoutParams);
    }
    private void showBuyDialog(){
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        final View view = getLayoutInflater().inflate(R.layout.bug_resume_remind, null);
        TextView priceTextView = view.findViewById(R.id.price_TextView);
        TextView myMbiTextView = view.findViewById(R.id.myMbi_TextView);
        priceTextView.setText(questionCharter.price+"");
        Wallet wallet = AppCache.getInstance().getUser().wallet;
        if(wallet!=null){
            myMbiTextView.setText("账户剩余："+wallet.mbi+ "个脉推币");
        }
        view.findViewById(R.id.close_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.sure_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                contestExamUnlock();
            }
        });
        dialog.setView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int windowWidth = getWindowManager().getDefaultDisplay().getWidth();
        layoutParams.width = (int)(windowWidth*0.72f);
        window.setAttributes(layoutParams);
    }
    private  void getAppShare(){
        if(share==null){
            /**
             * 竞赛分享
             */
            BaseInterfaceManager.getAppShare(this, "11", "CONTEST","11", new Listener<Integer, Share>() {
                @Override
                public void onCallBack(Integer integer, Share share) {
                    QuestionPracticeActivity.this.share = share;
                    if(weiXinShareUtil==null){
                        weiXinShareUtil = new WeiXinShareUtil(QuestionPracticeActivity.this);
                    }
                    weiXinShareUtil.showSharePopupWindow(QuestionPracticeActivity.this,"分享即可解锁题库章节",false,QuestionPracticeActivity.this.share.shareUrl
                            , QuestionPracticeActivity.this.share.shareTitle, QuestionPracticeActivity.this.share.shareDesc, QuestionPracticeActivity.this.share.shareLogo,-1);

                }
            });
        }else{
            if(weiXinShareUtil==null){
                weiXinShareUtil = new WeiXinShareUtil(QuestionPracticeActivity.this);
            }
            weiXinShareUtil.showSharePopupWindow(QuestionPracticeActivity.this,"分享即可解锁题库章节",false,QuestionPracticeActivity.this.share.shareUrl
                    , QuestionPracticeActivity.this.share.shareTitle, QuestionPracticeActivity.this.share.shareDesc, QuestionPracticeActivity.this.share.shareLogo,-1);

        }
    }

    /**
     * 分享回调
     * @param resp
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareCallBack(BaseResp resp) {
    }
    /**
     * 题库章节列表
     */
    private void getQuestionCharter(){
        BaseInterfaceManager.getQuestionCharter(this, new Listener<Integer, List<QuestionCharter>>() {
            @Override
            public void onCallBack(Integer integer, List<QuestionCharter> questionCharters) {
                // A non-200 response leaves the current list untouched.
                if(integer==200){
                    if(FormatUtil.checkListEmpty(questionCharters)){
                        // The first QUESTIONVER rule in the cached contest rules wins. With no
                        // rules, or no such key, the value stays null and no cache is cleared.
                        String questionVerLocalValue = null;
                        List<ContestRules> contestRulesList = AppCache.getInstance().getContestRulesList();
                        if(contestRulesList!=null){
                            for (ContestRules contestRules:
                                 contestRulesList) {
                                if("QUESTIONVER".equals(contestRules.key)){
                                    questionVerLocalValue = contestRules.value;
                                    break;
                                }
                            }
                        }

                        // A version change drops the cached questions of every returned chapter,
                        // then records the new version so the clear happens once per change.
                        // Example: stored version "3", rule value "4", chapters 5 and 7 returned
                        // gives setTestQuestionList(5, null), setTestQuestionList(7, null), and
                        // the stored version becomes "4".
                        if(questionVerLocalValue!=null && !questionVerLocalValue.equals(AppCache.getInstance().getQuestionVer())){
                            for (QuestionCharter questionCharter : questionCharters) {
                                int charpterId = questionCharter.id;
                                AppCache.getInstance().setTestQuestionList(charpterId, null);
                            }
                            AppCache.getInstance().setQuestionVer(questionVerLocalValue);
                        }

                    }
                    // This runs on every 200 response, whether or not the version check ran, and
                    // it replaces the rows rather than appending to them.
                    adapter.replaceData(questionCharters);
                }
            }
        });
    }
    /**
     * 竞赛解锁题库
     */
    private void contestExamUnlock(){
        // Depends on questionCharter having been set by a list tap; its id is sent as a string.
        BaseInterfaceManager.contestExamUnlock(this, questionCharter.id+ "", new Listener<Integer, Wallet>() {
            @Override
            public void onCallBack(Integer integer, Wallet wallet) {
                // A null wallet ends the callback here, so the balance update, the broadcast and
                // the list reload all depend on a returned wallet.
                if(wallet==null){
                    return;
                }
                User user = AppCache.getInstance().getUser();
                Wallet wallet1 = user.wallet;
                // A user with no wallet yet gets a new Wallet, so the returned balance can still
                // be stored.
                if(wallet1==null){
                    wallet1 = new Wallet();
                }
                // The server's account value becomes the local mbi balance.
                wallet1.mbi = wallet.account;
                user.wallet = wallet1;
                AppCache.getInstance().setUser(user);
                // The User is posted only after the cache is written, so subscribers that read
                // AppCache see the new balance.
                EventBus.getDefault().post(user);
                // Reloading fetches fresh unlock flags, so the tapped chapter no longer shows as
                // locked.
                getQuestionCharter();
            }
        });
    }
}
