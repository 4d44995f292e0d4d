/*
 * Looks up the fragment's swipe layout and recycler view by id in the given root view, assigns
 * them to its fields, and clears those fields on unbind.
 */
package com.im.doc.sharedentist.mall.commodity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class StoreProductListFragment_ViewBinding implements Unbinder {
  private StoreProductListFragment target;

  public StoreProductListFragment_ViewBinding(StoreProductListFragment target, View source) {
    this.target = target;

    // A view that is missing or of the wrong type makes this lookup throw, naming the field in the
    // message.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StoreProductListFragment target = this.target;
    // Unbinding works only once, because target is cleared; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.recy = null;
  }
}
