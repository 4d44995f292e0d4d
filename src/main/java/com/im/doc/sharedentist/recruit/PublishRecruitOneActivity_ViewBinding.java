package com.im.doc.sharedentist.recruit;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

/**
 * Binds the activity's annotated view fields and click handlers; unbind() clears them again.
 */
public class PublishRecruitOneActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a null target means the bindings are already cleared.
   */
  private PublishRecruitOneActivity target;

  /**
   * Each clickable view is kept here so unbind() can detach its listener. Views bound by type
   * alone, like the RecyclerViews and oldPicTitle_LinearLayout, get no such field.
   */
  private View corFullNameTextView;

  private View cityNameTextView;

  private View corAddressTextView;

  private View phoneEditTextView;

  private View introEditTextView;

  private View nextTextView;

  /**
   * The activity form looks up every id under the window's decor view.
   */
  public PublishRecruitOneActivity_ViewBinding(PublishRecruitOneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PublishRecruitOneActivity_ViewBinding(final PublishRecruitOneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the text names the field and
    // the method for that error message.
    view = Utils.findRequiredView(source, R.id.corFullName_TextView, "field 'corFullName_TextView' and method 'OnClick'");
    target.corFullName_TextView = Utils.castView(view, R.id.corFullName_TextView, "field 'corFullName_TextView'", TextView.class);
    corFullNameTextView = view;
    // DebouncingOnClickListener drops further clicks until its pending re-enable runs, so a quick
    // double tap calls OnClick once. Every view here goes to the same OnClick, which has to tell
    // them apart by id.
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
    view = Utils.findRequiredView(source, R.id.corAddress_TextView, "field 'corAddress_TextView' and method 'OnClick'");
    target.corAddress_TextView = Utils.castView(view, R.id.corAddress_TextView, "field 'corAddress_TextView'", TextView.class);
    corAddressTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    // The EditText ids are cast to TextView, so the target fields may be typed as TextView. Taps
    // on them also reach OnClick.
    view = Utils.findRequiredView(source, R.id.phone_EditText, "field 'phone_EditText' and method 'OnClick'");
    target.phone_EditText = Utils.castView(view, R.id.phone_EditText, "field 'phone_EditText'", TextView.class);
    phoneEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.intro_EditText, "field 'intro_EditText' and method 'OnClick'");
    target.intro_EditText = Utils.castView(view, R.id.intro_EditText, "field 'intro_EditText'", TextView.class);
    introEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    // No click handler is bound here, so no view is kept for unbind(); it only nulls the target
    // field.
    target.new_photo_RecyclerView = Utils.findRequiredViewAsType(source, R.id.new_photo_RecyclerView, "field 'new_photo_RecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.next_TextView, "field 'next_TextView' and method 'OnClick'");
    target.next_TextView = Utils.castView(view, R.id.next_TextView, "field 'next_TextView'", TextView.class);
    nextTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.oldPicTitle_LinearLayout = Utils.findRequiredViewAsType(source, R.id.oldPicTitle_LinearLayout, "field 'oldPicTitle_LinearLayout'", LinearLayout.class);
    target.old_photo_RecyclerView = Utils.findRequiredViewAsType(source, R.id.old_photo_RecyclerView, "field 'old_photo_RecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PublishRecruitOneActivity target = this.target;
    // Calling unbind() a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.corFullName_TextView = null;
    target.cityName_TextView = null;
    target.corAddress_TextView = null;
    target.phone_EditText = null;
    target.intro_EditText = null;
    target.new_photo_RecyclerView = null;
    target.next_TextView = null;
    target.oldPicTitle_LinearLayout = null;
    target.old_photo_RecyclerView = null;

    // Removing the listeners stops these views from holding the anonymous listeners, and through
    // them the activity.
    corFullNameTextView.setOnClickListener(null);
    corFullNameTextView = null;
    cityNameTextView.setOnClickListener(null);
    cityNameTextView = null;
    corAddressTextView.setOnClickListener(null);
    corAddressTextView = null;
    phoneEditTextView.setOnClickListener(null);
    phoneEditTextView = null;
    introEditTextView.setOnClickListener(null);
    introEditTextView = null;
    nextTextView.setOnClickListener(null);
    nextTextView = null;
  }
}
