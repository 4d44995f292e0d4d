/*
 * Fills the order activity's TabLayout and ViewPagerFixed fields from the views with matching ids
 * and sets them back to null on unbind. The one-argument constructor searches from the window's
 * decor view, so the layout has to be set first. A missing view or a view of the wrong type
 * throws.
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

public class MyMaintenanceManOrderActivity_ViewBinding implements Unbinder {
  private MyMaintenanceManOrderActivity target;

  @UiThread
  public MyMaintenanceManOrderActivity_ViewBinding(MyMaintenanceManOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMaintenanceManOrderActivity_ViewBinding(MyMaintenanceManOrderActivity target,
      View source) {
    this.target = target;

    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPagerFixed.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMaintenanceManOrderActivity target = this.target;
    // Because target is cleared before the fields are nulled, calling unbind a second time throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablayout = null;
    target.viewPager = null;
  }
}
