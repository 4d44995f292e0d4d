/*
 * Binds the RecyclerView and SwipeRefreshLayout fields of RedPacketReceiveHistoryActivity to
 * R.id.recy and R.id.swipeLayout, and nulls them on unbind. The lookups are required, so a view
 * that is absent or of another type makes construction throw instead of leaving a field null. The
 * one-argument form searches under the window's decor view.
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

public class RedPacketReceiveHistoryActivity_ViewBinding implements Unbinder {
  private RedPacketReceiveHistoryActivity target;

  @UiThread
  public RedPacketReceiveHistoryActivity_ViewBinding(RedPacketReceiveHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedPacketReceiveHistoryActivity_ViewBinding(RedPacketReceiveHistoryActivity target,
                                                     View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPacketReceiveHistoryActivity target = this.target;
    // unbind works only once: after the first call target is null, and any repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeLayout = null;
  }
}
