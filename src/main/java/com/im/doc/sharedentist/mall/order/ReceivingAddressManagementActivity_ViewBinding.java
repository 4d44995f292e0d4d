/*
 * Connects the address management screen's list fields and its add button to views in its layout,
 * and undoes that on unbind. The one-argument constructor searches from the activity's decor view.
 * The two-argument one fetches recy and swipeLayout as required views of their exact types and
 * sends add_LinearLayout clicks through a DebouncingOnClickListener to target.OnClick.
 */
package com.im.doc.sharedentist.mall.order;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class ReceivingAddressManagementActivity_ViewBinding implements Unbinder {
  private ReceivingAddressManagementActivity target;

  private View view7f090081;

  public ReceivingAddressManagementActivity_ViewBinding(ReceivingAddressManagementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReceivingAddressManagementActivity_ViewBinding(final ReceivingAddressManagementActivity target,
      View source) {
    this.target = target;

    View view;
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.add_LinearLayout, "method 'OnClick'");
    // Kept so unbind can detach the click listener later.
    view7f090081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReceivingAddressManagementActivity target = this.target;
    // unbind may run only once: target is set to null here, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recy = null;
    target.swipeLayout = null;

    view7f090081.setOnClickListener(null);
    view7f090081 = null;
  }
}
