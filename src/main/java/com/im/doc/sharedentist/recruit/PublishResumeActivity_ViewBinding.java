/*
 * Connects a PublishResumeActivity window to its activity in two groups. One ImageView and
 * seventeen display TextViews are stored in the activity's fields. The ImageView and seventeen row
 * layouts get click listeners that forward to the activity's single OnClick method. The row
 * layouts are never given to the activity; the binder keeps them only so unbind can remove their
 * listeners. Construction must follow setting the activity's layout, and unbind clears both groups
 * and may run only once per binder.
 */
package com.im.doc.sharedentist.recruit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class PublishResumeActivity_ViewBinding implements Unbinder {
  /**
   * This is non-null only while bound; unbind treats a null here as already cleared.
   */
  private PublishResumeActivity target;

  /**
   * This duplicates the activity's photo_ImageView so its listener can still be removed after that
   * field is nulled.
   */
  private View photoImageView;

  /**
   * This and the layout fields that follow are the only references to the clickable rows, because
   * the activity has no fields for them.
   */
  private View familyNameLinearLayout;

  private View sexLinearLayout;

  private View birthdayLinearLayout;

  private View phoneLinearLayout;

  private View selfAppraisalLinearLayout;

  private View title1LinearLayout;

  private View goodatLinearLayout;

  private View maxEducationLinearLayout;

  private View areaLinearLayout;

  private View workYearLinearLayout;

  private View statusLinearLayout;

  private View positionLinearLayout;

  private View salaryLinearLayout;

  private View workPlaceLinearLayout;

  private View typeLinearLayout;

  private View workExperienceLinearLayout;

  private View educationExperienceLinearLayout;

  /**
   * The search starts at the window's decor view, so any id in the window is found. If the content
   * layout is not set yet, the first lookup throws IllegalStateException.
   */
  public PublishResumeActivity_ViewBinding(PublishResumeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The steps run in a fixed order: the photo, then all display fields, then all row listeners. A
   * missing id throws at its step and leaves every later step undone.
   */
  public PublishResumeActivity_ViewBinding(final PublishResumeActivity target, View source) {
    this.target = target;

    View view;
    // The photo is the only view here that is both stored on the activity and clickable, so its
    // description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.photo_ImageView, "field 'photo_ImageView' and method 'OnClick'");
    // This throws IllegalStateException if the view with this id is not an ImageView.
    target.photo_ImageView = Utils.castView(view, R.id.photo_ImageView, "field 'photo_ImageView'", ImageView.class);
    photoImageView = view;
    // The debouncing guard is shared by every such listener. A click that arrives before the main
    // thread re-enables it is dropped, so a quick double tap on the photo and a row reaches
    // OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The photo and all seventeen rows share this one OnClick, which must tell them apart by
        // the clicked view.
        target.OnClick(clicked);
      }
    });
    // findRequiredViewAsType looks up the view and checks its type in one call. It throws on a
    // missing id or a non-TextView. These views get no listener, so the binder keeps no copy of
    // them.
    target.familyName_TextView = Utils.findRequiredViewAsType(source, R.id.familyName_TextView, "field 'familyName_TextView'", TextView.class);
    target.sex_TextView = Utils.findRequiredViewAsType(source, R.id.sex_TextView, "field 'sex_TextView'", TextView.class);
    target.birthday_TextView = Utils.findRequiredViewAsType(source, R.id.birthday_TextView, "field 'birthday_TextView'", TextView.class);
    target.phone_TextView = Utils.findRequiredViewAsType(source, R.id.phone_TextView, "field 'phone_TextView'", TextView.class);
    target.selfAppraisal_TextView = Utils.findRequiredViewAsType(source, R.id.selfAppraisal_TextView, "field 'selfAppraisal_TextView'", TextView.class);
    target.title1_TextView = Utils.findRequiredViewAsType(source, R.id.title1_TextView, "field 'title1_TextView'", TextView.class);
    target.goodat_TextView = Utils.findRequiredViewAsType(source, R.id.goodat_TextView, "field 'goodat_TextView'", TextView.class);
    target.maxEducation_TextView = Utils.findRequiredViewAsType(source, R.id.maxEducation_TextView, "field 'maxEducation_TextView'", TextView.class);
    target.area_TextView = Utils.findRequiredViewAsType(source, R.id.area_TextView, "field 'area_TextView'", TextView.class);
    target.workYear_TextView = Utils.findRequiredViewAsType(source, R.id.workYear_TextView, "field 'workYear_TextView'", TextView.class);
    target.status_TextView = Utils.findRequiredViewAsType(source, R.id.status_TextView, "field 'status_TextView'", TextView.class);
    target.position_TextView = Utils.findRequiredViewAsType(source, R.id.position_TextView, "field 'position_TextView'", TextView.class);
    target.salary_TextView = Utils.findRequiredViewAsType(source, R.id.salary_TextView, "field 'salary_TextView'", TextView.class);
    target.workPlace_TextView = Utils.findRequiredViewAsType(source, R.id.workPlace_TextView, "field 'workPlace_TextView'", TextView.class);
    target.type_TextView = Utils.findRequiredViewAsType(source, R.id.type_TextView, "field 'type_TextView'", TextView.class);
    target.workExperience_TextView = Utils.findRequiredViewAsType(source, R.id.workExperience_TextView, "field 'workExperience_TextView'", TextView.class);
    target.eduExperience_TextView = Utils.findRequiredViewAsType(source, R.id.eduExperience_TextView, "field 'eduExperience_TextView'", TextView.class);
    // The description names only the method because this row has no field. A missing row id
    // therefore fails with a message that mentions only OnClick.
    view = Utils.findRequiredView(source, R.id.familyName_LinearLayout, "method 'OnClick'");
    familyNameLinearLayout = view;
    // Each row gets its own listener object, but all of them share the same debouncing guard as
    // the photo's listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // OnClick receives the row layout itself. It must match on ids such as
        // familyName_LinearLayout, not on the *_TextView ids bound above.
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_LinearLayout, "method 'OnClick'");
    sexLinearLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.birthday_LinearLayout, "method 'OnClick'");
    birthdayLinearLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_LinearLayout, "method 'OnClick'");
    phoneLinearLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.selfAppraisal_LinearLayout, "method 'OnClick'");
    selfAppraisalLinearLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.title1_LinearLayout, "method 'OnClick'");
    title1LinearLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.goodat_LinearLayout, "method 'OnClick'");
    goodatLinearLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.maxEducation_LinearLayout, "method 'OnClick'");
    maxEducationLinearLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.area_LinearLayout, "method 'OnClick'");
    areaLinearLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.workYear_LinearLayout, "method 'OnClick'");
    workYearLinearLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.status_LinearLayout, "method 'OnClick'");
    statusLinearLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.position_LinearLayout, "method 'OnClick'");
    positionLinearLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.salary_LinearLayout, "method 'OnClick'");
    salaryLinearLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.workPlace_LinearLayout, "method 'OnClick'");
    workPlaceLinearLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_LinearLayout, "method 'OnClick'");
    typeLinearLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.workExperience_LinearLayout, "method 'OnClick'");
    workExperienceLinearLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    // This is the last row bound. Its id is educationExperience_LinearLayout, while the display
    // field above uses the name eduExperience_TextView.
    view = Utils.findRequiredView(source, R.id.educationExperience_LinearLayout, "method 'OnClick'");
    educationExperienceLinearLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the activity's fields be cleared after this.target is already null.
    PublishResumeActivity target = this.target;
    // A second unbind throws here, before it can call setOnClickListener on the view fields the
    // first call already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eighteen activity fields are cleared so the views can be collected even if the activity
    // survives. Any later access fails fast with a NullPointerException.
    target.photo_ImageView = null;
    target.familyName_TextView = null;
    target.sex_TextView = null;
    target.birthday_TextView = null;
    target.phone_TextView = null;
    target.selfAppraisal_TextView = null;
    target.title1_TextView = null;
    target.goodat_TextView = null;
    target.maxEducation_TextView = null;
    target.area_TextView = null;
    target.workYear_TextView = null;
    target.status_TextView = null;
    target.position_TextView = null;
    target.salary_TextView = null;
    target.workPlace_TextView = null;
    target.type_TextView = null;
    target.workExperience_TextView = null;
    target.eduExperience_TextView = null;

    // Each listener captured target, so removing it stops a view that outlives the binding from
    // keeping the activity reachable or calling OnClick.
    photoImageView.setOnClickListener(null);
    photoImageView = null;
    // The rows are reachable only through these binder fields. This is the one place their
    // listeners are detached before the references are dropped.
    familyNameLinearLayout.setOnClickListener(null);
    familyNameLinearLayout = null;
    sexLinearLayout.setOnClickListener(null);
    sexLinearLayout = null;
    birthdayLinearLayout.setOnClickListener(null);
    birthdayLinearLayout = null;
    phoneLinearLayout.setOnClickListener(null);
    phoneLinearLayout = null;
    selfAppraisalLinearLayout.setOnClickListener(null);
    selfAppraisalLinearLayout = null;
    title1LinearLayout.setOnClickListener(null);
    title1LinearLayout = null;
    goodatLinearLayout.setOnClickListener(null);
    goodatLinearLayout = null;
    maxEducationLinearLayout.setOnClickListener(null);
    maxEducationLinearLayout = null;
    areaLinearLayout.setOnClickListener(null);
    areaLinearLayout = null;
    workYearLinearLayout.setOnClickListener(null);
    workYearLinearLayout = null;
    statusLinearLayout.setOnClickListener(null);
    statusLinearLayout = null;
    positionLinearLayout.setOnClickListener(null);
    positionLinearLayout = null;
    salaryLinearLayout.setOnClickListener(null);
    salaryLinearLayout = null;
    workPlaceLinearLayout.setOnClickListener(null);
    workPlaceLinearLayout = null;
    typeLinearLayout.setOnClickListener(null);
    typeLinearLayout = null;
    workExperienceLinearLayout.setOnClickListener(null);
    workExperienceLinearLayout = null;
    educationExperienceLinearLayout.setOnClickListener(null);
    educationExperienceLinearLayout = null;
  }
}
