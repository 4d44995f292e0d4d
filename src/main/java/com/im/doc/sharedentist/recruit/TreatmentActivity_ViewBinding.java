/*
 * ButterKnife binding for TreatmentActivity: the constructors look up the toolbar and text field
 * under the given root view, which is the window's decor view by default, and assign them to the
 * activity's fields; unbind nulls them.
 */
package com.im.doc.sharedentist.recruit;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class TreatmentActivity_ViewBinding implements Unbinder {
    private TreatmentActivity target;

    public TreatmentActivity_ViewBinding(TreatmentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TreatmentActivity_ViewBinding(TreatmentActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at once if the layout lacks the id or holds another view
        // type, naming the field in the error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.treatment_EditText = Utils.findRequiredViewAsType(source, R.id.treatment_EditText, "field 'treatment_EditText'", EditText.class);
    }

    @Override
    public void unbind() {
        TreatmentActivity target = this.target;
        // Target is nulled on the first call, so a second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.treatment_EditText = null;
    }
}
