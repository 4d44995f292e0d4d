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
 * Binds the activity's annotated view fields and click handlers; unbind() clears them again.
 */
public class RecruitListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a null target means the bindings are already cleared.
   */
  private RecruitListActivity target;

  private View publishImageView;

  private View cityNameLinearLayoutView;

  private View typeLinearLayoutView;

  private View workYearLinearLayoutView;

  public RecruitListActivity_ViewBinding(RecruitListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds ten target fields. publish_ImageView and the three filter rows send taps to OnClick,
   * which must tell them apart by id.
   */
  public RecruitListActivity_ViewBinding(final RecruitListActivity target, View source) {
    this.target = target;

    View view;
    target.search_LinearLayout = Utils.findRequiredViewAsType(source, R.id.search_LinearLayout, "field 'search_LinearLayout'", LinearLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.cityName_TextView = Utils.findRequiredViewAsType(source, R.id.cityName_TextView, "field 'cityName_TextView'", TextView.class);
    target.type_TextView = Utils.findRequiredViewAsType(source, R.id.type_TextView, "field 'type_TextView'", TextView.class);
    target.workYear_TextView = Utils.findRequiredViewAsType(source, R.id.workYear_TextView, "field 'workYear_TextView'", TextView.class);
    target.choose_LinearLayout = Utils.findRequiredViewAsType(source, R.id.choose_LinearLayout, "field 'choose_LinearLayout'", LinearLayout.class);
    target.top_LinearLayout = Utils.findRequiredViewAsType(source, R.id.top_LinearLayout, "field 'top_LinearLayout'", LinearLayout.class);
    // title_TextView is looked up by id title_TextView within this activity's view tree.
    target.title_TextView = Utils.findRequiredViewAsType(source, R.id.title_TextView, "field 'title_TextView'", TextView.class);
    // publish_ImageView is both a field and a click source, so it is stored on the target and
    // here.
    view = Utils.findRequiredView(source, R.id.publish_ImageView, "field 'publish_ImageView' and method 'OnClick'");
    target.publish_ImageView = Utils.castView(view, R.id.publish_ImageView, "field 'publish_ImageView'", ImageView.class);
    publishImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    // The city, type and work-year rows have click handlers but no target field. Their labels are
    // the separate TextViews bound above.
    view = Utils.findRequiredView(source, R.id.cityName_LinearLayout, "method 'OnClick'");
    cityNameLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_LinearLayout, "method 'OnClick'");
    typeLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.workYear_LinearLayout, "method 'OnClick'");
    workYearLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RecruitListActivity target = this.target;
    // Calling unbind() a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_LinearLayout = null;
    target.swipeLayout = null;
    target.recy = null;
    target.cityName_TextView = null;
    target.type_TextView = null;
    target.workYear_TextView = null;
    target.choose_LinearLayout = null;
    target.top_LinearLayout = null;
    target.title_TextView = null;
    target.publish_ImageView = null;

    // Detaching the listeners stops these views from holding the activity through the anonymous
    // listeners.
    publishImageView.setOnClickListener(null);
    publishImageView = null;
    cityNameLinearLayoutView.setOnClickListener(null);
    cityNameLinearLayoutView = null;
    typeLinearLayoutView.setOnClickListener(null);
    typeLinearLayoutView = null;
    workYearLinearLayoutView.setOnClickListener(null);
    workYearLinearLayoutView = null;
  }
}
