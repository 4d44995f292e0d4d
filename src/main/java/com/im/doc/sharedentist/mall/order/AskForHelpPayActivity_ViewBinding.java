/*
 * Binds AskForHelpPayActivity's annotated view fields and its click method to views in its layout.
 * The constructor finds each required view by id, assigns it to the activity field, and gives the
 * clear, contacts and friend views a DebouncingOnClickListener that forwards to the activity's
 * OnClick. Those three views are kept so that unbind can detach their listeners after nulling the
 * activity's fields.
 */
package com.im.doc.sharedentist.mall.order;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class AskForHelpPayActivity_ViewBinding implements Unbinder {
  private AskForHelpPayActivity target;

  private View clearImageViewClick;
  private View contactsImageViewClick;
  private View friendLinearLayoutClick;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set
   * when this runs.
   */
  public AskForHelpPayActivity_ViewBinding(AskForHelpPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AskForHelpPayActivity_ViewBinding(final AskForHelpPayActivity target, View source) {
    this.target = target;

    target.payPrice_TextView = Utils.findRequiredViewAsType(source, R.id.payPrice_TextView, "field 'payPrice_TextView'", TextView.class);
    target.leftTime_TextView = Utils.findRequiredViewAsType(source, R.id.leftTime_TextView, "field 'leftTime_TextView'", TextView.class);
    target.search_EditText = Utils.findRequiredViewAsType(source, R.id.search_EditText, "field 'search_EditText'", EditText.class);
    View view;
    // clear_ImageView is both a bound field and a click target, so it is found once, cast for the
    // field, and kept for its listener. The contacts and friend views are click targets only.
    view = Utils.findRequiredView(source, R.id.clear_ImageView, "field 'clear_ImageView' and method 'OnClick'");
    target.clear_ImageView = Utils.castView(view, R.id.clear_ImageView, "field 'clear_ImageView'", ImageView.class);
    clearImageViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.bottom_LinearLayout = Utils.findRequiredViewAsType(source, R.id.bottom_LinearLayout, "field 'bottom_LinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.contacts_ImageView, "method 'OnClick'");
    contactsImageViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.friend_LinearLayout, "method 'OnClick'");
    friendLinearLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AskForHelpPayActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payPrice_TextView = null;
    target.leftTime_TextView = null;
    target.search_EditText = null;
    target.clear_ImageView = null;
    target.recy = null;
    target.bottom_LinearLayout = null;

    // Removing the listeners stops any later click from reaching a target whose fields are now
    // null.
    clearImageViewClick.setOnClickListener(null);
    clearImageViewClick = null;
    contactsImageViewClick.setOnClickListener(null);
    contactsImageViewClick = null;
    friendLinearLayoutClick.setOnClickListener(null);
    friendLinearLayoutClick = null;
  }
}
