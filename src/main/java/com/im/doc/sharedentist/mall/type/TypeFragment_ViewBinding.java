/*
 * Connects TypeFragment's three annotated views and sends clicks on the search bar and scan icon
 * to its OnClick, then undoes both in unbind. The constructor needs the inflated layout as source,
 * and each required lookup throws if an id is missing or of the wrong type. The two clickable
 * views are kept so unbind can detach their listeners after nulling the fields. Because unbind
 * clears the target, a second call throws.
 */
package com.im.doc.sharedentist.mall.type;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class TypeFragment_ViewBinding implements Unbinder {
    private TypeFragment target;

    /**
     * Kept only so unbind can remove the click listeners.
     */
    private View view2131297446;
    private View view2131298129;

    public TypeFragment_ViewBinding(final TypeFragment target, View source) {
        this.target = target;

        View view;
        target.top_title_LinearLayoutT = Utils.findRequiredViewAsType(source, R.id.top_title_LinearLayoutT, "field 'top_title_LinearLayoutT'", LinearLayout.class);
        target.oneCategory_RecyclerView = Utils.findRequiredViewAsType(source, R.id.oneCategory_RecyclerView, "field 'oneCategory_RecyclerView'", RecyclerView.class);
        target.twoCategory_RecyclerView = Utils.findRequiredViewAsType(source, R.id.twoCategory_RecyclerView, "field 'twoCategory_RecyclerView'", RecyclerView.class);

        // Both views call the same OnClick, which switches on the view id.
        view = Utils.findRequiredView(source, R.id.mall_search_LinearLayoutT, "method 'OnClick'");
        view2131297446 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.saomiao_ImageViewT, "method 'OnClick'");
        view2131298129 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TypeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.top_title_LinearLayoutT = null;
        target.oneCategory_RecyclerView = null;
        target.twoCategory_RecyclerView = null;

        // Removing the listeners drops the captured fragment, so these views stop referring to it.
        view2131297446.setOnClickListener(null);
        view2131297446 = null;
        view2131298129.setOnClickListener(null);
        view2131298129 = null;
    }
}
