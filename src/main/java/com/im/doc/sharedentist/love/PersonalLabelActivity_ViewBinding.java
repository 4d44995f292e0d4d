/*
 * Binds PersonalLabelActivity's views in ButterKnife's style. The constructor finds each view in
 * the source view, casts it and assigns it to the activity's field, and routes clicks on the next
 * and add buttons to OnClick through debouncing listeners. unbind nulls those fields, removes both
 * listeners and works only once.
 */
package com.im.doc.sharedentist.love;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class PersonalLabelActivity_ViewBinding implements Unbinder {
    private PersonalLabelActivity target;

    /**
     * The two buttons are kept here so that unbind can remove their click listeners.
     */
    private View view7f09057a;
    private View view7f090080;

    public PersonalLabelActivity_ViewBinding(PersonalLabelActivity target) {
        // Uses the window's decor view, so the activity's content must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    public PersonalLabelActivity_ViewBinding(final PersonalLabelActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.lable_RecyclerView = Utils.findRequiredViewAsType(source, R.id.lable_RecyclerView, "field 'lable_RecyclerView'", RecyclerView.class);
        // A missing view makes findRequiredView throw, and the description string names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.next_Button, "field 'next_Button' and method 'OnClick'");
        target.next_Button = Utils.castView(view, R.id.next_Button, "field 'next_Button'", Button.class);
        view7f09057a = view;
        // A debouncing listener drops a rapid repeat click, which would otherwise run OnClick
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.addLable_LinearLayout = Utils.findRequiredViewAsType(source, R.id.addLable_LinearLayout, "field 'addLable_LinearLayout'", LinearLayout.class);
        target.content_EditText = Utils.findRequiredViewAsType(source, R.id.content_EditText, "field 'content_EditText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.add_Button, "field 'add_Button' and method 'OnClick'");
        target.add_Button = Utils.castView(view, R.id.add_Button, "field 'add_Button'", Button.class);
        view7f090080 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PersonalLabelActivity target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.lable_RecyclerView = null;
        target.next_Button = null;
        target.addLable_LinearLayout = null;
        target.content_EditText = null;
        target.add_Button = null;

        // Removing the listeners stops the buttons from holding a reference to the activity
        // through the click callbacks.
        view7f09057a.setOnClickListener(null);
        view7f09057a = null;
        view7f090080.setOnClickListener(null);
        view7f090080 = null;
    }
}
