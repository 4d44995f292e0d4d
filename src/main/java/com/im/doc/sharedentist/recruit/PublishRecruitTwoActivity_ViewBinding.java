/*
 * Connects ten views in a PublishRecruitTwoActivity window to that activity. The constructor looks
 * up each view by resource id, checks its type and stores it in the activity's matching field. It
 * then attaches a click listener that forwards to the activity's single OnClick method. The binder
 * keeps its own reference to every view it gave a listener, so unbind can later detach those
 * listeners and clear the activity's fields. Binding must happen after the layout is in the
 * window, and unbind may run only once per binder.
 */
package com.im.doc.sharedentist.recruit;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class PublishRecruitTwoActivity_ViewBinding implements Unbinder {
  /**
   * This is non-null only while bound; unbind treats a null here as a second call.
   */
  private PublishRecruitTwoActivity target;

  /**
   * This and the View fields below point to the same objects as the activity's fields. Unbind
   * nulls the activity's copies first, so it uses these to remove the listeners.
   */
  private View titleEditTextView;

  private View typeTextView;

  private View salaryTextView;

  private View treatmentTextView;

  private View positionDescEditTextView;

  private View educationTextView;

  private View doctorTitleTextView;

  private View workYearTextView;

  private View isTopToggleButton;

  private View publishTextView;

  /**
   * The search starts at the window's decor view, so an id anywhere in the window is found. If the
   * content layout is not set yet, the first lookup throws.
   */
  public PublishRecruitTwoActivity_ViewBinding(PublishRecruitTwoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup can throw, and they run in order. If one fails, the views handled before it keep
   * their fields and listeners, and the later ones stay unset.
   */
  public PublishRecruitTwoActivity_ViewBinding(final PublishRecruitTwoActivity target,
      View source) {
    this.target = target;

    View view;
    // This throws IllegalStateException, with this description and the id in its message, when no
    // view with title_EditText exists under source.
    view = Utils.findRequiredView(source, R.id.title_EditText, "field 'title_EditText' and method 'OnClick'");
    // This throws if the found view is not a TextView. An EditText passes because it extends
    // TextView.
    target.title_EditText = Utils.castView(view, R.id.title_EditText, "field 'title_EditText'", TextView.class);
    titleEditTextView = view;
    // The debouncing guard is shared by all such listeners. A second click that arrives before the
    // main thread re-enables the guard is dropped, so a fast double tap reaches OnClick once, even
    // across two of these views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All ten views route to this one OnClick, so it must tell them apart by the clicked view,
        // for example by its id.
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_TextView, "field 'type_TextView' and method 'OnClick'");
    target.type_TextView = Utils.castView(view, R.id.type_TextView, "field 'type_TextView'", TextView.class);
    typeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.salary_TextView, "field 'salary_TextView' and method 'OnClick'");
    target.salary_TextView = Utils.castView(view, R.id.salary_TextView, "field 'salary_TextView'", TextView.class);
    salaryTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.treatment_TextView, "field 'treatment_TextView' and method 'OnClick'");
    target.treatment_TextView = Utils.castView(view, R.id.treatment_TextView, "field 'treatment_TextView'", TextView.class);
    treatmentTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.positionDesc_EditText, "field 'positionDesc_EditText' and method 'OnClick'");
    target.positionDesc_EditText = Utils.castView(view, R.id.positionDesc_EditText, "field 'positionDesc_EditText'", TextView.class);
    positionDescEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.education_TextView, "field 'education_TextView' and method 'OnClick'");
    target.education_TextView = Utils.castView(view, R.id.education_TextView, "field 'education_TextView'", TextView.class);
    educationTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.doctorTitle_TextView, "field 'doctorTitle_TextView' and method 'OnClick'");
    target.doctorTitle_TextView = Utils.castView(view, R.id.doctorTitle_TextView, "field 'doctorTitle_TextView'", TextView.class);
    doctorTitleTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.workYear_TextView, "field 'workYear_TextView' and method 'OnClick'");
    target.workYear_TextView = Utils.castView(view, R.id.workYear_TextView, "field 'workYear_TextView'", TextView.class);
    workYearTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.isTop_ToggleButton, "field 'isTop_ToggleButton' and method 'OnClick'");
    // A CompoundButton flips its checked state in performClick before the listener runs, so
    // OnClick already sees the new state of isTop_ToggleButton.
    target.isTop_ToggleButton = Utils.castView(view, R.id.isTop_ToggleButton, "field 'isTop_ToggleButton'", ToggleButton.class);
    isTopToggleButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_TextView, "field 'publish_TextView' and method 'OnClick'");
    target.publish_TextView = Utils.castView(view, R.id.publish_TextView, "field 'publish_TextView'", TextView.class);
    publishTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local before the field is nulled, so the activity's fields can still
    // be cleared through it.
    PublishRecruitTwoActivity target = this.target;
    // A second unbind stops here, before it can reach the view fields that the first call already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields frees the views for collection even if the activity lives on.
    // Any later use of these fields fails fast with a NullPointerException.
    target.title_EditText = null;
    target.type_TextView = null;
    target.salary_TextView = null;
    target.treatment_TextView = null;
    target.positionDesc_EditText = null;
    target.education_TextView = null;
    target.doctorTitle_TextView = null;
    target.workYear_TextView = null;
    target.isTop_ToggleButton = null;
    target.publish_TextView = null;

    // Each listener captured target, so a view that outlives this binder would otherwise keep the
    // activity reachable. It could also still call OnClick after unbind.
    titleEditTextView.setOnClickListener(null);
    titleEditTextView = null;
    typeTextView.setOnClickListener(null);
    typeTextView = null;
    salaryTextView.setOnClickListener(null);
    salaryTextView = null;
    treatmentTextView.setOnClickListener(null);
    treatmentTextView = null;
    positionDescEditTextView.setOnClickListener(null);
    positionDescEditTextView = null;
    educationTextView.setOnClickListener(null);
    educationTextView = null;
    doctorTitleTextView.setOnClickListener(null);
    doctorTitleTextView = null;
    workYearTextView.setOnClickListener(null);
    workYearTextView = null;
    isTopToggleButton.setOnClickListener(null);
    isTopToggleButton = null;
    publishTextView.setOnClickListener(null);
    publishTextView = null;
  }
}
