/*
 * Connects CommodityDetailActivity to its layout. It looks up views by id in source, stores the
 * typed ones in the activity's fields, and attaches debouncing click listeners to eight views.
 * Seven of those listeners forward to target.OnClick and the back icon forwards to target.back.
 * Each clickable view is kept in a private field here so unbind can detach its listener. unbind
 * clears the eleven activity fields and the eight listeners, and it may run only once.
 */
package com.im.doc.sharedentist.mall.commodity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class CommodityDetailActivity_ViewBinding implements Unbinder {
  private CommodityDetailActivity target;

  /**
   * Each of these fields keeps one clicked view, referenced nowhere else, so unbind can remove its
   * listener.
   */
  private View view7f0901ba;

  private View view7f0908b5;

  private View view7f090114;

  private View view7f0900c8;

  private View view7f090141;

  private View view7f0907b3;

  private View view7f0903fe;

  private View view7f090833;

  @UiThread
  public CommodityDetailActivity_ViewBinding(CommodityDetailActivity target) {
    // Uses the activity's window decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommodityDetailActivity_ViewBinding(final CommodityDetailActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.measure_TextView = Utils.findRequiredViewAsType(source, R.id.measure_TextView, "field 'measure_TextView'", TextView.class);
    target.picDetails_recy = Utils.findRequiredViewAsType(source, R.id.picDetails_recy, "field 'picDetails_recy'", RecyclerView.class);
    // One local variable is reused for each clickable view before it is stored in its own field.
    View view;
    // The view is fetched untyped first, because it is both cast into a field and given a
    // listener. The description string names both and is used in the error raised when the id is
    // absent.
    view = Utils.findRequiredView(source, R.id.collection_LinearLayout, "field 'collection_LinearLayout' and method 'OnClick'");
    target.collection_LinearLayout = Utils.castView(view, R.id.collection_LinearLayout, "field 'collection_LinearLayout'", LinearLayout.class);
    view7f0901ba = view;
    // The debouncing listener drops a click that arrives before the previous one is released, so a
    // double tap does not run OnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.collection_ImageView = Utils.findRequiredViewAsType(source, R.id.collection_ImageView, "field 'collection_ImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tocart_LinearLayout, "field 'tocart_LinearLayout' and method 'OnClick'");
    target.tocart_LinearLayout = Utils.castView(view, R.id.tocart_LinearLayout, "field 'tocart_LinearLayout'", LinearLayout.class);
    view7f0908b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tocart_TextView = Utils.findRequiredViewAsType(source, R.id.tocart_TextView, "field 'tocart_TextView'", TextView.class);
    target.highestPrice_TextView = Utils.findRequiredViewAsType(source, R.id.highestPrice_TextView, "field 'highestPrice_TextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buy_LinearLayout, "field 'buy_LinearLayout' and method 'OnClick'");
    target.buy_LinearLayout = Utils.castView(view, R.id.buy_LinearLayout, "field 'buy_LinearLayout'", LinearLayout.class);
    view7f090114 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.buy_TextView = Utils.findRequiredViewAsType(source, R.id.buy_TextView, "field 'buy_TextView'", TextView.class);
    target.lowestPrice_TextView = Utils.findRequiredViewAsType(source, R.id.lowestPrice_TextView, "field 'lowestPrice_TextView'", TextView.class);
    // The back icon gets no field on the activity, only a listener, and it goes to back rather
    // than OnClick.
    view = Utils.findRequiredView(source, R.id.back_ImageView, "method 'back'");
    view7f0900c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
    // The cart, share, customer-service and store views only get listeners. They all call OnClick,
    // which must tell them apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.cart_ImageView, "method 'OnClick'");
    view7f090141 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_ImageView, "method 'OnClick'");
    view7f0907b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.kefu_LinearLayout, "method 'OnClick'");
    view7f0903fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.store_LinearLayout, "method 'OnClick'");
    view7f090833 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommodityDetailActivity target = this.target;
    // Guards against unbinding twice. target is cleared right after, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.measure_TextView = null;
    target.picDetails_recy = null;
    target.collection_LinearLayout = null;
    target.collection_ImageView = null;
    target.tocart_LinearLayout = null;
    target.tocart_TextView = null;
    target.highestPrice_TextView = null;
    target.buy_LinearLayout = null;
    target.buy_TextView = null;
    target.lowestPrice_TextView = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable after unbind.
    view7f0901ba.setOnClickListener(null);
    view7f0901ba = null;
    view7f0908b5.setOnClickListener(null);
    view7f0908b5 = null;
    view7f090114.setOnClickListener(null);
    view7f090114 = null;
    view7f0900c8.setOnClickListener(null);
    view7f0900c8 = null;
    view7f090141.setOnClickListener(null);
    view7f090141 = null;
    view7f0907b3.setOnClickListener(null);
    view7f0907b3 = null;
    view7f0903fe.setOnClickListener(null);
    view7f0903fe = null;
    view7f090833.setOnClickListener(null);
    view7f090833 = null;
  }
}
