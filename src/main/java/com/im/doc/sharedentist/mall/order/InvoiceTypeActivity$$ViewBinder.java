/*
 * Wires click handling for the three invoice-type rows to the target activity's onViewClicked.
 * Each row is looked up as a required view and given a debouncing listener that forwards the
 * clicked view. The activity can therefore tell which row was tapped from the view id.
 */
package com.im.doc.sharedentist.mall.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.im.doc.sharedentist.R;

public class InvoiceTypeActivity$$ViewBinder<T extends com.im.doc.sharedentist.mall.order.InvoiceTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming onViewClicked if the layout lacks this id,
    // so every row id must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.personalInvoice_LinearLayout, "method 'onViewClicked'");
    // The debouncing listener drops a second click that arrives in the same frame, so a double tap
    // does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.unitInvoice_LinearLayout, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.VATInvoice_LinearLayout, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Left empty because bind stores no view references on the target.
   */
  @Override
  public void unbind(T target) {
  }
}
