/*
 * Connects StoreListActivity's annotated fields and click methods to its layout. The constructor
 * looks up each view by id, assigns the six fields and attaches click listeners: the clear and
 * scan buttons call scan, and the back button calls back. unbind undoes this by nulling the fields
 * and listeners, and it may run only once.
 */
package com.im.doc.sharedentist.mall.commodity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.view.WaveSideBar;

public class StoreListActivity_ViewBinding implements Unbinder {
  private StoreListActivity target;

  private View clearImageViewClick;
  private View backImageViewClick;
  private View shopsaomiaoImageViewClick;

  @UiThread
  public StoreListActivity_ViewBinding(StoreListActivity target) {
    // With no view given, lookups search the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoreListActivity_ViewBinding(final StoreListActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if an id is missing from the layout or the view has the wrong type,
    // so the layout must keep these ids and types.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title_TextView = Utils.findRequiredViewAsType(source, R.id.title_TextView, "field 'title_TextView'", TextView.class);
    target.search_EditText = Utils.findRequiredViewAsType(source, R.id.shop_search_EditText, "field 'search_EditText'", EditText.class);
    // The clear button is both a field and a click target: it is found once, cast for the field
    // and kept so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.clear_ImageView, "field 'clear_ImageView' and method 'scan'");
    target.clear_ImageView = Utils.castView(view, R.id.clear_ImageView, "field 'clear_ImageView'", ImageView.class);
    clearImageViewClick = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a fast double
    // tap runs scan or back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.scan(clicked);
      }
    });
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sideBar, "field 'sideBar'", WaveSideBar.class);
    // The back button has no field; it is kept only in backImageViewClick so its listener can be
    // removed later.
    view = Utils.findRequiredView(source, R.id.back_ImageView, "method 'back'");
    backImageViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.shopsaomiao_ImageView, "method 'scan'");
    shopsaomiaoImageViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.scan(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreListActivity target = this.target;
    // target is cleared first, so a second unbind fails with this exception instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.title_TextView = null;
    target.search_EditText = null;
    target.clear_ImageView = null;
    target.recy = null;
    target.sideBar = null;

    // Removing the listeners stops these views from holding the activity through their click
    // callbacks.
    clearImageViewClick.setOnClickListener(null);
    clearImageViewClick = null;
    backImageViewClick.setOnClickListener(null);
    backImageViewClick = null;
    shopsaomiaoImageViewClick.setOnClickListener(null);
    shopsaomiaoImageViewClick = null;
  }
}
