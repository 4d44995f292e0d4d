/*
 * Binds seven views from an activity's layout by resource id into that activity's fields, and
 * clears them again on unbind. The constructor does every lookup up front and keeps the activity
 * as target. Unbind nulls target first, so a repeated unbind is rejected rather than run twice.
 */
package com.im.doc.sharedentist.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class GreateGameActivity_ViewBinding implements Unbinder {
    private GreateGameActivity target;

    public GreateGameActivity_ViewBinding(GreateGameActivity target) {
        // Falls back to the window's decor view as the search root, which needs the activity's
        // layout to be in place before binding.
        this(target, target.getWindow().getDecorView());
    }

    public GreateGameActivity_ViewBinding(GreateGameActivity target, View source) {
        this.target = target;

        // A lookup that finds no view, or one of the wrong class, throws, and the error text
        // carries the quoted field name.
        target.bigCircle_ImageView = Utils.findRequiredViewAsType(source, R.id.bigCircle_ImageView, "field 'bigCircle_ImageView'", ImageView.class);
        target.smallCircle_ImageView = Utils.findRequiredViewAsType(source, R.id.smallCircle_ImageView, "field 'smallCircle_ImageView'", ImageView.class);
        target.photo_ImageView = Utils.findRequiredViewAsType(source, R.id.photo_ImageView, "field 'photo_ImageView'", ImageView.class);
        target.nickName_TextView = Utils.findRequiredViewAsType(source, R.id.nickName_TextView, "field 'nickName_TextView'", TextView.class);
        target.cityName_TextView = Utils.findRequiredViewAsType(source, R.id.cityName_TextView, "field 'cityName_TextView'", TextView.class);
        target.score_TextView = Utils.findRequiredViewAsType(source, R.id.score_TextView, "field 'score_TextView'", TextView.class);
        target.bottom_logo_ImageView = Utils.findRequiredViewAsType(source, R.id.bottom_logo_ImageView, "field 'bottom_logo_ImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        GreateGameActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references stops the activity holding its old views after unbind.
        target.bigCircle_ImageView = null;
        target.smallCircle_ImageView = null;
        target.photo_ImageView = null;
        target.nickName_TextView = null;
        target.cityName_TextView = null;
        target.score_TextView = null;
        target.bottom_logo_ImageView = null;
    }
}
