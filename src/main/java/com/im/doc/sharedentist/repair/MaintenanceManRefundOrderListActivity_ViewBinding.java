/*
 * Fills the refund order list activity's swipe-refresh layout and recycler view fields from the
 * views with matching ids, and sets them back to null on unbind. The one-argument constructor
 * searches from the window's decor view, so the activity's content must already be set when it
 * runs.
 */
package com.im.doc.sharedentist.repair;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class MaintenanceManRefundOrderListActivity_ViewBinding implements Unbinder {
  private MaintenanceManRefundOrderListActivity target;

  @UiThread
  public MaintenanceManRefundOrderListActivity_ViewBinding(MaintenanceManRefundOrderListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MaintenanceManRefundOrderListActivity_ViewBinding(MaintenanceManRefundOrderListActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if no view has this id or the view is not a
    // SwipeRefreshLayout.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaintenanceManRefundOrderListActivity target = this.target;
    // Clearing target before the fields makes any second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.recy = null;
  }
}
