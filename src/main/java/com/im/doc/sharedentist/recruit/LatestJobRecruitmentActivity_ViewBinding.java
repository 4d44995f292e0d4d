/*
 * Binds the activity's annotated fields to views in a root view and sends toggle taps to OnClick
 * through a debouncing listener. unbind clears the fields and that listener.
 */
package com.im.doc.sharedentist.recruit;

import android.view.View;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class LatestJobRecruitmentActivity_ViewBinding implements Unbinder {
  private LatestJobRecruitmentActivity target;

  private View toggleButtonView;

  public LatestJobRecruitmentActivity_ViewBinding(LatestJobRecruitmentActivity target) {
    // The activity constructor uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public LatestJobRecruitmentActivity_ViewBinding(final LatestJobRecruitmentActivity target,
      View source) {
    this.target = target;

    View view;
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    // The toggle is looked up once as a plain View and cast for the field. The view is kept so
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.toggleButton, "field 'toggleButton' and method 'OnClick'");
    target.toggleButton = Utils.castView(view, R.id.toggleButton, "field 'toggleButton'", ToggleButton.class);
    toggleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LatestJobRecruitmentActivity target = this.target;
    // target is cleared first, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recy = null;
    target.swipeLayout = null;
    target.toggleButton = null;

    toggleButtonView.setOnClickListener(null);
    toggleButtonView = null;
  }
}
