/*
 * Shows the shipment tracking for one mall order. startAction passes the order id in the intent.
 * initView sets up the toolbar and the list, then requests the delivery record through
 * BaseInterfaceManager. A successful callback fills the company, number and status lines and hands
 * the node list to the adapter, which draws each node as a timeline row. The copy button puts the
 * tracking number, cut out of the displayed label, on the clipboard. margin1 and margin2 are
 * shared between setViewData and the adapter and must be set before rows bind.
 */
package com.im.doc.sharedentist.mall.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.DeliveryNode;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.OrderDelivery;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;

import java.util.List;

public class DeliveryDetailActivity extends BaseActivity {

    /**
     * Intent extra key under which startAction stores the order id and initView reads it.
     */
    private static String ORDERID = "orderId";
    private Toolbar toolbar;
    private TextView company_TextView;//物流公司
    private TextView No_TextView;//物流单号
    private TextView statusText_TextView;//物流状态
    private RecyclerView recy;
    /**
     * Top margins in pixels for a row's date text: margin1 for the first node, margin2 for every
     * other node. They stay zero until setViewData runs.
     */
    private int margin1;
    private int margin2;

    public static void startAction(Context context, int orderId) {
        Intent intent = new Intent(context, DeliveryDetailActivity.class);
        intent.putExtra(ORDERID, orderId);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("物流信息");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        company_TextView = findViewById(R.id.company_TextView);
        No_TextView = findViewById(R.id.No_TextView);
        statusText_TextView = findViewById(R.id.statusText_TextView);

        recy = findViewById(R.id.recy);
        recy.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before the request, so the list is ready when replaceData
        // arrives in the callback.
        adapter.bindToRecyclerView(recy);
        // A missing extra yields -1, which is still sent to the request as "-1".
        mallOrderDelivery(getIntent().getIntExtra(ORDERID,-1));
    }

    private void mallOrderDelivery(int orderId) {
        // The id is sent as a string, e.g. 42 becomes "42".
        BaseInterfaceManager.mallOrderDelivery(this, orderId + "", new Listener<Integer, OrderDelivery>() {
            @Override
            public void onCallBack(Integer code, OrderDelivery result) {
                // Any code other than 200 leaves the screen untouched, with no message shown.
                if (code == 200) {
                    setViewData(result);
                }
            }
        });
    }

    private void setViewData(OrderDelivery orderDelivery) {

        // Set here, before replaceData below, so the adapter already has both margins when it
        // binds the rows.
        margin1 = DisplayUtil.mm2px(this, 9);
        margin2 = DisplayUtil.mm2px(this, 4);
        company_TextView.setText("物流公司：" + FormatUtil.checkValue(orderDelivery.companyCn));
        // The copy handler relies on this label prefix being exactly 5 characters long.
        No_TextView.setText("物流单号：" + orderDelivery.no);
        statusText_TextView.setText("物流状态：" + FormatUtil.checkValue(orderDelivery.statusText));

        List<DeliveryNode> nodeList = orderDelivery.nodeList;
        // A null list keeps whatever the adapter already shows instead of clearing it.
        if (nodeList != null) {
            adapter.replaceData(nodeList);
        }
    }

    /**
     * Created as a field initializer, so it already exists when initView binds it to the list.
     */
    BaseQuickAdapter adapter = new BaseQuickAdapter<DeliveryNode, BaseViewHolder>(R.layout.delivery_node_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, DeliveryNode item) {
            ImageView dian_ImageView = helper.getView(R.id.dian_ImageView);
            LinearLayout.LayoutParams dian_ImageViewLayoutParams = (LinearLayout.LayoutParams) dian_ImageView.getLayoutParams();

            View line1_View = helper.getView(R.id.line1_View);
            View line2_View = helper.getView(R.id.line2_View);

            TextView createDt_TextView = helper.getView(R.id.createDt_TextView);
            LinearLayout.LayoutParams createDt_TextViewLayoutParams = (LinearLayout.LayoutParams) createDt_TextView.getLayoutParams();

            // The position picks the timeline shape. With three nodes, row 0 gets the 18 mm dot, a
            // hidden upper line and margin1. Row 1 shows both lines with an 8 mm dot. Row 2 hides
            // the lower line.
            int layoutPosition = helper.getLayoutPosition();
            if (layoutPosition == 0) {//首个
                // With a single node only this branch runs, so the lower line stays visible.
                line1_View.setVisibility(View.INVISIBLE);
                line2_View.setVisibility(View.VISIBLE);
                dian_ImageViewLayoutParams.width = DisplayUtil.mm2px(DeliveryDetailActivity.this, 18);
                dian_ImageViewLayoutParams.height = DisplayUtil.mm2px(DeliveryDetailActivity.this, 18);

                createDt_TextViewLayoutParams.setMargins(0, margin1, 0, 0);
            } else {
                // Each branch sets both line visibilities and the dot size explicitly, because
                // recycled rows would otherwise keep a previous item's state.
                line1_View.setVisibility(View.VISIBLE);
                dian_ImageViewLayoutParams.width = DisplayUtil.mm2px(DeliveryDetailActivity.this, 8);
                dian_ImageViewLayoutParams.height = DisplayUtil.mm2px(DeliveryDetailActivity.this, 8);
                createDt_TextViewLayoutParams.setMargins(0, margin2, 0, 0);

                if (layoutPosition == getItemCount() - 1) {
                    line2_View.setVisibility(View.INVISIBLE);
                } else {
                    line2_View.setVisibility(View.VISIBLE);
                }
            }

            // Reassigning the changed params applies the new dot size and text margin to the
            // views.
            dian_ImageView.setLayoutParams(dian_ImageViewLayoutParams);
            createDt_TextView.setLayoutParams(createDt_TextViewLayoutParams);

            createDt_TextView.setText(FormatUtil.checkValue(item.createDt));
            helper.setText(R.id.activity_TextView, FormatUtil.checkValue(item.activity));
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_delivery_detail;
    }

    @Override
    public void attachPresenterView() {

    }


    /**
     * Bound to the copy button through DeliveryDetailActivity_ViewBinding.
     */
    @OnClick(R.id.copy_TextView)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.copy_TextView:
                String s = No_TextView.getText().toString().trim();
                // Trimming, then dropping the first 5 characters, removes the "物流单号：" prefix
                // written in setViewData; e.g. "物流单号：SF123" gives "SF123".
                String substring = s.substring(5, s.length());
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("Label", substring));
                ToastUitl.showShort("已复制");
                break;


        }
    }

}
