/*
 * Connects `SearchRecordHomeActivity`'s annotated fields to views found under a root view. It
 * routes clicks on the clear button, the keyword label and the cancel text to the activity's
 * `OnClick`. Each clickable view is also kept in a private field, so `unbind` can detach its
 * listener later. `unbind` nulls every bound field and every kept view, and a second call throws.
 */
package com.im.doc.sharedentist.maiquan;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class SearchRecordHomeActivity_ViewBinding implements Unbinder {
  private SearchRecordHomeActivity target;

  private View view7f0901a6;

  private View view7f090404;

  private View view7f09012b;

  /**
   * Uses the activity's window decor view as the root, so the layout must already be set when this
   * runs.
   */
  public SearchRecordHomeActivity_ViewBinding(SearchRecordHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchRecordHomeActivity_ViewBinding(final SearchRecordHomeActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.search_EditText = Utils.findRequiredViewAsType(source, R.id.search_EditText, "field 'search_EditText'", EditText.class);
    // `findRequiredView` throws when the id is missing from the layout; the description string
    // goes into that error message.
    view = Utils.findRequiredView(source, R.id.clear_ImageView, "field 'clear_ImageView' and method 'OnClick'");
    target.clear_ImageView = Utils.castView(view, R.id.clear_ImageView, "field 'clear_ImageView'", ImageView.class);
    view7f0901a6 = view;
    // Routes the click through ButterKnife's debouncing listener, which drops a click that follows
    // another too closely, then calls `OnClick` with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.adm_LinearLayout = Utils.findRequiredViewAsType(source, R.id.adm_LinearLayout, "field 'adm_LinearLayout'", LinearLayout.class);
    target.adm_RecyclerView = Utils.findRequiredViewAsType(source, R.id.adm_RecyclerView, "field 'adm_RecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.keyword_TextView, "field 'keyword_TextView' and method 'OnClick'");
    target.keyword_TextView = Utils.castView(view, R.id.keyword_TextView, "field 'keyword_TextView'", TextView.class);
    view7f090404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.reply_RecyclerView = Utils.findRequiredViewAsType(source, R.id.reply_RecyclerView, "field 'reply_RecyclerView'", RecyclerView.class);
    // Cancel has no field on the activity; it is looked up only to attach the click handler, and
    // is kept here so `unbind` can remove it.
    view = Utils.findRequiredView(source, R.id.cancale_TextView, "method 'OnClick'");
    view7f09012b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchRecordHomeActivity target = this.target;
    // `target` doubles as the bound flag: it is cleared first, so a repeated `unbind` fails right
    // here instead of touching nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.search_EditText = null;
    target.clear_ImageView = null;
    target.adm_LinearLayout = null;
    target.adm_RecyclerView = null;
    target.keyword_TextView = null;
    target.reply_RecyclerView = null;

    // Removing each listener drops the view's reference back to the activity through the anonymous
    // click handler.
    view7f0901a6.setOnClickListener(null);
    view7f0901a6 = null;
    view7f090404.setOnClickListener(null);
    view7f090404 = null;
    view7f09012b.setOnClickListener(null);
    view7f09012b = null;
  }
}
