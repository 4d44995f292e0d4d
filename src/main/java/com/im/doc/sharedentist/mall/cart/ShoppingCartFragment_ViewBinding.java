package com.im.doc.sharedentist.mall.cart;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

/**
 * Binds the fragment's annotated view fields and click handlers; unbind() clears them again.
 */
public class ShoppingCartFragment_ViewBinding implements Unbinder {
  private ShoppingCartFragment target;

  private View shopCheckBoxView;

  private View okTextView;

  private View collectionTextView;

  private View removeCartTextView;

  /**
   * Every lookup is required, so a missing id or a view of the wrong type throws at bind time. The
   * quoted text names the field or method in that error.
   */
  public ShoppingCartFragment_ViewBinding(final ShoppingCartFragment target, View source) {
    this.target = target;

    View view;
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.management_LinearLayout = Utils.findRequiredViewAsType(source, R.id.management_LinearLayout, "field 'management_LinearLayout'", LinearLayout.class);
    target.price_LinearLayout = Utils.findRequiredViewAsType(source, R.id.price_LinearLayout, "field 'price_LinearLayout'", LinearLayout.class);
    // Looked up once as a plain View so that the same instance fills the field and also gets the
    // click listener.
    view = Utils.findRequiredView(source, R.id.shop_CheckBox, "field 'shop_CheckBox' and method 'onViewClicked'");
    target.shop_CheckBox = Utils.castView(view, R.id.shop_CheckBox, "field 'shop_CheckBox'", CheckBox.class);
    // Kept so that unbind() can remove the listener after the target's field has been cleared.
    shopCheckBoxView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.totalPrice_TextView = Utils.findRequiredViewAsType(source, R.id.totalPrice_TextView, "field 'totalPrice_TextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ok_TextView, "field 'ok_TextView' and method 'okViewClicked'");
    target.ok_TextView = Utils.castView(view, R.id.ok_TextView, "field 'ok_TextView'", TextView.class);
    okTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.okViewClicked();
      }
    });
    target.cartRecyclerView = Utils.findRequiredViewAsType(source, R.id.cart_RecyclerView, "field 'cartRecyclerView'", RecyclerView.class);
    target.bottom_LinearLayout = Utils.findRequiredViewAsType(source, R.id.bottom_LinearLayout, "field 'bottom_LinearLayout'", LinearLayout.class);
    // This view is only a click target. The fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.collection_TextView, "method 'collectionClicked'");
    collectionTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.collectionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.removeCart_TextView, "method 'removeCartClicked'");
    removeCartTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.removeCartClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ShoppingCartFragment target = this.target;
    // A second unbind() throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the teardown so that the check above catches repeat calls.
    this.target = null;

    target.swipeLayout = null;
    target.management_LinearLayout = null;
    target.price_LinearLayout = null;
    target.shop_CheckBox = null;
    target.totalPrice_TextView = null;
    target.ok_TextView = null;
    target.cartRecyclerView = null;
    target.bottom_LinearLayout = null;

    // The listeners capture target, so they are removed to keep the views from holding on to the
    // fragment.
    shopCheckBoxView.setOnClickListener(null);
    shopCheckBoxView = null;
    okTextView.setOnClickListener(null);
    okTextView = null;
    collectionTextView.setOnClickListener(null);
    collectionTextView = null;
    removeCartTextView.setOnClickListener(null);
    removeCartTextView = null;
  }
}
