/*
 * Binds the keyboard and list views of SendCommentActivity's layout into its ekBar and recy
 * fields, and clears them again on unbind through ButterKnife's Unbinder.
 */
package com.im.doc.sharedentist.transparentActivity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.chat.SimpleUserdefEmoticonsKeyBoard1;

public class SendCommentActivity_ViewBinding implements Unbinder {
  private SendCommentActivity target;

  public SendCommentActivity_ViewBinding(SendCommentActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public SendCommentActivity_ViewBinding(SendCommentActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
    // another type.
    target.ekBar = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'ekBar'", SimpleUserdefEmoticonsKeyBoard1.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SendCommentActivity target = this.target;
    // A second unbind throws. target is nulled before the fields so this binding no longer holds
    // the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ekBar = null;
    target.recy = null;
  }
}
