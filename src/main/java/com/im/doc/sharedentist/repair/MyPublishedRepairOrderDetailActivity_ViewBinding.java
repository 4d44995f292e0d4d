/*
 * Attaches MyPublishedRepairOrderDetailActivity's view fields to the views of its layout and
 * routes taps on eight views to the activity's single OnClick method. The two-argument constructor
 * looks up each id under a source view and stores the typed views in the activity's fields. For
 * each clickable view it also keeps the view in a private field and attaches a listener that
 * passes the tapped view to target.OnClick, so OnClick must tell the views apart from that
 * argument. unbind undoes both halves: it nulls every activity field it set and detaches all eight
 * listeners. The expected sequence is one construction after the layout is in place, then at most
 * one unbind.
 */
package com.im.doc.sharedentist.repair;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class MyPublishedRepairOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that null is what marks the bindings as
   * cleared.
   */
  private MyPublishedRepairOrderDetailActivity target;

  /**
   * These eight views are kept only so unbind can remove their listeners. Six of them are also
   * stored in activity fields, but seeEvaluationClickView and tousuClickView are referenced
   * nowhere else.
   */
  private View phoneClickView;
  private View chatClickView;
  private View allowClickView;
  private View accessoryPayInfoClickView;
  private View refuseAccessoryClickView;
  private View refusedAccessoryClickView;
  private View seeEvaluationClickView;
  private View tousuClickView;

  /**
   * Searches the whole window through its decor view, so the activity's content view must already
   * be set; otherwise the first required lookup throws.
   */
  public MyPublishedRepairOrderDetailActivity_ViewBinding(
      MyPublishedRepairOrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is declared final so the anonymous listeners below can capture it. They call the
   * captured parameter, not this.target, so clearing the field in unbind alone would not stop a
   * click from reaching the activity.
   */
  public MyPublishedRepairOrderDetailActivity_ViewBinding(
      final MyPublishedRepairOrderDetailActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view so the same instance can be cast into a
    // field, remembered for unbind, and given a listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent from the layout or
    // the view is not of the given class, quoting the description string. Every id here must
    // therefore exist in the layout with a matching type, or construction fails part way.
    target.top_LinearLayout = Utils.findRequiredViewAsType(source, R.id.top_LinearLayout, "field 'top_LinearLayout'", LinearLayout.class);
    target.project_LinearLayout = Utils.findRequiredViewAsType(source, R.id.project_LinearLayout, "field 'project_LinearLayout'", LinearLayout.class);
    target.item_TextView = Utils.findRequiredViewAsType(source, R.id.item_TextView, "field 'item_TextView'", TextView.class);
    target.addrDetail_TextView = Utils.findRequiredViewAsType(source, R.id.addrDetail_TextView, "field 'addrDetail_TextView'", TextView.class);
    target.content_TextView = Utils.findRequiredViewAsType(source, R.id.content_TextView, "field 'content_TextView'", TextView.class);
    target.pic_RecyclerView = Utils.findRequiredViewAsType(source, R.id.pic_RecyclerView, "field 'pic_RecyclerView'", RecyclerView.class);
    target.cancale_LinearLayout = Utils.findRequiredViewAsType(source, R.id.cancale_LinearLayout, "field 'cancale_LinearLayout'", LinearLayout.class);
    target.apply_LinearLayout = Utils.findRequiredViewAsType(source, R.id.apply_LinearLayout, "field 'apply_LinearLayout'", LinearLayout.class);
    target.payInfo_LinearLayout = Utils.findRequiredViewAsType(source, R.id.payInfo_LinearLayout, "field 'payInfo_LinearLayout'", LinearLayout.class);
    target.photo_ImageView = Utils.findRequiredViewAsType(source, R.id.photo_ImageView, "field 'photo_ImageView'", ImageView.class);
    target.nickName_TextView = Utils.findRequiredViewAsType(source, R.id.nickName_TextView, "field 'nickName_TextView'", TextView.class);
    target.corpName_TextView = Utils.findRequiredViewAsType(source, R.id.corpName_TextView, "field 'corpName_TextView'", TextView.class);
    target.score_TextView = Utils.findRequiredViewAsType(source, R.id.score_TextView, "field 'score_TextView'", TextView.class);
    target.orderNum_TextView = Utils.findRequiredViewAsType(source, R.id.orderNum_TextView, "field 'orderNum_TextView'", TextView.class);
    target.range_RecyclerView = Utils.findRequiredViewAsType(source, R.id.range_RecyclerView, "field 'range_RecyclerView'", RecyclerView.class);
    target.workTime_TextView = Utils.findRequiredViewAsType(source, R.id.workTime_TextView, "field 'workTime_TextView'", TextView.class);
    target.payHint_TextView = Utils.findRequiredViewAsType(source, R.id.payHint_TextView, "field 'payHint_TextView'", TextView.class);
    target.payPrice_TextView = Utils.findRequiredViewAsType(source, R.id.payPrice_TextView, "field 'payPrice_TextView'", TextView.class);
    target.hint_TextView = Utils.findRequiredViewAsType(source, R.id.hint_TextView, "field 'hint_TextView'", TextView.class);
    target.refund_LinearLayout = Utils.findRequiredViewAsType(source, R.id.refund_LinearLayout, "field 'refund_LinearLayout'", LinearLayout.class);
    target.refundPayPrice_TextView = Utils.findRequiredViewAsType(source, R.id.refundPayPrice_TextView, "field 'refundPayPrice_TextView'", TextView.class);
    target.refundPrice_TextView = Utils.findRequiredViewAsType(source, R.id.refundPrice_TextView, "field 'refundPrice_TextView'", TextView.class);
    target.refundContent_TextView = Utils.findRequiredViewAsType(source, R.id.refundContent_TextView, "field 'refundContent_TextView'", TextView.class);
    target.refundPic_RecyclerView = Utils.findRequiredViewAsType(source, R.id.refundPic_RecyclerView, "field 'refundPic_RecyclerView'", RecyclerView.class);
    target.star_RecyclerView = Utils.findRequiredViewAsType(source, R.id.star_RecyclerView, "field 'star_RecyclerView'", RecyclerView.class);
    target.commen_LinearLayout = Utils.findRequiredViewAsType(source, R.id.commen_LinearLayout, "field 'commen_LinearLayout'", LinearLayout.class);
    target.comment_TextView = Utils.findRequiredViewAsType(source, R.id.comment_TextView, "field 'comment_TextView'", TextView.class);
    target.reply_TextView = Utils.findRequiredViewAsType(source, R.id.reply_TextView, "field 'reply_TextView'", TextView.class);
    // Clickable views that also back a field take two steps: findRequiredView fetches the view
    // once and castView checks its type, so the field, phoneClickView and the listener all refer
    // to one object. The description names both the field and OnClick so a missing id reports both
    // uses.
    view = Utils.findRequiredView(source, R.id.phone_LinearLayout, "field 'phone_LinearLayout' and method 'OnClick'");
    target.phone_LinearLayout = Utils.castView(view, R.id.phone_LinearLayout, "field 'phone_LinearLayout'", LinearLayout.class);
    phoneClickView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // finished being handled, so a quick double tap reaches OnClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Same pattern as the phone view; OnClick receives the chat view itself as its argument.
    view = Utils.findRequiredView(source, R.id.chat_LinearLayout, "field 'chat_LinearLayout' and method 'OnClick'");
    target.chat_LinearLayout = Utils.castView(view, R.id.chat_LinearLayout, "field 'chat_LinearLayout'", LinearLayout.class);
    chatClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // allow_TextView is a TextView but still goes through castView, which fails if the layout puts
    // some other view type under this id.
    view = Utils.findRequiredView(source, R.id.allow_TextView, "field 'allow_TextView' and method 'OnClick'");
    target.allow_TextView = Utils.castView(view, R.id.allow_TextView, "field 'allow_TextView'", TextView.class);
    allowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Non-clickable lookups resume here; their order relative to the clickable ones does not
    // matter because each lookup is independent.
    target.empty_LinearLayout = Utils.findRequiredViewAsType(source, R.id.empty_LinearLayout, "field 'empty_LinearLayout'", LinearLayout.class);
    target.empty_ImageView = Utils.findRequiredViewAsType(source, R.id.empty_ImageView, "field 'empty_ImageView'", ImageView.class);
    target.report_LinearLayout = Utils.findRequiredViewAsType(source, R.id.report_LinearLayout, "field 'report_LinearLayout'", LinearLayout.class);
    target.reportContent_TextView = Utils.findRequiredViewAsType(source, R.id.reportContent_TextView, "field 'reportContent_TextView'", TextView.class);
    // Typed as RelativeLayout, unlike the LinearLayout containers around it; changing the layout's
    // view type for this id makes construction throw.
    target.accessory_RelativeLayout = Utils.findRequiredViewAsType(source, R.id.accessory_RelativeLayout, "field 'accessory_RelativeLayout'", RelativeLayout.class);
    target.totalAmount_TextView = Utils.findRequiredViewAsType(source, R.id.totalAmount_TextView, "field 'totalAmount_TextView'", TextView.class);
    target.reportPayStatus_ImageView = Utils.findRequiredViewAsType(source, R.id.reportPayStatus_ImageView, "field 'reportPayStatus_ImageView'", ImageView.class);
    target.accessory_RecyclerView = Utils.findRequiredViewAsType(source, R.id.accessory_RecyclerView, "field 'accessory_RecyclerView'", RecyclerView.class);
    // Fourth clickable view; taps here also go to OnClick, which has to separate them from the
    // other seven by the view passed in.
    view = Utils.findRequiredView(source, R.id.accessoryPayInfo_LinearLayout, "field 'accessoryPayInfo_LinearLayout' and method 'OnClick'");
    target.accessoryPayInfo_LinearLayout = Utils.castView(view, R.id.accessoryPayInfo_LinearLayout, "field 'accessoryPayInfo_LinearLayout'", LinearLayout.class);
    accessoryPayInfoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.accessoryPrice_TextView = Utils.findRequiredViewAsType(source, R.id.accessoryPrice_TextView, "field 'accessoryPrice_TextView'", TextView.class);
    // The id and field are spelled refuseaccessory with a lowercase a, while the stored view is
    // refuseAccessoryClickView. The next block uses the distinct id refusedAccessory_TextView, so
    // the two must not be confused when editing.
    view = Utils.findRequiredView(source, R.id.refuseaccessory_LinearLayout, "field 'refuseaccessory_LinearLayout' and method 'OnClick'");
    target.refuseaccessory_LinearLayout = Utils.castView(view, R.id.refuseaccessory_LinearLayout, "field 'refuseaccessory_LinearLayout'", LinearLayout.class);
    refuseAccessoryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.refusedAccessory_TextView, "field 'refusedAccessory_TextView' and method 'OnClick'");
    target.refusedAccessory_TextView = Utils.castView(view, R.id.refusedAccessory_TextView, "field 'refusedAccessory_TextView'", TextView.class);
    refusedAccessoryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Bound for clicks only: the description names just OnClick, no activity field receives this
    // view, and seeEvaluationClickView is the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.seeEvaluation_TextView, "method 'OnClick'");
    seeEvaluationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Same click-only binding as the evaluation view; the last of the eight listeners.
    view = Utils.findRequiredView(source, R.id.tousu_LinearLayout, "method 'OnClick'");
    tousuClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local and clears the field before anything else, so a second unbind call
    // throws instead of repeating the work.
    MyPublishedRepairOrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases every view field the constructor set, including the six that also have listeners;
    // afterwards the activity's fields read null.
    target.top_LinearLayout = null;
    target.project_LinearLayout = null;
    target.item_TextView = null;
    target.addrDetail_TextView = null;
    target.content_TextView = null;
    target.pic_RecyclerView = null;
    target.cancale_LinearLayout = null;
    target.apply_LinearLayout = null;
    target.payInfo_LinearLayout = null;
    target.photo_ImageView = null;
    target.nickName_TextView = null;
    target.corpName_TextView = null;
    target.score_TextView = null;
    target.orderNum_TextView = null;
    target.range_RecyclerView = null;
    target.workTime_TextView = null;
    target.payHint_TextView = null;
    target.payPrice_TextView = null;
    target.hint_TextView = null;
    target.refund_LinearLayout = null;
    target.refundPayPrice_TextView = null;
    target.refundPrice_TextView = null;
    target.refundContent_TextView = null;
    target.refundPic_RecyclerView = null;
    target.star_RecyclerView = null;
    target.commen_LinearLayout = null;
    target.comment_TextView = null;
    target.reply_TextView = null;
    target.phone_LinearLayout = null;
    target.chat_LinearLayout = null;
    target.allow_TextView = null;
    target.empty_LinearLayout = null;
    target.empty_ImageView = null;
    target.report_LinearLayout = null;
    target.reportContent_TextView = null;
    target.accessory_RelativeLayout = null;
    target.totalAmount_TextView = null;
    target.reportPayStatus_ImageView = null;
    target.accessory_RecyclerView = null;
    target.accessoryPayInfo_LinearLayout = null;
    target.accessoryPrice_TextView = null;
    target.refuseaccessory_LinearLayout = null;
    target.refusedAccessory_TextView = null;

    // Each stored view is non-null here because a constructor that completed assigned all eight;
    // removing the listeners drops their captured reference to the activity.
    phoneClickView.setOnClickListener(null);
    phoneClickView = null;
    chatClickView.setOnClickListener(null);
    chatClickView = null;
    allowClickView.setOnClickListener(null);
    allowClickView = null;
    accessoryPayInfoClickView.setOnClickListener(null);
    accessoryPayInfoClickView = null;
    refuseAccessoryClickView.setOnClickListener(null);
    refuseAccessoryClickView = null;
    refusedAccessoryClickView.setOnClickListener(null);
    refusedAccessoryClickView = null;
    // These two have no activity field, so detaching their listeners here is the only cleanup they
    // receive.
    seeEvaluationClickView.setOnClickListener(null);
    seeEvaluationClickView = null;
    tousuClickView.setOnClickListener(null);
    tousuClickView = null;
  }
}
