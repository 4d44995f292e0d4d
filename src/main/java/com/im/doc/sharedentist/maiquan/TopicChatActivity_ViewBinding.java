/*
 * Connects `TopicChatActivity`'s fields to views under a root view. These cover the emoticon
 * keyboard, refresh layout, message list, header, audio and share buttons, and the video areas.
 * Nine views get a debounced click listener that calls the activity's single `OnClick`. Each of
 * those nine is kept in a private field so `unbind` can detach it. `unbind` first marks the
 * binding cleared, then nulls all 24 bound fields, then removes the nine listeners. A second call
 * throws.
 */
package com.im.doc.sharedentist.maiquan;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.chat.SimpleUserdefEmoticonsKeyBoard;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TopicChatActivity_ViewBinding implements Unbinder {
  /**
   * Null once `unbind` has run; `unbind` checks this to reject a repeated call.
   */
  private TopicChatActivity target;

  /**
   * This and the eight fields below hold the views that have click handlers, so `unbind` can reach
   * even those with no field on the activity.
   */
  private View view7f090077;

  private View view7f0902b7;

  private View view7f090631;

  private View view7f090550;

  private View view7f0907c7;

  private View view7f0907b3;

  private View view7f090969;

  private View view7f0902a8;

  private View view7f0900c7;

  /**
   * Looks views up from the activity's window decor view, so this must run after the activity's
   * content view is set.
   */
  public TopicChatActivity_ViewBinding(TopicChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TopicChatActivity_ViewBinding(final TopicChatActivity target, View source) {
    this.target = target;

    View view;
    // `findRequiredViewAsType` throws when the id is missing or the view is of another type. A
    // layout change to this keyboard widget therefore fails at bind time, not later.
    target.ekBar = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'ekBar'", SimpleUserdefEmoticonsKeyBoard.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.top_LinearLayout = Utils.findRequiredViewAsType(source, R.id.top_LinearLayout, "field 'top_LinearLayout'", LinearLayout.class);
    target.top_RelativeLayout = Utils.findRequiredViewAsType(source, R.id.top_RelativeLayout, "field 'top_RelativeLayout'", RelativeLayout.class);
    // Bound as a plain `View`, with no cast, because the field needs no narrower type.
    target.masking_View = Utils.findRequiredView(source, R.id.masking_View, "field 'masking_View'");
    target.banner_ImageView = Utils.findRequiredViewAsType(source, R.id.banner_ImageView, "field 'banner_ImageView'", ImageView.class);
    // Views that have both a field and a click handler are looked up once with `findRequiredView`,
    // then cast. The same instance feeds the field, the kept reference and the listener.
    view = Utils.findRequiredView(source, R.id.adPic_ImageView, "field 'adPic_ImageView' and method 'OnClick'");
    target.adPic_ImageView = Utils.castView(view, R.id.adPic_ImageView, "field 'adPic_ImageView'", ImageView.class);
    view7f090077 = view;
    // Each handler forwards the clicked view, so `OnClick` must tell the nine sources apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.contentTitle_TextView = Utils.findRequiredViewAsType(source, R.id.contentTitle_TextView, "field 'contentTitle_TextView'", TextView.class);
    target.content_TextView = Utils.findRequiredViewAsType(source, R.id.content_TextView, "field 'content_TextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.expansion_TextView, "field 'expansion_TextView' and method 'OnClick'");
    target.expansion_TextView = Utils.castView(view, R.id.expansion_TextView, "field 'expansion_TextView'", TextView.class);
    view7f0902b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.playMusic_ImageView, "field 'playMusic_ImageView' and method 'OnClick'");
    target.playMusic_ImageView = Utils.castView(view, R.id.playMusic_ImageView, "field 'playMusic_ImageView'", ImageView.class);
    view7f090631 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.myLoveData_RelativeLayout = Utils.findRequiredViewAsType(source, R.id.myLoveData_RelativeLayout, "field 'myLoveData_RelativeLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.myLoveData_ImageView, "field 'myLoveData_ImageView' and method 'OnClick'");
    target.myLoveData_ImageView = Utils.castView(view, R.id.myLoveData_ImageView, "field 'myLoveData_ImageView'", ImageView.class);
    view7f090550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.myLoveDataDain_TextView = Utils.findRequiredViewAsType(source, R.id.myLoveDataDain_TextView, "field 'myLoveDataDain_TextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shop_ImageView, "field 'shop_ImageView' and method 'OnClick'");
    target.shop_ImageView = Utils.castView(view, R.id.shop_ImageView, "field 'shop_ImageView'", ImageView.class);
    view7f0907c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_ImageView, "field 'share_ImageView' and method 'OnClick'");
    target.share_ImageView = Utils.castView(view, R.id.share_ImageView, "field 'share_ImageView'", ImageView.class);
    view7f0907b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.video_RelativeLayout = Utils.findRequiredViewAsType(source, R.id.video_RelativeLayout, "field 'video_RelativeLayout'", RelativeLayout.class);
    // The video view is bound as the Tencent player view type, so the layout element must be that
    // class or a subclass.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", TXCloudVideoView.class);
    target.video_ProgressBar = Utils.findRequiredViewAsType(source, R.id.video_ProgressBar, "field 'video_ProgressBar'", ProgressBar.class);
    target.videoCover_ImageView = Utils.findRequiredViewAsType(source, R.id.videoCover_ImageView, "field 'videoCover_ImageView'", ImageView.class);
    target.videoFullCover_ImageView = Utils.findRequiredViewAsType(source, R.id.videoFullCover_ImageView, "field 'videoFullCover_ImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.videoFull_ImageView, "field 'videoFull_ImageView' and method 'OnClick'");
    target.videoFull_ImageView = Utils.castView(view, R.id.videoFull_ImageView, "field 'videoFull_ImageView'", ImageView.class);
    view7f090969 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.liveFull_RelativeLayout = Utils.findRequiredViewAsType(source, R.id.liveFull_RelativeLayout, "field 'liveFull_RelativeLayout'", RelativeLayout.class);
    // The exit and back buttons of the full-screen video get only a click handler; the activity
    // keeps no field for them.
    view = Utils.findRequiredView(source, R.id.escVideoFull_ImageView, "method 'OnClick'");
    view7f0902a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Last lookup; if this throws, the listeners already set on earlier views stay attached, since
    // `unbind` is never reached.
    view = Utils.findRequiredView(source, R.id.backVideoFull_ImageView, "method 'OnClick'");
    view7f0900c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied into a local variable before the field is cleared, so the nulling below
    // still reaches the activity.
    TopicChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be released while the activity object is still alive.
    target.ekBar = null;
    target.swipeLayout = null;
    target.recy = null;
    target.top_LinearLayout = null;
    target.top_RelativeLayout = null;
    target.masking_View = null;
    target.banner_ImageView = null;
    target.adPic_ImageView = null;
    target.contentTitle_TextView = null;
    target.content_TextView = null;
    target.expansion_TextView = null;
    target.playMusic_ImageView = null;
    target.myLoveData_RelativeLayout = null;
    target.myLoveData_ImageView = null;
    target.myLoveDataDain_TextView = null;
    target.shop_ImageView = null;
    target.share_ImageView = null;
    target.video_RelativeLayout = null;
    target.videoView = null;
    target.video_ProgressBar = null;
    target.videoCover_ImageView = null;
    target.videoFullCover_ImageView = null;
    target.videoFull_ImageView = null;
    target.liveFull_RelativeLayout = null;

    // Listeners are detached after the fields are nulled. The kept references here do not depend
    // on the activity's fields, so that order is safe.
    view7f090077.setOnClickListener(null);
    view7f090077 = null;
    view7f0902b7.setOnClickListener(null);
    view7f0902b7 = null;
    view7f090631.setOnClickListener(null);
    view7f090631 = null;
    view7f090550.setOnClickListener(null);
    view7f090550 = null;
    view7f0907c7.setOnClickListener(null);
    view7f0907c7 = null;
    view7f0907b3.setOnClickListener(null);
    view7f0907b3 = null;
    view7f090969.setOnClickListener(null);
    view7f090969 = null;
    view7f0902a8.setOnClickListener(null);
    view7f0902a8 = null;
    view7f0900c7.setOnClickListener(null);
    view7f0900c7 = null;
  }
}
