/*
 * Binds MainActivity to its layout. The constructor looks up thirteen views by id and stores them
 * in the activity's fields. It then attaches debounced click listeners to five tab containers, and
 * all five forward to the activity's OnClick. unbind undoes both steps by nulling the activity
 * fields and detaching the listeners, and it may run only once per binding.
 */
package com.im.doc.sharedentist.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.baselibrary.view.ViewPagerFixed;
import com.im.doc.sharedentist.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind, which uses the null value to detect a second
     * call.
     */
    private MainActivity target;

    /**
     * These five container views are not assigned to the activity, so the binding keeps them
     * itself; unbind needs them to remove their listeners.
     */
    private View messageRelativeLayoutView;
    private View jobRelativeLayoutView;
    private View mallRelativeLayoutView;
    private View teachingRelativeLayoutView;
    private View myRelativeLayoutView;

    /**
     * Binds against the window's decor view, so the activity's layout must already be set, or the
     * required lookups below fail.
     */
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup throws if its id is absent or has the wrong type, and the quoted
     * description names the missing field or method in the error. The order is fixed: fields
     * first, then listeners.
     */
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // The view is cast to LinearLayout, so a layout that uses another view type for this id
        // fails here, not later when the activity uses the field.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPagerFixed.class);
        target.message_ImageView = Utils.findRequiredViewAsType(source, R.id.message_ImageView, "field 'message_ImageView'", ImageView.class);
        target.message_TextView = Utils.findRequiredViewAsType(source, R.id.message_TextView, "field 'message_TextView'", TextView.class);
        target.messageDian_TextView = Utils.findRequiredViewAsType(source, R.id.messageDian_TextView, "field 'messageDian_TextView'", TextView.class);
        target.job_ImageView = Utils.findRequiredViewAsType(source, R.id.job_ImageView, "field 'job_ImageView'", ImageView.class);
        target.job_TextView = Utils.findRequiredViewAsType(source, R.id.job_TextView, "field 'job_TextView'", TextView.class);
        target.mall_ImageView = Utils.findRequiredViewAsType(source, R.id.mall_ImageView, "field 'mall_ImageView'", ImageView.class);
        target.mall_TextView = Utils.findRequiredViewAsType(source, R.id.mall_TextView, "field 'mall_TextView'", TextView.class);
        target.teaching_ImageView = Utils.findRequiredViewAsType(source, R.id.teaching_ImageView, "field 'teaching_ImageView'", ImageView.class);
        target.teaching_TextView = Utils.findRequiredViewAsType(source, R.id.teaching_TextView, "field 'teaching_TextView'", TextView.class);
        target.my_ImageView = Utils.findRequiredViewAsType(source, R.id.my_ImageView, "field 'my_ImageView'", ImageView.class);
        target.my_TextView = Utils.findRequiredViewAsType(source, R.id.my_TextView, "field 'my_TextView'", TextView.class);
        // These containers are click targets only. They get no activity field, and the clicked
        // view itself is passed on so that the one OnClick handler receives all five tabs.
        view = Utils.findRequiredView(source, R.id.message_RelativeLayout, "method 'OnClick'");
        messageRelativeLayoutView = view;
        // The listener captures target, so while it stays attached the view keeps the activity
        // reachable; unbind detaches it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.job_RelativeLayout, "method 'OnClick'");
        jobRelativeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.mall_RelativeLayout, "method 'OnClick'");
        mallRelativeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.teaching_RelativeLayout, "method 'OnClick'");
        teachingRelativeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_RelativeLayout, "method 'OnClick'");
        myRelativeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind finds target already null and throws, instead of calling methods on
        // views that have already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields lets the views be collected even if the activity object
        // outlives its layout.
        target.rootView = null;
        target.viewPager = null;
        target.message_ImageView = null;
        target.message_TextView = null;
        target.messageDian_TextView = null;
        target.job_ImageView = null;
        target.job_TextView = null;
        target.mall_ImageView = null;
        target.mall_TextView = null;
        target.teaching_ImageView = null;
        target.teaching_TextView = null;
        target.my_ImageView = null;
        target.my_TextView = null;

        // Each listener is removed before its reference is dropped, because afterwards there would
        // be no handle left to detach it.
        messageRelativeLayoutView.setOnClickListener(null);
        messageRelativeLayoutView = null;
        jobRelativeLayoutView.setOnClickListener(null);
        jobRelativeLayoutView = null;
        mallRelativeLayoutView.setOnClickListener(null);
        mallRelativeLayoutView = null;
        teachingRelativeLayoutView.setOnClickListener(null);
        teachingRelativeLayoutView = null;
        myRelativeLayoutView.setOnClickListener(null);
        myRelativeLayoutView = null;
    }
}
