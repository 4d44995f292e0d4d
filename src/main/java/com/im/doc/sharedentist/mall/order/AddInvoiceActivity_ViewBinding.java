/*
 * Connects an AddInvoiceActivity to its layout. The constructor looks up fourteen views and stores
 * them in the activity's fields. It then finds nine row layouts and gives each one a debouncing
 * click listener that passes the clicked view to target.onViewClicked. Each clickable row is also
 * kept in its own field so that unbind can detach its listener later. unbind must run once after
 * construction: it nulls the activity's view fields and the listeners, and a second call throws
 * IllegalStateException because target is already null.
 */
package com.im.doc.sharedentist.mall.order;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class AddInvoiceActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in here; unbind clears it and uses the null value to detect a
   * repeated unbind.
   */
  private AddInvoiceActivity target;

  /**
   * Holds the header row only so unbind can remove its listener; each of the other eight View
   * fields below does the same for one clickable row.
   */
  private View view2131298400;

  private View view2131298403;

  private View view2131296391;

  private View view2131297805;

  private View view2131296459;

  private View view2131296345;

  private View view2131296918;

  private View view2131298398;

  private View view2131298396;

  public AddInvoiceActivity_ViewBinding(AddInvoiceActivity target) {
    // Searches from the window's decor view, so every bound id may sit anywhere in the activity's
    // window, and the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AddInvoiceActivity_ViewBinding(final AddInvoiceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted text names the field in that error.
    target.taitou_TextView = Utils.findRequiredViewAsType(source, R.id.taitou_TextView, "field 'taitou_TextView'", TextView.class);
    target.taitouPerson_CheckBox = Utils.findRequiredViewAsType(source, R.id.taitouPerson_CheckBox, "field 'taitouPerson_CheckBox'", CheckBox.class);
    target.taitouCompany_CheckBox = Utils.findRequiredViewAsType(source, R.id.taitouCompany_CheckBox, "field 'taitouCompany_CheckBox'", CheckBox.class);
    // The ...LinearLayoutO ids bound here are separate views from the ...LinearLayout rows that
    // receive click listeners further down.
    target.taxpayerCode_LinearLayoutO = Utils.findRequiredViewAsType(source, R.id.taxpayerCode_LinearLayoutO, "field 'taxpayerCode_LinearLayoutO'", LinearLayout.class);
    target.taxpayerCodeTextView = Utils.findRequiredViewAsType(source, R.id.taxpayerCode_TextView, "field 'taxpayerCodeTextView'", TextView.class);
    target.address_LinearLayoutO = Utils.findRequiredViewAsType(source, R.id.address_LinearLayoutO, "field 'address_LinearLayoutO'", LinearLayout.class);
    target.addressTextView = Utils.findRequiredViewAsType(source, R.id.address_TextView, "field 'addressTextView'", TextView.class);
    target.phone_LinearLayoutO = Utils.findRequiredViewAsType(source, R.id.phone_LinearLayoutO, "field 'phone_LinearLayoutO'", LinearLayout.class);
    target.phoneTextView = Utils.findRequiredViewAsType(source, R.id.phone_TextView, "field 'phoneTextView'", TextView.class);
    target.bank_LinearLayoutO = Utils.findRequiredViewAsType(source, R.id.bank_LinearLayoutO, "field 'bank_LinearLayoutO'", LinearLayout.class);
    target.bankTextView = Utils.findRequiredViewAsType(source, R.id.bank_TextView, "field 'bankTextView'", TextView.class);
    target.account_LinearLayout0 = Utils.findRequiredViewAsType(source, R.id.account_LinearLayout0, "field 'account_LinearLayout0'", LinearLayout.class);
    target.accountTextView = Utils.findRequiredViewAsType(source, R.id.account_TextView, "field 'accountTextView'", TextView.class);
    target.email_TextView = Utils.findRequiredViewAsType(source, R.id.email_TextView, "field 'email_TextView'", TextView.class);
    // The single local variable is reused: each row is looked up, saved in its own field for
    // unbind, then given its listener.
    view = Utils.findRequiredView(source, R.id.taitou_LinearLayout, "method 'onViewClicked'");
    view2131298400 = view;
    // DebouncingOnClickListener ignores clicks that follow too soon after one it accepted, and
    // forwards the rest to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nine rows share this one handler, so onViewClicked has to branch on the view's id to
        // tell them apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.taxpayerCode_LinearLayout, "method 'onViewClicked'");
    view2131298403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.address_LinearLayout, "method 'onViewClicked'");
    view2131296391 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_LinearLayout, "method 'onViewClicked'");
    view2131297805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bank_LinearLayout, "method 'onViewClicked'");
    view2131296459 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_LinearLayout, "method 'onViewClicked'");
    view2131296345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.email_LinearLayout, "method 'onViewClicked'");
    view2131296918 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The person and company header rows route to the same handler; the two CheckBoxes bound above
    // are different views from these rows.
    view = Utils.findRequiredView(source, R.id.taitouPerson_LinearLayout, "method 'onViewClicked'");
    view2131298398 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.taitouCompany_LinearLayout, "method 'onViewClicked'");
    view2131298396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddInvoiceActivity target = this.target;
    // Reads target and nulls it before clearing anything, so a second call fails here instead of
    // touching fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view fields means the activity holds no references to its views after unbind.
    target.taitou_TextView = null;
    target.taitouPerson_CheckBox = null;
    target.taitouCompany_CheckBox = null;
    target.taxpayerCode_LinearLayoutO = null;
    target.taxpayerCodeTextView = null;
    target.address_LinearLayoutO = null;
    target.addressTextView = null;
    target.phone_LinearLayoutO = null;
    target.phoneTextView = null;
    target.bank_LinearLayoutO = null;
    target.bankTextView = null;
    target.account_LinearLayout0 = null;
    target.accountTextView = null;
    target.email_TextView = null;

    // Each listener is removed before its field is nulled, because that field is this class's only
    // handle on the row.
    view2131298400.setOnClickListener(null);
    view2131298400 = null;
    view2131298403.setOnClickListener(null);
    view2131298403 = null;
    view2131296391.setOnClickListener(null);
    view2131296391 = null;
    view2131297805.setOnClickListener(null);
    view2131297805 = null;
    view2131296459.setOnClickListener(null);
    view2131296459 = null;
    view2131296345.setOnClickListener(null);
    view2131296345 = null;
    view2131296918.setOnClickListener(null);
    view2131296918 = null;
    view2131298398.setOnClickListener(null);
    view2131298398 = null;
    view2131298396.setOnClickListener(null);
    view2131298396 = null;
  }
}
