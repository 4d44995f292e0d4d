/*
 * Lists fixed report reasons for the object id passed at launch and opens FeedbackActivity in
 * report mode with the tapped reason prefilled. That screen is started for a result. A RESULT_OK
 * coming back closes this list as well, so a successful report returns past both screens.
 */
package com.im.doc.sharedentist.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.main.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ReportReasonListActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recy)
    RecyclerView recy;

    private String objid;

    /**
     * Reason texts in display order. The tapped text itself is sent on as the report content.
     */
    List<String> reasonList = new ArrayList<>();
    private static String OBJID = "objid";

    BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.report_reason_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Each row's text passes through FormatUtil.checkValue before it is displayed.
            helper.setText(R.id.reason_TextView, FormatUtil.checkValue(item));

        }
    };

    /**
     * 举报跳转
     * @param context
     */
    public static void startAction(Context context, String objid) {
        Intent intent =new Intent(context,ReportReasonListActivity.class);
        intent.putExtra(OBJID, objid);
        context.startActivity(intent);
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_reason_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView backImageView = toolbar.findViewById(R.id.back_ImageView);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView titleView = toolbar.findViewById(R.id.title_TextView);
        titleView.setText("举报");

        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // objid stays null if the extra is missing and is forwarded unchanged.
        objid = getIntent().getStringExtra(OBJID);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recy.setLayoutManager(manager);
        recy.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String item = (String) adapter.getItem(position);
                // FeedbackActivity.startAction casts this context to Activity and starts for a
                // result, so the outcome comes back to onActivityResult below.
                FeedbackActivity.startAction(ReportReasonListActivity.this,item,objid);
            }
        });

        // Eight reasons, ending with a catch-all entry. Adding a line here adds a row without any
        // other change.
        reasonList.add("该用户对我进行频繁语音与消息的骚扰");
        reasonList.add("该用户发布色情图文");
        reasonList.add("该用户发布违法违禁品");
        reasonList.add("该用户发布赌博信息");
        reasonList.add("该用户发布政治谣言");
        reasonList.add("该用户发布虚假诈骗信息");
        reasonList.add("该用户发布假冒伪劣产品");
        reasonList.add("其他违规内容");

        adapter.replaceData(reasonList);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK, which a successful submit sets, closes the list. Backing out of the
        // report screen keeps the list open for another choice.
        if (resultCode==RESULT_OK){
            finish();
        }
    }
}
