package com.im.doc.sharedentist.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.im.doc.sharedentist.view.CycleViewPagerCircular;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

/**
 * Binds the activity's annotated view fields and click handlers; unbind() clears them again.
 */
public class GameMainActivity_ViewBinding implements Unbinder {
  private GameMainActivity target;

  /**
   * Clickable views are kept so unbind can remove their listeners.
   */
  private View maxMatchTextView;

  private View practiceRelativeLayoutView;

  private View qualifierLinearLayoutView;

  private View myInfoLinearLayoutView;

  private View rankingRelativeLayoutView;

  private View ruleLinearLayoutView;

  private View friendPkRelativeLayoutView;

  private View sponsorshipRelativeLayoutView;

  public GameMainActivity_ViewBinding(GameMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GameMainActivity_ViewBinding(final GameMainActivity target, View source) {
    this.target = target;

    View view;
    // SemicircleDrawView comes from this package, so it needs no import.
    target.semicircleDrawView = Utils.findRequiredViewAsType(source, R.id.semicircleDrawView, "field 'semicircleDrawView'", SemicircleDrawView.class);
    target.mCycleViewPager = Utils.findRequiredViewAsType(source, R.id.cycle_view, "field 'mCycleViewPager'", CycleViewPagerCircular.class);
    target.photo_ImageView = Utils.findRequiredViewAsType(source, R.id.photo_ImageView, "field 'photo_ImageView'", ImageView.class);
    target.nickName_TextView = Utils.findRequiredViewAsType(source, R.id.nickName_TextView, "field 'nickName_TextView'", TextView.class);
    target.level_TextView = Utils.findRequiredViewAsType(source, R.id.level_TextView, "field 'level_TextView'", TextView.class);
    target.redpacket_TextView = Utils.findRequiredViewAsType(source, R.id.redpacket_TextView, "field 'redpacket_TextView'", TextView.class);
    target.score_TextView = Utils.findRequiredViewAsType(source, R.id.score_TextView, "field 'score_TextView'", TextView.class);
    target.baseScore_TextView = Utils.findRequiredViewAsType(source, R.id.baseScore_TextView, "field 'baseScore_TextView'", TextView.class);
    // The description names both the field and the handler, so a missing view fails with a message
    // that mentions both.
    view = Utils.findRequiredView(source, R.id.maxMatch_TextView, "field 'maxMatch_TextView' and method 'OnClick'");
    target.maxMatch_TextView = Utils.castView(view, R.id.maxMatch_TextView, "field 'maxMatch_TextView'", TextView.class);
    maxMatchTextView = view;
    // Every clickable view goes to the same OnClick, which tells them apart by the clicked view.
    // The debouncing listener drops repeat clicks in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.status_TextView = Utils.findRequiredViewAsType(source, R.id.status_TextView, "field 'status_TextView'", TextView.class);
    target.day_TextView = Utils.findRequiredViewAsType(source, R.id.day_TextView, "field 'day_TextView'", TextView.class);
    target.hour_TextView = Utils.findRequiredViewAsType(source, R.id.hour_TextView, "field 'hour_TextView'", TextView.class);
    target.minutes_TextView = Utils.findRequiredViewAsType(source, R.id.minutes_TextView, "field 'minutes_TextView'", TextView.class);
    target.seconds_TextView = Utils.findRequiredViewAsType(source, R.id.seconds_TextView, "field 'seconds_TextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.practice_RelativeLayout, "field 'practice_RelativeLayout' and method 'OnClick'");
    target.practice_RelativeLayout = Utils.castView(view, R.id.practice_RelativeLayout, "field 'practice_RelativeLayout'", RelativeLayout.class);
    practiceRelativeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    // The qualifier, myInfo, ranking, rule, friend_pk and sponsorship views have no field; only
    // their clicks are bound.
    view = Utils.findRequiredView(source, R.id.qualifier_LinearLayout, "method 'OnClick'");
    qualifierLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.myInfo_LinearLayout, "method 'OnClick'");
    myInfoLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ranking_RelativeLayout, "method 'OnClick'");
    rankingRelativeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rule_LinearLayout, "method 'OnClick'");
    ruleLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.friend_pk_RelativeLayout, "method 'OnClick'");
    friendPkRelativeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sponsorship_RelativeLayout, "method 'OnClick'");
    sponsorshipRelativeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    GameMainActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity no longer holds views after unbind.
    target.semicircleDrawView = null;
    target.mCycleViewPager = null;
    target.photo_ImageView = null;
    target.nickName_TextView = null;
    target.level_TextView = null;
    target.redpacket_TextView = null;
    target.score_TextView = null;
    target.baseScore_TextView = null;
    target.maxMatch_TextView = null;
    target.status_TextView = null;
    target.day_TextView = null;
    target.hour_TextView = null;
    target.minutes_TextView = null;
    target.seconds_TextView = null;
    target.practice_RelativeLayout = null;

    // All eight listeners are removed so the views stop calling back into the unbound activity.
    maxMatchTextView.setOnClickListener(null);
    maxMatchTextView = null;
    practiceRelativeLayoutView.setOnClickListener(null);
    practiceRelativeLayoutView = null;
    qualifierLinearLayoutView.setOnClickListener(null);
    qualifierLinearLayoutView = null;
    myInfoLinearLayoutView.setOnClickListener(null);
    myInfoLinearLayoutView = null;
    rankingRelativeLayoutView.setOnClickListener(null);
    rankingRelativeLayoutView = null;
    ruleLinearLayoutView.setOnClickListener(null);
    ruleLinearLayoutView = null;
    friendPkRelativeLayoutView.setOnClickListener(null);
    friendPkRelativeLayoutView = null;
    sponsorshipRelativeLayoutView.setOnClickListener(null);
    sponsorshipRelativeLayoutView = null;
  }
}
