/*
 * Binds ApplyLiveActivity's annotated view fields and routes clicks on the six clickable views to
 * its OnClick method, then undoes all of it in unbind. The constructor looks up each view under a
 * root view and keeps the clickable ones so unbind can detach their listeners later.
 */
package com.im.doc.sharedentist.liveShow;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

/**
 * target is non-null from construction until unbind, and unbind uses that to refuse a second call.
 */
public class ApplyLiveActivity_ViewBinding implements Unbinder {
  private ApplyLiveActivity target;

  private View categoryidClickView;
  private View startDtClickView;
  private View starttimeClickView;
  private View lengthClickView;
  private View coverurlClickView;
  private View submitClickView;

  /**
   * Uses the window's decor view as the root, so every id is searched in the whole activity
   * layout.
   */
  public ApplyLiveActivity_ViewBinding(ApplyLiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Views marked only as fields are looked up and cast, while the six clickable ones are also
   * stored in the fields below for unbind.
   */
  public ApplyLiveActivity_ViewBinding(final ApplyLiveActivity target, View source) {
    this.target = target;

    View view;
    target.teacher_EditText = Utils.findRequiredViewAsType(source, R.id.teacher_EditText, "field 'teacher_EditText'", EditText.class);
    // findRequiredView throws an IllegalStateException naming the field and method when the id is
    // absent from the layout, so a layout missing any of these views fails at bind time.
    view = Utils.findRequiredView(source, R.id.categoryid_TextView, "field 'categoryid_TextView' and method 'OnClick'");
    target.categoryid_TextView = Utils.castView(view, R.id.categoryid_TextView, "field 'categoryid_TextView'", TextView.class);
    categoryidClickView = view;
    // DebouncingOnClickListener ignores a second click that arrives before its debounce resets, so
    // a quick double tap does not open two pickers or dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.title_EditText = Utils.findRequiredViewAsType(source, R.id.title_EditText, "field 'title_EditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.startDt_TextView, "field 'startDt_TextView' and method 'OnClick'");
    target.startDt_TextView = Utils.castView(view, R.id.startDt_TextView, "field 'startDt_TextView'", TextView.class);
    startDtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.starttime_TextView, "field 'starttime_TextView' and method 'OnClick'");
    target.starttime_TextView = Utils.castView(view, R.id.starttime_TextView, "field 'starttime_TextView'", TextView.class);
    starttimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.length_TextView, "field 'length_TextView' and method 'OnClick'");
    target.length_TextView = Utils.castView(view, R.id.length_TextView, "field 'length_TextView'", TextView.class);
    lengthClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.coverurl_ImageView, "field 'coverurl_ImageView' and method 'OnClick'");
    target.coverurl_ImageView = Utils.castView(view, R.id.coverurl_ImageView, "field 'coverurl_ImageView'", ImageView.class);
    coverurlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.teaIntro_EditText = Utils.findRequiredViewAsType(source, R.id.teaIntro_EditText, "field 'teaIntro_EditText'", EditText.class);
    target.intro_EditText = Utils.findRequiredViewAsType(source, R.id.intro_EditText, "field 'intro_EditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit_Button, "field 'submit_Button' and method 'OnClick'");
    target.submit_Button = Utils.castView(view, R.id.submit_Button, "field 'submit_Button'", Button.class);
    submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  /**
   * Clears every bound field and click listener; after this the activity's view fields are null.
   */
  @Override
  public void unbind() {
    ApplyLiveActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teacher_EditText = null;
    target.categoryid_TextView = null;
    target.title_EditText = null;
    target.startDt_TextView = null;
    target.starttime_TextView = null;
    target.length_TextView = null;
    target.coverurl_ImageView = null;
    target.teaIntro_EditText = null;
    target.intro_EditText = null;
    target.submit_Button = null;

    // Detaching the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    categoryidClickView.setOnClickListener(null);
    categoryidClickView = null;
    startDtClickView.setOnClickListener(null);
    startDtClickView = null;
    starttimeClickView.setOnClickListener(null);
    starttimeClickView = null;
    lengthClickView.setOnClickListener(null);
    lengthClickView = null;
    coverurlClickView.setOnClickListener(null);
    coverurlClickView = null;
    submitClickView.setOnClickListener(null);
    submitClickView = null;
  }
}
