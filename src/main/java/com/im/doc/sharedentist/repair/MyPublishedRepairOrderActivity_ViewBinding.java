/*
 * Assigns MyPublishedRepairOrderActivity's tablayout and viewPager fields from the layout and
 * clears them again. The one-argument constructor searches the window's decor view; the
 * two-argument one looks up each id under the given view and throws if a view is missing or of the
 * wrong type. unbind nulls both fields and throws IllegalStateException if called a second time.
 */
package com.im.doc.sharedentist.repair;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.im.doc.baselibrary.view.ViewPagerFixed;
import com.im.doc.sharedentist.R;

public class MyPublishedRepairOrderActivity_ViewBinding implements Unbinder {
  private MyPublishedRepairOrderActivity target;

  public MyPublishedRepairOrderActivity_ViewBinding(MyPublishedRepairOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyPublishedRepairOrderActivity_ViewBinding(MyPublishedRepairOrderActivity target,
      View source) {
    this.target = target;

    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPagerFixed.class);
  }

  @Override
  public void unbind() {
    MyPublishedRepairOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablayout = null;
    target.viewPager = null;
  }
}
