/*
 * Connects TransferListActivity's annotated view fields to views found under a root view, and
 * routes clicks on the clear button, the region row and the search row to target.OnClick. unbind
 * reverses both, nulling the fields and removing the listeners.
 */
package com.im.doc.sharedentist.transfer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class TransferListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private TransferListActivity target;

  /**
   * The clicked views are kept so unbind can detach their listeners.
   */
  private View clearImageViewView;

  private View cityNameLinearLayoutView;

  private View searchLinearLayoutView;

  public TransferListActivity_ViewBinding(TransferListActivity target) {
    // With no root given, the window's decor view is used for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public TransferListActivity_ViewBinding(final TransferListActivity target, View source) {
    this.target = target;

    View view;
    target.choose_LinearLayout = Utils.findRequiredViewAsType(source, R.id.choose_LinearLayout, "field 'choose_LinearLayout'", LinearLayout.class);
    target.cityName_TextView = Utils.findRequiredViewAsType(source, R.id.cityName_TextView, "field 'cityName_TextView'", TextView.class);
    target.search_TextView = Utils.findRequiredViewAsType(source, R.id.search_TextView, "field 'search_TextView'", TextView.class);
    // clear_ImageView is both a bound field and a click source, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.clear_ImageView, "field 'clear_ImageView' and method 'OnClick'");
    target.clear_ImageView = Utils.castView(view, R.id.clear_ImageView, "field 'clear_ImageView'", ImageView.class);
    clearImageViewView = view;
    // Clicks go through DebouncingOnClickListener before reaching OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    // The region row is only a click source and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.cityName_LinearLayout, "method 'OnClick'");
    cityNameLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_LinearLayout, "method 'OnClick'");
    searchLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    TransferListActivity target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.choose_LinearLayout = null;
    target.cityName_TextView = null;
    target.search_TextView = null;
    target.clear_ImageView = null;
    target.swipeLayout = null;
    target.recy = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    clearImageViewView.setOnClickListener(null);
    clearImageViewView = null;
    cityNameLinearLayoutView.setOnClickListener(null);
    cityNameLinearLayoutView = null;
    searchLinearLayoutView.setOnClickListener(null);
    searchLinearLayoutView = null;
  }
}
