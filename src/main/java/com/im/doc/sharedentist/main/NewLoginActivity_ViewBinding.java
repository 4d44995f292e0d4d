/*
 * Binds NewLoginActivity to its layout. The constructor looks up five views for the activity's
 * fields and wires debounced click listeners on four views, each calling the activity's onClick.
 * The next button is both a field and a click target, so the binding looks it up once and uses it
 * for both roles. unbind clears the fields and listeners and throws if it is called again.
 */
package com.im.doc.sharedentist.main;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class NewLoginActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which uses the null value to reject a second call.
     */
    private NewLoginActivity target;

    /**
     * Kept only so unbind can remove the listeners attached in the constructor.
     */
    private View nextTextView;
    private View xieyi1TextView;
    private View xieyi2TextView;
    private View agreeLinearLayoutView;

    /**
     * Uses the decor view, so setContentView must have run before binding.
     */
    public NewLoginActivity_ViewBinding(NewLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NewLoginActivity_ViewBinding(final NewLoginActivity target, View source) {
        this.target = target;

        View view;
        target.progress_ImageView = Utils.findRequiredViewAsType(source, R.id.lprogress_ImageView, "field 'progress_ImageView'", ImageView.class);
        target.phone_EditText = Utils.findRequiredViewAsType(source, R.id.phone_EditText, "field 'phone_EditText'", EditText.class);
        // The view is fetched untyped and then cast, so the one lookup serves both the field and
        // the listener. The description names both roles for the error message.
        view = Utils.findRequiredView(source, R.id.next_TextView, "field 'next_TextView' and method 'onClick'");
        // castView fails here if the id is not a TextView.
        target.next_TextView = Utils.castView(view, R.id.next_TextView, "field 'next_TextView'", TextView.class);
        nextTextView = view;
        // Clicks on next are debounced, so a fast double tap cannot start NewLoginActivity2 twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.bottom_LinearLayout = Utils.findRequiredViewAsType(source, R.id.bottom_LinearLayout, "field 'bottom_LinearLayout'", LinearLayout.class);
        target.agree_CheckBox = Utils.findRequiredViewAsType(source, R.id.agree_CheckBox, "field 'agree_CheckBox'", CheckBox.class);
        // The two agreement text views and the agreement row have no activity field; they exist
        // here only as click sources.
        view = Utils.findRequiredView(source, R.id.xieyi1_TextView, "method 'onClick'");
        xieyi1TextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.xieyi2_TextView, "method 'onClick'");
        xieyi2TextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.agree_LinearLayout, "method 'onClick'");
        agreeLinearLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        NewLoginActivity target = this.target;
        // Reading target into a local and nulling the field first makes any later unbind fail at
        // this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progress_ImageView = null;
        target.phone_EditText = null;
        target.next_TextView = null;
        target.bottom_LinearLayout = null;
        target.agree_CheckBox = null;

        // Detaching each listener drops its captured reference to the activity before the view
        // handle is discarded.
        nextTextView.setOnClickListener(null);
        nextTextView = null;
        xieyi1TextView.setOnClickListener(null);
        xieyi1TextView = null;
        xieyi2TextView.setOnClickListener(null);
        xieyi2TextView = null;
        agreeLinearLayoutView.setOnClickListener(null);
        agreeLinearLayoutView = null;
    }
}
