/*
 * Binds MyLiveActivity's four @BindView fields to views from its layout and clears them again. The
 * one-argument constructor searches the window's decor view, so the content view must already be
 * set. The two-argument constructor looks up each id under the given source view and casts the
 * view to the field's type. unbind nulls its own target first, so a second call throws
 * IllegalStateException instead of clearing twice.
 */
package com.im.doc.sharedentist.liveShow;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.baselibrary.view.ViewPagerFixed;
import com.im.doc.sharedentist.R;

public class MyLiveActivity_ViewBinding implements Unbinder {
  private MyLiveActivity target;

  public MyLiveActivity_ViewBinding(MyLiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyLiveActivity_ViewBinding(MyLiveActivity target, View source) {
    this.target = target;

    target.offMap_RadioGroup = Utils.findRequiredViewAsType(source, R.id.moffMap_RadioGroup, "field 'offMap_RadioGroup'", RadioGroup.class);
    target.local_RadioButton = Utils.findRequiredViewAsType(source, R.id.mlocal_RadioButton, "field 'local_RadioButton'", RadioButton.class);
    target.cl_RadioButton = Utils.findRequiredViewAsType(source, R.id.mcl_RadioButton, "field 'cl_RadioButton'", RadioButton.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPagerFixed.class);
  }

  @Override
  public void unbind() {
    MyLiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.offMap_RadioGroup = null;
    target.local_RadioButton = null;
    target.cl_RadioButton = null;
    target.viewPager = null;
  }
}
