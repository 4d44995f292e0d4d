/*
 * Connects AllOrderActivity's @BindView fields and its @OnClick search handler to views found
 * under a root view, and reverses that wiring in unbind.
 */
package com.im.doc.sharedentist.mall.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.im.doc.baselibrary.view.ViewPagerFixed;
import com.im.doc.sharedentist.R;

public class AllOrderActivity_ViewBinding implements Unbinder {
  private AllOrderActivity target;

  private View searchView;

  public AllOrderActivity_ViewBinding(AllOrderActivity target) {
    // Uses the window's decor view as the root, so it must run after the activity's layout is set.
    this(target, target.getWindow().getDecorView());
  }

  public AllOrderActivity_ViewBinding(final AllOrderActivity target, View source) {
    this.target = target;

    View view;
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPagerFixed.class);
    view = Utils.findRequiredView(source, R.id.search_LinearLayout, "method 'OnClick'");
    searchView = view;
    // DebouncingOnClickListener ignores rapid repeat taps before passing the click to OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AllOrderActivity target = this.target;
    // A second unbind call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablayout = null;
    target.viewPager = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
