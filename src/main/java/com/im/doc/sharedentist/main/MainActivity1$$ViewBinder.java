/*
 * Binds a MainActivity1's view fields and tab click handling to views found in its layout, as a
 * ButterKnife ViewBinder. bind looks up each required view by resource id through the supplied
 * Finder, casts it to the field's type and stores it on the target. It then attaches debounced
 * click listeners to six container views, and every one of them forwards to the same
 * target.OnClick method. unbind later clears the view fields that bind filled; it does not remove
 * the listeners.
 */
package com.im.doc.sharedentist.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.im.doc.baselibrary.view.ViewPagerFixed;
import com.im.doc.sharedentist.R;

/**
 * The type parameter lets the same binder serve MainActivity1 or any subclass of it, since the
 * fields and OnClick are reached through T.
 */
public class MainActivity1$$ViewBinder<T extends MainActivity1> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local variable is reused for every lookup. Each assignment is consumed by the next
        // line before it is overwritten.
        View view;
        // findRequiredView fails with an exception if the id is absent from source, so binding
        // stops at the first missing view. The quoted description ends up in that error message
        // and names the field that could not be filled.
        view = (View) finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
        // castView converts the found view to the declared type of the target field. A layout view
        // of an incompatible type makes it fail and report the same field description instead of a
        // bare cast error.
        target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
        view = (View) finder.findRequiredView(source, R.id.bottom_LinearLayout, "field 'bottom_LinearLayout'");
        target.bottom_LinearLayout = finder.castView(view, R.id.bottom_LinearLayout, "field 'bottom_LinearLayout'");
        view = (View) finder.findRequiredView(source, R.id.message_ImageView, "field 'message_ImageView'");
        target.message_ImageView = finder.castView(view, R.id.message_ImageView, "field 'message_ImageView'");
        view = (View) finder.findRequiredView(source, R.id.message_TextView, "field 'message_TextView'");
        target.message_TextView = finder.castView(view, R.id.message_TextView, "field 'message_TextView'");
        view = (View) finder.findRequiredView(source, R.id.messageCount_TextView, "field 'messageCount_TextView'");
        target.messageCount_TextView = finder.castView(view, R.id.messageCount_TextView, "field 'messageCount_TextView'");
        view = (View) finder.findRequiredView(source, R.id.maiquan_ImageView, "field 'maiquan_ImageView'");
        target.maiquan_ImageView = finder.castView(view, R.id.maiquan_ImageView, "field 'maiquan_ImageView'");
        view = (View) finder.findRequiredView(source, R.id.maiquanh_TextView, "field 'maiquan_TextView'");
        target.maiquan_TextView = finder.castView(view, R.id.maiquanh_TextView, "field 'maiquan_TextView'");
        view = (View) finder.findRequiredView(source, R.id.maiQuanDain_TextView, "field 'maiQuanDain_TextView'");
        target.maiQuanDain_TextView = finder.castView(view, R.id.maiQuanDain_TextView, "field 'maiQuanDain_TextView'");
        view = (View) finder.findRequiredView(source, R.id.tool_ImageView, "field 'tool_ImageView'");
        target.tool_ImageView = finder.castView(view, R.id.tool_ImageView, "field 'tool_ImageView'");
        view = (View) finder.findRequiredView(source, R.id.tool_TextView, "field 'tool_TextView'");
        target.tool_TextView = finder.castView(view, R.id.tool_TextView, "field 'tool_TextView'");
        view = (View) finder.findRequiredView(source, R.id.mallCount_TextView, "field 'mallCount_TextView'");
        target.mallCount_TextView = finder.castView(view, R.id.mallCount_TextView, "field 'mallCount_TextView'");
        view = (View) finder.findRequiredView(source, R.id.my_ImageView, "field 'my_ImageView'");
        target.my_ImageView = finder.castView(view, R.id.my_ImageView, "field 'my_ImageView'");
        view = (View) finder.findRequiredView(source, R.id.my_TextView, "field 'my_TextView'");
        target.my_TextView = finder.castView(view, R.id.my_TextView, "field 'my_TextView'");
        view = (View) finder.findRequiredView(source, R.id.myDain_TextView, "field 'myDain_TextView'");
        target.myDain_TextView = finder.castView(view, R.id.myDain_TextView, "field 'myDain_TextView'");
        view = (View) finder.findRequiredView(source, R.id.news_ImageView, "field 'news_ImageView'");
        target.news_ImageView = finder.castView(view, R.id.news_ImageView, "field 'news_ImageView'");
        view = (View) finder.findRequiredView(source, R.id.news_TextView, "field 'news_TextView'");
        target.news_TextView = finder.castView(view, R.id.news_TextView, "field 'news_TextView'");
        view = (View) finder.findRequiredView(source, R.id.newsDain_TextView, "field 'newsDain_TextView'");
        target.newsDain_TextView = finder.castView(view, R.id.newsDain_TextView, "field 'newsDain_TextView'");
        view = (View) finder.findRequiredView(source, R.id.dongtaiCount_TextView, "field 'dongtaiCount_TextView'");
        target.dongtaiCount_TextView = finder.castView(view, R.id.dongtaiCount_TextView, "field 'dongtaiCount_TextView'");
        // These container lookups exist only to attach click handling and store no view on the
        // target, which is why unbind has nothing to clear for them. Their descriptions read
        // "method 'OnClick'", so a missing container is reported against the handler rather than a
        // field.
        view = (View) finder.findRequiredView(source, R.id.message_RelativeLayout, "method 'OnClick'");
        // DebouncingOnClickListener passes a click on to doClick but drops repeated clicks that
        // arrive in quick succession, which keeps a fast double tap from running OnClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target is declared final in bind so this anonymous listener can capture it. p0
                // is the clicked container itself, so the one OnClick method receives a different
                // view for each of the six containers.
                target.OnClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.maiquan_RelativeLayout, "method 'OnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tool_RelativeLayout, "method 'OnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.mall_RelativeLayout, "method 'OnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.news_RelativeLayout, "method 'OnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.my_RelativeLayout, "method 'OnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Each field bind assigned is set back to null, so the target stops referencing its views
        // after unbinding. The click listeners stay attached to the container views and still hold
        // target, so clicks arriving after unbind would still reach OnClick.
        target.viewPager = null;
        target.bottom_LinearLayout = null;
        target.message_ImageView = null;
        target.message_TextView = null;
        target.messageCount_TextView = null;
        target.maiquan_ImageView = null;
        target.maiquan_TextView = null;
        target.maiQuanDain_TextView = null;
        target.tool_ImageView = null;
        target.tool_TextView = null;
        target.mallCount_TextView = null;
        target.my_ImageView = null;
        target.my_TextView = null;
        target.myDain_TextView = null;
        target.news_ImageView = null;
        target.news_TextView = null;
        target.newsDain_TextView = null;
        target.dongtaiCount_TextView = null;
    }
}
