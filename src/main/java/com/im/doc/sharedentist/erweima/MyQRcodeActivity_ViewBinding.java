package com.im.doc.sharedentist.erweima;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class MyQRcodeActivity_ViewBinding implements Unbinder {
  private MyQRcodeActivity target;

  public MyQRcodeActivity_ViewBinding(MyQRcodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyQRcodeActivity_ViewBinding(MyQRcodeActivity target, View source) {
    this.target = target;

    target.photo_ImageView = Utils.findRequiredViewAsType(source, R.id.photo_ImageView, "field 'photo_ImageView'", ImageView.class);
    target.nickName_TextView = Utils.findRequiredViewAsType(source, R.id.nickName_TextView, "field 'nickName_TextView'", TextView.class);
    target.qrcode_ImageView = Utils.findRequiredViewAsType(source, R.id.qrcode_ImageView, "field 'qrcode_ImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyQRcodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo_ImageView = null;
    target.nickName_TextView = null;
    target.qrcode_ImageView = null;
  }
}
