/*
 * Binds PositionDescActivity's toolbar and description field from the view tree, using the
 * window's decor view when no root is given, and clears both on unbind.
 */
package com.im.doc.sharedentist.recruit;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class PositionDescActivity_ViewBinding implements Unbinder {
  private PositionDescActivity target;

  public PositionDescActivity_ViewBinding(PositionDescActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PositionDescActivity_ViewBinding(PositionDescActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.positionDesc_EditText = Utils.findRequiredViewAsType(source, R.id.positionDesc_EditText, "field 'positionDesc_EditText'", EditText.class);
  }

  @Override
  public void unbind() {
    PositionDescActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.positionDesc_EditText = null;
  }
}
