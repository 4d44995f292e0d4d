/*
 * Assigns the activity's five view fields by looking up their ids under a root view, and sets them
 * back to null on unbind.
 */
package com.im.doc.sharedentist.repair;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class ApplyMyOrderMaintenanceManListActivity_ViewBinding implements Unbinder {
  private ApplyMyOrderMaintenanceManListActivity target;

  public ApplyMyOrderMaintenanceManListActivity_ViewBinding(
      ApplyMyOrderMaintenanceManListActivity target) {
    // With no root given, the window's decor view is used, so the ids are searched across the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public ApplyMyOrderMaintenanceManListActivity_ViewBinding(
      ApplyMyOrderMaintenanceManListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has a
    // different type.
    target.item_TextView = Utils.findRequiredViewAsType(source, R.id.item_TextView, "field 'item_TextView'", TextView.class);
    target.addrDetail_TextView = Utils.findRequiredViewAsType(source, R.id.addrDetail_TextView, "field 'addrDetail_TextView'", TextView.class);
    target.content_TextView = Utils.findRequiredViewAsType(source, R.id.content_TextView, "field 'content_TextView'", TextView.class);
    target.pic_RecyclerView = Utils.findRequiredViewAsType(source, R.id.pic_RecyclerView, "field 'pic_RecyclerView'", RecyclerView.class);
    target.apply_RecyclerView = Utils.findRequiredViewAsType(source, R.id.apply_RecyclerView, "field 'apply_RecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ApplyMyOrderMaintenanceManListActivity target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_TextView = null;
    target.addrDetail_TextView = null;
    target.content_TextView = null;
    target.pic_RecyclerView = null;
    target.apply_RecyclerView = null;
  }
}
