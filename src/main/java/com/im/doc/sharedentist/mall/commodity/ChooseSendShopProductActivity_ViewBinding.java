/*
 * Fills ChooseSendShopProductActivity's search box, refresh layout and list fields from its layout
 * by id, and clears them again on unbind. The one-argument constructor searches the activity's
 * window decor view. Each lookup is required and fails when the id is missing.
 */
package com.im.doc.sharedentist.mall.commodity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class ChooseSendShopProductActivity_ViewBinding implements Unbinder {
  private ChooseSendShopProductActivity target;

  @UiThread
  public ChooseSendShopProductActivity_ViewBinding(ChooseSendShopProductActivity target) {
    // The decor view is the root of the whole window, so every id in the activity layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseSendShopProductActivity_ViewBinding(ChooseSendShopProductActivity target,
      View source) {
    this.target = target;

    target.keyword_EditText = Utils.findRequiredViewAsType(source, R.id.keyword_EditText, "field 'keyword_EditText'", EditText.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseSendShopProductActivity target = this.target;
    // A second unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.keyword_EditText = null;
    target.swipeLayout = null;
    target.recy = null;
  }
}
