/*
 * Connects FindFragment's recy field to the RecyclerView with id recy in the bound source, and
 * sets that field back to null on unbind.
 */
package com.im.doc.sharedentist;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class FindFragment$$ViewBinder<T extends FindFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView fails with the given description when no view has this id.
    view = (View) finder.findRequiredView(source, R.id.recy, "field 'recy'");
    target.recy = finder.castView(view, R.id.recy, "field 'recy'");
  }

  @Override
  public void unbind(T target) {
    target.recy = null;
  }
}
