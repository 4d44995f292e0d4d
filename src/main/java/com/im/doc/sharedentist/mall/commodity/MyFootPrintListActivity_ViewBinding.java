/*
 * Binds the footprint screen's refresh layout, list, management bar and select-all checkbox into
 * the activity's fields. It also routes clicks on the select-all row and the delete button to the
 * activity's onClick. unbind clears these fields and listeners, and it throws if called a second
 * time.
 */
package com.im.doc.sharedentist.mall.commodity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class MyFootPrintListActivity_ViewBinding implements Unbinder {
	private MyFootPrintListActivity target;

	/**
	 * Kept only so unbind can detach the click listeners.
	 */
	private View view96c;
	private View view8cb;

	public MyFootPrintListActivity_ViewBinding(MyFootPrintListActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public MyFootPrintListActivity_ViewBinding(final MyFootPrintListActivity target, View source) {
		this.target = target;

		View view;
		target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.shopswipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
		target.mcollection_recy = Utils.findRequiredViewAsType(source, R.id.shopmcollection_recy, "field 'mcollection_recy'", RecyclerView.class);
		target.manager_RelativeLayout = Utils.findRequiredViewAsType(source, R.id.manager_RelativeLayout, "field 'manager_RelativeLayout'", RelativeLayout.class);
		target.shop_CheckBox = Utils.findRequiredViewAsType(source, R.id.shop_CheckBox, "field 'shop_CheckBox'", CheckBox.class);
		// Both views share one handler, which branches on the view id.
		view = Utils.findRequiredView(source, R.id.shopCheckBox_LinearLayout, "method 'onClick'");
		view96c = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.delete_TextView, "method 'onClick'");
		view8cb = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	public void unbind() {
		MyFootPrintListActivity target = this.target;
		// The null check makes unbind single-use, so a repeated call fails loudly.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.swipeLayout = null;
		target.mcollection_recy = null;
		target.manager_RelativeLayout = null;
		target.shop_CheckBox = null;

		view96c.setOnClickListener(null);
		view96c = null;
		view8cb.setOnClickListener(null);
		view8cb = null;
	}
}
