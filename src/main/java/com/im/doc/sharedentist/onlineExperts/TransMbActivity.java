/*
 * Lists the exchange options fetched from the server in a three-column grid, lets the user pick
 * one, and on confirm submits the pick's srcType. clickPosition is shared state: the item click
 * listener sets it, convert draws that row highlighted, and the confirm handler reads the item at
 * that position. A 200 answer shows a toast, posts two EventBus string events and closes the
 * screen; any other answer leaves the screen open.
 */
package com.im.doc.sharedentist.onlineExperts;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.GridDividerItemDecoration;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.TrandMb;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TransMbActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_trans_mb;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView titleTextView = toolbar.findViewById(R.id.title_TextView);
        titleTextView.setText("兑换");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        RecyclerView recy = findViewById(R.id.recy);

        findViewById(R.id.sure_TextView).setOnClickListener(this);

        // Three columns with a white gap of 16 converted by DisplayUtil.mm2px between cells.
        recy.setLayoutManager(new GridLayoutManager(this, 3));
        recy.addItemDecoration(new GridDividerItemDecoration(DisplayUtil.mm2px(this, 16), getResources().getColor(R.color.white)));
        adapter.bindToRecyclerView(recy);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Redrawing the whole list is what clears the previous highlight, since every row
                // compares its own position with clickPosition.
                clickPosition = position;
                adapter.notifyDataSetChanged();
            }
        });

        // Loaded once when the screen opens; there is no reload afterwards.
        commisionTransferList();
    }

    private void commisionTransferList() {
        BaseInterfaceManager.commisionTransferList(this, new Listener<Integer, List<TrandMb>>() {
            @Override
            public void onCallBack(Integer integer, List<TrandMb> trandMbList) {
                // A non-200 code or a null list leaves the grid as it was.
                if (integer == 200) {
                    if (trandMbList != null) {
                        adapter.replaceData(trandMbList);
                    }
                }
            }
        });
    }

    @Override
    public void attachPresenterView() {

    }

    /**
     * Starts at 0, so the first option is highlighted and used on confirm as soon as the list
     * loads, without a tap; it is not reset when the data is replaced.
     */
    private int clickPosition;
    BaseQuickAdapter<TrandMb, BaseViewHolder> adapter = new BaseQuickAdapter<TrandMb, BaseViewHolder>(R.layout.trand_mb_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, TrandMb item) {
            LinearLayout root_LinearLayout = helper.getView(R.id.root_LinearLayout);
            TextView title_TextView = helper.getView(R.id.title_TextView);
            TextView price_TextView = helper.getView(R.id.price_TextView);
            // Selected row gets the fillet92 background and accent text; every other row gets
            // fillet78 with black title and gray price.
            if (clickPosition == helper.getLayoutPosition()) {
                root_LinearLayout.setBackgroundResource(R.drawable.fillet92);
                title_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                price_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
            } else {
                root_LinearLayout.setBackgroundResource(R.drawable.fillet78);
                title_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
                price_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
            }
            title_TextView.setText(FormatUtil.checkValue(item.title));
            // The price is shown after the yuan sign, formatted by FormatUtil.reserveCapital.
            price_TextView.setText("¥" + FormatUtil.reserveCapital(item.price));
        }
    };

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.sure_TextView) {
            TrandMb selected = adapter.getItem(clickPosition);
            // the list may still be empty or not loaded yet
            if (selected != null) {
                commisionTransfer(selected.srcType);
            }
        }
    }

    private void commisionTransfer(String srcType) {
        BaseInterfaceManager.commisionTransfer(this, srcType + "", new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer num, String s) {
                if (num == 200) {
                    ToastUitl.showShort("兑换成功");
                    // The screen stays open on failure; on success the two string events let
                    // subscribers elsewhere refresh commission and related balances before this
                    // screen closes.
                    EventBus.getDefault().post("commission_change");
                    EventBus.getDefault().post("mtb_change");
                    finish();
                }
            }
        });
    }
}
