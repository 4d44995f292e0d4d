/*
 * Binds MTBRechargeActivity's view fields to views found by id under a source view, and links one
 * click listener from recharge_TextView to the activity's OnClick. The constructor fills every
 * field and unbind sets them back to null, so unbind must follow construction and may run only
 * once; a second call throws IllegalStateException.
 */
package com.im.doc.sharedentist.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class MTBRechargeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private MTBRechargeActivity target;

  /**
   * Holds the view that got the click listener, so unbind can still detach the listener after the
   * activity's field has been cleared.
   */
  private View view7f0906ae;

  public MTBRechargeActivity_ViewBinding(MTBRechargeActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public MTBRechargeActivity_ViewBinding(final MTBRechargeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the quoted field, when the id is not found or the view
    // is not of the expected type.
    target.recharge_LinearLayout = Utils.findRequiredViewAsType(source, R.id.recharge_LinearLayout, "field 'recharge_LinearLayout'", LinearLayout.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.vip_LinearLayout = Utils.findRequiredViewAsType(source, R.id.vip_LinearLayout, "field 'vip_LinearLayout'", LinearLayout.class);
    target.vip_RecyclerView = Utils.findRequiredViewAsType(source, R.id.vip_RecyclerView, "field 'vip_RecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.recharge_TextView, "field 'recharge_TextView' and method 'OnClick'");
    target.recharge_TextView = Utils.castView(view, R.id.recharge_TextView, "field 'recharge_TextView'", TextView.class);
    view7f0906ae = view;
    // Debounced listener: a repeat tap that arrives before the previous click has been released is
    // dropped; otherwise OnClick gets the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.extrasTitle_TextView = Utils.findRequiredViewAsType(source, R.id.extrasTitle_TextView, "field 'extrasTitle_TextView'", TextView.class);
    target.extrasContent_TextView = Utils.findRequiredViewAsType(source, R.id.extrasContent_TextView, "field 'extrasContent_TextView'", TextView.class);
    target.extrasTitle1_TextView = Utils.findRequiredViewAsType(source, R.id.extrasTitle1_TextView, "field 'extrasTitle1_TextView'", TextView.class);
    target.extrasContent1_TextView = Utils.findRequiredViewAsType(source, R.id.extrasContent1_TextView, "field 'extrasContent1_TextView'", TextView.class);
  }

  @Override
  public void unbind() {
    MTBRechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recharge_LinearLayout = null;
    target.recy = null;
    target.vip_LinearLayout = null;
    target.vip_RecyclerView = null;
    target.recharge_TextView = null;
    target.extrasTitle_TextView = null;
    target.extrasContent_TextView = null;
    target.extrasTitle1_TextView = null;
    target.extrasContent1_TextView = null;

    // Removes the listener, which refers to the activity, so the view no longer holds it.
    view7f0906ae.setOnClickListener(null);
    view7f0906ae = null;
  }
}
