/*
 * Attaches a MaiTuiFragment to its inflated layout. bind looks up the list and the swipe-refresh
 * container by resource id, stores them in the fragment's package-private fields, and routes
 * clicks on the search bar to the fragment's onClick. unbind clears those two fields.
 */
package com.im.doc.sharedentist.maitui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.im.doc.sharedentist.R;

public class MaiTuiFragment$$ViewBinder<T extends MaiTuiFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Both fields must be filled before the fragment's initView runs, because initView uses them
   * directly.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.recy = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recy, "field 'recy'"), R.id.recy, "field 'recy'");
    target.maitui_SwipeRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.maitui_SwipeRefreshLayout, "field 'maitui_SwipeRefreshLayout'"), R.id.maitui_SwipeRefreshLayout, "field 'maitui_SwipeRefreshLayout'");
    View view;
    // findRequiredView fails when the id is absent, so the layout must contain
    // search_LinearLayout.
    view = (View) finder.findRequiredView(source, R.id.search_LinearLayout, "method 'onClick'");
    // The debouncing listener drops a second click that arrives right after the first, so the
    // search screen is not opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the two view fields are cleared; the click listener stays on the search view.
   */
  @Override public void unbind(T target) {
    target.recy = null;
    target.maitui_SwipeRefreshLayout = null;
  }
}
