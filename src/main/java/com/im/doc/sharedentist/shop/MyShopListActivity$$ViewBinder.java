/*
 * Fills the shop list activity's toolbar, refresh layout, list and empty-state fields from the
 * inflated view, and clears them again on unbind. Each view is fetched as required and cast to the
 * field's type. The field names in the messages appear in the error if a view is missing or of the
 * wrong type.
 */
package com.im.doc.sharedentist.shop;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.im.doc.sharedentist.R;

public class MyShopListActivity$$ViewBinder<T extends com.im.doc.sharedentist.shop.MyShopListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id raises an error naming the field, and castView raises one if the view is not of
    // the field's type. The bound layout must therefore hold all four views with matching types.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'");
    target.swipeLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipeLayout, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.recy, "field 'recy'");
    target.recy = (RecyclerView) finder.castView(view, R.id.recy, "field 'recy'");
    view = finder.findRequiredView(source, R.id.base_empty_layout, "field 'base_empty_layout'");
    target.base_empty_layout = (LinearLayout) finder.castView(view, R.id.base_empty_layout, "field 'base_empty_layout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the target's references to the views, so no method may touch these
    // views after unbind.
    target.toolbar = null;
    target.swipeLayout = null;
    target.recy = null;
    target.base_empty_layout = null;
  }
}
