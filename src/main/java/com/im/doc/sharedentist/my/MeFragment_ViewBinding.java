/*
 * Binds the views of the MeFragment layout to the fragment's fields and sends clicks on its
 * tappable rows and icons to the fragment, using Butter Knife. The constructor looks up each view
 * by id under a given root and stores it in the matching target field. For each clickable view it
 * attaches a debouncing listener that forwards to target.OnClick, and it also keeps that view in a
 * private field here. unbind() must be called once, when the fragment's view goes away: it nulls
 * every target field, detaches each listener and drops the kept views, and a second call throws.
 */
package com.im.doc.sharedentist.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

/**
 * Holds the fragment it writes into plus one reference per clickable view. The extra references
 * are needed because several clickable views are not fields of the fragment, yet unbind() still
 * has to reach them to remove their listeners.
 */
public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared as the first step of unbind(); null here marks the binding
   * as already released.
   */
  private MeFragment target;

  /**
   * Each of these fields keeps the exact view a listener was attached to, so unbind() can clear
   * that listener; they stay non-null from construction until unbind().
   */
  private View iconImageClickView;
  private View myiousClickView;
  private View renzhengRelativeLayoutClickView;
  private View bianjiClickView;
  private View vipClickView;
  private View myCollectionClickView;
  private View shopcollectionClickView;
  private View myfootprintClickView;
  private View visitorClickView;
  private View allOrderClickView;
  private View waitPayClickView;
  private View pingDaningClickView;
  private View waitDeliveredClickView;
  private View waitReceivedClickView;
  private View evaluateClickView;
  private View doctorWalletClickView;
  private View receivingAddressClickView;
  private View myInvoiceClickView;
  private View afterSaleClickView;
  private View myDongtaiClickView;
  private View transferClickView;
  private View caseClickView;
  private View settingClickView;

  /**
   * Lookups start from source, so it must be the root of the inflated fragment layout. If a
   * required id is missing, or a view has the wrong class, the Butter Knife helper throws an
   * IllegalStateException naming the field or method from the description string. The constructor
   * then stops at that point, leaving later fields unset.
   */
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    // One local is reused for each clickable view, because the lookup, the optional cast into a
    // fragment field, the saved reference and the listener all need the same object.
    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // vTopBg and llTop are taken as plain View with no cast, so the fragment can only use View
    // methods on them unless it casts them itself.
    target.vTopBg = Utils.findRequiredView(source, R.id.v_topBg, "field 'vTopBg'");
    target.llTop = Utils.findRequiredView(source, R.id.ll_top, "field 'llTop'");
    // This view is both a field and a click target: it is found once as a plain View, then cast to
    // ImageView for the field, so the listener and the field refer to the same instance.
    view = Utils.findRequiredView(source, R.id.icon_ImageView, "field 'icon_ImageView' and method 'OnClick'");
    target.icon_ImageView = Utils.castView(view, R.id.icon_ImageView, "field 'icon_ImageView'", ImageView.class);
    iconImageClickView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still being handled. A quick double tap on this or any other debounced view therefore runs
    // OnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this constructor calls the same target.OnClick with the clicked view,
        // so OnClick receives the source view itself and must tell the sources apart from it; a
        // new clickable view needs its own handling there too.
        target.OnClick(p0);
      }
    });
    // Display-only fields are looked up and cast in one call, with no listener; they are written
    // only here and nulled in unbind().
    target.nickname_TextView = Utils.findRequiredViewAsType(source, R.id.nickname_TextView, "field 'nickname_TextView'", TextView.class);
    target.keyword_TextView = Utils.findRequiredViewAsType(source, R.id.keyword_TextView, "field 'keyword_TextView'", TextView.class);
    target.renzheng_TextView = Utils.findRequiredViewAsType(source, R.id.renzheng_TextView, "field 'renzheng_TextView'", TextView.class);
    target.renzheng_ImageView = Utils.findRequiredViewAsType(source, R.id.renzheng_ImageView, "field 'renzheng_ImageView'", ImageView.class);
    target.tvVipStatus = Utils.findRequiredViewAsType(source, R.id.tv_vip_status, "field 'tvVipStatus'", TextView.class);
    target.llOpenVip = Utils.findRequiredViewAsType(source, R.id.ll_open_vip, "field 'llOpenVip'", LinearLayout.class);
    target.tvXufei = Utils.findRequiredViewAsType(source, R.id.tv_xufei, "field 'tvXufei'", TextView.class);
    target.meProductCollects_TextView = Utils.findRequiredViewAsType(source, R.id.meProductCollects_TextView, "field 'meProductCollects_TextView'", TextView.class);
    target.meShopCollects_TextView = Utils.findRequiredViewAsType(source, R.id.meShopCollects_TextView, "field 'meShopCollects_TextView'", TextView.class);
    target.meFoots_TextView = Utils.findRequiredViewAsType(source, R.id.meFoots_TextView, "field 'meFoots_TextView'", TextView.class);
    target.visitorNum_TextView = Utils.findRequiredViewAsType(source, R.id.visitorNum_TextView, "field 'visitorNum_TextView'", TextView.class);
    target.waitPayCount_TextView = Utils.findRequiredViewAsType(source, R.id.waitPayCount_TextView, "field 'waitPayCount_TextView'", TextView.class);
    target.pingDaningCount_TextView = Utils.findRequiredViewAsType(source, R.id.pingDaningCount_TextView, "field 'pingDaningCount_TextView'", TextView.class);
    target.waitDeliveredCount_TextView = Utils.findRequiredViewAsType(source, R.id.waitDeliveredCount_TextView, "field 'waitDeliveredCount_TextView'", TextView.class);
    target.waitReceivedCount_TextView = Utils.findRequiredViewAsType(source, R.id.waitReceivedCount_TextView, "field 'waitReceivedCount_TextView'", TextView.class);
    target.evaluateCount_TextView = Utils.findRequiredViewAsType(source, R.id.evaluateCount_TextView, "field 'evaluateCount_TextView'", TextView.class);
    // Same pattern as the icon: the view is cast to LinearLayout for the field and also wired to
    // OnClick.
    view = Utils.findRequiredView(source, R.id.myious_LinearLayout, "field 'myious_LinearLayout' and method 'OnClick'");
    target.myious_LinearLayout = Utils.castView(view, R.id.myious_LinearLayout, "field 'myious_LinearLayout'", LinearLayout.class);
    myiousClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.free_TextView = Utils.findRequiredViewAsType(source, R.id.free_TextView, "field 'free_TextView'", TextView.class);
    target.total_TextView = Utils.findRequiredViewAsType(source, R.id.total_TextView, "field 'total_TextView'", TextView.class);
    target.repayTotal_TextView = Utils.findRequiredViewAsType(source, R.id.repayTotal_TextView, "field 'repayTotal_TextView'", TextView.class);
    target.repayLastDt_TextView = Utils.findRequiredViewAsType(source, R.id.repayLastDt_TextView, "field 'repayLastDt_TextView'", TextView.class);
    // From here on the clickable views are not fields of the fragment. The description names only
    // the method, and the private field below is the only reference the binding keeps for later
    // listener removal.
    view = Utils.findRequiredView(source, R.id.renzheng_RelativeLayout, "method 'OnClick'");
    renzhengRelativeLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bianji_LinearLayout, "method 'OnClick'");
    bianjiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_LinearLayout, "method 'OnClick'");
    vipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myCollection_LinearLayout, "method 'OnClick'");
    myCollectionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shopcollection_LinearLayout, "method 'OnClick'");
    shopcollectionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Myfootprint_LinearLayout, "method 'OnClick'");
    myfootprintClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.visitor_LinearLayout, "method 'OnClick'");
    visitorClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_allOrder, "method 'OnClick'");
    allOrderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.waitPay_LinearLayout, "method 'OnClick'");
    waitPayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pingDaning_LinearLayout, "method 'OnClick'");
    pingDaningClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.waitDelivered_LinearLayout, "method 'OnClick'");
    waitDeliveredClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.waitReceived_LinearLayout, "method 'OnClick'");
    waitReceivedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.evaluate_LinearLayout, "method 'OnClick'");
    evaluateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_doctor_wallet, "method 'OnClick'");
    doctorWalletClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.receivingAddress_LinearLayout, "method 'OnClick'");
    receivingAddressClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myInvoice_LinearLayout, "method 'OnClick'");
    myInvoiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.afterSale_LinearLayout, "method 'OnClick'");
    afterSaleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myDongtai_LinearLayout, "method 'OnClick'");
    myDongtaiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.transfer_LinearLayout, "method 'OnClick'");
    transferClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.case_LinearLayout, "method 'OnClick'");
    caseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // This is the last binding, so every click-view field declared above has been assigned before
    // the constructor returns. unbind() relies on this, since it calls setOnClickListener on each
    // of them without a null check.
    view = Utils.findRequiredView(source, R.id.setting_LinearLayout, "method 'OnClick'");
    settingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Releases the fragment's views so they can be collected after the view is destroyed. It works
   * in three phases: claim and clear the target, null the fragment's view fields, then detach and
   * drop each click view.
   */
  @Override
  public void unbind() {
    MeFragment target = this.target;
    // A second call fails fast here rather than going on to dereference views that were already
    // nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the remaining work, so even if a later line throws, a repeat call is still
    // rejected instead of running part of the release again.
    this.target = null;

    // Nulling these lets the fragment outlive its view without holding the old view tree; code in
    // the fragment that touches them afterwards sees null.
    target.scrollView = null;
    target.vTopBg = null;
    target.llTop = null;
    target.icon_ImageView = null;
    target.nickname_TextView = null;
    target.keyword_TextView = null;
    target.renzheng_TextView = null;
    target.renzheng_ImageView = null;
    target.tvVipStatus = null;
    target.llOpenVip = null;
    target.tvXufei = null;
    target.meProductCollects_TextView = null;
    target.meShopCollects_TextView = null;
    target.meFoots_TextView = null;
    target.visitorNum_TextView = null;
    target.waitPayCount_TextView = null;
    target.pingDaningCount_TextView = null;
    target.waitDeliveredCount_TextView = null;
    target.waitReceivedCount_TextView = null;
    target.evaluateCount_TextView = null;
    target.myious_LinearLayout = null;
    target.free_TextView = null;
    target.total_TextView = null;
    target.repayTotal_TextView = null;
    target.repayLastDt_TextView = null;

    // Each anonymous listener captures the fragment, so clearing it breaks the link from the view
    // back to the fragment; only then is the saved reference dropped.
    iconImageClickView.setOnClickListener(null);
    iconImageClickView = null;
    myiousClickView.setOnClickListener(null);
    myiousClickView = null;
    renzhengRelativeLayoutClickView.setOnClickListener(null);
    renzhengRelativeLayoutClickView = null;
    bianjiClickView.setOnClickListener(null);
    bianjiClickView = null;
    vipClickView.setOnClickListener(null);
    vipClickView = null;
    myCollectionClickView.setOnClickListener(null);
    myCollectionClickView = null;
    shopcollectionClickView.setOnClickListener(null);
    shopcollectionClickView = null;
    myfootprintClickView.setOnClickListener(null);
    myfootprintClickView = null;
    visitorClickView.setOnClickListener(null);
    visitorClickView = null;
    allOrderClickView.setOnClickListener(null);
    allOrderClickView = null;
    waitPayClickView.setOnClickListener(null);
    waitPayClickView = null;
    pingDaningClickView.setOnClickListener(null);
    pingDaningClickView = null;
    waitDeliveredClickView.setOnClickListener(null);
    waitDeliveredClickView = null;
    waitReceivedClickView.setOnClickListener(null);
    waitReceivedClickView = null;
    evaluateClickView.setOnClickListener(null);
    evaluateClickView = null;
    doctorWalletClickView.setOnClickListener(null);
    doctorWalletClickView = null;
    receivingAddressClickView.setOnClickListener(null);
    receivingAddressClickView = null;
    myInvoiceClickView.setOnClickListener(null);
    myInvoiceClickView = null;
    afterSaleClickView.setOnClickListener(null);
    afterSaleClickView = null;
    myDongtaiClickView.setOnClickListener(null);
    myDongtaiClickView = null;
    transferClickView.setOnClickListener(null);
    transferClickView = null;
    caseClickView.setOnClickListener(null);
    caseClickView = null;
    settingClickView.setOnClickListener(null);
    settingClickView = null;
  }
}
