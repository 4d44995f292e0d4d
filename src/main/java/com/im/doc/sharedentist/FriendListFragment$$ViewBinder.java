/*
 * Connects FriendListFragment's annotated fields to the views in its inflated layout, and sends
 * clicks on four of them to its onClick. bind looks up each id in source and stores the cast view
 * on the target. For the clickable views it also attaches a listener that forwards the clicked
 * view. unbind clears the same five fields. The fragment's ButterKnife.bind and ButterKnife.unbind
 * calls drive these two methods in that order.
 */
package com.im.doc.sharedentist;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FriendListFragment$$ViewBinder<T extends FriendListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      // findRequiredView fails with an error naming the field when the id is absent from the
      // layout, so every id bound here must exist in fragment_friendlist; the text argument only
      // feeds that error.
      view = finder.findRequiredView(source, R.id.search_TextView, "field 'search_TextView' and method 'onClick'");
      target.search_TextView = finder.castView(view, R.id.search_TextView, "field 'search_TextView'");
      // DebouncingOnClickListener suppresses rapid repeat clicks; all four listeners forward to
      // the same onClick, which tells the views apart by id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.keyword_LinearLayout, "field 'keyword_LinearLayout' and method 'onClick'");
      target.keyword_LinearLayout = finder.castView(view, R.id.keyword_LinearLayout, "field 'keyword_LinearLayout'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.notice_LinearLayout, "field 'notice_LinearLayout' and method 'onClick'");
      target.notice_LinearLayout = finder.castView(view, R.id.notice_LinearLayout, "field 'notice_LinearLayout'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.kefu_LinearLayout, "field 'kefu_LinearLayout' and method 'onClick'");
      target.kefu_LinearLayout = finder.castView(view, R.id.kefu_LinearLayout, "field 'kefu_LinearLayout'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      // The list gets only a field and no listener, because row taps are handled by the adapter.
      view = finder.findRequiredView(source, R.id.recy, "field 'recy'");
      target.recy = finder.castView(view, R.id.recy, "field 'recy'");
  }

  @Override
  public void unbind(T target) {
      // Clearing every bound field lets the fragment stop holding its views once it is unbound.
      target.search_TextView = null;
      target.keyword_LinearLayout = null;
      target.notice_LinearLayout = null;
      target.kefu_LinearLayout = null;
      target.recy = null;
  }
}
