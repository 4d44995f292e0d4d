/*
 * Binds CanApplyRepairOrderListActivity's views to its fields through ButterKnife and sends clicks
 * on the city, range and search areas to its OnClick method. The city and range layouts are both a
 * field and a click target, so the same found view is cast into the field and given a listener.
 * unbind clears the fields and listeners and can run only once.
 */
package com.im.doc.sharedentist.repair;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class CanApplyRepairOrderListActivity_ViewBinding implements Unbinder {
    private CanApplyRepairOrderListActivity target;

    private View cityNameView;
    private View rangeView;
    private View searchView;

    public CanApplyRepairOrderListActivity_ViewBinding(CanApplyRepairOrderListActivity target) {
        // Uses the window's decor view as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    public CanApplyRepairOrderListActivity_ViewBinding(final CanApplyRepairOrderListActivity target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the method, so a missing id reports both uses;
        // castView then checks that the same view is a LinearLayout before storing it.
        view = Utils.findRequiredView(source, R.id.cityName_LinearLayout, "field 'cityName_LinearLayout' and method 'OnClick'");
        target.cityName_LinearLayout = Utils.castView(view, R.id.cityName_LinearLayout, "field 'cityName_LinearLayout'", LinearLayout.class);
        // Kept apart from the activity's field so unbind can still remove the listener after that
        // field is nulled.
        cityNameView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.cityName_TextView = Utils.findRequiredViewAsType(source, R.id.cityName_TextView, "field 'cityName_TextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.range_LinearLayout, "field 'range_LinearLayout' and method 'OnClick'");
        target.range_LinearLayout = Utils.castView(view, R.id.range_LinearLayout, "field 'range_LinearLayout'", LinearLayout.class);
        rangeView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.range_TextView = Utils.findRequiredViewAsType(source, R.id.range_TextView, "field 'range_TextView'", TextView.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
        target.keyword_TextView = Utils.findRequiredViewAsType(source, R.id.keyword_TextView, "field 'keyword_TextView'", TextView.class);
        // The search area is only clickable, so it is neither cast nor stored on the activity.
        view = Utils.findRequiredView(source, R.id.search_LinearLayout, "method 'OnClick'");
        searchView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        CanApplyRepairOrderListActivity target = this.target;
        // A second call throws because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cityName_LinearLayout = null;
        target.cityName_TextView = null;
        target.range_LinearLayout = null;
        target.range_TextView = null;
        target.swipeLayout = null;
        target.recy = null;
        target.keyword_TextView = null;

        // The listeners capture target, so they are removed before the views are released.
        cityNameView.setOnClickListener(null);
        cityNameView = null;
        rangeView.setOnClickListener(null);
        rangeView = null;
        searchView.setOnClickListener(null);
        searchView = null;
    }
}
