/*
 * Assigns DownLoadQuestionActivity's seven annotated view fields from a root view, and in unbind
 * sets them back to null. Every lookup is required, so the constructor fails when the layout lacks
 * one of the ids or holds a view of another type there.
 */
package com.im.doc.sharedentist.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class DownLoadQuestionActivity_ViewBinding implements Unbinder {
  private DownLoadQuestionActivity target;

  @UiThread
  public DownLoadQuestionActivity_ViewBinding(DownLoadQuestionActivity target) {
    // The decor view covers the whole window, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownLoadQuestionActivity_ViewBinding(DownLoadQuestionActivity target, View source) {
    this.target = target;

    // The description strings only label the field in the error raised when a lookup fails.
    target.bigCircle_ImageView = Utils.findRequiredViewAsType(source, R.id.bigCircle_ImageView, "field 'bigCircle_ImageView'", ImageView.class);
    target.smallCircle_ImageView = Utils.findRequiredViewAsType(source, R.id.smallCircle_ImageView, "field 'smallCircle_ImageView'", ImageView.class);
    target.photo_ImageView = Utils.findRequiredViewAsType(source, R.id.photo_ImageView, "field 'photo_ImageView'", ImageView.class);
    target.nickName_TextView = Utils.findRequiredViewAsType(source, R.id.nickName_TextView, "field 'nickName_TextView'", TextView.class);
    target.cityName_TextView = Utils.findRequiredViewAsType(source, R.id.cityName_TextView, "field 'cityName_TextView'", TextView.class);
    target.score_TextView = Utils.findRequiredViewAsType(source, R.id.score_TextView, "field 'score_TextView'", TextView.class);
    target.bottom_logo_ImageView = Utils.findRequiredViewAsType(source, R.id.bottom_logo_ImageView, "field 'bottom_logo_ImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    DownLoadQuestionActivity target = this.target;
    // target doubles as the bound flag: the first unbind clears it, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bigCircle_ImageView = null;
    target.smallCircle_ImageView = null;
    target.photo_ImageView = null;
    target.nickName_TextView = null;
    target.cityName_TextView = null;
    target.score_TextView = null;
    target.bottom_logo_ImageView = null;
  }
}
