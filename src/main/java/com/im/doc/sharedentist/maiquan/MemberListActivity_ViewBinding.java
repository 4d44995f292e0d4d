/*
 * Attaches MemberListActivity's four annotated view fields from a view tree and sends clicks on
 * clear_ImageView to its OnClick method. unbind clears those fields and the click listener, and a
 * second call throws. The single-argument constructor binds against the activity window's decor
 * view.
 */
package com.im.doc.sharedentist.maiquan;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.view.TopicMemberWaveSideBar;

public class MemberListActivity_ViewBinding implements Unbinder {
  private MemberListActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View view7f0901a6;

  public MemberListActivity_ViewBinding(MemberListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MemberListActivity_ViewBinding(final MemberListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted description when the id is absent from source.
    target.search_EditText = Utils.findRequiredViewAsType(source, R.id.search_EditText, "field 'search_EditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clear_ImageView, "field 'clear_ImageView' and method 'OnClick'");
    target.clear_ImageView = Utils.castView(view, R.id.clear_ImageView, "field 'clear_ImageView'", ImageView.class);
    view7f0901a6 = view;
    // DebouncingOnClickListener from ButterKnife ignores clicks that follow too closely after the
    // one it just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sideBar, "field 'sideBar'", TopicMemberWaveSideBar.class);
  }

  @Override
  public void unbind() {
    MemberListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_EditText = null;
    target.clear_ImageView = null;
    target.recy = null;
    target.sideBar = null;

    // Removing the listener ensures the view no longer holds a reference to the activity.
    view7f0901a6.setOnClickListener(null);
    view7f0901a6 = null;
  }
}
