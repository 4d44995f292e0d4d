/*
 * Butter Knife binding for AdmReplyRecordActivity. The constructor assigns the toolbar and
 * RecyclerView fields from a view root, and unbind clears them exactly once.
 */
package com.im.doc.sharedentist.maiquan;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class AdmReplyRecordActivity_ViewBinding implements Unbinder {
  private AdmReplyRecordActivity target;

  public AdmReplyRecordActivity_ViewBinding(AdmReplyRecordActivity target) {
    // Without an explicit root, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public AdmReplyRecordActivity_ViewBinding(AdmReplyRecordActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.admreply_RecyclerView = Utils.findRequiredViewAsType(source, R.id.admreply_RecyclerView, "field 'admreply_RecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AdmReplyRecordActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.admreply_RecyclerView = null;
  }
}
