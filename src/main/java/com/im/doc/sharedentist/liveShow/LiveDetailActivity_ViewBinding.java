/*
 * Binds the views of LiveDetailActivity from a root view into the activity's fields, and sends
 * clicks on six views to the activity's one OnClick method; unbind undoes both. Every lookup is
 * required, so if an id is missing from the layout or has the wrong view type, construction fails
 * with a message naming the field. The views that get click listeners are kept in fields of this
 * class so that unbind can detach them. unbind can run only once per binding.
 */
package com.im.doc.sharedentist.liveShow;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;
import com.tencent.liteav.demo.play.SuperPlayerView;

public class LiveDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings were already cleared, and a second
   * unbind then throws.
   */
  private LiveDetailActivity target;

  /**
   * Views that received a click listener are kept here so unbind can remove the listener.
   * sent_TextView and toComment_LinearLayout have no field on the activity, so these fields are
   * their only reference.
   */
  private View playBoundView;
  private View zanBoundView;
  private View adPicBoundView;
  private View serialPriceBoundView;
  private View sentBoundView;
  private View toCommentBoundView;

  public LiveDetailActivity_ViewBinding(LiveDetailActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public LiveDetailActivity_ViewBinding(final LiveDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the view and casts it. The quoted text goes into the exception
    // if the id is absent or the view is another type.
    target.mSuperPlayerView = Utils.findRequiredViewAsType(source, R.id.main_super_player_view, "field 'mSuperPlayerView'", SuperPlayerView.class);
    target.cover_ImageView = Utils.findRequiredViewAsType(source, R.id.cover_ImageView, "field 'cover_ImageView'", ImageView.class);
    // A view that is both a field and a click target is found once, then cast separately. That
    // single view then serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.play_ImageView, "field 'play_ImageView' and method 'OnClick'");
    target.play_ImageView = Utils.castView(view, R.id.play_ImageView, "field 'play_ImageView'", ImageView.class);
    playBoundView = view;
    // Each of the six listeners passes the clicked view to the same OnClick, so OnClick must tell
    // the views apart by their id. DebouncingOnClickListener drops repeat clicks that arrive
    // before it re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.teacher_TextView = Utils.findRequiredViewAsType(source, R.id.teacher_TextView, "field 'teacher_TextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.zan_ImageView, "field 'zan_ImageView' and method 'OnClick'");
    target.zan_ImageView = Utils.castView(view, R.id.zan_ImageView, "field 'zan_ImageView'", ImageView.class);
    zanBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.zanCount_TextView = Utils.findRequiredViewAsType(source, R.id.zanCount_TextView, "field 'zanCount_TextView'", TextView.class);
    target.hit_TextView = Utils.findRequiredViewAsType(source, R.id.hit_TextView, "field 'hit_TextView'", TextView.class);
    target.other_RecyclerView = Utils.findRequiredViewAsType(source, R.id.other_RecyclerView, "field 'other_RecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.adPic_ImageView, "field 'adPic_ImageView' and method 'OnClick'");
    target.adPic_ImageView = Utils.castView(view, R.id.adPic_ImageView, "field 'adPic_ImageView'", ImageView.class);
    adPicBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.teaIntroTitle_TextView = Utils.findRequiredViewAsType(source, R.id.teaIntroTitle_TextView, "field 'teaIntroTitle_TextView'", TextView.class);
    target.teaIntro_TextView = Utils.findRequiredViewAsType(source, R.id.teaIntro_TextView, "field 'teaIntro_TextView'", TextView.class);
    target.intro_TextView = Utils.findRequiredViewAsType(source, R.id.intro_TextView, "field 'intro_TextView'", TextView.class);
    target.comment_RecyclerView = Utils.findRequiredViewAsType(source, R.id.comment_RecyclerView, "field 'comment_RecyclerView'", RecyclerView.class);
    target.comment_LinearLayout = Utils.findRequiredViewAsType(source, R.id.comment_LinearLayout, "field 'comment_LinearLayout'", LinearLayout.class);
    target.content_EditText = Utils.findRequiredViewAsType(source, R.id.content_EditText, "field 'content_EditText'", EditText.class);
    target.buy_LinearLayout = Utils.findRequiredViewAsType(source, R.id.buy_LinearLayout, "field 'buy_LinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.serialPrice_TextView, "field 'serialPrice_TextView' and method 'OnClick'");
    target.serialPrice_TextView = Utils.castView(view, R.id.serialPrice_TextView, "field 'serialPrice_TextView'", TextView.class);
    serialPriceBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // This view is bound only for clicks and has no activity field, hence the description mentions
    // just the method.
    view = Utils.findRequiredView(source, R.id.sent_TextView, "method 'OnClick'");
    sentBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toComment_LinearLayout, "method 'OnClick'");
    toCommentBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LiveDetailActivity target = this.target;
    // Guards against a double unbind, which would otherwise hit the null listener fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from referring to views of a layout it no longer uses.
    target.mSuperPlayerView = null;
    target.cover_ImageView = null;
    target.play_ImageView = null;
    target.nestedScrollView = null;
    target.teacher_TextView = null;
    target.zan_ImageView = null;
    target.zanCount_TextView = null;
    target.hit_TextView = null;
    target.other_RecyclerView = null;
    target.adPic_ImageView = null;
    target.teaIntroTitle_TextView = null;
    target.teaIntro_TextView = null;
    target.intro_TextView = null;
    target.comment_RecyclerView = null;
    target.comment_LinearLayout = null;
    target.content_EditText = null;
    target.buy_LinearLayout = null;
    target.serialPrice_TextView = null;

    // Removing each listener cuts the path from the view to the anonymous class and on to the
    // activity, so a view that stays alive does not keep the activity in memory.
    playBoundView.setOnClickListener(null);
    playBoundView = null;
    zanBoundView.setOnClickListener(null);
    zanBoundView = null;
    adPicBoundView.setOnClickListener(null);
    adPicBoundView = null;
    serialPriceBoundView.setOnClickListener(null);
    serialPriceBoundView = null;
    sentBoundView.setOnClickListener(null);
    sentBoundView = null;
    toCommentBoundView.setOnClickListener(null);
    toCommentBoundView = null;
  }
}
