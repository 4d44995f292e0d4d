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
public class RecruitDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a null target means the bindings are already cleared.
   */
  private RecruitDetailsActivity target;

  /**
   * These six views are kept only so unbind() can remove their click listeners.
   */
  private View receiveResumeTextView;

  private View deliveryLinearLayoutView;

  private View offlineTextView;

  private View refreshLinearLayoutView;

  private View editLinearLayoutView;

  private View chatLinearLayoutView;

  public RecruitDetailsActivity_ViewBinding(RecruitDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds 25 target fields and 6 click handlers. Every handler calls the same OnClick, so that
   * method must branch on the clicked view's id.
   */
  public RecruitDetailsActivity_ViewBinding(final RecruitDetailsActivity target, View source) {
    this.target = target;

    View view;
    // The field title_TextView is bound to id mtitle_TextView, not title_TextView. Renaming either
    // side must keep this pairing, or the lookup throws.
    target.title_TextView = Utils.findRequiredViewAsType(source, R.id.mtitle_TextView, "field 'title_TextView'", TextView.class);
    target.salary_TextView = Utils.findRequiredViewAsType(source, R.id.salary_TextView, "field 'salary_TextView'", TextView.class);
    target.type_TextView = Utils.findRequiredViewAsType(source, R.id.type_TextView, "field 'type_TextView'", TextView.class);
    target.others_TextView = Utils.findRequiredViewAsType(source, R.id.others_TextView, "field 'others_TextView'", TextView.class);
    target.userPhoto_ImageView = Utils.findRequiredViewAsType(source, R.id.userPhoto_ImageView, "field 'userPhoto_ImageView'", ImageView.class);
    target.positionDesc_TextView = Utils.findRequiredViewAsType(source, R.id.positionDesc_TextView, "field 'positionDesc_TextView'", TextView.class);
    target.treatment_RecyclerView = Utils.findRequiredViewAsType(source, R.id.treatment_RecyclerView, "field 'treatment_RecyclerView'", RecyclerView.class);
    target.doctorTitle_TextView = Utils.findRequiredViewAsType(source, R.id.doctorTitle_TextView, "field 'doctorTitle_TextView'", TextView.class);
    target.corFullName_TextView = Utils.findRequiredViewAsType(source, R.id.corFullName_TextView, "field 'corFullName_TextView'", TextView.class);
    target.corFullName1_TextView = Utils.findRequiredViewAsType(source, R.id.corFullName1_TextView, "field 'corFullName1_TextView'", TextView.class);
    target.isCert_ImageView = Utils.findRequiredViewAsType(source, R.id.isCert_ImageView, "field 'isCert_ImageView'", ImageView.class);
    target.corAddress_TextView = Utils.findRequiredViewAsType(source, R.id.corAddress_TextView, "field 'corAddress_TextView'", TextView.class);
    target.intro_TextView = Utils.findRequiredViewAsType(source, R.id.intro_TextView, "field 'intro_TextView'", TextView.class);
    target.photo_RecyclerView = Utils.findRequiredViewAsType(source, R.id.photo_RecyclerView, "field 'photo_RecyclerView'", RecyclerView.class);
    target.others_RecyclerView = Utils.findRequiredViewAsType(source, R.id.others_RecyclerView, "field 'others_RecyclerView'", RecyclerView.class);
    // This view is both a field and a click source, so it is stored twice: on the target for
    // display and here for listener removal.
    view = Utils.findRequiredView(source, R.id.receiveResume_TextView, "field 'receiveResume_TextView' and method 'OnClick'");
    target.receiveResume_TextView = Utils.castView(view, R.id.receiveResume_TextView, "field 'receiveResume_TextView'", TextView.class);
    receiveResumeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.delivery_TextView = Utils.findRequiredViewAsType(source, R.id.delivery_TextView, "field 'delivery_TextView'", TextView.class);
    target.delivery_ImageView = Utils.findRequiredViewAsType(source, R.id.delivery_ImageView, "field 'delivery_ImageView'", ImageView.class);
    // delivery_LinearLayout takes the tap, while delivery_TextView and delivery_ImageView above
    // are bound without handlers.
    view = Utils.findRequiredView(source, R.id.delivery_LinearLayout, "field 'delivery_LinearLayout' and method 'OnClick'");
    target.delivery_LinearLayout = Utils.castView(view, R.id.delivery_LinearLayout, "field 'delivery_LinearLayout'", LinearLayout.class);
    deliveryLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.my_recruit_operation_LinearLayout = Utils.findRequiredViewAsType(source, R.id.my_recruit_operation_LinearLayout, "field 'my_recruit_operation_LinearLayout'", LinearLayout.class);
    target.others_recruit_operation_LinearLayout = Utils.findRequiredViewAsType(source, R.id.others_recruit_operation_LinearLayout, "field 'others_recruit_operation_LinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.offline_TextView, "field 'offline_TextView' and method 'OnClick'");
    target.offline_TextView = Utils.castView(view, R.id.offline_TextView, "field 'offline_TextView'", TextView.class);
    offlineTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.nopic_TextView = Utils.findRequiredViewAsType(source, R.id.nopic_TextView, "field 'nopic_TextView'", TextView.class);
    target.other_LinearLayout = Utils.findRequiredViewAsType(source, R.id.other_LinearLayout, "field 'other_LinearLayout'", LinearLayout.class);
    target.status_ImageView = Utils.findRequiredViewAsType(source, R.id.status_ImageView, "field 'status_ImageView'", ImageView.class);
    // refresh, edit and chat have no field on the target. Only this binding keeps them, and only
    // so unbind() can detach their listeners.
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
  }

  @Override
  public void unbind() {
    // The target is read and then nulled before anything else, so a repeated call fails at the
    // check instead of partway through clearing.
    RecruitDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_TextView = null;
    target.salary_TextView = null;
    target.type_TextView = null;
    target.others_TextView = null;
    target.userPhoto_ImageView = null;
    target.positionDesc_TextView = null;
    target.treatment_RecyclerView = null;
    target.doctorTitle_TextView = null;
    target.corFullName_TextView = null;
    target.corFullName1_TextView = null;
    target.isCert_ImageView = null;
    target.corAddress_TextView = null;
    target.intro_TextView = null;
    target.photo_RecyclerView = null;
    target.others_RecyclerView = null;
    target.receiveResume_TextView = null;
    target.delivery_TextView = null;
    target.delivery_ImageView = null;
    target.delivery_LinearLayout = null;
    target.my_recruit_operation_LinearLayout = null;
    target.others_recruit_operation_LinearLayout = null;
    target.offline_TextView = null;
    target.nopic_TextView = null;
    target.other_LinearLayout = null;
    target.status_ImageView = null;

    // These stored views are all non-null here: the constructor sets them through required
    // lookups, and a second unbind() never gets this far.
    receiveResumeTextView.setOnClickListener(null);
    receiveResumeTextView = null;
    deliveryLinearLayoutView.setOnClickListener(null);
    deliveryLinearLayoutView = null;
    offlineTextView.setOnClickListener(null);
    offlineTextView = null;
    refreshLinearLayoutView.setOnClickListener(null);
    refreshLinearLayoutView = null;
    editLinearLayoutView.setOnClickListener(null);
    editLinearLayoutView = null;
    chatLinearLayoutView.setOnClickListener(null);
    chatLinearLayoutView = null;
  }
}
