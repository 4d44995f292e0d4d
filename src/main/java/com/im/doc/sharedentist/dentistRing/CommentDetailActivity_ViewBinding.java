/*
 * Finds the views of the comment detail screen by resource id and stores them in
 * CommentDetailActivity's fields, then routes taps on the comment icon and the leave text to the
 * activity's onClick. Both constructors end in the two-argument one, which looks up every view in
 * a fixed order and throws as soon as a required id is missing or has the wrong type. The two
 * clickable views are also kept here so that unbind can detach their listeners. unbind may run
 * only once: it nulls every bound field and listener, and a second call throws.
 */
package com.im.doc.sharedentist.dentistRing;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.chat.SimpleUserdefEmoticonsKeyBoard1;
import com.im.doc.sharedentist.view.NineGridTestLayout;

public class CommentDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and the guard there uses that null to reject a second unbind.
   */
  private CommentDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener this constructor installs.
   */
  private View commentImageView;

  private View leaveTextView;

  /**
   * Uses the window's decor view as the search root, so it must run after the content view is set;
   * otherwise the first lookup fails and throws.
   */
  public CommentDetailActivity_ViewBinding(CommentDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommentDetailActivity_ViewBinding(final CommentDetailActivity target, View source) {
    this.target = target;

    View view;
    target.ekBar = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'ekBar'", SimpleUserdefEmoticonsKeyBoard1.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.icon_ImageView = Utils.findRequiredViewAsType(source, R.id.icon_ImageView, "field 'icon_ImageView'", ImageView.class);
    target.nickName_TextView = Utils.findRequiredViewAsType(source, R.id.nickName_TextView, "field 'nickName_TextView'", TextView.class);
    target.content_TextView = Utils.findRequiredViewAsType(source, R.id.content_TextView, "field 'content_TextView'", TextView.class);
    target.link_LinearLayout = Utils.findRequiredViewAsType(source, R.id.link_LinearLayout, "field 'link_LinearLayout'", LinearLayout.class);
    target.linkLogo_ImageView = Utils.findRequiredViewAsType(source, R.id.linkLogo_ImageView, "field 'linkLogo_ImageView'", ImageView.class);
    target.linkTitle_TextView = Utils.findRequiredViewAsType(source, R.id.linkTitle_TextView, "field 'linkTitle_TextView'", TextView.class);
    target.layout_nine_grid = Utils.findRequiredViewAsType(source, R.id.layout_nine_grid, "field 'layout_nine_grid'", NineGridTestLayout.class);
    target.createDt_TextView = Utils.findRequiredViewAsType(source, R.id.createDt_TextView, "field 'createDt_TextView'", TextView.class);
    // The description names both the field and the method, so a missing view reports both uses in
    // its error.
    view = Utils.findRequiredView(source, R.id.comment_ImageView, "field 'comment_ImageView' and method 'onClick'");
    target.comment_ImageView = Utils.castView(view, R.id.comment_ImageView, "field 'comment_ImageView'", ImageView.class);
    commentImageView = view;
    // The debouncing listener drops rapid repeat taps before they reach the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.comments_LinearLayout = Utils.findRequiredViewAsType(source, R.id.comments_LinearLayout, "field 'comments_LinearLayout'", LinearLayout.class);
    target.like_LinearLayout = Utils.findRequiredViewAsType(source, R.id.like_LinearLayout, "field 'like_LinearLayout'", LinearLayout.class);
    target.liker_TextView = Utils.findRequiredViewAsType(source, R.id.liker_TextView, "field 'liker_TextView'", TextView.class);
    target.comments_RecyclerView = Utils.findRequiredViewAsType(source, R.id.comments_RecyclerView, "field 'comments_RecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.leave_TextView, "field 'leave_TextView' and method 'onClick'");
    target.leave_TextView = Utils.castView(view, R.id.leave_TextView, "field 'leave_TextView'", TextView.class);
    leaveTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CommentDetailActivity target = this.target;
    // A second unbind finds target already null and fails here, before it touches any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ekBar = null;
    target.scrollView = null;
    target.icon_ImageView = null;
    target.nickName_TextView = null;
    target.content_TextView = null;
    target.link_LinearLayout = null;
    target.linkLogo_ImageView = null;
    target.linkTitle_TextView = null;
    target.layout_nine_grid = null;
    target.createDt_TextView = null;
    target.comment_ImageView = null;
    target.comments_LinearLayout = null;
    target.like_LinearLayout = null;
    target.liker_TextView = null;
    target.comments_RecyclerView = null;
    target.leave_TextView = null;

    // The anonymous listeners capture the activity, so clearing them stops the views from keeping
    // it reachable after unbind.
    commentImageView.setOnClickListener(null);
    commentImageView = null;
    leaveTextView.setOnClickListener(null);
    leaveTextView = null;
  }
}
