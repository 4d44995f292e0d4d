/*
 * Binds the login screen's views to fields of the target activity and sends clicks on its two
 * buttons to the activity's onClick method. ButterKnife's finder looks up each id in source, casts
 * the view and stores it on target. unbind clears the same five fields.
 */
package com.im.doc.sharedentist.main;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.im.doc.sharedentist.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails, quoting the given description, when the layout lacks the id, so
        // a missing view shows up at bind time rather than as a null field later.
        target.userId_EditText = finder.castView((View) finder.findRequiredView(source, R.id.userId_EditText, "field 'userId_EditText'"), R.id.userId_EditText, "field 'userId_EditText'");
        target.captcha_EditText = finder.castView((View) finder.findRequiredView(source, R.id.captcha_EditText, "field 'captcha_EditText'"), R.id.captcha_EditText, "field 'captcha_EditText'");
        target.pwd_EditText = finder.castView((View) finder.findRequiredView(source, R.id.pwd_EditText, "field 'pwd_EditText'"), R.id.pwd_EditText, "field 'pwd_EditText'");
        View view;
        view = finder.findRequiredView(source, R.id.login_Button, "field 'login_Button' and method 'onClick'");
        target.login_Button = finder.castView(view, R.id.login_Button, "field 'login_Button'");
        // The debouncing listener drops rapid repeat taps and passes on the clicked view, so one
        // onClick method can serve both buttons.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.getcaptcha_Button, "field 'getcaptcha_Button' and method 'onClick'");
        target.getcaptcha_Button = finder.castView(view, R.id.getcaptcha_Button, "field 'getcaptcha_Button'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling each bound field lets the activity let go of its views once unbound.
        target.userId_EditText = null;
        target.captcha_EditText = null;
        target.pwd_EditText = null;
        target.login_Button = null;
        target.getcaptcha_Button = null;
    }
}
