/*
 * Binds EndAnswerActivity's three view fields and sends clicks on the continue and share views to
 * its single OnClick method, which tells them apart by view id. unbind nulls the fields, detaches
 * both listeners, and may run only once.
 */
package com.im.doc.sharedentist.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class EndAnswerActivity_ViewBinding implements Unbinder {
  private EndAnswerActivity target;

  /**
   * Kept so unbind can remove the listeners, since each listener holds a reference to the
   * activity.
   */
  private View continueTextViewClickable;
  private View shareTextViewClickable;

  @UiThread
  public EndAnswerActivity_ViewBinding(EndAnswerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EndAnswerActivity_ViewBinding(final EndAnswerActivity target, View source) {
    this.target = target;

    View view;
    target.answerResults_TextView = Utils.findRequiredViewAsType(source, R.id.answerResults_TextView, "field 'answerResults_TextView'", TextView.class);
    target.accuracy_TextView = Utils.findRequiredViewAsType(source, R.id.accuracy_TextView, "field 'accuracy_TextView'", TextView.class);
    target.bottom_logo_ImageView = Utils.findRequiredViewAsType(source, R.id.bottom_logo_ImageView, "field 'bottom_logo_ImageView'", ImageView.class);
    // This view gets only a click binding and no field, so it is kept just in this class.
    view = Utils.findRequiredView(source, R.id.continue_TextView, "method 'OnClick'");
    continueTextViewClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_TextView, "method 'OnClick'");
    shareTextViewClickable = view;
    // Each view gets its own debouncing listener, but both call the same activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EndAnswerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.answerResults_TextView = null;
    target.accuracy_TextView = null;
    target.bottom_logo_ImageView = null;

    // Listeners are cleared after the fields. Both clickables are set in the constructor, so
    // neither is null here unless unbind already ran, and the check above rejects that case.
    continueTextViewClickable.setOnClickListener(null);
    continueTextViewClickable = null;
    shareTextViewClickable.setOnClickListener(null);
    shareTextViewClickable = null;
  }
}
