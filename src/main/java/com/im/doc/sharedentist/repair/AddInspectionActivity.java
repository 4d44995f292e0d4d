/*
 * Lets a user write a repair inspection report with a list of parts and send it for one order and
 * apply id pair. Text is edited in CompileInputActivity, launched with request code 99 for the
 * report text, 98 for a part name or 97 for a part price, and onActivityResult writes the returned
 * text back according to that code. The adapter rows hold the parts, and name and price edits go
 * through the shared clickPosition, so the tapped row is recorded before the editor opens. Sending
 * checks every field, asks for confirmation and posts the report, and on success caches it so the
 * next visit for the same pair starts prefilled.
 */
package com.im.doc.sharedentist.repair;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Compile;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.compile.CompileInputActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.repair.bean.Accessory;
import com.im.doc.sharedentist.repair.bean.Report;
import com.im.doc.sharedentist.repair.utils.RepairUtil;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddInspectionActivity extends BaseActivity {
    @BindView(R.id.content_TextView)
    TextView content_TextView;
    @BindView(R.id.accessory_RecyclerView)
    RecyclerView accessory_RecyclerView;
    /**
     * Intent extra keys that carry the two ids from startAction to initView.
     */
    private static String ORDERID = "orderId";
    private static String APPLYID = "applyId";
    private String orderId;
    private String applyId;
    /**
     * A single picker helper shared by the warranty click of every row.
     */
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();

    /**
     * Both ids key the server call and the report cache, so opening the screen with the same pair
     * brings back the same cached report.
     */
    public static void startAction(Activity mContext, String orderId, String applyId) {
        Intent intent = new Intent(mContext, AddInspectionActivity.class);
        intent.putExtra(ORDERID, orderId);
        intent.putExtra(APPLYID, applyId);
        mContext.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.repair_add_inspection_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar back icon routes through onBackPressed, so it shows the same exit-save
        // dialog as the system back key.
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddInspectionActivity.this.onBackPressed();
            }
        });
        TextView title_TextView = (TextView) toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("检修报告");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        accessory_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter field is initialized at its declaration, so it already exists here even
        // though it appears later in the class.
        accessory_RecyclerView.setAdapter(aapter);
        Intent intent = getIntent();
        orderId = intent.getStringExtra(ORDERID);
        applyId = intent.getStringExtra(APPLYID);
        // Restores the row under edit so that a name or price result delivered after the activity
        // is recreated still targets that row.
        if (savedInstanceState != null) {
            clickPosition = savedInstanceState.getInt("clickPosition", -1);
        }
        // Prefills from the report cached after the last successful send for this pair; with no
        // cached report, the screen starts empty.
        Report repair = AppCache.getInstance().getLastAddRepairReport(orderId, applyId);
        if (repair != null) {
            content_TextView.setText(FormatUtil.checkValue(repair.content));
            if (FormatUtil.checkListEmpty(repair.accessoryList)) {
                aapter.replaceData(repair.accessoryList);
            }
        }
    }

    BaseQuickAdapter<Accessory, BaseViewHolder> aapter = new BaseQuickAdapter<Accessory, BaseViewHolder>(R.layout.repair_add_accessory_item) {
        @Override
        protected void convert(BaseViewHolder helper, Accessory item) {
            TextView name_TextView = (TextView) helper.getView(R.id.name_TextView);
            TextView price_TextView = (TextView) helper.getView(R.id.price_TextView);
            TextView warranty_TextView = ((TextView) helper.getView(R.id.warranty_TextView));
            name_TextView.setText(FormatUtil.checkValue(item.name));
            // A price of 0 or less shows as empty; the price editor later strips the ¥ prefix, so
            // it receives only the amount.
            price_TextView.setText(item.totalAmount > 0 ? "¥" + FormatUtil.reserveCapital(item.totalAmount) : "");
            // An empty warranty string means the user picked no warranty and shows that label,
            // while null stays the unchosen state that the send check rejects.
            warranty_TextView.setText("".equals(item.warranty) ? "不保修" : FormatUtil.checkValue(item.warranty));

            helper.getView(R.id.name_LinearLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not bind time, so it stays current after
                    // earlier rows are deleted.
                    clickPosition = helper.getLayoutPosition();
                    // Request code 98 makes onActivityResult store the returned text as this row's
                    // name.
                    CompileInputActivity.startAction(AddInspectionActivity.this, new Compile("配件名称", name_TextView.getText().toString().trim(), 20, ""), 98);
                }
            });
            helper.getView(R.id.price_LinearLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickPosition = helper.getLayoutPosition();
                    // Request code 97 sends the result to the price branch, which parses it as a
                    // double.
                    CompileInputActivity.startAction(AddInspectionActivity.this, new Compile("配件价格(¥)", price_TextView.getText().toString().trim().replace("¥", ""), 20, "3"), 97);
                }
            });
            helper.getView(R.id.warranty_LinearLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String warrantys[] = {"不保修", "三个月", "半年", "一年", "两年", "三年"};
                    choosePickerUtil.ShowOptionsPickerViewCallBack(AddInspectionActivity.this, warranty_TextView, "", warrantys, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer code, String object) {
                            // Only code 200 from the picker applies a choice; any other code
                            // leaves the row unchanged.
                            if (code == 200) {
                                String warranty_ = RepairUtil.getWarranty(object);
                                warranty_TextView.setText(warranty_);
                                // The no-warranty label is stored as an empty string, not null, so
                                // the send check counts it as chosen while the row still displays
                                // the label.
                                if ("不保修".equals(warranty_)) warranty_ = "";
                                item.warranty = warranty_;
                            }
                        }
                    });
                }
            });
            helper.getView(R.id.delete_TextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.showDoubleDialog(AddInspectionActivity.this, "", "确定删除吗？", "取消", "确定", true, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer code, String object) {
                            // Code 1 is the confirm button, as in the send dialog; the row is
                            // removed by its current position.
                            if (code == 1)
                                remove(helper.getLayoutPosition());
                        }
                    });

                }
            });

        }
    };
    /**
     * Row position of the name or price edit in progress. It stays -1 until a row is tapped, so a
     * result arriving before any tap finds no row and is ignored.
     */
    private int clickPosition = -1;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("clickPosition", clickPosition);
    }

    @OnClick({R.id.addPart_LinearLayout, R.id.content_TextView, R.id.send_TextView})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.content_TextView:
                CompileInputActivity.startAction(this, new Compile("检修报告", content_TextView.getText().toString().trim(), 200, ""), 99);
                break;
            case R.id.addPart_LinearLayout:
                // Each added row must get a name, a nonzero price and a non-null warranty before
                // the send checks pass.
                aapter.addData(new Accessory());
                break;
            case R.id.send_TextView:
                final String content = content_TextView.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    // The field's hint doubles as the message for missing report text.
                    ToastUitl.showShort(content_TextView.getHint().toString());
                    return;
                }
                List<Accessory> accessoryList = aapter.getData();
                if (FormatUtil.checkListEmpty(accessoryList)) {
                    // The checks stop at the first incomplete part, so only one message shows even
                    // when several rows are missing fields.
                    for (Accessory accessory : accessoryList) {
                        if (TextUtils.isEmpty(accessory.name)) {
                            ToastUitl.showShort("存在配件的配件名称未填");
                            return;
                        }
                        // A price that failed to parse arrives from onActivityResult as 0 and is
                        // rejected here as unfilled.
                        if (accessory.totalAmount == 0) {
                            ToastUitl.showShort("存在配件的配件价格未填");
                            return;
                        }
                        if (accessory.warranty == null) {
                            ToastUitl.showShort("存在配件的配件保修期未选");
                            return;
                        }

                    }
                }
                // The validated text is captured as a final local and passed unchanged to the
                // request once the user confirms.
                DialogUtil.showDoubleDialog(this, null,
                        "确定发送检修报告吗？", "取消", "确定",
                        true, new Listener<Integer, String>() {
                            @Override
                            public void onCallBack(Integer code, String object) {
                                if (code == 1) {
                                    maintainOrderReportAdd(content);
                                }
                            }
                        });
                break;

        }
    }

    /**
     * Builds indexed form fields, e.g. two parts give accessoryList[0].name through
     * accessoryList[0].remark and then accessoryList[1].name through accessoryList[1].remark, and
     * sends them with orderId, applyId and content; the local report mirrors what was sent so it
     * can be cached.
     */
    private void maintainOrderReportAdd(final String content) {
        HttpParams params = new HttpParams();
        List<Accessory> accessoryList = aapter.getData();
        final Report repair = new Report();
        repair.content = content;
        if (FormatUtil.checkListEmpty(accessoryList)) {
            repair.accessoryList = accessoryList;
            for (int i = 0; i < accessoryList.size(); i++) {
                Accessory accessory = accessoryList.get(i);
                params.put("accessoryList[" + i + "].name", accessory.name);
                params.put("accessoryList[" + i + "].num", accessory.num);
                params.put("accessoryList[" + i + "].totalAmount", accessory.totalAmount);
                params.put("accessoryList[" + i + "].warranty", accessory.warranty);
                params.put("accessoryList[" + i + "].remark", accessory.remark);
            }
        }

        BaseInterfaceManager.maintainOrderReportAdd(this, orderId, applyId, content, params, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String object) {
                if (code == 200) {
                    // Subscribers learn that a report changed before this screen closes; the cache
                    // write comes before finish, so reopening the screen for this pair shows the
                    // sent report.
                    EventBus.getDefault().post("repair_report_change");
                    ToastUitl.showShort(object);
                    AppCache.getInstance().setLastAddRepairReport(orderId, applyId, repair);
                    finish();
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; the exit-save dialog handles it.
        DialogUtil.showExitSaveDialog(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor, or one that returns no data, leaves every field unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        String text = data.getStringExtra(CompileInputActivity.RESULT_TEXT);
        if (requestCode == 99) {
            content_TextView.setText(FormatUtil.checkValue(text));
        } else if (requestCode == 98) {
            // getItem returns null for a position outside the list, which covers the initial -1
            // and any index past the end.
            Accessory accessory = aapter.getItem(clickPosition);
            if (accessory == null) {
                return;
            }
            accessory.name = FormatUtil.checkValue(text);
            // Rebinds only the edited row, so convert redraws its name with the new value.
            aapter.notifyItemChanged(clickPosition, accessory);
        } else if (requestCode == 97) {
            Accessory accessory = aapter.getItem(clickPosition);
            if (accessory == null) {
                return;
            }
            // A null or unparsable text leaves the price at 0, e.g. "abc" is caught and stored as
            // 0.
            double price = 0.0;
            try {
                price = Double.parseDouble(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
            accessory.totalAmount = price;
            aapter.notifyItemChanged(clickPosition, accessory);
        }
    }


    @Override
    public void attachPresenterView() {

    }


}
