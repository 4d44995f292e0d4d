/*
 * Shows one online-expert consultation order, fetched by the id passed to startAction, and lets
 * the client rate the expert once the order is in status 2. initView binds the views and adapters
 * and then requests the order; setData fills the screen only after the request returns 200, so
 * order stays null until then. The star adapter keeps a prefix of checked stars that onClick
 * counts as the score, and consultCommentAdd submits that score with the typed comment. A
 * successful submission posts an EventBus event and closes the screen.
 */
package com.im.doc.sharedentist.onlineExperts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Experts;
import com.im.doc.sharedentist.bean.ExpertsOrder;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Star;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.SoftKeyBoardListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExpertsOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private int goodatDriver;
    private int goodatLinearLayoutWith;

    Toolbar toolbar;
    private TextView title_TextView;
    ImageView photo_ImageView;
    private TextView orderCount_TextView;
    private TextView goodComment_TextView;
    private TextView cname_TextView;
    private TextView doctorTitle_TextView;
    private RecyclerView organization_RecyclerView;

    private LinearLayout orderInfo_LinearLayout;
    private TextView type_TextView;
    private TextView priceTitle_TextView;
    private TextView price_TextView;
    private TextView createDt_TextView;
    private TextView finishTitleDt_TextView;
    private TextView finishDt_TextView;
    private TextView OrderNumber_TextView;

    private RecyclerView score_RecyclerView;
    /**
     * Lists the expert's organizations by name, one row each, stacked vertically by the
     * LinearLayoutManager set in initView.
     */
    BaseQuickAdapter<Experts.Organization, BaseViewHolder> oadapter = new BaseQuickAdapter<Experts.Organization, BaseViewHolder>(R.layout.experts_organization_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, Experts.Organization item) {
            helper.setText(R.id.organization_TextView, FormatUtil.checkValue(item.cname));
        }
    };
    private LinearLayout score_LinearLayout;
    private EditText evaluate_EditText;
    /**
     * Five-star rating row: the checked stars always form a run from the left, and onClick counts
     * them as the score.
     */
    BaseQuickAdapter<Star, BaseViewHolder> scoreAdapter = new BaseQuickAdapter<Star, BaseViewHolder>(R.layout.service_star_item) {
        @Override
        protected void convert(BaseViewHolder helper, final Star item) {
            ImageView star_ImageView = helper.getView(R.id.star_ImageView);
            star_ImageView.setImageResource(item.check ? R.drawable.icon_shangcheng_shoucang_press : R.drawable.icon_shangcheng_shoucang);
            star_ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = helper.getLayoutPosition();
                    List<Star> data = getData();
                    // Tapping a checked star keeps it and unchecks every star after it, while
                    // tapping an unchecked star checks it and every star before it. With all five
                    // checked, tapping the third (position 2) unchecks positions 4 and 3, giving
                    // 3, and tapping the fourth then checks positions 0 to 3, giving 4.
                    if(item.check){
                        for(int i = data.size() -1;i>layoutPosition;i--){
                            data.get(i).check = false;
                        }
                    }else{
                        for(int i = 0;i<layoutPosition + 1;i++){
                            data.get(i).check = true;
                        }
                    }
                    // The whole list is redrawn because a tap can change several stars, not just
                    // the tapped one.
                    notifyDataSetChanged();
                }
            });
        }
    };
    private TextView ok_TextView;

    private ExpertsOrder order;

    /**
     * Intent extra key shared by startAction, which writes the order id, and initView, which reads
     * it back.
     */
    private static String ORDERID = "orderId";
    public static void startAction(Context context,String orderId){
        Intent intent = new Intent(context,ExpertsOrderDetailActivity.class);
        intent.putExtra(ORDERID,orderId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_experts_order_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        this.toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        title_TextView = (TextView)toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("订单详情");
        setStatusBarFull(toolbar);
        toolbar.setTitle("");
        setSupportActionBar(this.toolbar);

        photo_ImageView = (ImageView)findViewById(R.id.photo_ImageView);
        orderCount_TextView = (TextView)findViewById(R.id.orderCount_TextView);
        goodComment_TextView = (TextView)findViewById(R.id.goodComment_TextView);
        findViewById(R.id.moreComment_TextView).setOnClickListener(this);
        cname_TextView = (TextView)findViewById(R.id.cname_TextView);
        doctorTitle_TextView = (TextView)findViewById(R.id.doctorTitle_TextView);
        organization_RecyclerView = (RecyclerView)findViewById(R.id.organization_RecyclerView);
        organization_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        oadapter.bindToRecyclerView(organization_RecyclerView);

        orderInfo_LinearLayout = (LinearLayout)findViewById(R.id.orderInfo_LinearLayout);
        OrderNumber_TextView = (TextView)findViewById(R.id.OrderNumber_TextView);
        type_TextView = (TextView)findViewById(R.id.type_TextView);
        priceTitle_TextView = (TextView)findViewById(R.id.priceTitle_TextView);
        price_TextView = (TextView)findViewById(R.id.price_TextView);
        createDt_TextView = (TextView)findViewById(R.id.createDt_TextView);
        finishTitleDt_TextView = (TextView)findViewById(R.id.finishTitleDt_TextView);
        finishDt_TextView = (TextView)findViewById(R.id.finishDt_TextView);


        score_LinearLayout = (LinearLayout)findViewById(R.id.score_LinearLayout);
        score_RecyclerView = (RecyclerView)findViewById(R.id.score_RecyclerView);
        // Five columns keep the five stars on a single row.
        score_RecyclerView.setLayoutManager(new GridLayoutManager(this,5));
        evaluate_EditText = (EditText)findViewById(R.id.evaluate_EditText);
        scoreAdapter.bindToRecyclerView(score_RecyclerView);
        ok_TextView = (TextView)findViewById(R.id.ok_TextView);
        ok_TextView.setOnClickListener(this);

        // Hides the submit button while the soft keyboard is open, and shows it again whenever the
        // keyboard closes.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                ok_TextView.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                ok_TextView.setVisibility(View.VISIBLE);
            }
        });

        this.goodatLinearLayoutWith = DisplayUtil.getScreenWidth(this) - DisplayUtil.mm2px(this, 166);
        this.goodatDriver = DisplayUtil.mm2px(this, 20);

        // The order is requested last, after every view that setData writes to has been bound.
        String orderId = getIntent().getStringExtra(ORDERID);
        consultOrderDetail(orderId);
    }

    @Override
    public void attachPresenterView() {

    }

    private void consultOrderDetail(String orderId){
        BaseInterfaceManager.consultOrderDetail(this, orderId, new Listener<Integer, ExpertsOrder>() {
            @Override
            public void onCallBack(Integer state, ExpertsOrder result) {
                // Only a 200 response stores the order and fills the screen; on any other state
                // the views keep their layout defaults and order stays null.
                if(state == 200){
                    order = result;
                    setData();
                }
            }
        });
    }

    /**
     * Assumes order is non-null. The status decides the title and labels: 2 shows the rating form
     * to anyone but the order's expert, 4 switches the price and time rows to refund wording, and
     * any other status shows the plain detail.
     */
    private void setData() {
        OrderNumber_TextView.setText(order.id+"");
        type_TextView.setText(FormatUtil.checkValue(order.content));
        priceTitle_TextView.setText("支付金额：");
        price_TextView.setText("¥" + FormatUtil.reserveCapital(Double.valueOf(order.price)));
        createDt_TextView.setText(FormatUtil.checkValue(order.createDt));

        // Filled with the finish time first; status 4 later overwrites it with the refund time.
        finishDt_TextView.setText(FormatUtil.checkValue(order.finishDt));

        int status = order.status;
        if (status == 2) {
            // Compares the logged-in user's uid with the order's expert uid as strings. When they
            // match, the expert is viewing their own order and is not offered the rating form.
            if(AppCache.getInstance().getUser().uid.equals(order.expertUid+"")) {
                title_TextView.setText("订单详情");
            }else{
                title_TextView.setText("填写评价");
                score_LinearLayout.setVisibility(View.VISIBLE);
                ok_TextView.setVisibility(View.VISIBLE);
                // The form starts with all five stars checked, so an untouched rating submits a
                // score of 5.
                List<Star> starList = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    Star s = new Star();
                    s.id = i;
                    s.check = true;
                    starList.add(s);
                }
                scoreAdapter.replaceData(starList);
            }
        }else if(status == 4){
            title_TextView.setText("退款详情");
            priceTitle_TextView.setText("退款金额：");
            finishTitleDt_TextView.setText("退款时间：");
            finishDt_TextView.setText(FormatUtil.checkValue(order.returnDt));
        } else{
            title_TextView.setText("订单详情");
        }

        Experts experts = order.expert;
        // Without an expert object, the expert header and organization list keep whatever they
        // showed before.
        if(experts != null){
            ImageLoaderUtils.displayCornerThumbnailNoPlaceholder(this,photo_ImageView,experts.photo);
            orderCount_TextView.setText("求助量：" + experts.orderCount + "人");
            goodComment_TextView.setText("好评率：" + FormatUtil.checkValue(experts.goodCommentRate));
            cname_TextView.setText(FormatUtil.checkValue(experts.cname));
            doctorTitle_TextView.setText(FormatUtil.checkValue(experts.doctorTitle));
            List<Experts.Organization> organizationList = experts.organizationList;
            // When checkListEmpty returns false, a new empty list is passed to the adapter instead
            // of the expert's list.
            if (!FormatUtil.checkListEmpty(organizationList)) {
                organizationList = new ArrayList<>();
            }
            oadapter.replaceData(organizationList);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.moreComment_TextView:
                // Guards against a tap that comes before the order has loaded.
                if(order != null)
                EvaluateForExpertActivity.startAction(this,order.expertId+"");
                break;
            case R.id.ok_TextView:
                List<Star> data = scoreAdapter.getData();
                int score = 0;
                // The score is the number of checked stars, from 0 to 5.
                for(int i = 0;i<data.size();i++){
                    if(data.get(i).check){
                        score ++;
                    }
                }
                String commentForExpert = evaluate_EditText.getText().toString().trim();
                // Both a score above zero and a comment that is not empty after trimming are
                // needed, otherwise a toast asks for an evaluation and nothing is sent.
                if(score == 0 || TextUtils.isEmpty(commentForExpert)){
                    ToastUitl.showShort("请对医生进行评价");
                    return;
                }
                consultCommentAdd(commentForExpert,score);
                break;
        }
    }

    private void consultCommentAdd(String commentForExpert,int score){
        // Reads order.expertId and order.id, so order must already be loaded. The expert and order
        // ids go to the server as strings together with the comment and score.
        BaseInterfaceManager.consultCommentAdd(this, order.expertId + "", order.id + "", commentForExpert, score, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer state, String result) {
                if(state == 200){
                    // Other screens can subscribe to this string event and refresh their expert
                    // data before this one closes.
                    EventBus.getDefault().post("expertise_change");
                    ToastUitl.showShort("评价成功");
                    finish();
                }
            }
        });
    }
}
