/*
 * Connects a MessageFragment to its title bar view and RecyclerView, found by id in the inflated
 * root, and drops both references again in unbind.
 */
package com.im.doc.sharedentist.chat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  public MessageFragment_ViewBinding(MessageFragment target, View source) {
    this.target = target;

    target.title_RelativeLayout = Utils.findRequiredView(source, R.id.title_RelativeLayout, "field 'title_RelativeLayout'");
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MessageFragment target = this.target;
    // The target is nulled on the first unbind, so a second call reaches this check and throws;
    // unbind must run exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_RelativeLayout = null;
    target.rv = null;
  }
}
