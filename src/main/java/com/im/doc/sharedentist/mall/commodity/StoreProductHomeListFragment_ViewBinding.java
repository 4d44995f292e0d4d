/*
 * Butter Knife binding for StoreProductHomeListFragment. The constructor finds the swipe and recy
 * views in the given root and assigns them to the fragment's fields, throwing if either is missing
 * or of the wrong type; unbind clears them.
 */
package com.im.doc.sharedentist.mall.commodity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class StoreProductHomeListFragment_ViewBinding implements Unbinder {
  private StoreProductHomeListFragment target;

  public StoreProductHomeListFragment_ViewBinding(StoreProductHomeListFragment target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StoreProductHomeListFragment target = this.target;
    // A second unbind call throws, because target is set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.recy = null;
  }
}
