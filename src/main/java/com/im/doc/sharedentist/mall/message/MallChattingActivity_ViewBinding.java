package com.im.doc.sharedentist.mall.message;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.chat.SimpleUserdefEmoticonsKeyBoard;

public class MallChattingActivity_ViewBinding implements Unbinder {
  private MallChattingActivity target;

  public MallChattingActivity_ViewBinding(MallChattingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MallChattingActivity_ViewBinding(MallChattingActivity target, View source) {
    this.target = target;

    target.ekBar = Utils.findRequiredViewAsType(source, R.id.mallChatKeyboard, "field 'ekBar'", SimpleUserdefEmoticonsKeyBoard.class);
    target.mallChatSwipeLayout = Utils.findRequiredViewAsType(source, R.id.mallChatSwipeLayout, "field 'mallChatSwipeLayout'", SwipeRefreshLayout.class);
    target.mallChatRecy = Utils.findRequiredViewAsType(source, R.id.mallChatRecy, "field 'mallChatRecy'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MallChattingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ekBar = null;
    target.mallChatSwipeLayout = null;
    target.mallChatRecy = null;
  }
}
