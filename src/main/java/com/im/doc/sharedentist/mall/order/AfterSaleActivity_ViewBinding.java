/*
 * Connects an AfterSaleActivity to its layout. Three display views are looked up into the
 * activity's fields, and the two service-type rows get debouncing listeners that call
 * onViewClicked. unbind, allowed only once, nulls those fields and detaches both listeners.
 */
package com.im.doc.sharedentist.mall.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class AfterSaleActivity_ViewBinding implements Unbinder {
  private AfterSaleActivity target;

  /**
   * Kept only so unbind can remove the refund-only row's listener; the next field does the same
   * for the return-and-refund row.
   */
  private View view2131296283;

  private View view2131298073;

  public AfterSaleActivity_ViewBinding(AfterSaleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AfterSaleActivity_ViewBinding(final AfterSaleActivity target, View source) {
    this.target = target;

    View view;
    target.picImageView = Utils.findRequiredViewAsType(source, R.id.pic_ImageView, "field 'picImageView'", ImageView.class);
    // Binds ptitle_TextView, a different view from the toolbar's title_TextView whose text
    // initView sets.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.ptitle_TextView, "field 'titleTextView'", TextView.class);
    target.specNameTextView = Utils.findRequiredViewAsType(source, R.id.specName_TextView, "field 'specNameTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.Refund_LinearLayout, "method 'onViewClicked'");
    view2131296283 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.returnsAndRefunds_LinearLayout, "method 'onViewClicked'");
    view2131298073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AfterSaleActivity target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picImageView = null;
    target.titleTextView = null;
    target.specNameTextView = null;

    view2131296283.setOnClickListener(null);
    view2131296283 = null;
    view2131298073.setOnClickListener(null);
    view2131298073 = null;
  }
}
