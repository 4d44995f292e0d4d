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
public class ResumeListActivity_ViewBinding implements Unbinder {
  private ResumeListActivity target;

  private View publishImageView;

  private View workYearLinearLayoutView;

  private View typeLinearLayoutView;

  private View cityNameLinearLayoutView;

  /**
   * Uses the decor view, so call this only after the content view is set, or the required lookups
   * throw.
   */
  public ResumeListActivity_ViewBinding(ResumeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every id below must exist in the layout with the cast type, otherwise binding throws with the
   * quoted field description.
   */
  public ResumeListActivity_ViewBinding(final ResumeListActivity target, View source) {
    this.target = target;

    View view;
    target.top_LinearLayout = Utils.findRequiredViewAsType(source, R.id.top_LinearLayout, "field 'top_LinearLayout'", LinearLayout.class);
    target.title_TextView = Utils.findRequiredViewAsType(source, R.id.title_TextView, "field 'title_TextView'", TextView.class);
    target.search_LinearLayout = Utils.findRequiredViewAsType(source, R.id.search_LinearLayout, "field 'search_LinearLayout'", LinearLayout.class);
    // publish_ImageView is both a field and a click target. The private copy lets unbind remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.publish_ImageView, "field 'publish_ImageView' and method 'OnClick'");
    target.publish_ImageView = Utils.castView(view, R.id.publish_ImageView, "field 'publish_ImageView'", ImageView.class);
    publishImageView = view;
    // All clicks go to OnClick, which must branch on the view id. Rapid repeats are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.cityName_TextView = Utils.findRequiredViewAsType(source, R.id.cityName_TextView, "field 'cityName_TextView'", TextView.class);
    target.type_TextView = Utils.findRequiredViewAsType(source, R.id.type_TextView, "field 'type_TextView'", TextView.class);
    target.workYear_TextView = Utils.findRequiredViewAsType(source, R.id.workYear_TextView, "field 'workYear_TextView'", TextView.class);
    target.choose_LinearLayout = Utils.findRequiredViewAsType(source, R.id.choose_LinearLayout, "field 'choose_LinearLayout'", LinearLayout.class);
    // The three filter rows are click-only. Their labels are the separate text view fields bound
    // above.
    view = Utils.findRequiredView(source, R.id.workYear_LinearLayout, "method 'OnClick'");
    workYearLinearLayoutView = view;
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
    view = Utils.findRequiredView(source, R.id.cityName_LinearLayout, "method 'OnClick'");
    cityNameLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ResumeListActivity target = this.target;
    // A second unbind throws. target is nulled first so the check sees it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_LinearLayout = null;
    target.title_TextView = null;
    target.search_LinearLayout = null;
    target.publish_ImageView = null;
    target.recy = null;
    target.swipeLayout = null;
    target.cityName_TextView = null;
    target.type_TextView = null;
    target.workYear_TextView = null;
    target.choose_LinearLayout = null;

    // The listeners capture the activity, so they are removed to stop the views keeping it alive.
    publishImageView.setOnClickListener(null);
    publishImageView = null;
    workYearLinearLayoutView.setOnClickListener(null);
    workYearLinearLayoutView = null;
    typeLinearLayoutView.setOnClickListener(null);
    typeLinearLayoutView = null;
    cityNameLinearLayoutView.setOnClickListener(null);
    cityNameLinearLayoutView = null;
  }
}
