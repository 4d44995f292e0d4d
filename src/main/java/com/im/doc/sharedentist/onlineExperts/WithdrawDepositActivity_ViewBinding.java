/*
 * Binds four required views of WithdrawDepositActivity to its fields, looking them up in the given
 * view, or in the window's decor view by default. unbind clears those fields again, and a second
 * unbind throws IllegalStateException because the target is already null.
 */
package com.im.doc.sharedentist.onlineExperts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class WithdrawDepositActivity_ViewBinding implements Unbinder {
  private WithdrawDepositActivity target;

  public WithdrawDepositActivity_ViewBinding(WithdrawDepositActivity target) {
    // The activity's window must already have its content set, or the required lookups below find
    // nothing.
    this(target, target.getWindow().getDecorView());
  }

  public WithdrawDepositActivity_ViewBinding(WithdrawDepositActivity target, View source) {
    this.target = target;

    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    target.notice_TextView = Utils.findRequiredViewAsType(source, R.id.notice_TextView, "field 'notice_TextView'", TextView.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WithdrawDepositActivity target = this.target;
    // Clearing target first makes unbind work only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nestedScrollView = null;
    target.iv_bg = null;
    target.notice_TextView = null;
    target.recy = null;
  }
}
