/*
 * Lists the expert's services with their prices and lets the user edit one price at a time.
 * expertDetail fills the adapter; tapping a row stores its position in clickPosition and opens
 * CompileInputActivity with request code 99. onActivityResult parses the returned text, and a
 * positive price goes to expertPriceUpdate, whose success callback writes the new price into the
 * stored row and redraws it.
 */
package com.im.doc.sharedentist.onlineExperts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.RecycleViewDivider;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Compile;
import com.im.doc.sharedentist.bean.Experts;
import com.im.doc.sharedentist.bean.ExpertsService;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.compile.CompileInputActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;

import java.util.List;

public class EditReceptionPriceActivity extends BaseActivity {
    private RecyclerView service_RecyclerView;
    ServiceAdapter serviceAdapter;
    Experts experts;
    /**
     * Position of the row last tapped, shared between the row click, onActivityResult and the
     * update callback; it stays -1 until a row is tapped.
     */
    private int clickPosition = -1;
    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        View back_ImageView = toolbar.findViewById(R.id.back_ImageView);
        back_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_TextView = (TextView) toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("修改合作价格");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        service_RecyclerView = findViewById(R.id.service_RecyclerView);
        service_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        service_RecyclerView.addItemDecoration(new RecycleViewDivider(this, RecyclerView
                .VERTICAL, DisplayUtil.mm2px(this, 0.6f), getResources().getColor(R.color.driver_line3)));
        serviceAdapter = new ServiceAdapter();
        serviceAdapter.bindToRecyclerView(service_RecyclerView);
        expertDetail();
    }

    private void expertDetail() {
        BaseInterfaceManager.expertDetail(this, new Listener<Integer, Experts>() {
            @Override
            public void onCallBack(Integer integer, Experts experts2) {
                if (integer == 200 && experts2 != null) {
                    experts = experts2;
                    // The adapter's data is replaced only when FormatUtil.checkListEmpty returns
                    // true for the service list; otherwise the list is left as it was.
                    List<ExpertsService> list = experts.serviceList;
                    if (FormatUtil.checkListEmpty(list)) {
                        serviceAdapter.replaceData(list);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 99 is the request code given to CompileInputActivity in convert, which ties this result
        // to a row tap; a null intent means the input screen returned no data.
        if (requestCode == 99 && data != null) {
            String text = data.getStringExtra(CompileInputActivity.RESULT_TEXT);
            if (!TextUtils.isEmpty(text)) {
                try {
                    // Text such as "12.5" parses to 12.5 and goes on; "abc" throws
                    // NumberFormatException, which is only printed, so the user sees no message.
                    double price = Double.parseDouble(text);
                    // Zero and negative values are rejected with a toast and no request is sent.
                    if (price > 0) {
                        ExpertsService item = serviceAdapter.getItem(clickPosition);
                        expertPriceUpdate(experts.id + "", item.serviceId + "", price);
                    } else {
                        ToastUitl.showShort("价格不能为0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
    private void expertPriceUpdate(String eid, String sid, double price) {
        // price + "" sends the double's string form, e.g. 100 is sent as "100.0".
        BaseInterfaceManager.expertPriceUpdate(this, eid, sid, price + "", new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String s) {
                if (code == 200) {
                    ToastUitl.showShort("修改成功");
                    // The row updated is whichever clickPosition holds when the response arrives,
                    // and its price field is changed in place.
                    ExpertsService item = serviceAdapter.getItem(clickPosition);
                    item.price = price;
                    // Passing the item as payload asks for a partial rebind of just this row.
                    serviceAdapter.notifyItemChanged(clickPosition, item);
                }
            }
        });
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_reception_price;
    }
    class ServiceAdapter extends BaseQuickAdapter<ExpertsService, BaseViewHolder> {

        public ServiceAdapter() {
            super(R.layout.edit_reception_price_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, ExpertsService item) {
            String unit = FormatUtil.checkValue(item.unit);
            // Row title is the service title with its unit in brackets, e.g. title "Consult" and
            // unit "hour" give "Consult(hour)".
            String title = FormatUtil.checkValue(item.title) + "(" + unit + ")";
            helper.setText(R.id.title_TextView, title);
            helper.setText(R.id.price_TextView, item.price + "");
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time, not at bind time, so the stored
                    // position matches the row's current place in the list.
                    clickPosition = helper.getLayoutPosition();

                    // The built title and current price are handed to the input screen.
                    Compile compile = new Compile(title, item.price + "", 8, "2");
                    CompileInputActivity.startAction(EditReceptionPriceActivity.this, compile, 99);
                }
            });
        }
    }
}
