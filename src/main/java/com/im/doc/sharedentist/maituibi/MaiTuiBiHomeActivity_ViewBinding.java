/*
 * Binds MaiTuiBiHomeActivity's seven view fields and routes taps on ll_zhankai to its OnClick
 * method through a debouncing listener. The binder keeps the tapped view so that unbind() can
 * remove that listener. unbind() clears the fields and may run only once.
 */
package com.im.doc.sharedentist.maituibi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class MaiTuiBiHomeActivity_ViewBinding implements Unbinder {
  private MaiTuiBiHomeActivity target;

  private View view2131296946;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public MaiTuiBiHomeActivity_ViewBinding(MaiTuiBiHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MaiTuiBiHomeActivity_ViewBinding(final MaiTuiBiHomeActivity target, View source) {
    this.target = target;

    View view;
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.rvSign = Utils.findRequiredViewAsType(source, R.id.rv_sign, "field 'rvSign'", RecyclerView.class);
    target.ivZhankai = Utils.findRequiredViewAsType(source, R.id.iv_zhankai, "field 'ivZhankai'", ImageView.class);
    target.tvZhankai = Utils.findRequiredViewAsType(source, R.id.tv_zhankai, "field 'tvZhankai'", TextView.class);
    target.rvTask = Utils.findRequiredViewAsType(source, R.id.rv_task, "field 'rvTask'", RecyclerView.class);
    target.rvRecharge = Utils.findRequiredViewAsType(source, R.id.rv_recharge, "field 'rvRecharge'", RecyclerView.class);
    target.rvExchange = Utils.findRequiredViewAsType(source, R.id.rv_exchange, "field 'rvExchange'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_zhankai, "method 'OnClick'");
    // This view is kept only so the listener can be detached in unbind().
    view2131296946 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MaiTuiBiHomeActivity target = this.target;
    // target is nulled on the first call, so a second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.rvSign = null;
    target.ivZhankai = null;
    target.tvZhankai = null;
    target.rvTask = null;
    target.rvRecharge = null;
    target.rvExchange = null;

    view2131296946.setOnClickListener(null);
    view2131296946 = null;
  }
}
