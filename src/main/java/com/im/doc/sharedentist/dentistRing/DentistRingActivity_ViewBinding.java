/*
 * Finds DentistRingActivity's views by id and assigns them to its fields, including the emoticon
 * keyboard, the search bar, the list with its swipe-refresh wrapper and the notice strip. The area
 * text, search text and close icon each get a debouncing listener that calls the activity's
 * OnClick, so one method handles all three taps, told apart by the view it receives. unbind clears
 * the fields and the listeners and must be called at most once.
 */
package com.im.doc.sharedentist.dentistRing;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.chat.SimpleUserdefEmoticonsKeyBoard1;

public class DentistRingActivity_ViewBinding implements Unbinder {
  private DentistRingActivity target;

  /**
   * This field and the next two hold the clickable views so unbind can remove their listeners
   * later.
   */
  private View areaTextView;

  private View searchTextView;

  private View closeImageView;

  public DentistRingActivity_ViewBinding(DentistRingActivity target) {
    // The decor view covers the whole window, so this form works only once the activity's layout
    // has been set.
    this(target, target.getWindow().getDecorView());
  }

  public DentistRingActivity_ViewBinding(final DentistRingActivity target, View source) {
    this.target = target;

    View view;
    target.ekBar = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'ekBar'", SimpleUserdefEmoticonsKeyBoard1.class);
    target.search_LinearLayout = Utils.findRequiredViewAsType(source, R.id.search_LinearLayout, "field 'search_LinearLayout'", LinearLayout.class);
    // Every lookup here is required, so a layout without area_TextView makes binding throw instead
    // of leaving the field null.
    view = Utils.findRequiredView(source, R.id.area_TextView, "field 'area_TextView' and method 'OnClick'");
    target.area_TextView = Utils.castView(view, R.id.area_TextView, "field 'area_TextView'", TextView.class);
    areaTextView = view;
    // Each listener captures the final target, which is why the parameter is declared final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.keyword_EditText = Utils.findRequiredViewAsType(source, R.id.keyword_EditText, "field 'keyword_EditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_TextView, "field 'search_TextView' and method 'OnClick'");
    target.search_TextView = Utils.castView(view, R.id.search_TextView, "field 'search_TextView'", TextView.class);
    searchTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.notice_LinearLayout = Utils.findRequiredViewAsType(source, R.id.notice_LinearLayout, "field 'notice_LinearLayout'", LinearLayout.class);
    target.notice_TextView = Utils.findRequiredViewAsType(source, R.id.notice_TextView, "field 'notice_TextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close_ImageView, "field 'close_ImageView' and method 'OnClick'");
    target.close_ImageView = Utils.castView(view, R.id.close_ImageView, "field 'close_ImageView'", ImageView.class);
    closeImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DentistRingActivity target = this.target;
    // Throws on a repeated unbind because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ekBar = null;
    target.search_LinearLayout = null;
    target.area_TextView = null;
    target.keyword_EditText = null;
    target.search_TextView = null;
    target.recy = null;
    target.swipeLayout = null;
    target.notice_LinearLayout = null;
    target.notice_TextView = null;
    target.close_ImageView = null;

    // Listeners are detached after the fields are nulled; the three views still hold the activity
    // through the listeners until this step runs.
    areaTextView.setOnClickListener(null);
    areaTextView = null;
    searchTextView.setOnClickListener(null);
    searchTextView = null;
    closeImageView.setOnClickListener(null);
    closeImageView = null;
  }
}
