/*
 * Binds ApplyShopActivity's view fields and click handling to its inflated layout. bind looks up
 * each required view by id and casts it into the matching target field. It then routes clicks on
 * the city text, the two image views and the save button through a debouncing listener into the
 * one target.OnClick, which switches on the view id it receives. unbind drops the same field
 * references, so bind must run before any of these fields is read.
 */
package com.im.doc.sharedentist.shop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.im.doc.sharedentist.R;

/**
 * T is bounded by ApplyShopActivity so the binder writes the target's package-visible fields
 * directly, with no reflection.
 */
public class ApplyShopActivity$$ViewBinder<T extends ApplyShopActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; findRequiredView throws with the quoted description
    // when an id is absent, so a layout missing any of these views fails at bind time instead of
    // leaving a null field.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.status_TextView, "field 'status_TextView'");
    target.status_TextView = finder.castView(view, R.id.status_TextView, "field 'status_TextView'");
    view = finder.findRequiredView(source, R.id.clinicName_EditText, "field 'clinicName_EditText'");
    target.clinicName_EditText = finder.castView(view, R.id.clinicName_EditText, "field 'clinicName_EditText'");
    view = finder.findRequiredView(source, R.id.name_EditText, "field 'name_EditText'");
    target.name_EditText = finder.castView(view, R.id.name_EditText, "field 'name_EditText'");
    view = finder.findRequiredView(source, R.id.intro_EditText, "field 'intro_EditText'");
    target.intro_EditText = finder.castView(view, R.id.intro_EditText, "field 'intro_EditText'");
    view = finder.findRequiredView(source, R.id.mobile_EditText, "field 'mobile_EditText'");
    target.mobile_EditText = finder.castView(view, R.id.mobile_EditText, "field 'mobile_EditText'");
    view = finder.findRequiredView(source, R.id.cityName_TextView, "field 'cityName_TextView' and method 'OnClick'");
    target.cityName_TextView = finder.castView(view, R.id.cityName_TextView, "field 'cityName_TextView'");
    // A DebouncingOnClickListener ignores further clicks until the first one has been handled, so
    // a rapid double tap reaches OnClick once; the clicked view is passed through so OnClick can
    // tell the four views apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0 );
      }
    });
    view = finder.findRequiredView(source, R.id.address_EditText, "field 'address_EditText'");
    target.address_EditText = finder.castView(view, R.id.address_EditText, "field 'address_EditText'");
    view = finder.findRequiredView(source, R.id.addPhoto_ImageView, "field 'addPhoto_ImageView' and method 'OnClick'");
    target.addPhoto_ImageView = finder.castView(view, R.id.addPhoto_ImageView, "field 'addPhoto_ImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0 );
      }
    });
    view = finder.findRequiredView(source, R.id.bzLicenceFrontPhoto_ImageView, "field 'bzLicenceFrontPhoto_ImageView' and method 'OnClick'");
    target.bzLicenceFrontPhoto_ImageView = finder.castView(view, R.id.bzLicenceFrontPhoto_ImageView, "field 'bzLicenceFrontPhoto_ImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0 );
      }
    });
    view = finder.findRequiredView(source, R.id.save_Button, "field 'save_Button' and method 'OnClick'");
    target.save_Button = finder.castView(view, R.id.save_Button, "field 'save_Button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0 );
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the target's references are cleared here; the listeners installed in bind stay attached
    // to the views.
    target.toolbar = null;
    target.status_TextView = null;
    target.clinicName_EditText = null;
    target.name_EditText = null;
    target.intro_EditText = null;
    target.mobile_EditText = null;
    target.cityName_TextView = null;
    target.address_EditText = null;
    target.addPhoto_ImageView = null;
    target.bzLicenceFrontPhoto_ImageView = null;
    target.save_Button = null;
  }
}
