/*
 * Binds MyContactsBookActivity's search box, clear button and list by id from a source view, which
 * is the window's decor view by default. Clicks on the clear button go through a debouncing
 * listener to the activity's OnClick. unbind nulls the three fields and detaches that listener,
 * and calling it twice throws.
 */
package com.im.doc.sharedentist.my;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class MyContactsBookActivity_ViewBinding implements Unbinder {
  private MyContactsBookActivity target;

  /**
   * Holds the clear button so unbind can remove its click listener.
   */
  private View view7f0901a6;

  public MyContactsBookActivity_ViewBinding(MyContactsBookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyContactsBookActivity_ViewBinding(final MyContactsBookActivity target, View source) {
    this.target = target;

    View view;
    target.search_EditText = Utils.findRequiredViewAsType(source, R.id.search_EditText, "field 'search_EditText'", EditText.class);
    // Fetched as a plain View first because it is both stored in a field and given a listener. The
    // error message names both uses if the id is missing.
    view = Utils.findRequiredView(source, R.id.clear_ImageView, "field 'clear_ImageView' and method 'OnClick'");
    target.clear_ImageView = Utils.castView(view, R.id.clear_ImageView, "field 'clear_ImageView'", ImageView.class);
    view7f0901a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyContactsBookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_EditText = null;
    target.clear_ImageView = null;
    target.recy = null;

    view7f0901a6.setOnClickListener(null);
    view7f0901a6 = null;
  }
}
