/*
 * Assigns the activity's refreshLayout and rv fields from the views with matching ids.
 * findRequiredViewAsType throws when either view is missing. The one-argument constructor searches
 * the window's decor view, and unbind sets both fields back to null.
 */
package com.im.doc.sharedentist.game;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class InviteFriendsPkListActivity_ViewBinding implements Unbinder {
  private InviteFriendsPkListActivity target;

  public InviteFriendsPkListActivity_ViewBinding(InviteFriendsPkListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InviteFriendsPkListActivity_ViewBinding(InviteFriendsPkListActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    InviteFriendsPkListActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rv = null;
  }
}
