/*
 * ButterKnife binding for the refund detail screen. It looks up the annotated views in the source
 * view and assigns them to the activity's fields. Clicks on the phone, chat and allow rows go to
 * the activity's single OnClick method. unbind clears those fields and listeners and may run only
 * once.
 */
package com.im.doc.sharedentist.repair;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class MaintenanceManRefundOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private MaintenanceManRefundOrderDetailActivity target;

  /**
   * The click views are kept so that unbind can remove their listeners.
   */
  private View phoneView;

  private View chatView;

  private View allowView;

  public MaintenanceManRefundOrderDetailActivity_ViewBinding(
      MaintenanceManRefundOrderDetailActivity target) {
    // Searches the activity's whole window, its decor view, for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  public MaintenanceManRefundOrderDetailActivity_ViewBinding(
      final MaintenanceManRefundOrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails when the id is missing or has another view type; the quoted string names
    // the field in that error.
    target.item_TextView = Utils.findRequiredViewAsType(source, R.id.item_TextView, "field 'item_TextView'", TextView.class);
    target.addrDetail_TextView = Utils.findRequiredViewAsType(source, R.id.addrDetail_TextView, "field 'addrDetail_TextView'", TextView.class);
    target.content_TextView = Utils.findRequiredViewAsType(source, R.id.content_TextView, "field 'content_TextView'", TextView.class);
    target.pic_RecyclerView = Utils.findRequiredViewAsType(source, R.id.pic_RecyclerView, "field 'pic_RecyclerView'", RecyclerView.class);
    target.refundPayPrice_TextView = Utils.findRequiredViewAsType(source, R.id.refundPayPrice_TextView, "field 'refundPayPrice_TextView'", TextView.class);
    target.refundPrice_TextView = Utils.findRequiredViewAsType(source, R.id.refundPrice_TextView, "field 'refundPrice_TextView'", TextView.class);
    target.refundContent_TextView = Utils.findRequiredViewAsType(source, R.id.refundContent_TextView, "field 'refundContent_TextView'", TextView.class);
    target.refundPic_RecyclerView = Utils.findRequiredViewAsType(source, R.id.refundPic_RecyclerView, "field 'refundPic_RecyclerView'", RecyclerView.class);
    target.hint_TextView = Utils.findRequiredViewAsType(source, R.id.hint_TextView, "field 'hint_TextView'", TextView.class);
    target.others_operation_LinearLayout = Utils.findRequiredViewAsType(source, R.id.others_operation_LinearLayout, "field 'others_operation_LinearLayout'", LinearLayout.class);
    // All three rows call the same OnClick, which branches on the view id.
    view = Utils.findRequiredView(source, R.id.phone_LinearLayout, "method 'OnClick'");
    phoneView = view;
    // ButterKnife's DebouncingOnClickListener forwards to doClick, which hands the clicked view to
    // the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_LinearLayout, "method 'OnClick'");
    chatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.allow_LinearLayout, "method 'OnClick'");
    allowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MaintenanceManRefundOrderDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_TextView = null;
    target.addrDetail_TextView = null;
    target.content_TextView = null;
    target.pic_RecyclerView = null;
    target.refundPayPrice_TextView = null;
    target.refundPrice_TextView = null;
    target.refundContent_TextView = null;
    target.refundPic_RecyclerView = null;
    target.hint_TextView = null;
    target.others_operation_LinearLayout = null;

    // Listeners are removed so the views no longer hold references to the activity.
    phoneView.setOnClickListener(null);
    phoneView = null;
    chatView.setOnClickListener(null);
    chatView = null;
    allowView.setOnClickListener(null);
    allowView = null;
  }
}
