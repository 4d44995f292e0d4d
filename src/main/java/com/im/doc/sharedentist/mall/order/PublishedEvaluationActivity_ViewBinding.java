/*
 * Butter Knife view binding for the evaluation screen. The constructor looks up the three
 * RecyclerViews by id, assigns them to the activity's package-visible fields, and wires the submit
 * view to onViewClicked through a debouncing listener. unbind reverses this once, clearing the
 * fields and the listener; a second call throws.
 */
package com.im.doc.sharedentist.mall.order;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class PublishedEvaluationActivity_ViewBinding implements Unbinder {
  private PublishedEvaluationActivity target;

  private View view7f090839;

  public PublishedEvaluationActivity_ViewBinding(PublishedEvaluationActivity target) {
    // Uses the window's decor view as the lookup root, so it must run after the layout has been
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public PublishedEvaluationActivity_ViewBinding(final PublishedEvaluationActivity target,
      View source) {
    this.target = target;

    View view;
    target.evaluateProduct_RecyclerView = Utils.findRequiredViewAsType(source, R.id.evaluateProduct_RecyclerView, "field 'evaluateProduct_RecyclerView'", RecyclerView.class);
    target.service_RecyclerView = Utils.findRequiredViewAsType(source, R.id.service_RecyclerView, "field 'service_RecyclerView'", RecyclerView.class);
    target.Logistics_RecyclerView = Utils.findRequiredViewAsType(source, R.id.Logistics_RecyclerView, "field 'Logistics_RecyclerView'", RecyclerView.class);
    // Only the submit view is kept in a field, so that unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.submit_TextView, "method 'onViewClicked'");
    view7f090839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PublishedEvaluationActivity target = this.target;
    // A null target marks the binding as already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.evaluateProduct_RecyclerView = null;
    target.service_RecyclerView = null;
    target.Logistics_RecyclerView = null;

    view7f090839.setOnClickListener(null);
    view7f090839 = null;
  }
}
