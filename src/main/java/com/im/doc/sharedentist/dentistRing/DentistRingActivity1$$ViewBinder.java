/*
 * Connects the ring screen's layout views to the activity's fields and sends clicks on three of
 * them to its single OnClick handler. bind finds each required view by id in the source and casts
 * it into the matching field. For area_TextView, search_TextView and close_ImageView it also
 * attaches a debouncing click listener. unbind sets every field that bind filled back to null, so
 * the target no longer holds those views once it is torn down.
 */
package com.im.doc.sharedentist.dentistRing;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.im.doc.sharedentist.R;

public class DentistRingActivity1$$ViewBinder<T extends com.im.doc.sharedentist.dentistRing.DentistRingActivity1>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is not found in the source.
    // Every view listed here must therefore exist in the inflated layout, or binding stops with an
    // error.
    view = finder.findRequiredView(source, R.id.keyboard, "field 'ekBar'");
    target.ekBar = finder.castView(view, R.id.keyboard, "field 'ekBar'");
    view = finder.findRequiredView(source, R.id.search_LinearLayout, "field 'search_LinearLayout'");
    target.search_LinearLayout = finder.castView(view, R.id.search_LinearLayout, "field 'search_LinearLayout'");
    view = finder.findRequiredView(source, R.id.area_TextView, "field 'area_TextView' and method 'OnClick'");
    target.area_TextView = finder.castView(view, R.id.area_TextView, "field 'area_TextView'");
    // ButterKnife's DebouncingOnClickListener uses one shared enabled flag. After a click, further
    // clicks on any debounced view are ignored until the main thread has run the posted re-enable.
    // A quick double tap therefore reaches OnClick once, and OnClick tells the three views apart
    // by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.keyword_EditText, "field 'keyword_EditText'");
    target.keyword_EditText = finder.castView(view, R.id.keyword_EditText, "field 'keyword_EditText'");
    view = finder.findRequiredView(source, R.id.search_TextView, "field 'search_TextView' and method 'OnClick'");
    target.search_TextView = finder.castView(view, R.id.search_TextView, "field 'search_TextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recy, "field 'recy'");
    target.recy = finder.castView(view, R.id.recy, "field 'recy'");
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipeLayout, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.base_empty_layout, "field 'base_empty_layout'");
    target.base_empty_layout = finder.castView(view, R.id.base_empty_layout, "field 'base_empty_layout'");
    view = finder.findRequiredView(source, R.id.notice_LinearLayout, "field 'notice_LinearLayout'");
    target.notice_LinearLayout = finder.castView(view, R.id.notice_LinearLayout, "field 'notice_LinearLayout'");
    view = finder.findRequiredView(source, R.id.notice_TextView, "field 'notice_TextView'");
    target.notice_TextView = finder.castView(view, R.id.notice_TextView, "field 'notice_TextView'");
    view = finder.findRequiredView(source, R.id.close_ImageView, "field 'close_ImageView' and method 'OnClick'");
    target.close_ImageView = finder.castView(view, R.id.close_ImageView, "field 'close_ImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * unbind must mirror bind field for field. A field added to bind needs a matching null
   * assignment here, or the target keeps a reference to that view.
   */
  @Override
  public void unbind(T target) {
    target.ekBar = null;
    target.search_LinearLayout = null;
    target.area_TextView = null;
    target.keyword_EditText = null;
    target.search_TextView = null;
    target.toolbar = null;
    target.recy = null;
    target.swipeLayout = null;
    target.base_empty_layout = null;
    target.notice_LinearLayout = null;
    target.notice_TextView = null;
    target.close_ImageView = null;
  }
}
