package com.im.doc.sharedentist.maiquan;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

/**
 * A fragment's views are not looked up through a window, so the root view to search is passed in.
 */
public class MaiQuanHomeNewFragment_ViewBinding implements Unbinder {
  private MaiQuanHomeNewFragment target;

  public MaiQuanHomeNewFragment_ViewBinding(MaiQuanHomeNewFragment target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MaiQuanHomeNewFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.recy = null;
  }
}
