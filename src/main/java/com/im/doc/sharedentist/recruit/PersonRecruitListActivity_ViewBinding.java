/*
 * Binds PersonRecruitListActivity's recy and swipeLayout fields from the view tree, using the
 * window's decor view as the root when none is given. findRequiredViewAsType fails if either id is
 * missing or has another type. unbind clears both fields and the target.
 */
package com.im.doc.sharedentist.recruit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class PersonRecruitListActivity_ViewBinding implements Unbinder {
  private PersonRecruitListActivity target;

  public PersonRecruitListActivity_ViewBinding(PersonRecruitListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonRecruitListActivity_ViewBinding(PersonRecruitListActivity target, View source) {
    this.target = target;

    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PersonRecruitListActivity target = this.target;
    // Calling unbind a second time throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recy = null;
    target.swipeLayout = null;
  }
}
