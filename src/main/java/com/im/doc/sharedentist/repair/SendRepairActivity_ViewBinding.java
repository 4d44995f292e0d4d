/*
 * Connects SendRepairActivity's fields to views in its layout and routes clicks from six views to
 * the activity's single OnClick(View), which receives the clicked view so it can tell them apart.
 * Fourteen fields are assigned by id; each missing id fails at bind time with an exception naming
 * the field or method. Each clickable view is also kept here, so unbind can detach its listener
 * after clearing the activity's fields.
 */
package com.im.doc.sharedentist.repair;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class SendRepairActivity_ViewBinding implements Unbinder {
  private SendRepairActivity target;

  /**
   * These six views are held only so unbind can remove their listeners; none of them but
   * kdcn_LinearLayout is also a field of the activity.
   */
  private View addLinearLayout;

  private View kdcnLinearLayout;

  private View addressBookTextView;

  private View receiveTimeLinearLayout;

  private View sureTextView;

  private View priceRuleUrlTextView;

  public SendRepairActivity_ViewBinding(SendRepairActivity target) {
    // With no explicit root, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SendRepairActivity_ViewBinding(final SendRepairActivity target, View source) {
    this.target = target;

    View view;
    target.accessory_RecyclerView = Utils.findRequiredViewAsType(source, R.id.accessory_RecyclerView, "field 'accessory_RecyclerView'", RecyclerView.class);
    target.senderName_TextView = Utils.findRequiredViewAsType(source, R.id.senderName_TextView, "field 'senderName_TextView'", TextView.class);
    target.senderPhone_TextView = Utils.findRequiredViewAsType(source, R.id.senderPhone_TextView, "field 'senderPhone_TextView'", TextView.class);
    target.senderAddress_TextView = Utils.findRequiredViewAsType(source, R.id.senderAddress_TextView, "field 'senderAddress_TextView'", TextView.class);
    target.mailWay_RadioGroup = Utils.findRequiredViewAsType(source, R.id.mailWay_RadioGroup, "field 'mailWay_RadioGroup'", RadioGroup.class);
    target.door_LinearLayout = Utils.findRequiredViewAsType(source, R.id.door_LinearLayout, "field 'door_LinearLayout'", LinearLayout.class);
    // This view is both a field and a click target, so it is found once, cast for the field, and
    // the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.kdcn_LinearLayout, "field 'kdcn_LinearLayout' and method 'OnClick'");
    target.kdcn_LinearLayout = Utils.castView(view, R.id.kdcn_LinearLayout, "field 'kdcn_LinearLayout'", LinearLayout.class);
    kdcnLinearLayout = view;
    // DebouncingOnClickListener drops rapid repeat taps before forwarding, so one tap causes one
    // OnClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.kdcn_TextView = Utils.findRequiredViewAsType(source, R.id.kdcn_TextView, "field 'kdcn_TextView'", TextView.class);
    target.receiveTime_TextView = Utils.findRequiredViewAsType(source, R.id.receiveTime_TextView, "field 'receiveTime_TextView'", TextView.class);
    target.realname_TextView = Utils.findRequiredViewAsType(source, R.id.realname_TextView, "field 'realname_TextView'", TextView.class);
    target.receiverName_TextView = Utils.findRequiredViewAsType(source, R.id.receiverName_TextView, "field 'receiverName_TextView'", TextView.class);
    target.receiverPhone_TextView = Utils.findRequiredViewAsType(source, R.id.receiverPhone_TextView, "field 'receiverPhone_TextView'", TextView.class);
    target.receiverAddress_TextView = Utils.findRequiredViewAsType(source, R.id.receiverAddress_TextView, "field 'receiverAddress_TextView'", TextView.class);
    target.bottom_LinearLayout = Utils.findRequiredViewAsType(source, R.id.bottom_LinearLayout, "field 'bottom_LinearLayout'", LinearLayout.class);
    // The remaining click targets are not activity fields; each is found, remembered locally, and
    // given a listener that passes the clicked view to OnClick.
    view = Utils.findRequiredView(source, R.id.add_LinearLayout, "method 'OnClick'");
    addLinearLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addressBook_TextView, "method 'OnClick'");
    addressBookTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.receiveTime_LinearLayout, "method 'OnClick'");
    receiveTimeLinearLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The confirm view routes to the same OnClick(View) as the others, so the activity must branch
    // on the view's id.
    view = Utils.findRequiredView(source, R.id.sure_TextView, "method 'OnClick'");
    sureTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.priceRuleUrl_TextView, "method 'OnClick'");
    priceRuleUrlTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SendRepairActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled first, then the remembered click views are detached
    // and dropped.
    target.accessory_RecyclerView = null;
    target.senderName_TextView = null;
    target.senderPhone_TextView = null;
    target.senderAddress_TextView = null;
    target.mailWay_RadioGroup = null;
    target.door_LinearLayout = null;
    target.kdcn_LinearLayout = null;
    target.kdcn_TextView = null;
    target.receiveTime_TextView = null;
    target.realname_TextView = null;
    target.receiverName_TextView = null;
    target.receiverPhone_TextView = null;
    target.receiverAddress_TextView = null;
    target.bottom_LinearLayout = null;

    // Removing each listener releases its reference to the activity, which the anonymous listeners
    // captured.
    kdcnLinearLayout.setOnClickListener(null);
    kdcnLinearLayout = null;
    addLinearLayout.setOnClickListener(null);
    addLinearLayout = null;
    addressBookTextView.setOnClickListener(null);
    addressBookTextView = null;
    receiveTimeLinearLayout.setOnClickListener(null);
    receiveTimeLinearLayout = null;
    sureTextView.setOnClickListener(null);
    sureTextView = null;
    priceRuleUrlTextView.setOnClickListener(null);
    priceRuleUrlTextView = null;
  }
}
