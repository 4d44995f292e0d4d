/*
 * Binds PublishShareDentalActivity's view fields to views found in its layout and wires the city
 * field's click to target.OnClick(). The one-argument constructor uses the window's decor view as
 * the lookup root. unbind nulls every bound field and removes the click listener, and a second
 * call throws IllegalStateException.
 */
package com.im.doc.sharedentist.shareDentist;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class PublishShareDentalActivity_ViewBinding implements Unbinder {
  private PublishShareDentalActivity target;

  /**
   * Holds the city view so that unbind can remove the listener attached to it.
   */
  private View view7f09019a;

  public PublishShareDentalActivity_ViewBinding(PublishShareDentalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PublishShareDentalActivity_ViewBinding(final PublishShareDentalActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source or the view is not of the
    // requested type. A layout change that drops one of these ids therefore fails at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title_EditText = Utils.findRequiredViewAsType(source, R.id.title_EditText, "field 'title_EditText'", EditText.class);
    target.salary_EditText = Utils.findRequiredViewAsType(source, R.id.salary_EditText, "field 'salary_EditText'", EditText.class);
    target.zyRequire_EditText = Utils.findRequiredViewAsType(source, R.id.zyRequire_EditText, "field 'zyRequire_EditText'", EditText.class);
    target.company_EditText = Utils.findRequiredViewAsType(source, R.id.company_EditText, "field 'company_EditText'", EditText.class);
    // The city view is fetched as a plain View first because it both fills a field and receives a
    // click listener.
    view = Utils.findRequiredView(source, R.id.cityName_EditText, "field 'cityName_EditText' and method 'OnClick'");
    target.cityName_EditText = Utils.castView(view, R.id.cityName_EditText, "field 'cityName_EditText'", TextView.class);
    view7f09019a = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks, so a quick double tap
    // reaches target.OnClick() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick();
      }
    });
    target.address_EditText = Utils.findRequiredViewAsType(source, R.id.address_EditText, "field 'address_EditText'", EditText.class);
    target.contactPhone_EditText = Utils.findRequiredViewAsType(source, R.id.contactPhone_EditText, "field 'contactPhone_EditText'", EditText.class);
    target.intro_EditText = Utils.findRequiredViewAsType(source, R.id.intro_EditText, "field 'intro_EditText'", EditText.class);
  }

  @Override
  public void unbind() {
    PublishShareDentalActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.title_EditText = null;
    target.salary_EditText = null;
    target.zyRequire_EditText = null;
    target.company_EditText = null;
    target.cityName_EditText = null;
    target.address_EditText = null;
    target.contactPhone_EditText = null;
    target.intro_EditText = null;

    // Removing the listener drops the anonymous class's reference to target, so the view no longer
    // keeps the activity reachable.
    view7f09019a.setOnClickListener(null);
    view7f09019a = null;
  }
}
