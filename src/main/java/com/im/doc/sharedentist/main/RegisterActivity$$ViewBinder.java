/*
 * Connects RegisterActivity to its layout through ButterKnife: bind looks up each required view by
 * id, casts it into the matching field of the target, and gives the get-captcha and register
 * buttons debounced click listeners that both call the target's OnClick. unbind clears those same
 * seven fields, so the fields are only usable between a bind and the following unbind.
 */
package com.im.doc.sharedentist.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.im.doc.sharedentist.R;

public class RegisterActivity$$ViewBinder<T extends com.im.doc.sharedentist.main.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used in the error ButterKnife raises when this id is absent from
    // the source, naming the field that could not be filled.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.phone_EditText, "field 'phone_EditText'");
    target.phone_EditText = finder.castView(view, R.id.phone_EditText, "field 'phone_EditText'");
    view = finder.findRequiredView(source, R.id.captcha_EditText, "field 'captcha_EditText'");
    target.captcha_EditText = finder.castView(view, R.id.captcha_EditText, "field 'captcha_EditText'");
    // The description names both the field and OnClick, because this one view fills the field and
    // also receives the listener.
    view = finder.findRequiredView(source, R.id.getcaptcha_Button, "field 'getcaptcha_Button' and method 'OnClick'");
    target.getcaptcha_Button = finder.castView(view, R.id.getcaptcha_Button, "field 'getcaptcha_Button'");
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a double tap fires OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        // Both buttons call the same OnClick, so the handler has to tell them apart by the id of
        // v.
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.pwd_EditText, "field 'pwd_EditText'");
    target.pwd_EditText = finder.castView(view, R.id.pwd_EditText, "field 'pwd_EditText'");
    view = finder.findRequiredView(source, R.id.commitpwd_EditText, "field 'commitpwd_EditText'");
    target.commitpwd_EditText = finder.castView(view, R.id.commitpwd_EditText, "field 'commitpwd_EditText'");
    view = finder.findRequiredView(source, R.id.register_Button, "field 'register_Button' and method 'OnClick'");
    target.register_Button = finder.castView(view, R.id.register_Button, "field 'register_Button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here.
    target.toolbar = null;
    target.phone_EditText = null;
    target.captcha_EditText = null;
    target.getcaptcha_Button = null;
    target.pwd_EditText = null;
    target.commitpwd_EditText = null;
    target.register_Button = null;
  }
}
