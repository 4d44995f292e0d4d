/*
 * Wires the views of CreateOrSearchGameRoomActivity through ButterKnife. The constructor finds the
 * room-number EditText and thirteen clickable views in the given root, stores the text field on
 * the activity and sends clicks back to it. The ten digit keys, reset and delete all call
 * target.onClick, so the activity has to tell keys apart by the view it receives; the pk key alone
 * calls target.onClickPk. Each clickable view is kept in a field so unbind can detach its
 * listener; unbind may run only once after binding, and it leaves the activity's field null.
 */
package com.im.doc.sharedentist.game;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class CreateOrSearchGameRoomActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound field and the click callbacks; unbind sets it to null, which
   * is how a second unbind call is detected.
   */
  private CreateOrSearchGameRoomActivity target;

  /**
   * These views are held only so unbind can remove the listeners installed on them.
   */
  private View no0View;
  private View no1View;
  private View no2View;
  private View no3View;
  private View no4View;
  private View no5View;
  private View no6View;
  private View no7View;
  private View no8View;
  private View no9View;
  private View resetView;
  private View deleteView;
  private View pkView;

  /**
   * Binds against the activity's window decor view, so the layout must already be set when this
   * runs; otherwise the required lookups below fail.
   */
  public CreateOrSearchGameRoomActivity_ViewBinding(CreateOrSearchGameRoomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateOrSearchGameRoomActivity_ViewBinding(final CreateOrSearchGameRoomActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the quoted field if the id is
    // absent or the view is not an EditText, so a broken layout fails at bind time.
    target.roomNo_EditText = Utils.findRequiredViewAsType(source, R.id.roomNo_EditText, "field 'roomNo_EditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.no0_TextView, "method 'onClick'");
    no0View = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending, so a rapid double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.no1_TextView, "method 'onClick'");
    no1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.no2_TextView, "method 'onClick'");
    no2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.no3_TextView, "method 'onClick'");
    no3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.no4_TextView, "method 'onClick'");
    no4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.no5_TextView, "method 'onClick'");
    no5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.no6_TextView, "method 'onClick'");
    no6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.no7_TextView, "method 'onClick'");
    no7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.no8_TextView, "method 'onClick'");
    no8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.no9_TextView, "method 'onClick'");
    no9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Reset and delete use the same onClick as the digit keys, so that handler must branch on the
    // clicked view's id.
    view = Utils.findRequiredView(source, R.id.reset_TextView, "method 'onClick'");
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_TextView, "method 'onClick'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only this key is routed to onClickPk instead of the shared onClick handler.
    view = Utils.findRequiredView(source, R.id.pk_TextView, "method 'onClickPk'");
    pkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPk(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared at once, so a repeat call reaches
    // the exception on the next line.
    CreateOrSearchGameRoomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's field so the activity no longer references the view after unbinding.
    target.roomNo_EditText = null;

    // Each listener is removed before its field is dropped; the anonymous listeners capture the
    // target, so leaving them attached would keep the activity reachable from the view tree.
    no0View.setOnClickListener(null);
    no0View = null;
    no1View.setOnClickListener(null);
    no1View = null;
    no2View.setOnClickListener(null);
    no2View = null;
    no3View.setOnClickListener(null);
    no3View = null;
    no4View.setOnClickListener(null);
    no4View = null;
    no5View.setOnClickListener(null);
    no5View = null;
    no6View.setOnClickListener(null);
    no6View = null;
    no7View.setOnClickListener(null);
    no7View = null;
    no8View.setOnClickListener(null);
    no8View = null;
    no9View.setOnClickListener(null);
    no9View = null;
    resetView.setOnClickListener(null);
    resetView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    pkView.setOnClickListener(null);
    pkView = null;
  }
}
