package com.im.doc.sharedentist.setting;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

/**
 * Binds the activity's annotated view fields; unbind() clears them again.
 */
public class ReportReasonListActivity_ViewBinding implements Unbinder {
  private ReportReasonListActivity target;

  /**
   * Binds against the window's decor view, so this must run after the activity's content view is
   * set.
   */
  public ReportReasonListActivity_ViewBinding(ReportReasonListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReportReasonListActivity_ViewBinding(ReportReasonListActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ReportReasonListActivity target = this.target;
    // unbind() may be called only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recy = null;
  }
}
