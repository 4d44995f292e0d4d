package com.im.doc.sharedentist.repair;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

/**
 * Binds the fragment's two view fields from its inflated view. unbind() nulls them so the fragment
 * holds no views after that.
 */
public class MyPublishedRepairOrderListFragment_ViewBinding implements Unbinder {
  private MyPublishedRepairOrderListFragment target;

  @UiThread
  public MyPublishedRepairOrderListFragment_ViewBinding(MyPublishedRepairOrderListFragment target,
      View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view has another type.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPublishedRepairOrderListFragment target = this.target;
    // unbind() may be called only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.recy = null;
  }
}
