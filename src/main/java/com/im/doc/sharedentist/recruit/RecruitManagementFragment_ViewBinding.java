/*
 * Fills the toolbar, swipeLayout and recy fields of a RecruitManagementFragment from its view
 * hierarchy when constructed, and nulls them again on unbind. Utils.findRequiredViewAsType throws
 * if an id is missing or has the wrong view type.
 */
package com.im.doc.sharedentist.recruit;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class RecruitManagementFragment_ViewBinding implements Unbinder {
  private RecruitManagementFragment target;

  public RecruitManagementFragment_ViewBinding(RecruitManagementFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RecruitManagementFragment target = this.target;
    // A second unbind call throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.swipeLayout = null;
    target.recy = null;
  }
}
