package com.im.doc.sharedentist.main;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

/**
 * Binds the code inputs of LoginActivityTwo and sends clicks on back and resend to its onClick.
 */
public class LoginActivityTwo_ViewBinding implements Unbinder {
    private LoginActivityTwo target;

    private View nextTextView;
    private View backImageView;

    public LoginActivityTwo_ViewBinding(LoginActivityTwo target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivityTwo_ViewBinding(final LoginActivityTwo target, View source) {
        this.target = target;

        View view;
        target.progress_ImageView = Utils.findRequiredViewAsType(source, R.id.progress_ImageView, "field 'progress_ImageView'", ImageView.class);
        target.allCaptcha_EditText = Utils.findRequiredViewAsType(source, R.id.allCaptcha_EditText, "field 'allCaptcha_EditText'", EditText.class);
        target.captcha1_EditText = Utils.findRequiredViewAsType(source, R.id.captcha1_EditText, "field 'captcha1_EditText'", EditText.class);
        target.captcha2_EditText = Utils.findRequiredViewAsType(source, R.id.captcha2_EditText, "field 'captcha2_EditText'", EditText.class);
        target.captcha3_EditText = Utils.findRequiredViewAsType(source, R.id.captcha3_EditText, "field 'captcha3_EditText'", EditText.class);
        target.captcha4_EditText = Utils.findRequiredViewAsType(source, R.id.captcha4_EditText, "field 'captcha4_EditText'", EditText.class);
        target.captcha_TextView = Utils.findRequiredViewAsType(source, R.id.captcha_TextView, "field 'captcha_TextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.next_TextView, "field 'next_TextView' and method 'onClick'");
        target.next_TextView = Utils.castView(view, R.id.next_TextView, "field 'next_TextView'", TextView.class);
        nextTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_ImageView, "method 'onClick'");
        backImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivityTwo target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progress_ImageView = null;
        target.allCaptcha_EditText = null;
        target.captcha1_EditText = null;
        target.captcha2_EditText = null;
        target.captcha3_EditText = null;
        target.captcha4_EditText = null;
        target.captcha_TextView = null;
        target.next_TextView = null;

        nextTextView.setOnClickListener(null);
        nextTextView = null;
        backImageView.setOnClickListener(null);
        backImageView = null;
    }
}
