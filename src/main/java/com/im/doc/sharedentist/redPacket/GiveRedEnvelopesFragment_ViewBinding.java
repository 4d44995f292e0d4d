/*
 * Connects the fragment's annotated view fields to views under a given root and wires the send
 * button to its OnClick method; unbind undoes both.
 */
package com.im.doc.sharedentist.redPacket;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class GiveRedEnvelopesFragment_ViewBinding implements Unbinder {
    private GiveRedEnvelopesFragment target;

    /**
     * Kept so unbind can remove the click listener set on the send button.
     */
    private View view2131298200;

    public GiveRedEnvelopesFragment_ViewBinding(final GiveRedEnvelopesFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException if the id is missing from source or the view
        // has another type, so the layout must contain all six views and the send button.
        target.size_LinearLayout = Utils.findRequiredViewAsType(source, R.id.size_LinearLayout, "field 'size_LinearLayout'", LinearLayout.class);
        target.size_EditText = Utils.findRequiredViewAsType(source, R.id.size_EditText, "field 'size_EditText'", EditText.class);
        target.totalTitle_TextView = Utils.findRequiredViewAsType(source, R.id.totalTitle_TextView, "field 'totalTitle_TextView'", TextView.class);
        target.total_EditText = Utils.findRequiredViewAsType(source, R.id.total_EditText, "field 'total_EditText'", EditText.class);
        target.memo_EditText = Utils.findRequiredViewAsType(source, R.id.memo_EditText, "field 'memo_EditText'", EditText.class);
        target.notice_TextView = Utils.findRequiredViewAsType(source, R.id.notice_TextView, "field 'notice_TextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.send_TextView, "method 'OnClick'");
        view2131298200 = view;
        // The debouncing listener drops further clicks until a re-enable posted to the main thread
        // runs, so a quick double tap on send runs validation once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        GiveRedEnvelopesFragment target = this.target;
        // A second unbind throws rather than clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.size_LinearLayout = null;
        target.size_EditText = null;
        target.totalTitle_TextView = null;
        target.total_EditText = null;
        target.memo_EditText = null;
        target.notice_TextView = null;

        // Removing the listener drops its hold on the fragment through the captured target.
        view2131298200.setOnClickListener(null);
        view2131298200 = null;
    }
}
