package com.im.doc.sharedentist.maiquan;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

/**
 * Sets both EditText fields from the view tree. A required lookup fails when the layout lacks
 * either id.
 */
public class ApplyTopicActivity_ViewBinding implements Unbinder {
  private ApplyTopicActivity target;

  public ApplyTopicActivity_ViewBinding(ApplyTopicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ApplyTopicActivity_ViewBinding(ApplyTopicActivity target, View source) {
    this.target = target;

    target.topicTitle_EditText = Utils.findRequiredViewAsType(source, R.id.topicTitle_EditText, "field 'topicTitle_EditText'", EditText.class);
    target.topicIntro_EditText = Utils.findRequiredViewAsType(source, R.id.topicIntro_EditText, "field 'topicIntro_EditText'", EditText.class);
  }

  @Override
  public void unbind() {
    ApplyTopicActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topicTitle_EditText = null;
    target.topicIntro_EditText = null;
  }
}
