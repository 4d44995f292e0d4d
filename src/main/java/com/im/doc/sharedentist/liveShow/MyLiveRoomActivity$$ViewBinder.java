/*
 * Connects a MyLiveRoomActivity to the views of its layout. It also sends clicks on four of those
 * views to the activity's one onClick method. bind looks up each view by resource id in the given
 * source, casts it to the field's type and stores it on the target. unbind sets the same twelve
 * fields back to null. bind must run before the activity reads any of these fields.
 */
package com.im.doc.sharedentist.liveShow;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.im.doc.sharedentist.R;

public class MyLiveRoomActivity$$ViewBinder<T extends MyLiveRoomActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the source has no view with this id. The quoted description
    // names the field, and the method if there is one, so the error message points at what is
    // missing.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // castView turns the found view into the type of the target field, here a Toolbar. A layout
    // that has a different widget type under this id fails at this step.
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.setIcon_ImageView, "field 'setIcon_ImageView' and method 'onClick'");
    target.setIcon_ImageView = finder.castView(view, R.id.setIcon_ImageView, "field 'setIcon_ImageView'");
    // The debouncing listener ignores a click that arrives before the previous click has finished
    // being handled, so a quick double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same onClick with the clicked view. The activity must tell
        // them apart by that view or its id, for example startLive_Button against
        // chooseDate_Button.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.startLive_Button, "field 'startLive_Button' and method 'onClick'");
    target.startLive_Button = finder.castView(view, R.id.startLive_Button, "field 'startLive_Button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views get no listener, so picture_ImageView and the text fields below are only
    // assigned.
    view = finder.findRequiredView(source, R.id.picture_ImageView, "field 'picture_ImageView'");
    target.picture_ImageView = finder.castView(view, R.id.picture_ImageView, "field 'picture_ImageView'");
    view = finder.findRequiredView(source, R.id.nickName_EditText, "field 'nickName_EditText'");
    target.nickName_EditText = finder.castView(view, R.id.nickName_EditText, "field 'nickName_EditText'");
    view = finder.findRequiredView(source, R.id.liveContent_EditText, "field 'liveContent_EditText'");
    target.liveContent_EditText = finder.castView(view, R.id.liveContent_EditText, "field 'liveContent_EditText'");
    view = finder.findRequiredView(source, R.id.liveTime_EditText, "field 'liveTime_EditText'");
    target.liveTime_EditText = finder.castView(view, R.id.liveTime_EditText, "field 'liveTime_EditText'");
    view = finder.findRequiredView(source, R.id.roomName_EditText, "field 'roomName_EditText'");
    target.roomName_EditText = finder.castView(view, R.id.roomName_EditText, "field 'roomName_EditText'");
    view = finder.findRequiredView(source, R.id.countdown_TextView, "field 'countdown_TextView'");
    target.countdown_TextView = finder.castView(view, R.id.countdown_TextView, "field 'countdown_TextView'");
    view = finder.findRequiredView(source, R.id.liveContent_TextView, "field 'liveContent_TextView'");
    target.liveContent_TextView = finder.castView(view, R.id.liveContent_TextView, "field 'liveContent_TextView'");
    view = finder.findRequiredView(source, R.id.chooseDate_Button, "field 'chooseDate_Button' and method 'onClick'");
    target.chooseDate_Button = finder.castView(view, R.id.chooseDate_Button, "field 'chooseDate_Button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.chooseTime_Button, "field 'chooseTime_Button' and method 'onClick'");
    target.chooseTime_Button = finder.castView(view, R.id.chooseTime_Button, "field 'chooseTime_Button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.setIcon_ImageView = null;
    target.startLive_Button = null;
    target.picture_ImageView = null;
    target.nickName_EditText = null;
    target.liveContent_EditText = null;
    target.liveTime_EditText = null;
    target.roomName_EditText = null;
    target.countdown_TextView = null;
    target.liveContent_TextView = null;
    target.chooseDate_Button = null;
    target.chooseTime_Button = null;
  }
}
