/*
 * Binds MyAccountActivity's views and its two click targets with Butter Knife. The constructor
 * looks up each id, fills the activity's fields and attaches debouncing listeners that both call
 * target.onClick. unbind() reverses this once and throws if called again.
 */
package com.im.doc.sharedentist.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class MyAccountActivity_ViewBinding implements Unbinder {
  private MyAccountActivity target;

  private View signTextClickView;
  private View rechargeImageClickView;

  /**
   * Uses the window's decor view as the root, so it must run after the activity's content view is
   * set; otherwise a required lookup fails with an IllegalStateException.
   */
  public MyAccountActivity_ViewBinding(MyAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyAccountActivity_ViewBinding(final MyAccountActivity target, View source) {
    this.target = target;

    View view;
    target.top_LinearLayout = Utils.findRequiredViewAsType(source, R.id.top_LinearLayout, "field 'top_LinearLayout'", LinearLayout.class);
    target.sign_LinearLayout = Utils.findRequiredViewAsType(source, R.id.sign_LinearLayout, "field 'sign_LinearLayout'", LinearLayout.class);
    target.mbi_TextView = Utils.findRequiredViewAsType(source, R.id.mbi_TextView, "field 'mbi_TextView'", TextView.class);
    target.vipStatus_ImageView = Utils.findRequiredViewAsType(source, R.id.vipStatus_ImageView, "field 'vipStatus_ImageView'", ImageView.class);
    target.vipStatus_TextView = Utils.findRequiredViewAsType(source, R.id.vipStatus_TextView, "field 'vipStatus_TextView'", TextView.class);
    // sign_TextView is both a field and a click source; the view is found once and cast, so the
    // field and the listener share one instance.
    view = Utils.findRequiredView(source, R.id.sign_TextView, "field 'sign_TextView' and method 'onClick'");
    target.sign_TextView = Utils.castView(view, R.id.sign_TextView, "field 'sign_TextView'", TextView.class);
    signTextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.task_RecyclerView = Utils.findRequiredViewAsType(source, R.id.task_RecyclerView, "field 'task_RecyclerView'", RecyclerView.class);
    target.mbiExplain_TextView = Utils.findRequiredViewAsType(source, R.id.mbiExplain_TextView, "field 'mbiExplain_TextView'", TextView.class);
    // recharge_ImageView is only a click source, so the private field is the only reference
    // unbind() can use to clear its listener.
    view = Utils.findRequiredView(source, R.id.recharge_ImageView, "method 'onClick'");
    rechargeImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the activity's fields before detaching the listeners. Each anonymous listener captures
   * the activity, so clearing it removes the view's path back to it.
   */
  @Override
  public void unbind() {
    MyAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_LinearLayout = null;
    target.sign_LinearLayout = null;
    target.mbi_TextView = null;
    target.vipStatus_ImageView = null;
    target.vipStatus_TextView = null;
    target.sign_TextView = null;
    target.recy = null;
    target.task_RecyclerView = null;
    target.mbiExplain_TextView = null;

    signTextClickView.setOnClickListener(null);
    signTextClickView = null;
    rechargeImageClickView.setOnClickListener(null);
    rechargeImageClickView = null;
  }
}
