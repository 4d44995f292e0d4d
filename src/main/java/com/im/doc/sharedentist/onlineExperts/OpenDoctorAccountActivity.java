/*
 * Shows commission terms fetched from the server and, when the open button is tapped, routes the
 * user according to their latest certification record. initView sets up the toolbar and then calls
 * commisionDetail to fill three text views. The click handler drops rapid repeats through
 * AntiShakeUtil and calls getCertLast. getCertLast opens ChooseAttestationTypeActivity or
 * CertificationResultsActivity and then closes this screen.
 */
package com.im.doc.sharedentist.onlineExperts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.im.doc.baselibrary.utils.AntiShakeUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.attestation.CertificationResultsActivity;
import com.im.doc.sharedentist.attestation.ChooseAttestationTypeActivity;
import com.im.doc.sharedentist.bean.Attestation;
import com.im.doc.sharedentist.bean.Commision;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;

// 医生帐户
public class OpenDoctorAccountActivity extends BaseActivity {

    @BindView(R.id.certNotice_TextView)
    TextView certNotice_TextView;
    @BindView(R.id.notice_TextView)
    TextView notice_TextView;
    @BindView(R.id.commision_TextView)
    TextView commision_TextView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_doctor_account;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenDoctorAccountActivity.this.finish();
            }
        });
        setStatusBarFull(toolbar);
        this.setSupportActionBar(toolbar);

        commisionDetail();
    }

    private void commisionDetail() {
        BaseInterfaceManager.commisionDetail(this, new Listener<Integer, Commision>() {
            @Override
            public void onCallBack(Integer status, Commision commision) {
                // Both a 200 status and a non-null body are required; otherwise the views keep
                // their layout text. The two notices pass through FormatUtil.checkValue, while
                // commision becomes text by concatenation.
                if (status == 200 && commision != null) {
                    certNotice_TextView.setText(FormatUtil.checkValue(commision.certNotice));
                    notice_TextView.setText(FormatUtil.checkValue(commision.notice));
                    commision_TextView.setText(commision.commision + "");
                }
            }
        });
    }

    @Override
    public void attachPresenterView() {

    }

    @OnClick({R.id.open_ImageView})
    public void OnClick(View v) {
        // A true result from AntiShakeUtil.check for this view id drops the click before any
        // request is made.
        if (AntiShakeUtil.check(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.open_ImageView:
                getCertLast();
                break;
        }
    }

    public void getCertLast() {
        BaseInterfaceManager.getCertLast(OpenDoctorAccountActivity.this, true, new Listener<Integer, Attestation>() {
            @Override
            public void onCallBack(Integer status, Attestation attestation) {
                if (status == 200) {
                    // A missing record and a record of type 0 both lead to choosing a
                    // certification type; any other type opens the results screen with the record.
                    if (attestation == null) {
                        Intent intent = new Intent(OpenDoctorAccountActivity.this, ChooseAttestationTypeActivity.class);
                        startActivity(intent);
                    } else {
                        if (attestation.type == 0) {
                            Intent intent = new Intent(OpenDoctorAccountActivity.this, ChooseAttestationTypeActivity.class);
                            startActivity(intent);
                        } else {
                            CertificationResultsActivity.startAction(OpenDoctorAccountActivity.this, attestation);
                        }
                    }
                    // Finishes only on a 200 response, after the next screen is launched; on an
                    // error the user stays on this screen.
                    OpenDoctorAccountActivity.this.finish();
                }
            }
        });
    }


}
