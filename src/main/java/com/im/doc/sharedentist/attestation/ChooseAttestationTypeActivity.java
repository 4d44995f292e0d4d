/*
 * Lets the user pick which certification type to apply for, then forwards to the matching form
 * activity. initView preselects a radio button in one of three ways: from the passed Attestation's
 * type, from a freshly fetched Attestation when the passed one is flagged needDown, or from the
 * cached user's userType when none was passed. A non-empty clientUid prefills the inviter field
 * with the cached user's phone. The next button reads the checked type and passes the existing
 * certification data on only when its type matches that choice. A privacy dialog appears the first
 * time the window gains focus and closes the screen if declined; an Attestation event on the
 * default EventBus also closes it.
 */
package com.im.doc.sharedentist.attestation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Attestation;
import com.im.doc.sharedentist.bean.Doctor;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.UrlUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 认证管理主页
 */
public class ChooseAttestationTypeActivity extends BaseActivity {


    /**
     * These fields are filled and later nulled by ChooseAttestationTypeActivity_ViewBinding, which
     * is why they are not private.
     */
    @BindView(R.id.inviterPhone_EditText)
    EditText inviterPhone_EditText;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rule_TextView)
    TextView rule_TextView;
    /**
     * Cleared on the first focus gain, so the privacy dialog appears only once per activity
     * instance even though focus returns many times.
     */
    boolean isFirst = true;

    private PopupWindow reliefPopupWindow;
    private Attestation attestation;//认证信息
    /**
     * Extra keys shared by the three startAction overloads; an overload that omits one leaves that
     * field null in initView.
     */
    private static String ATTESTATION = "attestation";
    private static String CLIENTUID = "clientUid";
    private String clientUid;

    public static void startAction(Context context, Attestation attestation) {
        Intent intent = new Intent(context, ChooseAttestationTypeActivity.class);
        intent.putExtra(ATTESTATION, attestation);
        context.startActivity(intent);
    }

    public static void startAction(Context context, Attestation attestation, String clientUid) {
        Intent intent = new Intent(context, ChooseAttestationTypeActivity.class);
        intent.putExtra(ATTESTATION, attestation);
        intent.putExtra(CLIENTUID, clientUid);
        context.startActivity(intent);
    }

    /**
     * Without an Attestation, initView falls back to the cached user's userType to preselect a
     * type.
     */
    public static void startAction(Context context,String clientUid) {
        Intent intent = new Intent(context, ChooseAttestationTypeActivity.class);
        intent.putExtra(CLIENTUID, clientUid);
        context.startActivity(intent);
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_attestation_type;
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
        rule_TextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        attestation = getIntent().getParcelableExtra(ATTESTATION);
        clientUid = getIntent().getStringExtra(CLIENTUID);

        // The inviter field is prefilled only when a clientUid was supplied, and then with the
        // current user's own phone.
        if (!TextUtils.isEmpty(clientUid))
            inviterPhone_EditText.setText(FormatUtil.checkValue(AppCache.getInstance().getUser().phone));

        if (attestation != null) {
            // needDown makes the screen ignore the passed type and let getCertLast choose the
            // button once the response arrives.
            if (attestation.needDown) {
                getCertLast();
            } else {
                if (attestation.type == 1) {
                    radioGroup.check(R.id.business_RadioButton);
                } else if (attestation.type == 2) {
                    radioGroup.check(R.id.doctor_RadioButton);
                } else if (attestation.type == 3) {
                    radioGroup.check(R.id.institution_RadioButton);
                } else if (attestation.type == 4) {
                    radioGroup.check(R.id.doc_ins_RadioButton);
                }
            }
        } else {
            // Example: a cached userType of 3 checks the institution button. Values outside 1–4
            // check nothing here.
            int userType = AppCache.getInstance().getUser().userType;
            if (userType == 1) {
                radioGroup.check(R.id.business_RadioButton);
            } else if (userType == 2) {
                radioGroup.check(R.id.doctor_RadioButton);
            } else if (userType == 3) {
                radioGroup.check(R.id.institution_RadioButton);
            } else if (userType == 4) {
                radioGroup.check(R.id.doc_ins_RadioButton);
            }
        }

        // Registered without a guard. It is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void getCertLast() {
        // Applies the same type-to-button mapping as initView to the fetched Attestation.
        BaseInterfaceManager.getCertLast(this, false, new Listener<Integer, Attestation>() {
            @Override
            public void onCallBack(Integer responseCode, Attestation attestation) {
                // On any other code the passed Attestation is kept and no button is checked by
                // this path.
                if (responseCode == 200) {
                    ChooseAttestationTypeActivity.this.attestation = attestation;
                    if (ChooseAttestationTypeActivity.this.attestation != null) {
                        if (ChooseAttestationTypeActivity.this.attestation.type == 1) {
                            radioGroup.check(R.id.business_RadioButton);
                        } else if (ChooseAttestationTypeActivity.this.attestation.type == 2) {
                            radioGroup.check(R.id.doctor_RadioButton);
                        } else if (ChooseAttestationTypeActivity.this.attestation.type == 3) {
                            radioGroup.check(R.id.institution_RadioButton);
                        } else if (ChooseAttestationTypeActivity.this.attestation.type == 4) {
                            radioGroup.check(R.id.doc_ins_RadioButton);
                        }
                    }
                }
            }
        });
    }


    @OnClick(R.id.next_TextView)
    public void onClick(View view) {
        // Trimmed so that surrounding spaces are not forwarded to the form.
        String inviterPhone = inviterPhone_EditText.getText().toString().trim();
        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        // Stays null. It serves as the "no prefill" argument in the calls below.
        Doctor doctor = null;
        // Prior attestation.data is reused only if attestation.type equals the chosen type's code
        // (2 doctor, 3 institution, 4 doctor+institution, 1 business). Example: a type 3
        // attestation with the institution button prefills that form, but choosing doctor starts
        // it empty. With nothing checked, no activity starts.
        if (checkedRadioButtonId == R.id.doctor_RadioButton) {
            PhysicianCertificationActivity.startAction(this, attestation == null || attestation.type != 2 ? doctor : attestation.data, inviterPhone, clientUid);
        } else if (checkedRadioButtonId == R.id.institution_RadioButton) {
            InstitutionalCertificationActivity.startAction(this, attestation == null || attestation.type != 3 ? doctor : attestation.data, inviterPhone, clientUid);
        } else if (checkedRadioButtonId == R.id.doc_ins_RadioButton) {
            // This form is given neither the inviter phone nor clientUid.
            DoctorClinicCertificationActivity.startAction(this, attestation == null || attestation.type != 4 ? doctor : attestation.data);
        } else if (checkedRadioButtonId == R.id.business_RadioButton) {
            BusinessCertificationActivity.startAction(this, attestation == null || attestation.type != 1 ? doctor : attestation.data, inviterPhone, clientUid);
        }
    }

    /**
     * Opens the certification rules page through UrlUtil.
     */
    @OnClick(R.id.rule_TextView)
    public void OnClick(View view) {
        UrlUtil.skipByLink(this, "http://static.app.example/share/authen.html");
    }

    /**
     * Any Attestation event closes the chooser on the main thread, whatever its content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDongtaiEventMainThread(Attestation attestation) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Balances the unconditional register in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Waiting for focus means the activity window is already shown when the dialog opens.
        if (hasFocus && isFirst) {
            isFirst = false;
            showExonerateDialog();
        }
    }


    private void showExonerateDialog() {
        // The dialog cannot be cancelled, so only its two buttons close it: cancel dismisses it
        // and finishes the activity, while commit only dismisses it.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.relief_attestation, null);
        TextView title_TextView = (TextView) dialogView.findViewById(R.id.title_TextView);
        TextView content_TextView = (TextView) dialogView.findViewById(R.id.content_TextView);

        title_TextView.setText("隐私协议");
        content_TextView.setText(FormatUtil.checkValue(content));

        dialogView.findViewById(R.id.cancel_Button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        dialogView.findViewById(R.id.commit_Button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(dialogView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // A transparent window background lets the inflated layout's own shape show through.
        Window win = dialog.getWindow();
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // Width is set after show, once the dialog window exists. It is 70% of the display width,
        // e.g. 1080 px gives 756 px.
        WindowManager.LayoutParams lp = win.getAttributes();
        int width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.7f);
        lp.width = width;
        win.setAttributes(lp);
    }

    /**
     * Privacy agreement text placed in the dialog's content view through FormatUtil.checkValue.
     */
    String content = "1 .保护用户个人信息是星河公司的一项基本原则，星河公司将会采取合理的措施保护用户的个人信息。除法律法规规定的情形外，未经用户许可星河公司不会向第三方公开、透露用户个人信息。星河公司对相关信息采用专业加密存储与传输方式，保障用户个人信息的安全。\n" +
            "2. 你在注册帐号或使用本服务的过程中，需要提供一些必要的信息，例如：为向你提供帐号注册服务或进行用户身份识别，需要你填写手机号码；附近的人功能需要你同意使用你所在的地理位置信息；手机通讯录匹配功能需要你授权访问手机通讯录等。若国家法律法规或政策有特殊规定的，你需要提供真实的身份信息。若你提供的信息不完整，则无法使用本服务或在使用过程中受到限制。\n" +
            "3. 一般情况下，你可随时浏览、修改自己提交的信息，但出于安全性和身份识别（如号码申诉服务）的考虑，你可能无法修改注册时提供的初始注册信息及其他验证信息。\n" +
            "4. 星河公司将运用各种安全技术和程序建立完善的管理制度来保护你的个人信息，以免遭受未经授权的访问、使用或披露。\n" +
            " 5. 未经你的同意，星河公司不会向星河公司以外的任何公司、组织和个人披露你的个人信息，但法律法规另有规定的除外。\n" +
            "6. 星河公司非常重视对未成年人个人信息的保护。若你是18周岁以下的未成年人，在使用星河公司的服务前，应事先取得你家长或法定监护人的书面同意。";
}
