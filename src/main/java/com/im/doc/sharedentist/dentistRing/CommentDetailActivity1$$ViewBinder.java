/*
 * Binds the comment-detail screen's views into the activity's fields and wires its click handlers.
 * bind looks up each required view in source, casts it to the field's type and stores it on the
 * target; two of those views also forward debounced clicks to the target's single onClick method.
 * unbind clears every field bind set, so the target keeps no view references after teardown.
 */
package com.im.doc.sharedentist.dentistRing;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.im.doc.sharedentist.R;

/**
 * Generic over the activity type so the same binder writes straight into that activity's
 * package-visible fields.
 */
public class CommentDetailActivity1$$ViewBinder<T extends com.im.doc.sharedentist.dentistRing.CommentDetailActivity1>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The emoticon keyboard bar is bound first; the order of the remaining lookups has no
    // dependency between them.
    view = finder.findRequiredView(source, R.id.keyboard, "field 'ekBar'");
    target.ekBar = finder.castView(view, R.id.keyboard, "field 'ekBar'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.icon_ImageView, "field 'icon_ImageView'");
    target.icon_ImageView = finder.castView(view, R.id.icon_ImageView, "field 'icon_ImageView'");
    view = finder.findRequiredView(source, R.id.nickName_TextView, "field 'nickName_TextView'");
    target.nickName_TextView = finder.castView(view, R.id.nickName_TextView, "field 'nickName_TextView'");
    view = finder.findRequiredView(source, R.id.content_TextView, "field 'content_TextView'");
    target.content_TextView = finder.castView(view, R.id.content_TextView, "field 'content_TextView'");
    view = finder.findRequiredView(source, R.id.pic_RecyclerView, "field 'pic_RecyclerView'");
    target.pic_RecyclerView = finder.castView(view, R.id.pic_RecyclerView, "field 'pic_RecyclerView'");
    view = finder.findRequiredView(source, R.id.createDt_TextView, "field 'createDt_TextView'");
    target.createDt_TextView = finder.castView(view, R.id.createDt_TextView, "field 'createDt_TextView'");
    // This view serves as both a field and a click target, so the listener below is attached to
    // the same view that was just cast.
    view = finder.findRequiredView(source, R.id.comment_ImageView, "field 'comment_ImageView' and method 'onClick'");
    target.comment_ImageView = finder.castView(view, R.id.comment_ImageView, "field 'comment_ImageView'");
    // DebouncingOnClickListener drops a second click that arrives in quick succession, so a double
    // tap reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.comments_LinearLayout, "field 'comments_LinearLayout'");
    target.comments_LinearLayout = finder.castView(view, R.id.comments_LinearLayout, "field 'comments_LinearLayout'");
    view = finder.findRequiredView(source, R.id.like_LinearLayout, "field 'like_LinearLayout'");
    target.like_LinearLayout = finder.castView(view, R.id.like_LinearLayout, "field 'like_LinearLayout'");
    view = finder.findRequiredView(source, R.id.liker_TextView, "field 'liker_TextView'");
    target.liker_TextView = finder.castView(view, R.id.liker_TextView, "field 'liker_TextView'");
    view = finder.findRequiredView(source, R.id.comments_RecyclerView, "field 'comments_RecyclerView'");
    target.comments_RecyclerView = finder.castView(view, R.id.comments_RecyclerView, "field 'comments_RecyclerView'");
    // The remaining-comments label also forwards to target.onClick; the activity tells it apart
    // from the comment icon by view id.
    view = finder.findRequiredView(source, R.id.leave_TextView, "field 'leave_TextView' and method 'onClick'");
    target.leave_TextView = finder.castView(view, R.id.leave_TextView, "field 'leave_TextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.comment_EditText, "field 'comment_EditText'");
    target.comment_EditText = finder.castView(view, R.id.comment_EditText, "field 'comment_EditText'");
    view = finder.findRequiredView(source, R.id.sendComment_Button, "field 'sendComment_Button'");
    target.sendComment_Button = finder.castView(view, R.id.sendComment_Button, "field 'sendComment_Button'");
  }

  @Override
  public void unbind(T target) {
    target.ekBar = null;
    target.toolbar = null;
    target.scrollView = null;
    target.icon_ImageView = null;
    target.nickName_TextView = null;
    target.content_TextView = null;
    target.pic_RecyclerView = null;
    target.createDt_TextView = null;
    target.comment_ImageView = null;
    target.comments_LinearLayout = null;
    target.like_LinearLayout = null;
    target.liker_TextView = null;
    target.comments_RecyclerView = null;
    target.leave_TextView = null;
    target.comment_EditText = null;
    target.sendComment_Button = null;
  }
}
