package com.im.doc.sharedentist.mall.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Compile;
import com.im.doc.sharedentist.bean.Invoice;
import com.im.doc.sharedentist.callback.DialogCallback;
import com.im.doc.sharedentist.compile.CompileInputActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import org.greenrobot.eventbus.EventBus;

/**
 * 新增发票: adds an invoice title of the kind passed in, or edits the invoice passed in. A
 * personal title (type 1) has only the title and the e-mail; a company title (type 2) also the
 * taxpayer code and the optional company details. Lists reload on "invoice_change".
 */
public class AddInvoiceActivity extends BaseActivity {

    /**
     * Two launch modes. KIND starts a new invoice of that kind; INVOICE edits an existing one.
     * Each startAction sets only one of them.
     */
    private static String KIND = "kind";
    private static String INVOICE = "Invoice";

    @BindView(R.id.taitou_TextView)
    TextView taitou_TextView;
    @BindView(R.id.taitouPerson_CheckBox)
    CheckBox taitouPerson_CheckBox;
    @BindView(R.id.taitouCompany_CheckBox)
    CheckBox taitouCompany_CheckBox;
    @BindView(R.id.taxpayerCode_LinearLayoutO)
    LinearLayout taxpayerCode_LinearLayoutO;
    @BindView(R.id.taxpayerCode_TextView)
    TextView taxpayerCodeTextView;
    @BindView(R.id.address_LinearLayoutO)
    LinearLayout address_LinearLayoutO;
    @BindView(R.id.address_TextView)
    TextView addressTextView;
    @BindView(R.id.phone_LinearLayoutO)
    LinearLayout phone_LinearLayoutO;
    @BindView(R.id.phone_TextView)
    TextView phoneTextView;
    @BindView(R.id.bank_LinearLayoutO)
    LinearLayout bank_LinearLayoutO;
    @BindView(R.id.bank_TextView)
    TextView bankTextView;
    @BindView(R.id.account_LinearLayout0)
    LinearLayout account_LinearLayout0;
    @BindView(R.id.account_TextView)
    TextView accountTextView;
    @BindView(R.id.email_TextView)
    TextView email_TextView;

    private Invoice invoice;
    /**
     * The current title type: 1 is personal, 2 is company. Only setType writes it, which keeps it
     * in step with the check boxes and the visible rows.
     */
    private int type = 1;

    public static void startAction(Activity activity, int kind) {
        Intent intent = new Intent(activity, AddInvoiceActivity.class);
        intent.putExtra(KIND, kind);
        activity.startActivity(intent);
    }

    public static void startAction(Activity activity, Invoice invoice) {
        Intent intent = new Intent(activity, AddInvoiceActivity.class);
        intent.putExtra(INVOICE, invoice);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_invoice;
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // This is null when the screen was started with a kind.
        invoice = getIntent().getParcelableExtra(INVOICE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText(invoice == null ? "新增发票" : "编辑发票");
        TextView right_TextView = toolbar.findViewById(R.id.right_TextView);
        right_TextView.setVisibility(View.VISIBLE);
        right_TextView.setText("保存");
        right_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // For a new invoice, kind comes from the intent (0 when the extra is absent) and the type
        // starts as personal.
        if (invoice == null) {
            invoice = new Invoice();
            invoice.kind = getIntent().getIntExtra(KIND, 0);
            invoice.type = 1;
        } else {
            // In edit mode every company field is filled, even for a personal invoice. Those rows
            // are only hidden.
            taitou_TextView.setText(FormatUtil.checkValue(invoice.title));
            taxpayerCodeTextView.setText(FormatUtil.checkValue(invoice.taxpayerCode));
            addressTextView.setText(FormatUtil.checkValue(invoice.address));
            phoneTextView.setText(FormatUtil.checkValue(invoice.phone));
            bankTextView.setText(FormatUtil.checkValue(invoice.bank));
            accountTextView.setText(FormatUtil.checkValue(invoice.account));
            email_TextView.setText(FormatUtil.checkValue(invoice.receiverAddress));
        }
        // Any stored type other than 1 is shown as company, so setType only ever receives 1 or 2.
        setType(invoice.type == 1 ? 1 : 2);
    }

    /**
     * 1 personal: the company rows are hidden; 2 company.
     */
    private void setType(int type) {
        // Both check boxes are set on every call, which keeps exactly one of them checked.
        this.type = type;
        taitouPerson_CheckBox.setChecked(type == 1);
        taitouCompany_CheckBox.setChecked(type != 1);
        // Hiding the company rows keeps their text. Switching back to company shows it again, and
        // save() sends it only when the type is not 1.
        int companyVisibility = type == 1 ? View.GONE : View.VISIBLE;
        taxpayerCode_LinearLayoutO.setVisibility(companyVisibility);
        address_LinearLayoutO.setVisibility(companyVisibility);
        phone_LinearLayoutO.setVisibility(companyVisibility);
        bank_LinearLayoutO.setVisibility(companyVisibility);
        account_LinearLayout0.setVisibility(companyVisibility);
    }

    @OnClick({R.id.taitou_LinearLayout, R.id.taxpayerCode_LinearLayout, R.id.address_LinearLayout, R.id.phone_LinearLayout,
            R.id.bank_LinearLayout, R.id.account_LinearLayout, R.id.email_LinearLayout, R.id.taitouPerson_LinearLayout,
            R.id.taitouCompany_LinearLayout})
    public void onViewClicked(View view) {
        // each row opens the text editor, which writes the text back into the row's TextView
        switch (view.getId()) {
            case R.id.taitou_LinearLayout:
                CompileInputActivity.startAction(this, new Compile("发票抬头", taitou_TextView.getText().toString().trim(), "请输入发票抬头", 50, ""), taitou_TextView);
                break;
            case R.id.taxpayerCode_LinearLayout:
                CompileInputActivity.startAction(this, new Compile("纳税人识别号", taxpayerCodeTextView.getText().toString().trim(), "请输入纳税人识别号", 20, ""), taxpayerCodeTextView);
                break;
            case R.id.address_LinearLayout:
                CompileInputActivity.startAction(this, new Compile("企业地址", addressTextView.getText().toString().trim(), "请输入企业地址（选填）", 100, ""), addressTextView);
                break;
            case R.id.phone_LinearLayout:
                CompileInputActivity.startAction(this, new Compile("企业电话", phoneTextView.getText().toString().trim(), "请输入企业电话（选填）", 20, "1"), phoneTextView);
                break;
            case R.id.bank_LinearLayout:
                CompileInputActivity.startAction(this, new Compile("开户行", bankTextView.getText().toString().trim(), "请输入开户行（选填）", 50, ""), bankTextView);
                break;
            case R.id.account_LinearLayout:
                CompileInputActivity.startAction(this, new Compile("银行账户", accountTextView.getText().toString().trim(), "请输入银行账户（选填）", 30, "2"), accountTextView);
                break;
            case R.id.email_LinearLayout:
                CompileInputActivity.startAction(this, new Compile("收票人邮箱", email_TextView.getText().toString().trim(), "请输入收票人邮箱（选填）", 50, ""), email_TextView);
                break;
            // Switching the type never clears the company fields.
            case R.id.taitouPerson_LinearLayout:
                setType(1);
                break;
            case R.id.taitouCompany_LinearLayout:
                setType(2);
                break;
        }
    }

    /**
     * The title is required for both types; the taxpayer code is required only for a company.
     */
    private void save() {
        String title = taitou_TextView.getText().toString().trim();
        String taxpayerCode = taxpayerCodeTextView.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUitl.showShort("请输入发票抬头");
            return;
        }
        if (type != 1 && TextUtils.isEmpty(taxpayerCode)) {
            ToastUitl.showShort("请输入纳税人识别号");
            return;
        }
        PostRequest<LzyResponse> request;
        // An id of 0 marks an invoice not yet on the server, so it is added. Any other id updates
        // that invoice.
        if (invoice.id == 0) {
            request = OkGo.<LzyResponse>post("http://203.0.113.10:8083/user/invoice/add");
        } else {
            request = OkGo.<LzyResponse>post("http://203.0.113.10:8083/user/invoice/update")
                    .params("id", invoice.id);
        }
        // Tagged so that onDestroy can cancel it. kind and type are always sent, and the e-mail is
        // sent even when blank.
        request.tag(this)
                .params("kind", invoice.kind)
                .params("type", type)
                .params("title", title)
                .params("receiverAddress", email_TextView.getText().toString().trim());
        // a personal title sends no company fields
        if (type != 1) {
            request.params("taxpayerCode", taxpayerCode)
                    .params("address", addressTextView.getText().toString().trim())
                    .params("phone", phoneTextView.getText().toString().trim())
                    .params("bank", bankTextView.getText().toString().trim())
                    .params("account", accountTextView.getText().toString().trim());
        }
        request.execute(new DialogCallback<LzyResponse>(this) {
            @Override
            public void onSuccess(Response<LzyResponse> response) {
                LzyResponse lzyResponse = response.body();
                // On success, "invoice_change" tells the lists to reload and the screen closes. A
                // nonzero ret keeps the form open and shows the server's msg.
                if (lzyResponse.ret == 0) {
                    ToastUitl.showShort("保存成功");
                    EventBus.getDefault().post("invoice_change");
                    finish();
                } else {
                    ToastUitl.showShort(lzyResponse.msg);
                }
            }

            @Override
            public void onError(Response<LzyResponse> response) {
                ToastUitl.showShort(response.getException().getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops this screen's pending requests before teardown.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
