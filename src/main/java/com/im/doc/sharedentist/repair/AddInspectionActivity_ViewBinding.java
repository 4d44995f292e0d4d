/*
 * Connects AddInspectionActivity to its layout by finding the required views and storing the text
 * view and the list into the target's fields. Clicks on the content field, the add-part row and
 * the send button all go to the target's single OnClick handler, which switches on the view id.
 * unbind reverses this once by clearing the fields and the listeners, and a second call throws.
 */
package com.im.doc.sharedentist.repair;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class AddInspectionActivity_ViewBinding implements Unbinder {
    private AddInspectionActivity target;

    /**
     * References to the clickable views are kept only so unbind can detach their listeners.
     */
    private View contentView;
    private View addPartView;
    private View sendView;

    /**
     * Searches the activity's whole decor view, so the layout must already be set.
     */
    public AddInspectionActivity_ViewBinding(AddInspectionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddInspectionActivity_ViewBinding(final AddInspectionActivity target, View source) {
        this.target = target;

        View view;
        // Fails with the given description if the id is absent from source, naming both the field
        // and the handler that need the view.
        view = Utils.findRequiredView(source, R.id.content_TextView, "field 'content_TextView' and method 'OnClick'");
        target.content_TextView = Utils.castView(view, R.id.content_TextView, "field 'content_TextView'", TextView.class);
        contentView = view;
        // The debouncing listener suppresses rapid repeat clicks, so a double tap does not add two
        // parts or open two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.accessory_RecyclerView = Utils.findRequiredViewAsType(source, R.id.accessory_RecyclerView, "field 'accessory_RecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.addPart_LinearLayout, "method 'OnClick'");
        addPartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.send_TextView, "method 'OnClick'");
        sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AddInspectionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first so that a repeated call hits the check above.
        this.target = null;

        target.content_TextView = null;
        target.accessory_RecyclerView = null;

        contentView.setOnClickListener(null);
        contentView = null;
        addPartView.setOnClickListener(null);
        addPartView = null;
        sendView.setOnClickListener(null);
        sendView = null;
    }
}
