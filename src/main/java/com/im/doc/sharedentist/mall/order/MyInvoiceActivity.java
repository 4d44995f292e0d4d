/*
 * Lists the user's saved invoice headers from one unpaged request, with pull-to-refresh, adding,
 * editing and deleting, and in choose mode hands a tapped invoice back to the caller.
 * startActionForResult sets the CHOOSE extra, and initView reads it into ischoose, binds a fresh
 * Adapter, registers with EventBus and calls refresh(). refresh() shows the spinner and runs
 * getInvoiceList. A successful delete removes the row locally, while an "invoice_change" event
 * swaps in a new adapter and reloads the whole list.
 */
package com.im.doc.sharedentist.mall.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Invoice;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的发票
 */
public class MyInvoiceActivity extends BaseActivity {

    /**
     * Intent extra key shared by startActionForResult and initView for the choose-mode flag.
     */
    private static String CHOOSE = "choose";


    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    private Adapter adapter;


    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Load-more is switched off; getInvoiceList takes no page arguments and fetches the
            // whole list at once.
            adapter.setEnableLoadMore(false);
            getInvoiceList();
        }
    };
    /**
     * True only when the starter passed it; a missing extra reads as false, and row taps then do
     * nothing.
     */
    private boolean ischoose;


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_invoice;
    }

    public static void startActionForResult(Activity activity, int requestCode, boolean ischoose) {
        Intent starter = new Intent(activity, MyInvoiceActivity.class);
        starter.putExtra(CHOOSE, ischoose);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        View back_ImageView = toolbar.findViewById(R.id.back_ImageView);
        back_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title_TextView = (TextView) toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("我的发票");
        TextView right_TextView = (TextView) toolbar.findViewById(R.id.right_TextView);
        right_TextView.setVisibility(View.VISIBLE);
        right_TextView.setText("新增");
        right_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(AddInvoiceActivity.class);
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        recy.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Adapter();
        adapter.bindToRecyclerView(recy);
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        EventBus.getDefault().register(this);
        ischoose = getIntent().getBooleanExtra(CHOOSE, false);
        refresh();
    }

    private void refresh() {
        // The spinner is set by hand because calling the listener directly does not show it;
        // getInvoiceList clears it when the reply arrives.
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    @Override
    public void attachPresenterView() {

    }

    class Adapter extends BaseQuickAdapter<Invoice, BaseViewHolder> {

        public Adapter() {
            super(R.layout.my_invoice_item);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final Invoice item) {
            TextView invoiceType_TextView = helper.getView(R.id.invoiceType_TextView);
            TextView taxpayerCode_TextView = helper.getView(R.id.taxpayerCode_TextView);
            taxpayerCode_TextView.setText("纳税人识别号：" + FormatUtil.checkValue(item.taxpayerCode));
            // Type 1 is shown as a personal or institution header with the taxpayer code hidden;
            // any other type is shown as an enterprise with the code visible. Both branches set
            // visibility so recycled rows do not keep the previous row's state.
            if (item.type == 1) {
                invoiceType_TextView.setText("抬头类型：个人或事业单位");
                taxpayerCode_TextView.setVisibility(View.GONE);
            } else {
                invoiceType_TextView.setText("抬头类型：企业");
                taxpayerCode_TextView.setVisibility(View.VISIBLE);
            }
            helper.setText(R.id.invoicetitle_TextView, "抬头：" + FormatUtil.checkValue(item.title));

            helper.getView(R.id.editing_ImageView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddInvoiceActivity.startAction(MyInvoiceActivity.this, item);
                }
            });
            helper.getView(R.id.delete_TextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read from the holder when the row is tapped, so it reflects
                    // the row's place at that moment.
                    userInvoiceDel(item.id, helper.getLayoutPosition());
                }
            });
            helper.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returns the whole Invoice under the "Invoice" extra with RESULT_OK and
                    // closes the screen.
                    if (ischoose) {
                        Intent intent = new Intent();
                        intent.putExtra("Invoice", item);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            });
        }
    }

    private void userInvoiceDel(int id, final int position) {
        // Sends the id as a string; on 200 only that row is removed from the adapter, with no
        // reload, and any other status leaves the list as it is.
        BaseInterfaceManager.userInvoiceDel(this, id + "", new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String s) {
                if (integer == 200) {
                    ToastUitl.showShort("删除成功");
                    adapter.remove(position);
                }
            }
        });
    }


    private void getInvoiceList() {
        BaseInterfaceManager.getInvoiceList(this, new Listener<Integer, List<Invoice>>() {
            @Override
            public void onCallBack(Integer integer, List<Invoice> invoiceList) {
                // The spinner stops before the status check so that it also stops on failure.
                swipeLayout.setRefreshing(false);
                if (integer == 200) {
                    if (!FormatUtil.checkListEmpty(invoiceList)) {
                        adapter.setEmptyView(R.layout.base_empty_layout);
                    }
                    // Each reply replaces all rows, since this list is never appended to.
                    adapter.replaceData(invoiceList);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // Runs on the main thread, so the UI can be changed directly; any other string event is
        // ignored. A new adapter is bound to the list before the reload fills it.
        if ("invoice_change".equals(event)) {
            adapter = new Adapter();
            adapter.bindToRecyclerView(recy);
            refresh();
        }
    }
}
