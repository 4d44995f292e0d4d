/*
 * Binds the nickname screen's toolbar, avatar image, nickname field and save button to fields of
 * the target activity, and sends clicks on the last three to its OnClick method. Each view is
 * found by id in source, cast to its field's type and stored on target. unbind clears all four
 * fields again.
 */
package com.im.doc.sharedentist.main;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.im.doc.sharedentist.R;

public class NoNickNameActivity$$ViewBinder<T extends NoNickNameActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.toolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        // This one local is reused for each clickable widget, so each listener goes on exactly the
        // view just stored in its field.
        View view;
        view = finder.findRequiredView(source, R.id.tx_ImageView, "field 'tx_ImageView' and method 'OnClick'");
        target.tx_ImageView = finder.castView(view, R.id.tx_ImageView, "field 'tx_ImageView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        // The text field gets a click listener too, so a tap on it reaches the same OnClick
        // handler as the image and the save button.
        view = finder.findRequiredView(source, R.id.nickName_EditText, "field 'nickName_EditText' and method 'OnClick'");
        target.nickName_EditText = finder.castView(view, R.id.nickName_EditText, "field 'nickName_EditText'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.save_Button, "field 'save_Button' and method 'OnClick'");
        target.save_Button = finder.castView(view, R.id.save_Button, "field 'save_Button'");
        // Debouncing keeps a quick double tap on save from calling OnClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The toolbar has no listener but is cleared here along with the clickable views.
        target.toolbar = null;
        target.tx_ImageView = null;
        target.nickName_EditText = null;
        target.save_Button = null;
    }
}
