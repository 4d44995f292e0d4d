/*
 * Connects the QR activity's two view fields to views found under a source view, and clears them
 * again when the binding is released.
 */
package com.im.doc.sharedentist.repair;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class RepairCompanyEwmActivity_ViewBinding implements Unbinder {
  private RepairCompanyEwmActivity target;

  public RepairCompanyEwmActivity_ViewBinding(RepairCompanyEwmActivity target) {
    // Without an explicit source view, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public RepairCompanyEwmActivity_ViewBinding(RepairCompanyEwmActivity target, View source) {
    this.target = target;

    target.qrcode_ImageView = Utils.findRequiredViewAsType(source, R.id.qrcode_ImageView, "field 'qrcode_ImageView'", ImageView.class);
    target.notice_TextView = Utils.findRequiredViewAsType(source, R.id.notice_TextView, "field 'notice_TextView'", TextView.class);
  }

  @Override
  public void unbind() {
    RepairCompanyEwmActivity target = this.target;
    // A second call to unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrcode_ImageView = null;
    target.notice_TextView = null;
  }
}
