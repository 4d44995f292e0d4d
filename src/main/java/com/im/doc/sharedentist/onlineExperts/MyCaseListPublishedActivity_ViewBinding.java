/*
 * Looks up the tablayout and mviewPager views for MyCaseListPublishedActivity, assigns them to its
 * fields, and sets those fields back to null on unbind. The one-argument constructor searches the
 * activity window's decor view.
 */
package com.im.doc.sharedentist.onlineExperts;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.im.doc.baselibrary.view.ViewPagerFixed;
import com.im.doc.sharedentist.R;

public class MyCaseListPublishedActivity_ViewBinding implements Unbinder {
    private MyCaseListPublishedActivity target;

    public MyCaseListPublishedActivity_ViewBinding(MyCaseListPublishedActivity target) {
        // The decor view is the search root, so the layout must already be set on the window, or
        // the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    public MyCaseListPublishedActivity_ViewBinding(MyCaseListPublishedActivity target, View source) {
        this.target = target;

        target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.mviewPager, "field 'viewPager'", ViewPagerFixed.class);
    }

    @Override
    public void unbind() {
        MyCaseListPublishedActivity target = this.target;
        // unbind works once; a second call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tablayout = null;
        target.viewPager = null;
    }
}
