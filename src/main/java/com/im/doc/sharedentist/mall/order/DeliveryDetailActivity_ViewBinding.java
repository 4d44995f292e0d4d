/*
 * Connects a DeliveryDetailActivity's copy button to its OnClick method through a debouncing
 * listener. The view is kept so unbind can detach the listener. unbind throws if called a second
 * time.
 */
package com.im.doc.sharedentist.mall.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class DeliveryDetailActivity_ViewBinding implements Unbinder {
  private DeliveryDetailActivity target;

  private View view2131296761;

  public DeliveryDetailActivity_ViewBinding(DeliveryDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeliveryDetailActivity_ViewBinding(final DeliveryDetailActivity target, View source) {
    this.target = target;

    View view;
    // The view gets no activity field; it is looked up only to receive the click handler.
    view = Utils.findRequiredView(source, R.id.copy_TextView, "method 'OnClick'");
    view2131296761 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeliveryDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131296761.setOnClickListener(null);
    view2131296761 = null;
  }
}
