package com.im.doc.sharedentist.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.im.doc.baselibrary.view.ViewPagerFixed;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

/**
 * Binds the fragment's annotated view fields and click handlers; unbind() clears them again.
 */
public class KnowledgeCompetitionFragment_ViewBinding implements Unbinder {
  private KnowledgeCompetitionFragment target;

  private View practiceRelativeLayoutView;

  private View qualifierLinearLayoutView;

  private View myInfoLinearLayoutView;

  private View rankingRelativeLayoutView;

  public KnowledgeCompetitionFragment_ViewBinding(final KnowledgeCompetitionFragment target, View source) {
    this.target = target;

    View view;
    target.guideGroup = Utils.findRequiredViewAsType(source, R.id.guideGroup, "field 'guideGroup'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPagerFixed.class);
    target.semicircleDrawView = Utils.findRequiredViewAsType(source, R.id.semicircleDrawView, "field 'semicircleDrawView'", SemicircleDrawView.class);
    target.status_TextView = Utils.findRequiredViewAsType(source, R.id.status_TextView, "field 'status_TextView'", TextView.class);
    target.day_TextView = Utils.findRequiredViewAsType(source, R.id.day_TextView, "field 'day_TextView'", TextView.class);
    target.hour_TextView = Utils.findRequiredViewAsType(source, R.id.hour_TextView, "field 'hour_TextView'", TextView.class);
    target.minutes_TextView = Utils.findRequiredViewAsType(source, R.id.minutes_TextView, "field 'minutes_TextView'", TextView.class);
    target.seconds_TextView = Utils.findRequiredViewAsType(source, R.id.seconds_TextView, "field 'seconds_TextView'", TextView.class);
    target.photo_ImageView = Utils.findRequiredViewAsType(source, R.id.photo_ImageView, "field 'photo_ImageView'", ImageView.class);
    target.nickName_TextView = Utils.findRequiredViewAsType(source, R.id.nickName_TextView, "field 'nickName_TextView'", TextView.class);
    target.cityName_TextView = Utils.findRequiredViewAsType(source, R.id.cityName_TextView, "field 'cityName_TextView'", TextView.class);
    target.score_TextViewF = Utils.findRequiredViewAsType(source, R.id.score_TextViewF, "field 'score_TextViewF'", TextView.class);
    target.unused_TextView = Utils.findRequiredViewAsType(source, R.id.unused_TextView, "field 'unused_TextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.practice_RelativeLayout, "field 'practice_RelativeLayout' and method 'OnClick'");
    target.practice_RelativeLayout = Utils.castView(view, R.id.practice_RelativeLayout, "field 'practice_RelativeLayout'", RelativeLayout.class);
    practiceRelativeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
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
  }

  @Override
  public void unbind() {
    KnowledgeCompetitionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideGroup = null;
    target.viewPager = null;
    target.semicircleDrawView = null;
    target.status_TextView = null;
    target.day_TextView = null;
    target.hour_TextView = null;
    target.minutes_TextView = null;
    target.seconds_TextView = null;
    target.photo_ImageView = null;
    target.nickName_TextView = null;
    target.cityName_TextView = null;
    target.score_TextViewF = null;
    target.unused_TextView = null;
    target.practice_RelativeLayout = null;

    practiceRelativeLayoutView.setOnClickListener(null);
    practiceRelativeLayoutView = null;
    qualifierLinearLayoutView.setOnClickListener(null);
    qualifierLinearLayoutView = null;
    myInfoLinearLayoutView.setOnClickListener(null);
    myInfoLinearLayoutView = null;
    rankingRelativeLayoutView.setOnClickListener(null);
    rankingRelativeLayoutView = null;
  }
}
