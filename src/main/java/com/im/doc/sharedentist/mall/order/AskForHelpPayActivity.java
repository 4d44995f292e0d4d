/*
 * Shows the "pay on my behalf" screen for one mall order, where the user picks a person to ask to
 * pay it. startAction passes the order id, and initView fills the list from AppCache's cached
 * helper list and fetches the order detail. On success, setData shows the price and starts a
 * one-second background ticker that reposts getTimingTime to the UI thread. Picking a listed user
 * opens a chat that auto-sends the order's share link and moves that user to the front of the
 * cache. Searching by keyword or by a picked contact's phone replaces the list through queryUser,
 * and stopThread ends the ticker on back or destroy.
 */
package com.im.doc.sharedentist.mall.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.bean.Body;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.AntiShakeUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.JsonUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.activePermissions.permission.IPermissionListenerWrap;
import com.im.doc.sharedentist.activePermissions.permission.Permission;
import com.im.doc.sharedentist.activePermissions.permission.PermissionsHelper;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.GetPhoneNumberFromMobile;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallOrder;
import com.im.doc.sharedentist.bean.Notice;
import com.im.doc.sharedentist.bean.ParcelableShare;
import com.im.doc.sharedentist.bean.UrlLink;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.chat.ChattingActivity;
import com.im.doc.sharedentist.guanjia.util.GetContact;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.SoftKeyBoardListener;
import com.im.doc.sharedentist.utils.UrlUtil;
import com.im.doc.sharedentist.utils.WeiXinShareUtil;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AskForHelpPayActivity extends BaseActivity{
    @BindView(R.id.payPrice_TextView)
    TextView payPrice_TextView;
    @BindView(R.id.leftTime_TextView)
    TextView leftTime_TextView;
    @BindView(R.id.search_EditText)
    EditText search_EditText;
    @BindView(R.id.clear_ImageView)
    ImageView clear_ImageView;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.bottom_LinearLayout)
    LinearLayout bottom_LinearLayout;

    private List<Notice> noticeList;

    /**
     * Renders each User row with a rounded avatar and a checked nickname; the divider is made
     * invisible on position 0 so the first row has no line above it.
     */
    BaseQuickAdapter adapter = new BaseQuickAdapter<User,BaseViewHolder>(R.layout.ask_for_help_pay_friend_item) {

        @Override
        protected void convert(BaseViewHolder holder, User item) {
            holder.getView(R.id.driver_View).setVisibility(holder.getLayoutPosition()==0?View.INVISIBLE:View.VISIBLE);
            ImageView photo_ImageView = holder.getView(R.id.photo_ImageView);
            ImageLoaderUtils.displayCornerAvatar(AskForHelpPayActivity.this,photo_ImageView,item.photo);
            holder.setText(R.id.nickName_TextView, FormatUtil.checkValue(item.nickName));
        }
    };

    /**
     * Intent extra key shared by startAction and initView for passing the order id.
     */
    private static String ORDERID = "orderId";
    public static void startAction(Context context, String orderId){
        Intent intent = new Intent(context,AskForHelpPayActivity.class);
        intent.putExtra(ORDERID,orderId);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        View back= toolbar.findViewById(R.id.back_ImageView);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_TextView= toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("找人代付");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        search_EditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any search action is consumed (returns true) even when the trimmed text is
                // empty, but only non-empty text triggers queryUser.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ) {
                    String keyWord = search_EditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyWord)) {
                        queryUser(keyWord);
                    }
                    return true;
                }

                return false;
            }
        });
        search_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = search_EditText.getText().toString().trim();
                if(TextUtils.isEmpty(content)){
                    // Emptying the field restores the cached helper list, undoing any search
                    // results shown by queryUser.
                    adapter.replaceData(AppCache.getInstance().getHelpPayUserList());
                    clear_ImageView.setVisibility(View.GONE);
                }else {
                    clear_ImageView.setVisibility(View.VISIBLE);
                }
            }
        });
        // The bottom bar is hidden when the keyboard shows and shown again when it hides.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                bottom_LinearLayout.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                bottom_LinearLayout.setVisibility(View.VISIBLE);
            }
        });

        recy.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(recy);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                User user = (User) adapter.getItem(position);
                send(user.nickName,user.photo,user.uid);
                List<User>userList = AppCache.getInstance().getHelpPayUserList();
                // The remove is guarded by an emptiness check. The userList.add(0,user) below still runs
                // and needs getHelpPayUserList to return a non-null list.
                if(FormatUtil.checkListEmpty(userList)&&userList.contains(user)){
                    userList.remove(user);
                }
                userList.add(0,user);
                AppCache.getInstance().setHelpPayUserList(userList);
            }
        });
        String orderId = getIntent().getStringExtra(ORDERID);
        // Without an order id the list stays empty and mallOrder stays null, so OnClick and send
        // do nothing.
        if(!TextUtils.isEmpty(orderId)){
            interList2();
            mallOrderDetail(orderId);
        }
    }
    private void send(String nickName , String photo , String uid){
        // send is a no-op until mallOrderDetail has stored an order that carries a share object.
        if(mallOrder!=null&&mallOrder.behalfPayShareObject!=null){
            ParcelableShare behalfPayShareObject = mallOrder.behalfPayShareObject;
            if (behalfPayShareObject != null) {
                Intent intent = new Intent(this, ChattingActivity.class);
                Contacts c = new Contacts();
                c.nickName = nickName;
                c.photo = photo;
                // Chat ids are the uid plus "@chat.example". myId joins the logged-in user's jid and the
                // peer jid with "+".
                c.jid = uid+"@chat.example";
                c.loginUserUid = AppCache.getInstance().getUser().uid;
                c.myId = c.loginUserUid +"@chat.example"+"+"+c.jid;
                UrlLink link = new UrlLink();
                link.urlAddress = behalfPayShareObject.shareUrl;
                link.urlTitle = behalfPayShareObject.shareTitle;
                link.urlDesc = behalfPayShareObject.shareDesc;
                link.urlLogo = behalfPayShareObject.shareLogo;
                Body body = new Body();
                User user = AppCache.getInstance().getUser();
                body.uid = user.uid;
                body.myName = user.nickName;
                body.myAvatar = user.photo;
                // The share link is serialized into the body's content, then the whole body is
                // serialized again into the chat intent extra, so ChattingActivity receives nested
                // JSON with type "6".
                body.content = JsonUtils.toJson(link);
                body.type ="6";
                intent.putExtra("chat_auto_send_content_key", JsonUtils.toJson(body));
                intent.putExtra("CHAT_WITH_USER_KEY", c);
                startActivity(intent);
            }
        }
    }
    private MallOrder mallOrder;
    /**
     * Only a 200 code stores the order and starts the countdown; other codes leave the screen
     * without price or timer.
     */
    private void mallOrderDetail(String orderId){
        BaseInterfaceManager.mallOrderDetail(this, orderId, new Listener<Integer, MallOrder>() {
            @Override
            public void onCallBack(Integer code, MallOrder mallOrder) {
                if(code == 200){
                    AskForHelpPayActivity.this.mallOrder = mallOrder;
                    setData();
                }
            }
        });
    }
    @OnClick({R.id.clear_ImageView,R.id.contacts_ImageView,R.id.friend_LinearLayout})
    public void OnClick(View view){
        // Clicks are dropped when AntiShakeUtil.check reports true for this view id, and all three
        // buttons are ignored until the order has loaded.
        if(AntiShakeUtil.check(view.getId())){
            return;
        }
        if(mallOrder==null){
            return;
        }
        switch (view.getId()){
            case R.id.clear_ImageView:
                search_EditText.setText("");
                break;
            case R.id.contacts_ImageView:
                checkContacPermission();
                break;
            case R.id.friend_LinearLayout:
                WeiXinShareUtil weiXinShareUtil = new WeiXinShareUtil(this);
                // Shares the order's behalfPayQrcode image through WeiXinShareUtil.
                weiXinShareUtil.sendPicShare(this,0,mallOrder.behalfPayQrcode,-1);
                break;
        }
    }
    private void interList2(){
        List<User>userList = AppCache.getInstance().getHelpPayUserList();
        adapter.replaceData(userList);
    }
    /**
     * stopThread runs before a new ticker starts, so a repeated setData call does not leave two
     * threads updating the label.
     */
    private void setData(){
        payPrice_TextView.setText("¥"+FormatUtil.reserveCapital(mallOrder.payPrice));
        getTimingTime();
        stopThread();
        timeRunable = new MytimeRunable();
        timeThread = new Thread(timeRunable);
        timeThread.start();
    }
    /**
     * Sets the runnable's flag and interrupts the thread; an interrupt during sleep throws inside
     * run and hits the break, so the loop ends without waiting for the flag.
     */
    public void stopThread(){
        if(timeRunable!=null){
            timeRunable.endThread = true;
            timeRunable = null;
        }
        if(timeThread!=null){
            timeThread.interrupt();
            timeThread = null;
        }
    }
    private MytimeRunable timeRunable;
    private Thread timeThread;
    /**
     * Cached deadline string, computed once from the order on the first getTimingTime call and
     * reused on every tick.
     */
    private String payEndDt;
    /**
     * Ticker loop: sleeps one second, then posts getTimingTime to the UI thread; it stops when
     * endThread is set, the thread is interrupted, or any exception occurs.
     */
    class MytimeRunable implements Runnable{
        boolean endThread;
        @Override
        public void run() {
            while (!endThread&&!Thread.interrupted()){
                try {
                    Thread.sleep(1000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getTimingTime();
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                    break;
                }
            }
        }
    }
    /**
     * Requires mallOrder to be set, which holds because only setData calls this directly and
     * setData starts the ticker.
     */
    private void getTimingTime(){
        if(TextUtils.isEmpty(payEndDt)){
            // payment deadline: creation time offset by payExpired in the HOUR_OF_DAY field
            payEndDt = TimeUtil.getStringByOffset(mallOrder.createDt, TimeUtil.dateFormatYMDHMS, Calendar.HOUR_OF_DAY,mallOrder.payExpired);
        }
        if(!TextUtils.isEmpty(payEndDt)){
            String currentDt=TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS);
            // deltime is the milliseconds from now until the deadline, split into day, hour,
            // minute and second. Each unit is clamped at zero, and a one-digit value is padded to
            // two digits by checking the string length of 2 (digit plus unit character).
            long deltime = TimeUtil.getTimeDifferenceSSS(TimeUtil.dateFormatYMDHMS,currentDt,payEndDt);
            String timeStr ="";
            // Example: deltime 90061000 gives day 1 ("01天"), hour 1, minute 1 and second 1, so the
            // label reads "01天01时01分01秒". With a past deadline every part clamps to 0, and the day
            // part is omitted.
            long day=deltime/(24*60*60*1000);
            if(day<0){
                day=0;
            }
            if(day>0){
                timeStr+= day+"天";
                if(timeStr.length()==2){
                    timeStr ="0"+timeStr;
                }
            }
            long hour=(deltime-day*24*60*60*1000)/(60*60*1000);
            if(hour<0){
                hour=0;
            }
            String hour_str  =hour+"时";
            if(hour_str.length()==2){
                hour_str="0"+hour_str;
            }
            long minute=(deltime-day*24*60*60*1000-hour*60*60*1000)/(60*1000);
            if(minute<0){
                minute=0;
            }
            String minute_str=minute+"分";
            if(minute_str.length()==2){
                minute_str=0+minute_str;
            }
            long second=(deltime-day*24*60*60*1000-hour*60*60*1000-minute*60*1000)/1000;
            if(second<0){
                second=0;
            }
            String second_str=second+"秒";
            if(second_str.length()==2){
                second_str=0+second_str;
            }
            timeStr=timeStr+hour_str+minute_str+second_str;
            // The null check lets a tick that is already posted do nothing once the ViewBinding
            // has been unbound and the field nulled.
            if(leftTime_TextView!=null){
                leftTime_TextView.setText(FormatUtil.checkValue(timeStr));
            }
        }
    }
    public void checkContacPermission() {

        // When READ_CONTACTS is granted, the contact picker opens with request code 1, unless
        // getReadStatus is false. In that case a dialog is shown instead and the picker is not
        // opened.
        PermissionsHelper.init(this).requestEachPermissions(new String[]{android.Manifest.permission.READ_CONTACTS}, new IPermissionListenerWrap.IEachPermissionListener() {
            @Override
            public void onAccepted(Permission p) {
                if (p.granted) {

                    if(!GetPhoneNumberFromMobile.getReadStatus(AskForHelpPayActivity.this)){
                        AlertDialog.Builder builder = new AlertDialog.Builder(AskForHelpPayActivity.this);
                        builder.setTitle("启用手机通讯录");
                        builder.setMessage("看看手机通讯录中谁使用" + getString(R.string.app_name));
                        builder.setNegativeButton("以后再说", null);
                        builder.setPositiveButton("好", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The positive button only dismisses, so neither button goes on to
                                // open the picker.
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                        return;
                    }
                    AskForHelpPayActivity.this.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);

                } else{
                    // A denial that can still show a rationale only shows a message. Otherwise the
                    // dialog's callback opens this app's system settings page with request code
                    // 99, which onActivityResult does not handle.
                    if(p.shouldShowRequestPermissionRationale){
                        DialogUtil.showSimpleSingleCallBackDialog(AskForHelpPayActivity.this, "您拒绝了读取通讯录权限，为了您的正常使用，请重新授予", false, new Listener<Integer, String>() {
                            @Override
                            public void onCallBack(Integer integer, String s) {

                            }
                        });
                    }else{
                        DialogUtil.showSimpleSingleCallBackDialog(AskForHelpPayActivity.this, "您禁用了读取通讯录权限，为了您的正常使用，请手动去设置授予", false, new Listener<Integer, String>() {
                            @Override
                            public void onCallBack(Integer integer, String s) {
                                Uri packageURI = Uri.parse("package:" + AskForHelpPayActivity.this.getPackageName());
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                AskForHelpPayActivity.this.startActivityForResult(intent, 99);
                            }
                        });
                    }
                }
            }

            @Override
            public void onException(Throwable e) {
                ToastUitl.showShort(e.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the contact-picker result (request code 1) is processed, and a cancelled pick is
        // ignored.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (data != null) {
                Uri uri = data.getData();
                Cursor cursor = managedQuery(uri, null, null, null, null);
                // The cursor is moved to the picked contact's row before GetContact reads the
                // phone from it.
                cursor.moveToFirst();
                String phone = GetContact.getContactPhone(this, cursor);
                if (!TextUtils.isEmpty(phone)) {
                    // Setting the text fires afterTextChanged, which shows the clear icon, before
                    // the search runs with the same number.
                    search_EditText.setText(FormatUtil.checkValue(phone));
                    search_EditText.setSelection(phone.length());
                    queryUser(phone);
                }
            }
        }
    }
    private void queryUser(String phone){
        // The list is emptied before the request so earlier rows are not shown while the new query
        // is pending.
        adapter.replaceData(new ArrayList());
        // The keyword or phone goes in as the fourth argument; on a 200 code with data, the
        // results replace the list.
        BaseInterfaceManager.queryUser(this, true, null, phone, null, 1, 20, new Listener<Integer, Response>() {
            @Override
            public void onCallBack(Integer code, Response response) {
                if (code == 200) {
                    LzyResponse target = (LzyResponse) response.body();
                    if(target != null&&target.data!=null){
                        ArrayList<User> data = (ArrayList<User>) target.data;
                        if(FormatUtil.checkListEmpty(data)){
                            adapter.replaceData(data);
                        }else{
                            // An empty result means no matching account, so the user is offered an
                            // invite instead.
                            DialogUtil.showSimpleSingleCallBackDialog(AskForHelpPayActivity.this, "此用户还未注册", "去邀请", true, new Listener<Integer, String>() {
                                @Override
                                public void onCallBack(Integer callBackType, String s) {
                                    // A callback type of 1 is taken as the invite choice. The
                                    // user's shareActionUrl is opened with onlywx=1 appended, but
                                    // only if it is non-empty and passes UrlUtil.isWebUrl.
                                    if(callBackType==1){
                                        String shareActionUrl  = AppCache.getInstance().getUser().shareActionUrl;
                                        if (TextUtils.isEmpty(shareActionUrl)){
                                            return;
                                        }
                                        if(!UrlUtil.isWebUrl(shareActionUrl)){
                                            return;
                                        }
                                        String url = UrlUtil.addParam(shareActionUrl,"onlywx","1");
                                        UrlUtil.skipByLink(AskForHelpPayActivity.this,url);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Stops the ticker before the default back handling finishes the activity; onDestroy
        // repeats this for other ways of closing.
        stopThread();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        stopThread();
        super.onDestroy();
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ask_for_help_pay;
    }

}
