/*
 * Shows the user's mall shipping addresses in a pull-to-refresh list, loaded from the server
 * through BaseInterfaceManager.getAddressList and shown by a BaseQuickAdapter. initView sets up
 * the toolbar and list, registers on EventBus, reads the choose-mode flag from the intent and then
 * starts the first load. A posted "address_change" string reloads the list. Each row can be
 * edited, which opens AddAddressActivity, or deleted through a server call followed by local
 * removal. In choose mode, tapping a row returns that address to the caller. Binding a row marked
 * default records it in AppCache, and deleting that row clears it there.
 */
package com.im.doc.sharedentist.mall.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallAddress;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReceivingAddressManagementActivity extends BaseActivity {

    /**
     * Intent extra key that startActionForResult writes and initView reads for the choose-mode
     * flag.
     */
    private static String CHOOSEADDRESS = "chooseaddress";

    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * When true, tapping a row's content returns the address with setResult and finishes. When
     * false, the tap does nothing. It reads false when the extra is absent.
     */
    private boolean isChooseAddress;

    /**
     * The caller gets RESULT_OK with a "MallAddress" extra only if isChooseAddress was true and
     * the user tapped a row.
     */
    public static void startActionForResult(Activity context,int requestCode,boolean isChooseAddress){
        Intent intent =new Intent(context,ReceivingAddressManagementActivity.class);
        intent.putExtra(CHOOSEADDRESS, isChooseAddress);
        context.startActivityForResult(intent,requestCode);
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("收货地址");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);

        recy.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is a field initialiser, so it already exists here. Binding it to the
        // RecyclerView is what lets setEmptyView work later.
        adapter.bindToRecyclerView(recy);
        // Registering here is what lets onEventMainThread receive "address_change" posts while the
        // screen exists.
        EventBus.getDefault().register(this);
        isChooseAddress = getIntent().getBooleanExtra(CHOOSEADDRESS, false);
        refresh();
    }

    /**
     * setRefreshing(true) only shows the spinner and does not fire the listener, so the listener
     * is called directly to run the same path as a pull gesture.
     */
    private void refresh(){
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener =new SwipeRefreshLayout.OnRefreshListener(){
        @Override
        public void onRefresh() {
            // Turns off the adapter's load-more footer, since getAddressList replaces the whole
            // list in one call.
            adapter.setEnableLoadMore(false);
            getAddressList();
        }
    };

    /**
     * The spinner stops whatever the state. Only state 200 replaces the rows, so a failed call
     * keeps the old rows and shows the empty layout only if there were none.
     */
    private void getAddressList(){
        BaseInterfaceManager.getAddressList(this, new Listener<Integer, List<MallAddress>>() {
            @Override
            public void onCallBack(Integer state, List<MallAddress> addressList) {
                swipeLayout.setRefreshing(false);
                if(state==200){
                    adapter.replaceData(addressList);
                }
                if(adapter.getItemCount()==0){
                    adapter.setEmptyView(R.layout.mall_address_empty_layout);
                }
            }
        });
    }

    /**
     * position is the row's layout position taken at click time. After success, the item at that
     * index decides whether AppCache's default is cleared before the row is removed. Any non-200
     * state changes nothing and shows no message.
     */
    private void deleteAddr(int addressId,int position){
        BaseInterfaceManager.deleteAddr(this, addressId, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer state, String message) {
                if(state==200){
                    ToastUitl.showShort("删除成功");
                    MallAddress address = adapter.getItem(position);
                    if(address.isDef==1){
                        AppCache.getInstance().setDefaultAddress(null);
                    }
                    adapter.remove(position);
                    if(adapter.getItemCount() == 0){
                        adapter.setEmptyView(R.layout.mall_address_empty_layout);
                    }
                }
            }
        });
    }

    /**
     * Receives every String posted to the default EventBus on the main thread. Only the exact text
     * "address_change" triggers a reload, and all other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg){
        if("address_change".equals(msg)){
            refresh();
        }
    }

    BaseQuickAdapter<MallAddress,BaseViewHolder> adapter=new BaseQuickAdapter<MallAddress,BaseViewHolder>(R.layout.mall_address_item) {
        @Override
        protected void convert(final BaseViewHolder helper, final MallAddress item) {
            helper.setText(R.id.name_TextView, FormatUtil.checkValue(item.name));
            helper.setText(R.id.phone_TextView,FormatUtil.checkValue(item.phone));
            TextView address_TextView = helper.getView(R.id.address_TextView);

            // Slashes are removed from the area and the detail address is appended directly, e.g.
            // area "A/B/C" with address "D" shows "ABCD". checkValue is applied to address but not
            // to area.
            String area = item.area.replace("/","");

            String address = area + FormatUtil.checkValue(item.address);
            SpannableString s;
            // Each bind of a default row stores it in AppCache as a side effect, so if several
            // rows are marked default, the last one bound wins.
            if(item.isDef==1){
                AppCache.getInstance().setDefaultAddress(item);
                String address1 = " 默认   "+address;
                s = new SpannableString(address1);
                // first 4 chars (" 默认 ") form the default badge
                s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                s.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.red2)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.base_black_font)), 4, address1.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else{
                // A non-default row gets one black span over the whole text and no badge.
                s = new SpannableString(address);
                s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.base_black_font)), 0, address.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            address_TextView.setText(s);

            View editing_TextView = helper.getView(R.id.editing_TextView);
            editing_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The edit button passes the bound item to AddAddressActivity. The list learns
                    // about changes only through an "address_change" event.
                    AddAddressActivity.startAction(ReceivingAddressManagementActivity.this,item);
                }
            });
            View ll_content = helper.getView(R.id.ll_content);
            ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside choose mode the listener is still attached but has no effect.
                    if(isChooseAddress){
                        Intent data = new Intent();
                        data.putExtra("MallAddress", item);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
            });
            View delete_TextView = helper.getView(R.id.delete_TextView);
            delete_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes without confirmation. getLayoutPosition is read at click time, so it
                    // matches the list after earlier removals.
                    deleteAddr(item.id,helper.getLayoutPosition());
                }
            });

        }
    };

    /**
     * Opens AddAddressActivity without an address item, unlike the edit button, which passes the
     * row's address.
     */
    @OnClick(R.id.add_LinearLayout)
    public void OnClick(View v){
        if(v.getId()==R.id.add_LinearLayout){
            startActivity(AddAddressActivity.class);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_receiving_address_management;
    }
}
