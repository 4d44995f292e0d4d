/*
 * Binds RuleActivity's semicircle view and rule text view by resource id into the activity's
 * fields, and clears them again on unbind. The one-argument constructor searches the window's
 * decor view, so the activity's layout must already be set when it runs.
 */
package com.im.doc.sharedentist.game;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class RuleActivity_ViewBinding implements Unbinder {
  private RuleActivity target;

  public RuleActivity_ViewBinding(RuleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RuleActivity_ViewBinding(RuleActivity target, View source) {
    this.target = target;

    target.semicircleDrawView = Utils.findRequiredViewAsType(source, R.id.semicircleDrawView, "field 'semicircleDrawView'", SemicircleDrawView.class);
    target.ruleText_TextView = Utils.findRequiredViewAsType(source, R.id.ruleText_TextView, "field 'ruleText_TextView'", TextView.class);
  }

  @Override
  public void unbind() {
    RuleActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.semicircleDrawView = null;
    target.ruleText_TextView = null;
  }
}
