/*
 * Looks up the product search result screen's views by id under a root view, stores them in the
 * activity's fields, and routes clicks from five views to the activity's single onViewClicked
 * handler. The one-argument constructor uses the window's decor view as that root. unbind reverses
 * the work by clearing the activity fields and detaching each click listener, and it may run only
 * once.
 */
package com.im.doc.sharedentist.mall.commodity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class MallProductSearchResultListActivity_ViewBinding implements Unbinder {
	/**
	 * Held so unbind can clear the activity's fields; unbind sets it to null, which is how a
	 * second unbind is detected.
	 */
	private MallProductSearchResultListActivity target;

	/**
	 * Views that were given click listeners, kept so unbind can remove those listeners. The two
	 * layouts and the scan image are not stored in activity fields, so these are the only
	 * references to them here.
	 */
	private View view7d0;
	private View view7cb;
	private View view930;
	private View view823;
	private View view5bb;

	public MallProductSearchResultListActivity_ViewBinding(MallProductSearchResultListActivity target) {
		// The decor view is the root, so the ids are searched across the whole window content.
		this(target, target.getWindow().getDecorView());
	}

	public MallProductSearchResultListActivity_ViewBinding(final MallProductSearchResultListActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the id is missing under source, and the description string
		// names the field and method in that error.
		view = Utils.findRequiredView(source, R.id.search_TextView, "field 'search_TextView' and method 'onViewClicked'");
		target.search_TextView = Utils.castView(view, R.id.search_TextView, "field 'search_TextView'", TextView.class);
		view7d0 = view;
		// A debouncing listener drops a click that arrives right after another click, so a fast
		// double tap calls onViewClicked once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.synthesis_TextView, "field 'synthesis_TextView' and method 'onViewClicked'");
		target.synthesis_TextView = Utils.castView(view, R.id.synthesis_TextView, "field 'synthesis_TextView'", TextView.class);
		view7cb = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// These views are only assigned and get no listener; findRequiredViewAsType throws if the
		// id is missing or the view is not of the given class.
		target.priceTextView = Utils.findRequiredViewAsType(source, R.id.price_TextView, "field 'priceTextView'", TextView.class);
		target.priceImageView = Utils.findRequiredViewAsType(source, R.id.price_ImageView, "field 'priceImageView'", ImageView.class);
		target.salesTextView = Utils.findRequiredViewAsType(source, R.id.sales_TextView, "field 'salesTextView'", TextView.class);
		target.salesImageView = Utils.findRequiredViewAsType(source, R.id.sales_ImageView, "field 'salesImageView'", ImageView.class);
		target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipeLayout'", SwipeRefreshLayout.class);
		target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
		// These layouts are bound only for their click, so onViewClicked has to tell every source
		// apart by view id.
		view = Utils.findRequiredView(source, R.id.price_LinearLayout, "method 'onViewClicked'");
		view930 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.sales_LinearLayout, "method 'onViewClicked'");
		view823 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.saomiao_ImageView, "method 'onViewClicked'");
		view5bb = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	public void unbind() {
		MallProductSearchResultListActivity target = this.target;
		// The null check makes unbind single-use: a second call throws instead of touching
		// references that were already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.search_TextView = null;
		target.synthesis_TextView = null;
		target.priceTextView = null;
		target.priceImageView = null;
		target.salesTextView = null;
		target.salesImageView = null;
		target.swipeLayout = null;
		target.recy = null;

		// Removing the listeners drops the anonymous listeners' reference to the activity.
		view7d0.setOnClickListener(null);
		view7d0 = null;
		view7cb.setOnClickListener(null);
		view7cb = null;
		view930.setOnClickListener(null);
		view930 = null;
		view823.setOnClickListener(null);
		view823 = null;
		view5bb.setOnClickListener(null);
		view5bb = null;
	}
}
