/*
 * Connects NewVideoTeachingActivity to its layout. The constructor looks up the tab layout and
 * pager by id, assigns them to the activity's fields, and routes taps on the search area to the
 * activity's OnClick. unbind reverses this by clearing the fields and the listener.
 */
package com.im.doc.sharedentist.liveShow;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.im.doc.baselibrary.view.ViewPagerFixed;
import com.im.doc.sharedentist.R;

public class NewVideoTeachingActivity_ViewBinding implements Unbinder {
  private NewVideoTeachingActivity target;

  private View searchLinearLayoutView;

  @UiThread
  public NewVideoTeachingActivity_ViewBinding(NewVideoTeachingActivity target) {
    // Uses the window's decor view as the search root, so it must run after the activity's content
    // view is set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewVideoTeachingActivity_ViewBinding(final NewVideoTeachingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted name goes into that error message.
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPagerFixed.class);
    view = Utils.findRequiredView(source, R.id.search_LinearLayout, "method 'OnClick'");
    searchLinearLayoutView = view;
    // The debouncing listener drops taps that arrive in quick succession, so the search screen is
    // not opened twice by a double tap.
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
    NewVideoTeachingActivity target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablayout = null;
    target.viewPager = null;

    searchLinearLayoutView.setOnClickListener(null);
    searchLinearLayoutView = null;
  }
}
