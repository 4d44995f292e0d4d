/*
 * Connects MyLovePhotoActivity's views and clicks through ButterKnife. The constructor finds each
 * required view under the source root, assigns it to the activity's package-visible field, and
 * gives the six photo views a DebouncingOnClickListener that forwards to OnClick. It keeps those
 * six clickable views so that unbind can detach their listeners. unbind also nulls the activity's
 * view fields and clears target. A second call therefore finds target null and throws
 * IllegalStateException.
 */
package com.im.doc.sharedentist.love;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class MyLovePhotoActivity_ViewBinding implements Unbinder {
  private MyLovePhotoActivity target;

  private View headimg1ClickView;
  private View headimg2ClickView;
  private View headimg3ClickView;
  private View headimg4ClickView;
  private View headimg5ClickView;
  private View headimg6ClickView;

  public MyLovePhotoActivity_ViewBinding(MyLovePhotoActivity target) {
    // The window's decor view is the search root, so this must run after the activity's content
    // view is set.
    this(target, target.getWindow().getDecorView());
  }

  public MyLovePhotoActivity_ViewBinding(final MyLovePhotoActivity target, View source) {
    this.target = target;

    // The findRequired helpers throw if a view is missing or has the wrong type. The quoted
    // description names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.top_LinearLayout = Utils.findRequiredViewAsType(source, R.id.top_LinearLayout, "field 'top_LinearLayout'", LinearLayout.class);
    View view;
    // Each photo view is looked up once and used both for its field and for the click binding. Its
    // description therefore names both.
    view = Utils.findRequiredView(source, R.id.headimg1, "field 'headimg1_ImageView' and method 'OnClick'");
    target.headimg1_ImageView = Utils.castView(view, R.id.headimg1, "field 'headimg1_ImageView'", ImageView.class);
    headimg1ClickView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so OnClick does not open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.headimg2, "field 'headimg2_ImageView' and method 'OnClick'");
    target.headimg2_ImageView = Utils.castView(view, R.id.headimg2, "field 'headimg2_ImageView'", ImageView.class);
    headimg2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.headimg3, "field 'headimg3_ImageView' and method 'OnClick'");
    target.headimg3_ImageView = Utils.castView(view, R.id.headimg3, "field 'headimg3_ImageView'", ImageView.class);
    headimg3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.bottom_LinearLayout = Utils.findRequiredViewAsType(source, R.id.bottom_LinearLayout, "field 'bottom_LinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.headimg4, "field 'headimg4_ImageView' and method 'OnClick'");
    target.headimg4_ImageView = Utils.castView(view, R.id.headimg4, "field 'headimg4_ImageView'", ImageView.class);
    headimg4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.headimg5, "field 'headimg5_ImageView' and method 'OnClick'");
    target.headimg5_ImageView = Utils.castView(view, R.id.headimg5, "field 'headimg5_ImageView'", ImageView.class);
    headimg5ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.headimg6, "field 'headimg6_ImageView' and method 'OnClick'");
    target.headimg6_ImageView = Utils.castView(view, R.id.headimg6, "field 'headimg6_ImageView'", ImageView.class);
    headimg6ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.photoNotice_TextView = Utils.findRequiredViewAsType(source, R.id.photoNotice_TextView, "field 'photoNotice_TextView'", TextView.class);
  }

  @Override
  public void unbind() {
    MyLovePhotoActivity target = this.target;
    // target is cleared before the fields, which makes a repeated unbind fail at once instead of
    // nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.top_LinearLayout = null;
    target.headimg1_ImageView = null;
    target.headimg2_ImageView = null;
    target.headimg3_ImageView = null;
    target.bottom_LinearLayout = null;
    target.headimg4_ImageView = null;
    target.headimg5_ImageView = null;
    target.headimg6_ImageView = null;
    target.photoNotice_TextView = null;

    // The listeners hold the activity through target, so they are removed before the stored view
    // references are dropped.
    headimg1ClickView.setOnClickListener(null);
    headimg1ClickView = null;
    headimg2ClickView.setOnClickListener(null);
    headimg2ClickView = null;
    headimg3ClickView.setOnClickListener(null);
    headimg3ClickView = null;
    headimg4ClickView.setOnClickListener(null);
    headimg4ClickView = null;
    headimg5ClickView.setOnClickListener(null);
    headimg5ClickView = null;
    headimg6ClickView.setOnClickListener(null);
    headimg6ClickView = null;
  }
}
