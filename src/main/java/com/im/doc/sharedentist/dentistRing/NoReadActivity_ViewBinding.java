package com.im.doc.sharedentist.dentistRing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class NoReadActivity_ViewBinding implements Unbinder {
  private NoReadActivity target;

  public NoReadActivity_ViewBinding(NoReadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoReadActivity_ViewBinding(NoReadActivity target, View source) {
    this.target = target;

    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NoReadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recy = null;
  }
}
