/*
 * Finds LiveCommentFragment's RecyclerView and empty-state layout in the given view and stores
 * them in its fields. unbind() nulls both fields, and a second call throws IllegalStateException.
 */
package com.im.doc.sharedentist.liveShow;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class LiveCommentFragment_ViewBinding implements Unbinder {
  private LiveCommentFragment target;

  /**
   * source is the fragment's inflated layout; both ids are required, so a missing one makes the
   * lookup throw.
   */
  public LiveCommentFragment_ViewBinding(LiveCommentFragment target, View source) {
    this.target = target;

    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.base_empty_layout = Utils.findRequiredViewAsType(source, R.id.base_empty_layout, "field 'base_empty_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LiveCommentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recy = null;
    target.base_empty_layout = null;
  }
}
