/*
 * Wires a LiveIntroduceFragment to its inflated layout. The constructor looks up eight display
 * views and two buttons by id and stores them in the fragment's fields. Both buttons get a
 * listener that forwards clicks to the same OnClick method on the fragment, which receives the
 * clicked view. unbind reverses all of this by nulling every field and detaching both listeners,
 * and it may run only once per binding.
 */
package com.im.doc.sharedentist.liveShow;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class LiveIntroduceFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which checks it to detect a second call.
   */
  private LiveIntroduceFragment target;

  /**
   * The ticket button's view, kept so unbind can remove its click listener.
   */
  private View view7f090895;

  /**
   * The cancel button's view, kept for the same reason.
   */
  private View view7f090135;

  @UiThread
  public LiveIntroduceFragment_ViewBinding(final LiveIntroduceFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view is not of the given class.
    // The quoted text names the field in that error message.
    target.teacher_TextView = Utils.findRequiredViewAsType(source, R.id.teacher_TextView, "field 'teacher_TextView'", TextView.class);
    target.teaIntro_TextView = Utils.findRequiredViewAsType(source, R.id.teaIntro_TextView, "field 'teaIntro_TextView'", TextView.class);
    target.intro_TextView = Utils.findRequiredViewAsType(source, R.id.intro_TextView, "field 'intro_TextView'", TextView.class);
    target.clientfee_TextView = Utils.findRequiredViewAsType(source, R.id.clientfee_TextView, "field 'clientfee_TextView'", TextView.class);
    target.notice_TextView = Utils.findRequiredViewAsType(source, R.id.notice_TextView, "field 'notice_TextView'", TextView.class);
    target.myPay_LinearLayout = Utils.findRequiredViewAsType(source, R.id.myPay_LinearLayout, "field 'myPay_LinearLayout'", LinearLayout.class);
    target.servicePrice_TextView = Utils.findRequiredViewAsType(source, R.id.servicePrice_TextView, "field 'servicePrice_TextView'", TextView.class);
    target.servicefeeNotice_TextView = Utils.findRequiredViewAsType(source, R.id.servicefeeNotice_TextView, "field 'servicefeeNotice_TextView'", TextView.class);
    // The button is first looked up as a plain View, so the same reference can be cast into the
    // field and also receive the listener.
    view = Utils.findRequiredView(source, R.id.ticket_Button, "field 'ticket_Button' and method 'OnClick'");
    target.ticket_Button = Utils.castView(view, R.id.ticket_Button, "field 'ticket_Button'", Button.class);
    view7f090895 = view;
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancle_Button, "field 'cancle_Button' and method 'OnClick'");
    target.cancle_Button = Utils.castView(view, R.id.cancle_Button, "field 'cancle_Button'", Button.class);
    view7f090135 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveIntroduceFragment target = this.target;
    // A second unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teacher_TextView = null;
    target.teaIntro_TextView = null;
    target.intro_TextView = null;
    target.clientfee_TextView = null;
    target.notice_TextView = null;
    target.myPay_LinearLayout = null;
    target.servicePrice_TextView = null;
    target.servicefeeNotice_TextView = null;
    target.ticket_Button = null;
    target.cancle_Button = null;

    // Removing the listeners drops the anonymous classes' reference to target, so the detached
    // views no longer keep the fragment reachable.
    view7f090895.setOnClickListener(null);
    view7f090895 = null;
    view7f090135.setOnClickListener(null);
    view7f090135 = null;
  }
}
