/*
 * Collects a shared-dental posting from a form, checks the required fields, asks for confirmation
 * and submits it through BaseInterfaceManager.publishShareDental with the cached user's uid and
 * nickName. City data for the picker is parsed on a worker thread, started through mHandler from
 * initView. Tapping the city field opens the picker only after MSG_LOAD_CITY_SUCCESS has set
 * isLoaded. On a 200 result it posts a new ShareDental on EventBus and offers to open
 * ShareDentalDetailsActivity with the returned data; either choice finishes this screen. OkGo
 * requests tagged with this activity are cancelled in onDestroy.
 */
package com.im.doc.sharedentist.shareDentist;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.ShareDental;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.im.doc.sharedentist.utils.KeyBoardUtils;
import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.EventBus;

public class PublishShareDentalActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title_EditText)
    EditText title_EditText;
    @BindView(R.id.salary_EditText)
    EditText salary_EditText;
    @BindView(R.id.zyRequire_EditText)
    EditText zyRequire_EditText;
    @BindView(R.id.company_EditText)
    EditText company_EditText;
    @BindView(R.id.cityName_EditText)
    TextView cityName_EditText;
    @BindView(R.id.address_EditText)
    EditText address_EditText;
    @BindView(R.id.contactPhone_EditText)
    EditText contactPhone_EditText;
    @BindView(R.id.intro_EditText)
    EditText intro_EditText;

    /**
     * The publish-button checks fill these with trimmed input, but uploadData reads the views
     * again into its own locals, so these fields do not feed the request.
     */
    private String title,salary,zyRequire,company,cityName,address ,contactPhone;
    /**
     * The worker thread calls initCityDataAll on this object and the main thread later calls
     * ShowCityPickerView on it, so the picker is reached only once isLoaded is true.
     */
    ChoosePickerUtil choosePickerUtil=new ChoosePickerUtil();
    private MenuItem gMenuItem;
    /**
     * Written only in handleMessage on MSG_LOAD_CITY_SUCCESS, so it stays false after a failed
     * parse.
     */
    private boolean isLoaded;
    /**
     * Read from AppCache in initView; uploadData dereferences its uid and nickName, so it must be
     * non-null by the time the user publishes.
     */
    private User user;


    @Override
    public void attachPresenterView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_share_dental ;
    }


    /**
     * Drives city-data loading: MSG_LOAD_CITY_DATA starts parsing on a worker thread,
     * MSG_LOAD_CITY_SUCCESS marks it done, MSG_LOAD_CITY_FAILED reports failure. The worker gets
     * this handler, so results come back here on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppConstant.MSG_LOAD_CITY_DATA:
                    //解析数据
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            choosePickerUtil.initCityDataAll(PublishShareDentalActivity.this,mHandler);
                        }
                    }).start();
                    break;
                case AppConstant.MSG_LOAD_CITY_SUCCESS:
                    //解析完成
                    isLoaded = true;
                    break;
                case AppConstant.MSG_LOAD_CITY_FAILED:
                    //解析失败
                    ToastUitl.showShort("Parse Failed");
                    break;
            }
        }
    };

    @Override
    public void initView(Bundle savedInstanceState) {
        toolbar.setTitle("发布信息");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);  // 设置返回键
        // Toolbar menu clicks go to onMenuItemClick, which holds all the publish validation.
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
        // Start parsing data in a child thread
        mHandler.sendEmptyMessage(AppConstant.MSG_LOAD_CITY_DATA);
        user = AppCache.getInstance().getUser();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_recruit , menu);
        // The menu's publish item is kept and retitled so the same menu resource can show this
        // screen's label.
        gMenuItem = menu.findItem(R.id.publish_item);
        gMenuItem.setTitle("发布");
        return true;
    }

    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.publish_item:
                    // Fields are checked in form order, and the first empty one shows its toast
                    // and returns false. For example, with a title but a blank salary, only the
                    // salary message appears and the later fields are not read. The intro field is
                    // not checked, so an empty introduction passes.
                    title = title_EditText.getText().toString().trim();
                    if (TextUtils.isEmpty(title)){
                        ToastUitl.showShort("请输入合作标题");
                        return false;
                    }
                    salary = salary_EditText.getText().toString().trim();
                    if (TextUtils.isEmpty(salary)){
                        ToastUitl.showShort("请输入薪资待遇");
                        return false;
                    }
                    zyRequire = zyRequire_EditText.getText().toString().trim();
                    if (TextUtils.isEmpty(zyRequire)){
                        ToastUitl.showShort("请输入合作描述");
                        return false;
                    }
                    company = company_EditText.getText().toString().trim();
                    if (TextUtils.isEmpty(company)){
                        ToastUitl.showShort("请输入企业全称");
                        return false;
                    }
                    // cityName_EditText is a TextView filled by the city picker rather than typed,
                    // but it is checked the same way.
                    cityName = cityName_EditText.getText().toString().trim();
                    if (TextUtils.isEmpty(cityName)){
                        ToastUitl.showShort("请选择所在地区");
                        return false;
                    }
                    address = address_EditText.getText().toString().trim();
                    if (TextUtils.isEmpty(address)){
                        ToastUitl.showShort("请输入详细地址");
                        return false;
                    }
                    contactPhone = contactPhone_EditText.getText().toString().trim();
                    if (TextUtils.isEmpty(contactPhone)){
                        ToastUitl.showShort("请输入联系电话");
                        return false;
                    }
                    // Submission waits for confirmation. The null negative listener just dismisses
                    // the dialog and leaves the form as entered.
                    AlertDialog.Builder dialog =new AlertDialog.Builder(PublishShareDentalActivity.this);
                    dialog.setTitle("温馨提示");
                    dialog.setMessage("确定要发布该信息吗？");
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // showDialog runs before uploadData, which calls udapteDialog, and the
                            // request callback calls dismissDialog.
                            showDialog(PublishShareDentalActivity.this);
                            uploadData();
                        }
                    });
                    dialog.setNegativeButton("取消",null);
                    dialog.show();
                    break;
            }

            // Returns true for every item, including the publish path while the confirmation
            // dialog is still open.
            return true;
        }
    };

    private void uploadData(){
        udapteDialog("上传数据中...");
        // Values are re-read from the views at submit time, and intro_EditText is added as content
        // even though it was never validated.
        String title = title_EditText.getText().toString().trim();
        String salary = salary_EditText.getText().toString().trim();
        String zyRequire = zyRequire_EditText.getText().toString().trim();
        String company = company_EditText.getText().toString().trim();
        String cityName = cityName_EditText.getText().toString().trim();
        String address = address_EditText.getText().toString().trim();
        String contactPhone = contactPhone_EditText.getText().toString().trim();
        String content = intro_EditText.getText().toString().trim();
        BaseInterfaceManager.publishShareDental(this, title, salary, zyRequire, company, cityName, address, contactPhone,user.uid, user.nickName, content, new Listener<Integer, LzyResponse<ShareDental>>() {
            @Override
            public void onCallBack(Integer integer, LzyResponse<ShareDental> shareDentalLzyResponse) {
                // The progress dialog is dismissed whatever the status. For any code other than
                // 200 nothing more happens and the form stays open for another attempt.
                dismissDialog();
                if (integer == 200){
                    // The event carries a freshly constructed ShareDental, not the response data,
                    // so subscribers learn only that a posting was made.
                    ShareDental dental  = new ShareDental();
                    EventBus.getDefault().post(dental);
                    AlertDialog.Builder b =new  AlertDialog.Builder(PublishShareDentalActivity.this);
                    b.setTitle("温馨提示");
                    b.setMessage("发布成功，是否分享到朋友圈");
                    b.setPositiveButton("分享", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The server's returned ShareDental is what the details screen
                            // receives, with isShowShare set to true.
                            ShareDental data = shareDentalLzyResponse.data;
                            Intent intent = new Intent(PublishShareDentalActivity.this , ShareDentalDetailsActivity.class);
                            intent.putExtra("isShowShare",true);
                            intent.putExtra("ShareDental",data);
                            startActivity(intent);
                            // Finishing here keeps the submitted form out of the back stack behind
                            // the details screen.
                            finish();
                        }
                    });
                    b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    b.show();
                }
            }
        });
    }

    @OnClick(R.id.cityName_EditText)
    public void OnClick() {
        KeyBoardUtils.closeKeybord(this, cityName_EditText);
        // The picker needs the parsed city data, so it opens only after MSG_LOAD_CITY_SUCCESS.
        if (isLoaded) {
            choosePickerUtil.ShowCityPickerView(cityName_EditText);
        } else {
            Toast.makeText(PublishShareDentalActivity.this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always asks first, since the entered fields are not saved anywhere. Only the
        // positive button finishes the activity.
        AlertDialog.Builder dialog =new AlertDialog.Builder(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage("信息未保存，确定要退出吗？");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        dialog.setNegativeButton("取消",null);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Tagged requests are cancelled before teardown so their callbacks do not run against a
        // destroyed activity and show dialogs on it.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
