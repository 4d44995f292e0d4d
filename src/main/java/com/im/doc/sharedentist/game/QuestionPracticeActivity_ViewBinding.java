/*
 * Binds QuestionPracticeActivity's semicircle view and list by id from a root view, failing at
 * once when either id is absent or of the wrong type; unbind nulls both fields.
 */
package com.im.doc.sharedentist.game;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class QuestionPracticeActivity_ViewBinding implements Unbinder {
  private QuestionPracticeActivity target;

  public QuestionPracticeActivity_ViewBinding(QuestionPracticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QuestionPracticeActivity_ViewBinding(QuestionPracticeActivity target, View source) {
    this.target = target;

    target.semicircleDrawView = Utils.findRequiredViewAsType(source, R.id.semicircleDrawView, "field 'semicircleDrawView'", SemicircleDrawView.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    QuestionPracticeActivity target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.semicircleDrawView = null;
    target.recy = null;
  }
}
