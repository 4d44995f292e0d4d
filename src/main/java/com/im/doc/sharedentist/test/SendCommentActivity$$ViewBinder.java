/*
 * Binds the two views SendCommentActivity needs by resource id after its layout is inflated, and
 * clears them again on unbind so the activity no longer holds those views.
 */
package com.im.doc.sharedentist.Test;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.chat.SimpleUserdefEmoticonsKeyBoard1;

public class SendCommentActivity$$ViewBinder<T extends SendCommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent, and castView
    // then checks the view's type.
    view = (View) finder.findRequiredView(source, R.id.keyboard, "field 'ekBar'");
    target.ekBar = (SimpleUserdefEmoticonsKeyBoard1) finder.castView(view, R.id.keyboard, "field 'ekBar'");
    view = (View) finder.findRequiredView(source, R.id.recy, "field 'recy'");
    target.recy = (RecyclerView) finder.castView(view, R.id.recy, "field 'recy'");
  }

  @Override
  public void unbind(T target) {
    target.ekBar = null;
    target.recy = null;
  }
}
