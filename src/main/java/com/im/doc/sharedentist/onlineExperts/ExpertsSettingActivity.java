/*
 * Lets an expert manage their service: it loads their profile, sets the consult and visit toggles
 * from it, and opens history, comment, price and work-time screens. expertDetail runs once from
 * initView, and every click is ignored until it has stored the experts object. Each toggle sends
 * only its own flag to the server, as "1" or "0", and passes null for the other.
 */
package com.im.doc.sharedentist.onlineExperts;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Experts;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;

public class ExpertsSettingActivity extends BaseActivity implements View.OnClickListener {
    ToggleButton consult_ToggleButton;
    ToggleButton visit_ToggleButton;

    /**
     * Set only when expertDetail gets a 200 response with a non-null result. onClick checks it
     * before doing anything, and the comment and work-time screens read its id.
     */
    private Experts experts;

    @Override
    public int getLayoutId() {
        return R.layout.activity_experts_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        TextView title_TextView = (TextView)toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("管理");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        findViewById(R.id.acceptsHistory_LinearLayout).setOnClickListener(this);
        findViewById(R.id.checkComment_LinearLayout).setOnClickListener(this);
        findViewById(R.id.editPrice_LinearLayout).setOnClickListener(this);
        findViewById(R.id.editTime_LinearLayout).setOnClickListener(this);
        consult_ToggleButton = (ToggleButton)findViewById(R.id.consult_ToggleButton);
        consult_ToggleButton.setOnClickListener(this);
        visit_ToggleButton = (ToggleButton)findViewById(R.id.visit_ToggleButton);
        visit_ToggleButton.setOnClickListener(this);

        expertDetail();
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public void onClick(View v) {
        // Guards every button, including the toggles, until the profile has loaded.
        if(experts == null)return;
        int id = v.getId();
        switch (id) {
            case R.id.acceptsHistory_LinearLayout:
                startActivity(ExpertOrderHistoryActivity.class);
                break;
            case R.id.checkComment_LinearLayout:
                if(experts != null)
                EvaluateForExpertActivity.startAction(this,experts.id+"");
                break;
            case R.id.editPrice_LinearLayout:
                startActivity(EditReceptionPriceActivity.class);
                break;
            case R.id.editTime_LinearLayout:
                SetWorkTimeActivity.startAction(this,experts.id+"");
                break;
            case R.id.consult_ToggleButton:
                // ToggleButton flips its checked state before calling the click listener, so
                // isChecked already holds the new value; null leaves the visit flag out of the
                // request.
                expertUpdate(consult_ToggleButton.isChecked()?"1":"0",null);
                break;
            case R.id.visit_ToggleButton:
                // Mirrors the consult case: only the visit flag is sent, and null is passed for
                // consult.
                expertUpdate(null,visit_ToggleButton.isChecked()?"1":"0");
                break;
        }
    }

    private void expertDetail(){
        BaseInterfaceManager.expertDetail(this, new Listener<Integer, Experts>() {
            @Override
            public void onCallBack(Integer state, Experts result) {
                if(state == 200 && result != null){
                    experts = result;
                    int isConsult = result.isConsult;
                    // Any nonzero value counts as switched on.
                    consult_ToggleButton.setChecked(isConsult != 0);
                    int isVisit = result.isVisit;
                    visit_ToggleButton.setChecked(isVisit != 0);
                }
            }
        });
    }

    private void expertUpdate(String isConsult,String isVisit){
        BaseInterfaceManager.expertUpdate(this, isConsult, isVisit, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer state, String result) {
                // A success toast is shown only for state 200; on any other state the toggle keeps
                // the value the user set.
                if(state == 200){
                    ToastUitl.showShort("设置成功");
                }
            }
        });
    }
}
