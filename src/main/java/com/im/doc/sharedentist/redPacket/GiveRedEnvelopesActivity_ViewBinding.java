/*
 * Binds the viewPager of GiveRedEnvelopesActivity by id from the given root view, and clears that
 * field on unbind.
 */
package com.im.doc.sharedentist.redPacket;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.baselibrary.view.ViewPagerFixed;
import com.im.doc.sharedentist.R;

public class GiveRedEnvelopesActivity_ViewBinding implements Unbinder {
    private GiveRedEnvelopesActivity target;

    public GiveRedEnvelopesActivity_ViewBinding(GiveRedEnvelopesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GiveRedEnvelopesActivity_ViewBinding(GiveRedEnvelopesActivity target, View source) {
        this.target = target;

        // Throws when the layout has no viewPager id or it is not a ViewPagerFixed, so a layout
        // mismatch fails during binding.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPagerFixed.class);
    }

    @Override
    public void unbind() {
        GiveRedEnvelopesActivity target = this.target;
        // Calling unbind twice throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
    }
}
