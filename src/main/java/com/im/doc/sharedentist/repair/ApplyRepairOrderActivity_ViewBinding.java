/*
 * Connects the views in ApplyRepairOrderActivity's layout to its fields and routes clicks on seven
 * views to its OnClick method, using ButterKnife. The constructor looks up each required view by
 * id. It stores nine of them in the activity's fields and keeps the seven clickable ones in its
 * own fields so unbind can detach them later. All seven listeners pass the clicked view to the
 * same target.OnClick, which must tell them apart by id.
 */
package com.im.doc.sharedentist.repair;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class ApplyRepairOrderActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private ApplyRepairOrderActivity target;

    /**
     * Clickable views are held only so unbind can remove their listeners; the activity never sees
     * them.
     */
    private View copyView;
    private View freightPriceView;
    private View maskingView;
    private View workTimeView;
    private View workPriceView;
    private View withAccessoriesView;
    private View applyView;

    /**
     * The lookups run against the window's decor view, so the activity's content view must already
     * be set or the required lookups fail.
     */
    public ApplyRepairOrderActivity_ViewBinding(ApplyRepairOrderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws if the id is missing under source or the view has the wrong type; the
     * quoted text names the field or method in that error.
     */
    public ApplyRepairOrderActivity_ViewBinding(final ApplyRepairOrderActivity target, View source) {
        this.target = target;

        View view;
        target.item_TextView = Utils.findRequiredViewAsType(source, R.id.item_TextView, "field 'item_TextView'", TextView.class);
        target.clinic_TextView = Utils.findRequiredViewAsType(source, R.id.clinic_TextView, "field 'clinic_TextView'", TextView.class);
        target.addrDetail_TextView = Utils.findRequiredViewAsType(source, R.id.addrDetail_TextView, "field 'addrDetail_TextView'", TextView.class);
        target.content_TextView = Utils.findRequiredViewAsType(source, R.id.content_TextView, "field 'content_TextView'", TextView.class);
        target.pic_RecyclerView = Utils.findRequiredViewAsType(source, R.id.pic_RecyclerView, "field 'pic_RecyclerView'", RecyclerView.class);
        target.workTime_TextView = Utils.findRequiredViewAsType(source, R.id.workTime_TextView, "field 'workTime_TextView'", TextView.class);
        target.workPrice_TextView = Utils.findRequiredViewAsType(source, R.id.workPrice_TextView, "field 'workPrice_TextView'", TextView.class);
        target.withAccessories_TextView = Utils.findRequiredViewAsType(source, R.id.withAccessories_TextView, "field 'withAccessories_TextView'", TextView.class);
        // The view with this id is cast to EditText, so the layout must supply an EditText or a
        // subclass here despite the field's name.
        target.freightPrice_TextView = Utils.findRequiredViewAsType(source, R.id.freightPrice_TextView, "field 'freightPrice_TextView'", EditText.class);
        // findRequiredView only checks that the view exists, because only setOnClickListener is
        // needed on it.
        view = Utils.findRequiredView(source, R.id.copy_TextView, "method 'OnClick'");
        copyView = view;
        // The anonymous listener captures target, so the view holds the activity until unbind
        // clears it; the debouncing base class drops repeat clicks that come in quick succession.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.masking_View, "method 'OnClick'");
        maskingView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.workTime_LinearLayout, "method 'OnClick'");
        workTimeView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.workPrice_LinearLayout, "method 'OnClick'");
        workPriceView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.withAccessories_LinearLayout, "method 'OnClick'");
        withAccessoriesView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.freightPrice_LinearLayout, "method 'OnClick'");
        freightPriceView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.apply_TextView, "method 'OnClick'");
        applyView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
    }

    /**
     * Reading target into a local and nulling the field first makes a second call fail with
     * IllegalStateException instead of clearing twice.
     */
    @Override
    public void unbind() {
        ApplyRepairOrderActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.item_TextView = null;
        target.clinic_TextView = null;
        target.addrDetail_TextView = null;
        target.content_TextView = null;
        target.pic_RecyclerView = null;
        target.workTime_TextView = null;
        target.workPrice_TextView = null;
        target.withAccessories_TextView = null;
        target.freightPrice_TextView = null;

        // Removing each listener breaks the reference from view to activity held by the anonymous
        // listeners; nulling the field afterwards releases the view itself.
        copyView.setOnClickListener(null);
        copyView = null;
        maskingView.setOnClickListener(null);
        maskingView = null;
        workTimeView.setOnClickListener(null);
        workTimeView = null;
        workPriceView.setOnClickListener(null);
        workPriceView = null;
        withAccessoriesView.setOnClickListener(null);
        withAccessoriesView = null;
        freightPriceView.setOnClickListener(null);
        freightPriceView = null;
        applyView.setOnClickListener(null);
        applyView = null;
    }
}
