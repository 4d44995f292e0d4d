/*
 * Binds ChattingActivity's emoticon keyboard, swipe-refresh layout and message list to views by
 * id, and clears them again on unbind. There are no click handlers, so unbinding is just nulling
 * the three fields after the double-call check.
 */
package com.im.doc.sharedentist.chat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class ChattingActivity_ViewBinding implements Unbinder {
  private ChattingActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs, or the required lookups fail.
   */
  public ChattingActivity_ViewBinding(ChattingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChattingActivity_ViewBinding(ChattingActivity target, View source) {
    this.target = target;

    // The layout id keyboard feeds the field ekBar. The lookup fails if that view is not a
    // SimpleUserdefEmoticonsKeyBoard.
    target.ekBar = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'ekBar'", SimpleUserdefEmoticonsKeyBoard.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChattingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ekBar = null;
    target.swipeLayout = null;
    target.recy = null;
  }
}
