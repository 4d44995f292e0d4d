package com.im.doc.sharedentist.mall.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.im.doc.sharedentist.view.CycleViewPagerCircular;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

/**
 * Binds the fragment's annotated view fields and click handlers; unbind() clears them again.
 */
public class MallHomeFragment_ViewBinding implements Unbinder {
  private MallHomeFragment target;

  private View mallSearchLinearLayoutView;

  private View moreBrandLinearLayoutView;

  private View moreLcLinearLayoutView;

  private View moreQgLinearLayoutView;

  private View saomiaoImageView;

  public MallHomeFragment_ViewBinding(final MallHomeFragment target, View source) {
    this.target = target;

    View view;
    target.commodityType_recy = Utils.findRequiredViewAsType(source, R.id.commodityType_recy, "field 'commodityType_recy'", RecyclerView.class);
    target.brand_LinearLayout = Utils.findRequiredViewAsType(source, R.id.brand_LinearLayout, "field 'brand_LinearLayout'", LinearLayout.class);
    target.brand_recy = Utils.findRequiredViewAsType(source, R.id.brand_recy, "field 'brand_recy'", RecyclerView.class);
    target.miaosha_recy = Utils.findRequiredViewAsType(source, R.id.miaosha_recy, "field 'miaosha_recy'", RecyclerView.class);
    target.miaoshao_LinearLayout = Utils.findRequiredViewAsType(source, R.id.miaoshao_LinearLayout, "field 'miaoshao_LinearLayout'", LinearLayout.class);
    target.maioshaIntro_TextView = Utils.findRequiredViewAsType(source, R.id.maioshaIntro_TextView, "field 'maioshaIntro_TextView'", TextView.class);
    target.qianggou_LinearLayout = Utils.findRequiredViewAsType(source, R.id.qianggou_LinearLayout, "field 'qianggou_LinearLayout'", LinearLayout.class);
    target.qianggouIntro_TextView = Utils.findRequiredViewAsType(source, R.id.qianggouIntro_TextView, "field 'qianggouIntro_TextView'", TextView.class);
    target.qianggou_recy = Utils.findRequiredViewAsType(source, R.id.qianggou_recy, "field 'qianggou_recy'", RecyclerView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.topTitleLinearLayout = Utils.findRequiredViewAsType(source, R.id.top_title_LinearLayout, "field 'topTitleLinearLayout'", LinearLayout.class);
    target.mCycleViewPager = Utils.findRequiredViewAsType(source, R.id.cycle_view, "field 'mCycleViewPager'", CycleViewPagerCircular.class);
    target.caigou_LinearLayout = Utils.findRequiredViewAsType(source, R.id.caigou_LinearLayout, "field 'caigou_LinearLayout'", LinearLayout.class);
    target.caigouIntro_TextView = Utils.findRequiredViewAsType(source, R.id.caigouIntro_TextView, "field 'caigouIntro_TextView'", TextView.class);
    target.caigou_recy = Utils.findRequiredViewAsType(source, R.id.caigou_recy, "field 'caigou_recy'", RecyclerView.class);
    target.homeSwipe = Utils.findRequiredViewAsType(source, R.id.homeSwipe, "field 'homeSwipe'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.mall_search_LinearLayout, "method 'BOnClick'");
    mallSearchLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.BOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.moreBrand_LinearLayout, "method 'BOnClick'");
    moreBrandLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.BOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.moreLc_LinearLayout, "method 'BOnClick'");
    moreLcLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.BOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.moreQg_LinearLayout, "method 'BOnClick'");
    moreQgLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.BOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.saomiao_ImageView, "method 'BOnClick'");
    saomiaoImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.BOnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MallHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commodityType_recy = null;
    target.brand_LinearLayout = null;
    target.brand_recy = null;
    target.miaosha_recy = null;
    target.miaoshao_LinearLayout = null;
    target.maioshaIntro_TextView = null;
    target.qianggou_LinearLayout = null;
    target.qianggouIntro_TextView = null;
    target.qianggou_recy = null;
    target.nestedScrollView = null;
    target.topTitleLinearLayout = null;
    target.mCycleViewPager = null;
    target.caigou_LinearLayout = null;
    target.caigouIntro_TextView = null;
    target.caigou_recy = null;
    target.homeSwipe = null;

    mallSearchLinearLayoutView.setOnClickListener(null);
    mallSearchLinearLayoutView = null;
    moreBrandLinearLayoutView.setOnClickListener(null);
    moreBrandLinearLayoutView = null;
    moreLcLinearLayoutView.setOnClickListener(null);
    moreLcLinearLayoutView = null;
    moreQgLinearLayoutView.setOnClickListener(null);
    moreQgLinearLayoutView = null;
    saomiaoImageView.setOnClickListener(null);
    saomiaoImageView = null;
  }
}
