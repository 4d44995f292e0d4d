/*
 * Inflates a small panel with a picture button. Tapping the button opens the image picker grid and
 * starts it from the hosting activity, so the picked result comes back to that activity under
 * request code 2222, not to this fragment.
 */
package com.im.doc.sharedentist.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.im.doc.sharedentist.R;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.zejian.emotionkeyboard.fragment.BaseFragment;

public class AddOtherFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout. fragment_addother, container, false);
        ImageButton pic_ImageButton=view.findViewById(R.id.pic_ImageButton);
        pic_ImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                // The request is started on the activity, not the fragment, so only the activity's
                // onActivityResult sees it. That handler must check for code 2222 to tell this
                // result apart from the activity's other requests.
                getActivity().startActivityForResult(intent, 2222);
            }
        });
        return  view;
    }
}
