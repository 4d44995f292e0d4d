/*
 * Collects institution details and the applicant's identity, asks the server via
 * BaseInterfaceManager.certCheck to check the clinic name and ID number, and on code 200 opens
 * UploadInsCerActivity with a Clinic built from the form. Intent extras supply an optional Doctor,
 * used for prefill and to carry over three photo fields, plus an inviter phone and a client uid
 * that are forwarded unchanged. City data loads through the same handler-driven background parse
 * as the doctor form, with isLoaded gating the city picker. An Attestation event on EventBus
 * finishes the screen; registration is in initView and removal in onDestroy.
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

public class InstitutionalCertificationActivity extends BaseActivity implements View.OnClickListener {

    ChoosePickerUtil choosePickerUtil=new ChoosePickerUtil();
    private TextView next_TextView;
    /**
     * Typed as TextView although the ids say EditText; the shown code only calls getText and
     * setText on these fields, which TextView provides.
     */
    private TextView address_EditText;
    private TextView cityName_TextView;
    private boolean isLoaded;
    private Doctor doctor;
    private TextView clinicName_EditText;
    private TextView name_EditText;
    private TextView mobile_EditText;
    private TextView realname_EditText;
    private TextView account_EditText;
    private TextView idCard_EditText;
    /**
     * Copied from the intent into the Clinic without being read or checked here.
     */
    private String inviterPhone;
    private String clientUid;
    private static final String DOCTOR = "doctor";
    private static final String INVITERPHONE = "inviterPhone";
    /**
     * Intent extra key for the client uid, paired with the two keys above in startAction and
     * initView.
     */
    private static String CLIENTUID = "clientUid";

    /**
     * Any of the three arguments may be null; getStringExtra and getParcelableExtra then return
     * null in initView.
     */
    public static void startAction(Context context, Doctor doctor,String inviterPhone,String clientUid) {
        Intent mIntent=new Intent(context, InstitutionalCertificationActivity.class);
        mIntent.putExtra(DOCTOR,doctor);
        mIntent.putExtra(INVITERPHONE,inviterPhone);
        mIntent.putExtra(CLIENTUID,clientUid);
        context.startActivity(mIntent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv_title = (TextView) toolbar.findViewById(R.id.title_TextView);
        tv_title.setText("机构认证");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        mHandler.sendEmptyMessage(AppConstant.MSG_LOAD_CITY_DATA);
        clinicName_EditText = (TextView) findViewById(R.id.clinicName_EditText);
        name_EditText = (TextView) findViewById(R.id.name_EditText);
        mobile_EditText = (TextView) findViewById(R.id.mobile_EditText);
        realname_EditText = (TextView) findViewById(R.id.realname_EditText);
        account_EditText = (TextView) findViewById(R.id.account_EditText);
        idCard_EditText = (TextView) findViewById(R.id.idCard_EditText);
        cityName_TextView  = (TextView) findViewById(R.id.cityName_TextView);
        cityName_TextView.setOnClickListener(this);
        address_EditText = (TextView) findViewById(R.id.address_EditText);
        next_TextView = (TextView) findViewById(R.id.next_TextView);
        next_TextView.setOnClickListener(this);
        SoftKeyBoardListener.setListener(InstitutionalCertificationActivity.this,
                new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                    @Override
                    public void keyBoardShow(int height) {
                        next_TextView.setVisibility(View.GONE);
                    }

                    @Override
                    public void keyBoardHide(int height) {
                        next_TextView.setVisibility(View.VISIBLE);
                    }

                });
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // All three extras are read after the views are bound, because setViewDta fills those
        // views.
        doctor = getIntent().getParcelableExtra(DOCTOR);
        inviterPhone = getIntent().getStringExtra(INVITERPHONE);
        clientUid = getIntent().getStringExtra(CLIENTUID);
        if (null!=doctor){
            setViewDta();
        }
    }

    private void setViewDta() {
        clinicName_EditText.setText(FormatUtil.checkValue(doctor.clinicName));
        name_EditText.setText(FormatUtil.checkValue(doctor.name));
        mobile_EditText.setText(FormatUtil.checkValue(doctor.mobile));
        realname_EditText.setText(FormatUtil.checkValue(doctor.realname));
        account_EditText.setText(FormatUtil.checkValue(doctor.account));
        idCard_EditText.setText(FormatUtil.checkValue(doctor.idCard));
        cityName_TextView.setText(FormatUtil.checkValue(doctor.cityName));
        address_EditText.setText(FormatUtil.checkValue(doctor.address));

    }

    @Override
    public void attachPresenterView() {}

    @Override
    public int getLayoutId() {
        return R.layout.activity_institutional_certification;
    }

    @Override
    public void onClick(View view) {
        // Closes the soft keyboard for every click before routing by view id.
        KeyBoardUtils.closeKeybord(this,next_TextView);
        switch (view.getId()){
            case R.id.cityName_TextView:
                if (isLoaded){
                    choosePickerUtil.ShowCityPickerView(cityName_TextView);
                }else {
                    Toast.makeText(InstitutionalCertificationActivity.this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.next_TextView:
                // Only clinicName, mobile, realname and idCard are required, checked in that
                // order; the first empty one shows its toast and returns.
                String clinicName = clinicName_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(clinicName)) {
                    ToastUitl.showShort("请输入机构全称");
                    return;
                }
                // name is read without an emptiness check, as are account, cityName and address
                // below, so they may reach the Clinic empty.
                String name = name_EditText.getText().toString().trim();
                String mobile = mobile_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUitl.showShort("请输入联系电话");
                    return;
                }
                String realname = realname_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(realname)) {
                    ToastUitl.showShort("请输入真实姓名");
                    return;
                }
                String account = account_EditText.getText().toString().trim();
                String idCard = idCard_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(idCard)) {
                    ToastUitl.showShort("请输入身份证号码");
                    return;
                }
                String cityName = cityName_TextView.getText().toString().trim();
                String address = address_EditText.getText().toString().trim();

                // The captured locals are effectively final, which the anonymous listener
                // requires; only code 200 builds the Clinic, and any other code leaves the user on
                // this form.
                BaseInterfaceManager.certCheck(this, clinicName, idCard, new Listener<Integer, String>() {

                    @Override
                    public void onCallBack(Integer integer, String s) {
                        if (integer==200){
                            Clinic clinic=new Clinic();
                            clinic.clinicName=clinicName;
                            clinic.name=name;
                            clinic.mobile=mobile;
                            clinic.realname=realname;
                            clinic.account=account;
                            clinic.idCard=idCard;
                            clinic.cityName=cityName;
                            clinic.address=address;
                            // The photo fields come only from the incoming doctor; without one,
                            // they keep whatever defaults Clinic has.
                            if (null!=doctor){
                                clinic.bzLicenceFrontPhoto = doctor.bzLicenceFrontPhoto;
                                clinic.medicalBusinessLicensePhoto = doctor.medicalBusinessLicensePhoto;
                                clinic.otherCertPhoto = doctor.otherCertPhoto;
                            }
                            clinic.inviterPhone = inviterPhone;
                            clinic.clientUid = clientUid;
                            // This screen is not finished here; it stays open until back is
                            // pressed or an Attestation event arrives.
                            UploadInsCerActivity.startAction(InstitutionalCertificationActivity.this,clinic);

                        }
                    }
                });

                break;
        }

    }



    // MSG_LOAD_CITY_DATA: start parsing city data, MSG_LOAD_CITY_SUCCESS: parsing finished,
    // MSG_LOAD_CITY_FAILED: parsing failed
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Handler() binds to the looper of the thread that constructs the activity, so these
            // cases run on the main thread.
            switch (msg.what){
                case AppConstant.MSG_LOAD_CITY_DATA:
                    // Parsing runs on a fresh thread so the main thread stays responsive, and
                    // mHandler is passed into initCityData.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            choosePickerUtil.initCityData(InstitutionalCertificationActivity.this,mHandler);
                        }
                    }).start();
                    break;
                case AppConstant.MSG_LOAD_CITY_SUCCESS:
                    // Written on the main thread, where onClick also reads it; it is never reset.
                    isLoaded=true;
                    break;
                case AppConstant.MSG_LOAD_CITY_FAILED:
                    ToastUitl.showShort("Parse Failed");
                    break;
            }
        }
    };

    /**
     * Any Attestation posted on the default bus closes this screen, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDongtaiEventMainThread(Attestation attestation) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initView so the bus stops holding the finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
       }
}
