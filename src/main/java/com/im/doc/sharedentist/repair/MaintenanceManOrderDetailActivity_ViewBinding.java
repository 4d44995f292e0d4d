package com.im.doc.sharedentist.repair;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

/**
 * Binds the activity's annotated view fields and click handlers; unbind() clears them again.
 */
public class MaintenanceManOrderDetailActivity_ViewBinding implements Unbinder {
  private MaintenanceManOrderDetailActivity target;

  private View actionTextView;

  private View reportBillLinearLayoutView;

  private View billingDetailsLinearLayoutView;

  private View chatLinearLayoutView;

  private View lookRouteLinearLayoutView;

  private View phoneLinearLayoutView;

  private View orderArrowLinearLayoutView;

  private View reportDetailLinearLayoutView;

  /**
   * Binds against the decor view, so it must run after the content view is set. Otherwise the
   * first required lookup throws.
   */
  public MaintenanceManOrderDetailActivity_ViewBinding(MaintenanceManOrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each id must exist with the cast type, or binding throws with the quoted field description.
   */
  public MaintenanceManOrderDetailActivity_ViewBinding(final MaintenanceManOrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // action_TextView is both a field and a click target. It is found once, cast for the field,
    // and kept privately for unbind.
    view = Utils.findRequiredView(source, R.id.action_TextView, "field 'action_TextView' and method 'OnClick'");
    target.action_TextView = Utils.castView(view, R.id.action_TextView, "field 'action_TextView'", TextView.class);
    actionTextView = view;
    // Every click listener here calls the same OnClick, which must switch on the clicked view's
    // id. Rapid repeat clicks are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    // The lookups use R.id constants. Renaming an id in the layout, including spellings such as
    // cancale and reportbBill, means changing the matching line here.
    target.cancale_LinearLayout = Utils.findRequiredViewAsType(source, R.id.cancale_LinearLayout, "field 'cancale_LinearLayout'", LinearLayout.class);
    target.accessoryPrice_TextView = Utils.findRequiredViewAsType(source, R.id.accessoryPrice_TextView, "field 'accessoryPrice_TextView'", TextView.class);
    target.peijianPrice_LinearLayout = Utils.findRequiredViewAsType(source, R.id.peijianPrice_LinearLayout, "field 'peijianPrice_LinearLayout'", LinearLayout.class);
    // reportBill_LinearLayout is likewise both a field and a click target.
    view = Utils.findRequiredView(source, R.id.reportBill_LinearLayout, "field 'reportBill_LinearLayout' and method 'OnClick'");
    target.reportBill_LinearLayout = Utils.castView(view, R.id.reportBill_LinearLayout, "field 'reportBill_LinearLayout'", LinearLayout.class);
    reportBillLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.reportbBill_ImageView = Utils.findRequiredViewAsType(source, R.id.reportbBill_ImageView, "field 'reportbBill_ImageView'", ImageView.class);
    target.reportBill_RecyclerView = Utils.findRequiredViewAsType(source, R.id.reportBill_RecyclerView, "field 'reportBill_RecyclerView'", RecyclerView.class);
    target.bill_RecyclerView = Utils.findRequiredViewAsType(source, R.id.bill_RecyclerView, "field 'bill_RecyclerView'", RecyclerView.class);
    // billingDetails_LinearLayout is both a field and a click target, kept privately so its
    // listener can be detached.
    view = Utils.findRequiredView(source, R.id.billingDetails_LinearLayout, "field 'billingDetails_LinearLayout' and method 'OnClick'");
    target.billingDetails_LinearLayout = Utils.castView(view, R.id.billingDetails_LinearLayout, "field 'billingDetails_LinearLayout'", LinearLayout.class);
    billingDetailsLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.bill_ImageView = Utils.findRequiredViewAsType(source, R.id.bill_ImageView, "field 'bill_ImageView'", ImageView.class);
    target.root_LinearLayout = Utils.findRequiredViewAsType(source, R.id.root_LinearLayout, "field 'root_LinearLayout'", LinearLayout.class);
    target.repairingStatus_TextView = Utils.findRequiredViewAsType(source, R.id.repairingStatus_TextView, "field 'repairingStatus_TextView'", TextView.class);
    target.repairingFwf_LinearLayout = Utils.findRequiredViewAsType(source, R.id.repairingFwf_LinearLayout, "field 'repairingFwf_LinearLayout'", LinearLayout.class);
    target.repairingWorkTime_TextView = Utils.findRequiredViewAsType(source, R.id.repairingWorkTime_TextView, "field 'repairingWorkTime_TextView'", TextView.class);
    target.repairingStatus_linearlayout = Utils.findRequiredViewAsType(source, R.id.repairingStatus_linearlayout, "field 'repairingStatus_linearlayout'", LinearLayout.class);
    target.repairingFreightPrice_TextView = Utils.findRequiredViewAsType(source, R.id.repairingFreightPrice_TextView, "field 'repairingFreightPrice_TextView'", TextView.class);
    target.arrow_ImageView = Utils.findRequiredViewAsType(source, R.id.arrow_ImageView, "field 'arrow_ImageView'", ImageView.class);
    target.finishProject_LinearLayout = Utils.findRequiredViewAsType(source, R.id.finishProject_LinearLayout, "field 'finishProject_LinearLayout'", LinearLayout.class);
    target.repairfinishWorkTime_LinearLayout = Utils.findRequiredViewAsType(source, R.id.repairfinishWorkTime_LinearLayout, "field 'repairfinishWorkTime_LinearLayout'", LinearLayout.class);
    target.finishWorkTime_TextView = Utils.findRequiredViewAsType(source, R.id.finishWorkTime_TextView, "field 'finishWorkTime_TextView'", TextView.class);
    target.freightPayInfo_LinearLayout = Utils.findRequiredViewAsType(source, R.id.freightPayInfo_LinearLayout, "field 'freightPayInfo_LinearLayout'", LinearLayout.class);
    target.finishfreightPrice_TextView = Utils.findRequiredViewAsType(source, R.id.finishfreightPrice_TextView, "field 'finishfreightPrice_TextView'", TextView.class);
    target.finishfreightPrice1_TextView = Utils.findRequiredViewAsType(source, R.id.finishfreightPrice1_TextView, "field 'finishfreightPrice1_TextView'", TextView.class);
    target.freightDistStaff_TextView = Utils.findRequiredViewAsType(source, R.id.freightDistStaff_TextView, "field 'freightDistStaff_TextView'", TextView.class);
    target.reportDistStaff_TextView = Utils.findRequiredViewAsType(source, R.id.reportDistStaff_TextView, "field 'reportDistStaff_TextView'", TextView.class);
    target.report_LinearLayout = Utils.findRequiredViewAsType(source, R.id.report_LinearLayout, "field 'report_LinearLayout'", LinearLayout.class);
    target.reportStatus_TextView = Utils.findRequiredViewAsType(source, R.id.reportStatus_TextView, "field 'reportStatus_TextView'", TextView.class);
    target.reportPayPrice_TextView = Utils.findRequiredViewAsType(source, R.id.reportPayPrice_TextView, "field 'reportPayPrice_TextView'", TextView.class);
    target.freightpayHint_TextView = Utils.findRequiredViewAsType(source, R.id.freightpayHint_TextView, "field 'freightpayHint_TextView'", TextView.class);
    target.hint_TextView = Utils.findRequiredViewAsType(source, R.id.hint_TextView, "field 'hint_TextView'", TextView.class);
    target.empty_LinearLayout = Utils.findRequiredViewAsType(source, R.id.empty_LinearLayout, "field 'empty_LinearLayout'", LinearLayout.class);
    target.empty_ImageView = Utils.findRequiredViewAsType(source, R.id.empty_ImageView, "field 'empty_ImageView'", ImageView.class);
    // The remaining five layouts are click-only. The private fields here are the only references
    // unbind has to them.
    view = Utils.findRequiredView(source, R.id.chat_LinearLayout, "method 'OnClick'");
    chatLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lookRoute_LinearLayout, "method 'OnClick'");
    lookRouteLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_LinearLayout, "method 'OnClick'");
    phoneLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.orderArrow_LinearLayout, "method 'OnClick'");
    orderArrowLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.reportDetail_LinearLayout, "method 'OnClick'");
    reportDetailLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MaintenanceManOrderDetailActivity target = this.target;
    // Unbinding twice throws. target is cleared first so any later call fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are nulled so the activity no longer holds views. Code that touches them
    // after unbind sees null.
    target.action_TextView = null;
    target.cancale_LinearLayout = null;
    target.accessoryPrice_TextView = null;
    target.peijianPrice_LinearLayout = null;
    target.reportBill_LinearLayout = null;
    target.reportbBill_ImageView = null;
    target.reportBill_RecyclerView = null;
    target.bill_RecyclerView = null;
    target.billingDetails_LinearLayout = null;
    target.bill_ImageView = null;
    target.root_LinearLayout = null;
    target.repairingStatus_TextView = null;
    target.repairingFwf_LinearLayout = null;
    target.repairingWorkTime_TextView = null;
    target.repairingStatus_linearlayout = null;
    target.repairingFreightPrice_TextView = null;
    target.arrow_ImageView = null;
    target.finishProject_LinearLayout = null;
    target.repairfinishWorkTime_LinearLayout = null;
    target.finishWorkTime_TextView = null;
    target.freightPayInfo_LinearLayout = null;
    target.finishfreightPrice_TextView = null;
    target.finishfreightPrice1_TextView = null;
    target.freightDistStaff_TextView = null;
    target.reportDistStaff_TextView = null;
    target.report_LinearLayout = null;
    target.reportStatus_TextView = null;
    target.reportPayPrice_TextView = null;
    target.freightpayHint_TextView = null;
    target.hint_TextView = null;
    target.empty_LinearLayout = null;
    target.empty_ImageView = null;

    // Listeners are detached because each one captures the activity. Attached listeners would keep
    // it reachable from the view tree.
    actionTextView.setOnClickListener(null);
    actionTextView = null;
    reportBillLinearLayoutView.setOnClickListener(null);
    reportBillLinearLayoutView = null;
    billingDetailsLinearLayoutView.setOnClickListener(null);
    billingDetailsLinearLayoutView = null;
    chatLinearLayoutView.setOnClickListener(null);
    chatLinearLayoutView = null;
    lookRouteLinearLayoutView.setOnClickListener(null);
    lookRouteLinearLayoutView = null;
    phoneLinearLayoutView.setOnClickListener(null);
    phoneLinearLayoutView = null;
    orderArrowLinearLayoutView.setOnClickListener(null);
    orderArrowLinearLayoutView = null;
    reportDetailLinearLayoutView.setOnClickListener(null);
    reportDetailLinearLayoutView = null;
  }
}
