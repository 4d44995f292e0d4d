/*
 * Binds RedPacketSendHistoryActivity's recyclerView and swipeLayout to R.id.recy and
 * R.id.swipeLayout, and clears them on unbind. The lookups are required, so a view that is absent
 * or of the wrong type makes construction throw. The one-argument constructor searches the
 * window's decor view.
 */
package com.im.doc.sharedentist.redPacket;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class RedPacketSendHistoryActivity_ViewBinding implements Unbinder {
  private RedPacketSendHistoryActivity target;

  @UiThread
  public RedPacketSendHistoryActivity_ViewBinding(RedPacketSendHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedPacketSendHistoryActivity_ViewBinding(RedPacketSendHistoryActivity target,
                                                  View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPacketSendHistoryActivity target = this.target;
    // Once target has been cleared, a repeated unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeLayout = null;
  }
}
