/*
 * Connects the fragment's layout views to its fields and its click handler. bind looks up each
 * view by resource id through the supplied finder, casts it to the field's type and stores it on
 * the target. ButterKnife's findRequiredView fails with the given description text when the layout
 * lacks that id. Five clickable views are then wired to the target's BOnClick. unbind later resets
 * the same sixteen view fields to null; the click listeners stay on the views.
 */
package com.im.doc.sharedentist.mall.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.im.doc.sharedentist.R;

/**
 * Generic over the fragment type, so a subclass of MallHomeFragment1 can be bound with this same
 * binder.
 */
public class MallHomeFragment1$$ViewBinder<T extends MallHomeFragment1> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs every lookup in layout-id order; the first missing id stops binding, leaving later
     * fields unassigned.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup because each view is needed only until it is stored
        // or given a listener.
        View view;
        view = finder.findRequiredView(source, R.id.top_title_LinearLayout, "field 'topTitleLinearLayout'");
        target.topTitleLinearLayout = finder.castView(view, R.id.top_title_LinearLayout, "field 'topTitleLinearLayout'");
        view = finder.findRequiredView(source, R.id.homeSwipe, "field 'homeSwipe'");
        target.homeSwipe = finder.castView(view, R.id.homeSwipe, "field 'homeSwipe'");
        view = finder.findRequiredView(source, R.id.nestedScrollView, "field 'nestedScrollView'");
        target.nestedScrollView = finder.castView(view, R.id.nestedScrollView, "field 'nestedScrollView'");
        view = finder.findRequiredView(source, R.id.cycle_view, "field 'mCycleViewPager'");
        target.mCycleViewPager = finder.castView(view, R.id.cycle_view, "field 'mCycleViewPager'");
        view = finder.findRequiredView(source, R.id.commodityType_recy, "field 'commodityType_recy'");
        target.commodityType_recy = finder.castView(view, R.id.commodityType_recy, "field 'commodityType_recy'");
        view = finder.findRequiredView(source, R.id.brand_LinearLayout, "field 'brand_LinearLayout'");
        target.brand_LinearLayout = finder.castView(view, R.id.brand_LinearLayout, "field 'brand_LinearLayout'");
        view = finder.findRequiredView(source, R.id.brand_recy, "field 'brand_recy'");
        target.brand_recy = finder.castView(view, R.id.brand_recy, "field 'brand_recy'");
        view = finder.findRequiredView(source, R.id.miaoshao_LinearLayout, "field 'miaoshao_LinearLayout'");
        target.miaoshao_LinearLayout = finder.castView(view, R.id.miaoshao_LinearLayout, "field 'miaoshao_LinearLayout'");
        view = finder.findRequiredView(source, R.id.maioshaIntro_TextView, "field 'maioshaIntro_TextView'");
        target.maioshaIntro_TextView = finder.castView(view, R.id.maioshaIntro_TextView, "field 'maioshaIntro_TextView'");
        view = finder.findRequiredView(source, R.id.miaosha_recy, "field 'miaosha_recy'");
        target.miaosha_recy = finder.castView(view, R.id.miaosha_recy, "field 'miaosha_recy'");
        view = finder.findRequiredView(source, R.id.qianggou_LinearLayout, "field 'qianggou_LinearLayout'");
        target.qianggou_LinearLayout = finder.castView(view, R.id.qianggou_LinearLayout, "field 'qianggou_LinearLayout'");
        view = finder.findRequiredView(source, R.id.qianggouIntro_TextView, "field 'qianggouIntro_TextView'");
        target.qianggouIntro_TextView = finder.castView(view, R.id.qianggouIntro_TextView, "field 'qianggouIntro_TextView'");
        view = finder.findRequiredView(source, R.id.qianggou_recy, "field 'qianggou_recy'");
        target.qianggou_recy = finder.castView(view, R.id.qianggou_recy, "field 'qianggou_recy'");
        view = finder.findRequiredView(source, R.id.caigou_LinearLayout, "field 'caigou_LinearLayout'");
        target.caigou_LinearLayout = finder.castView(view, R.id.caigou_LinearLayout, "field 'caigou_LinearLayout'");
        view = finder.findRequiredView(source, R.id.caigouIntro_TextView, "field 'caigouIntro_TextView'");
        target.caigouIntro_TextView = finder.castView(view, R.id.caigouIntro_TextView, "field 'caigouIntro_TextView'");
        view = finder.findRequiredView(source, R.id.caigou_recy, "field 'caigou_recy'");
        target.caigou_recy = finder.castView(view, R.id.caigou_recy, "field 'caigou_recy'");
        // The three "more" rows, the search row and the scan icon all share one handler, BOnClick,
        // which tells them apart by the view id it receives.
        view = finder.findRequiredView(source, R.id.moreBrand_LinearLayout, "method 'BOnClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.BOnClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.moreQg_LinearLayout, "method 'BOnClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.BOnClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.moreLc_LinearLayout, "method 'BOnClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.BOnClick(p0);
                    }
                });
        // The search row gets no field, only a listener, so the fragment reaches it solely through
        // the View passed to BOnClick.
        view = finder.findRequiredView(source, R.id.mall_search_LinearLayout, "method 'BOnClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.BOnClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.saomiao_ImageView, "method 'BOnClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.BOnClick(p0);
                    }
                });
    }

    /**
     * Clears only the sixteen fields assigned in bind; the listeners attached in bind are not
     * detached here.
     */
    @Override
    public void unbind(T target) {
        target.topTitleLinearLayout = null;
        target.homeSwipe = null;
        target.nestedScrollView = null;
        target.mCycleViewPager = null;
        target.commodityType_recy = null;
        target.brand_LinearLayout = null;
        target.brand_recy = null;
        target.miaoshao_LinearLayout = null;
        target.maioshaIntro_TextView = null;
        target.miaosha_recy = null;
        target.qianggou_LinearLayout = null;
        target.qianggouIntro_TextView = null;
        target.qianggou_recy = null;
        target.caigou_LinearLayout = null;
        target.caigouIntro_TextView = null;
        target.caigou_recy = null;
    }
}
