/*
 * Butter Knife binding for GetMTBActivity. The constructor finds the list and the swipe layout in
 * the given view, by default the window's decor view, and assigns them to the activity's fields.
 * unbind clears those fields and throws if it is called a second time.
 */
package com.im.doc.sharedentist.my;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class GetMTBActivity_ViewBinding implements Unbinder {
  private GetMTBActivity target;

  public GetMTBActivity_ViewBinding(GetMTBActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GetMTBActivity_ViewBinding(GetMTBActivity target, View source) {
    this.target = target;

    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    GetMTBActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeat unbind hit the exception above.
    this.target = null;

    target.recy = null;
    target.swipeLayout = null;
  }
}
