/*
 * Binds MyLiveFragment's list, refresh layout and empty view by id under the given source view,
 * casting each to its field's type, and clears them in unbind. The target is nulled before the
 * fields, so calling unbind twice throws IllegalStateException.
 */
package com.im.doc.sharedentist.liveShow;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class MyLiveFragment_ViewBinding implements Unbinder {
  private MyLiveFragment target;

  public MyLiveFragment_ViewBinding(MyLiveFragment target, View source) {
    this.target = target;

    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.base_empty_layout = Utils.findRequiredViewAsType(source, R.id.base_empty_layout, "field 'base_empty_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyLiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recy = null;
    target.swipeLayout = null;
    target.base_empty_layout = null;
  }
}
