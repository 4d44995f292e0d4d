/*
 * Assigns the activity's refresh layout and list fields from views found by id, and sets them back
 * to null on unbind.
 */
package com.im.doc.sharedentist.game;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyGameFriendsListActivity_ViewBinding implements Unbinder {
  private MyGameFriendsListActivity target;

  public MyGameFriendsListActivity_ViewBinding(MyGameFriendsListActivity target) {
    // When no root view is given, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MyGameFriendsListActivity_ViewBinding(MyGameFriendsListActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyGameFriendsListActivity target = this.target;
    // target is nulled after the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rv = null;
  }
}
