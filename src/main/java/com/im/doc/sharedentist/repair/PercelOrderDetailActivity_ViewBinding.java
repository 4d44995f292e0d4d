package com.im.doc.sharedentist.repair;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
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
public class PercelOrderDetailActivity_ViewBinding implements Unbinder {
  private PercelOrderDetailActivity target;

  /**
   * Each click target is kept here, so unbind() can remove its listener. Several of them have no
   * field on the activity.
   */
  private View sureTextView;

  private View tousuLinearLayoutView;

  private View chooseReportLinearLayoutView;

  private View copyTextView;

  private View copy1TextView;

  private View kdcnLinearLayoutView;

  private View kdnoLinearLayoutView;

  private View phoneLinearLayoutView;

  private View orderArrowLinearLayoutView;

  private View chatLinearLayoutView;

  /**
   * Binds against the window's decor view, so this must run after the activity's content view is
   * set.
   */
  public PercelOrderDetailActivity_ViewBinding(PercelOrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PercelOrderDetailActivity_ViewBinding(final PercelOrderDetailActivity target, View source) {
    this.target = target;

    // Reused for each view that also gets a click listener.
    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type. The
    // quoted text names the field in that error.
    target.delivery_LinearLayout = Utils.findRequiredViewAsType(source, R.id.delivery_LinearLayout, "field 'delivery_LinearLayout'", LinearLayout.class);
    target.logistics_LinearLayout = Utils.findRequiredViewAsType(source, R.id.logistics_LinearLayout, "field 'logistics_LinearLayout'", LinearLayout.class);
    target.spName_TextView = Utils.findRequiredViewAsType(source, R.id.spName_TextView, "field 'spName_TextView'", TextView.class);
    target.spNo_TextView = Utils.findRequiredViewAsType(source, R.id.spNo_TextView, "field 'spNo_TextView'", TextView.class);
    target.spStatusText_TextView = Utils.findRequiredViewAsType(source, R.id.spStatusText_TextView, "field 'spStatusText_TextView'", TextView.class);
    target.nodeList_RecyclerView = Utils.findRequiredViewAsType(source, R.id.nodeList_RecyclerView, "field 'nodeList_RecyclerView'", RecyclerView.class);
    target.noNodeList_TextView = Utils.findRequiredViewAsType(source, R.id.noNodeList_TextView, "field 'noNodeList_TextView'", TextView.class);
    target.realname_TextView = Utils.findRequiredViewAsType(source, R.id.realname_TextView, "field 'realname_TextView'", TextView.class);
    target.receiverName_TextView = Utils.findRequiredViewAsType(source, R.id.receiverName_TextView, "field 'receiverName_TextView'", TextView.class);
    target.receiverPhone_TextView = Utils.findRequiredViewAsType(source, R.id.receiverPhone_TextView, "field 'receiverPhone_TextView'", TextView.class);
    target.receiverAddress_TextView = Utils.findRequiredViewAsType(source, R.id.receiverAddress_TextView, "field 'receiverAddress_TextView'", TextView.class);
    target.order_LinearLayout = Utils.findRequiredViewAsType(source, R.id.order_LinearLayout, "field 'order_LinearLayout'", LinearLayout.class);
    target.orderStatus_TextView = Utils.findRequiredViewAsType(source, R.id.orderStatus_TextView, "field 'orderStatus_TextView'", TextView.class);
    target.orderHint_TextView = Utils.findRequiredViewAsType(source, R.id.orderHint_TextView, "field 'orderHint_TextView'", TextView.class);
    target.empty_LinearLayout = Utils.findRequiredViewAsType(source, R.id.empty_LinearLayout, "field 'empty_LinearLayout'", LinearLayout.class);
    target.orderAction_LinearLayout = Utils.findRequiredViewAsType(source, R.id.orderAction_LinearLayout, "field 'orderAction_LinearLayout'", LinearLayout.class);
    target.arrow_ImageView = Utils.findRequiredViewAsType(source, R.id.arrow_ImageView, "field 'arrow_ImageView'", ImageView.class);
    target.sendAcc_RecyclerView = Utils.findRequiredViewAsType(source, R.id.sendAcc_RecyclerView, "field 'sendAcc_RecyclerView'", RecyclerView.class);
    target.shop_LinearLayout = Utils.findRequiredViewAsType(source, R.id.shop_LinearLayout, "field 'shop_LinearLayout'", LinearLayout.class);
    target.ownKd_LinearLayout = Utils.findRequiredViewAsType(source, R.id.ownKd_LinearLayout, "field 'ownKd_LinearLayout'", LinearLayout.class);
    target.payAmount_LinearLayout = Utils.findRequiredViewAsType(source, R.id.payAmount_LinearLayout, "field 'payAmount_LinearLayout'", LinearLayout.class);
    target.accReport_recy = Utils.findRequiredViewAsType(source, R.id.accReport_recy, "field 'accReport_recy'", RecyclerView.class);
    target.chooseReport_CheckBox = Utils.findRequiredViewAsType(source, R.id.chooseReport_CheckBox, "field 'chooseReport_CheckBox'", CheckBox.class);
    target.reportPayAmount_TextView = Utils.findRequiredViewAsType(source, R.id.reportPayAmount_TextView, "field 'reportPayAmount_TextView'", TextView.class);
    target.bottom_LinearLayout = Utils.findRequiredViewAsType(source, R.id.bottom_LinearLayout, "field 'bottom_LinearLayout'", LinearLayout.class);
    target.bottomLeft_LinearLayout = Utils.findRequiredViewAsType(source, R.id.bottomLeft_LinearLayout, "field 'bottomLeft_LinearLayout'", LinearLayout.class);
    // This view is both a field and a click target. It is looked up once, then cast for the field.
    view = Utils.findRequiredView(source, R.id.sure_TextView, "field 'sure_TextView' and method 'OnClick'");
    target.sure_TextView = Utils.castView(view, R.id.sure_TextView, "field 'sure_TextView'", TextView.class);
    sureTextView = view;
    // The debouncing listener ignores a click that follows another too quickly, so one tap cannot
    // run OnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every click target calls the same OnClick, which has to tell them apart by the clicked
        // view's id.
        target.OnClick(clicked);
      }
    });
    target.kdcn_TextView = Utils.findRequiredViewAsType(source, R.id.kdcn_TextView, "field 'kdcn_TextView'", TextView.class);
    target.kdno_TextView = Utils.findRequiredViewAsType(source, R.id.kdno_TextView, "field 'kdno_TextView'", TextView.class);
    target.finishPayInfo_LinearLayout = Utils.findRequiredViewAsType(source, R.id.finishPayInfo_LinearLayout, "field 'finishPayInfo_LinearLayout'", LinearLayout.class);
    target.finishPayInfo_TextView = Utils.findRequiredViewAsType(source, R.id.finishPayInfo_TextView, "field 'finishPayInfo_TextView'", TextView.class);
    target.top_LinearLayout = Utils.findRequiredViewAsType(source, R.id.top_LinearLayout, "field 'top_LinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tousu_LinearLayout, "field 'tousu_LinearLayout' and method 'OnClick'");
    target.tousu_LinearLayout = Utils.castView(view, R.id.tousu_LinearLayout, "field 'tousu_LinearLayout'", LinearLayout.class);
    tousuLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    // Bound for clicks only: the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.chooseReport_LinearLayout, "method 'OnClick'");
    chooseReportLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_TextView, "method 'OnClick'");
    copyTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.copy1_TextView, "method 'OnClick'");
    copy1TextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.kdcn_LinearLayout, "method 'OnClick'");
    kdcnLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.kdno_LinearLayout, "method 'OnClick'");
    kdnoLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_LinearLayout, "method 'OnClick'");
    phoneLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.orderArrow_LinearLayout, "method 'OnClick'");
    orderArrowLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_LinearLayout, "method 'OnClick'");
    chatLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PercelOrderDetailActivity target = this.target;
    // A second unbind() throws instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, activity code that reads any of these fields gets null.
    target.delivery_LinearLayout = null;
    target.logistics_LinearLayout = null;
    target.spName_TextView = null;
    target.spNo_TextView = null;
    target.spStatusText_TextView = null;
    target.nodeList_RecyclerView = null;
    target.noNodeList_TextView = null;
    target.realname_TextView = null;
    target.receiverName_TextView = null;
    target.receiverPhone_TextView = null;
    target.receiverAddress_TextView = null;
    target.order_LinearLayout = null;
    target.orderStatus_TextView = null;
    target.orderHint_TextView = null;
    target.empty_LinearLayout = null;
    target.orderAction_LinearLayout = null;
    target.arrow_ImageView = null;
    target.sendAcc_RecyclerView = null;
    target.shop_LinearLayout = null;
    target.ownKd_LinearLayout = null;
    target.payAmount_LinearLayout = null;
    target.accReport_recy = null;
    target.chooseReport_CheckBox = null;
    target.reportPayAmount_TextView = null;
    target.bottom_LinearLayout = null;
    target.bottomLeft_LinearLayout = null;
    target.sure_TextView = null;
    target.kdcn_TextView = null;
    target.kdno_TextView = null;
    target.finishPayInfo_LinearLayout = null;
    target.finishPayInfo_TextView = null;
    target.top_LinearLayout = null;
    target.tousu_LinearLayout = null;

    // Each listener holds the activity, so removing it stops the views from keeping the activity
    // reachable.
    sureTextView.setOnClickListener(null);
    sureTextView = null;
    tousuLinearLayoutView.setOnClickListener(null);
    tousuLinearLayoutView = null;
    chooseReportLinearLayoutView.setOnClickListener(null);
    chooseReportLinearLayoutView = null;
    copyTextView.setOnClickListener(null);
    copyTextView = null;
    copy1TextView.setOnClickListener(null);
    copy1TextView = null;
    kdcnLinearLayoutView.setOnClickListener(null);
    kdcnLinearLayoutView = null;
    kdnoLinearLayoutView.setOnClickListener(null);
    kdnoLinearLayoutView = null;
    phoneLinearLayoutView.setOnClickListener(null);
    phoneLinearLayoutView = null;
    orderArrowLinearLayoutView.setOnClickListener(null);
    orderArrowLinearLayoutView = null;
    chatLinearLayoutView.setOnClickListener(null);
    chatLinearLayoutView = null;
  }
}
