package com.im.doc.sharedentist.maiquan;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

/**
 * Binds the activity's annotated view fields; unbind() clears them again.
 */
public class CheckReplyRecordActivity_ViewBinding implements Unbinder {
  private CheckReplyRecordActivity target;

  public CheckReplyRecordActivity_ViewBinding(CheckReplyRecordActivity target) {
    // The window's decor view is the root, so the views are found anywhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public CheckReplyRecordActivity_ViewBinding(CheckReplyRecordActivity target, View source) {
    this.target = target;

    target.record_RecyclerView = Utils.findRequiredViewAsType(source, R.id.record_RecyclerView, "field 'record_RecyclerView'", RecyclerView.class);
    // Both lookups are required. A layout missing either id fails here rather than leaving a null
    // field.
    target.record_SwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.record_SwipeRefreshLayout, "field 'record_SwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CheckReplyRecordActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the activity's fields are null and must not be used.
    target.record_RecyclerView = null;
    target.record_SwipeRefreshLayout = null;
  }
}
