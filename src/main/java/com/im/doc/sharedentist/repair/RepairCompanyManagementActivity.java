/*
 * Company management screen. It loads one company's details by the uid from the intent and shows
 * the order count, both commission rates, staff count and notice. Taps on its rows open the order
 * list, the member list, the company QR code, or a text editor for one of the rates. The edited
 * rate comes back through onActivityResult, is checked, and is sent as an update; only on success
 * does the matching label change. repairCorp stays null until the detail request succeeds, and
 * every tap is ignored until then.
 */
package com.im.doc.sharedentist.repair;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Compile;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.RepairCorp;
import com.im.doc.sharedentist.compile.CompileInputActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;

public class RepairCompanyManagementActivity extends BaseActivity {
    private static String UID = "uid";

    @BindView(R.id.orderNum_TextView)
    TextView orderNum_TextView;
    @BindView(R.id.distRate_TextView)
    TextView distRate_TextView;
    @BindView(R.id.accDistRate_TextView)
    TextView accDistRate_TextView;
    @BindView(R.id.staffNum_TextView)
    TextView staffNum_TextView;
    @BindView(R.id.notice_TextView)
    TextView notice_TextView;

    /**
     * Set only by a successful detail response; OnClick reads its uid, realname and distRate.
     */
    private RepairCorp repairCorp;

    public static void startAction(Activity activity,String uid){
        Intent intent = new Intent(activity,RepairCompanyManagementActivity.class);
        intent.putExtra(UID,uid);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.repair_activity_company_management;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        View back_ImageView = toolbar.findViewById(R.id.back_ImageView);
        back_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title_TextView = (TextView)toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("公司管理");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        // The uid extra from startAction selects which company's details are requested.
        maintainCorpDetail(getIntent().getStringExtra(UID));
    }

    private void maintainCorpDetail(String uid){
        BaseInterfaceManager.maintainCorpDetail(this, uid, new Listener<Integer, RepairCorp>() {
            @Override
            public void onCallBack(Integer integer, RepairCorp corp) {
                // Any other status leaves repairCorp null and the labels empty, so taps stay
                // disabled.
                if (integer == 200){
                    repairCorp = corp;
                    setData(corp);
                }
            }
        });
    }

    private void setData(RepairCorp corp){
        if (corp != null){
            orderNum_TextView.setText(corp.orderNum + "");
            // The "%" added here is stripped again when the value is prefilled into the editor.
            distRate_TextView.setText(corp.distRate + "%");
            accDistRate_TextView.setText(corp.accDistRate + "%");
            notice_TextView.setText(FormatUtil.checkValue(corp.notice));
            staffNum_TextView.setText(corp.staffNum + "");
        }
    }

    /**
     * The fourth id is the text view itself rather than a layout, so it is the text that responds
     * to taps.
     */
    @OnClick({R.id.orderNum_LinearLayout,
                    R.id.distRate_LinearLayout,
                    R.id.accDistRate_TextView,
                    R.id.member_LinearLayout,
                    R.id.ewm_LinearLayout})
    public void OnClick(View view){
        if (repairCorp == null){
            return;
        }
        switch (view.getId()){
            case R.id.orderNum_LinearLayout:
                startActivity(RepairCompanyOrderListActivity.class);
                break;
            case R.id.distRate_LinearLayout:
                // Opens the editor prefilled with the current rate without "%", for example "10%"
                // becomes "10". Request code 99 marks the result as the service-fee rate.
                CompileInputActivity.startAction(this,
                        new Compile("公司上门服务费抽成(%)",
                                distRate_TextView.getText().toString().trim().replace("%",""),
                                "请输入抽成百分比,例如10%，则输入10,不抽成请输入0",
                                3,
                                "2"),99);
                break;
            case R.id.accDistRate_TextView:
                // Request code 98 marks the result as the accessory-fee rate.
                CompileInputActivity.startAction(this,
                        new Compile("公司配件费抽成(%)",
                                accDistRate_TextView.getText().toString().trim().replace("%",""),
                                "请输入抽成百分比,例如10%，则输入10,不抽成请输入0",
                                3,
                                "2"),98);
                break;
            case R.id.ewm_LinearLayout:
                // The QR link carries the company uid, and the notice shows the name and service
                // rate from the loaded details.
                RepairCompanyEwmActivity.startAction(this,
                        "公司二维码","http://m.apphost.example/app.html?mtgoto=bindcom&cid=" + repairCorp.uid,
                        "公司名称：" + repairCorp.realname + "\n抽成比例：" + repairCorp.distRate + "%\n\n维修员使用脉推牙医扫一扫二维码加入公司,加入公司后维修员的订单收益将按照抽成比例给予公司分成");
                break;
            case R.id.member_LinearLayout:
                startActivity(RepairCompanyMemberListActivity.class);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, results without data and empty text are ignored.
        if (resultCode == Activity.RESULT_OK && data != null){
            String text = data.getStringExtra(CompileInputActivity.RESULT_TEXT);
            if (!TextUtils.isEmpty(text)){
                if (requestCode == 99){
                    try{
                        // Non-numeric text throws NumberFormatException and ends in the
                        // format-error toast. A value above 100 shows a toast and sends nothing,
                        // while "15" is sent as "15".
                        int value = Integer.parseInt(text);
                        if (value > 100){
                            ToastUitl.showShort("公司上门服务费抽成不能大于100");
                            return;
                        }
                        // Only the service rate is passed; the accessory-rate argument is null.
                        maintainCorpUpdate(value + "",null);
                    }catch (Exception e){
                        e.printStackTrace();
                        ToastUitl.showShort("公司上门服务费抽成格式错误");
                    }
                }else if(requestCode == 98){
                    try{
                        int value = Integer.parseInt(text);
                        if (value > 100){
                            ToastUitl.showShort("公司配件费抽成不能大于100");
                            return;
                        }
                        // Here the service-rate argument is null and only the accessory rate is
                        // passed.
                        maintainCorpUpdate(null,value + "");
                    }catch (Exception e){
                        e.printStackTrace();
                        ToastUitl.showShort("公司配件费抽成格式错误");
                    }
                }
            }
        }
    }

    /**
     * On status 200 it shows the server's message and then updates only the label whose argument
     * is non-empty, adding "%". Any other status changes nothing on screen.
     */
    private void maintainCorpUpdate(final String distRate, String accDistRate){
        BaseInterfaceManager.maintainCorpUpdate(this, distRate, accDistRate, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String s) {
                if (200 == integer){
                    ToastUitl.showShort(s);
                    if (!TextUtils.isEmpty(distRate)){
                        distRate_TextView.setText(distRate + "%");
                    }
                    if (!TextUtils.isEmpty(accDistRate)){
                        accDistRate_TextView.setText(accDistRate + "%");
                    }
                }
            }
        });
    }

    @Override
    public void attachPresenterView() {

    }
}
