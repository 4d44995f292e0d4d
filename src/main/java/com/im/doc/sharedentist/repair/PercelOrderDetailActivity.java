/*
 * Shows one mail-in repair order and moves it through its stages. A detail request by order id
 * fills percelOrder, and setData rebuilds the screen from the order's numeric status and its
 * shipping type. Each server-side action (cancel, courier upload, stop, finish) and each EventBus
 * notice about payment or a status change ends by requesting the detail again, so the screen is
 * redrawn from a fresh server copy. For a status-4 order, the report list keeps local state
 * between calls: the per-report isCheck flags, the header checkbox, the fee text and the button
 * label are kept in step by chooseReport and the row click listener, and the confirm button later
 * reads the ids and the fee back from them.
 */
package com.im.doc.sharedentist.repair;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Compile;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.Courier;
import com.im.doc.sharedentist.bean.DeliveryNode;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.PublicEventBusEvent;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.chat.ChattingActivity;
import com.im.doc.sharedentist.compile.CompileInputActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.main.PayActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.repair.bean.Accessory;
import com.im.doc.sharedentist.repair.bean.Logistics;
import com.im.doc.sharedentist.repair.bean.PercelOrder;
import com.im.doc.sharedentist.repair.bean.Report;
import com.im.doc.sharedentist.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PercelOrderDetailActivity extends BaseActivity {

    /**
     * Logistics block filled by setDeliveryVisibility: company, waybill and status texts, plus
     * either the node timeline list or the no-nodes text.
     */
    @BindView(R.id.delivery_LinearLayout)
    LinearLayout delivery_LinearLayout;
    @BindView(R.id.logistics_LinearLayout)
    LinearLayout logistics_LinearLayout;
    @BindView(R.id.spName_TextView)
    TextView spName_TextView;
    @BindView(R.id.spNo_TextView)
    TextView spNo_TextView;
    @BindView(R.id.spStatusText_TextView)
    TextView spStatusText_TextView;
    @BindView(R.id.nodeList_RecyclerView)
    RecyclerView nodeList_RecyclerView;
    @BindView(R.id.noNodeList_TextView)
    TextView noNodeList_TextView;

    /**
     * Repair shop card, shown only for a status-1 order that the user ships themselves.
     */
    @BindView(R.id.realname_TextView)
    TextView realname_TextView;
    @BindView(R.id.receiverName_TextView)
    TextView receiverName_TextView;
    @BindView(R.id.receiverPhone_TextView)
    TextView receiverPhone_TextView;
    @BindView(R.id.receiverAddress_TextView)
    TextView receiverAddress_TextView;

    /**
     * Status header. setData rewrites its status text and hint each time an order is drawn, and
     * resets the status text colour to black before status 4 turns it red.
     */
    @BindView(R.id.order_LinearLayout)
    LinearLayout order_LinearLayout;
    @BindView(R.id.orderStatus_TextView)
    TextView orderStatus_TextView;
    @BindView(R.id.orderHint_TextView)
    TextView orderHint_TextView;
    @BindView(R.id.empty_LinearLayout)
    LinearLayout empty_LinearLayout;

    /**
     * Collapsible accessory list. setPayAmountView hides it each time it runs, and the orderArrow
     * click toggles it together with the arrow image.
     */
    @BindView(R.id.orderAction_LinearLayout)
    LinearLayout orderAction_LinearLayout;
    @BindView(R.id.arrow_ImageView)
    ImageView arrow_ImageView;
    @BindView(R.id.sendAcc_RecyclerView)
    RecyclerView sendAcc_RecyclerView;

    @BindView(R.id.shop_LinearLayout)
    LinearLayout shop_LinearLayout;
    @BindView(R.id.ownKd_LinearLayout)
    LinearLayout ownKd_LinearLayout;
    @BindView(R.id.payAmount_LinearLayout)
    LinearLayout payAmount_LinearLayout;

    /**
     * Repair report section. In status 4 the header checkbox selects or clears every report, and
     * the fee text holds the sum of the checked reports.
     */
    @BindView(R.id.accReport_recy)
    RecyclerView accReport_recy;
    @BindView(R.id.chooseReport_CheckBox)
    CheckBox chooseReport_CheckBox;
    @BindView(R.id.reportPayAmount_TextView)
    TextView reportPayAmount_TextView;
    /**
     * Adapter for the current report list, replaced on every setReportVisibility call. It stays
     * null until an order with status 4, 5 or 7 has been shown, and OnClick and chooseReport
     * return early while it is null.
     */
    BaseQuickAdapter reportAdater;

    /**
     * Bottom action bar. The label of sure_TextView changes between states, but OnClick picks the
     * action from the order status, not from the label.
     */
    @BindView(R.id.bottom_LinearLayout)
    LinearLayout bottom_LinearLayout;
    @BindView(R.id.bottomLeft_LinearLayout)
    LinearLayout bottomLeft_LinearLayout;
    @BindView(R.id.sure_TextView)
    TextView sure_TextView;

    /**
     * Courier entry for self-shipping. kdcn shows the company picked from kdSpList, and kdno is
     * filled from the input screen result with request code 99.
     */
    @BindView(R.id.kdcn_TextView)
    TextView kdcn_TextView;
    @BindView(R.id.kdno_TextView)
    TextView kdno_TextView;
    @BindView(R.id.finishPayInfo_LinearLayout)
    LinearLayout finishPayInfo_LinearLayout;
    @BindView(R.id.finishPayInfo_TextView)
    TextView finishPayInfo_TextView;

    /**
     * setData hides every direct child of this layout first, so only the sections the current
     * status case turns back on are shown.
     */
    @BindView(R.id.top_LinearLayout)
    LinearLayout top_LinearLayout;

    @BindView(R.id.tousu_LinearLayout)
    LinearLayout tousu_LinearLayout;

    /**
     * Toolbar views, looked up in initView rather than bound. The right text is the cancel-order
     * action.
     */
    TextView title_TextView;
    TextView right_TextView;

    /**
     * Intent extra key shared by startAction, which writes the order id, and initView, which reads
     * it back.
     */
    private static String ORDERID = "orderId";

    /**
     * Opens this screen for the given order id. Nothing is loaded until initView requests the
     * detail.
     */
    public static void startAction(Activity activity, String orderId) {
        Intent intent = new Intent(activity, PercelOrderDetailActivity.class);
        intent.putExtra(ORDERID, orderId);
        activity.startActivity(intent);
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.repair_activity_percel_order_detail;
    }

    /**
     * Wires the toolbar, registers for EventBus notices, and then sends the first detail request
     * with the id from the intent.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        View back_ImageView = toolbar.findViewById(R.id.back_ImageView);
        back_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PercelOrderDetailActivity.this.finish();
            }
        });
        title_TextView = toolbar.findViewById(R.id.title_TextView);
        right_TextView = toolbar.findViewById(R.id.right_TextView);
        right_TextView.setText("取消订单");
        right_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling is allowed only for status 1 or 2; setData shows this action only in
                // those two states. Before the first detail arrives, percelOrder is null and the
                // tap is ignored.
                if(percelOrder == null || (percelOrder.status != 1 && percelOrder.status != 2)) {
                    return;
                }

                DialogUtil.showDoubleDialog(PercelOrderDetailActivity.this, "",
                        "确定取消订单吗", "不取消", "取消", false, new Listener<Integer, String>() {
                            @Override
                            public void onCallBack(Integer flag, String value) {
                                // Flag 1 is treated as confirmation. The request is sent with the
                                // id of the order that is currently loaded.
                                if(flag == 1) {
                                    maintainPercelOrderCancel("" + percelOrder.id);
                                }
                            }
                        });
            }
        });

        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // Registration lets the two onEventMainThread methods receive payment and status-change
        // notices for this screen.
        EventBus.getDefault().register(this);

        // Sets both the width and the weight of the empty placeholder to the screen width in
        // pixels.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) empty_LinearLayout.getLayoutParams();
        param.weight = param.width = DisplayUtil.getScreenWidth(this);
        empty_LinearLayout.setLayoutParams(param);

        maintainPercelOrderDetail(getIntent().getStringExtra(ORDERID));
    }

    /**
     * Result 200 reloads the order so the cancelled state is drawn. Result 1 shows the server's
     * message with an option to contact the helper chat. Any other result leaves the screen as it
     * is.
     */
    private void maintainPercelOrderCancel(String orderId) {
        BaseInterfaceManager.maintainPercelOrderCancel(this, orderId, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer status, String statusInfo) {
                if(200 == status) {
                    maintainPercelOrderDetail(orderId);
                } else if(1 == status) {
                    DialogUtil.showDoubleDialog(PercelOrderDetailActivity.this, "",
                            statusInfo, "关闭", "联系脉推小助手", false, new Listener<Integer, String>() {
                                @Override
                                public void onCallBack(Integer flag, String value) {
                                    if(flag == 1) {
                                        // Opens the helper chat, then closes this screen, so going
                                        // back from the chat does not return here.
                                        touSu();
                                        finish();
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Last order received with status 200. It is null until the first response arrives, and every
     * click handler and event handler checks it before use.
     */
    private PercelOrder percelOrder;
    /**
     * Only a 200 response with a non-null order replaces percelOrder and redraws the screen. On
     * failure the previous order and screen stay unchanged.
     */
    private void maintainPercelOrderDetail(String orderId) {
        BaseInterfaceManager.maintainPercelOrderDetail(this, orderId, new Listener<Integer, PercelOrder>() {
            @Override
            public void onCallBack(Integer status, PercelOrder order) {
                if(200 == status && order != null) {
                    percelOrder = order;
                    setData(order);
                }
            }
        });
    }

    /**
     * Redraws everything from one order. The reset block runs first so that sections from an
     * earlier status do not stay visible after a refresh. Each case then turns on its own sections
     * and sets the title, status text and bottom button.
     */
    private void setData(PercelOrder order) {
        if(order == null) {
            return;
        }

        right_TextView.setVisibility(View.GONE);
        int topChildSize = top_LinearLayout.getChildCount();
        for (int i = 0; i < topChildSize; i++) {
            top_LinearLayout.getChildAt(i).setVisibility(View.GONE);
        }
        orderStatus_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
        orderAction_LinearLayout.setVisibility(View.GONE);
        bottom_LinearLayout.setVisibility(View.GONE);
        bottomLeft_LinearLayout.setVisibility(View.GONE);
        // A status outside 1 to 8 leaves only the reset state: the top children, the action panel
        // and the bottom bar stay hidden.
        switch (order.status) {
            case 1://待维修，等待取件或填写快递信息
            case 8://已取消
                order_LinearLayout.setVisibility(View.VISIBLE);
                if(order.status == 1) {
                    title_TextView.setText("待维修");
                    right_TextView.setVisibility(View.VISIBLE);
                    // kdType 1 means a courier collects the parcel, so only the accessory list is
                    // shown. Any other value is the self-ship path, which shows the shop card, the
                    // courier entry and a confirm button; OnClick uploads only when kdType is 2.
                    if(order.kdType == 1) {
                        orderStatus_TextView.setText("维修订单已发布，正在等待快递员上门收件");
                        orderHint_TextView.setText("快递员会尽快过来收件…");
                        setPayAmountView(order);
                        empty_LinearLayout.setVisibility(View.VISIBLE);
                    } else {
                        orderStatus_TextView.setText("已向维修网点下单，请填写快递信息");
                        orderHint_TextView.setText("等待维修网点收货…");
                        shop_LinearLayout.setVisibility(View.VISIBLE);
                        realname_TextView.setText("维修服务网点：" + FormatUtil.checkValue(order.shopName));
                        receiverName_TextView.setText("联系人：" + FormatUtil.checkValue(order.receiverName));
                        receiverPhone_TextView.setText("联系电话：" + FormatUtil.checkValue(order.receiverPhone));
                        receiverAddress_TextView.setText("地址：" + FormatUtil.checkValue(order.receiverAddress));
                        ownKd_LinearLayout.setVisibility(View.VISIBLE);
                        bottom_LinearLayout.setVisibility(View.VISIBLE);
                        sure_TextView.setText("确定");
                    }
                } else {
                    title_TextView.setText("已取消");
                    orderStatus_TextView.setText("寄件维修订单已取消");
                    orderHint_TextView.setText("感谢您的使用，期待下次与您再会");
                    setPayAmountView(order);
                }
                break;
            // Statuses 2 and 3 share their text except for the first line. Only status 2 can still
            // be cancelled, so only it shows the right action.
            case 2://待维修，可取消
            case 3://待维修，已寄出
                title_TextView.setText("待维修");
                if(order.status == 2) {
                    right_TextView.setVisibility(View.VISIBLE);
                }

                order_LinearLayout.setVisibility(View.VISIBLE);
                if (order.kdType == 1) {
                    orderStatus_TextView.setText("下单成功，请等待快递员上门取件");
                } else {
                    orderStatus_TextView.setText("快递已寄出，等待维修网点收货");
                }

                orderHint_TextView.setText("维修网点收货后会进行检测并出具维修报告");

                // Draws the shipment going to the shop; a null logistics object shows the no-nodes
                // text instead.
                setDeliveryVisibility(order.logisticsToShop);
                break;
            // Repair report stage. The user picks which reports to repair, and the bottom bar
            // shows the fee and a confirm or pay button.
            case 4://已出具维修报告
                title_TextView.setText("检修报告");
                order_LinearLayout.setVisibility(View.VISIBLE);
                orderStatus_TextView.setText("请查阅检修报告并选择是否进行维修");
                orderStatus_TextView.setTextColor(getResources().getColor(R.color.red2));
                orderHint_TextView.setText(
                        "维修服务网点：" + FormatUtil.checkValue(order.shopName) +
                        "\n联系人：" + FormatUtil.checkValue(order.receiverName) +
                        "\n地址：" + FormatUtil.checkValue(order.receiverAddress));

                orderAction_LinearLayout.setVisibility(View.VISIBLE);
                // Builds the report adapter and, for status 4, runs chooseReport once, which flips
                // the header checkbox and applies it to all reports.
                setReportVisibility(order);

                bottom_LinearLayout.setVisibility(View.VISIBLE);
                bottomLeft_LinearLayout.setVisibility(View.VISIBLE);
                sure_TextView.setText("确定");
                break;
            // Status 5 shows the reports read-only. Status 6 shows the return shipment and offers
            // to confirm completion, which OnClick handles for status 6.
            case 5://维修中
            case 6://设备回寄中
                title_TextView.setText("维修中");
                order_LinearLayout.setVisibility(View.VISIBLE);
                if (order.status == 5) {
                    orderStatus_TextView.setText("设备正在维修中，请耐心等待…");
                    orderHint_TextView.setText("维修网点修复器械后，您会收到回寄的快递信息");
                    orderAction_LinearLayout.setVisibility(View.VISIBLE);
                    setReportVisibility(order);
                } else {
                    orderStatus_TextView.setText("设备正在回途中，请注意查看物流信息");
                    orderHint_TextView.setText("请检查无误后确认维修完成");
                    orderAction_LinearLayout.setVisibility(View.VISIBLE);
                    setDeliveryVisibility(order.logisticsToUser);

                    bottom_LinearLayout.setVisibility(View.VISIBLE);
                    sure_TextView.setText("确认维修完成");
                }
                break;
            // Shows the reports read-only and adds up the amounts of the reports with payStatus 1.
            // For example, paid reports of 120 and 80 plus an unpaid one of 50 give 200, shown as
            // ¥ followed by reserveCapital(200). A total of 0 keeps the paid-info row hidden.
            case 7://订单完成
                title_TextView.setText("已完成");
                setReportVisibility(order);

                double finishPayAmount = 0;
                // The code treats a true result from checkListEmpty as meaning the list has
                // entries, and iterates only then; the same reading is used in setReportVisibility
                // and setDeliveryVisibility.
                if(FormatUtil.checkListEmpty(order.reportList)) {
                    for(Report report : order.reportList) {
                        if(report.payStatus == 1) {
                            finishPayAmount += report.payAmount;
                        }
                    }
                }
                if(finishPayAmount > 0) {
                    finishPayInfo_LinearLayout.setVisibility(View.VISIBLE);
                    finishPayInfo_TextView.setText("¥" + FormatUtil.reserveCapital(finishPayAmount));
                }
                break;
        }
    }

    /**
     * Builds a new accessory adapter on each call and keeps the list collapsed until the arrow row
     * is tapped.
     */
    private void setPayAmountView(PercelOrder order) {
        payAmount_LinearLayout.setVisibility(View.VISIBLE);
        sendAcc_RecyclerView.setVisibility(View.GONE);
        sendAcc_RecyclerView.setLayoutManager(new LinearLayoutManager(this));

        BaseQuickAdapter adapter = new BaseQuickAdapter<Accessory, BaseViewHolder>(R.layout.repair_percel_order_send_accessory_list_item) {
            @Override
            protected void convert(BaseViewHolder helper, Accessory item) {
                helper.setText(R.id.name_TextView, "名称：" + FormatUtil.checkValue(item.name));
                helper.setText(R.id.brand_TextView, "品牌：" + FormatUtil.checkValue(item.brand));
                helper.setText(R.id.model_TextView, "型号：" + FormatUtil.checkValue(item.model));
                helper.setText(R.id.num_TextView, "数量：" + item.num);
            }
        };
        adapter.bindToRecyclerView(sendAcc_RecyclerView);

        // A null accessory list is replaced by an empty one, so replaceData clears the rows
        // instead of receiving null.
        List<Accessory> items = order.accessoryList;
        if(items == null) {
            items = new ArrayList<>();
        }
        adapter.replaceData(items);
    }

    /**
     * Rebuilds the report adapter from order.reportList. The row mode depends on the order passed
     * in: rows can be selected in status 4, and show the paid state read-only in status 5 and 7.
     */
    private void setReportVisibility(PercelOrder order) {
        accReport_recy.setVisibility(View.VISIBLE);
        accReport_recy.setLayoutManager(new LinearLayoutManager(this));
        reportAdater = new BaseQuickAdapter<Report, BaseViewHolder>(R.layout.repair_percel_order_report_item) {
            @Override
            protected void convert(BaseViewHolder helper, Report item) {
                LinearLayout choose_LinearLayout = helper.getView(R.id.choose_LinearLayout);
                CheckBox choose_CheckBox = helper.getView(R.id.choose_CheckBox);
                TextView choose_TextView = helper.getView(R.id.choose_TextView);
                if(order.status == 4) {
                    choose_CheckBox.setChecked(item.isCheck);
                    choose_TextView.setText("选择");
                    choose_LinearLayout.setEnabled(true);
                    choose_LinearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A row tap flips its checkbox, stores the new state in the Report,
                            // and recomputes the totals over the whole list. For reports of 100
                            // and 50, checking only the first gives a count of 1 and a fee of 100;
                            // the header stays unchecked because 2 is not 1, and the button reads
                            // 支付.
                            choose_CheckBox.setChecked(!choose_CheckBox.isChecked());
                            item.isCheck = choose_CheckBox.isChecked();
                            List<Report> list = getData();
                            int checkedSize = 0;
                            double payAmount = 0;
                            for(Report report : list) {
                                if(report.isCheck) {
                                    payAmount += report.payAmount;
                                    checkedSize++;
                                }
                            }
                            // The header checkbox is checked only when every report is checked, so
                            // it stays in step with per-row changes.
                            chooseReport_CheckBox.setChecked(list.size() == checkedSize);
                            reportPayAmount_TextView.setText("维修费：¥" + FormatUtil.reserveCapital(payAmount));
                            sure_TextView.setText(checkedSize > 0 ? "支付" : "确定");
                        }
                    });
                } else if(order.status == 5 || order.status == 7) {
                    if(item.payStatus == 1) {
                        choose_CheckBox.setChecked(true);
                        choose_TextView.setText("维修");
                    } else {
                        choose_CheckBox.setChecked(false);
                        choose_TextView.setText("不维修");
                    }
                    // In read-only statuses the row container is disabled, so its checkbox only
                    // reflects payStatus.
                    choose_LinearLayout.setEnabled(false);
                }

                helper.setText(R.id.name_TextView, "名称：" + FormatUtil.checkValue(item.name));
                helper.setText(R.id.brand_TextView, "品牌：" + FormatUtil.checkValue(item.brand));
                helper.setText(R.id.model_TextView, "型号：" + FormatUtil.checkValue(item.model));
                helper.setText(R.id.serialid_TextView, "序列号：" + FormatUtil.checkValue(item.serialid));
                helper.setText(R.id.content_TextView, "维修报告：" + FormatUtil.checkValue(item.content));
                // The warranty date arrives with date and time, and only the year-month-day part
                // is shown.
                helper.setText(R.id.warranty_TextView, "保修期至：" + FormatUtil.checkValue(TimeUtil.getStringByFormat(item.warranty, TimeUtil.dateFormatYMDHMS, TimeUtil.dateFormatYMD)));
                helper.setText(R.id.payAmount_TextView, "¥" + FormatUtil.reserveCapital(item.payAmount));
            }
        };
        reportAdater.bindToRecyclerView(accReport_recy);

        List<Report> items = order.reportList;
        // When checkListEmpty reports no entries, an empty list is used, so the adapter is cleared
        // and never receives null.
        if(!FormatUtil.checkListEmpty(items)) {
            items = new ArrayList<>();
        }
        reportAdater.replaceData(items);

        // chooseReport flips the header box. If the box is unchecked at this point, every report
        // becomes selected and the fee shows their sum; if it is already checked, every report is
        // cleared.
        if(order.status == 4) {
            chooseReport();
        }
    }

    /**
     * Shows the delivery block. Without a logistics object or without nodes, the no-nodes text
     * takes the place of the timeline.
     */
    private void setDeliveryVisibility(Logistics logistics) {
        delivery_LinearLayout.setVisibility(View.VISIBLE);
        if(logistics == null) { //没有物流信息
            logistics_LinearLayout.setVisibility(View.GONE);
            nodeList_RecyclerView.setVisibility(View.GONE);
            noNodeList_TextView.setVisibility(View.VISIBLE);
        } else {
            logistics_LinearLayout.setVisibility(View.VISIBLE);

            spName_TextView.setText("物流公司：" + FormatUtil.checkValue(logistics.spName));
            spNo_TextView.setText("物流单号：" + FormatUtil.checkValue(logistics.spNo));
            spStatusText_TextView.setText("物流状态：" + FormatUtil.checkValue(logistics.statusText));

            if(FormatUtil.checkListEmpty(logistics.nodeList)) { //物流路径
                noNodeList_TextView.setVisibility(View.GONE);
                nodeList_RecyclerView.setVisibility(View.VISIBLE);
                nodeList_RecyclerView.setLayoutManager(new LinearLayoutManager(this));

                // Top margins for the date text: the first node has a larger dot, so its date sits
                // lower.
                final int dianTopMarginFirstItem = DisplayUtil.mm2px(this, 9);
                final int dianTopMargin = DisplayUtil.mm2px(this, 4);
                BaseQuickAdapter adapter = new BaseQuickAdapter<DeliveryNode, BaseViewHolder>(R.layout.delivery_node_list_item) {
                    @Override
                    protected void convert(BaseViewHolder helper, DeliveryNode item) {
                        ImageView dian_ImageView = helper.getView(R.id.dian_ImageView);
                        LinearLayout.LayoutParams dianParam = (LinearLayout.LayoutParams) dian_ImageView.getLayoutParams();
                        View line1_View = helper.getView(R.id.line1_View);
                        View line2_View = helper.getView(R.id.line2_View);
                        TextView createDt_TextView = helper.getView(R.id.createDt_TextView);
                        LinearLayout.LayoutParams createDtParam = (LinearLayout.LayoutParams) createDt_TextView.getLayoutParams();
                        // Node 0 gets an 18-unit dot and no upper line. The other nodes get an
                        // 8-unit dot and an upper line, and the last node also drops its lower
                        // line. For three nodes, positions 0, 1 and 2 show the lines
                        // below/both/above. A single node takes the first branch, so its lower
                        // line stays visible.
                        int position = helper.getLayoutPosition();
                        if(position == 0) {
                            line1_View.setVisibility(View.INVISIBLE);
                            line2_View.setVisibility(View.VISIBLE);
                            dianParam.width = DisplayUtil.mm2px(PercelOrderDetailActivity.this, 18);
                            dianParam.height = DisplayUtil.mm2px(PercelOrderDetailActivity.this, 18);
                            createDtParam.setMargins(0, dianTopMarginFirstItem, 0, 0);
                        } else {
                            line1_View.setVisibility(View.VISIBLE);
                            dianParam.width = DisplayUtil.mm2px(PercelOrderDetailActivity.this, 8);
                            dianParam.height = DisplayUtil.mm2px(PercelOrderDetailActivity.this, 8);
                            createDtParam.setMargins(0, dianTopMargin, 0, 0);
                            if(position == getItemCount() - 1) {
                                line2_View.setVisibility(View.INVISIBLE);
                            } else {
                                line2_View.setVisibility(View.VISIBLE);
                            }
                        }
                        // Rows are recycled, so both branches set the size, the margins and both
                        // lines every time, and the params are applied again here.
                        dian_ImageView.setLayoutParams(dianParam);
                        createDt_TextView.setLayoutParams(createDtParam);

                        createDt_TextView.setText(FormatUtil.checkValue(item.createDt));
                        helper.setText(R.id.activity_TextView, FormatUtil.checkValue(item.activity));
                    }
                };
                adapter.bindToRecyclerView(nodeList_RecyclerView);

                List<DeliveryNode> items = logistics.nodeList;
                adapter.replaceData(items);
            } else { //物流路径
                nodeList_RecyclerView.setVisibility(View.GONE);
                noNodeList_TextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * One handler for all bound clickable views. Only the copy, toggle, dial, chat and complaint
     * actions work the same in every status; the others depend on percelOrder's fields.
     */
    @OnClick({R.id.chooseReport_LinearLayout, R.id.copy_TextView, R.id.copy1_TextView, R.id.kdcn_LinearLayout, R.id.kdno_LinearLayout, R.id.phone_LinearLayout, R.id.orderArrow_LinearLayout, R.id.sure_TextView, R.id.chat_LinearLayout, R.id.tousu_LinearLayout})
    public void OnClick(View view) {
        // Every action needs the loaded order, so taps before the first detail response are
        // ignored.
        if(percelOrder == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.copy_TextView:
                // Copies the shop name, contact, phone and address on separate lines, with
                // checkValue applied to each field.
                String text = FormatUtil.checkValue(percelOrder.shopName)
                        + "\n" + FormatUtil.checkValue(percelOrder.receiverName)
                        + "\n" + FormatUtil.checkValue(percelOrder.receiverPhone)
                        + "\n" + FormatUtil.checkValue(percelOrder.receiverAddress);
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", text));
                ToastUitl.showShort("已复制");
                break;
            case R.id.copy1_TextView:
                String spNoValue = spNo_TextView.getText().toString().trim();
                // Drops the 5-character label 物流单号： that setDeliveryVisibility puts in front of
                // the waybill. For example, 物流单号：SF123 becomes SF123.
                String copyText = spNoValue.substring(5, spNoValue.length());
                ClipboardManager cmb1 = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb1.setPrimaryClip(ClipData.newPlainText("Label", copyText));
                ToastUitl.showShort("已复制");
                break;
            case R.id.kdcn_LinearLayout:
                // The picker opens only when the order carries courier companies. options1 indexes
                // kdSpList directly.
                if(FormatUtil.checkListEmpty(percelOrder.kdSpList)) {
                    OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            kdPosition = options1;
                            kdcn_TextView.setText(percelOrder.kdSpList.get(options1).cn);
                        }
                    }).setDividerColor(Color.BLACK).setTextColorCenter(0xFF057FED).setContentTextSize(20).build();
                    // Opens the picker at the earlier choice; -1 means nothing has been picked
                    // yet.
                    if(kdPosition >= 0) {
                        pvOptions.setSelectOptions(kdPosition);
                    }
                    pvOptions.setPicker(percelOrder.kdSpList);
                    pvOptions.show();
                }
                break;
            case R.id.kdno_LinearLayout:
                // Opens the text input with the current waybill. Request code 99 is matched in
                // onActivityResult to write the result back.
                CompileInputActivity.startAction(this, new Compile("快递单号", kdno_TextView.getText().toString().trim(), 50, ""), 99);
                break;
            case R.id.orderArrow_LinearLayout:
                if(sendAcc_RecyclerView.getVisibility() == View.GONE) {
                    sendAcc_RecyclerView.setVisibility(View.VISIBLE);
                    arrow_ImageView.setImageResource(R.drawable.up_arrow);
                } else {
                    sendAcc_RecyclerView.setVisibility(View.GONE);
                    arrow_ImageView.setImageResource(R.drawable.down_arrow);
                }
                break;
            case R.id.phone_LinearLayout:
                // ACTION_DIAL only opens the dialer with the number filled in; nothing is called
                // without the user. An empty phone number does nothing.
                if(!TextUtils.isEmpty(percelOrder.receiverPhone)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + percelOrder.receiverPhone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.sure_TextView:
                // In status 1, only the self-ship type 2 uploads anything. Both a company, with
                // kdPosition set, and a waybill number are required before the confirmation dialog
                // appears.
                if(percelOrder.status == 1) { //自行寄件，上传快递信息
                    if(percelOrder.kdType == 2) {
                        if (TextUtils.isEmpty(kdcn_TextView.getText().toString().trim()) || kdPosition == -1) {
                            ToastUitl.showShort("请选择快递公司");
                            return;
                        }
                        final String spNo = kdno_TextView.getText().toString().trim();
                        if (TextUtils.isEmpty(spNo)) {
                            ToastUitl.showShort("请输入快递单号");
                            return;
                        }

                        DialogUtil.showDoubleDialog(this, "", "确定上传快递信息？", "取消", "确定", true, new Listener<Integer, String>() {
                            @Override
                            public void onCallBack(Integer flag, String value) {
                                if (flag == 1) {
                                    List<Courier> couriers = percelOrder.kdSpList;
                                    if (FormatUtil.checkListEmpty(couriers)) {
                                        // kdPosition was set by the picker from this same
                                        // kdSpList, so its courier id is the one that is uploaded.
                                        Courier courier = couriers.get(kdPosition);
                                        maintainPercelOrderLogisticAdd(percelOrder.id, courier.id, spNo);
                                    }
                                }
                            }
                        });
                    }
                } else if(percelOrder.status == 4) { //订单支付
                    if(reportAdater == null || percelOrder.status != 4) {
                        return;
                    }
                    List<Report> list = reportAdater.getData();
                    String reportIds = "";
                    // Joins the ids of the checked reports with commas. For checked ids 7 and 9
                    // this builds 7,9, and the trailing comma is then removed to give 7,9.
                    for(Report report : list) {
                        if(report.isCheck) {
                            reportIds += report.id + ",";
                        }
                    }
                    // With no report checked, confirming stops the whole repair instead of going
                    // to payment.
                    if(TextUtils.isEmpty(reportIds)) {
                        DialogUtil.showDoubleDialog(this, "", "不维修所有医械设备？", "取消", "确认", true, new Listener<Integer, String>() {
                            @Override
                            public void onCallBack(Integer flag, String value) {
                                if (flag == 1) {
                                    maintainPercelOrderStop(percelOrder.id);
                                }
                            }
                        });
                        return;
                    } else {
                        if(reportIds.endsWith(",")) {
                            reportIds = reportIds.substring(0, reportIds.length() - 1);
                        }
                    }

                    // The amount comes back from the fee text by removing its 维修费：¥ prefix, so it
                    // is always the total from the last chooseReport or row tap.
                    String payMoney = reportPayAmount_TextView.getText().toString().trim();

                    payMoney = payMoney.replace("维修费：¥", "");
                    PayActivity.startAction(PercelOrderDetailActivity.this, reportIds, payMoney, "12", "1", "1", "1", "0", "", "");
                }
                else if(percelOrder.status == 6) {
                    DialogUtil.showDoubleDialog(this, "", "确认要完成本次维修吗", "取消", "确认", true, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer flag, String value) {
                            if (flag == 1) {
                                maintainPercelOrderFinish(percelOrder.id);
                            }
                        }
                    });
                }
                break;
            case R.id.chat_LinearLayout:
                Contacts contacts = new Contacts();
                User user = AppCache.getInstance().getUser();
                contacts.nickName = percelOrder.nickName;
                contacts.photo = percelOrder.photo;
                contacts.loginUserUid = user.uid;
                contacts.jid = percelOrder.shopId + "@chat.example";
                contacts.myId = contacts.loginUserUid + "@chat.example+" + contacts.jid;
                Intent intent1 = new Intent(PercelOrderDetailActivity.this, ChattingActivity.class);
                intent1.putExtra("CHAT_WITH_USER_KEY", contacts);
                startActivity(intent1);
                break;
            case R.id.tousu_LinearLayout:
                touSu();
                break;
            case R.id.chooseReport_LinearLayout:
                chooseReport();
                break;
        }
    }

    /**
     * Opens a chat with the helper account named by the user's serviceId, building the ids the
     * same way as the shop chat.
     */
    private void touSu() {
        User user = AppCache.getInstance().getUser();
        Contacts contacts = new Contacts();
        contacts.jid = user.serviceId + "@chat.example";
        contacts.nickName = "脉推小助手";
        contacts.loginUserUid = user.uid;
        contacts.myId = user.uid + "@chat.example" + "+" + contacts.jid;
        Intent intent1 = new Intent(PercelOrderDetailActivity.this, ChattingActivity.class);
        intent1.putExtra("CHAT_WITH_USER_KEY", contacts);
        startActivity(intent1);
    }

    /**
     * Select-all toggle. It flips the header box and gives every report the new state. For reports
     * of 100 and 50, checking all gives a fee of 150 and the label 支付, while clearing all gives 0
     * and 确定; an empty list also gives 0 and 确定.
     */
    private void chooseReport() {
        if (reportAdater == null) {
            return;
        }
        chooseReport_CheckBox.setChecked(!chooseReport_CheckBox.isChecked());
        boolean isCheckAll = chooseReport_CheckBox.isChecked();
        List<Report> list = reportAdater.getData();
        int checkedSize = 0;
        double payAmount = 0;
        for (Report report : list) {
            report.isCheck = isCheckAll;
            if (isCheckAll) {
                payAmount += report.payAmount;
                checkedSize++;
            }
        }
        // Redraws the rows so each row checkbox shows the isCheck value just written.
        reportAdater.notifyDataSetChanged();
        reportPayAmount_TextView.setText("维修费：¥" + FormatUtil.reserveCapital(payAmount));
        sure_TextView.setText(checkedSize > 0 ? "支付" : "确定");
    }

    /**
     * Index into percelOrder.kdSpList chosen in the picker, or -1 while nothing is chosen; the
     * status-1 upload checks it.
     */
    private int kdPosition = -1;

    /**
     * Finishes the order on the server; on 200 it shows the server text and reloads the order to
     * draw status 7.
     */
    private void maintainPercelOrderFinish(final int orderId) {
        BaseInterfaceManager.maintainPercelOrderFinish(this, "" + orderId, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer status, String baseWrapper) {
                if(200 == status) {
                    ToastUitl.showShort(baseWrapper);
                    maintainPercelOrderDetail("" + orderId);
                }
            }
        });
    }

    /**
     * Stops the repair when no report is chosen; on 200 it shows the server text and reloads the
     * order.
     */
    private void maintainPercelOrderStop(final int orderId) {
        BaseInterfaceManager.maintainPercelOrderStop(this, "" + orderId, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer status, String baseWrapper) {
                if(200 == status) {
                    ToastUitl.showShort(baseWrapper);
                    maintainPercelOrderDetail("" + orderId);
                }
            }
        });
    }

    /**
     * Uploads the courier company id and the waybill for a self-shipped order; on 200 it reloads
     * the order so the next status is drawn.
     */
    private void maintainPercelOrderLogisticAdd(final int orderId, int courierId, String logisticNo) {
        BaseInterfaceManager.maintainPercelOrderLogisticAdd(this, "" + orderId, "" + courierId, logisticNo, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer status, String baseWrapper) {
                if(200 == status) {
                    ToastUitl.showShort(baseWrapper);
                    maintainPercelOrderDetail("" + orderId);
                }
            }
        });
    }

    //接收支付完成回调通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String eventTag) {
        // Payment completion is announced only through this string tag. Reloading shows the status
        // after payment.
        if ("pay_callback".equals(eventTag)) {
            if (percelOrder != null) {
                maintainPercelOrderDetail("" + percelOrder.id);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublicEventBusEvent publicEventBusEvent) {
        // Reloads only for a status-change event whose otherData equals this order's id as a
        // string, so notices for other orders are ignored.
        if("repair_percel_orderstatus_change".equals(publicEventBusEvent.tag)) {
            if(percelOrder != null && (percelOrder.id + "").equals(publicEventBusEvent.otherData)) {
                maintainPercelOrderDetail("" + percelOrder.id);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results leave the current waybill text unchanged.
        if (resultCode == RESULT_OK && data != null) {
            String result = data.getStringExtra(CompileInputActivity.RESULT_TEXT);

            if (requestCode == 99) { //快递单号
                // The waybill returned by the input screen is what the status-1 upload reads.
                kdno_TextView.setText(FormatUtil.checkValue(result));
            }
        }
    }
}
