/*
 * Looks up the activity's RecyclerView and SwipeRefreshLayout by id in a source view, stores them
 * in its recy and swipeLayout fields, and clears those fields on unbind. The one-argument
 * constructor uses the window's decor view as source, and findRequiredViewAsType fails if either
 * id is missing or has another type.
 */
package com.im.doc.sharedentist.my;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class MyAccountDetailListActivity_ViewBinding implements Unbinder {
  private MyAccountDetailListActivity target;

  public MyAccountDetailListActivity_ViewBinding(MyAccountDetailListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyAccountDetailListActivity_ViewBinding(MyAccountDetailListActivity target, View source) {
    this.target = target;

    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyAccountDetailListActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recy = null;
    target.swipeLayout = null;
  }
}
