package com.im.doc.baselibrary.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog fragment that shows a layout and hands the inflated view to a listener.
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * The layout id travels in the arguments, which survive fragment recreation while fields do
     * not.
     */
    private static final String LAYOUT_ID = "layout_id";

    /**
     * A plain field that is not saved. After the fragment is recreated it is null until set again,
     * and viewInited is not called.
     */
    private ViewInitedListener viewInitedListener;

    public interface ViewInitedListener {
        void viewInited(View view);
    }

    public static BaseDialogFragment newInstance(int layoutId) {
        BaseDialogFragment fragment = new BaseDialogFragment();
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID, layoutId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setViewInitedListener(ViewInitedListener viewInitedListener) {
        this.viewInitedListener = viewInitedListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requireArguments throws if the fragment was built without newInstance. attachToRoot is
        // false because the fragment attaches the view itself.
        return inflater.inflate(requireArguments().getInt(LAYOUT_ID), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (viewInitedListener != null) {
            viewInitedListener.viewInited(view);
        }
    }
}
