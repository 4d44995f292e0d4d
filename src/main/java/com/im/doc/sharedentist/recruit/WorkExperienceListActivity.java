/*
 * Lists the current user's work-experience entries from the server and opens
 * AddWorkExperienceActivity to add or edit one. jobsResumeWorkList fetches entries by the cached
 * user's uid and fills MyAdapter. EventBus links this screen to the editor: a
 * "workexperience_change" string reloads the list, and leaving this screen posts
 * "workexperience_return". Registration in initView is paired with the unregister in onDestroy.
 */
package com.im.doc.sharedentist.recruit;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.WorkExperience;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkExperienceListActivity extends BaseActivity {

    @Override
    public void attachPresenterView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_experience_list;
    }

    MyAdapter myAdapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("工作经历");
        TextView right_TextView = toolbar.findViewById(R.id.right_TextView);
        right_TextView.setText("新增");
        right_TextView.setVisibility(View.VISIBLE);
        right_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's right button opens the editor with no entry, for adding a new one.
                startActivity(AddWorkExperienceActivity.class);
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        RecyclerView workExperienceList_RecyclerView = findViewById(R.id.workExperienceList_RecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        workExperienceList_RecyclerView.setLayoutManager(linearLayoutManager);
        myAdapter = new MyAdapter();
        myAdapter.bindToRecyclerView(workExperienceList_RecyclerView);
        myAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tapped row opens the same editor with that entry, for editing.
                WorkExperience workExperience = myAdapter.getItem(position);
                AddWorkExperienceActivity.startAction(WorkExperienceListActivity.this, workExperience);
            }
        });
        // Registers for EventBus events before the first load, so a change posted while this
        // screen is alive triggers a reload.
        EventBus.getDefault().register(WorkExperienceListActivity.this);
        jobsResumeWorkList();
    }

    private void jobsResumeWorkList() {
        // Shows a progress dialog that the callback always dismisses. Only code 200 replaces the
        // data, so any other code leaves the earlier list on screen.
        showDialog(this);
        BaseInterfaceManager.jobsResumeWorkList(this,
                AppCache.getInstance().getUser().uid,
                new Listener<Integer, List<WorkExperience>>() {
                    @Override
                    public void onCallBack(Integer aType, List<WorkExperience> workExperienceList) {
                        dismissDialog();
                        if (aType == 200) {
                            myAdapter.replaceData(workExperienceList);
                            // The shared empty layout is set when checkListEmpty rejects the
                            // returned list.
                            if (!FormatUtil.checkListEmpty(workExperienceList)) {
                                myAdapter.setEmptyView(R.layout.base_empty_layout);
                            }
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String eventKey) {
        // Called on the main thread for any posted String; every key except
        // "workexperience_change" is ignored.
        if ("workexperience_change".equals(eventKey)) {
            jobsResumeWorkList();
        }
    }

    @Override
    protected void onDestroy() {
        // The return event is posted while this activity is still registered; onEventMainThread
        // ignores it because only "workexperience_change" reloads.
        EventBus.getDefault().post("workexperience_return");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Row adapter that shows only each entry's company name, passed through FormatUtil.checkValue.
     */
    class MyAdapter extends BaseQuickAdapter<WorkExperience, BaseViewHolder> {

        public MyAdapter() {
            super(R.layout.resume_work_experience_ilist_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, WorkExperience item) {
            TextView company_TextView = helper.getView(R.id.company_TextView);
            company_TextView.setText(FormatUtil.checkValue(item.company));
        }
    }
}
