/*
 * Connects LookMallRegActivity to its layout. The constructor looks up the RecyclerView field and
 * the send view, and routes the send view's clicks to OnClick through a debouncing listener.
 * unbind clears those references and the click listener, and may run only once.
 */
package com.im.doc.sharedentist.mall.commodity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class LookMallRegActivity_ViewBinding implements Unbinder {
  private LookMallRegActivity target;

  /**
   * Kept so unbind can remove the click listener it attached.
   */
  private View view7f090798;

  public LookMallRegActivity_ViewBinding(LookMallRegActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LookMallRegActivity_ViewBinding(final LookMallRegActivity target, View source) {
    this.target = target;

    View view;
    target.pic_RecyclerView = Utils.findRequiredViewAsType(source, R.id.pic_RecyclerView, "field 'pic_RecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.send_TextView, "method 'OnClick'");
    view7f090798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LookMallRegActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pic_RecyclerView = null;

    view7f090798.setOnClickListener(null);
    view7f090798 = null;
  }
}
