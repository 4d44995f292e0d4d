/*
 * Binds the four view fields that Chatting2Activity marks with @Bind, and clears them again. bind
 * looks up each id in the source, casts it to the field's type and assigns it to the target.
 * unbind nulls the same fields, so the activity stops holding references to those views.
 */
package com.im.doc.sharedentist.chat;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.im.doc.sharedentist.R;

public class Chatting2Activity$$ViewBinder<T extends Chatting2Activity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with a message naming the field if the id is missing from the
        // inflated layout, so R.layout.activity_chatting1 must contain all four ids.
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = (View) finder.findRequiredView(source, R.id.keyboard, "field 'ekBar'");
        target.ekBar = (SimpleUserdefEmoticonsKeyBoard) finder.castView(view, R.id.keyboard, "field 'ekBar'");
        view = (View) finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'");
        target.swipeLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipeLayout, "field 'swipeLayout'");
        view = (View) finder.findRequiredView(source, R.id.recy, "field 'recy'");
        target.recy = (RecyclerView) finder.castView(view, R.id.recy, "field 'recy'");
    }

    @Override
    public void unbind(final T target) {
        target.toolbar = null;
        target.ekBar = null;
        target.swipeLayout = null;
        target.recy = null;
    }
}
