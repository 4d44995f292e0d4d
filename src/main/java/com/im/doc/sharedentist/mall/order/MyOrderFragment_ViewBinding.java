/*
 * Connects MyOrderFragment to its inflated layout using ButterKnife. The constructor looks up each
 * view the fragment declares with @BindView by id and assigns it to the fragment's field. It also
 * attaches a debouncing click listener to every row listed in the fragment's @OnClick, and each
 * listener forwards to target.onClick. The clickable rows are also kept in this object's own
 * fields so that unbind can remove their listeners. unbind clears the fragment's view fields and
 * these listeners, and it may run only once per binding.
 */
package com.im.doc.sharedentist.mall.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class MyOrderFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private MyOrderFragment target;

  /**
   * Each clickable row is held here only so that unbind can detach its listener. Of these rows,
   * the fragment keeps its own field only for ious_LinearLayout.
   */
  private View iousLinearLayoutView;
  private View shopcollectionLinearLayoutView;
  private View myfootprintLinearLayoutView;
  private View myOrderLinearLayoutView;
  private View waitPayLinearLayoutView;
  private View waitDeliveredLinearLayoutView;
  private View waitReceivedLinearLayoutView;
  private View evaluateLinearLayoutView;
  private View afterSaleLinearLayoutView;
  private View myCollectionLinearLayoutView;
  private View receivingAddressLinearLayoutView;
  private View myInvoiceLinearLayoutView;
  private View fackbackLinearLayoutView;
  private View shopEnterLinearLayoutView;
  private View helpLinearLayoutView;
  private View aboutLinearLayoutView;
  private View pingDaningLinearLayoutView;

  /**
   * source is the root view searched for every id. All lookups are required, so a layout that
   * lacks any of these ids fails here with an exception that names the field or method needing it.
   */
  public MyOrderFragment_ViewBinding(final MyOrderFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable row while it is looked up, stored and given its
    // listener.
    View view;
    // findRequiredViewAsType both finds the view and checks its class, so changing a widget's type
    // in the layout, for example from TextView to another class, makes binding fail here instead
    // of later.
    target.header_ImageView = Utils.findRequiredViewAsType(source, R.id.header_ImageView, "field 'header_ImageView'", ImageView.class);
    target.nickName_TextView = Utils.findRequiredViewAsType(source, R.id.nickName_TextView, "field 'nickName_TextView'", TextView.class);
    target.waitPayCount_TextView = Utils.findRequiredViewAsType(source, R.id.waitPayCount_TextView, "field 'waitPayCount_TextView'", TextView.class);
    target.waitDeliveredCount_TextView = Utils.findRequiredViewAsType(source, R.id.waitDeliveredCount_TextView, "field 'waitDeliveredCount_TextView'", TextView.class);
    target.waitReceivedCount_TextView = Utils.findRequiredViewAsType(source, R.id.waitReceivedCount_TextView, "field 'waitReceivedCount_TextView'", TextView.class);
    target.evaluateCount_TextView = Utils.findRequiredViewAsType(source, R.id.evaluateCount_TextView, "field 'evaluateCount_TextView'", TextView.class);
    target.meProductCollects_TextView = Utils.findRequiredViewAsType(source, R.id.meProductCollects_TextView, "field 'meProductCollects_TextView'", TextView.class);
    target.meShopCollects_TextView = Utils.findRequiredViewAsType(source, R.id.meShopCollects_TextView, "field 'meShopCollects_TextView'", TextView.class);
    target.meFoots_TextView = Utils.findRequiredViewAsType(source, R.id.meFoots_TextView, "field 'meFoots_TextView'", TextView.class);
    // ious_LinearLayout is both a field and a click target. It is found once as a plain View, cast
    // to LinearLayout for the fragment's field, and the same instance is kept for removing its
    // listener later.
    view = Utils.findRequiredView(source, R.id.ious_LinearLayout, "field 'ious_LinearLayout' and method 'onClick'");
    target.ious_LinearLayout = Utils.castView(view, R.id.ious_LinearLayout, "field 'ious_LinearLayout'", LinearLayout.class);
    iousLinearLayoutView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the current one has been handled
    // on the main thread, so a quick double tap does not start two activities. doClick passes the
    // clicked view to onClick, which switches on its id to pick the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The divider's field is declared as a plain View, so this lookup needs no cast.
    target.iousDriver_View = Utils.findRequiredView(source, R.id.iousDriver_View, "field 'iousDriver_View'");
    target.unpaid_TextView = Utils.findRequiredViewAsType(source, R.id.unpaid_TextView, "field 'unpaid_TextView'", TextView.class);
    target.pingDaningCount_TextView = Utils.findRequiredViewAsType(source, R.id.pingDaningCount_TextView, "field 'pingDaningCount_TextView'", TextView.class);
    target.shopEnter_TextView = Utils.findRequiredViewAsType(source, R.id.shopEnter_TextView, "field 'shopEnter_TextView'", TextView.class);
    // Rows that have no fragment field are looked up only to attach a click listener, so the error
    // message names just the method.
    view = Utils.findRequiredView(source, R.id.shopcollection_LinearLayout, "method 'onClick'");
    shopcollectionLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id's capital M must match the layout and the @OnClick list exactly, or the lookup fails.
    view = Utils.findRequiredView(source, R.id.Myfootprint_LinearLayout, "method 'onClick'");
    myfootprintLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myOrder_LinearLayout, "method 'onClick'");
    myOrderLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.waitPay_LinearLayout, "method 'onClick'");
    waitPayLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.waitDelivered_LinearLayout, "method 'onClick'");
    waitDeliveredLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.waitReceived_LinearLayout, "method 'onClick'");
    waitReceivedLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.evaluate_LinearLayout, "method 'onClick'");
    evaluateLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.afterSale_LinearLayout, "method 'onClick'");
    afterSaleLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myCollection_LinearLayout, "method 'onClick'");
    myCollectionLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.receivingAddress_LinearLayout, "method 'onClick'");
    receivingAddressLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myInvoice_LinearLayout, "method 'onClick'");
    myInvoiceLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fackback_LinearLayout, "method 'onClick'");
    fackbackLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The shop-entry row forwards like the others. Its visible action happens only in certLast2's
    // callback after the response arrives.
    view = Utils.findRequiredView(source, R.id.shopEnter_LinearLayout, "method 'onClick'");
    shopEnterLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_LinearLayout, "method 'onClick'");
    helpLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_LinearLayout, "method 'onClick'");
    aboutLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pingDaning_LinearLayout, "method 'onClick'");
    pingDaningLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the field to a local before clearing it, so the rest of the method can still reach
    // the fragment.
    MyOrderFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view references lets the view hierarchy be released while the
    // fragment object lives on. Any fragment code that runs after unbind, including request
    // callbacks, finds these fields null.
    target.header_ImageView = null;
    target.nickName_TextView = null;
    target.waitPayCount_TextView = null;
    target.waitDeliveredCount_TextView = null;
    target.waitReceivedCount_TextView = null;
    target.evaluateCount_TextView = null;
    target.meProductCollects_TextView = null;
    target.meShopCollects_TextView = null;
    target.meFoots_TextView = null;
    target.ious_LinearLayout = null;
    target.iousDriver_View = null;
    target.unpaid_TextView = null;
    target.pingDaningCount_TextView = null;
    target.shopEnter_TextView = null;

    // Each listener is removed before the reference is dropped, which ends the listener's hold on
    // the fragment through its captured target.
    iousLinearLayoutView.setOnClickListener(null);
    iousLinearLayoutView = null;
    shopcollectionLinearLayoutView.setOnClickListener(null);
    shopcollectionLinearLayoutView = null;
    myfootprintLinearLayoutView.setOnClickListener(null);
    myfootprintLinearLayoutView = null;
    myOrderLinearLayoutView.setOnClickListener(null);
    myOrderLinearLayoutView = null;
    waitPayLinearLayoutView.setOnClickListener(null);
    waitPayLinearLayoutView = null;
    waitDeliveredLinearLayoutView.setOnClickListener(null);
    waitDeliveredLinearLayoutView = null;
    waitReceivedLinearLayoutView.setOnClickListener(null);
    waitReceivedLinearLayoutView = null;
    evaluateLinearLayoutView.setOnClickListener(null);
    evaluateLinearLayoutView = null;
    afterSaleLinearLayoutView.setOnClickListener(null);
    afterSaleLinearLayoutView = null;
    myCollectionLinearLayoutView.setOnClickListener(null);
    myCollectionLinearLayoutView = null;
    receivingAddressLinearLayoutView.setOnClickListener(null);
    receivingAddressLinearLayoutView = null;
    myInvoiceLinearLayoutView.setOnClickListener(null);
    myInvoiceLinearLayoutView = null;
    fackbackLinearLayoutView.setOnClickListener(null);
    fackbackLinearLayoutView = null;
    shopEnterLinearLayoutView.setOnClickListener(null);
    shopEnterLinearLayoutView = null;
    helpLinearLayoutView.setOnClickListener(null);
    helpLinearLayoutView = null;
    aboutLinearLayoutView.setOnClickListener(null);
    aboutLinearLayoutView = null;
    // Every row bound in the constructor has a matching pair of lines here, so adding a clickable
    // row means adding its field, its binding and this cleanup.
    pingDaningLinearLayoutView.setOnClickListener(null);
    pingDaningLinearLayoutView = null;
  }
}
