/*
 * Lets the user pick one of three invoice kinds and opens the invoice form for that kind. The
 * toolbar's own back image and title text are set up by hand in initView. Row clicks reach
 * onViewClicked through the generated binder. While registered on the default EventBus, the screen
 * closes itself when the "invoice_change" message is posted, so it leaves the stack once an
 * invoice has been saved.
 */
package com.im.doc.sharedentist.mall.order;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.main.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.OnClick;

/**
 * 说明:发票类型
 */
public class InvoiceTypeActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_invoice_type;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar= (Toolbar) findViewById(R.id.toolbar);
        View view=toolbar.findViewById(R.id.back_ImageView);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView textView=(TextView)toolbar.findViewById(R.id.title_TextView);
        textView.setText("发票类型");

        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        // The layout extends under the status bar, and the light-status-bar flag switches the
        // status icons to a dark colour so they stay visible on a light toolbar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        EventBus.getDefault().register(this);
    }

    /**
     * The row clicked decides the type code passed to AddInvoiceActivity: the personal row gives
     * 0, the unit row 1, and the VAT row 2. A click on any other id is ignored.
     */
    @OnClick({R.id.personalInvoice_LinearLayout, R.id.unitInvoice_LinearLayout, R.id.VATInvoice_LinearLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.personalInvoice_LinearLayout:
                AddInvoiceActivity.startAction(this,0);
                break;
            case R.id.unitInvoice_LinearLayout:
                AddInvoiceActivity.startAction(this,1);
                break;
            case R.id.VATInvoice_LinearLayout:
                AddInvoiceActivity.startAction(this,2);
                break;
        }
    }

    @Override
    public void attachPresenterView() {

    }

    /**
     * Delivered on the main thread, so finish() runs safely. The comparison is written
     * constant-first, so a null message does not throw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String message) {
        if("invoice_change".equals(message)){
            finish();
        }
    }
}
