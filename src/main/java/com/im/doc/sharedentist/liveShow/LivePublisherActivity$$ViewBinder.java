/*
 * Binds the five views of the LivePublisherActivity layout to its fields and routes the send
 * button's clicks to the activity's onClick, then clears those fields again in unbind. Every
 * lookup uses findRequiredView, so a layout without one of these ids fails binding rather than
 * leaving a field null.
 */
package com.im.doc.sharedentist.liveShow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.im.doc.sharedentist.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class LivePublisherActivity$$ViewBinder<T extends LivePublisherActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
        View view1 = (View) finder.findRequiredView(source, R.id.video_view, "field 'mCaptureView'");
        target.mCaptureView = (TXCloudVideoView) finder.castView(view1, R.id.video_view, "field 'mCaptureView'");
        View view2 = (View) finder.findRequiredView(source, R.id.text_EditText, "field 'text_EditText'");
        target.text_EditText = (EditText) finder.castView(view2, R.id.text_EditText, "field 'text_EditText'");
        // The description names both the field and the click method, so a failed lookup reports
        // every binding that depends on this one view.
        View view3 = (View) finder.findRequiredView(source, R.id.send_Button,
                "field 'send_Button' and method 'onClick'");
        target.send_Button = (Button) finder.castView(view3, R.id.send_Button, "field 'send_Button'");
        // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has
        // been handled, so a fast double tap sends one message, not two.
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View view4 = (View) finder.findRequiredView(source, R.id.recy, "field 'recy'");
        target.recy = (RecyclerView) finder.castView(view4, R.id.recy, "field 'recy'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's hold on the views; the click listener set in
        // bind stays on the button itself.
        target.toolbar = null;
        target.mCaptureView = null;
        target.text_EditText = null;
        target.send_Button = null;
        target.recy = null;
    }
}
