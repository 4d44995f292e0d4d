/*
 * Binds MyTranferListActivity's SwipeRefreshLayout, RecyclerView and base_empty_layout
 * LinearLayout to its fields by id, and nulls all three in unbind. No listeners are attached, so
 * unlike the TestActivity binding there is nothing else to detach.
 */
package com.im.doc.sharedentist.transfer;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class MyTranferListActivity_ViewBinding implements Unbinder {
  private MyTranferListActivity target;

  @UiThread
  public MyTranferListActivity_ViewBinding(MyTranferListActivity target) {
    // Searches from the decor view, so the activity's layout must be inflated before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyTranferListActivity_ViewBinding(MyTranferListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not the given class, so
    // the layout must contain all three views.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.base_empty_layout = Utils.findRequiredViewAsType(source, R.id.base_empty_layout, "field 'base_empty_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTranferListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so a repeated unbind throws at the check
    // above instead of clearing twice.
    this.target = null;

    target.swipeLayout = null;
    target.recy = null;
    target.base_empty_layout = null;
  }
}
