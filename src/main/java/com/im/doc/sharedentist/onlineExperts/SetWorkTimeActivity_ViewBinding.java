/*
 * Binds the recy field of SetWorkTimeActivity: the constructor finds the view by id, taking the
 * window's decor view as the default root, and stores it on the activity. unbind clears both the
 * field and the held activity; a second call throws, because the target is already gone.
 */
package com.im.doc.sharedentist.onlineExperts;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class SetWorkTimeActivity_ViewBinding implements Unbinder {
  private SetWorkTimeActivity target;

  @UiThread
  public SetWorkTimeActivity_ViewBinding(SetWorkTimeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetWorkTimeActivity_ViewBinding(SetWorkTimeActivity target, View source) {
    this.target = target;

    // The lookup throws if no view with this id exists or it is not a RecyclerView.
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetWorkTimeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recy = null;
  }
}
