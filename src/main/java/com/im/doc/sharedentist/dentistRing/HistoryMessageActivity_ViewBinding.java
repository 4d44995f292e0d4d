/*
 * Binds HistoryMessageActivity's recy field to the R.id.recy list, using the window's decor view
 * as root by default, and clears that field on unbind.
 */
package com.im.doc.sharedentist.dentistRing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class HistoryMessageActivity_ViewBinding implements Unbinder {
  private HistoryMessageActivity target;

  public HistoryMessageActivity_ViewBinding(HistoryMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HistoryMessageActivity_ViewBinding(HistoryMessageActivity target, View source) {
    this.target = target;

    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HistoryMessageActivity target = this.target;
    // Only the first unbind does anything; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recy = null;
  }
}
