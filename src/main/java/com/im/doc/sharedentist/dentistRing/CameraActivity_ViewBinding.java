package com.im.doc.sharedentist.dentistRing;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class CameraActivity_ViewBinding implements Unbinder {
  private CameraActivity target;

  private View viewBack;

  private View viewTakePhoto;

  private View viewTakeVideo;

  public CameraActivity_ViewBinding(CameraActivity target) {
    // With only the activity, views are looked up under its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CameraActivity_ViewBinding(final CameraActivity target, View source) {
    this.target = target;

    View view;
    // A view missing from the layout makes findRequiredView throw, naming the field or method
    // here.
    view = Utils.findRequiredView(source, R.id.back_ImageView, "method 'OnClick'");
    viewBack = view;
    // The debouncing listener drops a click that follows another before the next frame, so a
    // double tap does not start two captures.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.takePhoto_TextView, "field 'takePhoto_TextView' and method 'OnClick'");
    target.takePhoto_TextView = Utils.castView(view, R.id.takePhoto_TextView, "field 'takePhoto_TextView'", TextView.class);
    viewTakePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.takeVideo_TextView, "field 'takeVideo_TextView' and method 'OnClick'");
    target.takeVideo_TextView = Utils.castView(view, R.id.takeVideo_TextView, "field 'takeVideo_TextView'", TextView.class);
    viewTakeVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CameraActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target, the fields and the listeners means the views no longer hold the
    // activity.
    this.target = null;

    target.takePhoto_TextView = null;
    target.takeVideo_TextView = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTakePhoto.setOnClickListener(null);
    viewTakePhoto = null;
    viewTakeVideo.setOnClickListener(null);
    viewTakeVideo = null;
  }
}
