/*
 * Binds the management activity's five text views and sends clicks from five views to its single
 * OnClick handler, which tells them apart by view id. Each click view is kept in a field so that
 * unbind can remove its listener. unbind nulls the target's fields and these references, and it
 * throws if called twice.
 */
package com.im.doc.sharedentist.repair;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class RepairCompanyManagementActivity_ViewBinding implements Unbinder {
  private RepairCompanyManagementActivity target;

  /**
   * These references exist only so that unbind can remove the listeners it attached.
   */
  private View accDistRateView;
  private View ewmLayoutView;
  private View orderNumLayoutView;
  private View distRateLayoutView;
  private View memberLayoutView;

  public RepairCompanyManagementActivity_ViewBinding(RepairCompanyManagementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * ButterKnife's findRequired* helpers throw if a view id is missing from the source, so each id
   * must be in the layout.
   */
  public RepairCompanyManagementActivity_ViewBinding(final RepairCompanyManagementActivity target,
      View source) {
    this.target = target;

    View view;
    target.orderNum_TextView = Utils.findRequiredViewAsType(source, R.id.orderNum_TextView, "field 'orderNum_TextView'", TextView.class);
    target.distRate_TextView = Utils.findRequiredViewAsType(source, R.id.distRate_TextView, "field 'distRate_TextView'", TextView.class);
    // This view is both stored in a field and used as a click source, hence the separate find and
    // cast.
    view = Utils.findRequiredView(source, R.id.accDistRate_TextView, "field 'accDistRate_TextView' and method 'OnClick'");
    target.accDistRate_TextView = Utils.castView(view, R.id.accDistRate_TextView, "field 'accDistRate_TextView'", TextView.class);
    accDistRateView = view;
    // DebouncingOnClickListener drops a click that follows closely on another, which guards
    // against double launches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.staffNum_TextView = Utils.findRequiredViewAsType(source, R.id.staffNum_TextView, "field 'staffNum_TextView'", TextView.class);
    target.notice_TextView = Utils.findRequiredViewAsType(source, R.id.notice_TextView, "field 'notice_TextView'", TextView.class);
    // The layout views carry no field and are looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.ewm_LinearLayout, "method 'OnClick'");
    ewmLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.orderNum_LinearLayout, "method 'OnClick'");
    orderNumLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.distRate_LinearLayout, "method 'OnClick'");
    distRateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.member_LinearLayout, "method 'OnClick'");
    memberLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RepairCompanyManagementActivity target = this.target;
    // Clearing target first makes a repeated unbind fail fast instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderNum_TextView = null;
    target.distRate_TextView = null;
    target.accDistRate_TextView = null;
    target.staffNum_TextView = null;
    target.notice_TextView = null;

    // Listeners are removed so that the views no longer hold references to the activity after
    // unbinding.
    accDistRateView.setOnClickListener(null);
    accDistRateView = null;
    ewmLayoutView.setOnClickListener(null);
    ewmLayoutView = null;
    orderNumLayoutView.setOnClickListener(null);
    orderNumLayoutView = null;
    distRateLayoutView.setOnClickListener(null);
    distRateLayoutView = null;
    memberLayoutView.setOnClickListener(null);
    memberLayoutView = null;
  }
}
