/*
 * Connects GetCouponActivity's refresh layout and list fields to views in its layout, and unbind
 * clears them again so the activity no longer holds them.
 */
package com.im.doc.sharedentist.mall.commodity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class GetCouponActivity_ViewBinding implements Unbinder {
  private GetCouponActivity target;

  public GetCouponActivity_ViewBinding(GetCouponActivity target) {
    // Without an explicit source view, lookups start from the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GetCouponActivity_ViewBinding(GetCouponActivity target, View source) {
    this.target = target;

    // The field names differ from the ids (shopswipeLayout, shopmcollection_recy); a missing id or
    // wrong type throws.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.shopswipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.mcollection_recy = Utils.findRequiredViewAsType(source, R.id.shopmcollection_recy, "field 'mcollection_recy'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GetCouponActivity target = this.target;
    // Bindings can be cleared only once; a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.mcollection_recy = null;
  }
}
