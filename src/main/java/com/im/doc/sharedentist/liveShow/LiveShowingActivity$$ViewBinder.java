/*
 * Binds the twelve annotated views of LiveShowingActivity from the inflated layout and routes
 * clicks on the send and emotion buttons to the activity's onClick. bind looks each view up by id
 * through the finder and casts it to the field's type, and unbind clears the same fields
 * afterwards. bind must run after the activity's layout is inflated, since every lookup is a
 * required one.
 */
package com.im.doc.sharedentist.liveShow;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.im.doc.sharedentist.R;

public class LiveShowingActivity$$ViewBinder<T extends LiveShowingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails if the id is missing, and each castView call fails if the
   * view has another type; the quoted string names the field in that error. The view for a button
   * is kept in the local variable so its listener can be attached right after the field is set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.rootView, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.member_RecyclerView, "field 'member_RecyclerView'");
    target.member_RecyclerView = finder.castView(view, R.id.member_RecyclerView, "field 'member_RecyclerView'");
    view = finder.findRequiredView(source, R.id.member_TextView, "field 'member_TextView'");
    target.member_TextView = finder.castView(view, R.id.member_TextView, "field 'member_TextView'");
    // The field mCaptureView is filled from the layout id video_view; the id alone decides which
    // view lands in the field.
    view = finder.findRequiredView(source, R.id.video_view, "field 'mCaptureView'");
    target.mCaptureView = finder.castView(view, R.id.video_view, "field 'mCaptureView'");
    view = finder.findRequiredView(source, R.id.text_EditText, "field 'text_EditText'");
    target.text_EditText = finder.castView(view, R.id.text_EditText, "field 'text_EditText'");
    view = finder.findRequiredView(source, R.id.send_Button, "field 'send_Button' and method 'onClick'");
    target.send_Button = finder.castView(view, R.id.send_Button, "field 'send_Button'");
    // DebouncingOnClickListener ignores further clicks until the main thread has re-enabled it, so
    // a quick double tap on send calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recy, "field 'recy'");
    target.recy = finder.castView(view, R.id.recy, "field 'recy'");
    view = finder.findRequiredView(source, R.id.whoEnter_TextView, "field 'whoEnter_TextView'");
    target.whoEnter_TextView = finder.castView(view, R.id.whoEnter_TextView, "field 'whoEnter_TextView'");
    view = finder.findRequiredView(source, R.id.emotion_button, "field 'emotion_button' and method 'onClick'");
    target.emotion_button = finder.castView(view, R.id.emotion_button, "field 'emotion_button'");
    // Both buttons share one onClick on the activity, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_emotionview_main, "field 'fl_emotionview_main'");
    target.fl_emotionview_main = finder.castView(view, R.id.fl_emotionview_main, "field 'fl_emotionview_main'");
    view = finder.findRequiredView(source, R.id.chat_LinearLayout, "field 'chat_LinearLayout'");
    target.chat_LinearLayout = finder.castView(view, R.id.chat_LinearLayout, "field 'chat_LinearLayout'");
  }

  /**
   * Clears exactly the fields that bind set, so the activity holds no views after unbinding; the
   * click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.rootView = null;
    target.toolbar = null;
    target.member_RecyclerView = null;
    target.member_TextView = null;
    target.mCaptureView = null;
    target.text_EditText = null;
    target.send_Button = null;
    target.recy = null;
    target.whoEnter_TextView = null;
    target.emotion_button = null;
    target.fl_emotionview_main = null;
    target.chat_LinearLayout = null;
  }
}
