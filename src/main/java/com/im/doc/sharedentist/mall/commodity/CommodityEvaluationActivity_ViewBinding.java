/*
 * Connects CommodityEvaluationActivity's three @BindView fields to the views in its layout, and
 * unbind clears them again so the activity no longer holds them.
 */
package com.im.doc.sharedentist.mall.commodity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class CommodityEvaluationActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind call throw.
   */
  private CommodityEvaluationActivity target;

  public CommodityEvaluationActivity_ViewBinding(CommodityEvaluationActivity target) {
    // With no view given, lookups start from the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CommodityEvaluationActivity_ViewBinding(CommodityEvaluationActivity target,
      View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view is not the declared type, naming the
    // field in the message.
    target.lableRecyclerView = Utils.findRequiredViewAsType(source, R.id.lable_RecyclerView, "field 'lableRecyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.evaluationRecyclerView = Utils.findRequiredViewAsType(source, R.id.evaluation_RecyclerView, "field 'evaluationRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CommodityEvaluationActivity target = this.target;
    // Bindings can be cleared once only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lableRecyclerView = null;
    target.swipeLayout = null;
    target.evaluationRecyclerView = null;
  }
}
