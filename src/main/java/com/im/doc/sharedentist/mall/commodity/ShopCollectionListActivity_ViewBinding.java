/*
 * ButterKnife view binding for ShopCollectionListActivity: it assigns the four view fields from
 * the given root view, or from the window's decor view. It also routes clicks on the select-all
 * row and the delete text to target.onClick. unbind nulls the fields and detaches both click
 * listeners; the two clicked views are kept in fields only so that unbind can reach them.
 */
package com.im.doc.sharedentist.mall.commodity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class ShopCollectionListActivity_ViewBinding implements Unbinder {
    private ShopCollectionListActivity target;
    /**
     * Holds the select-all row view for unbind; the next field holds the delete view.
     */
    private View view2131298235;
    private View view2131296819;

    public ShopCollectionListActivity_ViewBinding(ShopCollectionListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ShopCollectionListActivity_ViewBinding(final ShopCollectionListActivity target, View source) {
        this.target = target;

        // A missing or wrongly typed view makes findRequiredViewAsType throw, naming the field in
        // the message.
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.shopswipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.mcollection_recy = Utils.findRequiredViewAsType(source, R.id.shopmcollection_recy, "field 'mcollection_recy'", RecyclerView.class);
        target.manager_RelativeLayout = Utils.findRequiredViewAsType(source, R.id.manager_RelativeLayout, "field 'manager_RelativeLayout'", RelativeLayout.class);
        target.shop_CheckBox = Utils.findRequiredViewAsType(source, R.id.shop_CheckBox, "field 'shop_CheckBox'", CheckBox.class);
        view2131298235 = Utils.findRequiredView(source, R.id.shopCheckBox_LinearLayout, "method 'onClick'");
        // DebouncingOnClickListener drops clicks that arrive before the previous one has been
        // handled, so a quick double tap does not run onClick twice.
        view2131298235.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view2131296819 = Utils.findRequiredView(source, R.id.delete_TextView, "method 'onClick'");
        view2131296819.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ShopCollectionListActivity target = this.target;
        // Unbinding twice fails here, since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeLayout = null;
        target.mcollection_recy = null;
        target.manager_RelativeLayout = null;
        target.shop_CheckBox = null;

        // Removing the listeners stops clicks from reaching an activity whose view fields are
        // already null.
        view2131298235.setOnClickListener(null);
        view2131298235 = null;
        view2131296819.setOnClickListener(null);
        view2131296819 = null;
    }
}
