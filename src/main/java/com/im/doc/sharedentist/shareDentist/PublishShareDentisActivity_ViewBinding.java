/*
 * Binds the activity's views and click handlers and later releases them. The constructor looks up
 * each view by id in the source view, casts it to the field's type and assigns it. The four
 * clickable views also get a DebouncingOnClickListener that forwards to target.OnClick, and each
 * is kept for unbind. unbind clears target, sets every bound field to null and removes the
 * listeners; a second call throws IllegalStateException.
 */
package com.im.doc.sharedentist.shareDentist;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class PublishShareDentisActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which is how a second unbind call is detected.
   */
  private PublishShareDentisActivity target;

  /**
   * These four views are kept only so unbind can remove their click listeners.
   */
  private View sexClickView;
  private View workYearClickView;
  private View cityNameClickView;
  private View avatarClickView;

  /**
   * Binds against the window's decor view, so the content layout must already be set when this
   * runs.
   */
  public PublishShareDentisActivity_ViewBinding(PublishShareDentisActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PublishShareDentisActivity_ViewBinding(final PublishShareDentisActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.good_EditText = Utils.findRequiredViewAsType(source, R.id.good_EditText, "field 'good_EditText'", EditText.class);
    target.salary_EditText = Utils.findRequiredViewAsType(source, R.id.salary_EditText, "field 'salary_EditText'", EditText.class);
    target.familyName_EditText = Utils.findRequiredViewAsType(source, R.id.familyName_EditText, "field 'familyName_EditText'", EditText.class);
    // Each clickable view is looked up once and then cast, so the same View fills the field and
    // gets the listener.
    view = Utils.findRequiredView(source, R.id.sex_TextView, "field 'sex_TextView' and method 'OnClick'");
    target.sex_TextView = Utils.castView(view, R.id.sex_TextView, "field 'sex_TextView'", TextView.class);
    sexClickView = view;
    // The debouncing listener passes the clicked view to OnClick, which picks the action by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.age_EditText = Utils.findRequiredViewAsType(source, R.id.age_EditText, "field 'age_EditText'", EditText.class);
    target.titleLevel_EditText = Utils.findRequiredViewAsType(source, R.id.titleLevel_EditText, "field 'titleLevel_EditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.workYear_EditText, "field 'workYear_EditText' and method 'OnClick'");
    // Cast to TextView to match the field's declared type, although the id names an EditText.
    target.workYear_EditText = Utils.castView(view, R.id.workYear_EditText, "field 'workYear_EditText'", TextView.class);
    workYearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.dentalTime_TextView = Utils.findRequiredViewAsType(source, R.id.dentalTime_TextView, "field 'dentalTime_TextView'", EditText.class);
    target.contactPhone_EditText = Utils.findRequiredViewAsType(source, R.id.contactPhone_EditText, "field 'contactPhone_EditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cityName_TextView, "field 'cityName_TextView' and method 'OnClick'");
    target.cityName_TextView = Utils.castView(view, R.id.cityName_TextView, "field 'cityName_TextView'", TextView.class);
    cityNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.avatar_ImageView, "field 'avatar_ImageView' and method 'OnClick'");
    target.avatar_ImageView = Utils.castView(view, R.id.avatar_ImageView, "field 'avatar_ImageView'", ImageView.class);
    avatarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.intro_EditText = Utils.findRequiredViewAsType(source, R.id.intro_EditText, "field 'intro_EditText'", EditText.class);
  }

  @Override
  public void unbind() {
    PublishShareDentisActivity target = this.target;
    // Throws on a second call instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.good_EditText = null;
    target.salary_EditText = null;
    target.familyName_EditText = null;
    target.sex_TextView = null;
    target.age_EditText = null;
    target.titleLevel_EditText = null;
    target.workYear_EditText = null;
    target.dentalTime_TextView = null;
    target.contactPhone_EditText = null;
    target.cityName_TextView = null;
    target.avatar_ImageView = null;
    target.intro_EditText = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // listeners.
    sexClickView.setOnClickListener(null);
    sexClickView = null;
    workYearClickView.setOnClickListener(null);
    workYearClickView = null;
    cityNameClickView.setOnClickListener(null);
    cityNameClickView = null;
    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
  }
}
