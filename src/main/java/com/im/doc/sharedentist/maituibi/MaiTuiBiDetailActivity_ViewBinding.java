/*
 * Assigns the detail activity's refresh layout and list fields from views looked up by id, and
 * sets them back to null when unbind is called.
 */
package com.im.doc.sharedentist.maituibi;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MaiTuiBiDetailActivity_ViewBinding implements Unbinder {
  private MaiTuiBiDetailActivity target;

  public MaiTuiBiDetailActivity_ViewBinding(MaiTuiBiDetailActivity target) {
    // With no explicit root, the lookup starts from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MaiTuiBiDetailActivity_ViewBinding(MaiTuiBiDetailActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MaiTuiBiDetailActivity target = this.target;
    // Because target is nulled after the first unbind, calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rv = null;
  }
}
