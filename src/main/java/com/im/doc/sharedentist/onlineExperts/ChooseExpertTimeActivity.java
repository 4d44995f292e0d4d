/*
 * Lets a user pick a time slot, and for service 4 a tooth count, for an online expert service,
 * then places the order and opens payment. The ExpertsService passed in by startAction drives
 * everything: initView reads it, shows the count section only for service 4, and loads the
 * schedule into the list adapter. Tapping an open slot records clickSchedule, and setPayEnable
 * recolours the pay button from the current count and slot. Pay calls consultOrderAdd, which
 * stores orderId and opens PayActivity. A "pay_callback" EventBus string then opens the expert
 * chat and closes this screen.
 */
package com.im.doc.sharedentist.onlineExperts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.ExpertsService;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.chat.ChattingActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.main.PayActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.onlineExperts.bean.Schedule;
import com.im.doc.sharedentist.utils.SoftKeyBoardListener;
import com.im.doc.sharedentist.utils.UrlUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseExpertTimeActivity extends BaseActivity {

    @BindView(R.id.teeth_LinearLayout)
    LinearLayout teeth_LinearLayout;
    @BindView(R.id.count_EditText)
    EditText count_EditText;
    @BindView(R.id.less_View)
    ImageView less_View;
    @BindView(R.id.add_View)
    ImageView add_View;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.bottom_LinearLayout)
    LinearLayout bottom_LinearLayout;
    @BindView(R.id.price_TextView)
    TextView price_TextView;
    @BindView(R.id.pay_TextView)
    TextView pay_TextView;

    /**
     * Intent extra key shared by startAction, which writes the service, and initView, which reads
     * it back.
     */
    private static String EXPERTSSERVICE = "ExpertsService";
    private ExpertsService service;
    private List<Schedule> scheduleList;
    /**
     * Adapter layout position of the selected slot; -1 means nothing is selected, so no checkbox
     * is checked.
     */
    int clickPosition = -1;
    /**
     * Slot sent with the order; the pay click refuses to order while it is null.
     */
    private Schedule clickSchedule;
    /**
     * Set only after the order call succeeds; the payment callback ignores events while it is
     * empty.
     */
    private String orderId;

    public static void startAction(Context context, ExpertsService ExpertsService) {
        Intent intent = new Intent(context, ChooseExpertTimeActivity.class);
        intent.putExtra(EXPERTSSERVICE, ExpertsService);

        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_expert_time;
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
        ((TextView)toolbar.findViewById(R.id.title_TextView)).setText("请选择");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // Hides the bottom pay bar while the soft keyboard is up and shows it again when the
        // keyboard closes.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                bottom_LinearLayout.setVisibility(View.GONE);
            }
            @Override
            public void keyBoardHide(int height) {
                bottom_LinearLayout.setVisibility(View.VISIBLE);

            }
        });
        count_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any text starting with "0" becomes "1", so zero and leading zeros can't be
                // entered. The rewrite fires this watcher again, but "1" passes unchanged, so it
                // stops there.
                if (charSequence.toString().startsWith("0")) {
                    count_EditText.setText("1");
                    count_EditText.setSelection(1);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Icon rules: at 1 the minus turns gray and the plus keeps its icon; from 2 to
                // 9998 both are black; at 9999 or more the plus turns gray. A number too large for
                // an int throws here, and the catch also skips setPayEnable for that edit.
                try {
                    String text = count_EditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(text)) {
                        int count = Integer.parseInt(text);
                        if (count > 1) {
                            less_View.setImageResource(R.drawable.store_home_icon_minus_black);
                            if (count < 9999) {
                                add_View.setImageResource(R.drawable.store_home_icon_plus_black);
                            } else {
                                add_View.setImageResource(R.drawable.store_home_icon_plus_gray);
                            }
                        } else {
                            less_View.setImageResource(R.drawable.store_home_icon_minus_gray);
                        }
                    }
                    setPayEnable();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        recy.setLayoutManager(new LinearLayoutManager(this));
        // The adapter field is created at construction, before initView runs, so it already exists
        // here.
        adapter.bindToRecyclerView(recy);

        // Registers for the payment callback handled in onEventMainThread.
        EventBus.getDefault().register(this);

        service = getIntent().getParcelableExtra(EXPERTSSERVICE);
        if (service != null) {
            // The count section is shown only for serviceId 4; the pay checks and consultOrderAdd
            // use the same test.
            teeth_LinearLayout.setVisibility(service.serviceId == 4 ? View.VISIBLE : View.GONE);
            price_TextView.setText("¥" + FormatUtil.reserveCapital(service.price));
            consultServiceSchedule("" + service.expertId, "" + service.serviceId);
        }
    }

    private void consultServiceSchedule(String doctorId, String serviceId) {
        // The two null arguments are passed through unchanged. On status 200 the response becomes
        // both scheduleList, which setPayEnable checks, and the adapter's data. Any other status
        // leaves the list as it was.
        BaseInterfaceManager.consultServiceSchedule(this, doctorId, serviceId, null, null, new Listener<Integer, List<Schedule>>(){
            @Override
            public void onCallBack(Integer status, List<Schedule> response) {
                if (status == 200) {
                    scheduleList = response;
                    adapter.replaceData(response);
                }
            }
        });
    }

    /**
     * Binds each schedule row: the date through getTimeStr2, the weekday, and a half-day label for
     * theTime 0 to 3. Other values leave the label empty. Only status 1 counts as open; any other
     * status is greyed and marked full.
     */
    BaseQuickAdapter adapter = new BaseQuickAdapter<Schedule, BaseViewHolder>(R.layout.expert_schedule_time_item) {
        @Override
        protected void convert(final BaseViewHolder helper, final Schedule item) {
            TextView time_TextView = helper.getView(R.id.time_TextView);
            String time = getTimeStr2(item.theDate);
            String week = TimeUtil.getWeekNumber(item.theDate, TimeUtil.dateFormatYMD);
            String noon = "";
            if (item.theTime == 0) {
                noon = "不坐诊";
            } else if (item.theTime == 1) {
                noon = "上午";
            } else if (item.theTime == 2) {
                noon = "下午";
            } else if (item.theTime == 3) {
                noon = "全天";
            }
            if (item.status == 1) {
                time_TextView.setText(time + " " + week + " " + noon);
                time_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
            } else {
                time_TextView.setText(time + " " + week + " " + noon + "（已排满）");
                time_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
            }

            CheckBox choose_CheckBox = helper.getView(R.id.choose_CheckBox);
            // Each row's click handler captures its layout position at bind time. Because
            // notifyDataSetChanged rebinds every row, the checkbox of only the row at
            // clickPosition ends up checked.
            final int position = helper.getLayoutPosition();
            choose_CheckBox.setChecked(position == clickPosition);
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps on rows that are not open are ignored, so a full slot can never become
                    // clickSchedule.
                    if (item.status == 1) {
                        clickPosition = position;
                        clickSchedule = item;
                        adapter.notifyDataSetChanged();
                        setPayEnable();
                    }
                }
            });
        }
    };

    /**
     * All four bound views send clicks here. The whole method does nothing while service is null.
     */
    @OnClick({R.id.less_View, R.id.add_View, R.id.pay_TextView, R.id.pact_TextView})
    public void OnClick(View view) {
        if (service == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.less_View: {
                try {
                    String text = count_EditText.getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {
                        count_EditText.setText("1");
                        count_EditText.setSelection(1);
                    } else {
                        int count = Integer.parseInt(text);
                        // Stops at 1, so the count never goes below one. The cursor is moved to
                        // the end after each rewrite.
                        if (count > 1) {
                            count_EditText.setText((count - 1) + "");
                            count_EditText.setSelection(count_EditText.getText().toString().length());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.add_View: {
                try {
                    String text = count_EditText.getText().toString().trim();
                    // Empty text is reset to "1" rather than incremented; the early return ends
                    // the click the same way a break would.
                    if (TextUtils.isEmpty(text)) {
                        count_EditText.setText("1");
                        count_EditText.setSelection(1);
                        return;
                    }
                    int count = Integer.parseInt(text);
                    // 9999 is the ceiling, matching the icon rule in the text watcher.
                    if (count < 9999) {
                        count_EditText.setText((count + 1) + "");
                        count_EditText.setSelection(count_EditText.getText().toString().length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.pact_TextView: {
                UrlUtil.skipByLink(this, "http://m.app.example/agreement/disclaimerTreaty.html");
                break;
            }
            case R.id.pay_TextView: {
                // Validation order: for service 4 an empty count is reported first, then a missing
                // slot. Only when both pass is the order placed.
                if (service.serviceId == 4 && TextUtils.isEmpty(count_EditText.getText().toString().trim())) {
                    ToastUitl.showShort("请选择种牙颗数");
                    return;
                }
                if (clickSchedule == null) {
                    ToastUitl.showShort("请选择合作时间");
                    return;
                }
                consultOrderAdd();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Recolours the pay button only, without disabling it. It is gray when service is null or
     * FormatUtil.checkListEmpty(scheduleList) is false. Otherwise it uses the accent colour once a
     * slot is chosen and, for service 4, the count is non-empty.
     */
    public void setPayEnable() {
        if (service == null || !FormatUtil.checkListEmpty(scheduleList)) {
            pay_TextView.setBackgroundColor(Color.parseColor("#D8D8D8"));
            return;
        }
        if (service.serviceId == 4) {
            if (TextUtils.isEmpty(count_EditText.getText().toString().trim()) || clickSchedule == null) {
                pay_TextView.setBackgroundColor(Color.parseColor("#D8D8D8"));
            } else {
                pay_TextView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }
        } else {
            if (clickSchedule == null) {
                pay_TextView.setBackgroundColor(Color.parseColor("#D8D8D8"));
            } else {
                pay_TextView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }
        }
    }

    /**
     * 下单并跳转支付
     */
    private void consultOrderAdd() {
        // The count is sent only for service 4; other services send null.
        String count = null;
        if (service.serviceId == 4) {
            count = count_EditText.getText().toString().trim();
        }
        BaseInterfaceManager.consultOrderAdd(this, "" + service.expertId, service.serviceId + "", count, clickSchedule.theDate, clickSchedule.theTime + "", new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer status, String response) {
                // A 200 status with a non-empty body is taken as the new order id. PayActivity
                // gets that id and the single service price formatted by
                // FormatUtil.reserveCapital.
                if (status == 200 && !TextUtils.isEmpty(response)) {
                    orderId = response;
                    PayActivity.startAction(ChooseExpertTimeActivity.this, response, FormatUtil.reserveCapital(service.price), "3", "1", "1", "1", "0", "", "");
                }
            }
        });
    }


    @Override
    public void attachPresenterView() {

    }

    /**
     * 今年的日期去掉年份（yyyy-MM-dd → MM-dd），其他年份原样返回
     *
     * @param time 格式：yyyy-MM-dd
     */
    public static String getTimeStr2(String time) {
        try {
            if (TextUtils.isEmpty(time)) {
                return "";
            }
            if (TimeUtil.isThisYear(time)) {
                // For a ten-character yyyy-MM-dd string from this year, substring(5) drops the
                // year and its dash, leaving MM-dd. Any exception, such as a string shorter than
                // five characters, is caught and yields "".
                return time.substring(5, time.length());
            } else {
                return time.substring(0, time.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 支付回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String flag) {
        // Events that come before an order exists, or with no service, are dropped, so only a
        // payment for this screen's order opens a chat.
        if (service == null || TextUtils.isEmpty(orderId)) {
            return;
        }
        if ("pay_callback".equals(flag)) {
            Contacts contact = new Contacts();
            contact.nickName = service.cname;
            contact.photo = service.photo;
            contact.loginUserUid = AppCache.getInstance().getUser().uid;
            // The chat jid joins the service uid, the order id and the expert id with underscores,
            // then adds the chat domain. myId is the logged-in uid with the domain, then "+", then
            // that jid.
            contact.jid = service.uid + "_" + orderId + "_" + service.expertId + "@chat.example";
            contact.myId = contact.loginUserUid + "@chat.example" + "+" + contact.jid;
            Intent chatIntent = new Intent(ChooseExpertTimeActivity.this, ChattingActivity.class);
            chatIntent.putExtra("CHAT_WITH_USER_KEY", contact);
            startActivity(chatIntent);
            finish();
        }
    }

}
