/*
 * Connects WelcomeActivity's pager and start button to views found under a root view and routes
 * start-button clicks to OnClick. unbind clears the fields and detaches the listener.
 */
package com.im.doc.sharedentist.main;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  private View ibStartClick;

  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    // The window's decor view is used as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    target.guide_vp = Utils.findRequiredViewAsType(source, R.id.guide_vp, "field 'guide_vp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.ib_start, "field 'ib_start' and method 'OnClick'");
    target.ib_start = Utils.castView(view, R.id.ib_start, "field 'ib_start'", Button.class);
    // Kept so unbind can remove its listener.
    ibStartClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guide_vp = null;
    target.ib_start = null;

    ibStartClick.setOnClickListener(null);
    ibStartClick = null;
  }
}
