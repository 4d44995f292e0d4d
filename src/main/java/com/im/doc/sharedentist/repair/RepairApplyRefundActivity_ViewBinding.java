/*
 * Binds RepairApplyRefundActivity's three views to its fields and routes clicks on the price row,
 * the reason row and the submit button to its OnClick method. When built from the activity alone,
 * it uses the activity's decor view as the root. Each lookup throws if the view is missing or has
 * the wrong type. The three clickable views are kept in fields so unbind can detach their
 * listeners. unbind clears the fields and listeners and may run only once; a second call throws
 * IllegalStateException.
 */
package com.im.doc.sharedentist.repair;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class RepairApplyRefundActivity_ViewBinding implements Unbinder {
  private RepairApplyRefundActivity target;

  private View view2131296842;

  private View view2131297274;

  private View view2131296491;

  public RepairApplyRefundActivity_ViewBinding(RepairApplyRefundActivity target) {
    // The one-argument form searches the whole window, so it works only after the activity's
    // content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  public RepairApplyRefundActivity_ViewBinding(final RepairApplyRefundActivity target,
      View source) {
    this.target = target;

    View view;
    target.price_TextView = Utils.findRequiredViewAsType(source, R.id.price_TextView, "field 'price_TextView'", TextView.class);
    target.reason_TextView = Utils.findRequiredViewAsType(source, R.id.reason_TextView, "field 'reason_TextView'", TextView.class);
    target.pic_RecyclerView = Utils.findRequiredViewAsType(source, R.id.pic_RecyclerView, "field 'pic_RecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.price_LinearLayout, "method 'OnClick'");
    view2131296842 = view;
    // DebouncingOnClickListener forwards through doClick and ignores a second click that arrives
    // in quick succession, so a double tap opens one editor or one confirm dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reason_LinearLayout, "method 'OnClick'");
    view2131297274 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit_TextView, "method 'OnClick'");
    view2131296491 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RepairApplyRefundActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.price_TextView = null;
    target.reason_TextView = null;
    target.pic_RecyclerView = null;

    // Detaching the listeners means the views no longer refer back to the activity through these
    // anonymous listeners after unbind.
    view2131296842.setOnClickListener(null);
    view2131296842 = null;
    view2131297274.setOnClickListener(null);
    view2131297274 = null;
    view2131296491.setOnClickListener(null);
    view2131296491 = null;
  }
}
