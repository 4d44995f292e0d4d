/*
 * Connects ChooseMaiQuanActivity's swipeLayout and recy fields to views found by id, and sets
 * those fields back to null on unbind.
 */
package com.im.doc.sharedentist.maiquan;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class ChooseMaiQuanActivity_ViewBinding implements Unbinder {
    private ChooseMaiQuanActivity target;

    @UiThread
    public ChooseMaiQuanActivity_ViewBinding(ChooseMaiQuanActivity target) {
        // The one-argument form searches the activity's whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseMaiQuanActivity_ViewBinding(ChooseMaiQuanActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or has another type, and the quoted
        // field name is used in that error.
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.mqhgcswipeLayout1, "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.recy = Utils.findRequiredViewAsType(source, R.id.mqhgcrecy1, "field 'recy'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseMaiQuanActivity target = this.target;
        // unbind works only once. target is set to null here, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeLayout = null;
        target.recy = null;
    }
}
