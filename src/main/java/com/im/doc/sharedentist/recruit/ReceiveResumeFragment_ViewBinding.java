/*
 * Looks up ReceiveResumeFragment's recy and swipeLayout inside the given source view, and fails if
 * either id is missing or of the wrong type. unbind nulls both fields and throws if called a
 * second time.
 */
package com.im.doc.sharedentist.recruit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class ReceiveResumeFragment_ViewBinding implements Unbinder {
  private ReceiveResumeFragment target;

  public ReceiveResumeFragment_ViewBinding(ReceiveResumeFragment target, View source) {
    this.target = target;

    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ReceiveResumeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recy = null;
    target.swipeLayout = null;
  }
}
