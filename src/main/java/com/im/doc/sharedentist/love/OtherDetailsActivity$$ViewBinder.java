/*
 * Binds OtherDetailsActivity's view fields to the views found by resource id in the given source,
 * and releases them again. bind looks up each required view through the finder, casts it to the
 * field's declared type and assigns it. The love image also gets a debouncing click listener that
 * forwards to the activity's OnClick. unbind nulls the same fields so the activity no longer holds
 * the views. bind has to run before the activity reads any of these fields.
 */
package com.im.doc.sharedentist.love;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.im.doc.baselibrary.view.ViewPagerFixed;
import com.im.doc.sharedentist.R;

/**
 * Generic over T so that the binder works for OtherDetailsActivity and for any subclass of it.
 */
public class OtherDetailsActivity$$ViewBinder<T extends OtherDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; each lookup is followed by a cast into its
    // own field.
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so each field
    // assigned here is non-null once bind returns. The quoted description names the field for that
    // error message.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.viewPagerFixed_RelativeLayout, "field 'viewPagerFixed_RelativeLayout'");
    target.viewPagerFixed_RelativeLayout = finder.castView(view, R.id.viewPagerFixed_RelativeLayout, "field 'viewPagerFixed_RelativeLayout'");
    view = finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.guideGroup, "field 'guideGroup'");
    target.guideGroup = finder.castView(view, R.id.guideGroup, "field 'guideGroup'");
    view = finder.findRequiredView(source, R.id.fullname_TextView, "field 'fullname_TextView'");
    target.fullname_TextView = finder.castView(view, R.id.fullname_TextView, "field 'fullname_TextView'");
    view = finder.findRequiredView(source, R.id.sex_age_LinearLayout, "field 'sex_age_LinearLayout'");
    target.sex_age_LinearLayout = finder.castView(view, R.id.sex_age_LinearLayout, "field 'sex_age_LinearLayout'");
    view = finder.findRequiredView(source, R.id.sex_ImageView, "field 'sex_ImageView'");
    target.sex_ImageView = finder.castView(view, R.id.sex_ImageView, "field 'sex_ImageView'");
    view = finder.findRequiredView(source, R.id.age_TextView, "field 'age_TextView'");
    target.age_TextView = finder.castView(view, R.id.age_TextView, "field 'age_TextView'");
    view = finder.findRequiredView(source, R.id.city_TextView, "field 'city_TextView'");
    target.city_TextView = finder.castView(view, R.id.city_TextView, "field 'city_TextView'");
    // The field name and the id differ here (title_TextView against love_title_TextView), so the
    // description uses the field name to report a missing view.
    view = finder.findRequiredView(source, R.id.love_title_TextView, "field 'title_TextView'");
    target.title_TextView = finder.castView(view, R.id.love_title_TextView, "field 'title_TextView'");
    view = finder.findRequiredView(source, R.id.goodat_TextView, "field 'goodat_TextView'");
    target.goodat_TextView = finder.castView(view, R.id.goodat_TextView, "field 'goodat_TextView'");
    view = finder.findRequiredView(source, R.id.dissmiss_ImageView, "field 'dissmiss_ImageView'");
    target.dissmiss_ImageView = finder.castView(view, R.id.dissmiss_ImageView, "field 'dissmiss_ImageView'");
    // The description names both the field and the method because this one view carries a bound
    // field and a click handler.
    view = finder.findRequiredView(source, R.id.love_ImageView, "field 'love_ImageView' and method 'OnClick'");
    target.love_ImageView = finder.castView(view, R.id.love_ImageView, "field 'love_ImageView'");
    // The debouncing listener collapses rapid repeated taps, so OnClick runs once per burst rather
    // than once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.lable_RecyclerView, "field 'lable_RecyclerView'");
    target.lable_RecyclerView = finder.castView(view, R.id.lable_RecyclerView, "field 'lable_RecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Nulls the same fourteen fields that bind assigned; the click listener stays on the view
    // itself.
    target.toolbar = null;
    target.viewPagerFixed_RelativeLayout = null;
    target.viewPager = null;
    target.guideGroup = null;
    target.fullname_TextView = null;
    target.sex_age_LinearLayout = null;
    target.sex_ImageView = null;
    target.age_TextView = null;
    target.city_TextView = null;
    target.title_TextView = null;
    target.goodat_TextView = null;
    target.dissmiss_ImageView = null;
    target.love_ImageView = null;
    target.lable_RecyclerView = null;
  }
}
