/*
 * Attaches the activity's views for ButterKnife. bind looks up three required views and stores
 * them in the activity's fields. It then gives nine row layouts a debounced click listener, and
 * each listener passes the clicked view to the activity's OnClick, which picks a branch by view
 * id. unbind clears only the three stored fields; the click listeners stay attached to their
 * views.
 */
package com.im.doc.sharedentist.my;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.im.doc.sharedentist.R;

/**
 * T is bounded by the activity class so the generated code can write its package-private fields
 * and call OnClick directly.
 */
public class MyPublishManagementActivity$$ViewBinder<T extends MyPublishManagementActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is only needed until it is assigned
    // or given its listener.
    View view;
    // findRequiredView fails with an error that includes the description string when the id is
    // missing from the source view tree, so the layout must declare every id used here.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // mask_View is declared as a plain View, so it is stored without the castView step used for
    // the typed fields.
    view = finder.findRequiredView(source, R.id.mask_View, "field 'mask_View'");
    target.mask_View = view;
    view = finder.findRequiredView(source, R.id.status_TextView, "field 'status_TextView'");
    target.status_TextView = finder.castView(view, R.id.status_TextView, "field 'status_TextView'");
    // For listener-only views the description names the method rather than a field; the view is
    // not kept after its listener is set.
    view = finder.findRequiredView(source, R.id.myPhoto_LinearLayout, "method 'OnClick'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap cannot start the target screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.authentication_LinearLayout, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.myShop_LinearLayout, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.transfer_LinearLayout, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.askForHelp_LinearLayout, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.receivedOrder_LinearLayout, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recruitAndReSunmeManagement_LinearLayout, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.kefu_LinearLayout, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.keyword_LinearLayout, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Only the bound fields are nulled; the views and their listeners belong to the activity's
   * layout and are released with it.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.mask_View = null;
    target.status_TextView = null;
  }
}
