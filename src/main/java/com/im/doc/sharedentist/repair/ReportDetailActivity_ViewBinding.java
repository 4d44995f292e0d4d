/*
 * Assigns ReportDetailActivity's four view fields from the given root by id; none has a click
 * handler, so unbind only throws if already cleared and then nulls the fields.
 */
package com.im.doc.sharedentist.repair;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class ReportDetailActivity_ViewBinding implements Unbinder {
  private ReportDetailActivity target;

  public ReportDetailActivity_ViewBinding(ReportDetailActivity target) {
    // With no explicit root, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ReportDetailActivity_ViewBinding(ReportDetailActivity target, View source) {
    this.target = target;

    target.content_TextView = Utils.findRequiredViewAsType(source, R.id.content_TextView, "field 'content_TextView'", TextView.class);
    target.accessory_RecyclerView = Utils.findRequiredViewAsType(source, R.id.accessory_RecyclerView, "field 'accessory_RecyclerView'", RecyclerView.class);
    target.accessory_LinearLayout = Utils.findRequiredViewAsType(source, R.id.accessory_LinearLayout, "field 'accessory_LinearLayout'", LinearLayout.class);
    target.totalAmount_TextView = Utils.findRequiredViewAsType(source, R.id.totalAmount_TextView, "field 'totalAmount_TextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportDetailActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content_TextView = null;
    target.accessory_RecyclerView = null;
    target.accessory_LinearLayout = null;
    target.totalAmount_TextView = null;
  }
}
