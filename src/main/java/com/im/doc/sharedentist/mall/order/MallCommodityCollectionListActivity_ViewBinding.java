/*
 * Binds the collection list activity's views. The constructor looks up each required view under
 * the given root, assigns it to the activity's fields, and attaches debounced click listeners to
 * the select-all row and the delete text, both of which forward to the activity's onClick. unbind
 * reverses this by nulling the fields and detaching the listeners, and may run only once.
 */
package com.im.doc.sharedentist.mall.order;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class MallCommodityCollectionListActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which marks the bindings as cleared.
   */
  private MallCommodityCollectionListActivity target;

  /**
   * The click sources are kept so unbind can remove their listeners.
   */
  private View shopCheckBoxLinearLayoutView;

  private View deleteTextViewView;

  public MallCommodityCollectionListActivity_ViewBinding(MallCommodityCollectionListActivity target) {
    // With no explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MallCommodityCollectionListActivity_ViewBinding(
      final MallCommodityCollectionListActivity target, View source) {
    this.target = target;

    View view;
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.mcollection_recy = Utils.findRequiredViewAsType(source, R.id.mcollection_recy, "field 'mcollection_recy'", RecyclerView.class);
    target.manager_RelativeLayout = Utils.findRequiredViewAsType(source, R.id.manager_RelativeLayout, "field 'manager_RelativeLayout'", RelativeLayout.class);
    target.shop_CheckBox = Utils.findRequiredViewAsType(source, R.id.shop_CheckBox, "field 'shop_CheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.shopCheckBox_LinearLayout, "method 'onClick'");
    shopCheckBoxLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_TextView, "method 'onClick'");
    deleteTextViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MallCommodityCollectionListActivity target = this.target;
    // A second unbind call fails here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.mcollection_recy = null;
    target.manager_RelativeLayout = null;
    target.shop_CheckBox = null;

    shopCheckBoxLinearLayoutView.setOnClickListener(null);
    shopCheckBoxLinearLayoutView = null;
    deleteTextViewView.setOnClickListener(null);
    deleteTextViewView = null;
  }
}
