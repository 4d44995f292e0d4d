/*
 * Shows a paged list of tasks that earn coins and lets the user carry one out. Pages of 20 come
 * from BaseInterfaceManager.getMtbTask: pull-to-refresh reloads page 1, and reaching the end of
 * the list requests the next page. A task's button either opens the contact picker or shares the
 * task's content to the WeChat timeline or a WeChat chat, and the chosen task is kept in a field.
 * The picked contact's phone number, or null when a WeChat response arrives on the EventBus, is
 * then reported for that task. On success the activity posts "mtb_change" and reloads.
 */
package com.im.doc.sharedentist.my;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.JsonUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MtbTask;
import com.im.doc.sharedentist.bean.Share;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.WeiXinShareUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GetMTBActivity extends BaseActivity {

    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    /**
     * Binds one task row: icon, title, coin reward, used count, and a remark in parentheses that
     * is shown only when non-empty.
     */
    BaseQuickAdapter<MtbTask,BaseViewHolder> adapter=new BaseQuickAdapter<MtbTask, BaseViewHolder>(R.layout.mtb_task_list_item){

        @Override
        protected void convert(BaseViewHolder helper, final MtbTask item) {
            final  ImageView icon_ImageView =helper.getView(R.id.icon_ImageView);
            ImageLoaderUtils.displayThumbnail(GetMTBActivity.this,icon_ImageView, BaseUtil.getNetPic(item.icon));
            helper.setText(R.id.mtitle_TextView,FormatUtil.checkValue(item.title));
            helper.setText(R.id.mtb_TextView,"+"+item.mb+"脉推币");
            helper.setText(R.id.used_TextView,item.used+"");

            TextView remark_TextView=helper.getView(R.id.remark_TextView);
            String remark=item.remark;
            remark_TextView.setText("（"+FormatUtil.checkValue(remark)+"）");
            if(TextUtils.isEmpty(remark)){
                remark_TextView.setVisibility(View.GONE);
            }else{
                remark_TextView.setVisibility(View.VISIBLE);
            }

            TextView action_TextView=helper.getView(R.id.action_TextView);
            // Requires a non-null title of at least two characters; e.g. a title 邀请好友 gives the
            // label 去邀请.
            action_TextView.setText("去"+item.title.substring(0,2));
            action_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The task is stored before acting because the contact result and the WeChat
                    // response arrive later, and taskCallBack reads the id from this field.
                    task=item;
                    // actType 1 opens the contact picker with request code 1, 2 shares to the
                    // WeChat timeline and 3 to a WeChat chat; other values do nothing.
                    if (item.actType==1){
                        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);
                    }else if (item.actType==2){
                        String content=item.content;
                        if (TextUtils.isEmpty(content)){
                            return;
                        }
                        if (weiXinShareUtil==null){
                            weiXinShareUtil=new WeiXinShareUtil(GetMTBActivity.this);
                        }
                        // Type 1 sends the content as a picture share, and type 3 parses it as
                        // JSON into a Share link; other types send nothing.
                        if (item.type==1){
                            weiXinShareUtil.sendPicShare(GetMTBActivity.this,SendMessageToWX.Req.WXSceneTimeline,content,-1);
                        }else if (item.type==3){
                            Share share= JsonUtils.fromJson(content,Share.class);
                            if (share==null){
                                return;
                            }
                            weiXinShareUtil.sendShare(GetMTBActivity.this,SendMessageToWX.Req.WXSceneTimeline,share.shareUrl,share.shareTitle,share.shareDesc,share.shareLogo,-1);
                        }
                    }else if (item.actType==3){
                        String content=item.content;
                        if (TextUtils.isEmpty(content)){
                            return;
                        }
                        if (weiXinShareUtil==null){
                            weiXinShareUtil=new WeiXinShareUtil(GetMTBActivity.this);
                        }

                        if (item.type==1){
                            // This differs from the actType 2 branch only in the scene,
                            // WXSceneSession here and WXSceneTimeline there.
                            weiXinShareUtil.sendPicShare(GetMTBActivity.this,SendMessageToWX.Req.WXSceneSession,content,-1);
                        }else if (item.type==3){
                            Share share=JsonUtils.fromJson(content,Share.class);
                            if (share==null){
                                return;
                            }
                            weiXinShareUtil.sendShare(GetMTBActivity.this,SendMessageToWX.Req.WXSceneSession,share.shareUrl,share.shareTitle,share.shareDesc,share.shareLogo,-1);
                        }
                    }
                }
            });
        }
    };



    /**
     * curpage is the page last requested, starting at 1; pageSize also marks the end of data,
     * because a shorter page means nothing more to load.
     */
    int curpage=1;
    int pageSize=20;
    SwipeRefreshLayout.OnRefreshListener onRefreshListener=new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Load-more is turned off during a refresh so a next-page request cannot run alongside
            // the page-1 reload; the reply turns it back on.
            adapter.setEnableLoadMore(false);
            curpage=1;
            getMtbTask(true);
        }
    };

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_get_mtb;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        final Toolbar toolbar= (Toolbar) findViewById(R.id.toolbar);
        ImageView back_ImageView = (ImageView) toolbar.findViewById(R.id.back_ImageView);
        back_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });
        TextView title_TextView= (TextView) toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("获取脉推币");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // Registration lets onEventMainThread receive BaseResp events posted on the default bus.
        EventBus.getDefault().register(this);

        LinearLayoutManager manager=new LinearLayoutManager(this);
        recy.setLayoutManager(manager);
        recy.setAdapter(adapter);
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // curpage is stepped back if this request fails, so a retry asks for the same page.
                curpage++;
                getMtbTask(false);
            }
        },recy);

        // Runs the first load with the refresh spinner showing.
        onRefresh();
    }
    private void onRefresh(){
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    /**
     * 脉推币任务列表
     */
    private void getMtbTask(final boolean isRefresh){

        // On 200, a refresh replaces the list and a load-more appends to it; a page with fewer
        // than pageSize items ends loading, e.g. 20 items keep load-more open but 7 end it.
        BaseInterfaceManager.getMtbTask(this,curpage,pageSize, new Listener<Integer, ArrayList<MtbTask>>() {
            @Override
            public void onCallBack(Integer aciton, ArrayList<MtbTask> tasks) {
                if (aciton==200){
                    // A null list keeps the current data and only finishes the pending load.
                    if (tasks==null){
                        adapter.loadMoreComplete();
                    }else{
                        if(isRefresh){
                            adapter.setNewData(tasks);
                        }else{
                            adapter.addData(tasks);
                        }
                        // An empty first page shows the empty layout, while an empty later page
                        // just ends loading.
                        if (curpage==1&&tasks.size()==0){
                            adapter.setEmptyView(R.layout.base_empty_layout);
                        }
                        if(tasks.size()<pageSize){
                            adapter.loadMoreEnd(false);
                        }else{
                            adapter.loadMoreComplete();
                        }
                    }
                    adapter.setEnableLoadMore(true);
                    swipeLayout.setRefreshing(false);
                }else{
                    if(!isRefresh){
                        curpage--;
                    }
                    adapter.loadMoreFail();
                    adapter.setEnableLoadMore(true);
                    swipeLayout.setRefreshing(false);
                }
            }
        });
    }

    private MtbTask task;
    private WeiXinShareUtil weiXinShareUtil;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择的联系人
        if (requestCode==1&&resultCode==RESULT_OK){
            // managedQuery lets the activity manage the cursor's lifecycle; the chosen contact is
            // read from its first row.
            Cursor result=managedQuery(data.getData(), null, null, null, null);
            //使游标指向第一条记录，便于读取数据
            result.moveToFirst();
            //取得联系人电话
            String phoneNo = getContactPhone(result);
            // Strips ASCII and full-width punctuation, spaces and dashes before sending, e.g. +86
            // 138-0013-8000 becomes 8613800138000.
            String phone_=format(phoneNo);
            taskCallBack(phone_);
        }
    }

    private void taskCallBack(String phone){
        // Needs task to have been set by a button click first; only state 200 shows the returned
        // text and reloads, and other states are dropped silently.
        BaseInterfaceManager.taskCallBack(this, task.id+"", phone, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer state, String str) {
                if (state==200){
                    ToastUitl.showShort(str);
                    EventBus.getDefault().post("mtb_change");
                    onRefresh();
                }
            }
        });
    }

    /**
     * Any BaseResp on the bus, whatever its result, reports the current task with no phone number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseResp event) {
        taskCallBack(null);
    }
    public static String format(String str) {
        str = str.replaceAll("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]", "");
        return str;
    }
    /**
     * Returns an empty string when the contact has no phone; with several numbers each row
     * overwrites phoneNum, so the last one is returned.
     */
    private String getContactPhone(Cursor cursor) {
        String phoneNum = "";

        int phoneColumn = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
        int phoneNum_ = cursor.getInt(phoneColumn);

        if (phoneNum_ > 0) {
            // 获得联系人的ID
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // 获得联系人电话的cursor
            Cursor phone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
            if (phone.moveToFirst()) {
                for (; !phone.isAfterLast(); phone.moveToNext()) {
                    int index = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int typeindex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                    int phone_type = phone.getInt(typeindex);
                    phoneNum = phone.getString(index);
                }
                if (!phone.isClosed()) {
                    phone.close();
                }
            }
        }
        return phoneNum;
    }


}
