/*
 * Butter Knife binder that finds seven views in the activity's view tree by resource id and stores
 * them in the activity's fields, then nulls those fields on unbind. All lookups happen in the
 * constructor. Unbind may run only once afterwards, because a second call finds target already
 * null and throws.
 */
package com.im.doc.sharedentist.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class GreateGameActivity1_ViewBinding implements Unbinder {
    private GreateGameActivity1 target;

    public GreateGameActivity1_ViewBinding(GreateGameActivity1 target) {
        // With no source view given, lookups search the window's decor view, so the activity's
        // content must already be set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public GreateGameActivity1_ViewBinding(GreateGameActivity1 target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type stops binding with an
        // exception naming the field quoted here.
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
        GreateGameActivity1 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bigCircle_ImageView = null;
        target.smallCircle_ImageView = null;
        target.photo_ImageView = null;
        target.nickName_TextView = null;
        target.cityName_TextView = null;
        target.score_TextView = null;
        target.bottom_logo_ImageView = null;
    }
}
