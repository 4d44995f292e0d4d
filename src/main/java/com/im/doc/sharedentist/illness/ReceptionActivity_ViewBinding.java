/*
 * Looks up four views by resource id under a root view, stores them in fields of a
 * ReceptionActivity, and sets those fields back to null on unbind, which may be called only once
 * per binding.
 */
package com.im.doc.sharedentist.illness;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class ReceptionActivity_ViewBinding implements Unbinder {
  private ReceptionActivity target;

  public ReceptionActivity_ViewBinding(ReceptionActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public ReceptionActivity_ViewBinding(ReceptionActivity target, View source) {
    this.target = target;

    // Fails if the id is absent or not the requested type; the quoted text names the field in that
    // error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.base_empty_layout = Utils.findRequiredViewAsType(source, R.id.base_empty_layout, "field 'base_empty_layout'", LinearLayout.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ReceptionActivity target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.swipeLayout = null;
    target.base_empty_layout = null;
    target.recy = null;
  }
}
