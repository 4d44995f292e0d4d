package com.im.doc.sharedentist.mall.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import com.im.doc.baselibrary.view.ViewPagerFixed;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

/**
 * Binds the activity's annotated view fields and click handlers; unbind() clears them again.
 */
public class MallHomeActivity_ViewBinding implements Unbinder {
  private MallHomeActivity target;

  private View leftTextView;

  private View backImageView;

  private View mallCloseImageView;

  private View homeLinearLayoutView;

  private View typeLinearLayoutView;

  private View mallmessageLinearLayoutView;

  private View cartLinearLayoutView;

  private View orderLinearLayoutView;

  private View mallShareImageView;

  public MallHomeActivity_ViewBinding(MallHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MallHomeActivity_ViewBinding(final MallHomeActivity target, View source) {
    this.target = target;

    View view;
    target.messageImageView = Utils.findRequiredViewAsType(source, R.id.mallmessage_ImageView, "field 'messageImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.left_TextView, "field 'left_TextView' and method 'onViewClicked'");
    target.left_TextView = Utils.castView(view, R.id.left_TextView, "field 'left_TextView'", TextView.class);
    leftTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.orderDain_TextView = Utils.findRequiredViewAsType(source, R.id.orderDain_TextView, "field 'orderDain_TextView'", TextView.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.mallmessage_TextView, "field 'messageTextView'", TextView.class);
    target.mallmessageCount_TextView = Utils.findRequiredViewAsType(source, R.id.mallmessageCount_TextView, "field 'mallmessageCount_TextView'", TextView.class);
    target.homeTextView = Utils.findRequiredViewAsType(source, R.id.home_TextView, "field 'homeTextView'", TextView.class);
    target.typeTextView = Utils.findRequiredViewAsType(source, R.id.type_TextView, "field 'typeTextView'", TextView.class);
    target.cartTextView = Utils.findRequiredViewAsType(source, R.id.cart_TextView, "field 'cartTextView'", TextView.class);
    target.orderTextView = Utils.findRequiredViewAsType(source, R.id.order_TextView, "field 'orderTextView'", TextView.class);
    target.homeImageView = Utils.findRequiredViewAsType(source, R.id.home_ImageView, "field 'homeImageView'", ImageView.class);
    target.typeImageView = Utils.findRequiredViewAsType(source, R.id.type_ImageView, "field 'typeImageView'", ImageView.class);
    target.cartImageView = Utils.findRequiredViewAsType(source, R.id.cart_ImageView, "field 'cartImageView'", ImageView.class);
    target.orderImageView = Utils.findRequiredViewAsType(source, R.id.order_ImageView, "field 'orderImageView'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPagerFixed.class);
    view = Utils.findRequiredView(source, R.id.back_ImageView, "method 'onViewClicked'");
    backImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mallClose_ImageView, "method 'onViewClicked'");
    mallCloseImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_LinearLayout, "method 'onViewClicked'");
    homeLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_LinearLayout, "method 'onViewClicked'");
    typeLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mallmessage_LinearLayout, "method 'onViewClicked'");
    mallmessageLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cart_LinearLayout, "method 'onViewClicked'");
    cartLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_LinearLayout, "method 'onViewClicked'");
    orderLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mallShare_ImageView, "method 'onViewClicked'");
    mallShareImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MallHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageImageView = null;
    target.left_TextView = null;
    target.orderDain_TextView = null;
    target.messageTextView = null;
    target.mallmessageCount_TextView = null;
    target.homeTextView = null;
    target.typeTextView = null;
    target.cartTextView = null;
    target.orderTextView = null;
    target.homeImageView = null;
    target.typeImageView = null;
    target.cartImageView = null;
    target.orderImageView = null;
    target.toolbar = null;
    target.viewPager = null;

    leftTextView.setOnClickListener(null);
    leftTextView = null;
    backImageView.setOnClickListener(null);
    backImageView = null;
    mallCloseImageView.setOnClickListener(null);
    mallCloseImageView = null;
    homeLinearLayoutView.setOnClickListener(null);
    homeLinearLayoutView = null;
    typeLinearLayoutView.setOnClickListener(null);
    typeLinearLayoutView = null;
    mallmessageLinearLayoutView.setOnClickListener(null);
    mallmessageLinearLayoutView = null;
    cartLinearLayoutView.setOnClickListener(null);
    cartLinearLayoutView = null;
    orderLinearLayoutView.setOnClickListener(null);
    orderLinearLayoutView = null;
    mallShareImageView.setOnClickListener(null);
    mallShareImageView = null;
  }
}
