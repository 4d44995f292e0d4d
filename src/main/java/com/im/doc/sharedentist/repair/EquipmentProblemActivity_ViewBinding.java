/*
 * Binds EquipmentProblemActivity's text field, counter and picture grid, and sends taps on the
 * save view to the activity's OnClick. Every lookup is required, so all four ids must be in the
 * layout before construction. unbind nulls the fields, detaches the save listener and throws if
 * called twice.
 */
package com.im.doc.sharedentist.repair;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class EquipmentProblemActivity_ViewBinding implements Unbinder {
  private EquipmentProblemActivity target;

  private View saveClickView;

  @UiThread
  public EquipmentProblemActivity_ViewBinding(EquipmentProblemActivity target) {
    // Searches from the decor view, so the activity's content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EquipmentProblemActivity_ViewBinding(final EquipmentProblemActivity target, View source) {
    this.target = target;

    View view;
    target.text_EditText = Utils.findRequiredViewAsType(source, R.id.text_EditText, "field 'text_EditText'", EditText.class);
    target.maxCount_TextView = Utils.findRequiredViewAsType(source, R.id.maxCount_TextView, "field 'maxCount_TextView'", TextView.class);
    target.picture_RecyclerView = Utils.findRequiredViewAsType(source, R.id.picture_RecyclerView, "field 'picture_RecyclerView'", RecyclerView.class);
    // The save view has no activity field; it is kept here only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.save_TextView, "method 'OnClick'");
    saveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EquipmentProblemActivity target = this.target;
    // target also marks whether unbinding has already happened.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_EditText = null;
    target.maxCount_TextView = null;
    target.picture_RecyclerView = null;

    saveClickView.setOnClickListener(null);
    saveClickView = null;
  }
}
