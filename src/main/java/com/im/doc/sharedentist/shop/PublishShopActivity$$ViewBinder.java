/*
 * Connects PublishShopActivity's view fields to the views of its layout. bind looks up each view
 * by id in source, casts it to the field's type and assigns it to target. It also makes the
 * category and city text views forward clicks to the activity's OnClick. unbind clears the same
 * fields, so the fields are usable only between bind and unbind.
 */
package com.im.doc.sharedentist.shop;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.im.doc.sharedentist.R;

public class PublishShopActivity$$ViewBinder<T extends PublishShopActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with an error naming the field when the id is missing from source,
    // and castView checks the view's type. The description string only feeds those error messages.
    target.toolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.title_EditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.title_EditText, "field 'title_EditText'"), R.id.title_EditText, "field 'title_EditText'");
    // One local holds each view that needs both a field and a click listener.
    View view;
    view = (View) finder.findRequiredView(source, R.id.category_TextView, "field 'category_TextView' and method 'OnClick'");
    target.category_TextView = (TextView) finder.castView(view, R.id.category_TextView, "field 'category_TextView'");
    // DebouncingOnClickListener ignores further clicks until the main thread has processed the
    // current one, then passes the clicked view to OnClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.detail_EditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.detail_EditText, "field 'detail_EditText'"), R.id.detail_EditText, "field 'detail_EditText'");
    target.price_EditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.price_EditText, "field 'price_EditText'"), R.id.price_EditText, "field 'price_EditText'");
    target.contactPhone_EditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.contactPhone_EditText, "field 'contactPhone_EditText'"), R.id.contactPhone_EditText, "field 'contactPhone_EditText'");
    view = (View) finder.findRequiredView(source, R.id.cityName_TextView, "field 'cityName_TextView' and method 'OnClick'");
    target.cityName_TextView = (TextView) finder.castView(view, R.id.cityName_TextView, "field 'cityName_TextView'");
    // Same forwarding as for category_TextView; OnClick tells the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.isselrmd_SwitchCompat = (SwitchCompat) finder.castView((View) finder.findRequiredView(source, R.id.isselrmd_SwitchCompat, "field 'isselrmd_SwitchCompat'"), R.id.isselrmd_SwitchCompat, "field 'isselrmd_SwitchCompat'");
    target.newPic_recy = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.newPic_recy, "field 'newPic_recy'"), R.id.newPic_recy, "field 'newPic_recy'");
    target.oldPic_LinearLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.oldPic_LinearLayout, "field 'oldPic_LinearLayout'"), R.id.oldPic_LinearLayout, "field 'oldPic_LinearLayout'");
    target.oldPic_recy = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.oldPic_recy, "field 'oldPic_recy'"), R.id.oldPic_recy, "field 'oldPic_recy'");
  }

  @Override
  public void unbind(T target) {
    // Clears each of the eleven fields set by bind; the click listeners stay attached to the
    // views.
    target.toolbar = null;
    target.title_EditText = null;
    target.category_TextView = null;
    target.detail_EditText = null;
    target.price_EditText = null;
    target.contactPhone_EditText = null;
    target.cityName_TextView = null;
    target.isselrmd_SwitchCompat = null;
    target.newPic_recy = null;
    target.oldPic_LinearLayout = null;
    target.oldPic_recy = null;
  }
}
