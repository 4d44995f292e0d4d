/*
 * Butter Knife binding for ApplyMemberListActivity. It assigns the search box, clear icon, refresh
 * layout and list fields from a view root, and routes clicks on the clear icon to the activity's
 * OnClick. unbind may run only once; it nulls the fields and detaches the click listener from the
 * stored clear-icon view.
 */
package com.im.doc.sharedentist.maiquan;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class ApplyMemberListActivity_ViewBinding implements Unbinder {
  private ApplyMemberListActivity target;

  private View clearImageViewRef;

  public ApplyMemberListActivity_ViewBinding(ApplyMemberListActivity target) {
    // When no root is given, the decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public ApplyMemberListActivity_ViewBinding(final ApplyMemberListActivity target, View source) {
    this.target = target;

    target.search_EditText = Utils.findRequiredViewAsType(source, R.id.search_EditText, "field 'search_EditText'", EditText.class);
    View view;
    // The clear icon is found as a plain View first, so the same reference can be cast for the
    // field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.clear_ImageView, "field 'clear_ImageView' and method 'OnClick'");
    target.clear_ImageView = Utils.castView(view, R.id.clear_ImageView, "field 'clear_ImageView'", ImageView.class);
    clearImageViewRef = view;
    // DebouncingOnClickListener ignores rapid repeated clicks before forwarding one to OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ApplyMemberListActivity target = this.target;
    // A second call throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_EditText = null;
    target.clear_ImageView = null;
    target.swipe = null;
    target.recy = null;

    // The listener captures the activity, so it is removed here along with the stored view
    // reference.
    clearImageViewRef.setOnClickListener(null);
    clearImageViewRef = null;
  }
}
