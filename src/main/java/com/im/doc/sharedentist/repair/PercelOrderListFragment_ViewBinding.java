/*
 * Binds PercelOrderListFragment's swipeLayout and recy fields to views found by id under a given
 * root, and throws if either view is missing or has another type. unbind nulls both fields and may
 * run only once; a second call throws IllegalStateException.
 */
package com.im.doc.sharedentist.repair;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class PercelOrderListFragment_ViewBinding implements Unbinder {
  private PercelOrderListFragment target;

  public PercelOrderListFragment_ViewBinding(PercelOrderListFragment target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PercelOrderListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.recy = null;
  }
}
