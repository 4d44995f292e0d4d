/*
 * Wires the search-list activity's views and clicks. bind finds each required view in source and
 * casts it into the matching target field. For five of these views it also attaches a debouncing
 * click listener that forwards to target.onViewClicked. The price and sales containers and the
 * scan icon are looked up only to receive that listener. unbind later nulls the eight view fields.
 */
package com.im.doc.sharedentist.mall.commodity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.im.doc.sharedentist.R;

/**
 * Generic over T, so any subclass of the activity binds with the same code and the same ids.
 */
public class MallProductSearchListActivity$$ViewBinder<T extends MallProductSearchListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener goes onto the view found just before
    // it.
    View view;
    // findRequiredView fails with this description if the id is missing from the inflated layout,
    // so a layout that drops one of these ids breaks at bind time, not at first use.
    view = finder.findRequiredView(source, R.id.search_EditText, "field 'search_EditText' and method 'onViewClicked'");
    target.search_EditText = finder.castView(view, R.id.search_EditText, "field 'search_EditText'");
    // The debouncing listener drops a second tap that arrives while an earlier click is still
    // being dispatched, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.synthesis_TextView, "field 'synthesis_TextView' and method 'onViewClicked'");
    target.synthesis_TextView = finder.castView(view, R.id.synthesis_TextView, "field 'synthesis_TextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.price_TextView, "field 'priceTextView'");
    target.priceTextView = finder.castView(view, R.id.price_TextView, "field 'priceTextView'");
    view = finder.findRequiredView(source, R.id.price_ImageView, "field 'priceImageView'");
    target.priceImageView = finder.castView(view, R.id.price_ImageView, "field 'priceImageView'");
    view = finder.findRequiredView(source, R.id.sales_TextView, "field 'salesTextView'");
    target.salesTextView = finder.castView(view, R.id.sales_TextView, "field 'salesTextView'");
    view = finder.findRequiredView(source, R.id.sales_ImageView, "field 'salesImageView'");
    target.salesImageView = finder.castView(view, R.id.sales_ImageView, "field 'salesImageView'");
    view = finder.findRequiredView(source, R.id.swipe, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.recy, "field 'recy'");
    target.recy = finder.castView(view, R.id.recy, "field 'recy'");
    // These three views are not stored in any field, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.price_LinearLayout, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.sales_LinearLayout, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.saomiao_ImageView, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here; the click listeners set in bind stay attached to
    // the views themselves.
    target.search_EditText = null;
    target.synthesis_TextView = null;
    target.priceTextView = null;
    target.priceImageView = null;
    target.salesTextView = null;
    target.salesImageView = null;
    target.swipeLayout = null;
    target.recy = null;
  }
}
