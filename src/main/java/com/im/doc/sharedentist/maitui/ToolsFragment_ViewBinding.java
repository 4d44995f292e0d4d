/*
 * Connects a ToolsFragment to the views of its layout and later releases them. The constructor
 * looks up each field's view in the source view, casts it to the field's type and stores it on the
 * fragment. It then wires twelve clickable views to the fragment's single onClick(View) method
 * through debouncing listeners. Each clickable view is also kept in a field of this binder so that
 * unbind() can detach its listener. unbind() may run only once: it clears the fragment's view
 * fields and the listeners, and a second call throws.
 */
package com.im.doc.sharedentist.maitui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.view.CycleViewPagerCircular;
import com.paradoxie.autoscrolltextview.VerticalTextview;

/**
 * Implementing Unbinder lets the owner release every view reference and every click listener with
 * one call.
 */
public class ToolsFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind(). A null value marks the bindings as
   * already cleared.
   */
  private ToolsFragment target;

  /**
   * The clickable views are kept here only so unbind() can remove their listeners. The fragment
   * itself has no fields for them.
   */
  private View view2131297624;

  private View view2131297609;

  private View view2131296594;

  private View view2131296691;

  private View view2131296507;

  private View view2131296686;

  private View view2131296665;

  private View view2131296713;

  private View view2131296723;

  private View view2131296812;

  private View view2131296790;

  private View view2131296878;

  /**
   * source is the root that every id is searched under. Each lookup is required, so a layout
   * missing any of these ids fails with an exception during construction instead of leaving a null
   * field.
   */
  public ToolsFragment_ViewBinding(final ToolsFragment target, View source) {
    this.target = target;

    View view;
    // The description string only names the field in the error message when the view is missing or
    // has the wrong type.
    target.adCycleView = Utils.findRequiredViewAsType(source, R.id.adCycleView, "field 'adCycleView'", CycleViewPagerCircular.class);
    target.topSearch_LinearLayout = Utils.findRequiredViewAsType(source, R.id.topSearch_LinearLayout, "field 'topSearch_LinearLayout'", LinearLayout.class);
    target.redpacket_ImageView = Utils.findRequiredViewAsType(source, R.id.redpacket_ImageView, "field 'redpacket_ImageView'", ImageView.class);
    target.redpacketCount_TextView = Utils.findRequiredViewAsType(source, R.id.redpacketCount_TextView, "field 'redpacketCount_TextView'", TextView.class);
    target.broadcastService1_LinearLayout = Utils.findRequiredViewAsType(source, R.id.broadcastService1_LinearLayout, "field 'broadcastService1_LinearLayout'", LinearLayout.class);
    target.broadcastService2_LinearLayout = Utils.findRequiredViewAsType(source, R.id.broadcastService2_LinearLayout, "field 'broadcastService2_LinearLayout'", LinearLayout.class);
    target.broadcastService4_LinearLayout = Utils.findRequiredViewAsType(source, R.id.broadcastService4_LinearLayout, "field 'broadcastService4_LinearLayout'", LinearLayout.class);
    target.jobVerticalTextview = Utils.findRequiredViewAsType(source, R.id.jobVerticalTextview, "field 'jobVerticalTextview'", VerticalTextview.class);
    target.teachVerticalTextview = Utils.findRequiredViewAsType(source, R.id.teachVerticalTextview, "field 'teachVerticalTextview'", VerticalTextview.class);
    target.mallVerticalTextview = Utils.findRequiredViewAsType(source, R.id.mallVerticalTextview, "field 'mallVerticalTextview'", VerticalTextview.class);
    target.jobDian_TextView = Utils.findRequiredViewAsType(source, R.id.jobDian_TextView, "field 'jobDian_TextView'", TextView.class);
    target.credentialsDian_TextView = Utils.findRequiredViewAsType(source, R.id.credentialsDian_TextView, "field 'credentialsDian_TextView'", TextView.class);
    target.liveDian_TextView = Utils.findRequiredViewAsType(source, R.id.liveDian_TextView, "field 'liveDian_TextView'", TextView.class);
    target.casesDian_TextView = Utils.findRequiredViewAsType(source, R.id.casesDian_TextView, "field 'casesDian_TextView'", TextView.class);
    target.transDian_TextView = Utils.findRequiredViewAsType(source, R.id.transDian_TextView, "field 'transDian_TextView'", TextView.class);
    target.mall_ImageView = Utils.findRequiredViewAsType(source, R.id.mall_ImageView, "field 'mall_ImageView'", ImageView.class);
    target.mallCount_TextView = Utils.findRequiredViewAsType(source, R.id.mallCount_TextView, "field 'mallCount_TextView'", TextView.class);
    target.doorDian_TextView = Utils.findRequiredViewAsType(source, R.id.doorDian_TextView, "field 'doorDian_TextView'", TextView.class);
    target.business_LinearLayout = Utils.findRequiredViewAsType(source, R.id.business_LinearLayout, "field 'business_LinearLayout'", LinearLayout.class);
    target.jobService_LinearLayout = Utils.findRequiredViewAsType(source, R.id.jobService_LinearLayout, "field 'jobService_LinearLayout'", LinearLayout.class);
    target.toolPin_ImageView = Utils.findRequiredViewAsType(source, R.id.toolPin_ImageView, "field 'toolPin_ImageView'", ImageView.class);
    // Click-only views are found without a type cast because only setOnClickListener is called on
    // them.
    view = Utils.findRequiredView(source, R.id.search_LinearLayout, "method 'onClick'");
    view2131297624 = view;
    // The debouncing listener drops a click that arrives while the previous one is still being
    // handled, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All twelve listeners forward to the same onClick, so that method has to tell the sources
        // apart by the view's id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.redpacket_RelativeLayout, "method 'onClick'");
    view2131297609 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.kefu_ImageView, "method 'onClick'");
    view2131296594 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.job_LinearLayout, "method 'onClick'");
    view2131296691 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.credentials_LinearLayout, "method 'onClick'");
    view2131296507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.experts_LinearLayout, "method 'onClick'");
    view2131296686 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.contest_LinearLayout, "method 'onClick'");
    view2131296665 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_LinearLayout, "method 'onClick'");
    view2131296713 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cases_LinearLayout, "method 'onClick'");
    view2131296723 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mall_LinearLayout, "method 'onClick'");
    view2131296812 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.trans_LinearLayout, "method 'onClick'");
    view2131296790 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Any view added to this list needs a matching field here and a matching release in unbind(),
    // or its listener stays attached.
    view = Utils.findRequiredView(source, R.id.doortodoorservice_linearlayout, "method 'onClick'");
    view2131296878 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ToolsFragment target = this.target;
    // Guards against a double release. The target is nulled just below, so a second unbind()
    // throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields drops its references to the old view hierarchy while the
    // fragment itself lives on. Code that reads these fields after unbind() gets null.
    target.adCycleView = null;
    target.topSearch_LinearLayout = null;
    target.redpacket_ImageView = null;
    target.redpacketCount_TextView = null;
    target.broadcastService1_LinearLayout = null;
    target.broadcastService2_LinearLayout = null;
    target.broadcastService4_LinearLayout = null;
    target.jobVerticalTextview = null;
    target.teachVerticalTextview = null;
    target.mallVerticalTextview = null;
    target.jobDian_TextView = null;
    target.credentialsDian_TextView = null;
    target.liveDian_TextView = null;
    target.casesDian_TextView = null;
    target.transDian_TextView = null;
    target.mall_ImageView = null;
    target.mallCount_TextView = null;
    target.doorDian_TextView = null;
    target.business_LinearLayout = null;
    target.jobService_LinearLayout = null;
    target.toolPin_ImageView = null;

    // Each anonymous listener holds the fragment, so it is removed from its view before the view
    // reference is dropped.
    view2131297624.setOnClickListener(null);
    view2131297624 = null;
    view2131297609.setOnClickListener(null);
    view2131297609 = null;
    view2131296594.setOnClickListener(null);
    view2131296594 = null;
    view2131296691.setOnClickListener(null);
    view2131296691 = null;
    view2131296507.setOnClickListener(null);
    view2131296507 = null;
    view2131296686.setOnClickListener(null);
    view2131296686 = null;
    view2131296665.setOnClickListener(null);
    view2131296665 = null;
    view2131296713.setOnClickListener(null);
    view2131296713 = null;
    view2131296723.setOnClickListener(null);
    view2131296723 = null;
    view2131296812.setOnClickListener(null);
    view2131296812 = null;
    view2131296790.setOnClickListener(null);
    view2131296790 = null;
    view2131296878.setOnClickListener(null);
    view2131296878 = null;
  }
}
