/*
 * Wires CreatePkActivity's annotated fields to views found under a root view, and sends clicks on
 * start_TextView to the activity's onClick. The constructor must run after the activity's content
 * view is set, because every lookup is required and fails when an id is absent. unbind undoes this
 * by nulling the fields and detaching the listener, and may be called only once.
 */
package com.im.doc.sharedentist.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class CreatePkActivity_ViewBinding implements Unbinder {
  private CreatePkActivity target;

  /**
   * Kept apart from target's fields so unbind can still reach the view to remove its listener
   * after those fields are cleared.
   */
  private View startTextViewClickable;

  @UiThread
  public CreatePkActivity_ViewBinding(CreatePkActivity target) {
    // Searches from the window's decor view, so ids anywhere in the activity's layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreatePkActivity_ViewBinding(final CreatePkActivity target, View source) {
    this.target = target;

    View view;
    target.roomNo_TextView = Utils.findRequiredViewAsType(source, R.id.roomNo_TextView, "field 'roomNo_TextView'", TextView.class);
    target.myInfo_RelativeLayout = Utils.findRequiredViewAsType(source, R.id.myInfo_RelativeLayout, "field 'myInfo_RelativeLayout'", RelativeLayout.class);
    target.photoMy_ImageView = Utils.findRequiredViewAsType(source, R.id.photoMy_ImageView, "field 'photoMy_ImageView'", ImageView.class);
    target.nickNameMy_TextView = Utils.findRequiredViewAsType(source, R.id.nickNameMy_TextView, "field 'nickNameMy_TextView'", TextView.class);
    target.ctiyNameMy_TextView = Utils.findRequiredViewAsType(source, R.id.ctiyNameMy_TextView, "field 'ctiyNameMy_TextView'", TextView.class);
    target.hisInfo_RelativeLayout = Utils.findRequiredViewAsType(source, R.id.hisInfo_RelativeLayout, "field 'hisInfo_RelativeLayout'", RelativeLayout.class);
    target.photoHis_ImageView = Utils.findRequiredViewAsType(source, R.id.photoHis_ImageView, "field 'photoHis_ImageView'", ImageView.class);
    target.nickNameHis_TextView = Utils.findRequiredViewAsType(source, R.id.nickNameHis_TextView, "field 'nickNameHis_TextView'", TextView.class);
    target.ctiyNameHis_TextView = Utils.findRequiredViewAsType(source, R.id.ctiyNameHis_TextView, "field 'ctiyNameHis_TextView'", TextView.class);
    target.status_TextView = Utils.findRequiredViewAsType(source, R.id.status_TextView, "field 'status_TextView'", TextView.class);
    // Fetched as a plain View first because the one view serves both the field and the click
    // binding. castView then checks that it is a TextView, and the description string names both
    // uses in any failure message.
    view = Utils.findRequiredView(source, R.id.start_TextView, "field 'start_TextView' and method 'onClick'");
    target.start_TextView = Utils.castView(view, R.id.start_TextView, "field 'start_TextView'", TextView.class);
    startTextViewClickable = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap on start reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.remart_TextView = Utils.findRequiredViewAsType(source, R.id.remart_TextView, "field 'remart_TextView'", TextView.class);
    target.bottom_logo_ImageView = Utils.findRequiredViewAsType(source, R.id.bottom_logo_ImageView, "field 'bottom_logo_ImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    CreatePkActivity target = this.target;
    // A second unbind throws instead of passing silently, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roomNo_TextView = null;
    target.myInfo_RelativeLayout = null;
    target.photoMy_ImageView = null;
    target.nickNameMy_TextView = null;
    target.ctiyNameMy_TextView = null;
    target.hisInfo_RelativeLayout = null;
    target.photoHis_ImageView = null;
    target.nickNameHis_TextView = null;
    target.ctiyNameHis_TextView = null;
    target.status_TextView = null;
    target.start_TextView = null;
    target.remart_TextView = null;
    target.bottom_logo_ImageView = null;

    // Clearing the listener drops the anonymous class's hold on the activity, so the view no
    // longer keeps it reachable.
    startTextViewClickable.setOnClickListener(null);
    startTextViewClickable = null;
  }
}
