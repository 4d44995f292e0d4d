/*
 * Shows a shop's product categories as three linked vertical lists. initView reads the shop id
 * from the launching intent, binds one adapter per list and requests the top-level categories,
 * which fill the first list. Tapping a row highlights it; if the category has children, they load
 * into the next list and any deeper list is emptied. A category without children empties the
 * deeper lists and opens the product results for that category. The search bar and the result
 * screen both need the shop id as an integer.
 */
package com.im.doc.sharedentist.mall.commodity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.view.GridDividerItemDecoration;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallShop;
import com.im.doc.sharedentist.bean.ShopCategory;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * des 商城页面--商品分类
 */
public class StoreProductClassificationActivity extends BaseActivity implements View.OnClickListener {

    RecyclerView one_RecyclerView;
    RecyclerView two_RecyclerView;
    RecyclerView three_RecyclerView;

    private GridDividerItemDecoration gridDividerItemDecoration;

    /**
     * Each adapter knows its level (1, 2 or 3), so its click handler can tell which deeper lists
     * to refill or clear; all three share one row layout.
     */
    ClassifyAdater oneAdater = new ClassifyAdater(1);
    ClassifyAdater twoAdater = new ClassifyAdater(2);
    ClassifyAdater threeAdater = new ClassifyAdater(3);

    /**
     * Intent extra key written by startAction and read back in initView.
     */
    private static String SHOPID = "shopId";

    /**
     * 点击启动
     */
    public static void startAction(Context context, String shopId) {
        // shopId is expected to be a decimal integer string, since the search click and the
        // category rows both parse it with Integer.parseInt.
        Intent intent = new Intent(context, StoreProductClassificationActivity.class);
        intent.putExtra(SHOPID, shopId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_product_classification;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("商品分类");

        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        findViewById(R.id.mall_search_LinearLayoutC).setOnClickListener(this);

        one_RecyclerView = findViewById(R.id.one_RecyclerView);
        two_RecyclerView = findViewById(R.id.two_RecyclerView);
        three_RecyclerView = findViewById(R.id.three_RecyclerView);
        one_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        two_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        three_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        oneAdater.bindToRecyclerView(one_RecyclerView);
        twoAdater.bindToRecyclerView(two_RecyclerView);
        threeAdater.bindToRecyclerView(three_RecyclerView);

        shopid = getIntent().getStringExtra(SHOPID);
        gridDividerItemDecoration = new GridDividerItemDecoration(DisplayUtil.mm2px(this, 5), getResources().getColor(R.color.white));
        // Only the first list is filled from the network; the second and third are filled from the
        // children of tapped rows.
        mallShopCategory(shopid);
    }

    String shopid;

    @Override
    public void attachPresenterView() {

    }

    private void mallShopCategory(String shopid) {
        BaseInterfaceManager.mallShopCategory(this, shopid, new Listener<Integer, List<ShopCategory>>() {
            @Override
            public void onCallBack(Integer code, List<ShopCategory> result) {
                // A failed call, or a list that checkListEmpty rejects, leaves the first list
                // unchanged, so the screen stays blank with no message.
                if (code == 200 && FormatUtil.checkListEmpty(result)) {
                    oneAdater.replaceData(result);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mall_search_LinearLayoutC) {
            MallShop mallShop = new MallShop();
            // Integer.parseInt throws NumberFormatException if the shop id extra is missing or not
            // numeric.
            mallShop.id = Integer.parseInt(shopid);
            MallProductSearchActivity.startAction(this, mallShop);
        }
    }

    class ClassifyAdater extends BaseQuickAdapter<ShopCategory, BaseViewHolder> {
        int type;//类别 1 一级类别 2二级类别 3 三级类别
        /**
         * Layout position of the highlighted row, or -1 for none; a click in a parent list resets
         * this, so a freshly loaded list starts with no highlight.
         */
        int clickPosition = -1;

        public ClassifyAdater(int type) {
            super(R.layout.store_product_twoclassi_item);
            this.type = type;
        }

        @Override
        protected void convert(BaseViewHolder helper, ShopCategory item) {
            View driver_View = helper.getView(R.id.driver_View);
            TextView titlt = helper.getView(R.id.cname_TextView);
            titlt.setText(FormatUtil.checkValue(item.cname));
            // The position is captured when the row is bound. The click handler stores it, and
            // notifyDataSetChanged then rebinds every row, so only that row shows the divider and
            // red text.
            int layoutPosition = helper.getLayoutPosition();
            if (clickPosition == layoutPosition) {
                driver_View.setVisibility(View.VISIBLE);
                titlt.setTextColor(getResources().getColor(R.color.red2));
            } else {
                driver_View.setVisibility(View.INVISIBLE);
                titlt.setTextColor(getResources().getColor(R.color.base_black_font));
            }

            //设置监听器
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickPosition = layoutPosition;
                    notifyDataSetChanged();
                    //如果有二级标签，点击使用二级列表，没有二级列表，点击进入商品列表
                    if (FormatUtil.checkListEmpty(item.childs)) {
                        two_RecyclerView.setBackgroundColor(getResources().getColor(R.color.base_gray_bg5));
                        three_RecyclerView.setBackgroundColor(getResources().getColor(R.color.base_gray_bg5));
                        if (type == 1) {
                            twoAdater.clickPosition = -1;
                            twoAdater.replaceData(item.childs);
                            threeAdater.clickPosition = -1;
                            threeAdater.replaceData(new ArrayList<>());
                        } else if (type == 2) {
                            threeAdater.clickPosition = -1;
                            threeAdater.replaceData(item.childs);
                        }
                    } else {
                        // A category with no children empties every list below the tapped one
                        // before the result screen opens.
                        if (type == 1) {
                            twoAdater.clickPosition = -1;
                            twoAdater.replaceData(new ArrayList<>());
                            threeAdater.clickPosition = -1;
                            threeAdater.replaceData(new ArrayList<>());
                        } else if (type == 2) {
                            threeAdater.clickPosition = -1;
                            threeAdater.replaceData(new ArrayList<>());
                        }
                        //开始启动商品列表
                        MallShop mallShop = new MallShop();
                        mallShop.id = Integer.parseInt(shopid);
                        // The result screen is filtered by this shop and by the tapped category's
                        // id.
                        mallShop.category = item.id;
                        MallProductSearchResultListActivity.startActionFromStore(StoreProductClassificationActivity.this, mallShop);
                    }
                }
            });
        }
    }
}
