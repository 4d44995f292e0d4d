/*
 * Read-only screen for one inspection report passed in as a Parcelable extra by startAction.
 * initView fills the content text and, only when the report has accessories, shows that section
 * with the list and a formatted total. If no report arrives, the views keep their layout defaults.
 */
package com.im.doc.sharedentist.repair;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.repair.adater.CustomerOrderAccessorAdater;
import com.im.doc.sharedentist.repair.bean.Report;

public class ReportDetailActivity extends BaseActivity {
    private static String REPORT="report";

    @BindView(R.id.content_TextView)
    TextView content_TextView;

    @BindView(R.id.accessory_RecyclerView)
    RecyclerView accessory_RecyclerView;

    @BindView(R.id.accessory_LinearLayout)
    LinearLayout accessory_LinearLayout;

    @BindView(R.id.totalAmount_TextView)
    TextView totalAmount_TextView;

    Report report;


    public static void startAction(Activity activity, Report report){
        Intent intent=new Intent(activity,ReportDetailActivity.class);
        intent.putExtra(REPORT,report);
        activity.startActivity(intent);
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.repair_report_detail_activity;
    }

    @Override
    public void initView(Bundle bundle) {
        Toolbar toolbar=findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes directly instead of going through onBackPressed.
                finish();
            }
        });
        TextView title_TextView=toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("检修报告");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        accessory_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        CustomerOrderAccessorAdater customerOrderAccessorAdater=new CustomerOrderAccessorAdater();
        // The adapter is bound to the list before data arrives, so replaceData below fills a list
        // that is already attached.
        customerOrderAccessorAdater.bindToRecyclerView(accessory_RecyclerView);

        report=getIntent().getParcelableExtra(REPORT);
        // A missing extra leaves every view untouched, including the accessory section's
        // visibility from the layout.
        if(report!=null){
            content_TextView.setText(FormatUtil.checkValue(report.content));
            // The accessory block, list and total together, is shown only when checkListEmpty
            // accepts the list; otherwise it is removed from layout with GONE rather than hidden.
            if(FormatUtil.checkListEmpty(report.accessoryList)){
                accessory_LinearLayout.setVisibility(View.VISIBLE);
                // The total is formatted by FormatUtil.reserveCapital and given a leading yuan
                // sign.
                totalAmount_TextView.setText("¥"+ FormatUtil.reserveCapital(report.totalAmount));
                customerOrderAccessorAdater.replaceData(report.accessoryList);
            }else{
                accessory_LinearLayout.setVisibility(View.GONE);
            }
        }
    }

}
