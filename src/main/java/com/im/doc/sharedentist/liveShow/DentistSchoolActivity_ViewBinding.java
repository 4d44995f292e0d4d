/*
 * Looks up DentistSchoolActivity's toolbar, radio group, two radio buttons and pager by id and
 * stores them in its fields. unbind() nulls those fields again, and a second call throws
 * IllegalStateException. No listeners are attached here; the activity wires its own.
 */
package com.im.doc.sharedentist.liveShow;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.baselibrary.view.ViewPagerFixed;
import com.im.doc.sharedentist.R;

public class DentistSchoolActivity_ViewBinding implements Unbinder {
  private DentistSchoolActivity target;

  public DentistSchoolActivity_ViewBinding(DentistSchoolActivity target) {
    // Searches the whole window, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DentistSchoolActivity_ViewBinding(DentistSchoolActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.offMap_RadioGroup = Utils.findRequiredViewAsType(source, R.id.offMap_RadioGroup, "field 'offMap_RadioGroup'", RadioGroup.class);
    target.local_RadioButton = Utils.findRequiredViewAsType(source, R.id.local_RadioButton, "field 'local_RadioButton'", RadioButton.class);
    target.cl_RadioButton = Utils.findRequiredViewAsType(source, R.id.cl_RadioButton, "field 'cl_RadioButton'", RadioButton.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPagerFixed.class);
  }

  @Override
  public void unbind() {
    DentistSchoolActivity target = this.target;
    // A null target means unbind() already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.offMap_RadioGroup = null;
    target.local_RadioButton = null;
    target.cl_RadioButton = null;
    target.viewPager = null;
  }
}
