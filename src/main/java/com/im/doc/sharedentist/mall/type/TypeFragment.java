/*
 * Shows a two-pane mall category browser: first-level categories in one list and, for the selected
 * one, its second-level categories, each with a two-column grid of third-level entries. initView
 * sets up both lists and a header image, then mallCategoryList fetches the categories and shows
 * the first one's children. Tapping a first-level row stores its position in oneClickPosition,
 * redraws the highlight and swaps in that category's advert and children. Tapping a grid cell
 * opens a product result list for that category. The adv field is shared by both selection paths
 * and by the header image's click handler, which follows adv.link.
 */
package com.im.doc.sharedentist.mall.type;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.view.GridDividerItemDecoration;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallAdv;
import com.im.doc.sharedentist.bean.MallCategory;
import com.im.doc.sharedentist.erweima.utils.GoScannerUtil;
import com.im.doc.sharedentist.fragment.BaseFragment;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.mall.commodity.MallProductSearchActivity;
import com.im.doc.sharedentist.mall.commodity.MallProductSearchResultListActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.UrlUtil;

import java.util.ArrayList;
import java.util.List;

public class TypeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set by casting the host activity in initView, so the fragment must be attached to a
     * BaseActivity.
     */
    private BaseActivity parentActivity;

    @BindView(R.id.oneCategory_RecyclerView)
    RecyclerView oneCategory_RecyclerView;
    @BindView(R.id.twoCategory_RecyclerView)
    RecyclerView twoCategory_RecyclerView;

    @BindView(R.id.top_title_LinearLayoutT)
    LinearLayout top_title_LinearLayoutT;

    int curpage = 1;
    /**
     * With page 1 and a page size of 9999999, a single request covers every category the server
     * returns up to that count.
     */
    int pageSize = 9999999;

    private static String SHOWBACK = "showBack";

    /**
     * The flag is stored in the arguments Bundle, so the value is still there when the system
     * recreates the fragment.
     */
    public static TypeFragment newInstance(boolean showBack) {
        TypeFragment fragment = new TypeFragment();
        Bundle args = new Bundle();
        args.putBoolean(SHOWBACK, showBack);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_classification;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        parentActivity = (BaseActivity) getActivity();
        // Without arguments, setShowBack is never called and its default state is kept.
        if (getArguments() != null) {
            boolean showBack = getArguments().getBoolean(SHOWBACK, false);
            setShowBack(showBack);
        }
        oneCategory_RecyclerView.setLayoutManager(new LinearLayoutManager(parentActivity));
        oneAdapter.bindToRecyclerView(oneCategory_RecyclerView);

        twoCategory_RecyclerView.setLayoutManager(new LinearLayoutManager(parentActivity));

        // The advert image lives in this header rather than in the fragment layout, so it is found
        // by hand and its clicks go through this fragment's onClick.
        headerView = getLayoutInflater().inflate(R.layout.fragment_classification_header, null);
        oneCategory_ImageView = (ImageView) headerView.findViewById(R.id.oneCategory_ImageView);
        oneCategory_ImageView.setOnClickListener(this);
        twoAdapter.addHeaderView(headerView);

        twoAdapter.bindToRecyclerView(twoCategory_RecyclerView);
        // A single divider of 10 mm, converted to pixels, is shared by every third-level grid; it
        // must exist before twoAdapter binds any row.
        gridDividerItemDecoration = new GridDividerItemDecoration(
                DisplayUtil.mm2px(parentActivity, 10), getResources().getColor(R.color.base_gray_bg5));
        mallCategoryList();
    }

    View headerView;
    ImageView oneCategory_ImageView;
    /**
     * Defaults to 0, so the first row is highlighted before any tap, matching mallCategoryList
     * showing the children of element 0.
     */
    int oneClickPosition;

    BaseQuickAdapter oneAdapter = new BaseQuickAdapter<MallCategory, BaseViewHolder>(R.layout.mall_category_list_one_item) {
        @Override
        protected void convert(BaseViewHolder helper, final MallCategory item) {
            LinearLayout root_LinearLayout = helper.getView(R.id.root_LinearLayout);
            View indicationView = helper.getView(R.id.Indication_View);
            TextView cname_TextView = helper.getView(R.id.cname_TextView);

            cname_TextView.setText(FormatUtil.checkValue(item.cname));

            // oneAdapter has no header, so this position is the item's index in the data.
            final int layoutPosition = helper.getLayoutPosition();
            if (oneClickPosition == layoutPosition) {
                root_LinearLayout.setBackgroundColor(getResources().getColor(R.color.base_gray_bg5));
                indicationView.setVisibility(View.VISIBLE);
                cname_TextView.setTextColor(getResources().getColor(R.color.red2));
            } else {
                root_LinearLayout.setBackgroundColor(getResources().getColor(R.color.white));
                indicationView.setVisibility(View.INVISIBLE);
                cname_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
            }
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    oneClickPosition = layoutPosition;
                    // Rebinding every row clears the highlight on the previously selected row.
                    notifyDataSetChanged();
                    adv = item.adv;
                    if (adv != null) {
                        // The image is hidden when picurl is empty, but the load call still runs
                        // in that case.
                        oneCategory_ImageView.setVisibility(TextUtils.isEmpty(adv.picurl) ? View.GONE : View.VISIBLE);
                        ImageLoaderUtils.displayThumbnailNoPlaceholder(parentActivity,
                                oneCategory_ImageView, BaseUtil.getNetPic(FormatUtil.checkValue(adv.picurl)));
                    } else {
                        oneCategory_ImageView.setVisibility(View.GONE);
                    }
                    // A new list is built so a null childList becomes an empty list and item's own
                    // list is not passed to the adapter.
                    List<MallCategory> twoList = new ArrayList<MallCategory>();
                    if (item.childList != null)
                        twoList.addAll(item.childList);
                    twoAdapter.replaceData(twoList);
                }
            });
        }
    };

    BaseQuickAdapter twoAdapter = new BaseQuickAdapter<MallCategory, BaseViewHolder>(R.layout.mall_category_two_simple_item) {
        @Override
        protected void convert(BaseViewHolder helper, final MallCategory item) {
            TextView cname_TextView = helper.getView(R.id.twocname_TextView);
            cname_TextView.setText(FormatUtil.checkValue(item.cname));
            RecyclerView threeRecyclerView = helper.getView(R.id.threeCategory_RecyclerView);

            // A new grid adapter is created on every bind, so each second-level row rebuilds its
            // third-level entries from item.
            BaseQuickAdapter threeAdapter = new BaseQuickAdapter<MallCategory, BaseViewHolder>(R.layout.mall_category_three_simple_item) {
                @Override
                protected void convert(BaseViewHolder helper, final MallCategory item) {
                    TextView threecname_TextView = helper.getView(R.id.threecname_TextView);
                    threecname_TextView.setText(item.all ? "全部商品" : FormatUtil.checkValue(item.cname));
                    helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MallProductSearchResultListActivity.startCategoryAction(parentActivity, item);
                        }
                    });
                }
            };
            threeRecyclerView.setLayoutManager(new GridLayoutManager(parentActivity, 2));

            // Removing before adding keeps a recycled row from getting the same divider twice;
            // removing a decoration that is absent has no effect.
            threeRecyclerView.removeItemDecoration(gridDividerItemDecoration);
            threeRecyclerView.addItemDecoration(gridDividerItemDecoration);

            threeAdapter.bindToRecyclerView(threeRecyclerView);
            // the second-level category itself is shown first as the "all products" entry
            List<MallCategory> threeList = new ArrayList<MallCategory>();
            // The flag stays set on the shared object. For example, a category X with children A
            // and B gives the grid [X as all products, A, B]: three cells in two columns, so two
            // rows.
            item.all = true;
            threeList.add(item);
            if (item.childList != null)
                threeList.addAll(item.childList);
            threeAdapter.replaceData(threeList);
        }
    };
    private GridDividerItemDecoration gridDividerItemDecoration;

    /**
     * Loads the category tree and mirrors a tap on the first row.
     */
    private void mallCategoryList() {
        BaseInterfaceManager.mallCategoryList(parentActivity, null, curpage, pageSize, new Listener<Integer, List<MallCategory>>() {
            @Override
            public void onCallBack(Integer code, List<MallCategory> datas) {
                // Any code other than 200 leaves both lists as they were.
                if (code == 200) {
                    oneAdapter.replaceData(datas);
                    if (FormatUtil.checkListEmpty(datas)) {
                        // Reads element 0 and sets the same advert and second-level list that a
                        // tap on that row would set.
                        adv = datas.get(0).adv;
                        if (adv != null) {
                            oneCategory_ImageView.setVisibility(TextUtils.isEmpty(adv.picurl) ? View.GONE : View.VISIBLE);
                            ImageLoaderUtils.displayThumbnailNoPlaceholder(parentActivity,
                                    oneCategory_ImageView, BaseUtil.getNetPic(FormatUtil.checkValue(adv.picurl)));
                        } else {
                            oneCategory_ImageView.setVisibility(View.GONE);
                        }

                        List<MallCategory> twoList = new ArrayList<MallCategory>();
                        List<MallCategory> two = datas.get(0).childList;
                        if (two != null)
                            twoList.addAll(two);
                        twoAdapter.replaceData(twoList);
                    }
                }
            }
        });
    }

    /**
     * Holds the advert of the current first-level selection; null hides the image, and clicks on
     * it then do nothing.
     */
    private MallAdv adv;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the header image is registered with this listener; its tap opens the advert's
            // link.
            case R.id.oneCategory_ImageView:
                if (adv != null) {
                    UrlUtil.skipByLink(parentActivity, adv.link);
                }
                break;
        }
    }

    /**
     * Bound through TypeFragment_ViewBinding; this is separate from onClick, which serves the
     * header image.
     */
    @OnClick({R.id.mall_search_LinearLayoutT, R.id.saomiao_ImageViewT})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.mall_search_LinearLayoutT:
                parentActivity.startActivity(MallProductSearchActivity.class);
                break;
            case R.id.saomiao_ImageViewT:
                GoScannerUtil.openScanner(parentActivity);
                break;
        }
    }
}
