/*
 * Binds the profile screen's views to the activity's fields and wires its click handling, using
 * ButterKnife. bind looks up each of the fourteen views by id in source, casts it to the field's
 * type and stores it on target. The six tappable views also get a listener that passes the tapped
 * view to target.OnClick, which switches on its id. unbind sets the same fourteen fields back to
 * null.
 */
package com.im.doc.sharedentist.love;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.im.doc.sharedentist.R;

public class PerfectInformationActivity$$ViewBinder<T extends com.im.doc.sharedentist.love.PerfectInformationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is absent from source, with the quoted description in the
   * message, so a layout that drops one of these ids fails here at bind time rather than later
   * with a null field.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // One lookup serves both the field and the click method, so the description names both for the
    // error message.
    view = finder.findRequiredView(source, R.id.headimg1_ImageView, "field 'headimg1_ImageView' and method 'OnClick'");
    target.headimg1_ImageView = finder.castView(view, R.id.headimg1_ImageView, "field 'headimg1_ImageView'");
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself, so a fast
    // double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // Views bound without a listener are only read or restyled by the activity.
    view = finder.findRequiredView(source, R.id.takePhoto_ImageView, "field 'takePhoto_ImageView'");
    target.takePhoto_ImageView = finder.castView(view, R.id.takePhoto_ImageView, "field 'takePhoto_ImageView'");
    view = finder.findRequiredView(source, R.id.fullName_EditText, "field 'fullName_EditText'");
    target.fullName_EditText = finder.castView(view, R.id.fullName_EditText, "field 'fullName_EditText'");
    view = finder.findRequiredView(source, R.id.photoNotice_TextView, "field 'photoNotice_TextView'");
    target.photoNotice_TextView = finder.castView(view, R.id.photoNotice_TextView, "field 'photoNotice_TextView'");
    view = finder.findRequiredView(source, R.id.birthday_TextView, "field 'birthday_TextView' and method 'OnClick'");
    target.birthday_TextView = finder.castView(view, R.id.birthday_TextView, "field 'birthday_TextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.man_LinearLayout, "field 'man_LinearLayout' and method 'OnClick'");
    target.man_LinearLayout = finder.castView(view, R.id.man_LinearLayout, "field 'man_LinearLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.man_ImageView, "field 'man_ImageView'");
    target.man_ImageView = finder.castView(view, R.id.man_ImageView, "field 'man_ImageView'");
    view = finder.findRequiredView(source, R.id.man_TextView, "field 'man_TextView'");
    target.man_TextView = finder.castView(view, R.id.man_TextView, "field 'man_TextView'");
    view = finder.findRequiredView(source, R.id.woman_LinearLayout, "field 'woman_LinearLayout' and method 'OnClick'");
    target.woman_LinearLayout = finder.castView(view, R.id.woman_LinearLayout, "field 'woman_LinearLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.woman_ImageView, "field 'woman_ImageView'");
    target.woman_ImageView = finder.castView(view, R.id.woman_ImageView, "field 'woman_ImageView'");
    view = finder.findRequiredView(source, R.id.woman_TextView, "field 'woman_TextView'");
    target.woman_TextView = finder.castView(view, R.id.woman_TextView, "field 'woman_TextView'");
    view = finder.findRequiredView(source, R.id.city_TextView, "field 'city_TextView' and method 'OnClick'");
    target.city_TextView = finder.castView(view, R.id.city_TextView, "field 'city_TextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.next_Button, "field 'next_Button' and method 'OnClick'");
    target.next_Button = finder.castView(view, R.id.next_Button, "field 'next_Button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  /**
   * Only the fields are cleared. The listeners stay on the views, and they hold target through the
   * captured final parameter.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.headimg1_ImageView = null;
    target.takePhoto_ImageView = null;
    target.fullName_EditText = null;
    target.photoNotice_TextView = null;
    target.birthday_TextView = null;
    target.man_LinearLayout = null;
    target.man_ImageView = null;
    target.man_TextView = null;
    target.woman_LinearLayout = null;
    target.woman_ImageView = null;
    target.woman_TextView = null;
    target.city_TextView = null;
    target.next_Button = null;
  }
}
