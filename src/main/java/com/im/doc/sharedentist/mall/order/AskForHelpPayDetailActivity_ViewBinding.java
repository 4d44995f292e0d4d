/*
 * Connects each view field of AskForHelpPayDetailActivity to the view with the matching id under a
 * root view. It also attaches click listeners to the pay and shop views that forward to the
 * activity's OnClick. The two views that carry listeners are kept in fields so unbind can detach
 * them. unbind clears the target's view fields and both listeners and may run only once; a second
 * call throws IllegalStateException.
 */
package com.im.doc.sharedentist.mall.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class AskForHelpPayDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target is how a repeated unbind is detected.
   */
  private AskForHelpPayDetailActivity target;

  /**
   * Holds the toPay view so unbind can remove its listener.
   */
  private View view7f0908b3;

  /**
   * Holds the shop view, which has a listener but no matching field in the activity.
   */
  private View view7f0907c8;

  @UiThread
  public AskForHelpPayDetailActivity_ViewBinding(AskForHelpPayDetailActivity target) {
    // Searches from the window's decor view, so every view in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AskForHelpPayDetailActivity_ViewBinding(final AskForHelpPayDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup names its field in the description, so a missing view or a view of the wrong
    // type fails with a message that points at that field.
    target.userInfo_LinearLayout = Utils.findRequiredViewAsType(source, R.id.userInfo_LinearLayout, "field 'userInfo_LinearLayout'", LinearLayout.class);
    target.photo_ImageView = Utils.findRequiredViewAsType(source, R.id.photo_ImageView, "field 'photo_ImageView'", ImageView.class);
    target.nickName_TextView = Utils.findRequiredViewAsType(source, R.id.nickName_TextView, "field 'nickName_TextView'", TextView.class);
    target.helpPayStatus_TextView = Utils.findRequiredViewAsType(source, R.id.helpPayStatus_TextView, "field 'helpPayStatus_TextView'", TextView.class);
    target.helpPay_LinearLayout = Utils.findRequiredViewAsType(source, R.id.helpPay_LinearLayout, "field 'helpPay_LinearLayout'", LinearLayout.class);
    target.helpPaytitle_TextView = Utils.findRequiredViewAsType(source, R.id.helpPaytitle_TextView, "field 'helpPaytitle_TextView'", TextView.class);
    target.helpPayPrice_TextView = Utils.findRequiredViewAsType(source, R.id.helpPayPrice_TextView, "field 'helpPayPrice_TextView'", TextView.class);
    // The toPay view is looked up once and then used for the field, the kept reference and the
    // listener.
    view = Utils.findRequiredView(source, R.id.toPay_TextView, "field 'toPay_TextView' and method 'OnClick'");
    target.toPay_TextView = Utils.castView(view, R.id.toPay_TextView, "field 'toPay_TextView'", TextView.class);
    view7f0908b3 = view;
    // DebouncingOnClickListener filters rapid repeated clicks before forwarding them; the activity
    // applies AntiShakeUtil on top of that.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.leftTime_LinearLayout = Utils.findRequiredViewAsType(source, R.id.leftTime_LinearLayout, "field 'leftTime_LinearLayout'", LinearLayout.class);
    target.leftTime_TextView = Utils.findRequiredViewAsType(source, R.id.leftTime_TextView, "field 'leftTime_TextView'", TextView.class);
    target.shopNameTextView = Utils.findRequiredViewAsType(source, R.id.shopName_TextView, "field 'shopNameTextView'", TextView.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.productPrice_TextView = Utils.findRequiredViewAsType(source, R.id.productPrice_TextView, "field 'productPrice_TextView'", TextView.class);
    target.freight_TextView = Utils.findRequiredViewAsType(source, R.id.freight_TextView, "field 'freight_TextView'", TextView.class);
    target.shopCouponAmount_LinearLayout = Utils.findRequiredViewAsType(source, R.id.shopCouponAmount_LinearLayout, "field 'shopCouponAmount_LinearLayout'", LinearLayout.class);
    target.shopCouponAmount_TextView = Utils.findRequiredViewAsType(source, R.id.shopCouponAmount_TextView, "field 'shopCouponAmount_TextView'", TextView.class);
    target.couponAmount_LinearLayout = Utils.findRequiredViewAsType(source, R.id.couponAmount_LinearLayout, "field 'couponAmount_LinearLayout'", LinearLayout.class);
    target.couponAmount_TextView = Utils.findRequiredViewAsType(source, R.id.couponAmount_TextView, "field 'couponAmount_TextView'", TextView.class);
    target.totalPrice_TextView = Utils.findRequiredViewAsType(source, R.id.totalPrice_TextView, "field 'totalPrice_TextView'", TextView.class);
    // shop_LinearLayout only gets a listener, because no field in the activity holds it.
    view = Utils.findRequiredView(source, R.id.shop_LinearLayout, "method 'OnClick'");
    view7f0907c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    AskForHelpPayDetailActivity target = this.target;
    // Taking the target first and nulling it before clearing makes a second unbind fail at once
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userInfo_LinearLayout = null;
    target.photo_ImageView = null;
    target.nickName_TextView = null;
    target.helpPayStatus_TextView = null;
    target.helpPay_LinearLayout = null;
    target.helpPaytitle_TextView = null;
    target.helpPayPrice_TextView = null;
    target.toPay_TextView = null;
    target.leftTime_LinearLayout = null;
    target.leftTime_TextView = null;
    target.shopNameTextView = null;
    target.recy = null;
    target.productPrice_TextView = null;
    target.freight_TextView = null;
    target.shopCouponAmount_LinearLayout = null;
    target.shopCouponAmount_TextView = null;
    target.couponAmount_LinearLayout = null;
    target.couponAmount_TextView = null;
    target.totalPrice_TextView = null;

    // Removing the listeners drops the anonymous listener objects, each of which holds the target
    // activity.
    view7f0908b3.setOnClickListener(null);
    view7f0908b3 = null;
    view7f0907c8.setOnClickListener(null);
    view7f0907c8 = null;
  }
}
