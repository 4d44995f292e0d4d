/*
 * Butter Knife binding for PerfectionVipInfoActivity: it looks up each bound view on a source
 * view, assigns it to the activity's fields, and wires the area row, cancel and save views to the
 * activity's OnClick. unbind clears the fields and click listeners and may run only once per
 * binding.
 */
package com.im.doc.sharedentist.my;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class PerfectionVipInfoActivity_ViewBinding implements Unbinder {
  private PerfectionVipInfoActivity target;

  private View llAreaView;
  private View tvCancelView;
  private View tvSaveView;

  public PerfectionVipInfoActivity_ViewBinding(PerfectionVipInfoActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public PerfectionVipInfoActivity_ViewBinding(final PerfectionVipInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type, so a renamed layout id fails here at bind time.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", EditText.class);
    target.tvNameZishu = Utils.findRequiredViewAsType(source, R.id.tv_name_zishu, "field 'tvNameZishu'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", EditText.class);
    target.tvAddressZishu = Utils.findRequiredViewAsType(source, R.id.tv_address_zishu, "field 'tvAddressZishu'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", EditText.class);
    target.tvPhoneZishu = Utils.findRequiredViewAsType(source, R.id.tv_phone_zishu, "field 'tvPhoneZishu'", TextView.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);

    view = Utils.findRequiredView(source, R.id.ll_area, "method 'OnClick'");
    // The view is kept so unbind can remove its click listener later.
    llAreaView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on save does not open
    // two confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'OnClick'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_save, "method 'OnClick'");
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PerfectionVipInfoActivity target = this.target;
    // A second unbind call throws because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvNameZishu = null;
    target.tvArea = null;
    target.tvAddress = null;
    target.tvAddressZishu = null;
    target.tvPhone = null;
    target.tvPhoneZishu = null;
    target.ll_bottom = null;

    // Removing the listeners drops their references to the activity held by the anonymous classes.
    llAreaView.setOnClickListener(null);
    llAreaView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
