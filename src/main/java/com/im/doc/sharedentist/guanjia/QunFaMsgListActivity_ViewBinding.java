package com.im.doc.sharedentist.guanjia;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

/**
 * Binds the activity's annotated view fields; unbind() clears them again.
 */
public class QunFaMsgListActivity_ViewBinding implements Unbinder {
  private QunFaMsgListActivity target;

  public QunFaMsgListActivity_ViewBinding(QunFaMsgListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QunFaMsgListActivity_ViewBinding(QunFaMsgListActivity target, View source) {
    this.target = target;

    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    QunFaMsgListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recy = null;
    target.swipeLayout = null;
  }
}
