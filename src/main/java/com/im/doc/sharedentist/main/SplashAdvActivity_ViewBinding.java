/*
 * Connects SplashAdvActivity's annotated fields to views found under a root view and routes clicks
 * on the picture and skip area to its OnClick. unbind reverses this by clearing the fields and the
 * listeners.
 */
package com.im.doc.sharedentist.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class SplashAdvActivity_ViewBinding implements Unbinder {
  private SplashAdvActivity target;

  private View picImageViewClick;
  private View timeLayoutClick;

  public SplashAdvActivity_ViewBinding(SplashAdvActivity target) {
    // The window's decor view is used as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public SplashAdvActivity_ViewBinding(final SplashAdvActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pic_ImageView, "field 'pic_ImageView' and method 'OnClick'");
    target.pic_ImageView = Utils.castView(view, R.id.pic_ImageView, "field 'pic_ImageView'", ImageView.class);
    // Kept so unbind can detach the listener afterwards.
    picImageViewClick = view;
    // Debounced clicks are forwarded to OnClick, which applies its own repeat-tap check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_LinearLayout, "field 'time_LinearLayout' and method 'OnClick'");
    target.time_LinearLayout = Utils.castView(view, R.id.time_LinearLayout, "field 'time_LinearLayout'", LinearLayout.class);
    timeLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.time_TextView = Utils.findRequiredViewAsType(source, R.id.time_TextView, "field 'time_TextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashAdvActivity target = this.target;
    // A second call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pic_ImageView = null;
    target.time_LinearLayout = null;
    target.time_TextView = null;

    picImageViewClick.setOnClickListener(null);
    picImageViewClick = null;
    timeLayoutClick.setOnClickListener(null);
    timeLayoutClick = null;
  }
}
