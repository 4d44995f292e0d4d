/*
 * Connects LiveTestActivity's annotated fields to the views of its layout and sends the clicks of
 * six views to its single OnClick handler. bind works through the lookups in source order. For
 * each one it finds the view by id, casts it into the target's field, and for clickable views
 * attaches a debouncing listener that calls target.OnClick with the clicked view. unbind later
 * sets every bound field back to null, so the activity may only touch its views between the two
 * calls.
 */
package com.im.doc.sharedentist.liveShow;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.im.doc.sharedentist.R;

/**
 * The type bound T lets the same binder serve LiveTestActivity or any subclass of it. The fields
 * are assigned directly from this class, so they cannot be private in the activity.
 */
public class LiveTestActivity$$ViewBinder<T extends LiveTestActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views, which is the activity itself when
   * ButterKnife.bind(this) is called. finder hides how the search is done. findRequiredView throws
   * when an id is absent from the layout. The quoted text only names the member in that error
   * message.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each listener captures target rather than view, so
    // reassigning it does not affect listeners already attached.
    View view;
    view = finder.findRequiredView(source, R.id.main_super_player_view, "field 'mSuperPlayerView'");
    // castView checks the found view against the field's declared type. If the layout gives this
    // id to a different widget class, binding fails here rather than at first use.
    target.mSuperPlayerView = finder.castView(view, R.id.main_super_player_view, "field 'mSuperPlayerView'");
    view = finder.findRequiredView(source, R.id.cover_ImageView, "field 'cover_ImageView'");
    target.cover_ImageView = finder.castView(view, R.id.cover_ImageView, "field 'cover_ImageView'");
    view = finder.findRequiredView(source, R.id.play_ImageView, "field 'play_ImageView' and method 'OnClick'");
    target.play_ImageView = finder.castView(view, R.id.play_ImageView, "field 'play_ImageView'");
    // DebouncingOnClickListener drops further clicks on any debounced view until it re-enables on
    // the next main-thread pass, so a fast double tap reaches OnClick once. The same pattern
    // repeats for every other clickable view below.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.OnClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.nestedScrollView, "field 'nestedScrollView'");
    target.nestedScrollView = finder.castView(view, R.id.nestedScrollView, "field 'nestedScrollView'");
    view = finder.findRequiredView(source, R.id.teacher_TextView, "field 'teacher_TextView'");
    target.teacher_TextView = finder.castView(view, R.id.teacher_TextView, "field 'teacher_TextView'");
    view = finder.findRequiredView(source, R.id.zan_ImageView, "field 'zan_ImageView' and method 'OnClick'");
    target.zan_ImageView = finder.castView(view, R.id.zan_ImageView, "field 'zan_ImageView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.OnClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.zanCount_TextView, "field 'zanCount_TextView'");
    target.zanCount_TextView = finder.castView(view, R.id.zanCount_TextView, "field 'zanCount_TextView'");
    view = finder.findRequiredView(source, R.id.hit_TextView, "field 'hit_TextView'");
    target.hit_TextView = finder.castView(view, R.id.hit_TextView, "field 'hit_TextView'");
    view = finder.findRequiredView(source, R.id.other_RecyclerView, "field 'other_RecyclerView'");
    target.other_RecyclerView = finder.castView(view, R.id.other_RecyclerView, "field 'other_RecyclerView'");
    view = finder.findRequiredView(source, R.id.adPic_ImageView, "field 'adPic_ImageView' and method 'OnClick'");
    target.adPic_ImageView = finder.castView(view, R.id.adPic_ImageView, "field 'adPic_ImageView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.OnClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.teaIntroTitle_TextView, "field 'teaIntroTitle_TextView'");
    target.teaIntroTitle_TextView = finder.castView(view, R.id.teaIntroTitle_TextView, "field 'teaIntroTitle_TextView'");
    view = finder.findRequiredView(source, R.id.teaIntro_TextView, "field 'teaIntro_TextView'");
    target.teaIntro_TextView = finder.castView(view, R.id.teaIntro_TextView, "field 'teaIntro_TextView'");
    view = finder.findRequiredView(source, R.id.intro_TextView, "field 'intro_TextView'");
    target.intro_TextView = finder.castView(view, R.id.intro_TextView, "field 'intro_TextView'");
    view = finder.findRequiredView(source, R.id.comment_RecyclerView, "field 'comment_RecyclerView'");
    target.comment_RecyclerView = finder.castView(view, R.id.comment_RecyclerView, "field 'comment_RecyclerView'");
    view = finder.findRequiredView(source, R.id.comment_LinearLayout, "field 'comment_LinearLayout'");
    target.comment_LinearLayout = finder.castView(view, R.id.comment_LinearLayout, "field 'comment_LinearLayout'");
    view = finder.findRequiredView(source, R.id.content_EditText, "field 'content_EditText'");
    target.content_EditText = finder.castView(view, R.id.content_EditText, "field 'content_EditText'");
    view = finder.findRequiredView(source, R.id.buy_LinearLayout, "field 'buy_LinearLayout'");
    target.buy_LinearLayout = finder.castView(view, R.id.buy_LinearLayout, "field 'buy_LinearLayout'");
    view = finder.findRequiredView(source, R.id.serialPrice_TextView, "field 'serialPrice_TextView' and method 'OnClick'");
    target.serialPrice_TextView = finder.castView(view, R.id.serialPrice_TextView, "field 'serialPrice_TextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.OnClick(clickedView);
        }
      });
    // sent_TextView and toComment_LinearLayout have no field, only the click route. That is why
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.sent_TextView, "method 'OnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.OnClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.toComment_LinearLayout, "method 'OnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.OnClick(clickedView);
        }
      });
  }

  /**
   * Clears the eighteen fields assigned in bind. The click listeners attached there stay on the
   * views.
   */
  @Override
  public void unbind(T target) {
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
  }
}
