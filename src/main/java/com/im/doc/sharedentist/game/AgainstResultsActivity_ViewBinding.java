package com.im.doc.sharedentist.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

/**
 * Binds the activity's annotated view fields and click handlers; unbind() clears them again.
 */
public class AgainstResultsActivity_ViewBinding implements Unbinder {
  private AgainstResultsActivity target;

  /**
   * Views are kept so unbind can remove their click listeners.
   */
  private View continueTextView;

  private View shareTextView;

  public AgainstResultsActivity_ViewBinding(AgainstResultsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AgainstResultsActivity_ViewBinding(final AgainstResultsActivity target, View source) {
    this.target = target;

    View view;
    target.hisNickName_TextView = Utils.findRequiredViewAsType(source, R.id.hisNickName_TextView, "field 'hisNickName_TextView'", TextView.class);
    target.myPhoto_ImageView = Utils.findRequiredViewAsType(source, R.id.myPhoto_ImageView, "field 'myPhoto_ImageView'", ImageView.class);
    target.myNickName_TextView = Utils.findRequiredViewAsType(source, R.id.myNickName_TextView, "field 'myNickName_TextView'", TextView.class);
    target.hisPhoto_ImageView = Utils.findRequiredViewAsType(source, R.id.hisPhoto_ImageView, "field 'hisPhoto_ImageView'", ImageView.class);
    target.myScore_TextView = Utils.findRequiredViewAsType(source, R.id.myScore_TextView, "field 'myScore_TextView'", TextView.class);
    target.hisScore_TextView = Utils.findRequiredViewAsType(source, R.id.hisScore_TextView, "field 'hisScore_TextView'", TextView.class);
    target.status_ImageView = Utils.findRequiredViewAsType(source, R.id.status_ImageView, "field 'status_ImageView'", ImageView.class);
    target.totalScore_TextView = Utils.findRequiredViewAsType(source, R.id.totalScore_TextView, "field 'totalScore_TextView'", TextView.class);
    target.redPacket_TextView = Utils.findRequiredViewAsType(source, R.id.redPacket_TextView, "field 'redPacket_TextView'", TextView.class);
    target.scoreRoot_LinearLayout = Utils.findRequiredViewAsType(source, R.id.scoreRoot_LinearLayout, "field 'scoreRoot_LinearLayout'", LinearLayout.class);
    target.bottom_logo_ImageView = Utils.findRequiredViewAsType(source, R.id.bottom_logo_ImageView, "field 'bottom_logo_ImageView'", ImageView.class);
    // The description names both the field and the handler, so a missing view fails with a message
    // that mentions both.
    view = Utils.findRequiredView(source, R.id.continue_TextView, "field 'continue_TextView' and method 'OnClick'");
    target.continue_TextView = Utils.castView(view, R.id.continue_TextView, "field 'continue_TextView'", TextView.class);
    continueTextView = view;
    // The debouncing listener drops a second click that comes in quick succession. The handler
    // tells the two buttons apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.driver2 = Utils.findRequiredView(source, R.id.driver2, "field 'driver2'");
    target.redPacket_LinearLayout = Utils.findRequiredViewAsType(source, R.id.redPacket_LinearLayout, "field 'redPacket_LinearLayout'", LinearLayout.class);
    // share_TextView has no field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.share_TextView, "method 'OnClick'");
    shareTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AgainstResultsActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity no longer holds views after unbind.
    target.hisNickName_TextView = null;
    target.myPhoto_ImageView = null;
    target.myNickName_TextView = null;
    target.hisPhoto_ImageView = null;
    target.myScore_TextView = null;
    target.hisScore_TextView = null;
    target.status_ImageView = null;
    target.totalScore_TextView = null;
    target.redPacket_TextView = null;
    target.scoreRoot_LinearLayout = null;
    target.bottom_logo_ImageView = null;
    target.continue_TextView = null;
    target.driver2 = null;
    target.redPacket_LinearLayout = null;

    // Listeners are removed so the views stop calling back into the unbound activity.
    continueTextView.setOnClickListener(null);
    continueTextView = null;
    shareTextView.setOnClickListener(null);
    shareTextView = null;
  }
}
