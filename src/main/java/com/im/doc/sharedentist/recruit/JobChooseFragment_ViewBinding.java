package com.im.doc.sharedentist.recruit;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

/**
 * Binds the title bar of JobChooseFragment and routes clicks on its two choices to OnClick.
 */
public class JobChooseFragment_ViewBinding implements Unbinder {
    private JobChooseFragment target;

    private View resumeLinearLayoutView;
    private View recruitmentLinearLayoutView;

    /**
     * Both choices call the same OnClick, which tells them apart by view id.
     */
    public JobChooseFragment_ViewBinding(final JobChooseFragment target, View source) {
        this.target = target;

        View view;
        target.title_RelativeLayout = Utils.findRequiredViewAsType(source, R.id.title_RelativeLayout, "field 'title_RelativeLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.resume_LinearLayout, "method 'OnClick'");
        resumeLinearLayoutView = view;
        // DebouncingOnClickListener drops further clicks until the first one has been handled, so
        // a double tap does not swap the fragment twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.recruitment_LinearLayout, "method 'OnClick'");
        recruitmentLinearLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        JobChooseFragment target = this.target;
        // A second unbind throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title_RelativeLayout = null;

        // Clearing the listeners keeps the views from holding the fragment after unbind.
        resumeLinearLayoutView.setOnClickListener(null);
        resumeLinearLayoutView = null;
        recruitmentLinearLayoutView.setOnClickListener(null);
        recruitmentLinearLayoutView = null;
    }
}
