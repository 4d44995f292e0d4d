package com.im.doc.sharedentist.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.im.doc.sharedentist.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment base of the app: inflates getLayoutId, binds the views, then calls initPresenter and
 * initView. parentActivity is the hosting activity.
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;
    protected Activity parentActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set before initPresenter and initView so subclasses can use it there.
        parentActivity = getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Binding runs before initPresenter and initView so the annotated fields are already set
        // when they run.
        ButterKnife.bind(this, rootView);
        initPresenter();
        initView(savedInstanceState);
        return rootView;
    }

    public abstract int getLayoutId();

    public abstract void initPresenter();

    public abstract void initView(Bundle savedInstanceState);

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    /**
     * Shows the layout's back button (back_ImageView), which closes the hosting activity.
     */
    public void setShowBack(boolean showBack) {
        // Does nothing before onCreateView has run, or if the layout has no back_ImageView.
        View back = rootView == null ? null : rootView.findViewById(R.id.back_ImageView);
        if (back == null) {
            return;
        }
        back.setVisibility(showBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Subclasses may register themselves. This unregisters them, and only when they are
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
