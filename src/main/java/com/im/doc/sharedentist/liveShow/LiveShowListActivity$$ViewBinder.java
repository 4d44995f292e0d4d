/*
 * Looks up the toolbar, swipe-refresh layout and list view by id in the given source, casts them
 * and assigns them to the activity's fields; unbind sets the same three fields back to null.
 */
package com.im.doc.sharedentist.liveShow;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.im.doc.sharedentist.R;

public class LiveShowListActivity$$ViewBinder<T extends LiveShowListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks this id, and
    // castView converts the found view to the field's type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipeLayout, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.recy, "field 'recy'");
    target.recy = finder.castView(view, R.id.recy, "field 'recy'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.swipeLayout = null;
    target.recy = null;
  }
}
