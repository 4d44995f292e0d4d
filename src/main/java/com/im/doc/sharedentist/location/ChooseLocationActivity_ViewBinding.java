/*
 * Connects ChooseLocationActivity to its layout. The constructor looks up six required views under
 * a root view, stores them in the activity's fields, and routes clicks on the locate icon to the
 * activity's OnClick. unbind reverses this by clearing those fields and the click listener, and it
 * may run only once per binding.
 */
package com.im.doc.sharedentist.location;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

public class ChooseLocationActivity_ViewBinding implements Unbinder {

    /**
     * Activity whose fields this binding fills. unbind sets it to null, which is how a second
     * unbind call is detected.
     */
    private ChooseLocationActivity target;

    /**
     * OnClick
     */
    private View dingweiView;

    /**
     * Uses the window's decor view as the lookup root, so the activity's content view must already
     * be set when this runs.
     */
    public ChooseLocationActivity_ViewBinding(ChooseLocationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChooseLocationActivity_ViewBinding(ChooseLocationActivity target, View source) {
        this.target = target;

        target.search_LinearLayout = Utils.findRequiredViewAsType(source, R.id.search_LinearLayout, "field 'search_LinearLayout'", LinearLayout.class);
        target.keyword_EditText = Utils.findRequiredViewAsType(source, R.id.keyword_EditText, "field 'keyword_EditText'", EditText.class);

        target.map_RelativeLayout = Utils.findRequiredViewAsType(source, R.id.map_RelativeLayout, "field 'map_RelativeLayout'", RelativeLayout.class);
        // One lookup serves both the ImageView field and the click binding. The debouncing
        // listener drops rapid repeat clicks before forwarding to OnClick.
        dingweiView = Utils.findRequiredView(source, R.id.dingwei_ImageView, "field 'dingwei_ImageView' and method 'OnClick'");
        target.dingwei_ImageView = Utils.castView(dingweiView, R.id.dingwei_ImageView, "field 'dingwei_ImageView'", ImageView.class);
        dingweiView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.poi_list, "field 'mRecyclerView'", RecyclerView.class);
        target.search_ProgressBar = Utils.findRequiredViewAsType(source, R.id.search_ProgressBar, "field 'search_ProgressBar'", ProgressBar.class);
    }


    @Override
    public void unbind() {
        // The target is copied to a local before the field is nulled, so its view fields can still
        // be cleared. A null target means unbind already ran.
        ChooseLocationActivity temp = target;

        if (temp == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        temp.search_LinearLayout = null;
        temp.keyword_EditText = null;

        temp.map_RelativeLayout = null;
        temp.dingwei_ImageView = null;
        temp.mRecyclerView = null;
        temp.search_ProgressBar = null;

        // Detaching the listener drops the anonymous listener's reference to the activity, which
        // the cleared fields alone would not release.
        dingweiView.setOnClickListener(null);
        dingweiView = null;
    }
}
