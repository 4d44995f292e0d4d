/*
 * Fills the activity's TabLayout and ViewPagerFixed fields from the views with matching ids and
 * sets them back to null on unbind. With the one-argument constructor, the search starts at the
 * window's decor view. findRequiredViewAsType throws if either view is missing or of another type.
 */
package com.im.doc.sharedentist.repair;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.im.doc.baselibrary.view.ViewPagerFixed;
import com.im.doc.sharedentist.R;

public class MyPercelOrderListActivity_ViewBinding implements Unbinder {
  private MyPercelOrderListActivity target;

  @UiThread
  public MyPercelOrderListActivity_ViewBinding(MyPercelOrderListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPercelOrderListActivity_ViewBinding(MyPercelOrderListActivity target, View source) {
    this.target = target;

    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPagerFixed.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPercelOrderListActivity target = this.target;
    // A second unbind throws here, since target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablayout = null;
    target.viewPager = null;
  }
}
