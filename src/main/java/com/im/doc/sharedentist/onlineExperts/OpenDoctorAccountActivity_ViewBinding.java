/*
 * Assigns OpenDoctorAccountActivity's certNotice, notice and commision text views, and routes
 * clicks on open_ImageView to its OnClick method through a DebouncingOnClickListener. The clicked
 * view is kept in a field so unbind can detach its listener as well as set the activity's view
 * fields to null.
 */
package com.im.doc.sharedentist.onlineExperts;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class OpenDoctorAccountActivity_ViewBinding implements Unbinder {
    private OpenDoctorAccountActivity target;

    /**
     * Kept only so unbind can remove the click listener installed on it.
     */
    private View openImageView;

    public OpenDoctorAccountActivity_ViewBinding(OpenDoctorAccountActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OpenDoctorAccountActivity_ViewBinding(final OpenDoctorAccountActivity target, View source) {
        this.target = target;

        target.certNotice_TextView = Utils.findRequiredViewAsType(source, R.id.certNotice_TextView, "field 'certNotice_TextView'", TextView.class);
        target.notice_TextView = Utils.findRequiredViewAsType(source, R.id.notice_TextView, "field 'notice_TextView'", TextView.class);
        target.commision_TextView = Utils.findRequiredViewAsType(source, R.id.commision_TextView, "field 'commision_TextView'", TextView.class);

        // findRequiredView throws if the layout lacks this id; the description string names the
        // OnClick method for that error message.
        openImageView = Utils.findRequiredView(source, R.id.open_ImageView, "method 'OnClick'");
        openImageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // target is declared final so this anonymous listener can call it; OnClick then
                // applies its own AntiShakeUtil check on top of this debouncing.
                target.OnClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        OpenDoctorAccountActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.certNotice_TextView = null;
        target.notice_TextView = null;
        target.commision_TextView = null;

        // Clearing the listener drops the anonymous class that holds the activity reference
        // through the captured target.
        openImageView.setOnClickListener(null);
        openImageView = null;
    }
}
