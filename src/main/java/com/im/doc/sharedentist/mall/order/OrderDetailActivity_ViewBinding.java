/*
 * Binds an OrderDetailActivity's view fields to views found under a root view, and sends clicks on
 * fourteen of those views to the activity's one onViewClicked handler. The constructor looks up
 * each view by resource id through ButterKnife's Utils and stores it in the matching activity
 * field. For each clickable view it also keeps its own reference, so that unbind can later remove
 * the listener. unbind nulls the activity fields, detaches every listener and drops the held
 * views, and it can succeed only once per binding. Every lookup is required, so the layout must
 * already be in place when the binding is built.
 */
package com.im.doc.sharedentist.mall.order;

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
 * Implements Unbinder so the activity can keep this object and call unbind during teardown without
 * knowing which views were bound.
 */
public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only while the bindings are live; unbind sets it to null and uses that null
   * to refuse a second call.
   */
  private OrderDetailActivity target;

  /**
   * Each of these fourteen fields keeps the exact view whose click listener was set, so unbind can
   * remove the listener from that same instance.
   */
  private View deliveryClickView;

  private View certListClickView;

  private View invoiceClickView;

  private View lookDeliveryClickView;

  private View deleteClickView;

  private View cancleClickView;

  private View evaluationClickView;

  private View helpPayClickView;

  private View toPayClickView;

  private View receiveClickView;

  private View unitedDetailsClickView;

  private View continueBuyClickView;

  private View inviteFriendsClickView;

  /**
   * shop_LinearLayout has no field on the activity, so this is the only reference the binding
   * keeps to it.
   */
  private View shopClickView;

  /**
   * Uses the window's decor view as the search root, so lookups cover the whole window;
   * setContentView must already have run, or the required lookups fail.
   */
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id; target is final because each anonymous listener
   * below captures it.
   */
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    // Plain lookups assign straight into the activity field; if the id is missing, an exception is
    // thrown whose message uses the quoted description.
    target.orderStatus_TextView = Utils.findRequiredViewAsType(source, R.id.orderStatus_TextView, "field 'orderStatus_TextView'", TextView.class);
    target.leftTime_TextView = Utils.findRequiredViewAsType(source, R.id.leftTime_TextView, "field 'leftTime_TextView'", TextView.class);
    target.orderStatus_ImageView = Utils.findRequiredViewAsType(source, R.id.orderStatus_ImageView, "field 'orderStatus_ImageView'", ImageView.class);
    // The description names both the field and the handler, so a missing view produces an error
    // message that points at both of them.
    View view = Utils.findRequiredView(source, R.id.delivery_LinearLayout, "field 'delivery_LinearLayout' and method 'onViewClicked'");
    // castView checks the view's class, so a delivery_LinearLayout of another type fails here
    // rather than at some later use.
    target.delivery_LinearLayout = Utils.castView(view, R.id.delivery_LinearLayout, "field 'delivery_LinearLayout'", LinearLayout.class);
    // The untyped view is kept, not the cast field, because unbind only needs it to clear the
    // listener.
    deliveryClickView = view;
    // The debouncing listener drops a second click that arrives before its posted re-enable has
    // run, so a fast double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view routes to this same method, so onViewClicked must tell them apart,
        // for example by v.getId().
        target.onViewClicked(v);
      }
    });
    target.receiverTextView = Utils.findRequiredViewAsType(source, R.id.receiver_TextView, "field 'receiverTextView'", TextView.class);
    target.deliveryUpdateDt_TextView = Utils.findRequiredViewAsType(source, R.id.deliveryUpdateDt_TextView, "field 'deliveryUpdateDt_TextView'", TextView.class);
    target.deliveryStatusText_TextView = Utils.findRequiredViewAsType(source, R.id.deliveryStatusText_TextView, "field 'deliveryStatusText_TextView'", TextView.class);
    target.receiverPhoneTextView = Utils.findRequiredViewAsType(source, R.id.receiverPhone_TextView, "field 'receiverPhoneTextView'", TextView.class);
    target.receiverAddressTextView = Utils.findRequiredViewAsType(source, R.id.receiverAddress_TextView, "field 'receiverAddressTextView'", TextView.class);
    target.shopNameTextView = Utils.findRequiredViewAsType(source, R.id.shopName_TextView, "field 'shopNameTextView'", TextView.class);
    // certList_TextView is both a field and a click source, bound with the same find, cast, store
    // and listen steps as delivery_LinearLayout.
    view = Utils.findRequiredView(source, R.id.certList_TextView, "field 'certList_TextView' and method 'onViewClicked'");
    target.certList_TextView = Utils.castView(view, R.id.certList_TextView, "field 'certList_TextView'", TextView.class);
    certListClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The RecyclerView is only looked up and stored here; nothing in this class sets its adapter
    // or layout manager.
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.deliveryTypeText_TextView = Utils.findRequiredViewAsType(source, R.id.deliveryTypeText_TextView, "field 'deliveryTypeText_TextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.invoice_LinearLayout, "field 'invoice_LinearLayout' and method 'onViewClicked'");
    target.invoice_LinearLayout = Utils.castView(view, R.id.invoice_LinearLayout, "field 'invoice_LinearLayout'", LinearLayout.class);
    invoiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.invoiceTitle_TextView = Utils.findRequiredViewAsType(source, R.id.invoiceTitle_TextView, "field 'invoiceTitle_TextView'", TextView.class);
    target.invoice_TextView = Utils.findRequiredViewAsType(source, R.id.invoice_TextView, "field 'invoice_TextView'", TextView.class);
    target.withCert_TextView = Utils.findRequiredViewAsType(source, R.id.withCert_TextView, "field 'withCert_TextView'", TextView.class);
    target.buyerRemark_TextView = Utils.findRequiredViewAsType(source, R.id.buyerRemark_TextView, "field 'buyerRemark_TextView'", TextView.class);
    target.productPrice_TextView = Utils.findRequiredViewAsType(source, R.id.productPrice_TextView, "field 'productPrice_TextView'", TextView.class);
    target.freight_TextView = Utils.findRequiredViewAsType(source, R.id.freight_TextView, "field 'freight_TextView'", TextView.class);
    // The two coupon LinearLayouts are bound as plain fields with no click handler, unlike the
    // delivery and invoice layouts.
    target.shopCouponAmount_LinearLayout = Utils.findRequiredViewAsType(source, R.id.shopCouponAmount_LinearLayout, "field 'shopCouponAmount_LinearLayout'", LinearLayout.class);
    target.shopCouponAmount_TextView = Utils.findRequiredViewAsType(source, R.id.shopCouponAmount_TextView, "field 'shopCouponAmount_TextView'", TextView.class);
    target.couponAmount_LinearLayout = Utils.findRequiredViewAsType(source, R.id.couponAmount_LinearLayout, "field 'couponAmount_LinearLayout'", LinearLayout.class);
    target.couponAmount_TextView = Utils.findRequiredViewAsType(source, R.id.couponAmount_TextView, "field 'couponAmount_TextView'", TextView.class);
    target.totalPrice_TextView = Utils.findRequiredViewAsType(source, R.id.totalPrice_TextView, "field 'totalPrice_TextView'", TextView.class);
    target.OrderNumber_TextView = Utils.findRequiredViewAsType(source, R.id.OrderNumber_TextView, "field 'OrderNumber_TextView'", TextView.class);
    target.payType_TextView = Utils.findRequiredViewAsType(source, R.id.payType_TextView, "field 'payType_TextView'", TextView.class);
    target.createDt_TextView = Utils.findRequiredViewAsType(source, R.id.createDt_TextView, "field 'createDt_TextView'", TextView.class);
    target.payDt_TextView = Utils.findRequiredViewAsType(source, R.id.payDt_TextView, "field 'payDt_TextView'", TextView.class);
    // bottom_LinearLayout is a plain field; the action TextViews that follow are bound separately,
    // each with its own listener.
    target.bottom_LinearLayout = Utils.findRequiredViewAsType(source, R.id.bottom_LinearLayout, "field 'bottom_LinearLayout'", LinearLayout.class);
    // From here to inviteFriends_TextView, every action TextView follows the same pattern: find,
    // cast, keep the view, then attach a debounced listener to the shared handler.
    view = Utils.findRequiredView(source, R.id.lookDelivery_TextView, "field 'lookDelivery_TextView' and method 'onViewClicked'");
    target.lookDelivery_TextView = Utils.castView(view, R.id.lookDelivery_TextView, "field 'lookDelivery_TextView'", TextView.class);
    lookDeliveryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_TextView, "field 'delete_TextView' and method 'onViewClicked'");
    target.delete_TextView = Utils.castView(view, R.id.delete_TextView, "field 'delete_TextView'", TextView.class);
    deleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancle_TextView, "field 'cancle_TextView' and method 'onViewClicked'");
    target.cancle_TextView = Utils.castView(view, R.id.cancle_TextView, "field 'cancle_TextView'", TextView.class);
    cancleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The id, field and description use the capitalised name Evaluation_TextView; the held view
    // uses evaluationClickView.
    view = Utils.findRequiredView(source, R.id.Evaluation_TextView, "field 'Evaluation_TextView' and method 'onViewClicked'");
    target.Evaluation_TextView = Utils.castView(view, R.id.Evaluation_TextView, "field 'Evaluation_TextView'", TextView.class);
    evaluationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.helpPay_TextView, "field 'helpPay_TextView' and method 'onViewClicked'");
    target.helpPay_TextView = Utils.castView(view, R.id.helpPay_TextView, "field 'helpPay_TextView'", TextView.class);
    helpPayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toPay_TextView, "field 'toPay_TextView' and method 'onViewClicked'");
    target.toPay_TextView = Utils.castView(view, R.id.toPay_TextView, "field 'toPay_TextView'", TextView.class);
    toPayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.receive_TextView, "field 'receive_TextView' and method 'onViewClicked'");
    target.receive_TextView = Utils.castView(view, R.id.receive_TextView, "field 'receive_TextView'", TextView.class);
    receiveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The id, field and description use UnitedDetails_TextView; all three must match the layout
    // and the activity field as written.
    view = Utils.findRequiredView(source, R.id.UnitedDetails_TextView, "field 'UnitedDetails_TextView' and method 'onViewClicked'");
    target.UnitedDetails_TextView = Utils.castView(view, R.id.UnitedDetails_TextView, "field 'UnitedDetails_TextView'", TextView.class);
    unitedDetailsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.continueBuy_TextView, "field 'continueBuy_TextView' and method 'onViewClicked'");
    target.continueBuy_TextView = Utils.castView(view, R.id.continueBuy_TextView, "field 'continueBuy_TextView'", TextView.class);
    continueBuyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.inviteFriends_TextView, "field 'inviteFriends_TextView' and method 'onViewClicked'");
    target.inviteFriends_TextView = Utils.castView(view, R.id.inviteFriends_TextView, "field 'inviteFriends_TextView'", TextView.class);
    inviteFriendsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The description names only the method, because this view gets a click listener but is never
    // stored on the activity.
    view = Utils.findRequiredView(source, R.id.shop_LinearLayout, "method 'onViewClicked'");
    shopClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Reverses the constructor: it clears every activity field, then removes each listener and drops
   * the held views.
   */
  @Override
  public void unbind() {
    OrderDetailActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first marks the binding as spent before any other step runs; the local
    // copy is used for the rest of the method.
    this.target = null;

    // After these assignments the activity's view fields read null, so any code that touches them
    // after unbind must handle null.
    target.orderStatus_TextView = null;
    target.leftTime_TextView = null;
    target.orderStatus_ImageView = null;
    target.delivery_LinearLayout = null;
    target.receiverTextView = null;
    target.deliveryUpdateDt_TextView = null;
    target.deliveryStatusText_TextView = null;
    target.receiverPhoneTextView = null;
    target.receiverAddressTextView = null;
    target.shopNameTextView = null;
    target.certList_TextView = null;
    target.recy = null;
    target.deliveryTypeText_TextView = null;
    target.invoice_LinearLayout = null;
    target.invoiceTitle_TextView = null;
    target.invoice_TextView = null;
    target.withCert_TextView = null;
    target.buyerRemark_TextView = null;
    target.productPrice_TextView = null;
    target.freight_TextView = null;
    target.shopCouponAmount_LinearLayout = null;
    target.shopCouponAmount_TextView = null;
    target.couponAmount_LinearLayout = null;
    target.couponAmount_TextView = null;
    target.totalPrice_TextView = null;
    target.OrderNumber_TextView = null;
    target.payType_TextView = null;
    target.createDt_TextView = null;
    target.payDt_TextView = null;
    target.bottom_LinearLayout = null;
    target.lookDelivery_TextView = null;
    target.delete_TextView = null;
    target.cancle_TextView = null;
    target.Evaluation_TextView = null;
    target.helpPay_TextView = null;
    target.toPay_TextView = null;
    target.receive_TextView = null;
    target.UnitedDetails_TextView = null;
    target.continueBuy_TextView = null;
    target.inviteFriends_TextView = null;

    // Each anonymous listener captures the activity, so removing it from the view stops the view
    // from keeping the activity reachable through the listener.
    deliveryClickView.setOnClickListener(null);
    deliveryClickView = null;
    certListClickView.setOnClickListener(null);
    certListClickView = null;
    invoiceClickView.setOnClickListener(null);
    invoiceClickView = null;
    lookDeliveryClickView.setOnClickListener(null);
    lookDeliveryClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
    cancleClickView.setOnClickListener(null);
    cancleClickView = null;
    evaluationClickView.setOnClickListener(null);
    evaluationClickView = null;
    helpPayClickView.setOnClickListener(null);
    helpPayClickView = null;
    toPayClickView.setOnClickListener(null);
    toPayClickView = null;
    receiveClickView.setOnClickListener(null);
    receiveClickView = null;
    unitedDetailsClickView.setOnClickListener(null);
    unitedDetailsClickView = null;
    continueBuyClickView.setOnClickListener(null);
    continueBuyClickView = null;
    inviteFriendsClickView.setOnClickListener(null);
    inviteFriendsClickView = null;
    // The shop view's listener is cleared only here, because it has no activity field to null
    // above.
    shopClickView.setOnClickListener(null);
    shopClickView = null;
  }
}
