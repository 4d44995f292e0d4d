/*
 * Connects FriendDetailActivity's view fields and click handling to its layout. The constructor
 * looks up each view by id in the given root, casts it to the field's type and stores it on the
 * activity. Clickable views also get a debouncing listener that forwards every click to the
 * activity's single OnClick method. A reference to each clickable view is kept in a private field
 * so that unbind can remove its listener. unbind clears every field set here and may run only
 * once.
 */
package com.im.doc.sharedentist.friend;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class FriendDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind also uses it to detect a second call.
   */
  private FriendDetailActivity target;

  /**
   * This field and the thirteen like it below each keep one view that was given a click listener,
   * only so unbind can detach it later.
   */
  private View view7f09061b;

  private View view7f0906e2;

  private View view7f0900cf;

  private View view7f0907c8;

  private View view7f0906b4;

  private View view7f090715;

  private View view7f090707;

  private View view7f090171;

  private View view7f09014a;

  private View view7f0900e7;

  private View view7f0906d6;

  private View view7f0906c6;

  private View view7f090268;

  private View view7f0901a4;

  @UiThread
  public FriendDetailActivity_ViewBinding(FriendDetailActivity target) {
    // Uses the window's decor view as the root so the whole activity layout is searched. The
    // content view must already be set, or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendDetailActivity_ViewBinding(final FriendDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in the layout, and the quoted text names the
    // field and method in that error. castView then checks the view against the field's class.
    view = Utils.findRequiredView(source, R.id.pic_ImageView, "field 'pic_ImageView' and method 'OnClick'");
    target.pic_ImageView = Utils.castView(view, R.id.pic_ImageView, "field 'pic_ImageView'", ImageView.class);
    view7f09061b = view;
    // The debouncing listener drops a repeat click that comes before the previous click has been
    // handled, which guards against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every bound view sends its click to the same method, so OnClick must tell views apart by
        // p0's id.
        target.OnClick(p0);
      }
    });
    // Views without a click handler are only looked up and cast to the field type, and no
    // reference is kept here for them.
    target.sex_ImageView = Utils.findRequiredViewAsType(source, R.id.sex_ImageView, "field 'sex_ImageView'", ImageView.class);
    target.userType_ImageView = Utils.findRequiredViewAsType(source, R.id.userType_ImageView, "field 'userType_ImageView'", ImageView.class);
    target.nickName_TextView = Utils.findRequiredViewAsType(source, R.id.nickName_TextView, "field 'nickName_TextView'", TextView.class);
    target.keywords_TextView = Utils.findRequiredViewAsType(source, R.id.keywords_TextView, "field 'keywords_TextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.remarks_LinearLayout, "field 'remarks_LinearLayout' and method 'OnClick'");
    target.remarks_LinearLayout = Utils.castView(view, R.id.remarks_LinearLayout, "field 'remarks_LinearLayout'", LinearLayout.class);
    view7f0906e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.remarks_TextView = Utils.findRequiredViewAsType(source, R.id.remarks_TextView, "field 'remarks_TextView'", TextView.class);
    target.visitorNum_TextView = Utils.findRequiredViewAsType(source, R.id.visitorNum_TextView, "field 'visitorNum_TextView'", TextView.class);
    target.cityName_TextView = Utils.findRequiredViewAsType(source, R.id.cityName_TextView, "field 'cityName_TextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shop_LinearLayout, "field 'shop_LinearLayout' and method 'OnClick'");
    target.shop_LinearLayout = Utils.castView(view, R.id.shop_LinearLayout, "field 'shop_LinearLayout'", LinearLayout.class);
    view7f0907c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recruit_LinearLayout, "field 'recruit_LinearLayout' and method 'OnClick'");
    target.recruit_LinearLayout = Utils.castView(view, R.id.recruit_LinearLayout, "field 'recruit_LinearLayout'", LinearLayout.class);
    view7f0906b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.resume_LinearLayout, "field 'resume_LinearLayout' and method 'OnClick'");
    target.resume_LinearLayout = Utils.castView(view, R.id.resume_LinearLayout, "field 'resume_LinearLayout'", LinearLayout.class);
    view7f090715 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.report_LinearLayout, "field 'report_LinearLayout' and method 'OnClick'");
    target.report_LinearLayout = Utils.castView(view, R.id.report_LinearLayout, "field 'report_LinearLayout'", LinearLayout.class);
    view7f090707 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The toggle itself gets no listener here; taps on the row refuseAccept_LinearLayout, bound
    // below, reach OnClick instead.
    target.refuseAccept_ToggleButton = Utils.findRequiredViewAsType(source, R.id.refuseAccept_ToggleButton, "field 'refuseAccept_ToggleButton'", ToggleButton.class);
    target.intro_TextView = Utils.findRequiredViewAsType(source, R.id.intro_TextView, "field 'intro_TextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chat_Button, "field 'chat_Button' and method 'OnClick'");
    target.chat_Button = Utils.castView(view, R.id.chat_Button, "field 'chat_Button'", Button.class);
    view7f090171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.case_LinearLayout, "field 'case_LinearLayout' and method 'OnClick'");
    target.case_LinearLayout = Utils.castView(view, R.id.case_LinearLayout, "field 'case_LinearLayout'", LinearLayout.class);
    view7f09014a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.case_RecyclerView = Utils.findRequiredViewAsType(source, R.id.case_RecyclerView, "field 'case_RecyclerView'", RecyclerView.class);
    target.pic_RecyclerView = Utils.findRequiredViewAsType(source, R.id.pic_RecyclerView, "field 'pic_RecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.redpacket_LinearLayout, "field 'redpacket_LinearLayout' and method 'OnClick'");
    target.redpacket_LinearLayout = Utils.castView(view, R.id.redpacket_LinearLayout, "field 'redpacket_LinearLayout'", LinearLayout.class);
    view7f0906c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.dongtai_TextView = Utils.findRequiredViewAsType(source, R.id.dongtai_TextView, "field 'dongtai_TextView'", TextView.class);
    target.adminBan_LinearLayout = Utils.findRequiredViewAsType(source, R.id.adminBan_LinearLayout, "field 'adminBan_LinearLayout'", LinearLayout.class);
    // Unlike refuseAccept_ToggleButton, this toggle and banned_ToggleButton get the click listener
    // themselves. The toggle flips its checked state before OnClick sees the click.
    view = Utils.findRequiredView(source, R.id.blacklist_ToggleButton, "field 'blacklist_ToggleButton' and method 'OnClick'");
    target.blacklist_ToggleButton = Utils.castView(view, R.id.blacklist_ToggleButton, "field 'blacklist_ToggleButton'", ToggleButton.class);
    view7f0900e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.banned_ToggleButton, "field 'banned_ToggleButton' and method 'OnClick'");
    target.banned_ToggleButton = Utils.castView(view, R.id.banned_ToggleButton, "field 'banned_ToggleButton'", ToggleButton.class);
    view7f0900cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // This view and the two after it are bound only for clicks and have no field on the activity.
    // The kept reference is their only use in unbind.
    view = Utils.findRequiredView(source, R.id.refuseAccept_LinearLayout, "method 'OnClick'");
    view7f0906d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dongtai_LinearLayout, "method 'OnClick'");
    view7f090268 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clearComments_LinearLayout, "method 'OnClick'");
    view7f0901a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Reverses the constructor: it drops the activity's view fields and detaches every click
   * listener. It must run at most once.
   */
  @Override
  @CallSuper
  public void unbind() {
    FriendDetailActivity target = this.target;
    // A second unbind fails loudly here because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above also trips if this method is re-entered.
    this.target = null;

    // Setting the activity's fields to null stops them holding the destroyed layout's views.
    target.pic_ImageView = null;
    target.sex_ImageView = null;
    target.userType_ImageView = null;
    target.nickName_TextView = null;
    target.keywords_TextView = null;
    target.remarks_LinearLayout = null;
    target.remarks_TextView = null;
    target.visitorNum_TextView = null;
    target.cityName_TextView = null;
    target.shop_LinearLayout = null;
    target.recruit_LinearLayout = null;
    target.resume_LinearLayout = null;
    target.report_LinearLayout = null;
    target.refuseAccept_ToggleButton = null;
    target.intro_TextView = null;
    target.chat_Button = null;
    target.case_LinearLayout = null;
    target.case_RecyclerView = null;
    target.pic_RecyclerView = null;
    target.redpacket_LinearLayout = null;
    target.dongtai_TextView = null;
    target.adminBan_LinearLayout = null;
    target.blacklist_ToggleButton = null;
    target.banned_ToggleButton = null;

    // Each listener holds the activity, so detaching it before dropping the reference keeps the
    // view from holding the activity.
    view7f09061b.setOnClickListener(null);
    view7f09061b = null;
    view7f0906e2.setOnClickListener(null);
    view7f0906e2 = null;
    view7f0907c8.setOnClickListener(null);
    view7f0907c8 = null;
    view7f0906b4.setOnClickListener(null);
    view7f0906b4 = null;
    view7f090715.setOnClickListener(null);
    view7f090715 = null;
    view7f090707.setOnClickListener(null);
    view7f090707 = null;
    view7f090171.setOnClickListener(null);
    view7f090171 = null;
    view7f09014a.setOnClickListener(null);
    view7f09014a = null;
    view7f0906c6.setOnClickListener(null);
    view7f0906c6 = null;
    view7f0900e7.setOnClickListener(null);
    view7f0900e7 = null;
    view7f0900cf.setOnClickListener(null);
    view7f0900cf = null;
    view7f0906d6.setOnClickListener(null);
    view7f0906d6 = null;
    view7f090268.setOnClickListener(null);
    view7f090268 = null;
    view7f0901a4.setOnClickListener(null);
    view7f0901a4 = null;
  }
}
