/*
 * Finds the views of the repair worker's profile screen inside a root view and stores eight of
 * them in the activity's fields. Clicks on five views go to the activity's OnClick, which switches
 * on the clicked view's id. unbind clears the eight fields, removes the five listeners and may run
 * only once per binding. Every lookup is required, so the layout must contain each id before this
 * constructor runs.
 */
package com.im.doc.sharedentist.repair;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class MaintenanceManMyInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private MaintenanceManMyInfoActivity target;

  /**
   * Holds userInfo_LinearLayout so unbind can remove its listener; the next four fields do the
   * same for the other click views.
   */
  private View view2131298640;

  private View view2131297621;

  private View view2131298003;

  private View view2131296706;

  private View view2131298741;

  public MaintenanceManMyInfoActivity_ViewBinding(MaintenanceManMyInfoActivity target) {
    // Searches from the window's decor view, so the views may sit anywhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public MaintenanceManMyInfoActivity_ViewBinding(final MaintenanceManMyInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws with the quoted field name if the id is missing or the view is of another class, so a
    // layout mismatch fails at bind time.
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.nickName_TextView = Utils.findRequiredViewAsType(source, R.id.nickName_TextView, "field 'nickName_TextView'", TextView.class);
    target.photo_ImageView = Utils.findRequiredViewAsType(source, R.id.photo_ImageView, "field 'photo_ImageView'", ImageView.class);
    target.score_TextView = Utils.findRequiredViewAsType(source, R.id.score_TextView, "field 'score_TextView'", TextView.class);
    target.range_TextView = Utils.findRequiredViewAsType(source, R.id.range_TextView, "field 'range_TextView'", TextView.class);
    target.balance_TextView = Utils.findRequiredViewAsType(source, R.id.balance_TextView, "field 'balance_TextView'", TextView.class);
    target.available_TextView = Utils.findRequiredViewAsType(source, R.id.available_TextView, "field 'available_TextView'", TextView.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    // The five click views are not kept on the activity. Their debouncing listeners drop a click
    // that arrives while a previous one is still being handled.
    view = Utils.findRequiredView(source, R.id.userInfo_LinearLayout, "method 'OnClick'");
    view2131298640 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myOrder_LinearLayout, "method 'OnClick'");
    view2131297621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.refund_LinearLayout, "method 'OnClick'");
    view2131298003 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_LinearLayout, "method 'OnClick'");
    view2131296706 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdrawal_TextView, "method 'OnClick'");
    view2131298741 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MaintenanceManMyInfoActivity target = this.target;
    // target is cleared before anything else, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nestedScrollView = null;
    target.nickName_TextView = null;
    target.photo_ImageView = null;
    target.score_TextView = null;
    target.range_TextView = null;
    target.balance_TextView = null;
    target.available_TextView = null;
    target.recy = null;

    // Detaching the listeners drops the anonymous classes that hold target, so these views no
    // longer keep the activity reachable.
    view2131298640.setOnClickListener(null);
    view2131298640 = null;
    view2131297621.setOnClickListener(null);
    view2131297621 = null;
    view2131298003.setOnClickListener(null);
    view2131298003 = null;
    view2131296706.setOnClickListener(null);
    view2131296706 = null;
    view2131298741.setOnClickListener(null);
    view2131298741 = null;
  }
}
