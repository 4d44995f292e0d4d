/*
 * Fills the nine @BindView fields of DoctorAccountActivity from a root view and clears them again
 * in unbind. Each lookup uses Butterknife's findRequiredViewAsType, which fails when the id is
 * missing or the view has another type, naming the field in the message. The toolbar views and the
 * two toggles are not handled here; initView looks them up itself.
 */
package com.im.doc.sharedentist.onlineExperts;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.im.doc.baselibrary.view.ViewPagerFixed;
import com.im.doc.sharedentist.R;

public class DoctorAccountActivity_ViewBinding implements Unbinder {
    private DoctorAccountActivity target;

    public DoctorAccountActivity_ViewBinding(DoctorAccountActivity target) {
        // The one-argument form searches the activity's whole decor view, so it works only once
        // the content view has been set.
        this(target, target.getWindow().getDecorView());
    }

    public DoctorAccountActivity_ViewBinding(DoctorAccountActivity target, View source) {
        this.target = target;

        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
        target.contractSpecialist_ImageView = Utils.findRequiredViewAsType(source, R.id.contractSpecialist_ImageView, "field 'contractSpecialist_ImageView'", ImageView.class);
        target.commision_TextView = Utils.findRequiredViewAsType(source, R.id.commision_TextView, "field 'commision_TextView'", TextView.class);
        target.withdraw_TextView = Utils.findRequiredViewAsType(source, R.id.withdraw_TextView, "field 'withdraw_TextView'", TextView.class);
        target.expertPart_LinearLayout = Utils.findRequiredViewAsType(source, R.id.expertPart_LinearLayout, "field 'expertPart_LinearLayout'", LinearLayout.class);
        target.choose_LinearLayout = Utils.findRequiredViewAsType(source, R.id.choose_LinearLayout, "field 'choose_LinearLayout'", LinearLayout.class);
        target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.mviewPager, "field 'viewPager'", ViewPagerFixed.class);
    }

    @Override
    public void unbind() {
        DoctorAccountActivity target = this.target;
        // A second unbind throws instead of passing silently, because target is cleared on the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appbar = null;
        target.iv_bg = null;
        target.contractSpecialist_ImageView = null;
        target.commision_TextView = null;
        target.withdraw_TextView = null;
        target.expertPart_LinearLayout = null;
        target.choose_LinearLayout = null;
        target.tablayout = null;
        target.viewPager = null;
    }
}
