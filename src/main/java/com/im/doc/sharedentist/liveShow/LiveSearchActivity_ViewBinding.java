/*
 * Connects LiveSearchActivity's recycler and swipe layout to views in its window, and nulls both
 * fields again on unbind.
 */
package com.im.doc.sharedentist.liveShow;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class LiveSearchActivity_ViewBinding implements Unbinder {
  private LiveSearchActivity target;

  @UiThread
  public LiveSearchActivity_ViewBinding(LiveSearchActivity target) {
    // For an activity, the window's decor view is the search root, so the views can sit anywhere
    // in its content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveSearchActivity_ViewBinding(LiveSearchActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or its view is of another type.
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveSearchActivity target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recy = null;
    target.swipeLayout = null;
  }
}
