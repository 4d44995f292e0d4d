/*
 * Connects LocationInfoActivity to its layout. The constructor fills the name, address and
 * navigate-icon fields from a root view and routes clicks on both the navigate and locate icons to
 * the activity's OnClick, which tells them apart by view id. unbind clears the fields and both
 * listeners, and throws if called twice.
 */
package com.im.doc.sharedentist.location;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class LocationInfoActivity_ViewBinding implements Unbinder {

    private LocationInfoActivity target;

    /**
     * 单击控件
     */
    private View dingweiView;
    private View daohangView;

    public LocationInfoActivity_ViewBinding(LocationInfoActivity target) {
        // Uses the window's decor view as the lookup root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public LocationInfoActivity_ViewBinding(final LocationInfoActivity target, View source) {
        this.target = target;

        target.locationName_TextView = Utils.findRequiredViewAsType(source, R.id.locationName_TextView, "field 'locationName_TextView'", TextView.class);
        target.locationAddresss_TextView = Utils.findRequiredViewAsType(source, R.id.locationAddresss_TextView, "field 'locationAddresss_TextView'", TextView.class);

        // One lookup serves both the ImageView field and its click binding. Debouncing drops rapid
        // repeat taps before they reach OnClick.
        daohangView = Utils.findRequiredView(source, R.id.daohang_ImageView, "field 'daohang_ImageView' and method 'OnClick'");
        target.daohang_ImageView = Utils.castView(daohangView, R.id.daohang_ImageView, "field 'daohang_ImageView'", ImageView.class);
        daohangView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        // The locate icon is bound only for clicks. No activity field receives it, so unbind has
        // only its listener to clear.
        dingweiView = Utils.findRequiredView(source, R.id.dingwei_ImageView, "method 'OnClick'");
        dingweiView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });

    }

    @Override
    public void unbind() {
        // A null target marks a binding that was already released, so a second unbind throws
        // instead of passing silently.
        LocationInfoActivity temp = target;

        if (temp == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        temp.locationName_TextView = null;
        temp.locationAddresss_TextView = null;

        temp.daohang_ImageView = null;
        daohangView.setOnClickListener(null);
        daohangView = null;

        dingweiView.setOnClickListener(null);
        dingweiView = null;
    }
}
