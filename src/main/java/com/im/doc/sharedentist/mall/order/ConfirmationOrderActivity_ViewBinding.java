/*
 * Binds a ConfirmationOrderActivity to its layout. The constructor looks up each required view
 * under the given root, stores it in the activity's fields, and routes five clickable views to the
 * activity's onClck handler through debouncing listeners. unbind reverses this: it nulls the bound
 * fields, detaches the five listeners and drops the held views. It can run only once per binding.
 * The clickable views are kept in this object's own fields so unbind can reach them, including the
 * submission view, which has no field on the activity.
 */
package com.im.doc.sharedentist.mall.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class ConfirmationOrderActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private ConfirmationOrderActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the other four view fields below do
   * the same for their own clickable views.
   */
  private View view2131297677;

  private View view2131296812;

  private View view2131296778;

  private View view2131297089;

  private View view2131298359;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set, or the required lookups below fail.
   */
  public ConfirmationOrderActivity_ViewBinding(ConfirmationOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners below can call back into it.
   */
  public ConfirmationOrderActivity_ViewBinding(final ConfirmationOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source; the string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.noDefaultAddRess_LinearLayout, "field 'noDefaultAddRess_LinearLayout' and method 'onClck'");
    target.noDefaultAddRess_LinearLayout = Utils.castView(view, R.id.noDefaultAddRess_LinearLayout, "field 'noDefaultAddRess_LinearLayout'", LinearLayout.class);
    view2131297677 = view;
    // The debouncing listener drops a rapid repeat click, so onClck is not run twice for one
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClck(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.defaultAddRess_LinearLayout, "field 'defaultAddRess_LinearLayout' and method 'onClck'");
    target.defaultAddRess_LinearLayout = Utils.castView(view, R.id.defaultAddRess_LinearLayout, "field 'defaultAddRess_LinearLayout'", LinearLayout.class);
    view2131296812 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClck(p0);
      }
    });
    // Views with no click handling are found and cast in one step.
    target.name_TextView = Utils.findRequiredViewAsType(source, R.id.name_TextView, "field 'name_TextView'", TextView.class);
    target.phone_TextView = Utils.findRequiredViewAsType(source, R.id.phone_TextView, "field 'phone_TextView'", TextView.class);
    target.addAddress_TextView = Utils.findRequiredViewAsType(source, R.id.addAddress_TextView, "field 'addAddress_TextView'", TextView.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.coupon_LinearLayout, "field 'coupon_LinearLayout' and method 'onClck'");
    target.coupon_LinearLayout = Utils.castView(view, R.id.coupon_LinearLayout, "field 'coupon_LinearLayout'", LinearLayout.class);
    view2131296778 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClck(p0);
      }
    });
    target.coupon_TextView = Utils.findRequiredViewAsType(source, R.id.coupon_TextView, "field 'coupon_TextView'", TextView.class);
    target.allCount_TextView = Utils.findRequiredViewAsType(source, R.id.allCount_TextView, "field 'allCount_TextView'", TextView.class);
    target.allOrderPrice_TextView = Utils.findRequiredViewAsType(source, R.id.allOrderPrice_TextView, "field 'allOrderPrice_TextView'", TextView.class);
    target.dpyhb_TextView = Utils.findRequiredViewAsType(source, R.id.dpyhb_TextView, "field 'dpyhb_TextView'", TextView.class);
    target.dpyhj_TextView = Utils.findRequiredViewAsType(source, R.id.dpyhj_TextView, "field 'dpyhj_TextView'", TextView.class);
    target.ptyhb_TextView = Utils.findRequiredViewAsType(source, R.id.ptyhb_TextView, "field 'ptyhb_TextView'", TextView.class);
    target.ptyhj_TextView = Utils.findRequiredViewAsType(source, R.id.ptyhj_TextView, "field 'ptyhj_TextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.helpPay_TextView, "field 'helpPay_TextView' and method 'onClck'");
    target.helpPay_TextView = Utils.castView(view, R.id.helpPay_TextView, "field 'helpPay_TextView'", TextView.class);
    view2131297089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClck(p0);
      }
    });
    // Bound for its click alone: no activity field receives this view, so the next field is the
    // only reference unbind has to it.
    view = Utils.findRequiredView(source, R.id.submission_TextView, "method 'onClck'");
    view2131298359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClck(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmationOrderActivity target = this.target;
    // Guards against a second unbind, which would otherwise null fields again and dereference the
    // already cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the activity from holding its views after unbind.
    target.noDefaultAddRess_LinearLayout = null;
    target.defaultAddRess_LinearLayout = null;
    target.name_TextView = null;
    target.phone_TextView = null;
    target.addAddress_TextView = null;
    target.recy = null;
    target.coupon_LinearLayout = null;
    target.coupon_TextView = null;
    target.allCount_TextView = null;
    target.allOrderPrice_TextView = null;
    target.dpyhb_TextView = null;
    target.dpyhj_TextView = null;
    target.ptyhb_TextView = null;
    target.ptyhj_TextView = null;
    target.helpPay_TextView = null;

    // Removing each listener drops the anonymous listener's reference to the activity before the
    // view field itself is cleared.
    view2131297677.setOnClickListener(null);
    view2131297677 = null;
    view2131296812.setOnClickListener(null);
    view2131296812 = null;
    view2131296778.setOnClickListener(null);
    view2131296778 = null;
    view2131297089.setOnClickListener(null);
    view2131297089 = null;
    view2131298359.setOnClickListener(null);
    view2131298359 = null;
  }
}
