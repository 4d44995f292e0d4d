/*
 * Connects SearchFriendActivity's view fields and click handling to its layout. The constructor
 * finds each view by id under the given root and assigns the typed views to the activity.
 * Clickable views get a debouncing listener that forwards to the activity's single OnClick. The
 * five clickable views are also kept here so unbind can remove their listeners. unbind clears
 * everything and may run only once.
 */
package com.im.doc.sharedentist.friend;

import android.view.View;
import android.widget.EditText;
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

public class SearchFriendActivity_ViewBinding implements Unbinder {
  private SearchFriendActivity target;

  /**
   * This field and the four like it below each keep one view that has a click listener, only so
   * unbind can detach it.
   */
  private View view7f09019b;

  private View view7f090402;

  private View view7f0901a6;

  private View view7f090721;

  private View view7f090233;

  @UiThread
  public SearchFriendActivity_ViewBinding(SearchFriendActivity target) {
    // Searches the whole window from the decor view, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchFriendActivity_ViewBinding(final SearchFriendActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and castView checks the
    // view's class. The quoted text names the member in either error.
    view = Utils.findRequiredView(source, R.id.cityName_LinearLayout, "field 'cityName_LinearLayout' and method 'OnClick'");
    target.cityName_LinearLayout = Utils.castView(view, R.id.cityName_LinearLayout, "field 'cityName_LinearLayout'", LinearLayout.class);
    view7f09019b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view here calls the same OnClick, which has to tell them apart by p0's
        // id.
        target.OnClick(p0);
      }
    });
    target.cityName_TextView = Utils.findRequiredViewAsType(source, R.id.cityName_TextView, "field 'cityName_TextView'", TextView.class);
    // The keyword box is bound as a field and also as a click target, so a tap on it reaches
    // OnClick as well.
    view = Utils.findRequiredView(source, R.id.keyword_EditText, "field 'keyword_EditText' and method 'OnClick'");
    target.keyword_EditText = Utils.castView(view, R.id.keyword_EditText, "field 'keyword_EditText'", EditText.class);
    view7f090402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_ImageView, "field 'clear_ImageView' and method 'OnClick'");
    target.clear_ImageView = Utils.castView(view, R.id.clear_ImageView, "field 'clear_ImageView'", ImageView.class);
    view7f0901a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // These views are looked up and typed only, with no listener and no kept reference.
    target.history_LinearLayout = Utils.findRequiredViewAsType(source, R.id.history_LinearLayout, "field 'history_LinearLayout'", LinearLayout.class);
    target.history_RecyclerView = Utils.findRequiredViewAsType(source, R.id.history_RecyclerView, "field 'history_RecyclerView'", RecyclerView.class);
    target.measure_TextView = Utils.findRequiredViewAsType(source, R.id.measure_TextView, "field 'measure_TextView'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    // right_TextView and delete_TextView are bound only for clicks and have no field on the
    // activity.
    view = Utils.findRequiredView(source, R.id.right_TextView, "method 'OnClick'");
    view7f090721 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_TextView, "method 'OnClick'");
    view7f090233 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Drops the activity's view fields and then detaches each kept listener.
   */
  @Override
  @CallSuper
  public void unbind() {
    SearchFriendActivity target = this.target;
    // A second call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cityName_LinearLayout = null;
    target.cityName_TextView = null;
    target.keyword_EditText = null;
    target.clear_ImageView = null;
    target.history_LinearLayout = null;
    target.history_RecyclerView = null;
    target.measure_TextView = null;
    target.swipeLayout = null;
    target.recy = null;

    // Each listener holds the activity, so it is removed before the reference is dropped.
    view7f09019b.setOnClickListener(null);
    view7f09019b = null;
    view7f090402.setOnClickListener(null);
    view7f090402 = null;
    view7f0901a6.setOnClickListener(null);
    view7f0901a6 = null;
    view7f090721.setOnClickListener(null);
    view7f090721 = null;
    view7f090233.setOnClickListener(null);
    view7f090233 = null;
  }
}
