/*
 * Binds MyOtherLiveFragment's grid and empty view by id under the given source view, casting each
 * to its field's type, and nulls them in unbind. unbind clears its target first, so a second call
 * throws IllegalStateException.
 */
package com.im.doc.sharedentist.liveShow;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class MyOtherLiveFragment_ViewBinding implements Unbinder {
  private MyOtherLiveFragment target;

  public MyOtherLiveFragment_ViewBinding(MyOtherLiveFragment target, View source) {
    this.target = target;

    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.base_empty_layout = Utils.findRequiredViewAsType(source, R.id.base_empty_layout, "field 'base_empty_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyOtherLiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recy = null;
    target.base_empty_layout = null;
  }
}
