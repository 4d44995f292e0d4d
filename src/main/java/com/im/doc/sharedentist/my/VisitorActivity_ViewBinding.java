/*
 * Binds VisitorActivity's refresh layout and list by id from a root view, and nulls them on
 * unbind. The one-argument constructor uses the decor view as that root.
 */
package com.im.doc.sharedentist.my;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

/**
 * 访客
 */
public class VisitorActivity_ViewBinding implements Unbinder {
    private VisitorActivity target;

    public VisitorActivity_ViewBinding(VisitorActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each view is required: it is looked up by id and cast to its type.
     */
    public VisitorActivity_ViewBinding(VisitorActivity target, View source) {
        this.target = target;

        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        VisitorActivity target = this.target;
        // After the first unbind, target is null, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeLayout = null;
        target.recy = null;
    }
}
