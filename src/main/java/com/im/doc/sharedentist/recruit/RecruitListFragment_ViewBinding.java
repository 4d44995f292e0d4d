package com.im.doc.sharedentist.recruit;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

/**
 * Binds the fragment's annotated view fields and click handlers; unbind() clears them again.
 */
public class RecruitListFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a null target means the bindings are already cleared.
   */
  private RecruitListFragment target;

  private View ivRightView;

  private View typeTextView;

  private View workYearTextView;

  private View tvRecommendView;

  private View tvLatestView;

  private View llSearchView;

  private View llAreaView;

  /**
   * A fragment has no window, so there is no single-argument form; the caller passes the
   * fragment's root view. The target's fields keep these views until unbind() runs.
   */
  public RecruitListFragment_ViewBinding(final RecruitListFragment target, View source) {
    this.target = target;

    View view;
    // The field ivRight is bound to id iv_right. The quoted text names the field, not the id, for
    // the missing-view error.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'OnClick'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    // type_TextView and workYear_TextView are both labels and click sources here. In the activity
    // binding, their parent rows take the taps instead.
    view = Utils.findRequiredView(source, R.id.type_TextView, "field 'type_TextView' and method 'OnClick'");
    target.type_TextView = Utils.castView(view, R.id.type_TextView, "field 'type_TextView'", TextView.class);
    typeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.workYear_TextView, "field 'workYear_TextView' and method 'OnClick'");
    target.workYear_TextView = Utils.castView(view, R.id.workYear_TextView, "field 'workYear_TextView'", TextView.class);
    workYearTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    // The field llTopTitle is bound to id ll_TopTitle; the id's mixed case must match the layout
    // exactly.
    target.llTopTitle = Utils.findRequiredViewAsType(source, R.id.ll_TopTitle, "field 'llTopTitle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_recommend, "field 'tvRecommend' and method 'OnClick'");
    target.tvRecommend = Utils.castView(view, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
    tvRecommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_latest, "field 'tvLatest' and method 'OnClick'");
    target.tvLatest = Utils.castView(view, R.id.tv_latest, "field 'tvLatest'", TextView.class);
    tvLatestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    // tvArea only displays. Taps on the area go through ll_area below.
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.llCondition = Utils.findRequiredViewAsType(source, R.id.ll_condition, "field 'llCondition'", LinearLayout.class);
    // ll_search and ll_area have click handlers but no target field.
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'OnClick'");
    llSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_area, "method 'OnClick'");
    llAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RecruitListFragment target = this.target;
    // Calling unbind() a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRight = null;
    target.swipeLayout = null;
    target.recy = null;
    target.type_TextView = null;
    target.workYear_TextView = null;
    target.llTopTitle = null;
    target.tvRecommend = null;
    target.tvLatest = null;
    target.tvArea = null;
    target.llCondition = null;

    // Detaching the listeners stops these views from holding the fragment through the anonymous
    // listeners.
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    typeTextView.setOnClickListener(null);
    typeTextView = null;
    workYearTextView.setOnClickListener(null);
    workYearTextView = null;
    tvRecommendView.setOnClickListener(null);
    tvRecommendView = null;
    tvLatestView.setOnClickListener(null);
    tvLatestView = null;
    llSearchView.setOnClickListener(null);
    llSearchView = null;
    llAreaView.setOnClickListener(null);
    llAreaView = null;
  }
}
