/*
 * A form screen for publishing a cooperation post about professional title certificates. Each row
 * opens a text editor, an option picker or a date picker, and the chosen value is kept only in
 * that row's TextView; there is no separate model. The Submit button reads the TextViews back,
 * checks them in a fixed order, asks for confirmation and sends them through
 * BaseInterfaceManager.credentialsAdd. Choosing the type changes what the date row means and
 * clears it, and choosing 出租 first requires a server-side certification check.
 */
package com.im.doc.sharedentist.noteTheCooperation;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Attestation;
import com.im.doc.sharedentist.bean.Compile;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.compile.CompileInputActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.im.doc.sharedentist.utils.DialogUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles every row click itself through onClick, which dispatches on the clicked view's id.
 */
public class PublishCredentialsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created at the end of initView and used for the certificate picker and the years-of-practice
     * picker.
     */
    private ChoosePickerUtil choosePickerUtil;

    /**
     * Each of these TextViews both shows and stores one form value, and credentialsAdd reads its
     * trimmed text as the submitted value.
     */
    TextView type_TextView;
    TextView mtitle_TextView;
    TextView intro_TextView;
    TextView credentials_TextView;
    /**
     * Label of the date row; setTypeText switches it between 执业年限 and 签发日期, and credentialsAdd
     * reuses it in its empty-field message.
     */
    TextView signDtTitle_TextView;
    TextView signDt_TextView;
    TextView cityName_TextView;
    TextView phone_TextView;

    @SuppressLint("SetTextI18n")
    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The back icon goes through onBackPressed, so it shows the same leave-without-saving
        // confirmation as the system back key.
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("发布");
        TextView right_TextView = toolbar.findViewById(R.id.right_TextView);
        right_TextView.setText("提交");
        right_TextView.setVisibility(View.VISIBLE);
        // Submission starts only from this toolbar button.
        right_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                credentialsAdd();
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // Each row's container is the click target, while the TextView found next to it holds the
        // value.
        findViewById(R.id.type_LinearLayout).setOnClickListener(this);
        type_TextView = findViewById(R.id.type_TextView);

        findViewById(R.id.title_LinearLayout).setOnClickListener(this);
        mtitle_TextView = findViewById(R.id.mtitle_TextView);

        findViewById(R.id.intro_LinearLayout).setOnClickListener(this);
        intro_TextView = findViewById(R.id.intro_TextView);

        findViewById(R.id.credentials_LinearLayout).setOnClickListener(this);
        credentials_TextView = findViewById(R.id.credentials_TextView);

        findViewById(R.id.signDt_LinearLayout).setOnClickListener(this);
        signDtTitle_TextView = findViewById(R.id.signDtTitle_TextView);
        signDt_TextView = findViewById(R.id.signDt_TextView);

        findViewById(R.id.cityName_LinearLayout).setOnClickListener(this);
        cityName_TextView = findViewById(R.id.cityName_TextView);

        findViewById(R.id.phone_LinearLayout).setOnClickListener(this);
        phone_TextView = findViewById(R.id.phone_TextView);

        choosePickerUtil = new ChoosePickerUtil();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_credentials;
    }

    @Override
    public void attachPresenterView() {
    }

    /**
     * 添加职称证书
     */
    private void credentialsAdd() {
        // Checks fields top to bottom and returns at the first empty one, so only one toast is
        // shown per tap. Text is trimmed first, so a value of only spaces counts as empty.
        String type = type_TextView.getText().toString().trim();
        if (TextUtils.isEmpty(type)) {
            ToastUitl.showShort("请选择发布类型");
            return;
        }

        String mtitle = mtitle_TextView.getText().toString().trim();
        if (TextUtils.isEmpty(mtitle)) {
            ToastUitl.showShort("请输入标题");
            return;
        }

        String intro = intro_TextView.getText().toString().trim();
        if (TextUtils.isEmpty(intro)) {
            ToastUitl.showShort("请输入合作需求");
            return;
        }

        String credentials = credentials_TextView.getText().toString().trim();
        if (TextUtils.isEmpty(credentials)) {
            ToastUitl.showShort("请选择职称证书");
            return;
        }

        String signDt = signDt_TextView.getText().toString().trim();
        if (TextUtils.isEmpty(signDt)) {
            // The message follows the current label, giving 请选择执业年限 after 求租 and 请选择签发日期
            // otherwise.
            ToastUitl.showShort("请选择" + signDtTitle_TextView.getText().toString().trim());
            return;
        }

        String cityName = cityName_TextView.getText().toString().trim();
        if (TextUtils.isEmpty(cityName)) {
            ToastUitl.showShort("请输入合作区域");
            return;
        }

        String phone = phone_TextView.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUitl.showShort("请输入联系电话");
            return;
        }

        // Reached only when all seven values are non-empty.
        gotoNext(type, mtitle, intro, credentials, signDt, cityName, phone);
    }

    /**
     * Sends nothing until the confirmation dialog reports status 1; any other status leaves the
     * form as it is.
     */
    private void gotoNext(String type, String mtitle, String intro, String credentials, String signDt, String cityName, String phone) {
        //提示操作
        DialogUtil.showDoubleDialog(PublishCredentialsActivity.this, "", "确定要提交吗？", "取消", "确定", true, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer status, String msg) {
                if (status == 1) {
                    // The server code is "1" only for 出租, and any other type becomes "2", so 求租
                    // gives "2".
                    String typeStr = "出租".equals(type) ? "1" : "2";
                    BaseInterfaceManager.credentialsAdd(PublishCredentialsActivity.this, typeStr, mtitle, intro, credentials, signDt, cityName, phone, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer status, String msg) {
                            // Only status 200 posts the refresh event for the user's own published
                            // list and closes the screen; any other status keeps the screen open
                            // with the input intact.
                            if (status == 200) {
                                //刷新我发布的合作合作
                                EventBus.getDefault().post("my_notethecooperation_change");

                                ToastUitl.showShort("您填写的信息已提交，请等待工作人员审核！");
                                finish();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Text rows open CompileInputActivity with the row's current text and the target TextView,
        // and picker rows write straight into their TextView.
        switch (v.getId()) {
            case R.id.type_LinearLayout:
                selectedType();
                break;

            case R.id.title_LinearLayout:
                // The editor starts from the current title, so reopening it edits the existing
                // value.
                CompileInputActivity.startAction(PublishCredentialsActivity.this, new Compile("标题", mtitle_TextView.getText().toString().trim(), "请输入标题名称", 15, ""), mtitle_TextView);
                break;

            case R.id.intro_LinearLayout:
                CompileInputActivity.startAction(PublishCredentialsActivity.this, new Compile("合作需求", intro_TextView.getText().toString().trim(), "请输入合作需求", 200, ""), intro_TextView);
                break;

            case R.id.credentials_LinearLayout:
                // The certificate options come from a string-array resource.
                choosePickerUtil.ShowOptionsPickerView(PublishCredentialsActivity.this, credentials_TextView, "请选择职称证书", getResources().getStringArray(R.array.publish_credentials_book_array));
                break;

            case R.id.signDt_LinearLayout:
                // With type 求租 the row is a list of practice-year options; any other value,
                // including no type yet, makes it a date picker.
                String str = type_TextView.getText().toString().trim();
                if("求租".equals(str)){
                    //执业年限
                    choosePickerUtil.ShowOptionsPickerView(PublishCredentialsActivity.this, signDt_TextView,  "请选择执业年限", getResources().getStringArray(R.array.publish_credentials_practice_array));
                }else{
                    // The allowed range runs from this moment minus 100 years up to now; adding 0
                    // years leaves endDate at the current time.
                    Calendar startDate = Calendar.getInstance();
                    startDate.add(Calendar.YEAR, -100);
                    Calendar endDate = Calendar.getInstance();
                    endDate.add(Calendar.YEAR, 0);

                    String date = signDt_TextView.getText().toString().trim();
                    // With an empty row the picker opens at today; otherwise the stored text is
                    // parsed with the same year-month-day format that was used to write it, so the
                    // picker reopens at the earlier choice.
                    if(TextUtils.isEmpty(date)) {
                        // The flags in setType show year, month and day and hide hour, minute and
                        // second, and the result is stored as year-month-day text.
                        new TimePickerView.Builder(PublishCredentialsActivity.this, new TimePickerView.OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                String time = TimeUtil.getStringByFormat(date.getTime(), TimeUtil.dateFormatYMD);
                                signDt_TextView.setText(time);
                            }
                        }).setType(new boolean[]{true, true, true, false, false, false}).setDate(endDate).setRangDate(startDate, endDate).build().show();
                    } else {
                        //已选日期
                        Calendar selectedDate = Calendar.getInstance();
                        Date startDate2 = TimeUtil.getDateByFormat(date, TimeUtil.dateFormatYMD);
                        selectedDate.setTime(startDate2);
                        new TimePickerView.Builder(PublishCredentialsActivity.this, new TimePickerView.OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                String time = TimeUtil.getStringByFormat(date.getTime(), TimeUtil.dateFormatYMD);
                                signDt_TextView.setText(time);
                            }
                        }).setType(new boolean[]{true, true, true, false, false, false}).setDate(selectedDate).setRangDate(startDate, endDate).build().show();
                    }
                }
                break;

            case R.id.cityName_LinearLayout:
                CompileInputActivity.startAction(PublishCredentialsActivity.this, new Compile("合作区域", cityName_TextView.getText().toString().trim(), "请输入合作区域", 50, ""), cityName_TextView);
                break;

            case R.id.phone_LinearLayout:
                CompileInputActivity.startAction(PublishCredentialsActivity.this, new Compile("联系电话", phone_TextView.getText().toString().trim(), "请输入联系电话", 15, "1"), phone_TextView);
                break;
        }
    }

    /**
     * 选择出租和求租
     */
    private void selectedType() {
        // The type options come from a string-array resource, and the picked index is looked up in
        // this same array.
        final String[] stringArray = getResources().getStringArray(R.array.publish_credentials_type_array);

        String text = type_TextView.getText().toString().trim();
        // Stays -1 when no type is set yet or the current text is not in the array, and in that
        // case no option is preselected.
        int index = -1;
        if (!TextUtils.isEmpty(text) && stringArray != null && stringArray.length > 0) {
            for (int i = 0; i < stringArray.length; i++) {
                if (stringArray[i].equals(text)) {
                    index = i;
                    break;
                }
            }
        }

        OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes stringArray because setPicker is given the same array.
                String text = stringArray[options1];
                if ("出租".equals(text)) {
                    //查询身份是否认证
                    BaseInterfaceManager.getCertLast(PublishCredentialsActivity.this, false, new Listener<Integer, Attestation>() {
                        @Override
                        public void onCallBack(Integer status, Attestation attestation) {
                            if (status == 200) {
                                if (attestation != null && attestation.status == 1 && (attestation.type == 2 || attestation.type == 3)) {
                                    setTypeText(text);
                                } else {
                                    DialogUtil.showSimpleSingleDialog(PublishCredentialsActivity.this, "发布出租信息需要通过【医生认证】或【机构认证】");
                                }
                            }
                        }
                    });
                } else {
                    // Any option other than 出租 is applied without a check.
                    setTypeText(text);
                }
            }
        })
                .setTitleText("请选择发布类型")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(0xFF057FED)
                .setContentTextSize(20)
                .build();

        // Preselects the current type, so reopening the picker starts at it.
        if (index >= 0) {
            pickerView.setSelectOptions(index);
        }
        pickerView.setPicker(Arrays.asList(stringArray));
        pickerView.show();
    }

    /**
     * 设置发布类型并切换日期标题
     *
     * @param text
     */
    private void setTypeText(String text) {
        // Stores the type and relabels the date row to match it.
        type_TextView.setText(FormatUtil.checkValue(text));
        if ("求租".equals(text)) {
            signDtTitle_TextView.setText("执业年限");
        } else {
            signDtTitle_TextView.setText("签发日期");
        }
        // Clears the date row because its old value belongs to the other meaning; without this,
        // switching from 出租 with a chosen date to 求租 would submit that date as a years-of-practice
        // value.
        signDt_TextView.setText("");
    }

    @Override
    public void onBackPressed() {
        // Does not call the default back handling, so the screen closes only when the dialog
        // reports status 1.
        DialogUtil.showDoubleDialog(PublishCredentialsActivity.this, "", "信息未保存，确定退出吗？", "取消", "确定", true, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer status, String msg) {
                if (status == 1) finish();
            }
        });
    }
}
