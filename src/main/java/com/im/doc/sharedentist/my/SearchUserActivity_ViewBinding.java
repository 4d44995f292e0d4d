/*
 * Binds SearchUserActivity's keyword field, refresh layout and list by id from a root view, and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as that
 * root.
 */
package com.im.doc.sharedentist.my;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

/**
 * 搜索联系人
 */
public class SearchUserActivity_ViewBinding implements Unbinder {
    private SearchUserActivity target;

    public SearchUserActivity_ViewBinding(SearchUserActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup finds the view by id and casts it to the given type. The quoted field name is
     * used in the error raised when the view is missing.
     */
    public SearchUserActivity_ViewBinding(SearchUserActivity target, View source) {
        this.target = target;

        target.keyword_EditText = Utils.findRequiredViewAsType(source, R.id.keyword_EditText, "field 'keyword_EditText'", EditText.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);

    }

    @Override
    public void unbind() {
        SearchUserActivity target = this.target;
        // Unbind can run only once: target is set to null, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.keyword_EditText = null;
        target.swipeLayout = null;
        target.recy = null;
    }
}
