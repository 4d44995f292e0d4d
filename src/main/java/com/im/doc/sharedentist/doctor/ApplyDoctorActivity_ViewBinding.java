package com.im.doc.sharedentist.doctor;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

/**
 * Binds the activity's annotated view fields and click handlers; unbind() clears them again.
 */
public class ApplyDoctorActivity_ViewBinding implements Unbinder {
  private ApplyDoctorActivity target;

  private View positionTextView;

  private View cityNameTextView;

  private View identityForeImageView;

  private View identityBehindImageView;

  private View certFrontImageView;

  private View certBackImageView;

  private View licenseFrontImageView;

  private View licenseBackImageView;

  private View titleFrontImageView;

  private View titleBackImageView;

  private View saveButtonView;

  public ApplyDoctorActivity_ViewBinding(ApplyDoctorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ApplyDoctorActivity_ViewBinding(final ApplyDoctorActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.status_TextView = Utils.findRequiredViewAsType(source, R.id.status_TextView, "field 'status_TextView'", TextView.class);
    target.familyName_EditText = Utils.findRequiredViewAsType(source, R.id.familyName_EditText, "field 'familyName_EditText'", EditText.class);
    target.idCard_EditText = Utils.findRequiredViewAsType(source, R.id.idCard_EditText, "field 'idCard_EditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.position_TextView, "field 'position_TextView' and method 'OnClick'");
    target.position_TextView = Utils.castView(view, R.id.position_TextView, "field 'position_TextView'", TextView.class);
    positionTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cityName_TextView, "field 'cityName_TextView' and method 'OnClick'");
    target.cityName_TextView = Utils.castView(view, R.id.cityName_TextView, "field 'cityName_TextView'", TextView.class);
    cityNameTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.identityFore_ImageView, "field 'identityFore_ImageView' and method 'OnClick'");
    target.identityFore_ImageView = Utils.castView(view, R.id.identityFore_ImageView, "field 'identityFore_ImageView'", ImageView.class);
    identityForeImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.identityBehind_ImageView, "field 'identityBehind_ImageView' and method 'OnClick'");
    target.identityBehind_ImageView = Utils.castView(view, R.id.identityBehind_ImageView, "field 'identityBehind_ImageView'", ImageView.class);
    identityBehindImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.certFront_ImageView, "field 'certFront_ImageView' and method 'OnClick'");
    target.certFront_ImageView = Utils.castView(view, R.id.certFront_ImageView, "field 'certFront_ImageView'", ImageView.class);
    certFrontImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.certBack_ImageView, "field 'certBack_ImageView' and method 'OnClick'");
    target.certBack_ImageView = Utils.castView(view, R.id.certBack_ImageView, "field 'certBack_ImageView'", ImageView.class);
    certBackImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.licenseFront_ImageView, "field 'licenseFront_ImageView' and method 'OnClick'");
    target.licenseFront_ImageView = Utils.castView(view, R.id.licenseFront_ImageView, "field 'licenseFront_ImageView'", ImageView.class);
    licenseFrontImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.licenseBack_ImageView, "field 'licenseBack_ImageView' and method 'OnClick'");
    target.licenseBack_ImageView = Utils.castView(view, R.id.licenseBack_ImageView, "field 'licenseBack_ImageView'", ImageView.class);
    licenseBackImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.titleFront_ImageView, "field 'titleFront_ImageView' and method 'OnClick'");
    target.titleFront_ImageView = Utils.castView(view, R.id.titleFront_ImageView, "field 'titleFront_ImageView'", ImageView.class);
    titleFrontImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.titleBack_ImageView, "field 'titleBack_ImageView' and method 'OnClick'");
    target.titleBack_ImageView = Utils.castView(view, R.id.titleBack_ImageView, "field 'titleBack_ImageView'", ImageView.class);
    titleBackImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_Button, "field 'save_Button' and method 'OnClick'");
    target.save_Button = Utils.castView(view, R.id.save_Button, "field 'save_Button'", Button.class);
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ApplyDoctorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.status_TextView = null;
    target.familyName_EditText = null;
    target.idCard_EditText = null;
    target.position_TextView = null;
    target.cityName_TextView = null;
    target.identityFore_ImageView = null;
    target.identityBehind_ImageView = null;
    target.certFront_ImageView = null;
    target.certBack_ImageView = null;
    target.licenseFront_ImageView = null;
    target.licenseBack_ImageView = null;
    target.titleFront_ImageView = null;
    target.titleBack_ImageView = null;
    target.save_Button = null;

    positionTextView.setOnClickListener(null);
    positionTextView = null;
    cityNameTextView.setOnClickListener(null);
    cityNameTextView = null;
    identityForeImageView.setOnClickListener(null);
    identityForeImageView = null;
    identityBehindImageView.setOnClickListener(null);
    identityBehindImageView = null;
    certFrontImageView.setOnClickListener(null);
    certFrontImageView = null;
    certBackImageView.setOnClickListener(null);
    certBackImageView = null;
    licenseFrontImageView.setOnClickListener(null);
    licenseFrontImageView = null;
    licenseBackImageView.setOnClickListener(null);
    licenseBackImageView = null;
    titleFrontImageView.setOnClickListener(null);
    titleFrontImageView = null;
    titleBackImageView.setOnClickListener(null);
    titleBackImageView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
