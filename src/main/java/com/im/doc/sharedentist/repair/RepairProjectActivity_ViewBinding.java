/*
 * Connects RepairProjectActivity to its layout: two view fields are looked up by id, and a
 * debounced click listener on the confirm view calls the activity's OnClick(). unbind reverses
 * this once.
 */
package com.im.doc.sharedentist.repair;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class RepairProjectActivity_ViewBinding implements Unbinder {
  private RepairProjectActivity target;

  /**
   * Kept so unbind can detach the listener it added.
   */
  private View sureTextView;

  public RepairProjectActivity_ViewBinding(RepairProjectActivity target) {
    // With no explicit root, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public RepairProjectActivity_ViewBinding(final RepairProjectActivity target, View source) {
    this.target = target;

    View view;
    target.hint_TextView = Utils.findRequiredViewAsType(source, R.id.hint_TextView, "field 'hint_TextView'", TextView.class);
    target.project_RecyclerView = Utils.findRequiredViewAsType(source, R.id.project_RecyclerView, "field 'project_RecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.sure_TextView, "method 'OnClick'");
    sureTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick();
      }
    });
  }

  @Override
  public void unbind() {
    RepairProjectActivity target = this.target;
    // target is cleared before the other fields, so a second unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hint_TextView = null;
    target.project_RecyclerView = null;

    sureTextView.setOnClickListener(null);
    sureTextView = null;
  }
}
