/*
 * Binds the swipe-refresh layout and list of the connectionsPush FriendListFragment to the views
 * with those ids in source, failing if either is missing. unbind clears both fields. No click
 * handling is attached here; the fragment sets its own listeners.
 */
package com.im.doc.sharedentist.connectionsPush;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.im.doc.sharedentist.R;

public class FriendListFragment$$ViewBinder<T extends FriendListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'");
      target.swipeLayout = finder.castView(view, R.id.swipeLayout, "field 'swipeLayout'");
      view = finder.findRequiredView(source, R.id.recy, "field 'recy'");
      target.recy = finder.castView(view, R.id.recy, "field 'recy'");
  }

  @Override
  public void unbind(T target) {
      target.swipeLayout = null;
      target.recy = null;
  }
}
