/*
 * Looks up the swipe-refresh layout and the list view of a RepairCompanyMemberListActivity by id
 * and stores them in its fields. unbind nulls those fields again, and it can succeed only once per
 * binding.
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

public class RepairCompanyMemberListActivity_ViewBinding implements Unbinder {
  private RepairCompanyMemberListActivity target;

  @UiThread
  public RepairCompanyMemberListActivity_ViewBinding(RepairCompanyMemberListActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepairCompanyMemberListActivity_ViewBinding(RepairCompanyMemberListActivity target,
      View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepairCompanyMemberListActivity target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.recy = null;
  }
}
