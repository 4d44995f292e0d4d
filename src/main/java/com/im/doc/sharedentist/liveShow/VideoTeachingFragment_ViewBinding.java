/*
 * Binds the fragment's swipeLayout and recy fields: the constructor looks each view up by id in
 * the given root view and casts it, failing if it is absent, and unbind sets both fields back to
 * null. unbind may run once; a second call throws IllegalStateException because target is already
 * null.
 */
package com.im.doc.sharedentist.liveShow;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class VideoTeachingFragment_ViewBinding implements Unbinder {
  private VideoTeachingFragment target;

  public VideoTeachingFragment_ViewBinding(VideoTeachingFragment target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VideoTeachingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.recy = null;
  }
}
