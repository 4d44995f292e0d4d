/*
 * Binds this activity's views by id from a root view into its fields, and routes taps on the send
 * button to OnClick. unbind clears all of this, and calling it twice throws.
 */
package com.im.doc.sharedentist.redPacket;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class RedPacketSponsorshipActivity_ViewBinding implements Unbinder {
  private RedPacketSponsorshipActivity target;

  private View sendView;

  /**
   * Uses the window's decor view as the root, so lookups search the activity's whole layout.
   */
  public RedPacketSponsorshipActivity_ViewBinding(RedPacketSponsorshipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RedPacketSponsorshipActivity_ViewBinding(final RedPacketSponsorshipActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // description names the field in that error.
    target.size_LinearLayout = Utils.findRequiredViewAsType(source, R.id.size_LinearLayout, "field 'size_LinearLayout'", LinearLayout.class);
    target.size_EditText = Utils.findRequiredViewAsType(source, R.id.size_EditText, "field 'size_EditText'", EditText.class);
    target.totalTitle_TextView = Utils.findRequiredViewAsType(source, R.id.totalTitle_TextView, "field 'totalTitle_TextView'", TextView.class);
    target.total_EditText = Utils.findRequiredViewAsType(source, R.id.total_EditText, "field 'total_EditText'", EditText.class);
    target.memo_EditText = Utils.findRequiredViewAsType(source, R.id.memo_EditText, "field 'memo_EditText'", EditText.class);
    target.notice_TextView = Utils.findRequiredViewAsType(source, R.id.notice_TextView, "field 'notice_TextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send_TextView, "method 'OnClick'");
    sendView = view;
    // The debouncing listener ignores rapid repeat taps. This helps keep one tap from starting
    // validation and the payment dialog more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RedPacketSponsorshipActivity target = this.target;
    // A null target marks bindings that were already cleared, so a second unbind throws instead of
    // silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.size_LinearLayout = null;
    target.size_EditText = null;
    target.totalTitle_TextView = null;
    target.total_EditText = null;
    target.memo_EditText = null;
    target.notice_TextView = null;

    // Removing the listener stops the send view from keeping a reference to the unbound activity.
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
