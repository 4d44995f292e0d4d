/*
 * Finds the fragment's swipe and recy views in source by id and assigns them to its fields;
 * Utils.findRequiredViewAsType fails if a view is absent or of the wrong type, and unbind nulls
 * both fields.
 */
package com.im.doc.sharedentist.onlineExperts;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class MyCaseListFragment_ViewBinding implements Unbinder {
  private MyCaseListFragment target;

  public MyCaseListFragment_ViewBinding(MyCaseListFragment target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyCaseListFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.recy = null;
  }
}
