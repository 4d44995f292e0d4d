/*
 * Connects the views of ChooseAttestationTypeActivity to its fields and click handlers, and
 * removes those links in unbind. The constructor looks up the inviter field, the radio group and
 * the rules link in the given root view, which defaults to the window's decor view, and fails if
 * any is missing. It sends the rules link to OnClick and the next button to onClick through
 * debouncing listeners. unbind clears the fields and listeners and rejects a second call.
 */
package com.im.doc.sharedentist.attestation;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class ChooseAttestationTypeActivity_ViewBinding implements Unbinder {
  private ChooseAttestationTypeActivity target;

  /**
   * Views kept only so that unbind can detach their click listeners.
   */
  private View view7f090741;

  private View view7f09057b;

  public ChooseAttestationTypeActivity_ViewBinding(ChooseAttestationTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseAttestationTypeActivity_ViewBinding(final ChooseAttestationTypeActivity target,
      View source) {
    this.target = target;

    View view;
    target.inviterPhone_EditText = Utils.findRequiredViewAsType(source, R.id.inviterPhone_EditText, "field 'inviterPhone_EditText'", EditText.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.rule_TextView, "field 'rule_TextView' and method 'OnClick'");
    target.rule_TextView = Utils.castView(view, R.id.rule_TextView, "field 'rule_TextView'", TextView.class);
    view7f090741 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_TextView, "method 'onClick'");
    view7f09057b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseAttestationTypeActivity target = this.target;
    // target is nulled by the first unbind, so a repeated call fails here instead of touching
    // views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inviterPhone_EditText = null;
    target.radioGroup = null;
    target.rule_TextView = null;

    view7f090741.setOnClickListener(null);
    view7f090741 = null;
    view7f09057b.setOnClickListener(null);
    view7f09057b = null;
  }
}
