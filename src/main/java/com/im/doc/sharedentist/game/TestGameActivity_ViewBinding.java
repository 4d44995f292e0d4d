/*
 * Links TestGameActivity's header, progress, question and answer views to its fields by resource
 * id, and routes clicks on them to the activity. The five answer-choice views call OnClick, and
 * the answer-parse and next views call OtherOnClick. The clickable views are also kept in this
 * object so that unbind can remove their listeners after it has nulled the activity's fields. The
 * binding must be unbound once and only once.
 */
package com.im.doc.sharedentist.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.baselibrary.view.RingProgressBar;
import com.im.doc.sharedentist.R;

public class TestGameActivity_ViewBinding implements Unbinder {
  private TestGameActivity target;

  /**
   * These seven fields hold the clickable views themselves, independent of the activity's fields,
   * so that their listeners can still be detached after target's references have been cleared.
   */
  private View chooseAView;

  private View chooseBView;

  private View chooseCView;

  private View chooseDView;

  private View chooseEView;

  private View answerParseView;

  private View nextView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must be set
   * before this constructor runs.
   */
  public TestGameActivity_ViewBinding(TestGameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TestGameActivity_ViewBinding(final TestGameActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field when the id is missing from
    // the layout or the view has a different type.
    target.photoMy_ImageView = Utils.findRequiredViewAsType(source, R.id.photoMy_ImageView, "field 'photoMy_ImageView'", ImageView.class);
    target.nickNameMy_TextView = Utils.findRequiredViewAsType(source, R.id.nickNameMy_TextView, "field 'nickNameMy_TextView'", TextView.class);
    // The field name does not follow the id here: mRingProgressBar is filled from
    // R.id.progress_bar.
    target.mRingProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mRingProgressBar'", RingProgressBar.class);
    target.remainingTime_TextView = Utils.findRequiredViewAsType(source, R.id.remainingTime_TextView, "field 'remainingTime_TextView'", TextView.class);
    target.number_TextView = Utils.findRequiredViewAsType(source, R.id.number_TextView, "field 'number_TextView'", TextView.class);
    target.question_LinearLayout = Utils.findRequiredViewAsType(source, R.id.question_LinearLayout, "field 'question_LinearLayout'", LinearLayout.class);
    target.content_TextView = Utils.findRequiredViewAsType(source, R.id.content_TextView, "field 'content_TextView'", TextView.class);
    // Each clickable view is looked up once and used three ways: it is cast into the activity
    // field, remembered locally and given a listener. The description string names both the field
    // and the handler, so a failed lookup reports both.
    view = Utils.findRequiredView(source, R.id.chooseA_TextView, "field 'chooseA_TextView' and method 'OnClick'");
    target.chooseA_TextView = Utils.castView(view, R.id.chooseA_TextView, "field 'chooseA_TextView'", TextView.class);
    chooseAView = view;
    // ButterKnife's debouncing listener ignores another click until its posted re-enable has run
    // on the main thread, so a quick double tap calls OnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chooseB_TextView, "field 'chooseB_TextView' and method 'OnClick'");
    target.chooseB_TextView = Utils.castView(view, R.id.chooseB_TextView, "field 'chooseB_TextView'", TextView.class);
    chooseBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chooseC_TextView, "field 'chooseC_TextView' and method 'OnClick'");
    target.chooseC_TextView = Utils.castView(view, R.id.chooseC_TextView, "field 'chooseC_TextView'", TextView.class);
    chooseCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chooseD_TextView, "field 'chooseD_TextView' and method 'OnClick'");
    target.chooseD_TextView = Utils.castView(view, R.id.chooseD_TextView, "field 'chooseD_TextView'", TextView.class);
    chooseDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chooseE_TextView, "field 'chooseE_TextView' and method 'OnClick'");
    target.chooseE_TextView = Utils.castView(view, R.id.chooseE_TextView, "field 'chooseE_TextView'", TextView.class);
    chooseEView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The answer-parse and next views share the second handler, OtherOnClick, which keeps them
    // apart from the answer choices.
    view = Utils.findRequiredView(source, R.id.answerParse_TextView, "field 'answerParse_TextView' and method 'OtherOnClick'");
    target.answerParse_TextView = Utils.castView(view, R.id.answerParse_TextView, "field 'answerParse_TextView'", TextView.class);
    answerParseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OtherOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_TextView, "field 'next_TextView' and method 'OtherOnClick'");
    target.next_TextView = Utils.castView(view, R.id.next_TextView, "field 'next_TextView'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OtherOnClick(v);
      }
    });
    // This view is bound as a plain field with no click handler, so unbind only nulls it.
    target.bottom_logo_ImageView = Utils.findRequiredViewAsType(source, R.id.bottom_logo_ImageView, "field 'bottom_logo_ImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is nulled first, so a repeated unbind fails
    // fast at the check below.
    TestGameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoMy_ImageView = null;
    target.nickNameMy_TextView = null;
    target.mRingProgressBar = null;
    target.remainingTime_TextView = null;
    target.number_TextView = null;
    target.question_LinearLayout = null;
    target.content_TextView = null;
    target.chooseA_TextView = null;
    target.chooseB_TextView = null;
    target.chooseC_TextView = null;
    target.chooseD_TextView = null;
    target.chooseE_TextView = null;
    target.answerParse_TextView = null;
    target.next_TextView = null;
    target.bottom_logo_ImageView = null;

    // Listeners are removed from the views held locally; each inner listener captures target, so
    // leaving it on the view would keep the activity reachable.
    chooseAView.setOnClickListener(null);
    chooseAView = null;
    chooseBView.setOnClickListener(null);
    chooseBView = null;
    chooseCView.setOnClickListener(null);
    chooseCView = null;
    chooseDView.setOnClickListener(null);
    chooseDView = null;
    chooseEView.setOnClickListener(null);
    chooseEView = null;
    answerParseView.setOnClickListener(null);
    answerParseView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
