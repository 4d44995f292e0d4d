/*
 * Shows the outcome of the user's latest certification request. The Attestation passed in the
 * launching Intent is rendered at once; when none was passed, the latest one is fetched through
 * BaseInterfaceManager.getCertLast and rendered once the response code is 200. setViewData maps
 * the status to an icon, a headline and a reminder. For status 2 it also shows the rejection
 * reason and a retry link, which reopens ChooseAttestationTypeActivity with the same Attestation
 * and clientUid. Any Attestation posted on the default EventBus closes the screen on the main
 * thread.
 */
package com.im.doc.sharedentist.attestation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Attestation;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CertificationResultsActivity extends BaseActivity {

    /**
     * Intent extra keys written by both startAction overloads and read back in initView. The
     * two-argument overload never sets CLIENTUID, so clientUid reads as null there.
     */
    private static String ATTESTATION = "attestation";
    private static String CLIENTUID = "clientUid";

    private ImageView status_ImageView;
    private TextView status_TextView;
    private TextView remind_TextView;
    private TextView retry_TextView;

    private Attestation attestation;
    private String clientUid;

    public static void startAction(Context context, Attestation attestation) {
        Intent intent = new Intent(context, CertificationResultsActivity.class);
        intent.putExtra(ATTESTATION, attestation);
        context.startActivity(intent);
    }

    public static void startAction(Context context, Attestation attestation, String clientUid) {
        Intent intent = new Intent(context, CertificationResultsActivity.class);
        intent.putExtra(ATTESTATION, attestation);
        intent.putExtra(CLIENTUID, clientUid);
        context.startActivity(intent);
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_certification_results;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("认证管理");

        setStatusBarFull(toolbar);
        //显示相关操作选项及信息展示界面
        setSupportActionBar(toolbar);

        status_ImageView = (ImageView) findViewById(R.id.status_ImageView);
        status_TextView = (TextView) findViewById(R.id.status_TextView);
        remind_TextView = (TextView) findViewById(R.id.remind_TextView);
        retry_TextView = (TextView) findViewById(R.id.retry_TextView);
        // Both extras may be absent. A null attestation sends initView to the network fetch below
        // instead of rendering directly.
        attestation = getIntent().getParcelableExtra(ATTESTATION);
        clientUid = getIntent().getStringExtra(CLIENTUID);

        retry_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands on whichever Attestation is held, which after getCertLast is the fetched
                // one, so the chooser can preselect its type. finish then drops this result screen
                // from the back stack.
                ChooseAttestationTypeActivity.startAction(CertificationResultsActivity.this,attestation,clientUid);
                finish();
            }
        });

        // EventBus throws if a subscriber registers twice, hence the check before registering.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        if (attestation != null) {
            setViewData();
        } else
            getCertLast();
    }

    /**
     * 认证状态和代码
     * REVIEW (int) : 0 审核中 SUCCESS (int) : 1 成功 FAIL (int) : 2 失败
     */
    private void getCertLast() {
        // Only a 200 response stores the result and renders it. Any other code leaves the views as
        // the layout defines them.
        BaseInterfaceManager.getCertLast(this, true, new Listener<Integer, Attestation>() {
            @Override
            public void onCallBack(Integer responseCode, Attestation attestation) {
                if (responseCode == 200) {
                    CertificationResultsActivity.this.attestation = attestation;
                    setViewData();
                }
            }
        });
    }


    /**
     * 显示相关界面信息
     */
    private void setViewData() {
        // Covers a 200 response that carried no Attestation, as well as a missing extra.
        if (attestation == null)
            return;
        if (attestation.status==0) {
            status_ImageView.setImageResource(R.drawable.icon_renmaituisong_shenhezhong);
            status_TextView.setText("审核中");
            remind_TextView.setText("人工审核需要1~2个工作日。请耐心等待管理员审核。");
            retry_TextView.setVisibility(View.GONE);
        } else if (attestation.status==1) {
            // A type outside 1–4 changes neither icon nor reminder, yet the success headline is
            // still set below.
            if (attestation.type==1) {
                status_ImageView.setImageResource(R.drawable.icon_renmaituisong_shangjiarenzheng_succeed);
                remind_TextView.setText("恭喜你通过商家认证（企业/工厂/服务商）！");
            }else if(attestation.type==2){
                status_ImageView.setImageResource(R.drawable.icon_renmaituisong_yishengrenzheng_succeed);
                remind_TextView.setText("恭喜你通个人认证（医生/护士/学生/技工）！");
            }else if (attestation.type==3){
                remind_TextView.setText("恭喜你通过机构认证（医院/门诊/诊所）！");
                status_ImageView.setImageResource(R.drawable.icon_renmaituisong_jigourenzheng_succeed);
            }else if (attestation.type==4){
                remind_TextView.setText("恭喜你通过双重认证（医师+机构）！");
                status_ImageView.setImageResource(R.drawable.icon_renmaituisong_shuangchongrenzheng_succeed);
            }
            status_TextView.setText("认证成功");
            retry_TextView.setVisibility(View.GONE);
        } else if (attestation.status==2) {
            status_ImageView.setImageResource(R.drawable.icon_renmaituisong_shibai);
            status_TextView.setText("认证失败");
            // The server's rejection reason becomes the reminder. The retry link is visible only
            // in this failed state.
            remind_TextView.setText(FormatUtil.checkValue(attestation.reason));
            retry_TextView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The payload is ignored. Any Attestation event simply closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDongtaiEventMainThread(Attestation attestation) {
        finish();
    }

}
