/*
 * Connects TestActivity's text view to its field and click handler. The constructor finds the
 * view, stores it on the activity and locally, and forwards debounced clicks to OnClick. unbind
 * undoes all of this once.
 */
package com.im.doc.sharedentist.test;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  private View testTextView;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(final TestActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description names both the field and
    // the method in that error.
    view = Utils.findRequiredView(source, R.id.test_TextView, "field 'test_TextView' and method 'OnClick'");
    target.test_TextView = Utils.castView(view, R.id.test_TextView, "field 'test_TextView'", TextView.class);
    // Kept locally so unbind can still remove the listener after the activity's field is nulled.
    testTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TestActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.test_TextView = null;

    testTextView.setOnClickListener(null);
    testTextView = null;
  }
}
