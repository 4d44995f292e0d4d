package com.im.doc.sharedentist.transfer;

import android.view.View;
import android.widget.EditText;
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
public class PublishTranferActivity_ViewBinding implements Unbinder {
  private PublishTranferActivity target;

  /**
   * The click source is kept here so that unbind can still remove its listener after the target's
   * field is nulled.
   */
  private View cityNameTextView;

  public PublishTranferActivity_ViewBinding(PublishTranferActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PublishTranferActivity_ViewBinding(final PublishTranferActivity target, View source) {
    this.target = target;

    View view;
    target.newPic_recy = Utils.findRequiredViewAsType(source, R.id.newPic_recy, "field 'newPic_recy'", RecyclerView.class);
    target.oldPic_LinearLayout = Utils.findRequiredViewAsType(source, R.id.oldPic_LinearLayout, "field 'oldPic_LinearLayout'", LinearLayout.class);
    target.oldPic_recy = Utils.findRequiredViewAsType(source, R.id.oldPic_recy, "field 'oldPic_recy'", RecyclerView.class);
    target.price_EditText = Utils.findRequiredViewAsType(source, R.id.price_EditText, "field 'price_EditText'", EditText.class);
    target.title_EditText = Utils.findRequiredViewAsType(source, R.id.title_EditText, "field 'title_EditText'", EditText.class);
    target.detail_EditText = Utils.findRequiredViewAsType(source, R.id.detail_EditText, "field 'detail_EditText'", EditText.class);
    target.contactPhone_EditText = Utils.findRequiredViewAsType(source, R.id.contactPhone_EditText, "field 'contactPhone_EditText'", EditText.class);
    // cityName_TextView is both a bound field and the click source for OnClick. The view must
    // exist and be a TextView.
    view = Utils.findRequiredView(source, R.id.cityName_TextView, "field 'cityName_TextView' and method 'OnClick'");
    target.cityName_TextView = Utils.castView(view, R.id.cityName_TextView, "field 'cityName_TextView'", TextView.class);
    cityNameTextView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap runs OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PublishTranferActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind throws instead of touching views that are
    // already released.
    this.target = null;

    target.newPic_recy = null;
    target.oldPic_LinearLayout = null;
    target.oldPic_recy = null;
    target.price_EditText = null;
    target.title_EditText = null;
    target.detail_EditText = null;
    target.contactPhone_EditText = null;
    target.cityName_TextView = null;

    // Removing the listener drops its reference to the activity, so the view no longer keeps the
    // activity reachable.
    cityNameTextView.setOnClickListener(null);
    cityNameTextView = null;
  }
}
