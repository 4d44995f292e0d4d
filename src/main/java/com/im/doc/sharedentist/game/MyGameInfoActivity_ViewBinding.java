/*
 * Connects MyGameInfoActivity's bound fields to views found under a root view, and forwards clicks
 * on the share icon to the activity's OnClick. The one-argument constructor uses the window's
 * decor view as that root, so it must be called after the activity has set its content view. Each
 * lookup goes through Utils.findRequiredViewAsType, which fails when the id is absent or the view
 * has another type. unbind nulls the fields and detaches the share listener; it works once, and a
 * second call throws IllegalStateException.
 */
package com.im.doc.sharedentist.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class MyGameInfoActivity_ViewBinding implements Unbinder {
  private MyGameInfoActivity target;

  /**
   * Holds the share view so unbind can remove its click listener after target is cleared.
   */
  private View view2131298227;

  public MyGameInfoActivity_ViewBinding(MyGameInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyGameInfoActivity_ViewBinding(final MyGameInfoActivity target, View source) {
    this.target = target;

    View view;
    target.semicircleDrawView = Utils.findRequiredViewAsType(source, R.id.semicircleDrawView, "field 'semicircleDrawView'", SemicircleDrawView.class);
    target.photo_ImageView = Utils.findRequiredViewAsType(source, R.id.photo_ImageView, "field 'photo_ImageView'", ImageView.class);
    target.nickName_TextView = Utils.findRequiredViewAsType(source, R.id.nickName_TextView, "field 'nickName_TextView'", TextView.class);
    target.level_TextView = Utils.findRequiredViewAsType(source, R.id.level_TextView, "field 'level_TextView'", TextView.class);
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
    target.redPacket_TextView = Utils.findRequiredViewAsType(source, R.id.redPacket_TextView, "field 'redPacket_TextView'", TextView.class);
    target.liveTitle_TextView = Utils.findRequiredViewAsType(source, R.id.liveTitle_TextView, "field 'liveTitle_TextView'", TextView.class);
    target.score_TextView = Utils.findRequiredViewAsType(source, R.id.score_TextView, "field 'score_TextView'", TextView.class);
    target.used_TextView = Utils.findRequiredViewAsType(source, R.id.used_TextView, "field 'used_TextView'", TextView.class);
    target.win_TextView = Utils.findRequiredViewAsType(source, R.id.win_TextView, "field 'win_TextView'", TextView.class);
    target.winRate_TextView = Utils.findRequiredViewAsType(source, R.id.winRate_TextView, "field 'winRate_TextView'", TextView.class);
    target.ranking_TextView = Utils.findRequiredViewAsType(source, R.id.ranking_TextView, "field 'ranking_TextView'", TextView.class);
    // The share view is only given a listener and is not stored in any activity field.
    view = Utils.findRequiredView(source, R.id.share_ImageView, "method 'OnClick'");
    view2131298227 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession before calling
    // doClick, so a fast double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyGameInfoActivity target = this.target;
    // A null target means unbind already ran; the check makes a second call fail loudly instead of
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the instance no longer references the activity, even though the local copy
    // is still used below.
    this.target = null;

    target.semicircleDrawView = null;
    target.photo_ImageView = null;
    target.nickName_TextView = null;
    target.level_TextView = null;
    target.progress_bar = null;
    target.redPacket_TextView = null;
    target.liveTitle_TextView = null;
    target.score_TextView = null;
    target.used_TextView = null;
    target.win_TextView = null;
    target.winRate_TextView = null;
    target.ranking_TextView = null;

    view2131298227.setOnClickListener(null);
    view2131298227 = null;
  }
}
