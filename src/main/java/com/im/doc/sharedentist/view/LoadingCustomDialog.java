package com.im.doc.sharedentist.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The spinner shown while a request runs: a bare progress wheel, without text or frame (the
 * theme passed in makes the window transparent).
 */
public class LoadingCustomDialog extends ProgressDialog {

    /**
     * Setting a theme makes the window transparent, so only the wheel shows.
     */
    public LoadingCustomDialog(Context context, int theme) {
        super(context, theme);
        // Only a tap outside is blocked; whether Back cancels still follows the dialog's
        // cancelable setting.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is set after super.onCreate, so this frame replaces ProgressDialog's own
        // message layout.
        FrameLayout frame = new FrameLayout(getContext());
        // 16 dp around the wheel; at density 2 that is 32 px.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        frame.setPadding(padding, padding, padding, padding);
        frame.addView(new ProgressBar(getContext()));
        setContentView(frame);
    }
}
