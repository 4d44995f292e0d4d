/*
 * Collects a doctor's identity details for personal certification: name, ID number, occupation,
 * title, region and account. Any Doctor passed in the launch intent prefills the form. On start,
 * region data is parsed on a background thread through the handler, and the title list is fetched
 * from the server. Picker dialogs fill the read-only text views. Pressing next checks the required
 * fields and verifies the ID number with certCheck. On code 200 it copies the fields into the
 * Doctor, turns the chosen title text back into its numeric key, opens UploadPhyCerActivity and
 * closes itself. EventBus registration lets an Attestation event close the screen from elsewhere.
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

/**
 * 资料填写-
 */
public class PhysicianCertificationActivity extends BaseActivity implements View.OnClickListener {
    private EditText familyName_EditText;
    private EditText idCard_EditText;
    private TextView occupation_TextView;
    private TextView title_TextView;
    private TextView cityName_TextView;
    private TextView account_EditText;
    private TextView next_TextView;

    /**
     * One picker helper serves all three choosers. It also holds the region data parsed on the
     * background thread, which is why the city picker has to wait for isLoaded.
     */
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();

    /**
     * Display names of the entries whose typename is 医生职称, in server order. It stays null until
     * the getDoctorTitle callback runs, so the title click shows a picker only when
     * FormatUtil.checkListEmpty accepts it.
     */
    private ArrayList<String> titleList;
    /**
     * The full server response is kept so that next can map the chosen title text back to its key.
     */
    private List<BaseTypeValue> baseTypeValueList;

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) toolbar.findViewById(R.id.title_TextView)).setText("个人认证");

        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // The message is queued here and handled by mHandler on the main looper after initView
        // returns. That starts the parsing thread, and the city picker stays unavailable until
        // MSG_LOAD_CITY_SUCCESS arrives.
        mHandler.sendEmptyMessage(AppConstant.MSG_LOAD_CITY_DATA);

        familyName_EditText =  findViewById(R.id.familyName_EditText);
        idCard_EditText =  findViewById(R.id.idCard_EditText);
        occupation_TextView =  findViewById(R.id.occupation_TextView);
        occupation_TextView.setOnClickListener(this);
        title_TextView =  findViewById(R.id.title_TextView1);
        title_TextView.setOnClickListener(this);
        cityName_TextView =  findViewById(R.id.cityName_TextView);
        cityName_TextView.setOnClickListener(this);
        account_EditText =  findViewById(R.id.account_EditText);
        next_TextView = findViewById(R.id.next_TextView);
        next_TextView.setOnClickListener(this);

        // Hides the next button while the soft keyboard is shown and restores it when the keyboard
        // closes.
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

        // Guards against registering twice; onDestroy unregisters.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // doctor is null when no Doctor was passed. The form then starts empty, and next creates a
        // new Doctor.
        doctor = getIntent().getParcelableExtra(DOCTOR);
        inviterPhone = getIntent().getStringExtra(INVITERPHONE);
        clientUid = getIntent().getStringExtra(CLIENTUID);
        if(doctor !=null){
            setViewDta();
        }
        // Runs after doctor is read, because the callback uses doctor.titleLevel to preselect the
        // matching title.
        getDoctorTitle();

    }
    private  Doctor doctor;
    /**
     * These keys are shared by startAction and initView, so both sides must use the same
     * constants.
     */
    private static final String DOCTOR = "doctor";
    private static final String INVITERPHONE = "inviterPhone";
    private static String CLIENTUID = "clientUid";
    private String inviterPhone;
    private String clientUid;
    /**
     * Any argument may be null. inviterPhone and clientUid are only stored and later copied into
     * the Doctor on next.
     */
    public static void startAction(Context context, Doctor doctor, String inviterPhone, String clientUid) {
        Intent intent = new Intent(context, PhysicianCertificationActivity.class);
        intent.putExtra(DOCTOR, doctor);
        intent.putExtra(INVITERPHONE, inviterPhone);
        intent.putExtra(CLIENTUID, clientUid);
        context.startActivity(intent);
    }

    /**
     * Only name, ID number, region and account are restored here. The title is filled later by the
     * getDoctorTitle callback, and occupation is not restored.
     */
    private void setViewDta(){
        familyName_EditText.setText(FormatUtil.checkValue(doctor.familyName));
        idCard_EditText.setText(FormatUtil.checkValue(doctor.idCard));
        cityName_TextView.setText(FormatUtil.checkValue(doctor.cityName));
        account_EditText.setText(FormatUtil.checkValue(doctor.account));
    }

    private void getDoctorTitle(){
        // Each callback rebuilds titleList from scratch and replaces baseTypeValueList.
        BaseInterfaceManager.getDoctorTitle(this, new Listener<Integer, List<BaseTypeValue>>() {
            @Override
            public void onCallBack(Integer type, List<BaseTypeValue> data) {
                titleList = new ArrayList<>();
                baseTypeValueList = data;
                for (BaseTypeValue baseTypeValue : data) {
                    // Putting the literal first keeps a null typename from throwing.
                    if ( "医生职称".equals(baseTypeValue.typename)) {
                        String value = baseTypeValue.value;
                        if(doctor != null){
                            int titleLevel = doctor.titleLevel;
                            // Compares the entry key with titleLevel written as a decimal string.
                            // For example, titleLevel 3 becomes "3" and selects the entry whose
                            // key is "3".
                            if(baseTypeValue.key.equals(titleLevel+"")){
                                title_TextView.setText(FormatUtil.checkValue(value));
                            }
                        }
                        titleList.add(value);
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_physician_certification;
    }

    @Override
    public void attachPresenterView() {
    }


    private boolean isLoaded;
    /**
     * Created during construction on the main thread, so messages are handled there. initCityData
     * receives this handler to post the success or failure result back.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppConstant.MSG_LOAD_CITY_DATA:
                        // Parsing happens off the main thread so the UI stays responsive. Only the
                        // result message touches isLoaded.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 初始化省市区数据
                                choosePickerUtil.initCityData(PhysicianCertificationActivity.this, mHandler);
                            }
                        }).start();
                    break;

                case AppConstant.MSG_LOAD_CITY_SUCCESS:
                    // Only this case sets the flag. After a failure it stays false, and tapping
                    // the city field keeps showing the waiting toast.
                    isLoaded = true;
                    break;
                case AppConstant.MSG_LOAD_CITY_FAILED:
                    ToastUitl.showShort("Parse Failed");
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Closes the keyboard before any picker opens. title_TextView only supplies a view for the
        // call.
        KeyBoardUtils.closeKeybord(this, title_TextView);
        switch (v.getId()) {
            case R.id.occupation_TextView:
                String[] occupationArrays = this.getResources().getStringArray(R.array.occupation__array);
                choosePickerUtil.ShowOptionsPickerView(PhysicianCertificationActivity.this, occupation_TextView,
                        "请选择职业", occupationArrays);
                break;
            case R.id.title_TextView1:
                if(FormatUtil.checkListEmpty(titleList)){
                    String[] titleArrays = titleList.toArray(new String[titleList.size()]);
                    choosePickerUtil.ShowOptionsPickerView(PhysicianCertificationActivity.this, title_TextView,
                            "请选择职称", titleArrays);
                }
                break;
            case R.id.cityName_TextView:
                if (isLoaded) {
                    choosePickerUtil.ShowCityPickerView(cityName_TextView);
                } else {
                    Toast.makeText(PhysicianCertificationActivity.this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.next_TextView:
                // Fields are checked in form order: name, ID number, occupation, title, region.
                // The first empty one shows its toast and stops. Account is optional and may be
                // empty.
                final String familyName = familyName_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(familyName)) {
                    ToastUitl.showShort("请输入姓名");
                    return;
                }
                final String idCard = idCard_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(idCard)) {
                    ToastUitl.showShort("请输入身份证号码");
                    return;
                }
                final String occupation = occupation_TextView.getText().toString().trim();
                if (TextUtils.isEmpty(occupation)) {
                    ToastUitl.showShort("请选择职业");
                    return;
                }
                final String title = title_TextView.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    ToastUitl.showShort("请选择职称");
                    return;
                }
                final String cityName = cityName_TextView.getText().toString().trim();
                if (TextUtils.isEmpty(cityName)) {
                    ToastUitl.showShort("请选择地区");
                    return;
                }
                final String account = account_EditText.getText().toString().trim();
                // The second argument is passed as null and only the ID number is checked. Any
                // code other than 200 leaves the form open, with nothing further done here.
                BaseInterfaceManager.certCheck(this, null, idCard, new Listener<Integer, String>() {
                    @Override
                    public void onCallBack(Integer code, String data) {
                        if(code == 200){
                            if(doctor == null){
                                doctor = new Doctor();
                            }
                            doctor.familyName = familyName;
                            doctor.idCard = idCard;
                            // Stays 0 when the chosen title matches no 医生职称 value. A match with
                            // key "2" gives 2, and Integer.parseInt throws if a key is not a
                            // decimal number.
                            int titleLevel =0;
                            for (BaseTypeValue baseTypeValue : baseTypeValueList) {
                                if ( "医生职称".equals(baseTypeValue.typename) && title.equals(baseTypeValue.value)) {
                                    titleLevel = Integer.parseInt(baseTypeValue.key);
                                    break;
                                }
                            }
                            doctor.titleLevel = titleLevel;
                            doctor.cityName = cityName;
                            doctor.inviterPhone = inviterPhone;
                            doctor.clientUid = clientUid;
                            doctor.occupation = occupation;
                            doctor.account = account;
                            // The filled Doctor goes to the upload step. finish removes this form
                            // from the back stack, so going back from the next screen skips it.
                            UploadPhyCerActivity.startAction(PhysicianCertificationActivity.this, doctor);
                            finish();
                        }
                    }
                });

                break;

        }
    }

    /**
     * Closes this screen once an attestation event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDongtaiEventMainThread(Attestation event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initView so the bus stops holding this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
