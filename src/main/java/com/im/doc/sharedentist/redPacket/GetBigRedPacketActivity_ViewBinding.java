/*
 * Binds the four views of GetBigRedPacketActivity by id into its fields and clears them again on
 * unbind.
 */
package com.im.doc.sharedentist.redPacket;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class GetBigRedPacketActivity_ViewBinding implements Unbinder {
    private GetBigRedPacketActivity target;

    /**
     * Uses the window decor view as the search root, so any view in the activity's whole layout
     * can be found.
     */
    public GetBigRedPacketActivity_ViewBinding(GetBigRedPacketActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * findRequiredViewAsType throws when an id is missing or the view has another type, so a
     * broken layout fails here rather than later with a null field.
     */
    public GetBigRedPacketActivity_ViewBinding(GetBigRedPacketActivity target, View source) {
        this.target = target;

        target.ratePic_ImageView = Utils.findRequiredViewAsType(source, R.id.ratePic_ImageView, "field 'ratePic_ImageView'", ImageView.class);
        target.contestMaxMatch_TextView = Utils.findRequiredViewAsType(source, R.id.contestMaxMatch_TextView, "field 'contestMaxMatch_TextView'", TextView.class);
        target.content_RecyclerView = Utils.findRequiredViewAsType(source, R.id.content_RecyclerView, "field 'content_RecyclerView'", RecyclerView.class);
        target.share_TextView = Utils.findRequiredViewAsType(source, R.id.share_TextView, "field 'share_TextView'", TextView.class);
    }

    @Override
    public void unbind() {
        GetBigRedPacketActivity target = this.target;
        // A second unbind call throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled so that the activity no longer holds the views after unbinding.
        target.ratePic_ImageView = null;
        target.contestMaxMatch_TextView = null;
        target.content_RecyclerView=null;
        target.share_TextView=null;
    }
}
