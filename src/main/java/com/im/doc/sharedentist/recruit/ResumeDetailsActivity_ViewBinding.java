package com.im.doc.sharedentist.recruit;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

/**
 * Binds the activity's annotated view fields and click handlers; unbind() clears them again.
 */
public class ResumeDetailsActivity_ViewBinding implements Unbinder {
  private ResumeDetailsActivity target;

  private View photoImageView;

  private View offlineTextView;

  private View myDeliveryLinearLayoutView;

  private View interviewNoticeLinearLayoutView;

  private View refreshLinearLayoutView;

  private View editLinearLayoutView;

  private View chatLinearLayoutView;

  private View inviteInterviewLinearLayoutView;

  private View phoneLinearLayoutView;

  /**
   * Binds against the window's decor view, so it must run after the content view is set. Before
   * that, every required lookup fails.
   */
  public ResumeDetailsActivity_ViewBinding(ResumeDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required. A missing id or a view of the wrong type throws, and the
   * exception carries the quoted description naming the field.
   */
  public ResumeDetailsActivity_ViewBinding(final ResumeDetailsActivity target, View source) {
    this.target = target;

    View view;
    // The field is bound to the id title1_TextView, not title_TextView. The layout must keep that
    // id.
    target.title_TextView = Utils.findRequiredViewAsType(source, R.id.title1_TextView, "field 'title_TextView'", TextView.class);
    target.position_TextView = Utils.findRequiredViewAsType(source, R.id.position_TextView, "field 'position_TextView'", TextView.class);
    target.salary_TextView = Utils.findRequiredViewAsType(source, R.id.salary_TextView, "field 'salary_TextView'", TextView.class);
    target.status_TextView = Utils.findRequiredViewAsType(source, R.id.status_TextView, "field 'status_TextView'", TextView.class);
    target.familyName_TextView = Utils.findRequiredViewAsType(source, R.id.familyName_TextView, "field 'familyName_TextView'", TextView.class);
    target.type_TextView = Utils.findRequiredViewAsType(source, R.id.type_TextView, "field 'type_TextView'", TextView.class);
    target.others_TextView = Utils.findRequiredViewAsType(source, R.id.others_TextView, "field 'others_TextView'", TextView.class);
    // A view that is both a field and a click target is found once and cast for the field. It is
    // also kept privately so unbind can detach its listener after the field is cleared.
    view = Utils.findRequiredView(source, R.id.photo_ImageView, "field 'photo_ImageView' and method 'OnClick'");
    target.photo_ImageView = Utils.castView(view, R.id.photo_ImageView, "field 'photo_ImageView'", ImageView.class);
    photoImageView = view;
    // All bound clicks go to the single OnClick, which has to tell them apart by view id. The
    // debouncing listener drops repeat clicks that arrive before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.workExperience_RecyclerView = Utils.findRequiredViewAsType(source, R.id.workExperience_RecyclerView, "field 'workExperience_RecyclerView'", RecyclerView.class);
    target.workPlace_TextView = Utils.findRequiredViewAsType(source, R.id.workPlace_TextView, "field 'workPlace_TextView'", TextView.class);
    target.goodat_TextView = Utils.findRequiredViewAsType(source, R.id.goodat_TextView, "field 'goodat_TextView'", TextView.class);
    target.selfAppraisal_TextView = Utils.findRequiredViewAsType(source, R.id.selfAppraisal_TextView, "field 'selfAppraisal_TextView'", TextView.class);
    target.eduExperience_RecyclerView = Utils.findRequiredViewAsType(source, R.id.eduExperience_RecyclerView, "field 'eduExperience_RecyclerView'", RecyclerView.class);
    target.my_operation_LinearLayout = Utils.findRequiredViewAsType(source, R.id.my_operation_LinearLayout, "field 'my_operation_LinearLayout'", LinearLayout.class);
    target.my_operation_bottom_LinearLayout = Utils.findRequiredViewAsType(source, R.id.my_operation_bottom_LinearLayout, "field 'my_operation_bottom_LinearLayout'", LinearLayout.class);
    target.others_operation_LinearLayout = Utils.findRequiredViewAsType(source, R.id.others_operation_LinearLayout, "field 'others_operation_LinearLayout'", LinearLayout.class);
    target.inviteInterview_ImageView = Utils.findRequiredViewAsType(source, R.id.inviteInterview_ImageView, "field 'inviteInterview_ImageView'", ImageView.class);
    target.inviteInterview_TextView = Utils.findRequiredViewAsType(source, R.id.inviteInterview_TextView, "field 'inviteInterview_TextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.offline_TextView, "field 'offline_TextView' and method 'OnClick'");
    target.offline_TextView = Utils.castView(view, R.id.offline_TextView, "field 'offline_TextView'", TextView.class);
    offlineTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    // Click-only layouts have no field in the activity. This private reference is the only way
    // unbind reaches them.
    view = Utils.findRequiredView(source, R.id.myDelivery_LinearLayout, "method 'OnClick'");
    myDeliveryLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.interviewNotice_LinearLayout, "method 'OnClick'");
    interviewNoticeLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.refresh_LinearLayout, "method 'OnClick'");
    refreshLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_LinearLayout, "method 'OnClick'");
    editLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_LinearLayout, "method 'OnClick'");
    chatLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.inviteInterview_LinearLayout, "method 'OnClick'");
    inviteInterviewLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_LinearLayout, "method 'OnClick'");
    phoneLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ResumeDetailsActivity target = this.target;
    // Unbinding twice throws. target is cleared before anything else, so a repeated or re-entrant
    // call is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these activity fields sees null rather than a stale view.
    target.title_TextView = null;
    target.position_TextView = null;
    target.salary_TextView = null;
    target.status_TextView = null;
    target.familyName_TextView = null;
    target.type_TextView = null;
    target.others_TextView = null;
    target.photo_ImageView = null;
    target.workExperience_RecyclerView = null;
    target.workPlace_TextView = null;
    target.goodat_TextView = null;
    target.selfAppraisal_TextView = null;
    target.eduExperience_RecyclerView = null;
    target.my_operation_LinearLayout = null;
    target.my_operation_bottom_LinearLayout = null;
    target.others_operation_LinearLayout = null;
    target.inviteInterview_ImageView = null;
    target.inviteInterview_TextView = null;
    target.offline_TextView = null;

    // Each listener captures the activity. Leaving them attached would keep the activity reachable
    // from its views after unbind.
    photoImageView.setOnClickListener(null);
    photoImageView = null;
    offlineTextView.setOnClickListener(null);
    offlineTextView = null;
    myDeliveryLinearLayoutView.setOnClickListener(null);
    myDeliveryLinearLayoutView = null;
    interviewNoticeLinearLayoutView.setOnClickListener(null);
    interviewNoticeLinearLayoutView = null;
    refreshLinearLayoutView.setOnClickListener(null);
    refreshLinearLayoutView = null;
    editLinearLayoutView.setOnClickListener(null);
    editLinearLayoutView = null;
    chatLinearLayoutView.setOnClickListener(null);
    chatLinearLayoutView = null;
    inviteInterviewLinearLayoutView.setOnClickListener(null);
    inviteInterviewLinearLayoutView = null;
    phoneLinearLayoutView.setOnClickListener(null);
    phoneLinearLayoutView = null;
  }
}
