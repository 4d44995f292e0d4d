package com.im.doc.sharedentist.love;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class LoveFindActivity_ViewBinding implements Unbinder {
  private LoveFindActivity target;

  public LoveFindActivity_ViewBinding(LoveFindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoveFindActivity_ViewBinding(LoveFindActivity target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LoveFindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.recy = null;
  }
}
