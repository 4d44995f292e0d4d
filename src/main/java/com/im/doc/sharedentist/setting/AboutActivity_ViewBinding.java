/*
 * Connects an AboutActivity to its views by assigning the version text and photo fields and
 * routing taps on the three link views to the activity's onClick. The three clickable views are
 * kept so that unbind can detach their listeners and clear the activity's fields. unbind may run
 * only once.
 */
package com.im.doc.sharedentist.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View view7f0909d1;

  private View view7f0909d2;

  private View view7f090210;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Searches from the window's decor view, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has another type.
    target.verson_TextView = Utils.findRequiredViewAsType(source, R.id.verson_TextView, "field 'verson_TextView'", TextView.class);
    target.photo_ImageView = Utils.findRequiredViewAsType(source, R.id.photo_ImageView, "field 'photo_ImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.xieyi1_TextView, "method 'onClick'");
    view7f0909d1 = view;
    // DebouncingOnClickListener ignores rapid repeated taps, so a quick double tap does not open
    // the same page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xieyi2_TextView, "method 'onClick'");
    view7f0909d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.credentials_LinearLayout, "method 'onClick'");
    view7f090210 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind finds target null and throws, so each binding is cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verson_TextView = null;
    target.photo_ImageView = null;

    // Removing the listeners means the views no longer hold the activity through the anonymous
    // classes that capture it.
    view7f0909d1.setOnClickListener(null);
    view7f0909d1 = null;
    view7f0909d2.setOnClickListener(null);
    view7f0909d2 = null;
    view7f090210.setOnClickListener(null);
    view7f090210 = null;
  }
}
