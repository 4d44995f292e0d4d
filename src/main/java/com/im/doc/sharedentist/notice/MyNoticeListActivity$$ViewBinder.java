/*
 * Wires four views from the activity layout into the fields of a MyNoticeListActivity. bind finds
 * each view by id in the given source, fails if it is absent, and casts it to the field's type.
 * unbind sets the same fields back to null.
 */
package com.im.doc.sharedentist.notice;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.view.WaveSideBar;

public class MyNoticeListActivity$$ViewBinder<T extends MyNoticeListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for each lookup. Each view is found and then cast, in the
    // same order as the fields are declared.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipeLayout, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.recy, "field 'recy'");
    target.recy = finder.castView(view, R.id.recy, "field 'recy'");
    view = finder.findRequiredView(source, R.id.sideBar, "field 'sideBar'");
    target.sideBar = finder.castView(view, R.id.sideBar, "field 'sideBar'");
  }

  /**
   * Clearing the fields drops the activity's references to the views, so they cannot be used after
   * unbinding.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.swipeLayout = null;
    target.recy = null;
    target.sideBar = null;
  }
}
