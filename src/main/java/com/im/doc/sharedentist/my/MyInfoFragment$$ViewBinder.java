/*
 * Connects the views of the fragment's inflated layout to its fields and click handler. Each view
 * is looked up by resource ID, cast to the field's type and stored on the fragment. Every
 * clickable view gets a debouncing listener that forwards to the single OnClick(View) method. bind
 * must run after the layout exists and before the fields are used; unbind clears the stored views
 * afterwards.
 */
package com.im.doc.sharedentist.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.im.doc.sharedentist.R;

public class MyInfoFragment$$ViewBinder<T extends MyInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs in a fixed order, reusing the single view variable. Each lookup either returns a view or
   * fails at once, so a missing ID in the layout stops binding at that view rather than leaving a
   * null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method so that a failed lookup reports
    // everything that depended on this ID.
    view = finder.findRequiredView(source, R.id.photo_ImageView, "field 'photo_ImageView' and method 'OnClick'");
    target.photo_ImageView = finder.castView(view, R.id.photo_ImageView, "field 'photo_ImageView'");
    // ButterKnife's debouncing listener ignores a click that comes while an earlier one is still
    // being dispatched, so a fast double tap runs OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The castView description is used only in the error raised when the found view is not of the
    // field's type.
    view = finder.<TextView>findRequiredView(source, R.id.nickName_TextView, "field 'nickName_TextView'");
    target.nickName_TextView = finder.castView(view, R.id.nickName_TextView, "field 'nickName_TextView'");
    view = finder.<TextView>findRequiredView(source, R.id.phone_TextView, "field 'phone_TextView'");
    target.phone_TextView = finder.castView(view, R.id.phone_TextView, "field 'phone_TextView'");
    view = finder.<TextView>findRequiredView(source, R.id.sex_TextView, "field 'sex_TextView'");
    target.sex_TextView = finder.castView(view, R.id.sex_TextView, "field 'sex_TextView'");
    view = finder.<TextView>findRequiredView(source, R.id.cityName_TextView, "field 'cityName_TextView'");
    target.cityName_TextView = finder.castView(view, R.id.cityName_TextView, "field 'cityName_TextView'");
    view = finder.findRequiredView(source, R.id.myErweima_LinearLayout, "field 'myErweima_LinearLayout' and method 'OnClick'");
    target.myErweima_LinearLayout = finder.castView(view, R.id.myErweima_LinearLayout, "field 'myErweima_LinearLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The view is requested as a TextView, while the assignment casts it to the declared type of
    // intro_EditText.
    view = finder.<TextView>findRequiredView(source, R.id.intro_EditText, "field 'intro_EditText'");
    target.intro_EditText = finder.castView(view, R.id.intro_EditText, "field 'intro_EditText'");
    view = finder.<TextView>findRequiredView(source, R.id.visitorNum_TextView, "field 'visitorNum_TextView'");
    target.visitorNum_TextView = finder.castView(view, R.id.visitorNum_TextView, "field 'visitorNum_TextView'");
    // The remaining views get only a listener and no field. OnClick receives the clicked view, so
    // it has to tell them apart by ID.
    view = finder.findRequiredView(source, R.id.keyword_LinearLayout, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nickName_LinearLayout, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sex_LinearLayout, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cityName_LinearLayout, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.intro_LinearLayout, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.visitor_LinearLayout, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.myManage_TextView, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Nulls only the eight fields assigned in bind, so the fragment keeps no references to the
   * views. The click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.photo_ImageView = null;
    target.nickName_TextView = null;
    target.phone_TextView = null;
    target.sex_TextView = null;
    target.cityName_TextView = null;
    target.myErweima_LinearLayout = null;
    target.intro_EditText = null;
    target.visitorNum_TextView = null;
  }
}
