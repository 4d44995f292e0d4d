/*
 * Looks up four views in the source by resource id and stores them in the matching fields of a
 * MyLikeListActivity, then clears those fields again on unbind. bind must run before the activity
 * uses the fields.
 */
package com.im.doc.sharedentist.love;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.im.doc.sharedentist.R;

public class MyLikeListActivity$$ViewBinder<T extends MyLikeListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is missing from the source, and the quoted text names
        // the field in that error. castView then casts the view to the field's declared type.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.recy, "field 'recy'");
        target.recy = finder.castView(view, R.id.recy, "field 'recy'");
        view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'");
        target.swipeLayout = finder.castView(view, R.id.swipeLayout, "field 'swipeLayout'");
        view = finder.findRequiredView(source, R.id.base_empty_layout, "field 'base_empty_layout'");
        target.base_empty_layout = finder.castView(view, R.id.base_empty_layout, "field 'base_empty_layout'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field lets the target drop its view references after unbinding.
        target.toolbar = null;
        target.recy = null;
        target.swipeLayout = null;
        target.base_empty_layout = null;
    }
}
