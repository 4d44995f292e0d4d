/*
 * Looks up the views of ApplyLiveRoomActivity's layout by id, casts each to its widget type and
 * stores it in the activity's fields. Six of those views also get a click listener that forwards
 * to the activity's single onClick(View). The one-argument constructor searches from the window's
 * decor view, so it only finds views once the activity's content layout is in place. unbind()
 * undoes the work: it nulls every field, detaches each listener and drops the held views, and a
 * second call throws IllegalStateException.
 */
package com.im.doc.sharedentist.liveShow;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class ApplyLiveRoomActivity_ViewBinding implements Unbinder {
  /**
   * Activity being filled; it also serves as the bound flag, non-null until unbind() clears it.
   */
  private ApplyLiveRoomActivity target;

  /**
   * Each clickable view is also held here so unbind() can still reach it to remove its listener
   * after the activity's own fields have been nulled.
   */
  private View view7f0907a7;

  private View view7f090838;

  private View view7f090448;

  private View view7f090449;

  private View view7f0902be;

  private View view7f0902bf;

  public ApplyLiveRoomActivity_ViewBinding(ApplyLiveRoomActivity target) {
    // The decor view spans the whole window, so any id in the content layout is reachable from it;
    // a required view that is absent makes the lookup throw rather than return null.
    this(target, target.getWindow().getDecorView());
  }

  public ApplyLiveRoomActivity_ViewBinding(final ApplyLiveRoomActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The description names both the field and onClick, so a missing-view error says what depends
    // on that id.
    view = Utils.findRequiredView(source, R.id.setIcon_ImageView, "field 'setIcon_ImageView' and method 'onClick'");
    // Lookup and cast are separate steps so the same View object can be stored in the field and
    // also given a listener.
    target.setIcon_ImageView = Utils.castView(view, R.id.setIcon_ImageView, "field 'setIcon_ImageView'", ImageView.class);
    view7f0907a7 = view;
    // ButterKnife's debouncing listener drops a tap that arrives while an earlier tap is still
    // being handled, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every listener here calls the same onClick, so the activity has to tell the source apart
        // by clicked.getId().
        target.onClick(clicked);
      }
    });
    target.photo_RecyclerView = Utils.findRequiredViewAsType(source, R.id.photo_RecyclerView, "field 'photo_RecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.submit_Button, "field 'submit_Button' and method 'onClick'");
    target.submit_Button = Utils.castView(view, R.id.submit_Button, "field 'submit_Button'", Button.class);
    view7f090838 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.roomName_EditText = Utils.findRequiredViewAsType(source, R.id.roomName_EditText, "field 'roomName_EditText'", EditText.class);
    target.remark_EditText = Utils.findRequiredViewAsType(source, R.id.remark_EditText, "field 'remark_EditText'", EditText.class);
    target.liveTime_EditText = Utils.findRequiredViewAsType(source, R.id.liveTime_EditText, "field 'liveTime_EditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.liveTimeDate_ImageView, "field 'liveTimeDate_ImageView' and method 'onClick'");
    target.liveTimeDate_ImageView = Utils.castView(view, R.id.liveTimeDate_ImageView, "field 'liveTimeDate_ImageView'", ImageView.class);
    view7f090448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.liveTimeTime_ImageView, "field 'liveTimeTime_ImageView' and method 'onClick'");
    target.liveTimeTime_ImageView = Utils.castView(view, R.id.liveTimeTime_ImageView, "field 'liveTimeTime_ImageView'", ImageView.class);
    view7f090449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.expiredDt_EditText = Utils.findRequiredViewAsType(source, R.id.expiredDt_EditText, "field 'expiredDt_EditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.expiredDtDate_ImageView, "field 'expiredDtDate_ImageView' and method 'onClick'");
    target.expiredDtDate_ImageView = Utils.castView(view, R.id.expiredDtDate_ImageView, "field 'expiredDtDate_ImageView'", ImageView.class);
    view7f0902be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.expiredDtTime_ImageView, "field 'expiredDtTime_ImageView' and method 'onClick'");
    target.expiredDtTime_ImageView = Utils.castView(view, R.id.expiredDtTime_ImageView, "field 'expiredDtTime_ImageView'", ImageView.class);
    view7f0902bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ApplyLiveRoomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so the guard above trips on every later call.
    this.target = null;

    target.toolbar = null;
    target.setIcon_ImageView = null;
    target.photo_RecyclerView = null;
    target.submit_Button = null;
    target.roomName_EditText = null;
    target.remark_EditText = null;
    target.liveTime_EditText = null;
    target.liveTimeDate_ImageView = null;
    target.liveTimeTime_ImageView = null;
    target.expiredDt_EditText = null;
    target.expiredDtDate_ImageView = null;
    target.expiredDtTime_ImageView = null;

    // The anonymous listeners capture target, so each is removed through the stored view; nulling
    // the activity's fields alone would leave them attached.
    view7f0907a7.setOnClickListener(null);
    view7f0907a7 = null;
    view7f090838.setOnClickListener(null);
    view7f090838 = null;
    view7f090448.setOnClickListener(null);
    view7f090448 = null;
    view7f090449.setOnClickListener(null);
    view7f090449 = null;
    view7f0902be.setOnClickListener(null);
    view7f0902be = null;
    view7f0902bf.setOnClickListener(null);
    view7f0902bf = null;
  }
}
