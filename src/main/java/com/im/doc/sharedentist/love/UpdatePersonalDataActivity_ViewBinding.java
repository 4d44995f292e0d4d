package com.im.doc.sharedentist.love;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

/**
 * Binds the activity's annotated view fields and click handlers; unbind() clears them again.
 */
public class UpdatePersonalDataActivity_ViewBinding implements Unbinder {
  private UpdatePersonalDataActivity target;

  private View nickNameTextView;

  private View manLinearLayout1View;

  private View womanLinearLayout1View;

  private View birthdayTextView;

  private View cityTextView;

  private View loveTitleTextView;

  private View goodatTextView;

  private View addButtonView;

  public UpdatePersonalDataActivity_ViewBinding(UpdatePersonalDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdatePersonalDataActivity_ViewBinding(final UpdatePersonalDataActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.nickName_TextView, "field 'nickName_TextView' and method 'OnClick'");
    target.nickName_TextView = Utils.castView(view, R.id.nickName_TextView, "field 'nickName_TextView'", TextView.class);
    nickNameTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.man_LinearLayout1, "field 'man_LinearLayout1' and method 'OnClick'");
    target.man_LinearLayout1 = Utils.castView(view, R.id.man_LinearLayout1, "field 'man_LinearLayout1'", LinearLayout.class);
    manLinearLayout1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.man_ImageView1 = Utils.findRequiredViewAsType(source, R.id.man_ImageView1, "field 'man_ImageView1'", ImageView.class);
    target.man_TextView1 = Utils.findRequiredViewAsType(source, R.id.man_TextView1, "field 'man_TextView1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.woman_LinearLayout1, "field 'woman_LinearLayout1' and method 'OnClick'");
    target.woman_LinearLayout1 = Utils.castView(view, R.id.woman_LinearLayout1, "field 'woman_LinearLayout1'", LinearLayout.class);
    womanLinearLayout1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.woman_ImageView1 = Utils.findRequiredViewAsType(source, R.id.woman_ImageView1, "field 'woman_ImageView1'", ImageView.class);
    target.woman_TextView1 = Utils.findRequiredViewAsType(source, R.id.woman_TextView1, "field 'woman_TextView1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.birthday_TextView, "field 'birthday_TextView' and method 'OnClick'");
    target.birthday_TextView = Utils.castView(view, R.id.birthday_TextView, "field 'birthday_TextView'", TextView.class);
    birthdayTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.city_TextView, "field 'city_TextView' and method 'OnClick'");
    target.city_TextView = Utils.castView(view, R.id.city_TextView, "field 'city_TextView'", TextView.class);
    cityTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.love_title_TextView, "field 'love_title_TextView' and method 'OnClick'");
    target.love_title_TextView = Utils.castView(view, R.id.love_title_TextView, "field 'love_title_TextView'", TextView.class);
    loveTitleTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.goodat_TextView, "field 'goodat_TextView' and method 'OnClick'");
    target.goodat_TextView = Utils.castView(view, R.id.goodat_TextView, "field 'goodat_TextView'", TextView.class);
    goodatTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.lable_RecyclerView = Utils.findRequiredViewAsType(source, R.id.lable_RecyclerView, "field 'lable_RecyclerView'", RecyclerView.class);
    target.addLable_LinearLayout = Utils.findRequiredViewAsType(source, R.id.addLable_LinearLayout, "field 'addLable_LinearLayout'", LinearLayout.class);
    target.content_EditText = Utils.findRequiredViewAsType(source, R.id.content_EditText, "field 'content_EditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_Button, "field 'add_Button' and method 'OnClick'");
    target.add_Button = Utils.castView(view, R.id.add_Button, "field 'add_Button'", Button.class);
    addButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    UpdatePersonalDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.scrollView = null;
    target.nickName_TextView = null;
    target.man_LinearLayout1 = null;
    target.man_ImageView1 = null;
    target.man_TextView1 = null;
    target.woman_LinearLayout1 = null;
    target.woman_ImageView1 = null;
    target.woman_TextView1 = null;
    target.birthday_TextView = null;
    target.city_TextView = null;
    target.love_title_TextView = null;
    target.goodat_TextView = null;
    target.lable_RecyclerView = null;
    target.addLable_LinearLayout = null;
    target.content_EditText = null;
    target.add_Button = null;

    nickNameTextView.setOnClickListener(null);
    nickNameTextView = null;
    manLinearLayout1View.setOnClickListener(null);
    manLinearLayout1View = null;
    womanLinearLayout1View.setOnClickListener(null);
    womanLinearLayout1View = null;
    birthdayTextView.setOnClickListener(null);
    birthdayTextView = null;
    cityTextView.setOnClickListener(null);
    cityTextView = null;
    loveTitleTextView.setOnClickListener(null);
    loveTitleTextView = null;
    goodatTextView.setOnClickListener(null);
    goodatTextView = null;
    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
