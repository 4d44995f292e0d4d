/*
 * Connects UpdateTitleGoodAtActivity to its layout. The constructor looks up each required view in
 * source and stores it in the activity's fields. It also routes clicks on next_Button and
 * add_Button to the activity's OnClick through debouncing listeners. unbind undoes this by
 * clearing the fields and detaching both listeners, and it may run only once per binding.
 */
package com.im.doc.sharedentist.love;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class UpdateTitleGoodAtActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private UpdateTitleGoodAtActivity target;

  /**
   * Holds next_Button so unbind can remove its listener after the activity's field has been
   * cleared.
   */
  private View view7f09057a;

  /**
   * Holds add_Button for the same reason.
   */
  private View view7f090080;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set.
   */
  public UpdateTitleGoodAtActivity_ViewBinding(UpdateTitleGoodAtActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdateTitleGoodAtActivity_ViewBinding(final UpdateTitleGoodAtActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title_RecyclerView = Utils.findRequiredViewAsType(source, R.id.title_RecyclerView, "field 'title_RecyclerView'", RecyclerView.class);
    target.goodAt_RecyclerView = Utils.findRequiredViewAsType(source, R.id.goodAt_RecyclerView, "field 'goodAt_RecyclerView'", RecyclerView.class);
    target.addLable_LinearLayout = Utils.findRequiredViewAsType(source, R.id.addLable_LinearLayout, "field 'addLable_LinearLayout'", LinearLayout.class);
    // findRequiredView fails when the id is missing from the layout instead of leaving the field
    // null.
    view = Utils.findRequiredView(source, R.id.next_Button, "field 'next_Button' and method 'OnClick'");
    target.next_Button = Utils.castView(view, R.id.next_Button, "field 'next_Button'", Button.class);
    view7f09057a = view;
    // The debouncing listener forwards taps to doClick but drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.content_EditText = Utils.findRequiredViewAsType(source, R.id.content_EditText, "field 'content_EditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_Button, "field 'add_Button' and method 'OnClick'");
    target.add_Button = Utils.castView(view, R.id.add_Button, "field 'add_Button'", Button.class);
    view7f090080 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateTitleGoodAtActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.title_RecyclerView = null;
    target.goodAt_RecyclerView = null;
    target.addLable_LinearLayout = null;
    target.next_Button = null;
    target.content_EditText = null;
    target.add_Button = null;

    // Listeners are removed through the stored views, since the activity's own fields were nulled
    // above.
    view7f09057a.setOnClickListener(null);
    view7f09057a = null;
    view7f090080.setOnClickListener(null);
    view7f090080 = null;
  }
}
