/*
 * Fills ReceiveResumeActivity's toolbar, radio group, both radio buttons and pager fields from the
 * layout, and clears them on unbind. The one-argument constructor uses the activity window's decor
 * view as the search root. Every view is required, so a missing id or a view of another type fails
 * at bind time. unbind is single-use: it drops its own reference first and throws if called again.
 */
package com.im.doc.sharedentist.recruit;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.baselibrary.view.ViewPagerFixed;
import com.im.doc.sharedentist.R;

public class ReceiveResumeActivity_ViewBinding implements Unbinder {
  private ReceiveResumeActivity target;

  public ReceiveResumeActivity_ViewBinding(ReceiveResumeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReceiveResumeActivity_ViewBinding(ReceiveResumeActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.offMap_RadioGroup = Utils.findRequiredViewAsType(source, R.id.offMap_RadioGroup, "field 'offMap_RadioGroup'", RadioGroup.class);
    target.local_RadioButton = Utils.findRequiredViewAsType(source, R.id.local_RadioButton, "field 'local_RadioButton'", RadioButton.class);
    target.cl_RadioButton = Utils.findRequiredViewAsType(source, R.id.cl_RadioButton, "field 'cl_RadioButton'", RadioButton.class);
    // The pager is cast to ViewPagerFixed, so the layout must declare that class or a subclass of
    // it.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPagerFixed.class);
  }

  @Override
  public void unbind() {
    ReceiveResumeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.offMap_RadioGroup = null;
    target.local_RadioButton = null;
    target.cl_RadioButton = null;
    target.viewPager = null;
  }
}
