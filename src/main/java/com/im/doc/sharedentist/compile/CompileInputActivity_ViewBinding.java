/*
 * Connects CompileInputActivity's edit field and counter to views found by id, and clears them on
 * unbind; the toolbar is looked up in initView instead.
 */
package com.im.doc.sharedentist.compile;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class CompileInputActivity_ViewBinding implements Unbinder {
  private CompileInputActivity target;

  @UiThread
  public CompileInputActivity_ViewBinding(CompileInputActivity target) {
    // The window's decor view is the root searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompileInputActivity_ViewBinding(CompileInputActivity target, View source) {
    this.target = target;

    // Both lookups are required, so a missing id or the wrong view type makes binding fail.
    target.text_EditText = Utils.findRequiredViewAsType(source, R.id.text_EditText, "field 'text_EditText'", EditText.class);
    target.maxCount_TextView = Utils.findRequiredViewAsType(source, R.id.maxCount_TextView, "field 'maxCount_TextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompileInputActivity target = this.target;
    // The target is cleared first, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_EditText = null;
    target.maxCount_TextView = null;
  }
}
