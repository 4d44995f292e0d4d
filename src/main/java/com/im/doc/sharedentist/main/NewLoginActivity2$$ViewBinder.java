/*
 * Connects NewLoginActivity2's view fields to the inflated layout through ButterKnife and sends
 * clicks to its onClick method. bind looks up each view by resource id, casts it into the matching
 * field and attaches debouncing click listeners to the next and back views. unbind later nulls the
 * same fields. bind has to run after the layout is inflated, because the required lookups fail
 * when an id is missing from it.
 */
package com.im.doc.sharedentist.main;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.im.doc.sharedentist.R;

public class NewLoginActivity2$$ViewBinder<T extends NewLoginActivity2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_ImageView, "field 'progress_ImageView'");
    target.progress_ImageView = finder.castView(view, R.id.progress_ImageView, "field 'progress_ImageView'");
    view = finder.findRequiredView(source, R.id.allCaptcha_EditText, "field 'allCaptcha_EditText'");
    target.allCaptcha_EditText = finder.castView(view, R.id.allCaptcha_EditText, "field 'allCaptcha_EditText'");
    view = finder.findRequiredView(source, R.id.captcha1_EditText, "field 'captcha1_EditText'");
    target.captcha1_EditText = finder.castView(view, R.id.captcha1_EditText, "field 'captcha1_EditText'");
    view = finder.findRequiredView(source, R.id.captcha2_EditText, "field 'captcha2_EditText'");
    target.captcha2_EditText = finder.castView(view, R.id.captcha2_EditText, "field 'captcha2_EditText'");
    view = finder.findRequiredView(source, R.id.captcha3_EditText, "field 'captcha3_EditText'");
    target.captcha3_EditText = finder.castView(view, R.id.captcha3_EditText, "field 'captcha3_EditText'");
    view = finder.findRequiredView(source, R.id.captcha4_EditText, "field 'captcha4_EditText'");
    target.captcha4_EditText = finder.castView(view, R.id.captcha4_EditText, "field 'captcha4_EditText'");
    view = finder.findRequiredView(source, R.id.captcha_TextView, "field 'captcha_TextView'");
    target.captcha_TextView = finder.castView(view, R.id.captcha_TextView, "field 'captcha_TextView'");
    // The description names both the field and the onClick method, so an error for a missing view
    // reports everything that depends on it.
    view = finder.findRequiredView(source, R.id.next_TextView, "field 'next_TextView' and method 'onClick'");
    target.next_TextView = finder.castView(view, R.id.next_TextView, "field 'next_TextView'");
    // DebouncingOnClickListener suppresses rapid repeat taps, so a double tap does not run onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back image is bound only for its click, so no field holds it and unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.back_ImageView, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears only the fields; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.progress_ImageView = null;
    target.allCaptcha_EditText = null;
    target.captcha1_EditText = null;
    target.captcha2_EditText = null;
    target.captcha3_EditText = null;
    target.captcha4_EditText = null;
    target.captcha_TextView = null;
    target.next_TextView = null;
  }
}
