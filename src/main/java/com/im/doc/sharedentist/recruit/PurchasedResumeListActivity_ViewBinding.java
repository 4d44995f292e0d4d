/*
 * Connects PurchasedResumeListActivity's toolbar, recy and swipeLayout fields to their views, and
 * clears them again. The one-argument constructor searches the activity window's decor view. Each
 * lookup fails if its id is missing or the view is of the wrong type. unbind nulls the three
 * fields and may run only once.
 */
package com.im.doc.sharedentist.recruit;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class PurchasedResumeListActivity_ViewBinding implements Unbinder {
  private PurchasedResumeListActivity target;

  public PurchasedResumeListActivity_ViewBinding(PurchasedResumeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PurchasedResumeListActivity_ViewBinding(PurchasedResumeListActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PurchasedResumeListActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recy = null;
    target.swipeLayout = null;
  }
}
