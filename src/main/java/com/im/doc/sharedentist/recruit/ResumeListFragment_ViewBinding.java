/*
 * Binds the views of a resume-list fragment layout to the fragment's fields and routes their
 * clicks to it, using ButterKnife's Unbinder contract. The constructor takes the fragment and the
 * root view it inflated, looks up each view by id, stores it in the fragment, and attaches click
 * listeners to seven views that all call the fragment's single OnClick method. unbind must run at
 * most once, after which the fragment's view fields are null and those listeners are detached.
 */
package com.im.doc.sharedentist.recruit;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class ResumeListFragment_ViewBinding implements Unbinder {
  /**
   * Also works as the bound flag: unbind sets it to null, and a second unbind call detects that.
   */
  private ResumeListFragment target;

  /**
   * Each of these holds a view that got a click listener, so unbind can detach it; ll_area and
   * ll_search have no fragment field, so these are the only references to them.
   */
  private View ivRightView;
  private View tvLatestView;
  private View tvRecommendView;
  private View typeTextViewView;
  private View workYearTextViewView;
  private View llAreaView;
  private View llSearchView;

  @UiThread
  public ResumeListFragment_ViewBinding(final ResumeListFragment target, View source) {
    this.target = target;

    target.llTopTitle = Utils.findRequiredViewAsType(source, R.id.ll_TopTitle, "field 'llTopTitle'", LinearLayout.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    View view;
    // The lookup and the cast are separate steps here because the untyped view is also needed for
    // the listener and for unbind.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'OnClick'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    // All seven listeners forward the clicked view to the same target.OnClick, so that method must
    // tell the views apart by their id; the debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.llCondition = Utils.findRequiredViewAsType(source, R.id.ll_condition, "field 'llCondition'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_latest, "field 'tvLatest' and method 'OnClick'");
    target.tvLatest = Utils.castView(view, R.id.tv_latest, "field 'tvLatest'", TextView.class);
    tvLatestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recommend, "field 'tvRecommend' and method 'OnClick'");
    target.tvRecommend = Utils.castView(view, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
    tvRecommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_TextView, "field 'type_TextView' and method 'OnClick'");
    target.type_TextView = Utils.castView(view, R.id.type_TextView, "field 'type_TextView'", TextView.class);
    typeTextViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.workYear_TextView, "field 'workYear_TextView' and method 'OnClick'");
    target.workYear_TextView = Utils.castView(view, R.id.workYear_TextView, "field 'workYear_TextView'", TextView.class);
    workYearTextViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    // Bound only for its click, so the fragment never gets a field for this layout.
    view = Utils.findRequiredView(source, R.id.ll_area, "method 'OnClick'");
    llAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'OnClick'");
    llSearchView = view;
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
    // A local copy is kept because this.target is cleared next but is still needed to null the
    // fragment's fields.
    ResumeListFragment target = this.target;
    // A second unbind call ends here with an exception instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTopTitle = null;
    target.tvArea = null;
    target.ivRight = null;
    target.llCondition = null;
    target.tvLatest = null;
    target.tvRecommend = null;
    target.type_TextView = null;
    target.workYear_TextView = null;
    target.recy = null;
    target.swipeLayout = null;

    // Removing the listeners stops these views from holding the anonymous listeners, each of which
    // refers to the fragment.
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    tvLatestView.setOnClickListener(null);
    tvLatestView = null;
    tvRecommendView.setOnClickListener(null);
    tvRecommendView = null;
    typeTextViewView.setOnClickListener(null);
    typeTextViewView = null;
    workYearTextViewView.setOnClickListener(null);
    workYearTextViewView = null;
    llAreaView.setOnClickListener(null);
    llAreaView = null;
    llSearchView.setOnClickListener(null);
    llSearchView = null;
  }
}
