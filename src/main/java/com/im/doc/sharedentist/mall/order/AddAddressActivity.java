package com.im.doc.sharedentist.mall.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.MallAddress;
import com.im.doc.sharedentist.callback.DialogCallback;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.im.doc.sharedentist.utils.KeyBoardUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import org.greenrobot.eventbus.EventBus;

/**
 * 收货地址: adds a receiving address, or edits the one passed in. The list reloads on
 * "address_change".
 */
public class AddAddressActivity extends BaseActivity {

    /**
     * Extra key shared by startAction and initView. If the two keys differ, an edit opens as a
     * new, empty address.
     */
    private static String MALLADDRESS = "MallAddress";

    private EditText name_EditText;
    private EditText phone_EditText;
    private TextView area_TextView;
    private EditText address_EditText;
    private CheckBox isDef_CheckBox;

    private MallAddress mallAddress;
    /**
     * Stays false until message 2 arrives. Until then, tapping the area shows the loading toast
     * instead of the picker.
     */
    private boolean isLoaded;
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();

    /**
     * Message 1 parses the city data off the main thread; 2 means the area picker can open.
     */
    private Handler mHandler = new Handler() {
        // The Handler is created with the activity on the main thread, so these cases run there
        // even when the worker thread sends the message.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Parsing runs on a new thread so the main thread stays responsive. The parser
                    // is given mHandler, and messages 2 and 3 below handle its outcome.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            choosePickerUtil.initCityData(AddAddressActivity.this, mHandler);
                        }
                    }).start();
                    break;
                case 2:
                    // This is the only place that unlocks the picker.
                    isLoaded = true;
                    break;
                case 3:
                    ToastUitl.showShort("Parse Failed");
                    break;
            }
        }
    };

    /**
     * A null mallAddress opens the screen in add mode. A non-null one is edited, and its id is
     * sent on save.
     */
    public static void startAction(Activity activity, MallAddress mallAddress) {
        Intent intent = new Intent(activity, AddAddressActivity.class);
        intent.putExtra(MALLADDRESS, mallAddress);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // This is null when the screen is started for a new address. That null picks the title and
        // the add endpoint, and skips the prefill below.
        mallAddress = getIntent().getParcelableExtra(MALLADDRESS);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText(mallAddress == null ? "新增收货地址" : "编辑收货地址");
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

        name_EditText = findViewById(R.id.name_EditText);
        phone_EditText = findViewById(R.id.phone_EditText);
        area_TextView = findViewById(R.id.area_TextView);
        address_EditText = findViewById(R.id.address_EditText);
        isDef_CheckBox = findViewById(R.id.isDef_CheckBox);
        area_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyBoardUtils.closeKeybord(AddAddressActivity.this, area_TextView);
                if (isLoaded) {
                    // the picker writes "province/city/district", the form the list shows
                    choosePickerUtil.ShowCityPickerView(area_TextView);
                } else {
                    ToastUitl.showShort("地区数据加载中，请稍候");
                }
            }
        });

        if (mallAddress != null) {
            name_EditText.setText(FormatUtil.checkValue(mallAddress.name));
            phone_EditText.setText(FormatUtil.checkValue(mallAddress.phone));
            area_TextView.setText(FormatUtil.checkValue(mallAddress.area));
            address_EditText.setText(FormatUtil.checkValue(mallAddress.address));
            isDef_CheckBox.setChecked(mallAddress.isDef == 1);
        }
        // Sent after the views are bound. It starts the city parse, and the picker stays locked
        // until the parse reports back.
        mHandler.sendEmptyMessage(1);
    }

    /**
     * Fields are trimmed and checked in screen order. The first empty one stops the save with its
     * own toast, so at most one toast shows.
     */
    private void save() {
        String name = name_EditText.getText().toString().trim();
        String phone = phone_EditText.getText().toString().trim();
        String area = area_TextView.getText().toString().trim();
        String address = address_EditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUitl.showShort("请输入收货人姓名");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUitl.showShort("请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(area)) {
            ToastUitl.showShort("请选择所在地区");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ToastUitl.showShort("请输入详细地址");
            return;
        }
        // The keyboard is hidden only once every field has passed.
        KeyBoardUtils.closeKeybord(this, address_EditText);
        PostRequest<LzyResponse> request;
        // Add and update send the same fields; update also carries addressId.
        if (mallAddress == null) {
            request = OkGo.<LzyResponse>post("http://203.0.113.10:8083/address/add");
        } else {
            request = OkGo.<LzyResponse>post("http://203.0.113.10:8083/address/update")
                    .params("addressId", mallAddress.id);
        }
        // Tagged with the activity so that onDestroy can cancel it.
        request.tag(this)
                .params("name", name)
                .params("phone", phone)
                .params("area", area)
                .params("address", address)
                .params("isDef", isDef_CheckBox.isChecked() ? 1 : 0)
                .execute(new DialogCallback<LzyResponse>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse> response) {
                        LzyResponse lzyResponse = response.body();
                        // ret 0 means success: "address_change" tells the list to reload and the
                        // screen closes. Any other ret keeps the form open and shows the server's
                        // msg.
                        if (lzyResponse.ret == 0) {
                            ToastUitl.showShort("保存成功");
                            EventBus.getDefault().post("address_change");
                            finish();
                        } else {
                            ToastUitl.showShort(lzyResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse> response) {
                        // The form stays filled after a failure, so saving again resends the same
                        // values.
                        ToastUitl.showShort(response.getException().getMessage());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancels this screen's pending requests before teardown, so no callback runs against a
        // finished activity.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
