package com.im.doc.sharedentist.shareDentist;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

/**
 * Fills the activity's view fields by id. A missing id or a wrong view type throws here, so the
 * layout and the fields must match.
 */
public class ShareDentisDetailsActivity_ViewBinding implements Unbinder {
  private ShareDentisDetailsActivity target;

  public ShareDentisDetailsActivity_ViewBinding(ShareDentisDetailsActivity target) {
    // With no source given, the decor view is searched, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ShareDentisDetailsActivity_ViewBinding(ShareDentisDetailsActivity target, View source) {
    this.target = target;

    target.photo_ImageView = Utils.findRequiredViewAsType(source, R.id.photo_ImageView, "field 'photo_ImageView'", ImageView.class);
    target.name_TextView = Utils.findRequiredViewAsType(source, R.id.name_TextView, "field 'name_TextView'", TextView.class);
    target.info_TextView = Utils.findRequiredViewAsType(source, R.id.info_TextView, "field 'info_TextView'", TextView.class);
    target.intro_TextView = Utils.findRequiredViewAsType(source, R.id.intro_TextView, "field 'intro_TextView'", TextView.class);
    target.call_Button = Utils.findRequiredViewAsType(source, R.id.call_Button, "field 'call_Button'", Button.class);
  }

  @Override
  public void unbind() {
    ShareDentisDetailsActivity target = this.target;
    // unbind may run only once; target is cleared first so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo_ImageView = null;
    target.name_TextView = null;
    target.info_TextView = null;
    target.intro_TextView = null;
    target.call_Button = null;
  }
}
