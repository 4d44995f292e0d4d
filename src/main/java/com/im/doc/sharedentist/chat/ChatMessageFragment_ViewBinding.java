/*
 * Binds a ChatMessageFragment's fields to views found by id in its inflated layout, and sends taps
 * on nine of those views to the fragment's single OnClick method. The constructor does every
 * lookup up front, so a missing id or a view of the wrong type fails when binding, not later on
 * first use. unbind reverses it all: it nulls each view field on the fragment and removes each
 * listener it set. It may run only once, because the target is cleared on the first call and a
 * second call throws.
 */
package com.im.doc.sharedentist.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

/**
 * The constructor and unbind must stay in step. Any field or listener added in the constructor
 * needs a matching clear in unbind, or the fragment keeps a view reference after unbinding.
 */
public class ChatMessageFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled on the first unbind. unbind checks for null to refuse a
   * second call.
   */
  private ChatMessageFragment target;

  /**
   * These views are kept only so unbind can remove their click listeners. The last five have no
   * field on the fragment, so these references are the only handle on them here.
   */
  private View netStatusClickView;
  private View caseClickView;
  private View repairClickView;
  private View guanJiaClickView;
  private View myFocusClickView;
  private View jobClickView;
  private View casePubClickView;
  private View newsClickView;
  private View xzsClickView;

  public ChatMessageFragment_ViewBinding(final ChatMessageFragment target, View source) {
    this.target = target;

    // One scratch variable, reused for each clickable view. Each view is looked up once, cast into
    // the fragment field where there is one, then saved for unbind and given its listener.
    View view;
    // The description string is used only for the error message when the id is absent from the
    // layout. It names both the field and the method that depend on the view.
    view = Utils.findRequiredView(source, R.id.netStatus_LinearLayout, "field 'netStatus_LinearLayout' and method 'OnClick'");
    // castView checks that the view already found is a LinearLayout before assigning it. Doing
    // this avoids a second lookup by id.
    target.netStatus_LinearLayout = Utils.castView(view, R.id.netStatus_LinearLayout, "field 'netStatus_LinearLayout'", LinearLayout.class);
    netStatusClickView = view;
    // Each listener is an anonymous class that captures target. This is why unbind removes the
    // listeners, since otherwise each view would keep the fragment reachable. Debouncing collapses
    // rapid repeat taps so OnClick is not run twice for one burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // These views need no click handling. They are looked up and type-checked in one call and
    // stored straight into the fragment.
    target.noticeDian_TextView = Utils.findRequiredViewAsType(source, R.id.noticeDian_TextView, "field 'noticeDian_TextView'", TextView.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.interestNum_TextView = Utils.findRequiredViewAsType(source, R.id.interestNum_TextView, "field 'interestNum_TextView'", TextView.class);
    target.jobDain_TextView = Utils.findRequiredViewAsType(source, R.id.jobDain_TextView, "field 'jobDain_TextView'", TextView.class);
    target.newJob_TextView = Utils.findRequiredViewAsType(source, R.id.newJob_TextView, "field 'newJob_TextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.case_linearlayout, "field 'case_linearlayout' and method 'OnClick'");
    target.case_linearlayout = Utils.castView(view, R.id.case_linearlayout, "field 'case_linearlayout'", LinearLayout.class);
    caseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.caseDian_TextView = Utils.findRequiredViewAsType(source, R.id.caseDian_TextView, "field 'caseDian_TextView'", TextView.class);
    target.case_TextView = Utils.findRequiredViewAsType(source, R.id.case_TextView, "field 'case_TextView'", TextView.class);
    target.casetime_TextView = Utils.findRequiredViewAsType(source, R.id.casetime_TextView, "field 'casetime_TextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.repair_linearlayout, "field 'repair_linearlayout' and method 'OnClick'");
    target.repair_linearlayout = Utils.castView(view, R.id.repair_linearlayout, "field 'repair_linearlayout'", LinearLayout.class);
    repairClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The lookup has no type argument because the field holds a plain View, so any view type at
    // this id is accepted.
    target.repairDriver_View = Utils.findRequiredView(source, R.id.repairDriver_View, "field 'repairDriver_View'");
    view = Utils.findRequiredView(source, R.id.guanJia_linearlayout, "field 'guanJia_linearlayout' and method 'OnClick'");
    target.guanJia_linearlayout = Utils.castView(view, R.id.guanJia_linearlayout, "field 'guanJia_linearlayout'", LinearLayout.class);
    guanJiaClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.guanJiaDian_TextView = Utils.findRequiredViewAsType(source, R.id.guanJiaDian_TextView, "field 'guanJiaDian_TextView'", TextView.class);
    target.guanJiaDriver_View = Utils.findRequiredView(source, R.id.guanJiaDriver_View, "field 'guanJiaDriver_View'");
    target.newsDian_TextView = Utils.findRequiredViewAsType(source, R.id.newsDian_TextView, "field 'newsDian_TextView'", TextView.class);
    target.news_TextView = Utils.findRequiredViewAsType(source, R.id.news_TextView, "field 'news_TextView'", TextView.class);
    target.caseDriver_View = Utils.findRequiredView(source, R.id.caseDriver_View, "field 'caseDriver_View'");
    target.xzsnotRead_TextView = Utils.findRequiredViewAsType(source, R.id.xzsnotRead_TextView, "field 'xzsnotRead_TextView'", TextView.class);
    target.xzs_ImageView = Utils.findRequiredViewAsType(source, R.id.xzs_ImageView, "field 'xzs_ImageView'", ImageView.class);
    target.xzsName_TextView = Utils.findRequiredViewAsType(source, R.id.xzsName_TextView, "field 'xzsName_TextView'", TextView.class);
    target.xzstime_TextView = Utils.findRequiredViewAsType(source, R.id.xzstime_TextView, "field 'xzstime_TextView'", TextView.class);
    target.xzsmessage_TextView = Utils.findRequiredViewAsType(source, R.id.xzsmessage_TextView, "field 'xzsmessage_TextView'", TextView.class);
    // The remaining five views only carry a click handler. They are found as plain Views with no
    // cast and no fragment field, so the message names only the method.
    view = Utils.findRequiredView(source, R.id.myfocus_LinearLayout, "method 'OnClick'");
    myFocusClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.job_LinearLayout, "method 'OnClick'");
    jobClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.casepub_linearlayout, "method 'OnClick'");
    casePubClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.news_linearlayout, "method 'OnClick'");
    newsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xzs_LinearLayout, "method 'OnClick'");
    xzsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Must be called after the view is no longer needed, typically when the fragment's view is
   * destroyed. After this call, the fragment's bound fields are null.
   */
  @Override
  public void unbind() {
    ChatMessageFragment target = this.target;
    // This guards against a double unbind. The first call clears target, so any later call fails
    // here before touching fields or listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.netStatus_LinearLayout = null;
    target.noticeDian_TextView = null;
    target.recy = null;
    target.interestNum_TextView = null;
    target.jobDain_TextView = null;
    target.newJob_TextView = null;
    target.case_linearlayout = null;
    target.caseDian_TextView = null;
    target.case_TextView = null;
    target.casetime_TextView = null;
    target.repair_linearlayout = null;
    target.repairDriver_View = null;
    target.guanJia_linearlayout = null;
    target.guanJiaDian_TextView = null;
    target.guanJiaDriver_View = null;
    target.newsDian_TextView = null;
    target.news_TextView = null;
    target.caseDriver_View = null;
    target.xzsnotRead_TextView = null;
    target.xzs_ImageView = null;
    target.xzsName_TextView = null;
    target.xzstime_TextView = null;
    target.xzsmessage_TextView = null;

    // Removing the listeners breaks the references from the views back to the fragment through the
    // captured target. The saved views are then dropped as well.
    netStatusClickView.setOnClickListener(null);
    netStatusClickView = null;
    caseClickView.setOnClickListener(null);
    caseClickView = null;
    repairClickView.setOnClickListener(null);
    repairClickView = null;
    guanJiaClickView.setOnClickListener(null);
    guanJiaClickView = null;
    myFocusClickView.setOnClickListener(null);
    myFocusClickView = null;
    jobClickView.setOnClickListener(null);
    jobClickView = null;
    casePubClickView.setOnClickListener(null);
    casePubClickView = null;
    newsClickView.setOnClickListener(null);
    newsClickView = null;
    xzsClickView.setOnClickListener(null);
    xzsClickView = null;
  }
}
