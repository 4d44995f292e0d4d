package com.im.doc.sharedentist.repair;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.PublicEventBusEvent;
import com.im.doc.sharedentist.bean.RepairOrder;
import com.im.doc.sharedentist.bean.Star;
import com.im.doc.sharedentist.callback.DialogCallback;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.utils.KeyBoardUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 评价维修员: the clinic scores (1-5 stars) and reviews the repairer of a finished order.
 */
public class EvaluateMaintenanceManActivity extends BaseActivity {

    private static String ORDERID = "orderId";
    private static String APPLYID = "applyId";

    private EditText content_EditText;
    private String orderId;
    private String applyId;
    /**
     * 0 means no star chosen yet, and submit refuses it. After a tap it is 1 to 5.
     */
    private int score;

    public static void startAction(Activity activity, String orderId, String applyId) {
        Intent intent = new Intent(activity, EvaluateMaintenanceManActivity.class);
        intent.putExtra(ORDERID, orderId);
        intent.putExtra(APPLYID, applyId);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluate_maintenance_man;
    }

    @Override
    public void attachPresenterView() {

    }

    /**
     * Tapping star n checks stars 0..n, so the score is n + 1.
     */
    BaseQuickAdapter<Star, BaseViewHolder> starAdapter = new BaseQuickAdapter<Star, BaseViewHolder>(R.layout.repair_star_item1) {
        @Override
        protected void convert(final BaseViewHolder helper, Star item) {
            ImageView imageView = helper.getView(R.id.star_ImageView);
            imageView.setImageResource(item.check ? R.drawable.maintenance_icon_star : R.drawable.maintenance_icon_star_gray);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than in convert, so it matches the
                    // holder's current place in the list.
                    int position = helper.getLayoutPosition();
                    score = position + 1;
                    // Stars after the tapped one are unchecked, so a lower tap lowers the score.
                    // For example, tapping index 2 after index 4 leaves three stars lit and a
                    // score of 3.
                    for (int i = 0; i < getData().size(); i++) {
                        getData().get(i).check = i <= position;
                    }
                    // The whole grid is redrawn because a tap can change every star.
                    notifyDataSetChanged();
                }
            });
        }
    };

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("评价维修员");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        orderId = getIntent().getStringExtra(ORDERID);
        applyId = getIntent().getStringExtra(APPLYID);

        RecyclerView star_RecyclerView = findViewById(R.id.star_RecyclerView);
        // Five columns keep the five stars on one row.
        star_RecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        starAdapter.bindToRecyclerView(star_RecyclerView);
        List<Star> stars = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            stars.add(new Star());
        }
        starAdapter.replaceData(stars);

        content_EditText = findViewById(R.id.content_EditText);
        findViewById(R.id.submit_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Stars are checked before text. Content is trimmed, so whitespace-only input counts as
        // empty.
        if (score == 0) {
            ToastUitl.showShort("请为维修员打星");
            return;
        }
        String content = content_EditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUitl.showShort("请输入评价内容");
            return;
        }
        KeyBoardUtils.closeKeybord(this, content_EditText);
        // Tagging the request with this activity lets onDestroy cancel it.
        OkGo.<LzyResponse>post("http://203.0.113.10:8083/maintain/order/comment/add")
                .tag(this)
                .params("orderId", orderId)
                .params("applyId", applyId)
                .params("score", score)
                .params("content", content)
                .execute(new DialogCallback<LzyResponse>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse> response) {
                        LzyResponse lzyResponse = response.body();
                        // 0 means success. Any other value shows the server's message and keeps
                        // the screen open so the user can retry.
                        if (lzyResponse.ret == 0) {
                            ToastUitl.showShort("评价成功");
                            // The order detail reloads on this event and shows the review; the
                            // order lists refresh on any RepairOrder.
                            PublicEventBusEvent event = new PublicEventBusEvent();
                            event.tag = "repair_clinic_orderstatus_change";
                            event.otherData = orderId;
                            EventBus.getDefault().post(event);
                            RepairOrder repairOrder = new RepairOrder();
                            // orderId must be a numeric string here, or parsing throws before the
                            // second event is posted.
                            repairOrder.id = Long.parseLong(orderId);
                            repairOrder.status = 5;
                            repairOrder.commentStatus = 1;
                            EventBus.getDefault().post(repairOrder);
                            // The activity closes only after both events are posted.
                            finish();
                        } else {
                            ToastUitl.showShort(lzyResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse> response) {
                        ToastUitl.showShort(response.getException().getMessage());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancels the requests tagged with this activity before teardown.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
