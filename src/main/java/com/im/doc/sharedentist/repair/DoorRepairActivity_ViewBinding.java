/*
 * Binds DoorRepairActivity's layout views into its fields and sends taps on seven views to the
 * activity's single OnClick method: the publish text, the clinic, where, project and problem rows,
 * the recruiting image and the look-order text. Construction must run on the UI thread after the
 * activity's layout is set, because every lookup is required and fails if its id is absent from
 * the source view tree. unbind reverses the work: it nulls the activity's fields, detaches each
 * click listener and rejects a second call.
 */
package com.im.doc.sharedentist.repair;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class DoorRepairActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets this to null, which is how a repeated unbind is detected.
   */
  private DoorRepairActivity target;

  /**
   * Views that carry click listeners are kept only so unbind can detach them; six of them have no
   * field on the activity.
   */
  private View publishClickView;
  private View clinicClickView;
  private View whereClickView;
  private View projectClickView;
  private View problemClickView;
  private View recruitingClickView;
  private View lookOrderClickView;

  @UiThread
  public DoorRepairActivity_ViewBinding(DoorRepairActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoorRepairActivity_ViewBinding(final DoorRepairActivity target, View source) {
    this.target = target;

    View view;
    target.publish_LinearLayout = Utils.findRequiredViewAsType(source, R.id.publish_LinearLayout, "field 'publish_LinearLayout'", LinearLayout.class);
    target.clinic_TextView = Utils.findRequiredViewAsType(source, R.id.clinic_TextView, "field 'clinic_TextView'", TextView.class);
    target.where_TextView = Utils.findRequiredViewAsType(source, R.id.where_TextView, "field 'where_TextView'", TextView.class);
    target.project_TextView = Utils.findRequiredViewAsType(source, R.id.project_TextView, "field 'project_TextView'", TextView.class);
    target.problem_TextView = Utils.findRequiredViewAsType(source, R.id.problem_TextView, "field 'problem_TextView'", TextView.class);
    // publish_TextView is both a bound field and a click source, so it is looked up once as a
    // plain View, cast for the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.publish_TextView, "field 'publish_TextView' and method 'OnClick'");
    target.publish_TextView = Utils.castView(view, R.id.publish_TextView, "field 'publish_TextView'", TextView.class);
    publishClickView = view;
    // Each listener passes the tapped view to OnClick, which has to tell the sources apart by view
    // id; the debouncing listener drops further taps on any bound view until the previous one has
    // been released on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.applying_LinearLayout = Utils.findRequiredViewAsType(source, R.id.applying_LinearLayout, "field 'applying_LinearLayout'", LinearLayout.class);
    target.statusDesc_TextView = Utils.findRequiredViewAsType(source, R.id.statusDesc_TextView, "field 'statusDesc_TextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clinic_LinearLayout, "method 'OnClick'");
    clinicClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.where_LinearLayout, "method 'OnClick'");
    whereClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.project_LinearLayout, "method 'OnClick'");
    projectClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.problem_LinearLayout, "method 'OnClick'");
    problemClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recruiting_ImageView, "method 'OnClick'");
    recruitingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lookOrder_TextView, "method 'OnClick'");
    lookOrderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DoorRepairActivity target = this.target;
    // A second unbind throws instead of doing nothing, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the activity from holding on to its views after unbinding.
    target.publish_LinearLayout = null;
    target.clinic_TextView = null;
    target.where_TextView = null;
    target.project_TextView = null;
    target.problem_TextView = null;
    target.publish_TextView = null;
    target.applying_LinearLayout = null;
    target.statusDesc_TextView = null;

    // Listeners are removed before the references are dropped, so these views no longer call back
    // into the unbound activity.
    publishClickView.setOnClickListener(null);
    publishClickView = null;
    clinicClickView.setOnClickListener(null);
    clinicClickView = null;
    whereClickView.setOnClickListener(null);
    whereClickView = null;
    projectClickView.setOnClickListener(null);
    projectClickView = null;
    problemClickView.setOnClickListener(null);
    problemClickView = null;
    recruitingClickView.setOnClickListener(null);
    recruitingClickView = null;
    lookOrderClickView.setOnClickListener(null);
    lookOrderClickView = null;
  }
}
