/*
 * Screen where the user fills in name, area, address and phone for an order whose id arrives as an
 * intent extra set by startAction. initView reads that id, starts loading city data for the area
 * picker through workPlaceHandler, and attaches length-capping watchers to the three edit fields.
 * Tapping save checks the order id and requires at least one filled field, asks for confirmation,
 * then sends the values with BaseInterfaceManager.vipOrderUpdate and closes the screen on code
 * 200. Back presses first dismiss the keyboard and otherwise show an exit dialog.
 */
package com.im.doc.sharedentist.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.KeyBoardUtils;
import com.im.doc.sharedentist.utils.SoftKeyBoardListener;

public class PerfectionVipInfoActivity extends BaseActivity {
    /**
     * Intent extra key shared by startAction, which writes it, and initView, which reads it back.
     */
    private static final String ORDERID = "orderId";
    private String orderId;

    @BindView(R.id.tv_name)
    EditText tvName;
    @BindView(R.id.tv_name_zishu)
    TextView tvNameZishu;
    @BindView(R.id.tv_area)
    TextView tvArea;

    @BindView(R.id.tv_address)
    EditText tvAddress;
    @BindView(R.id.tv_address_zishu)
    TextView tvAddressZishu;

    @BindView(R.id.tv_phone)
    EditText tvPhone;
    @BindView(R.id.tv_phone_zishu)
    TextView tvPhoneZishu;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;

    public static void startAction(Context context, String orderId) {
        Intent intent = new Intent(context, PerfectionVipInfoActivity.class);
        intent.putExtra(ORDERID, orderId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_perfection_vip_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle("完善信息", true);
        // Stays null if the activity was started without the extra; the save branch rejects that
        // case with a toast.
        orderId = getIntent().getStringExtra(ORDERID);
        workPlaceChoosePickerUtil = new ChoosePickerUtil();
        // The picker must exist before this message is sent, because message 1 starts a thread
        // that calls initCityDataAll on it.
        workPlaceHandler.sendEmptyMessage(1);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //获取键盘高度，
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int keyboardHeight) {
                // Stores the measured height in the shared AppCache so other code can read it.
                AppCache.getInstance().setKeyboardHeight(keyboardHeight);

                // The bottom bar stays hidden while the keyboard is up; keyBoardHide makes it
                // visible again.
                ll_bottom.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int keyboardHeight) {
                ll_bottom.setVisibility(View.VISIBLE);
            }
        });

        // Caps are 50 characters for name, 100 for address and 15 for phone, each shown in its own
        // counter view.
        tvName.addTextChangedListener(new MyTextWatcher(50, tvNameZishu));
        tvAddress.addTextChangedListener(new MyTextWatcher(100, tvAddressZishu));
        tvPhone.addTextChangedListener(new MyTextWatcher(15, tvPhoneZishu));

    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public void setBack() {

    }

    ChoosePickerUtil workPlaceChoosePickerUtil;
    /**
     * Set only when the handler receives message 2; until then taps on the area row do nothing.
     */
    private boolean workPlaceisLoaded;

    @OnClick({R.id.ll_area, R.id.tv_cancel, R.id.tv_save})
    public void OnClick(View view) {
        // The keyboard is closed before any of the three actions so the picker or dialog is not
        // covered by it.
        if (KeyBoardUtils.isSoftInputShow(mContext)) {
            KeyBoardUtils.hideSoftKeyboard(mContext);
        }

        switch (view.getId()) {
            case R.id.ll_area:
                // Before the city data has loaded the tap is ignored without any message.
                if (workPlaceisLoaded) {
                    workPlaceChoosePickerUtil.ShowCityPickerView(tvArea);
                }
                break;
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.tv_save:
                if (TextUtils.isEmpty(orderId)) {
                    ToastUitl.showLong("订单号为空");
                    return;
                }

                String name = tvName.getText().toString().trim();
                String area = tvArea.getText().toString().trim();
                String address = tvAddress.getText().toString().trim();
                String phone = tvPhone.getText().toString().trim();

                // Saving is refused only when all four values are empty; for example, with just
                // the phone filled the update is sent with empty name, area and address.
                if (TextUtils.isEmpty(name) && TextUtils.isEmpty(area) && TextUtils.isEmpty(address) && TextUtils.isEmpty(phone)) {
                    ToastUitl.showLong("请先完善信息后保存");
                    return;
                }

                DialogUtil.showDoubleDialog(mContext, "", "确定保存已填写的信息？", "取消", "确定", true, new Listener<Integer, String>() {
                    @Override
                    public void onCallBack(Integer position, String msg) {
                        // Only a callback position of 1 triggers the update; any other value
                        // leaves the form open and unsent.
                        if (position == 1) {
                            vipOrderUpdate(orderId, name, area, address, phone);
                        }
                    }
                });
                break;
        }
    }

    private void vipOrderUpdate(String orderId, String name, String area, String address, String phone) {
        BaseInterfaceManager.vipOrderUpdate(this, orderId, name, area, address, phone, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String msg) {
                // Only code 200 shows the server message and finishes the activity; any other code
                // leaves the form open with nothing shown here.
                if (200 == code) {
                    ToastUitl.showLong(msg);
                    finish();
                }

            }
        });
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so it runs its
     * messages on that thread's looper. Message 1 starts loading, 2 marks the data loaded, 3 shows
     * a parse failure toast.
     */
    private Handler workPlaceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs off the handler's thread and is given workPlaceHandler, whose
                            // cases 2 and 3 record the outcome.
                            workPlaceChoosePickerUtil.initCityDataAll(PerfectionVipInfoActivity.this, workPlaceHandler);
                        }
                    }).start();
                    break;
                case 2:
                    workPlaceisLoaded = true;
                    break;
                case 3:
                    ToastUitl.showShort("Parse Failed");
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // The back arrow and the cancel button also land here, so the first press with the
        // keyboard open only hides it and a later press shows the exit dialog.
        if (KeyBoardUtils.isSoftInputShow(mContext)) {
            KeyBoardUtils.hideSoftKeyboard(mContext);
        } else {
            DialogUtil.showExitSaveDialog(this);
        }
    }

    /**
     * Truncates an edit field to maxCount characters and writes the current length to a counter
     * view as length/max.
     */
    class MyTextWatcher implements TextWatcher {

        private int maxCount;
        private TextView textView;

        public MyTextWatcher(int maxCount, TextView textView) {
            this.maxCount = maxCount;
            this.textView = textView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int len = s.length();
            if (len > maxCount) {
                // Example: pasting 20 characters into the phone field with maxCount 15 deletes
                // characters 15 to 20, leaving 15. Editing the Editable here runs the watcher
                // again, and that pass finds the length within the limit.
                s.delete(maxCount, s.length());
            }

            // Uses the length after truncation, so the counter never shows more than maxCount,
            // e.g. 15/15.
            textView.setText(s.length() + "/" + maxCount);
        }


    }
}
