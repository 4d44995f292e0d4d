package com.im.doc.sharedentist.dentistRing;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.im.doc.sharedentist.chat.SimpleUserdefEmoticonsKeyBoard2;
import com.im.doc.sharedentist.view.NineGridTestLayout;
import sj.keyboard.widget.EmoticonsEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

/**
 * Binds the activity's annotated view fields and click handlers; unbind() clears them again.
 */
public class PublishDynamicActivity_ViewBinding implements Unbinder {
  private PublishDynamicActivity target;

  private View ruleTextView;

  private View linkLinearLayoutView;

  public PublishDynamicActivity_ViewBinding(PublishDynamicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PublishDynamicActivity_ViewBinding(final PublishDynamicActivity target, View source) {
    this.target = target;

    View view;
    target.root_LinearLayout = Utils.findRequiredViewAsType(source, R.id.root_LinearLayout, "field 'root_LinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rule_TextView, "field 'rule_TextView' and method 'OnClick'");
    target.rule_TextView = Utils.castView(view, R.id.rule_TextView, "field 'rule_TextView'", TextView.class);
    ruleTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.content_EditText = Utils.findRequiredViewAsType(source, R.id.content_EditText, "field 'content_EditText'", EmoticonsEditText.class);
    target.photo_RecyclerView = Utils.findRequiredViewAsType(source, R.id.photo_RecyclerView, "field 'photo_RecyclerView'", RecyclerView.class);
    target.ekBar = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'ekBar'", SimpleUserdefEmoticonsKeyBoard2.class);
    view = Utils.findRequiredView(source, R.id.link_LinearLayout, "field 'link_LinearLayout' and method 'onClick'");
    target.link_LinearLayout = Utils.castView(view, R.id.link_LinearLayout, "field 'link_LinearLayout'", LinearLayout.class);
    linkLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    target.linkLogo_ImageView = Utils.findRequiredViewAsType(source, R.id.linkLogo_ImageView, "field 'linkLogo_ImageView'", ImageView.class);
    target.linkTitle_TextView = Utils.findRequiredViewAsType(source, R.id.linkTitle_TextView, "field 'linkTitle_TextView'", TextView.class);
    target.sharePic_NineGridTestLayout = Utils.findRequiredViewAsType(source, R.id.sharePic_NineGridTestLayout, "field 'sharePic_NineGridTestLayout'", NineGridTestLayout.class);
  }

  @Override
  public void unbind() {
    PublishDynamicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root_LinearLayout = null;
    target.rule_TextView = null;
    target.content_EditText = null;
    target.photo_RecyclerView = null;
    target.ekBar = null;
    target.link_LinearLayout = null;
    target.linkLogo_ImageView = null;
    target.linkTitle_TextView = null;
    target.sharePic_NineGridTestLayout = null;

    ruleTextView.setOnClickListener(null);
    ruleTextView = null;
    linkLinearLayoutView.setOnClickListener(null);
    linkLinearLayoutView = null;
  }
}
