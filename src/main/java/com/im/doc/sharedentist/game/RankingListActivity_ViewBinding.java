/*
 * Binds RankingListActivity's list and header text by id, failing when either is absent or of the
 * wrong type. Taps on the share text view go through a debouncing listener to the activity's
 * OnClick. unbind nulls the fields and detaches that listener.
 */
package com.im.doc.sharedentist.game;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class RankingListActivity_ViewBinding implements Unbinder {
  private RankingListActivity target;

  /**
   * Held so unbind can remove the click listener from the share view.
   */
  private View view7f0907b6;

  public RankingListActivity_ViewBinding(RankingListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RankingListActivity_ViewBinding(final RankingListActivity target, View source) {
    this.target = target;

    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.ranking_TextView = Utils.findRequiredViewAsType(source, R.id.ranking_TextView, "field 'ranking_TextView'", TextView.class);
    view7f0907b6 = Utils.findRequiredView(source, R.id.share_TextView, "method 'OnClick'");
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap runs OnClick once.
    view7f0907b6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RankingListActivity target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recy = null;
    target.ranking_TextView = null;

    view7f0907b6.setOnClickListener(null);
    view7f0907b6 = null;
  }
}
