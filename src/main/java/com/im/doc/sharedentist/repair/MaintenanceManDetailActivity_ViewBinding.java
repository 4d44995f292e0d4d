/*
 * Looks up the views of the maintenance-man detail screen inside a root view and stores them in
 * the activity's fields. It also wires four clickable views to the activity's single OnClick
 * method, and unbind later reverses all of it. The constructor must run after the activity's
 * layout is set, because each lookup is required and fails when the id is absent. The four view
 * fields exist only so unbind can detach the click listeners attached here, and unbind may run
 * only once per binding.
 */
package com.im.doc.sharedentist.repair;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class MaintenanceManDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled here; unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private MaintenanceManDetailActivity target;

  /**
   * Holds the allow_TextView view so unbind can remove its listener; the other three view fields
   * below do the same for their views.
   */
  private View view2131296420;

  private View view2131298179;

  private View view2131297805;

  private View view2131296627;

  /**
   * Uses the window's decor view as the search root, so the views are found anywhere in the
   * activity's whole window.
   */
  public MaintenanceManDetailActivity_ViewBinding(MaintenanceManDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MaintenanceManDetailActivity_ViewBinding(final MaintenanceManDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field name if the id is missing from the source
    // view or the view is not of the given class, so a layout change surfaces at bind time instead
    // of as a null field later.
    target.orderDetail_LinearLayout = Utils.findRequiredViewAsType(source, R.id.orderDetail_LinearLayout, "field 'orderDetail_LinearLayout'", LinearLayout.class);
    target.item_TextView = Utils.findRequiredViewAsType(source, R.id.item_TextView, "field 'item_TextView'", TextView.class);
    target.addrDetail_TextView = Utils.findRequiredViewAsType(source, R.id.addrDetail_TextView, "field 'addrDetail_TextView'", TextView.class);
    target.content_TextView = Utils.findRequiredViewAsType(source, R.id.content_TextView, "field 'content_TextView'", TextView.class);
    target.pic_RecyclerView = Utils.findRequiredViewAsType(source, R.id.pic_RecyclerView, "field 'pic_RecyclerView'", RecyclerView.class);
    target.photo_ImageView = Utils.findRequiredViewAsType(source, R.id.photo_ImageView, "field 'photo_ImageView'", ImageView.class);
    target.nickName_TextView = Utils.findRequiredViewAsType(source, R.id.nickName_TextView, "field 'nickName_TextView'", TextView.class);
    target.score_TextView = Utils.findRequiredViewAsType(source, R.id.score_TextView, "field 'score_TextView'", TextView.class);
    target.orderNum_TextView = Utils.findRequiredViewAsType(source, R.id.orderNum_TextView, "field 'orderNum_TextView'", TextView.class);
    target.corpName_TextView = Utils.findRequiredViewAsType(source, R.id.corpName_TextView, "field 'corpName_TextView'", TextView.class);
    target.range_RecyclerView = Utils.findRequiredViewAsType(source, R.id.range_RecyclerView, "field 'range_RecyclerView'", RecyclerView.class);
    target.workTime_TextView = Utils.findRequiredViewAsType(source, R.id.workTime_TextView, "field 'workTime_TextView'", TextView.class);
    target.payPrice_TextView = Utils.findRequiredViewAsType(source, R.id.payPrice_TextView, "field 'payPrice_TextView'", TextView.class);
    // allow_TextView is looked up once as a plain View to attach the listener, then cast so the
    // same instance is also stored in the field.
    view = Utils.findRequiredView(source, R.id.allow_TextView, "field 'allow_TextView' and method 'OnClick'");
    target.allow_TextView = Utils.castView(view, R.id.allow_TextView, "field 'allow_TextView'", TextView.class);
    view2131296420 = view;
    // The debouncing listener drops a click that arrives while a previous one is still being
    // handled. All four listeners pass the clicked view to target.OnClick, which must tell them
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The next three views are only click sources and are not stored on the activity.
    view = Utils.findRequiredView(source, R.id.seeEvaluation_TextView, "method 'OnClick'");
    view2131298179 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_LinearLayout, "method 'OnClick'");
    view2131297805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_LinearLayout, "method 'OnClick'");
    view2131296627 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MaintenanceManDetailActivity target = this.target;
    // this.target is cleared before the view fields, so a repeated unbind fails here rather than
    // touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderDetail_LinearLayout = null;
    target.item_TextView = null;
    target.addrDetail_TextView = null;
    target.content_TextView = null;
    target.pic_RecyclerView = null;
    target.photo_ImageView = null;
    target.nickName_TextView = null;
    target.score_TextView = null;
    target.orderNum_TextView = null;
    target.corpName_TextView = null;
    target.range_RecyclerView = null;
    target.workTime_TextView = null;
    target.payPrice_TextView = null;
    target.allow_TextView = null;

    // Removing the listeners drops the anonymous classes that reference target, so these views no
    // longer hold on to the activity.
    view2131296420.setOnClickListener(null);
    view2131296420 = null;
    view2131298179.setOnClickListener(null);
    view2131298179 = null;
    view2131297805.setOnClickListener(null);
    view2131297805 = null;
    view2131296627.setOnClickListener(null);
    view2131296627 = null;
  }
}
