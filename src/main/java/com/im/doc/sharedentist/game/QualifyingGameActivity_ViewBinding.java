/*
 * Connects QualifyingGameActivity's fields to views under a root view: both players' avatars,
 * names, totals and score bars, a ring progress view, a timer, a question number, the question
 * text and five answer choices. Clicks on all five choice views go to the activity's single
 * OnClick, which must tell them apart by view id. Each choice view is found once with
 * findRequiredView and then cast with castView, so one View object both fills the field and
 * receives the listener. The five view fields keep those choice views so unbind can detach every
 * listener. unbind works once; after it the activity's bound fields are null and a second call
 * throws IllegalStateException.
 */
package com.im.doc.sharedentist.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.baselibrary.view.RingProgressBar;
import com.im.doc.sharedentist.R;

public class QualifyingGameActivity_ViewBinding implements Unbinder {
  private QualifyingGameActivity target;

  /**
   * The five view fields map one to one onto the A to E choice views, in that order, and exist
   * only so unbind can clear their listeners.
   */
  private View view2131296645;

  private View view2131296646;

  private View view2131296647;

  private View view2131296649;

  private View view2131296651;

  public QualifyingGameActivity_ViewBinding(QualifyingGameActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public QualifyingGameActivity_ViewBinding(final QualifyingGameActivity target, View source) {
    this.target = target;

    View view;
    target.userInfoMy_LinearLayout = Utils.findRequiredViewAsType(source, R.id.userInfoMy_LinearLayout, "field 'userInfoMy_LinearLayout'", LinearLayout.class);
    target.photoMy_ImageView = Utils.findRequiredViewAsType(source, R.id.photoMy_ImageView, "field 'photoMy_ImageView'", ImageView.class);
    target.nickNameMy_TextView = Utils.findRequiredViewAsType(source, R.id.nickNameMy_TextView, "field 'nickNameMy_TextView'", TextView.class);
    target.totalScoreMy_TextView = Utils.findRequiredViewAsType(source, R.id.totalScoreMy_TextView, "field 'totalScoreMy_TextView'", TextView.class);
    // The field name differs from the id: the view with id progress_bar in this layout must be a
    // RingProgressBar or the lookup fails.
    target.mRingProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mRingProgressBar'", RingProgressBar.class);
    target.photoHis_ImageView = Utils.findRequiredViewAsType(source, R.id.photoHis_ImageView, "field 'photoHis_ImageView'", ImageView.class);
    target.userInfoHis_LinearLayout = Utils.findRequiredViewAsType(source, R.id.userInfoHis_LinearLayout, "field 'userInfoHis_LinearLayout'", LinearLayout.class);
    target.nickNameHis_TextView = Utils.findRequiredViewAsType(source, R.id.nickNameHis_TextView, "field 'nickNameHis_TextView'", TextView.class);
    target.totalScoreHis_TextView = Utils.findRequiredViewAsType(source, R.id.totalScoreHis_TextView, "field 'totalScoreHis_TextView'", TextView.class);
    target.remainingTime_TextView = Utils.findRequiredViewAsType(source, R.id.remainingTime_TextView, "field 'remainingTime_TextView'", TextView.class);
    target.number_TextView = Utils.findRequiredViewAsType(source, R.id.number_TextView, "field 'number_TextView'", TextView.class);
    target.question_LinearLayout = Utils.findRequiredViewAsType(source, R.id.question_LinearLayout, "field 'question_LinearLayout'", LinearLayout.class);
    target.content_TextView = Utils.findRequiredViewAsType(source, R.id.content_TextView, "field 'content_TextView'", TextView.class);
    // The description string names both the field and the method, and is used in the error raised
    // when the id is missing.
    view = Utils.findRequiredView(source, R.id.chooseA_TextView, "field 'chooseA_TextView' and method 'OnClick'");
    // castView checks the already found view is a TextView, so the field and the listener share
    // the same object.
    target.chooseA_TextView = Utils.castView(view, R.id.chooseA_TextView, "field 'chooseA_TextView'", TextView.class);
    view2131296645 = view;
    // Repeat clicks in quick succession are dropped before OnClick, which limits double submission
    // of a choice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chooseB_TextView, "field 'chooseB_TextView' and method 'OnClick'");
    target.chooseB_TextView = Utils.castView(view, R.id.chooseB_TextView, "field 'chooseB_TextView'", TextView.class);
    view2131296646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chooseC_TextView, "field 'chooseC_TextView' and method 'OnClick'");
    target.chooseC_TextView = Utils.castView(view, R.id.chooseC_TextView, "field 'chooseC_TextView'", TextView.class);
    view2131296647 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chooseD_TextView, "field 'chooseD_TextView' and method 'OnClick'");
    target.chooseD_TextView = Utils.castView(view, R.id.chooseD_TextView, "field 'chooseD_TextView'", TextView.class);
    view2131296649 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chooseE_TextView, "field 'chooseE_TextView' and method 'OnClick'");
    target.chooseE_TextView = Utils.castView(view, R.id.chooseE_TextView, "field 'chooseE_TextView'", TextView.class);
    view2131296651 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // These ids and field names are spelled myScroce and hisScroce; the layout and the activity
    // use the same spelling, so renaming one side alone breaks binding.
    target.myScroce_ProgressBar = Utils.findRequiredViewAsType(source, R.id.myScroce_ProgressBar, "field 'myScroce_ProgressBar'", ProgressBar.class);
    target.hisScroce_ProgressBar = Utils.findRequiredViewAsType(source, R.id.hisScroce_ProgressBar, "field 'hisScroce_ProgressBar'", ProgressBar.class);
    target.bottom_logo_ImageView = Utils.findRequiredViewAsType(source, R.id.bottom_logo_ImageView, "field 'bottom_logo_ImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    QualifyingGameActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of dereferencing
    // cleared views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding drops its reference to the activity even if a later
    // step fails.
    this.target = null;

    target.userInfoMy_LinearLayout = null;
    target.photoMy_ImageView = null;
    target.nickNameMy_TextView = null;
    target.totalScoreMy_TextView = null;
    target.mRingProgressBar = null;
    target.photoHis_ImageView = null;
    target.userInfoHis_LinearLayout = null;
    target.nickNameHis_TextView = null;
    target.totalScoreHis_TextView = null;
    target.remainingTime_TextView = null;
    target.number_TextView = null;
    target.question_LinearLayout = null;
    target.content_TextView = null;
    target.chooseA_TextView = null;
    target.chooseB_TextView = null;
    target.chooseC_TextView = null;
    target.chooseD_TextView = null;
    target.chooseE_TextView = null;
    target.myScroce_ProgressBar = null;
    target.hisScroce_ProgressBar = null;
    target.bottom_logo_ImageView = null;

    // Listeners are removed from the stored views rather than through the nulled fields, since the
    // fields were cleared just above.
    view2131296645.setOnClickListener(null);
    view2131296645 = null;
    view2131296646.setOnClickListener(null);
    view2131296646 = null;
    view2131296647.setOnClickListener(null);
    view2131296647 = null;
    view2131296649.setOnClickListener(null);
    view2131296649 = null;
    view2131296651.setOnClickListener(null);
    view2131296651 = null;
  }
}
