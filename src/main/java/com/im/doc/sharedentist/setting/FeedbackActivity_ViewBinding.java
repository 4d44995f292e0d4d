/*
 * Connects a FeedbackActivity to its title, text box, image grid and submit button, and routes
 * submit taps to the activity's OnClick method. The submit view is kept for unbind, which detaches
 * its listener and clears all four fields. unbind may run only once.
 */
package com.im.doc.sharedentist.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View view7f090839;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.reporttitle_TextView = Utils.findRequiredViewAsType(source, R.id.reporttitle_TextView, "field 'reporttitle_TextView'", TextView.class);
    target.content_EditText = Utils.findRequiredViewAsType(source, R.id.content_EditText, "field 'content_EditText'", EditText.class);
    target.photo_RecyclerView = Utils.findRequiredViewAsType(source, R.id.photo_RecyclerView, "field 'photo_RecyclerView'", RecyclerView.class);
    // The same view serves both the field and the click binding, so it is looked up once and then
    // cast to TextView for the field.
    view = Utils.findRequiredView(source, R.id.submit_TextView, "field 'submit_TextView' and method 'OnClick'");
    target.submit_TextView = Utils.castView(view, R.id.submit_TextView, "field 'submit_TextView'", TextView.class);
    view7f090839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // A repeated unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reporttitle_TextView = null;
    target.content_EditText = null;
    target.photo_RecyclerView = null;
    target.submit_TextView = null;

    view7f090839.setOnClickListener(null);
    view7f090839 = null;
  }
}
