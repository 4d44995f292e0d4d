/*
 * Connects a publish-recruit screen's layout to its activity fields: bind looks up fifteen views
 * by resource id in the given source, casts each to its field's declared type and stores it on the
 * target, and attaches click listeners to eight of them that all forward to the target's single
 * OnClick method. unbind later clears those same fifteen fields. bind must run before the activity
 * touches any of these fields, and unbind after it stops using them.
 */
package com.im.doc.sharedentist.recruit;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.im.doc.sharedentist.R;

/**
 * The type parameter lets the same binder serve PublishRecruitActivity or any subclass, since
 * every field it writes is declared there.
 */
public class PublishRecruitActivity$$ViewBinder<T extends PublishRecruitActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup goes through the finder, which resolves ids against source, so the same code can
     * search an Activity or a View depending on what the caller passes.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener must be attached right after its
        // own lookup and before the next lookup overwrites it.
        View view;
        // findRequiredView fails with an exception naming the quoted description when the id is
        // absent, so a layout missing any of these ids stops binding at that view and leaves later
        // fields unset.
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = (View) finder.findRequiredView(source, R.id.title_EditText, "field 'title_EditText'");
        target.title_EditText = (EditText) finder.castView(view, R.id.title_EditText, "field 'title_EditText'");
        // The description mentions both the field and OnClick because this view is also a click
        // source; castView still reports only the field if the view has the wrong type.
        view = (View) finder.findRequiredView(source, R.id.type_TextView, "field 'type_TextView' and method 'OnClick'");
        target.type_TextView = (TextView) finder.castView(view, R.id.type_TextView, "field 'type_TextView'");
        // The debouncing listener drops a click that arrives while an earlier debounced click is
        // still being handled, so quick double taps reach OnClick once.
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
                // Every clickable view routes here with itself as the argument, so OnClick must
                // tell the sources apart from the view it receives.
                target.OnClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.positionDesc_EditText, "field 'positionDesc_EditText' and method 'OnClick'");
        target.positionDesc_EditText = (EditText) finder.castView(view, R.id.positionDesc_EditText, "field 'positionDesc_EditText'");
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.treatment_EditText, "field 'treatment_EditText' and method 'OnClick'");
        target.treatment_EditText = (EditText) finder.castView(view, R.id.treatment_EditText, "field 'treatment_EditText'");
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.salary_TextView, "field 'salary_TextView' and method 'OnClick'");
        target.salary_TextView = (TextView) finder.castView(view, R.id.salary_TextView, "field 'salary_TextView'");
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.workYear_TextView, "field 'workYear_TextView' and method 'OnClick'");
        target.workYear_TextView = (TextView) finder.castView(view, R.id.workYear_TextView, "field 'workYear_TextView'");
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.education_TextView, "field 'education_TextView' and method 'OnClick'");
        target.education_TextView = (TextView) finder.castView(view, R.id.education_TextView, "field 'education_TextView'");
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        // corFullName_EditText gets no listener, unlike the two edit texts above, so taps on it
        // fall through to normal text editing.
        view = (View) finder.findRequiredView(source, R.id.corFullName_EditText, "field 'corFullName_EditText'");
        target.corFullName_EditText = (EditText) finder.castView(view, R.id.corFullName_EditText, "field 'corFullName_EditText'");
        view = (View) finder.findRequiredView(source, R.id.cityName_TextView, "field 'cityName_TextView' and method 'OnClick'");
        target.cityName_TextView = (TextView) finder.castView(view, R.id.cityName_TextView, "field 'cityName_TextView'");
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.corAddress_EditText, "field 'corAddress_EditText'");
        target.corAddress_EditText = (EditText) finder.castView(view, R.id.corAddress_EditText, "field 'corAddress_EditText'");
        view = (View) finder.findRequiredView(source, R.id.phone_EditText, "field 'phone_EditText'");
        target.phone_EditText = (EditText) finder.castView(view, R.id.phone_EditText, "field 'phone_EditText'");
        // Only the RecyclerView reference is stored; no adapter or layout manager is set here.
        view = (View) finder.findRequiredView(source, R.id.photo_RecyclerView, "field 'photo_RecyclerView'");
        target.photo_RecyclerView = (RecyclerView) finder.castView(view, R.id.photo_RecyclerView, "field 'photo_RecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.intro_EditText, "field 'intro_EditText'");
        target.intro_EditText = (EditText) finder.castView(view, R.id.intro_EditText, "field 'intro_EditText'");
        // save_Button is the last lookup, so a failure on any earlier required view means it is
        // never bound or clickable.
        view = (View) finder.findRequiredView(source, R.id.save_Button, "field 'save_Button' and method 'OnClick'");
        target.save_Button = (Button) finder.castView(view, R.id.save_Button, "field 'save_Button'");
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
    }

    /**
     * Clearing the fields drops the activity's references to the views; the listeners set in bind
     * stay on the views themselves.
     */
    @Override
    public void unbind(T target) {
        // After this point any access to these fields without a new bind call throws a
        // NullPointerException.
        target.toolbar = null;
        target.title_EditText = null;
        target.type_TextView = null;
        target.positionDesc_EditText = null;
        target.treatment_EditText = null;
        target.salary_TextView = null;
        target.workYear_TextView = null;
        target.education_TextView = null;
        target.corFullName_EditText = null;
        target.cityName_TextView = null;
        target.corAddress_EditText = null;
        target.phone_EditText = null;
        target.photo_RecyclerView = null;
        target.intro_EditText = null;
        target.save_Button = null;
    }
}
