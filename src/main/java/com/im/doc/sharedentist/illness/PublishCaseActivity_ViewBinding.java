/*
 * Binds a PublishCaseActivity's views into its fields and routes clicks on the gender and publish
 * views to the activity's OnClick, through ButterKnife's Unbinder. The constructor looks up each
 * required view by id, failing if one is missing or of the wrong type, and keeps the two clickable
 * views in its own fields. unbind undoes this once: it clears the activity fields and removes both
 * listeners, and a second call throws.
 */
package com.im.doc.sharedentist.illness;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class PublishCaseActivity_ViewBinding implements Unbinder {
  private PublishCaseActivity target;

  /**
   * Kept so unbind can remove the gender view's click listener after the activity field is
   * cleared.
   */
  private View view7f09030e;

  private View view7f09066d;

  @UiThread
  public PublishCaseActivity_ViewBinding(PublishCaseActivity target) {
    // Searches the activity window's decor view, so the content layout must be set before this
    // binding is built.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishCaseActivity_ViewBinding(final PublishCaseActivity target, View source) {
    this.target = target;

    View view;
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
    target.project_EditText = Utils.findRequiredViewAsType(source, R.id.project_EditText, "field 'project_EditText'", EditText.class);
    target.name_EditText = Utils.findRequiredViewAsType(source, R.id.name_EditText, "field 'name_EditText'", EditText.class);
    // The untyped lookup is used here because the same view also gets a listener; castView then
    // checks its type as TextView.
    view = Utils.findRequiredView(source, R.id.gender_TextView, "field 'gender_TextView' and method 'OnClick'");
    target.gender_TextView = Utils.castView(view, R.id.gender_TextView, "field 'gender_TextView'", TextView.class);
    view7f09030e = view;
    // DebouncingOnClickListener drops rapid repeat clicks, and both clickable views call the same
    // target.OnClick, which must tell them apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.age_EditText = Utils.findRequiredViewAsType(source, R.id.age_EditText, "field 'age_EditText'", EditText.class);
    target.remark_EditText = Utils.findRequiredViewAsType(source, R.id.remark_EditText, "field 'remark_EditText'", EditText.class);
    target.photo_RecyclerView = Utils.findRequiredViewAsType(source, R.id.photo_RecyclerView, "field 'photo_RecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.publish_TextView, "field 'publish_TextView' and method 'OnClick'");
    target.publish_TextView = Utils.castView(view, R.id.publish_TextView, "field 'publish_TextView'", TextView.class);
    view7f09066d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishCaseActivity target = this.target;
    // target is nulled on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.project_EditText = null;
    target.name_EditText = null;
    target.gender_TextView = null;
    target.age_EditText = null;
    target.remark_EditText = null;
    target.photo_RecyclerView = null;
    target.publish_TextView = null;

    // Removing the listeners stops the views holding the anonymous listeners, which keep a
    // reference to the activity.
    view7f09030e.setOnClickListener(null);
    view7f09030e = null;
    view7f09066d.setOnClickListener(null);
    view7f09066d = null;
  }
}
