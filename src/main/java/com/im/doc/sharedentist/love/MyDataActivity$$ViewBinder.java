package com.im.doc.sharedentist.love;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.im.doc.sharedentist.R;

/**
 * Connects each annotated field and click id of MyDataActivity to its layout view. Ids and field
 * names must match the annotations in the activity.
 */
public class MyDataActivity$$ViewBinder<T extends MyDataActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if an id is missing from the layout, so every bound view has to
    // exist in activity_love_preson_data.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.status_TextView, "field 'status_TextView' and method 'OnClick'");
    target.status_TextView = finder.castView(view, R.id.status_TextView, "field 'status_TextView'");
    // Debouncing drops a click that arrives right after another, which keeps a double tap from
    // opening the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.headimg1_RelativeLayout, "field 'headimg1_RelativeLayout'");
    target.headimg1_RelativeLayout = finder.castView(view, R.id.headimg1_RelativeLayout, "field 'headimg1_RelativeLayout'");
    view = finder.findRequiredView(source, R.id.guideGroup, "field 'guideGroup'");
    target.guideGroup = finder.castView(view, R.id.guideGroup, "field 'guideGroup'");
    view = finder.findRequiredView(source, R.id.chooseHeadimg_ImageView, "field 'chooseHeadimg_ImageView' and method 'OnClick'");
    target.chooseHeadimg_ImageView = finder.castView(view, R.id.chooseHeadimg_ImageView, "field 'chooseHeadimg_ImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fullname_sex_age_TextView, "field 'fullname_sex_age_TextView' and method 'OnClick'");
    target.fullname_sex_age_TextView = finder.castView(view, R.id.fullname_sex_age_TextView, "field 'fullname_sex_age_TextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.sex_age_LinearLayout, "field 'sex_age_LinearLayout'");
    target.sex_age_LinearLayout = finder.castView(view, R.id.sex_age_LinearLayout, "field 'sex_age_LinearLayout'");
    view = finder.findRequiredView(source, R.id.sex_ImageView, "field 'sex_ImageView'");
    target.sex_ImageView = finder.castView(view, R.id.sex_ImageView, "field 'sex_ImageView'");
    view = finder.findRequiredView(source, R.id.age_TextView, "field 'age_TextView'");
    target.age_TextView = finder.castView(view, R.id.age_TextView, "field 'age_TextView'");
    view = finder.findRequiredView(source, R.id.likeme_LinearLayout, "field 'likeme_LinearLayout' and method 'OnClick'");
    target.likeme_LinearLayout = finder.castView(view, R.id.likeme_LinearLayout, "field 'likeme_LinearLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.belikeNum_TextView, "field 'belikeNum_TextView'");
    target.belikeNum_TextView = finder.castView(view, R.id.belikeNum_TextView, "field 'belikeNum_TextView'");
    view = finder.findRequiredView(source, R.id.mylike_LinearLayout, "field 'mylike_LinearLayout' and method 'OnClick'");
    target.mylike_LinearLayout = finder.castView(view, R.id.mylike_LinearLayout, "field 'mylike_LinearLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.likeNum_TextView, "field 'likeNum_TextView'");
    target.likeNum_TextView = finder.castView(view, R.id.likeNum_TextView, "field 'likeNum_TextView'");
    view = finder.findRequiredView(source, R.id.city_TextView, "field 'city_TextView' and method 'OnClick'");
    target.city_TextView = finder.castView(view, R.id.city_TextView, "field 'city_TextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.love_title_TextView, "field 'title_TextView' and method 'OnClick'");
    target.title_TextView = finder.castView(view, R.id.love_title_TextView, "field 'title_TextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.goodat_TextView, "field 'goodat_TextView' and method 'OnClick'");
    target.goodat_TextView = finder.castView(view, R.id.goodat_TextView, "field 'goodat_TextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.lable_RecyclerView, "field 'lable_RecyclerView'");
    target.lable_RecyclerView = finder.castView(view, R.id.lable_RecyclerView, "field 'lable_RecyclerView'");
    // editMaterial_TextView has a click handler but no field, so the binder just attaches the
    // listener. Because of that it has no entry in unbind.
    view = finder.findRequiredView(source, R.id.editMaterial_TextView, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.status_TextView = null;
    target.viewPager = null;
    target.headimg1_RelativeLayout = null;
    target.guideGroup = null;
    target.chooseHeadimg_ImageView = null;
    target.fullname_sex_age_TextView = null;
    target.sex_age_LinearLayout = null;
    target.sex_ImageView = null;
    target.age_TextView = null;
    target.likeme_LinearLayout = null;
    target.belikeNum_TextView = null;
    target.mylike_LinearLayout = null;
    target.likeNum_TextView = null;
    target.city_TextView = null;
    target.title_TextView = null;
    target.goodat_TextView = null;
    target.lable_RecyclerView = null;
  }
}
