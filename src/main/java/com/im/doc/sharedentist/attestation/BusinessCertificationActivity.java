/*
 * Merchant certification form screen. initView binds the views, starts a background parse of city
 * data through mHandler, reads the intent extras (a doctor used to prefill the fields, inviter
 * phone and client uid, or the isFromMall flag) and registers with EventBus. Tapping next checks
 * the required fields in a fixed order, then calls BaseInterfaceManager.certCheck with the clinic
 * name; only a 200 result builds a Clinic and opens UploadBusCerActivity. The screen closes when
 * an Attestation event arrives and unregisters from EventBus in onDestroy.
 */
package com.im.doc.sharedentist.attestation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.bean.Attestation;
import com.im.doc.sharedentist.bean.Clinic;
import com.im.doc.sharedentist.bean.Doctor;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.im.doc.sharedentist.utils.KeyBoardUtils;
import com.im.doc.sharedentist.utils.SoftKeyBoardListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商家认证
 */
public class BusinessCertificationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys shared by the startAction overloads and initView, so both sides must use
     * the same strings.
     */
    private static final String DOCTOR = "doctor";
    private static final String INVITERPHONE = "inviterPhone";
    private static String CLIENTUID = "clientUid";
    //是否从商城进入
    private static final String ISFROMMALL = "isFromMall";

    private TextView information_TextView;
    private TextView clinicName_EditText;
    private TextView name_EditText;
    private TextView intro_EditText;
    private TextView mobile_EditText;
    private TextView realname_EditText;
    private TextView account_EditText;
    private TextView cityName_TextView;
    private TextView address_EditText;
    private TextView next_TextView;
    /**
     * Filled from the extras in initView; with the mall overload these stay null, and isFromMall
     * is false for the doctor overload.
     */
    private Doctor doctor;
    private String inviterPhone;
    private String clientUid;
    private boolean isFromMall;

    /**
     * Prefill route; it sets no ISFROMMALL extra, so isFromMall reads back as false.
     */
    public static void startAction(Context context, Doctor doctor, String inviterPhone, String clientUid) {
        Intent intent = new Intent(context, BusinessCertificationActivity.class);
        intent.putExtra(DOCTOR, doctor);
        intent.putExtra(INVITERPHONE, inviterPhone);
        intent.putExtra(CLIENTUID, clientUid);
        context.startActivity(intent);
    }

    //从商城进入
    public static void startAction(Context context, boolean isFromMall) {
        // Mall route; no doctor, inviter phone or client uid is passed, so the fields stay empty
        // and the Clinic built on submit carries null inviterPhone and clientUid.
        Intent intent = new Intent(context, BusinessCertificationActivity.class);
        intent.putExtra(ISFROMMALL, isFromMall);
        context.startActivity(intent);
    }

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
        title_TextView.setText("商家认证");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        // Starts parsing the city data off the main thread. The city picker stays disabled until
        // MSG_LOAD_CITY_SUCCESS sets isLoaded.
        mHandler.sendEmptyMessage(AppConstant.MSG_LOAD_CITY_DATA);

        information_TextView = findViewById(R.id.information_TextView);

        clinicName_EditText = findViewById(R.id.clinicName_EditText);
        name_EditText = findViewById(R.id.name_EditText);
        intro_EditText = findViewById(R.id.intro_EditText);

        mobile_EditText = findViewById(R.id.mobile_EditText);
        realname_EditText = findViewById(R.id.realname_EditText);
        account_EditText = findViewById(R.id.account_EditText);
        cityName_TextView = findViewById(R.id.cityName_TextView);
        cityName_TextView.setOnClickListener(this);
        address_EditText = findViewById(R.id.address_EditText);
        next_TextView = findViewById(R.id.next_TextView);
        next_TextView.setOnClickListener(this);

        // Hides the next button while the soft keyboard is visible and shows it again when the
        // keyboard closes, so it cannot be tapped while typing.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                next_TextView.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                next_TextView.setVisibility(View.VISIBLE);
            }
        });

        // Guarded so that running initView again does not register the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // True only when opened through the mall overload, where it changes the heading text and
        // is forwarded to the upload screen.
        isFromMall = getIntent().getBooleanExtra(ISFROMMALL, false);
        if (isFromMall) {
            information_TextView.setText("填写信息");
        }
        doctor = getIntent().getParcelableExtra(DOCTOR);
        inviterPhone = getIntent().getStringExtra(INVITERPHONE);
        clientUid = getIntent().getStringExtra(CLIENTUID);
        // Prefill happens only on the doctor route; otherwise all fields start empty.
        if (doctor != null) {
            setViewDta();
        }
    }

    /**
     * Copies each doctor field into its matching view through FormatUtil.checkValue.
     */
    private void setViewDta() {
        clinicName_EditText.setText(FormatUtil.checkValue(doctor.clinicName));
        name_EditText.setText(FormatUtil.checkValue(doctor.name));
        intro_EditText.setText(FormatUtil.checkValue(doctor.intro));
        mobile_EditText.setText(FormatUtil.checkValue(doctor.mobile));
        realname_EditText.setText(FormatUtil.checkValue(doctor.realname));
        account_EditText.setText(FormatUtil.checkValue(doctor.account));
        cityName_TextView.setText(FormatUtil.checkValue(doctor.cityName));
        address_EditText.setText(FormatUtil.checkValue(doctor.address));
    }

    /**
     * Used both by the background parse thread and by the city click; isLoaded gates the click
     * until the parse reports success.
     */
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();
    private boolean isLoaded;

    @Override
    public void onClick(View v) {
        // The keyboard is closed before any click is handled, which also brings the next button
        // back.
        KeyBoardUtils.closeKeybord(this, next_TextView);
        switch (v.getId()) {

            case R.id.cityName_TextView:
                // Before MSG_LOAD_CITY_SUCCESS arrives, a tap only shows a waiting toast.
                if (isLoaded) {
                    choosePickerUtil.ShowCityPickerView(cityName_TextView);
                } else {
                    Toast.makeText(this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.next_TextView:
                // Fields are checked in order: clinic name, scope, phone, real name, city,
                // address. The first empty one shows its toast and stops, e.g. a filled clinic
                // name with a blank scope shows "请输入经营范围" and sends nothing. Account is optional,
                // and the real-name message is taken from that field's hint.
                final String clinicName = clinicName_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(clinicName)) {
                    ToastUitl.showShort("请输入营业执照全称");
                    return;
                }
                final String intro = intro_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(intro)) {
                    ToastUitl.showShort("请输入经营范围");
                    return;
                }
                final String mobile = mobile_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUitl.showShort("请输入联系电话");
                    return;
                }
                final String realname = realname_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(realname)) {
                    ToastUitl.showShort(realname_EditText.getHint().toString().trim());
                    return;
                }
                final String account = account_EditText.getText().toString().trim();
                final String cityName = cityName_TextView.getText().toString().trim();
                if (TextUtils.isEmpty(cityName)) {
                    ToastUitl.showShort("请选择地区");
                    return;
                }
                final String address = address_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    ToastUitl.showShort("请输入详细地址");
                    return;
                }
                // Only the clinic name is sent for the check, with null as the second argument;
                // any result other than 200 does nothing on this screen.
                BaseInterfaceManager.certCheck(this, clinicName, null, new Listener<Integer, String>() {
                    @Override
                    public void onCallBack(Integer value, String reponse) {
                        if (value == 200) {
                            Clinic clinic = new Clinic();
                            clinic.clinicName = clinicName;
                            // The name field is fixed to "无" rather than read from the form.
                            clinic.name = "无";
                            clinic.intro = intro;
                            clinic.mobile = mobile;
                            clinic.realname = realname;
                            clinic.account = account;
                            clinic.cityName = cityName;
                            clinic.address = address;
                            clinic.inviterPhone = inviterPhone;
                            clinic.clientUid = clientUid;
                            // isFromMall is forwarded so the upload screen knows which route
                            // started the flow.
                            UploadBusCerActivity.startAction(BusinessCertificationActivity.this, clinic, isFromMall);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_business_certification;
    }

    @Override
    public void attachPresenterView() {

    }

    /**
     * Message codes are MSG_LOAD_CITY_DATA to start the parse, MSG_LOAD_CITY_SUCCESS when parsing
     * succeeded, and MSG_LOAD_CITY_FAILED when it failed. The last two are expected to be sent back
     * by ChoosePickerUtil through the handler passed to it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case AppConstant.MSG_LOAD_CITY_DATA:
                    // The parse runs on its own thread so the main thread is not blocked, and
                    // mHandler is passed in so the success or failure message comes back to this
                    // handler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            choosePickerUtil.initCityData(BusinessCertificationActivity.this, mHandler);
                        }
                    }).start();
                    break;
                case AppConstant.MSG_LOAD_CITY_SUCCESS:
                    // The only place isLoaded is set; a failed parse leaves the city picker
                    // disabled for this screen.
                    isLoaded = true;
                    break;
                case AppConstant.MSG_LOAD_CITY_FAILED:
                    ToastUitl.showShort("Parse Failed");
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDongtaiEventMainThread(Attestation message) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initView so the finished activity stops receiving events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
