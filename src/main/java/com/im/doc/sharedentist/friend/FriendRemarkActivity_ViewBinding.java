/*
 * Binds FriendRemarkActivity's remark_EditText from its layout, found from the window's decor view
 * by default. unbind sets the field back to null and throws if called a second time.
 */
package com.im.doc.sharedentist.friend;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class FriendRemarkActivity_ViewBinding implements Unbinder {
  private FriendRemarkActivity target;

  @UiThread
  public FriendRemarkActivity_ViewBinding(FriendRemarkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendRemarkActivity_ViewBinding(FriendRemarkActivity target, View source) {
    this.target = target;

    // The lookup throws when the id is missing, and the text names the field in that error.
    target.remark_EditText = Utils.findRequiredViewAsType(source, R.id.remark_EditText, "field 'remark_EditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendRemarkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remark_EditText = null;
  }
}
