package com.im.doc.sharedentist.love;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

/**
 * Fills the annotated recy field from the view tree, and unbind() clears it again.
 */
public class UpdateTitleActivity_ViewBinding implements Unbinder {
  private UpdateTitleActivity target;

  public UpdateTitleActivity_ViewBinding(UpdateTitleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdateTitleActivity_ViewBinding(UpdateTitleActivity target, View source) {
    this.target = target;

    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UpdateTitleActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recy = null;
  }
}
