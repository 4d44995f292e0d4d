/*
 * Connects a TertiaryClassificationActivity's views to its fields and sends clicks on four layout
 * rows to its onViewClicked, then undoes both in unbind. The one-argument constructor uses the
 * window's decor view as the search root and passes it to the two-argument constructor. That
 * constructor looks up each required view by id, casts it to the field's type and attaches a
 * debouncing click listener to the four rows. The rows are kept in fields so unbind can detach
 * their listeners; unbind clears the target, so it can succeed only once.
 */
package com.im.doc.sharedentist.mall.type;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class TertiaryClassificationActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value here marks the bindings as already cleared.
     */
    private TertiaryClassificationActivity target;

    /**
     * The four clickable rows are kept only so unbind can remove their listeners.
     */
    private View view2131297382;
    private View view2131296343;
    private View view2131297075;
    private View view2131297055;

    public TertiaryClassificationActivity_ViewBinding(TertiaryClassificationActivity target) {
        // The decor view is the window's root, so every id in the activity's content can be found
        // beneath it.
        this(target, target.getWindow().getDecorView());
    }

    public TertiaryClassificationActivity_ViewBinding(final TertiaryClassificationActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws with the quoted description in its message if the id is
        // absent or the view is not of the requested class.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.threeType_RecyclerView = Utils.findRequiredViewAsType(source, R.id.threeType_RecyclerView, "field 'threeType_RecyclerView'", RecyclerView.class);

        target.CategoryTextView = Utils.findRequiredViewAsType(source, R.id.Category_TextView, "field 'CategoryTextView'", TextView.class);
        target.CategoryImageView = Utils.findRequiredViewAsType(source, R.id.Category_ImageView, "field 'CategoryImageView'", ImageView.class);
        target.brandTextView = Utils.findRequiredViewAsType(source, R.id.brand_TextView, "field 'brandTextView'", TextView.class);
        target.brandImageView = Utils.findRequiredViewAsType(source, R.id.brand_ImageView, "field 'brandImageView'", ImageView.class);
        target.priceTextView = Utils.findRequiredViewAsType(source, R.id.price_TextView, "field 'priceTextView'", TextView.class);
        target.priceImageView = Utils.findRequiredViewAsType(source, R.id.price_ImageView, "field 'priceImageView'", ImageView.class);
        target.salesTextView = Utils.findRequiredViewAsType(source, R.id.sales_TextView, "field 'salesTextView'", TextView.class);
        target.salesImageView = Utils.findRequiredViewAsType(source, R.id.sales_ImageView, "field 'salesImageView'", ImageView.class);

        // Bound as a plain View, so no cast is checked for this one.
        target.topdriver_View = Utils.findRequiredView(source, R.id.topdriver_View, "field 'topdriver_View'");

        // All four rows call the same onViewClicked, which must tell them apart by the id of the
        // view it receives.
        view = Utils.findRequiredView(source, R.id.Category_LinearLayout, "method 'onViewClicked'");
        view2131297382 = view;
        // The debouncing listener ignores a rapid repeat click, so one tap cannot start the
        // handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.brand_LinearLayout, "method 'onViewClicked'");
        view2131296343 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.price_LinearLayout, "method 'onViewClicked'");
        view2131297075 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sales_LinearLayout, "method 'onViewClicked'");
        view2131297055 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TertiaryClassificationActivity target = this.target;
        // Calling unbind a second time throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.swipeLayout = null;
        target.threeType_RecyclerView = null;

        target.CategoryTextView = null;
        target.CategoryImageView = null;
        target.brandTextView = null;
        target.brandImageView = null;
        target.priceTextView = null;
        target.priceImageView = null;
        target.salesTextView = null;
        target.salesImageView = null;
        target.topdriver_View = null;

        // Removing the listeners drops the anonymous classes that capture the activity, so the
        // rows stop referring to it.
        view2131297382.setOnClickListener(null);
        view2131297382 = null;
        view2131296343.setOnClickListener(null);
        view2131296343 = null;
        view2131297075.setOnClickListener(null);
        view2131297075 = null;
        view2131297055.setOnClickListener(null);
        view2131297055 = null;
    }
}
