package com.im.doc.sharedentist.erweima.zxing.activity;

import android.view.SurfaceView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class CaptureActivity_ViewBinding implements Unbinder {
  private CaptureActivity target;

  public CaptureActivity_ViewBinding(CaptureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CaptureActivity_ViewBinding(CaptureActivity target, View source) {
    this.target = target;

    // Throws if the layout has no preview_SurfaceView.
    target.preview_SurfaceView = Utils.findRequiredViewAsType(source, R.id.preview_SurfaceView, "field 'preview_SurfaceView'", SurfaceView.class);
  }

  @Override
  public void unbind() {
    CaptureActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preview_SurfaceView = null;
  }
}
