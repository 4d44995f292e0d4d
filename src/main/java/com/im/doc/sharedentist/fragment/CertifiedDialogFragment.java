/*
 * Shows a small dialog with a title and a message and tells the hosting activity once its view is
 * built. getInstance puts both strings into the fragment arguments. onAttach requires the host
 * activity to implement DialogFragmentListener and keeps it. onCreateView inflates the layout,
 * reads the arguments into the text views and then calls DialogFragmentComplete on that host.
 * onStart then widens the dialog window to the full screen width.
 */
package com.im.doc.sharedentist.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.sharedentist.R;

public class CertifiedDialogFragment extends DialogFragment {
    /**
     * Filled from the fragment arguments in onCreateView, not by getInstance, so it is null until
     * the view has been created.
     */
    public String content;
    public String title;
    /**
     * These four view references are null until onCreateView has run.
     */
    public TextView title_TextView;
    public TextView message_TextView;
    public Button sure_Button;
    public ImageView cancle_ImageView;

    /**
     * The host activity, kept in onAttach and called from onCreateView.
     */
    private DialogFragmentListener dialogFragmentListener;

    /**
     * 重写上下文方法，参数为Activity类型，（获取上下文）强制转换成DialogFragmentListener
     * 目的为了调用接口中的抽象方法
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails when the host activity does not implement the interface, and the
            // error is thrown again with the activity's name in the message.
            dialogFragmentListener = (DialogFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement"
                    +"on MyDialogFragment_Listener");
        }
    }
    //创建一个接口
    public interface DialogFragmentListener {
        void DialogFragmentComplete();
    }


    /**
     * Keeps the values in the argument Bundle, which the framework carries over when it recreates
     * the fragment, instead of in fields.
     */
    public static CertifiedDialogFragment getInstance(String title, String content) {

        CertifiedDialogFragment certifiedDialogFragment = new CertifiedDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putString("title", title);
        certifiedDialogFragment.setArguments(bundle);
        return certifiedDialogFragment;
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the dialog's own title area, since the inflated layout supplies its own
        // title_TextView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.MyDialog;

        View view = inflater.inflate(R.layout.non_certified_reminder, container);

        // A transparent window background lets the layout's own background and shape show without
        // the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        title_TextView =   view.findViewById(R.id.title_TextView);
        message_TextView =   view.findViewById(R.id.message_TextView);
        sure_Button =   view.findViewById(R.id.sure_Button);
        cancle_ImageView =   view.findViewById(R.id.cancle_ImageView);
        // Expects arguments set by getInstance; a fragment built with the bare constructor has no
        // arguments here.
        content=  getArguments().getString("content");
        title=  getArguments().getString("title");

        message_TextView.setText(FormatUtil.checkValue(content));
        title_TextView.setText(FormatUtil.checkValue(title));


        // Runs each time the view is created, after both texts are set, so the host sees the
        // dialog fully filled.
        dialogFragmentListener.DialogFragmentComplete();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 设置宽度为屏宽
        DisplayMetrics dm = new DisplayMetrics();
        // On a screen 1080 px wide, dm.widthPixels is 1080, so the dialog becomes 1080 px wide.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Only the width changes; the height is read back from the window's current layout
        // attributes.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
    }

}
