/*
 * Shows the consultation applications received for one illness and lets the owner accept an
 * applicant, phone them, chat with them or open their profile. The illness comes from the
 * launching intent and the logged-in user from the app cache. getIllnessApplyList loads the list
 * one page at a time: a swipe refresh replaces the rows and scrolling to the end appends the next
 * page. Accepting an applicant shows a confirmation dialog, then confirmReceiver posts the choice,
 * updates that one row in place and posts an event.
 */
package com.im.doc.sharedentist.illness;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.RecyclerViewDriverLine;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.Illness;
import com.im.doc.sharedentist.bean.IllnessApplyInfo;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.chat.ChattingActivity;
import com.im.doc.sharedentist.friend.FriendDetailActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ReceivedApplyActivity extends BaseActivity  {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    @BindView(R.id.recy)
    RecyclerView recy;

    /**
     * Read from AppCache in initView; its uid is sent in confirmReceiver and forms the local side
     * of the chat ids.
     */
    private User user;
    /**
     * Taken from the "Illness" intent extra; every list request reads its illnessId, so the
     * activity needs that extra to load anything.
     */
    private Illness illness;

    /**
     * One-based page index: refresh resets it to 1, load-more raises it before the request, and a
     * failed load-more lowers it again.
     */
    int curpage = 1;
    int pageSize = 10;

    private BaseQuickAdapter<IllnessApplyInfo, BaseViewHolder> adapter;
    /**
     * Row position and item of the last tapped "agree" button, read by confirmReceiver's success
     * callback; only the latest tap is kept, and the position stays -1 until a tap.
     */
    private int clickPosition = -1;
    private IllnessApplyInfo clickIllnessApplyInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_received_apply;
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {

        toolbar.setTitle("接诊申请");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        user = AppCache.getInstance().getUser();

        illness = (Illness) getIntent().getSerializableExtra("Illness");

        adapter = new BaseQuickAdapter<IllnessApplyInfo, BaseViewHolder>(R.layout.received_applay_item) {
            @Override
            protected void convert(BaseViewHolder helper, IllnessApplyInfo item) {

                helper.setText(R.id.doctorName_TextView, FormatUtil.checkValue(item.doctorName));
                helper.setText(R.id.doctorLevel_TextView, FormatUtil.checkValue(BaseUtil.getTextByLevel(item.doctorLevel)));
                // The level text is filled in but the view is then hidden, so the level never
                // shows.
                helper.getView(R.id.doctorLevel_TextView).setVisibility(View.GONE);

                Button agreeButton = helper.getView(R.id.agree_Button);

                ImageView iconImageView = helper.getView(R.id.icon_ImageView);

                // A null photo passes an empty string to the loader instead of a network path.
                ImageLoaderUtils.displayCornerAvatar(ReceivedApplyActivity.this, iconImageView, item.userPhoto == null ? "" : BaseUtil.getNetPic(item.userPhoto));

                // Only 0 (not yet accepted) and 1 (accepted) change the button; any other value
                // leaves the text and background the reused row view already had.
                if (item.isAgree == 0){
                    agreeButton.setText("同意");
                    agreeButton.setBackground(getResources().getDrawable(R.drawable.bottom_sent));
                }else if (item.isAgree == 1){
                    agreeButton.setText("电话联系");
                    agreeButton.setBackground(getResources().getDrawable(R.drawable.orange_5fillet_bg));
                }

                iconImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ReceivedApplyActivity.this, FriendDetailActivity.class);
                        // This local user shadows the activity field only inside this listener;
                        // the chat listener below still reads the logged-in user's uid.
                        User user = new User();
                        user.uid = item.receiveUid+"";
                        user.nickName = item.doctorName;
                        user.photo = item.userPhoto;
                        intent.putExtra("user", user);
                        startActivity(intent);
                    }
                });

                agreeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (item.isAgree == 0){

                            // Stored before the dialog opens because the network callback has no
                            // other link back to the row it must refresh.
                            clickPosition = helper.getPosition();
                            clickIllnessApplyInfo = item;

                            AlertDialog.Builder alert = new AlertDialog.Builder(ReceivedApplyActivity.this);

                            alert.setTitle("温馨提示");
                            // The message warns that acceptance cannot be changed later; the only
                            // path here is from 0 to 1.
                            alert.setMessage("同意申请后不可修改，确定要同意【"+item.doctorName+"】的申请吗？");
                            alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {


                                    confirmReceiver(item.illnessId, item.receiveUid);
                                }
                            });

                            alert.setNegativeButton("取消", null);

                            alert.show();


                        }else if (item.isAgree == 1){

                            // With no phone number the tap does nothing, and no dialer is opened.
                            if (!TextUtils.isEmpty(item.phone)) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.phone));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }
                    }
                });

                helper.getView(R.id.chat_Button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Contacts contacts = new Contacts();
                        contacts.nickName = item.doctorName;
                        contacts.photo = item.userPhoto;
                        contacts.loginUserUid = user.uid;
                        // The peer chat id is the applicant's receiveUid plus a fixed domain
                        // suffix; myId joins the local id and the peer id with "+", so uid 5 and
                        // receiveUid 9 give "5<suffix>+9<suffix>".
                        contacts.jid = item.receiveUid + "@chat.example";
                        contacts.myId = contacts.loginUserUid + "@chat.example" + "+" + contacts.jid;

                        Intent intent = new Intent(ReceivedApplyActivity.this, ChattingActivity.class);
                        intent.putExtra("CHAT_WITH_USER_KEY", contacts);
                        startActivity(intent);
                    }
                });

            }
        };

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request so the call sends the next page number;
                // onError takes it back if the load fails.
                curpage++;

                getIllnessApplyList(false);

            }
        }, recy);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        recy.setLayoutManager(llm);
        recy.setAdapter(adapter);

        RecyclerViewDriverLine driverLine = new RecyclerViewDriverLine(LinearLayoutManager.VERTICAL);
        driverLine.setColor(ContextCompat.getColor(this, R.color.driver_line));
        driverLine.setSize(DisplayUtil.dip2px(1.0F));
        recy.addItemDecoration(driverLine);

        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            public void onRefresh(){
                // A refresh starts again from page 1 and turns load-more off, so a pending append
                // cannot mix with the replaced list; the list callbacks turn it back on.
                curpage = 1;
                adapter.setEnableLoadMore(false);
                getIllnessApplyList(true);
            }
        });
        // The spinner is shown by hand because calling getIllnessApplyList directly for the first
        // load does not fire the refresh listener.
        swipeLayout.setRefreshing(true);
        getIllnessApplyList(true);
    }

    /**
     * Posts the acceptance of receiveUid for illnessId on behalf of the logged-in user; on success
     * it rewrites the stored clicked item rather than reloading the list.
     */
    private void confirmReceiver(int illnessId, int receiveUid){

        PostRequest request = OkGo.<LzyResponse>post("http://203.0.113.10:8083/illness/confirmReceiver")
                .tag(this)
                .params("uid", user.uid)
                .params("illnessId", illnessId)
                .params("receiveUid", receiveUid)
                ;
        request.execute(new JsonCallback<LzyResponse>() {
            @Override
            public void onSuccess(Response<LzyResponse> response) {
                LzyResponse lzyResponse = response.body();

                // ret 0 is success; any other value shows the server's msg and leaves the row
                // unchanged.
                if (lzyResponse.ret == 0){

                    ToastUitl.showShort("同意申请成功");

                    // An empty Illness is posted only as a signal to EventBus subscribers that the
                    // illness data changed.
                    EventBus.getDefault().post(new Illness());

                    // Marking the cached item as accepted and notifying just that position redraws
                    // the button as "phone" without a new request.
                    clickIllnessApplyInfo.isAgree = 1;
                    adapter.notifyItemChanged(clickPosition);
                } else {
                    ToastUitl.showShort(lzyResponse.msg);
                }
            }

            @Override
            public void onError(Response<LzyResponse> response) {
                ToastUitl.showShort(response.getException().getMessage());
            }
        });
    }

    /**
     * isRefresh picks whether the page replaces the rows (true) or is appended (false); both
     * callbacks re-enable load-more and stop the swipe spinner.
     */
    private void getIllnessApplyList(final boolean isRefresh){

        GetRequest request = OkGo.<LzyResponse<ArrayList<IllnessApplyInfo>>>get("http://203.0.113.10:8083/illness/apply/list")
                .tag(this)
                .params("curpage", curpage)
                .params("pageSize", pageSize)
                .params("illnessId", illness.illnessId)
                ;
        request.execute(new JsonCallback<LzyResponse<ArrayList<IllnessApplyInfo>>>() {
            @Override
            public void onSuccess(Response<LzyResponse<ArrayList<IllnessApplyInfo>>> response) {
                LzyResponse<ArrayList<IllnessApplyInfo>> lzyResponse = response.body();

                // A null data field keeps the current rows and only completes the load-more state.
                if(lzyResponse.data != null){
                    if (isRefresh){
                        adapter.setNewData(lzyResponse.data);
                    }else {
                        adapter.addData(lzyResponse.data);
                    }

                    // The empty view is set only when page 1 comes back empty; an empty later page
                    // just ends loading.
                    if (curpage == 1 && lzyResponse.data.size() == 0) {

                        View view = getLayoutInflater().inflate(R.layout.base_empty_layout, null);
                        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                        adapter.setEmptyView(view);
                    }

                    // A short page means no more data: with pageSize 10, seven rows end loading,
                    // while ten rows allow another request, which returns zero rows and then ends
                    // it.
                    if (lzyResponse.data.size() < pageSize){
                        adapter.loadMoreEnd(false);
                    }else {
                        adapter.loadMoreComplete();
                    }

                }else {
                    adapter.loadMoreComplete();
                }

                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);

            }

            @Override
            public void onError(Response<LzyResponse<ArrayList<IllnessApplyInfo>>> response) {
                super.onError(response);

                // Only a load-more raised the page, so only a load-more rolls it back; a failed
                // refresh stays on page 1.
                if (!isRefresh) {
                    curpage--;
                }
                adapter.loadMoreFail();
                ToastUitl.showShort("下载失败："+response.message());

                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }
        });
    }


}
