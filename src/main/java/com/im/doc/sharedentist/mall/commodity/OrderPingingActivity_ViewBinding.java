/*
 * ButterKnife view binding for OrderPingingActivity: it assigns the swipe and recy fields from the
 * given root view, or from the window's decor view, and clears them in unbind.
 */
package com.im.doc.sharedentist.mall.commodity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class OrderPingingActivity_ViewBinding implements Unbinder {
    private OrderPingingActivity target;

    public OrderPingingActivity_ViewBinding(OrderPingingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OrderPingingActivity_ViewBinding(OrderPingingActivity target, View source) {
        this.target = target;

        // A missing or wrongly typed view makes the lookup throw, naming the field in the message.
        target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
        target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        OrderPingingActivity target = this.target;
        // A second unbind call fails here, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipe = null;
        target.recy = null;
    }
}
