/*
 * Connects CompileActivity's toolbar, edit field and counter fields to views found by id, and
 * clears those fields again on unbind.
 */
package com.im.doc.sharedentist.compile;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class CompileActivity_ViewBinding implements Unbinder {
  private CompileActivity target;

  @UiThread
  public CompileActivity_ViewBinding(CompileActivity target) {
    // The window's decor view is the root searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompileActivity_ViewBinding(CompileActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a layout without one of these ids or with the wrong view type
    // fails binding instead of leaving a null field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.text_EditText = Utils.findRequiredViewAsType(source, R.id.text_EditText, "field 'text_EditText'", EditText.class);
    target.maxCount_TextView = Utils.findRequiredViewAsType(source, R.id.maxCount_TextView, "field 'maxCount_TextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompileActivity target = this.target;
    // The target is cleared first, so a second unbind is detected and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.text_EditText = null;
    target.maxCount_TextView = null;
  }
}
