/*
 * Binds the views of a LessPersonalDataActivity layout to its fields and wires click handling,
 * using ButterKnife's ViewBinder contract. bind looks up each view by resource id in source, casts
 * it to the field's type and stores it on target. Five of the views (photo, city, type, next and
 * add) get debouncing click listeners that all call target.OnClick. unbind later nulls every field
 * that bind set; bind must run first, since the fields stay unset until then.
 */
package com.im.doc.sharedentist.my;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.im.doc.sharedentist.R;

public class LessPersonalDataActivity$$ViewBinder<T extends LessPersonalDataActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with its description string if the id is absent from source,
   * so every one of these eleven ids must exist in the layout or binding stops at the first
   * missing one.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    // The description names both the field and OnClick, so an error message for this id points at
    // both bindings.
    view = finder.findRequiredView(source, R.id.photo_ImageView, "field 'photo_ImageView' and method 'OnClick'");
    target.photo_ImageView = finder.castView(view, R.id.photo_ImageView, "field 'photo_ImageView'");
    // All five clickable views share the single OnClick method, so target has to tell them apart
    // by the id of the view passed in as p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The nickname field gets no listener; only its reference is stored.
    view = finder.findRequiredView(source, R.id.nickName_EditText, "field 'nickName_EditText'");
    target.nickName_EditText = finder.castView(view, R.id.nickName_EditText, "field 'nickName_EditText'");
    view = finder.findRequiredView(source, R.id.city_TextView, "field 'city_TextView' and method 'OnClick'");
    target.city_TextView = finder.castView(view, R.id.city_TextView, "field 'city_TextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.type_TextView, "field 'type_TextView' and method 'OnClick'");
    target.type_TextView = finder.castView(view, R.id.type_TextView, "field 'type_TextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.next_TextView, "field 'next_TextView' and method 'OnClick'");
    target.next_TextView = finder.castView(view, R.id.next_TextView, "field 'next_TextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The keyboard container, its RecyclerView, the keyword row and its content field are bound
    // without listeners, for code in target to read or toggle.
    view = finder.findRequiredView(source, R.id.keyboard_LinearLayout, "field 'keyboard_LinearLayout'");
    target.keyboard_LinearLayout = finder.castView(view, R.id.keyboard_LinearLayout, "field 'keyboard_LinearLayout'");
    view = finder.findRequiredView(source, R.id.keyboard_RecyclerView, "field 'keyboard_RecyclerView'");
    target.keyboard_RecyclerView = finder.castView(view, R.id.keyboard_RecyclerView, "field 'keyboard_RecyclerView'");
    view = finder.findRequiredView(source, R.id.addKeyWord_LinearLayout, "field 'addKeyWord_LinearLayout'");
    target.addKeyWord_LinearLayout = finder.castView(view, R.id.addKeyWord_LinearLayout, "field 'addKeyWord_LinearLayout'");
    view = finder.findRequiredView(source, R.id.content_EditText, "field 'content_EditText'");
    target.content_EditText = finder.castView(view, R.id.content_EditText, "field 'content_EditText'");
    // The add button is the fifth and last view routed to OnClick.
    view = finder.findRequiredView(source, R.id.add_Button, "field 'add_Button' and method 'OnClick'");
    target.add_Button = finder.castView(view, R.id.add_Button, "field 'add_Button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.scrollView = null;
    target.photo_ImageView = null;
    target.nickName_EditText = null;
    target.city_TextView = null;
    target.type_TextView = null;
    target.next_TextView = null;
    target.keyboard_LinearLayout = null;
    target.keyboard_RecyclerView = null;
    target.addKeyWord_LinearLayout = null;
    target.content_EditText = null;
    target.add_Button = null;
  }
}
