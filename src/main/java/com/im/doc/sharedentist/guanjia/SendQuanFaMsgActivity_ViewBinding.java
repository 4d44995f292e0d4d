package com.im.doc.sharedentist.guanjia;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import com.im.doc.sharedentist.chat.SimpleUserdefEmoticonsKeyBoard;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

/**
 * Binds the activity's annotated view fields; unbind() clears them again.
 */
public class SendQuanFaMsgActivity_ViewBinding implements Unbinder {
  private SendQuanFaMsgActivity target;

  public SendQuanFaMsgActivity_ViewBinding(SendQuanFaMsgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SendQuanFaMsgActivity_ViewBinding(SendQuanFaMsgActivity target, View source) {
    this.target = target;

    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.ekBar = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'ekBar'", SimpleUserdefEmoticonsKeyBoard.class);
  }

  @Override
  public void unbind() {
    SendQuanFaMsgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recy = null;
    target.ekBar = null;
  }
}
