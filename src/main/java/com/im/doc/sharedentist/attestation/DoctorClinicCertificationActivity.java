/*
 * Collects a doctor's identity and clinic details, checks that each field is filled in, and hands
 * them on as a new Doctor to UploadDocCliCerActivity. On start it posts a handler message that
 * parses city data on a worker thread and requests the title list from BaseInterfaceManager. If a
 * Doctor arrives in the intent, it prefills the fields from it. The city picker stays unavailable
 * until the handler receives the success code, and submitting maps the chosen title text back to
 * its numeric key through the same fetched list. Any Attestation event on EventBus closes the
 * screen; registration happens in initView and removal in onDestroy.
 */
package com.im.doc.sharedentist.attestation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.bean.Attestation;
import com.im.doc.sharedentist.bean.BaseTypeValue;
import com.im.doc.sharedentist.bean.Doctor;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.im.doc.sharedentist.utils.KeyBoardUtils;
import com.im.doc.sharedentist.utils.SoftKeyBoardListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DoctorClinicCertificationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key shared by startAction and initView for the Parcelable Doctor.
     */
    private static final String DOCTOR = "doctor";
    /**
     * Shared by the city picker, the title picker and the background city parse; the worker thread
     * fills it, and the main thread uses it for cities only once isLoaded is true.
     */
    ChoosePickerUtil choosePickerUtil=new ChoosePickerUtil();
    private TextView next_TextView;
    private TextView title_TextView;
    private TextView cityName_TextView;
    private EditText familyName_EditText;
    private EditText idCard_EditText;
    private EditText clinicName_EditText;
    private EditText name_EditText;
    private EditText mobile_EditText;
    private EditText address_EditText;
    /**
     * Becomes true only when MSG_LOAD_CITY_SUCCESS reaches mHandler, and is never reset.
     */
    private boolean isLoaded;
    /**
     * Holds every entry returned by getDoctorTitle, not just titles, and is reused on submit to
     * turn the shown title text back into a key; it stays null until that callback runs.
     */
    private List<BaseTypeValue> baseTypeValueList;
    /**
     * Values of the title-type entries only, in the order the server returned them, fed to the
     * options picker as an array.
     */
    private ArrayList<String> titleList;
    private Doctor doctor;

    /**
     * doctor may be null, in which case the form opens empty apart from the title lookup.
     */
    public static void startAction(Context context,Doctor doctor) {
        Intent mIntent=new Intent(context, DoctorClinicCertificationActivity.class);
        mIntent.putExtra(DOCTOR,doctor);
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
        tv_title.setText("双重认证");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        // Posts MSG_LOAD_CITY_DATA so the city data is parsed on a worker thread. The city picker
        // stays disabled until MSG_LOAD_CITY_SUCCESS sets isLoaded.
        mHandler.sendEmptyMessage(AppConstant.MSG_LOAD_CITY_DATA);
        familyName_EditText = (EditText) findViewById(R.id.familyName_EditText);
        idCard_EditText = (EditText) findViewById(R.id.idCard_EditText);
        title_TextView = (TextView) findViewById(R.id.title_TextView1);
        title_TextView.setOnClickListener(this);
        clinicName_EditText = (EditText) findViewById(R.id.clinicName_EditText);
        name_EditText = (EditText) findViewById(R.id.name_EditText);
        mobile_EditText = (EditText) findViewById(R.id.mobile_EditText);
        cityName_TextView  = (TextView) findViewById(R.id.cityName_TextView);
        cityName_TextView.setOnClickListener(this);
        address_EditText = (EditText) findViewById(R.id.address_EditText);
        next_TextView = (TextView) findViewById(R.id.next_TextView);
        next_TextView.setOnClickListener(this);
        // Hides the next button while the soft keyboard is showing and restores it when the
        // keyboard hides.
        SoftKeyBoardListener.setListener(DoctorClinicCertificationActivity.this,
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
        // Guarded because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Read after the views are bound, because setViewDta writes straight into them.
        doctor = getIntent().getParcelableExtra(DOCTOR);
        if (null!=doctor){
            setViewDta();
        }
        // The title field is not filled here; it is set asynchronously in the callback, and only
        // when a prefilled doctor has a matching title key.
        getDoctorTitle();
    }

    private void setViewDta() {
        familyName_EditText.setText(FormatUtil.checkValue(doctor.familyName));
        idCard_EditText.setText(FormatUtil.checkValue(doctor.idCard));
        clinicName_EditText.setText(FormatUtil.checkValue(doctor.clinicName));
        name_EditText.setText(FormatUtil.checkValue(doctor.name));
        mobile_EditText.setText(FormatUtil.checkValue(doctor.mobile));
        cityName_TextView.setText(FormatUtil.checkValue(doctor.cityName));
        address_EditText.setText(FormatUtil.checkValue(doctor.address));
    }

    /**
     * Rebuilds titleList from scratch on every callback and keeps only entries whose typename
     * equals the title type; the matching value is shown when its key equals the doctor's
     * titleLevel written in decimal.
     */
    private void getDoctorTitle() {
        BaseInterfaceManager.getDoctorTitle(this, new Listener<Integer, List<BaseTypeValue>>() {
            @Override
            public void onCallBack(Integer integer, List<BaseTypeValue> baseTypeValues) {
                titleList=new ArrayList<>();
                baseTypeValueList=baseTypeValues;
                for (BaseTypeValue baseTypeValue : baseTypeValueList) {
                    if ("医生职称".equals(baseTypeValue.typename)){
                        String titleName = baseTypeValue.value;
                        if (null!=doctor){
                            int titleLevel = doctor.titleLevel;
                            // Compares as text: titleLevel 3 becomes "3" and matches key "3", but
                            // it would not match "03".
                            if (baseTypeValue.key.equals(""+titleLevel)){
                                title_TextView.setText(FormatUtil.checkValue(titleName));
                            }
                        }
                        titleList.add(titleName);
                    }
                }
            }
        });
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_doctor_clinic_certification;
    }

    @Override
    public void onClick(View view) {
        // Closes the soft keyboard for every click before routing by view id.
        KeyBoardUtils.closeKeybord(this,title_TextView);
        switch (view.getId()){
            case R.id.cityName_TextView:
                // A tap before the parse finishes only shows a toast; the user has to tap again
                // later.
                if (isLoaded){
                    choosePickerUtil.ShowCityPickerView(cityName_TextView);
                }else {
                    Toast.makeText(DoctorClinicCertificationActivity.this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.title_TextView1:
                if (FormatUtil.checkListEmpty(titleList)){
                    String[] titleStrings = titleList.toArray(new String[titleList.size()]);
                    choosePickerUtil.ShowOptionsPickerView(this,title_TextView,"请选择职称",titleStrings);
                }

                break;
            case R.id.next_TextView:
                // Fields are checked in screen order, and the first empty one shows its toast and
                // returns, so nothing is launched.
                String familyName = familyName_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(familyName)) {
                    ToastUitl.showShort("请输入真实姓名");
                    return;
                }
                String idCard = idCard_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(idCard)) {
                    ToastUitl.showShort("请输入身份证号码");
                    return;
                }
                String titileName = title_TextView.getText().toString().trim();
                if (TextUtils.isEmpty(titileName)) {
                    ToastUitl.showShort("请选择职称");
                    return;
                }
                String clinicName = clinicName_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(clinicName)) {
                    ToastUitl.showShort("请输入机构全称");
                    return;
                }
                String name = name_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUitl.showShort("请输入机构简称");
                    return;
                }
                String mobile = mobile_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUitl.showShort("请输入联系电话");
                    return;
                }
                String cityName = cityName_TextView.getText().toString().trim();
                if (TextUtils.isEmpty(cityName)) {
                    ToastUitl.showShort("请选择地区");
                    return;
                }
                String address = address_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    ToastUitl.showShort("请输入详细地址");
                    return;
                }
                Doctor clinic=new Doctor();
                clinic.familyName=familyName;
                clinic.idCard=idCard;
                // Stays 0 when no title-type value equals the shown text; the loop stops at the
                // first match, so duplicate values resolve to the earliest key.
                int titleLevel=0;
                for (BaseTypeValue baseTypeValue : baseTypeValueList) {
                    if ("医生职称".equals(baseTypeValue.typename)){
                        String value = baseTypeValue.value;
                        if (titileName.equals(value)){
                            // Keys are expected to be decimal integer strings; parseInt throws
                            // NumberFormatException on anything else.
                            titleLevel = Integer.parseInt(baseTypeValue.key);
                            break;
                        }
                    }
                }
                clinic.titleLevel=titleLevel;
                clinic.clinicName=clinicName;
                clinic.name=name;
                clinic.mobile=mobile;
                clinic.cityName=cityName;
                clinic.address=address;
                // The new Doctor carries only the form fields, so values of the incoming doctor
                // outside the form are not forwarded; finish removes this form from the back
                // stack.
                UploadDocCliCerActivity.startAction(this,clinic);
                finish();
        break;

}}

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
                    choosePickerUtil.initCityData(DoctorClinicCertificationActivity.this,mHandler);
                        }
                    }).start();
                    break;
                case AppConstant.MSG_LOAD_CITY_SUCCESS:
                    // Written on the main thread, where onClick also reads it.
                    isLoaded=true;
                    break;
                case AppConstant.MSG_LOAD_CITY_FAILED:
                    ToastUitl.showShort("Parse Failed");
                    break;
            }
        }
    };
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
