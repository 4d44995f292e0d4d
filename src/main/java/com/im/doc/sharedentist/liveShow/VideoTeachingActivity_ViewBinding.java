/*
 * Connects VideoTeachingActivity to its layout. The constructor looks up the RecyclerView and
 * SwipeRefreshLayout by id and assigns them to the activity's fields, and sends debounced taps on
 * the search area to the activity's OnClick. unbind clears the fields and the listener, and it may
 * only be called once.
 */
package com.im.doc.sharedentist.liveShow;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class VideoTeachingActivity_ViewBinding implements Unbinder {
  private VideoTeachingActivity target;

  private View searchLinearLayoutView;

  @UiThread
  public VideoTeachingActivity_ViewBinding(VideoTeachingActivity target) {
    // The decor view is the lookup root, so this constructor is only valid after the activity's
    // content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoTeachingActivity_ViewBinding(final VideoTeachingActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws here, with the quoted field name in the
    // error message.
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.search_LinearLayout, "method 'OnClick'");
    searchLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoTeachingActivity target = this.target;
    // Calling unbind a second time is reported as an error instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recy = null;
    target.swipeLayout = null;

    searchLinearLayoutView.setOnClickListener(null);
    searchLinearLayoutView = null;
  }
}
