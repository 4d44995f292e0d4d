/*
 * Connects ChooseExpertTimeActivity's annotated fields to their views and sends clicks on the four
 * clickable views to its OnClick method. The constructor looks up each view by id from the given
 * root, using the window's decor view when none is given, and casts it to the field's type. The
 * view of each clicked element is kept in its own field so that unbind can remove its listener.
 * unbind clears every view field and listener and can run only once per binding.
 */
package com.im.doc.sharedentist.onlineExperts;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class ChooseExpertTimeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ChooseExpertTimeActivity target;

  private View view7f09042a;

  private View view7f090083;

  private View view7f090602;

  private View view7f0905e9;

  public ChooseExpertTimeActivity_ViewBinding(ChooseExpertTimeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseExpertTimeActivity_ViewBinding(final ChooseExpertTimeActivity target, View source) {
    this.target = target;

    target.teeth_LinearLayout = Utils.findRequiredViewAsType(source, R.id.teeth_LinearLayout, "field 'teeth_LinearLayout'", LinearLayout.class);
    target.count_EditText = Utils.findRequiredViewAsType(source, R.id.count_EditText, "field 'count_EditText'", EditText.class);
    View view;
    // less_View is both a field and a click source, so it is found first, then cast and stored.
    // The same view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.less_View, "field 'less_View' and method 'OnClick'");
    target.less_View = Utils.castView(view, R.id.less_View, "field 'less_View'", ImageView.class);
    view7f09042a = view;
    // DebouncingOnClickListener passes each click to target.OnClick, which switches on the view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_View, "field 'add_View' and method 'OnClick'");
    target.add_View = Utils.castView(view, R.id.add_View, "field 'add_View'", ImageView.class);
    view7f090083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.bottom_LinearLayout = Utils.findRequiredViewAsType(source, R.id.bottom_LinearLayout, "field 'bottom_LinearLayout'", LinearLayout.class);
    target.price_TextView = Utils.findRequiredViewAsType(source, R.id.price_TextView, "field 'price_TextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_TextView, "field 'pay_TextView' and method 'OnClick'");
    target.pay_TextView = Utils.castView(view, R.id.pay_TextView, "field 'pay_TextView'", TextView.class);
    view7f090602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // pact_TextView has no field on the activity. It is only looked up to attach the click
    // handler, and it is kept here just so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.pact_TextView, "method 'OnClick'");
    view7f0905e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseExpertTimeActivity target = this.target;
    // A second unbind fails fast instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teeth_LinearLayout = null;
    target.count_EditText = null;
    target.less_View = null;
    target.add_View = null;
    target.recy = null;
    target.bottom_LinearLayout = null;
    target.price_TextView = null;
    target.pay_TextView = null;

    // Listeners are removed from the stored views after the activity's fields are cleared, since
    // those views are still held here.
    view7f09042a.setOnClickListener(null);
    view7f09042a = null;
    view7f090083.setOnClickListener(null);
    view7f090083 = null;
    view7f090602.setOnClickListener(null);
    view7f090602 = null;
    view7f0905e9.setOnClickListener(null);
    view7f0905e9 = null;
  }
}
